/*
 * Package-private contract that reads an input byte array and writes its result into an output
 * array the caller supplies.
 */
package app.crypto;

interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
