/*
 * Checks DisclaimerActivity, the notice screen shown before a stream opens. It covers the three
 * notice lines and the host line, and the go button, which unlocks after three seconds or as soon
 * as an ad loads. It also covers where that button leads: a YouTube embed address goes to
 * YoutubePlayerActivity, and other addresses go to WPlayerActivity or, when IS_EXTERNAL_BROWSER is
 * set, to an ACTION_VIEW intent. The read-full link opens the notice page in WPlayerActivity. Time
 * moves forward by idling the main looper, so delays run without real waiting.
 */
package com.zenravan.studio.radio.ui.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubePlayerView;
import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.ui.WPlayerActivity;
import com.zenravan.studio.radio.ui.YoutubePlayerActivity;
import com.zenravan.studio.tvmalaysia.R;

import app.crypto.AppUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DisclaimerActivityTest extends AppTest {
  /**
   * Every intent built here asks for no ads. The last test still gets an ad listener by switching
   * the app-wide ad preference on.
   */
  static DisclaimerActivity open(String url, boolean external) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisclaimerActivity.class)
        .putExtra("WEB_URL", url).putExtra("IS_SHOW_ADMOB", false).putExtra("IS_EXTERNAL_BROWSER", external);
    return Robolectric.buildActivity(DisclaimerActivity.class, intent).setup().get();
  }

  /**
   * Reads a TextView's text as a plain String so it can be compared with assertEquals.
   */
  static String text(DisclaimerActivity disclaimer, int id) {
    return ((TextView) disclaimer.findViewById(id)).getText().toString();
  }

  @Test
  public void trailerNoticeEnablesGoAfterThreeSecondsThenPlaysOnYoutube() {
    DisclaimerActivity disclaimer = open("https://www.youtube.com/embed/Hk3nW8pQz1c", false);
    assertEquals("Live TV and Radio only links to streams that are freely available on the internet.", text(disclaimer, R.id.tv_disclaimer1));
    assertEquals("Live TV and Radio does not store, own or control any of this content.", text(disclaimer, R.id.tv_disclaimer2));
    assertEquals("Questions about the content should go to its owner, not to Live TV and Radio.", text(disclaimer, R.id.tv_disclaimer3));
    assertEquals("Hosted at: www.youtube.com/embed/Hk3nW8pQz1c", text(disclaimer, R.id.tv_host));
    // At 2900 ms the button is still disabled, and 100 ms later, at exactly 3000 ms, it is
    // enabled. This pins the delay to three seconds.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
    assertFalse(disclaimer.findViewById(R.id.btn_go_to_video).isEnabled());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertTrue(disclaimer.findViewById(R.id.btn_go_to_video).isEnabled());

    // Tapping go finishes the notice and starts the player, and the false IS_SHOW_ADMOB extra is
    // passed on to it.
    disclaimer.findViewById(R.id.btn_go_to_video).performClick();
    assertTrue(disclaimer.isFinishing());
    YoutubePlayerActivity player = next(disclaimer);
    assertFalse(player.getIntent().getBooleanExtra("IS_SHOW_ADMOB", true));
    assertEquals("Hk3nW8pQz1c", ((YouTubePlayerView) player.findViewById(R.id.youtube_player_view)).getCuedVideoId());
  }

  @Test
  public void goOpensWebPlayerOrExternalViewerAndReadFullOpensNotice() {
    // Each open call builds a fresh activity, and idling three seconds unlocks go before the tap.
    DisclaimerActivity web = open("https://example.com/movies/the-last-monsoon", false);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    web.findViewById(R.id.btn_go_to_video).performClick();
    assertEquals(WPlayerActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());

    DisclaimerActivity external = open("https://example.com/movies/the-last-monsoon", true);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    external.findViewById(R.id.btn_go_to_video).performClick();
    // With the external flag, the address leaves the app as a plain view intent with the address
    // as its data, instead of going to the web player.
    Intent view = shadowOf(external).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("https://example.com/movies/the-last-monsoon", view.getDataString());

    // The read-full link still opens inside WPlayerActivity, even on a screen set to use an
    // external browser.
    external.findViewById(R.id.tv_disclaimer_read_full).performClick();
    Intent notice = shadowOf(external).getNextStartedActivity();
    assertEquals(WPlayerActivity.class.getName(), notice.getComponent().getClassName());
    assertEquals("https://app-notice.example/notice.html", notice.getStringExtra("WEB_URL"));
  }

  @Test
  public void loadedAdEnablesGoAtOnce() {
    // Turning the app-wide ad preference on gives the banner an ad listener. Its onAdLoaded
    // callback enables go without waiting for the timer.
    AppUtils.setShowAdmob(RuntimeEnvironment.getApplication(), true);
    DisclaimerActivity disclaimer = open("https://www.youtube.com/embed/Hk3nW8pQz1c", false);
    assertFalse(disclaimer.findViewById(R.id.btn_go_to_video).isEnabled());
    ((AdView) disclaimer.findViewById(R.id.adView)).getAdListener().onAdLoaded();
    assertTrue(disclaimer.findViewById(R.id.btn_go_to_video).isEnabled());
  }
}
