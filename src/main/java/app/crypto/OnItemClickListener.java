/*
 * Callback through which adapters report the position of a tapped row.
 */
package app.crypto;

public interface OnItemClickListener {
    void onItemClick(int position);
}
