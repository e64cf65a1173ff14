/*
 * Opens YoutubePlayerActivity with different addresses and checks which video id its
 * YouTubePlayerView cues, or that the activity finishes when the address is not a youtube.com
 * embed link.
 */
package com.zenravan.studio.radio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.youtube.player.YouTubePlayerView;
import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.tvmalaysia.R;

import app.crypto.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class YoutubePlayerActivityTest extends AppTest {
  /**
   * Runs the whole setup sequence up to resume, so any decision to finish taken during setup is
   * already visible to the caller.
   */
  static YoutubePlayerActivity open(Intent intent) {
    return Robolectric.buildActivity(YoutubePlayerActivity.class, intent).setup().get();
  }

  /**
   * Reads the id the player view has cued; the tests compare this id, not any playback state.
   */
  static String cued(YoutubePlayerActivity player) {
    return ((YouTubePlayerView) player.findViewById(R.id.youtube_player_view)).getCuedVideoId();
  }

  @Test
  public void youtubeStationCuesItsVideo() throws Exception {
    AppUtils.setPlayExternalPlayer(RuntimeEnvironment.getApplication(), false);
    YoutubePlayerActivity player = open(MainActivity.createStationIntent(RuntimeEnvironment.getApplication(), PlayerActivityTest.station("5"), true));
    assertFalse(player.isFinishing());
    assertEquals("Q7mXr2vLp0a", cued(player));
  }

  @Test
  public void videoIdEndsAtQueryAndOtherAddressesClose() {
    // The id is cut at the question mark, so the autoplay and start parameters are dropped. A
    // watch?v= address and an embed path on another host both close the screen.
    assertEquals("Hk3nW8pQz1c", cued(open(new Intent().putExtra("WEB_URL", "https://www.youtube.com/embed/Hk3nW8pQz1c?autoplay=1&start=30"))));
    assertTrue(open(new Intent().putExtra("WEB_URL", "https://www.youtube.com/watch?v=Hk3nW8pQz1c")).isFinishing());
    assertTrue(open(new Intent().putExtra("WEB_URL", "https://example.com/embed/Hk3nW8pQz1c")).isFinishing());
  }
}
