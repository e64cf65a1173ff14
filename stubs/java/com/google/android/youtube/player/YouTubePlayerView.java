// Stand-in for the YouTube Android Player API, which no registry here serves: only the members this app calls.
// Initialising reports success at once with a player that only records the video it was asked to cue.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private String cuedVideoId;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The developer key is ignored and the listener is called before initialize returns, whereas
     * the real view first connects to the YouTube service and reports later.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void cueVideo(String videoId) {
                cuedVideoId = videoId;
            }
        }, false);
    }

    public String getCuedVideoId() {
        return cuedVideoId;
    }
}
