// Stand-in for the YouTube Android Player API, which no registry here serves: only the members this app calls.
package com.google.android.youtube.player;

/**
 * Holds only SUCCESS; the real enum also lists failure reasons such as SERVICE_MISSING.
 */
public enum YouTubeInitializationResult {
    SUCCESS
}
