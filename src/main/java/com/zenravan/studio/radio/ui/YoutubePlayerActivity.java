/*
 * Plays one YouTube video in a YouTubePlayerView, taking the video id from the WEB_URL extra.
 * onCreate checks the URL and finishes for anything else. The player then initializes
 * asynchronously and calls back here to cue the video.
 */
package com.zenravan.studio.radio.ui;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubePlayerView;
import com.zenravan.studio.tvmalaysia.R;

import app.crypto.DebugLog;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import java.util.Objects;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private YouTubePlayerView playerView;
    private String videoId;

    private final static String logTag = "[APP_DEBUG]" + YoutubePlayerActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String url = Objects.toString(getIntent().getStringExtra("WEB_URL"), "");
        if (url.startsWith("https://www.youtube.com")) {
            if (url.split("/").length > 4) {
                videoId = url.split("/")[4].split("\\?")[0];
            } else {
                DebugLog.debug(logTag, "url = " + url + " not in format");
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        setContentView(R.layout.youtube_player_activity);
        playerView = findViewById(R.id.youtube_player_view);
        playerView.initialize(getString(R.string.YOUTUBE_KEY), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                  YouTubePlayer player, boolean wasRestored) {
        // A restored player keeps its own video and position, so the video is cued only on a fresh
        // start. Cueing loads the video without playing it.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                  YouTubeInitializationResult youTubeInitializationResult) {

    }
}
