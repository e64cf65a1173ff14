/*
 * Drives WPlayerActivity through Robolectric to check how it shows a web address. The page loads
 * in a WebView with JavaScript on, behind a loading overlay that its WebViewClient hides once a
 * page finishes, with a banner ad and a closable ad panel. Each test builds the activity from an
 * intent that carries the address under WEB_URL, either by hand or through
 * MainActivity.createStationIntent, and then reads views and shadow state. YouTube embed addresses
 * get neither the view_prevent_share overlay nor the ad, an intent with no address finishes at
 * once, and the full-screen menu item flips between landscape and portrait.
 */
package com.zenravan.studio.radio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.tvmalaysia.R;

import app.crypto.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class WPlayerActivityTest extends AppTest {
  @Test
  public void webStationLoadsInsideWithOverlayLoadingAndAd() throws Exception {
    // The external-player preference is switched off before the intent is built, so the station is
    // set up for in-app playback.
    AppUtils.setPlayExternalPlayer(RuntimeEnvironment.getApplication(), false);
    Intent intent = MainActivity.createStationIntent(RuntimeEnvironment.getApplication(), PlayerActivityTest.station("4"), true);
    WPlayerActivity web = Robolectric.buildActivity(WPlayerActivity.class, intent).setup().get();
    WebView webView = web.findViewById(R.id.web_view);
    assertEquals(View.VISIBLE, webView.getVisibility());
    assertTrue(webView.getSettings().getJavaScriptEnabled());
    // Station "4" from PlayerActivityTest.station carries this address, and setup loads it
    // straight away.
    assertEquals("https://example.com/live/kanak-kanak", shadowOf(webView).getLastLoadedUrl());
    WebViewClient client = shadowOf(webView).getWebViewClient();
    // Returning true means the client handles the navigation itself, and the next assertion shows
    // the new address is loaded into the same WebView.
    assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/live/next"));
    assertEquals("https://example.com/live/next", shadowOf(webView).getLastLoadedUrl());
    assertTrue(web.findViewById(R.id.view_prevent_share).hasOnClickListeners());

    // Both loading views stay visible after a navigation until onPageFinished runs. They then
    // become INVISIBLE rather than GONE, so they keep their space in the layout.
    assertEquals(View.VISIBLE, web.findViewById(R.id.tvLoading).getVisibility());
    assertEquals(View.VISIBLE, web.findViewById(R.id.exo_progress_bar).getVisibility());
    client.onPageFinished(webView, "https://example.com/live/next");
    assertEquals(View.INVISIBLE, web.findViewById(R.id.tvLoading).getVisibility());
    assertEquals(View.INVISIBLE, web.findViewById(R.id.exo_progress_bar).getVisibility());

    // The banner is visible before any ad loads. Only the onAdLoaded callback reveals the
    // adMobView panel, and tv_close_ad hides it as GONE.
    assertEquals(View.VISIBLE, web.findViewById(R.id.adView).getVisibility());
    ((AdView) web.findViewById(R.id.adView)).getAdListener().onAdLoaded();
    assertEquals(View.VISIBLE, web.findViewById(R.id.adMobView).getVisibility());
    web.findViewById(R.id.tv_close_ad).performClick();
    assertEquals(View.GONE, web.findViewById(R.id.adMobView).getVisibility());
  }

  @Test
  public void youtubePageHasNoOverlayNorAd() {
    // Ads are requested on purpose here, to show that an embed address overrides IS_SHOW_ADMOB.
    Intent intent = new Intent().putExtra("WEB_URL", "https://www.youtube.com/embed/Q7mXr2vLp0a").putExtra("IS_SHOW_ADMOB", true);
    WPlayerActivity web = Robolectric.buildActivity(WPlayerActivity.class, intent).setup().get();
    assertEquals(View.GONE, web.findViewById(R.id.view_prevent_share).getVisibility());
    assertEquals(View.GONE, web.findViewById(R.id.adView).getVisibility());
  }

  @Test
  public void withoutAnAddressTheScreenCloses() {
    // An empty intent has no WEB_URL, so the activity finishes during setup instead of loading a
    // page.
    assertTrue(Robolectric.buildActivity(WPlayerActivity.class, new Intent()).setup().get().isFinishing());
  }

  @Test
  public void menuTogglesOrientationAndIcon() {
    Intent intent = new Intent().putExtra("WEB_URL", "https://example.com/live/kanak-kanak");
    ActivityController<WPlayerActivity> controller = Robolectric.buildActivity(WPlayerActivity.class, intent).setup();
    WPlayerActivity web = controller.get();
    // Tapping full screen requests landscape. The icon only changes after a real configuration
    // change, which the test produces by adding the land qualifier, pushing the change and
    // draining the main looper.
    shadowOf(web).clickMenuItem(R.id.full_screen_menu_item);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
    RuntimeEnvironment.setQualifiers("+land");
    controller.configurationChange();
    shadowOf(Looper.getMainLooper()).idle();
    Toolbar toolbar = web.findViewById(R.id.toolbar);
    assertEquals(R.drawable.exo_controls_fullscreen_exit,
        shadowOf(toolbar.getMenu().findItem(R.id.full_screen_menu_item).getIcon()).getCreatedFromResId());
    // A second tap while in landscape requests portrait again.
    shadowOf(web).clickMenuItem(R.id.full_screen_menu_item);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
  }
}
