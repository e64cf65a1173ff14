// Stand-in for the YouTube Android Player API, which no registry here serves: only the members this app calls.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void cueVideo(String videoId);

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    /**
     * Empty here; the real Provider declares initialize(developerKey, listener).
     */
    interface Provider {
    }
}
