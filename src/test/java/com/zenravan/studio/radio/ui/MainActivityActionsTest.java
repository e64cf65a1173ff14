/*
 * Drives the main screen's user actions through Robolectric: the disclaimer dialog shown at start,
 * the review prompt tied to the stored click count, the interstitial shown on returning from a
 * station, and the toolbar menu. Dialogs are found with ShadowDialog.getLatestDialog. Started
 * activities are consumed from the shadow's queue in order. checkActivities(true) makes
 * unresolvable intents fail so that the screen's fallbacks run. Reflection swaps the ad manager
 * singleton for a subclass that counts show requests.
 */
package com.zenravan.studio.radio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.crypto.AppUtils;
import app.crypto.InterstitialAdManager;

import com.google.android.gms.ads.AdListener;
import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.tvmalaysia.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "w411dp-h1400dp")
public class MainActivityActionsTest extends AppTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void disclaimerStaysUntilOkayIsPressedWithTheBoxChecked() {
    // The first activity shows the disclaimer at the bottom, without dimming, and only its buttons
    // close it; Okay with the box unchecked closes it for this start only.
    Dialog dialog = disclaimerOf(Robolectric.buildActivity(MainActivity.class).setup().get());
    assertEquals("Disclaimer", text(dialog, R.id.tv_title));
    assertEquals(String.format(app.getString(R.string.disclaimer_explain), "Live TV and Radio"), text(dialog, R.id.dialog_content_text));
    assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
    assertEquals(0, dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    dialog.findViewById(R.id.btn_right).performClick();
    assertFalse(dialog.isShowing());

    // A new activity shows the disclaimer again because the box was not checked.
    dialog = disclaimerOf(Robolectric.buildActivity(MainActivity.class).setup().get());
    ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
    dialog.findViewById(R.id.btn_right).performClick();
    assertFalse(dialog.isShowing());

    // With the box checked, a third activity shows no dialog, so the latest dialog is still the
    // one just closed.
    Robolectric.buildActivity(MainActivity.class).setup();
    assertEquals(dialog, ShadowDialog.getLatestDialog());
  }

  @Test
  public void fullDisclaimerOpensTheDisclaimerPage() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Dialog dialog = disclaimerOf(main);
    // The left button opens the full disclaimer page in WPlayerActivity and closes the dialog
    // without hiding it for later starts.
    dialog.findViewById(R.id.btn_left).performClick();
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertEquals(WPlayerActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("https://streamapp.example/disclaimer.html", intent.getStringExtra("WEB_URL"));
    assertFalse(dialog.isShowing());
    assertFalse(AppUtils.isDisclaimerHidden(app));
  }

  @Test
  public void everyThirdCountedOpenAsksForAReviewUntilReviewed() {
    // A stored count of 3 is due for the review prompt, so the tap shows the dialog instead of
    // opening the station.
    setClickCount(3);
    MainActivity main = StationRoutingTest.startMain(app);
    StationRoutingTest.tap(main, "Berita Satu");
    assertNull(shadowOf(main).getNextStartedActivity());
    Dialog review = ShadowDialog.getLatestDialog();
    assertEquals("Enjoying the app?", text(review, R.id.tv_title));
    // Declining lets the tapped station open in PlayerActivity once the dialog closes.
    review.findViewById(R.id.btn_left).performClick();
    assertFalse(review.isShowing());
    assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

    StationRoutingTest.tap(main, "Berita Satu");
    // Agreeing marks the app reviewed and opens the store page through the market scheme.
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
    assertTrue(AppUtils.isAppReviewed(app));
    Intent store = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("market://details?id=com.zenravan.studio.tvmalaysia", store.getDataString());

    // Once the app is reviewed, this tap opens the player directly.
    StationRoutingTest.tap(main, "Berita Satu");
    assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void reviewPromptFollowsTheCountAndFallsBackToTheWebStore() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Dialog disclaimer = ShadowDialog.getLatestDialog();
    // Counts 0 and 4 are not due: no new dialog appears, since the latest is still the disclaimer,
    // and the player opens.
    for (int count : new int[] {0, 4}) {
      setClickCount(count);
      main.onStationClicked(station());
      assertEquals(disclaimer, ShadowDialog.getLatestDialog());
      assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    setClickCount(6);
    // From here an intent that nothing resolves fails as it would on a device. Only the browser
    // registered below accepts https views, so the market link fails and the screen falls back to
    // the web store address.
    shadowOf(app).checkActivities(true);
    Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenravan.studio.tvmalaysia"));
    ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
    IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
    https.addCategory(Intent.CATEGORY_DEFAULT);
    https.addDataScheme("https");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, https);
    main.onStationClicked(station());
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
    assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
  }

  @Test
  public void everyThirdReturnFromAStationShowsAnInterstitialWhenAdsAreOn() throws Exception {
    // Ads are switched on and the counting manager is installed before the activity is built, so
    // its show requests are counted.
    AppUtils.setShowAdmob(app, true);
    CountingAds ads = install(new CountingAds(app));
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Show requests happen on the 1st, 4th and 7th returns: one every third return, starting with
    // the first.
    int[] expected = {1, 1, 1, 2, 2, 2, 3};
    for (int i = 0; i < expected.length; i++) {
      returnFromStation(main);
      assertEquals("after return " + (i + 1), expected[i], ads.calls);
    }
    // Each return adds one to the stored click count.
    assertEquals(7, AppUtils.getUserClickCount(app));
    assertFalse(ads.isLoaded());

    // With ads off, the count still rises but showAd is never called.
    AppUtils.setShowAdmob(app, false);
    setClickCount(0);
    CountingAds noAds = install(new CountingAds(app));
    MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
    returnFromStation(plain);
    assertEquals(0, noAds.calls);
    assertEquals(1, AppUtils.getUserClickCount(app));
  }

  @Test
  public void menuOpensAboutContactShareAndAddAlarm() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewPager tabs = main.findViewById(R.id.viewpager);
    // The menu actions below are run with the third tab selected.
    tabs.setCurrentItem(2, false);
    settle(300);
    Toolbar toolbar = main.findViewById(R.id.toolbar);

    // Each menu action starts one activity, read back in order from the shadow's queue.
    toolbar.getMenu().performIdentifierAction(R.id.action_about_us, 0);
    assertEquals("https://streamapp.example/about-us.html", shadowOf(main).getNextStartedActivity().getStringExtra("WEB_URL"));
    toolbar.getMenu().performIdentifierAction(R.id.action_contact_us, 0);
    Intent contact = shadowOf(main).getNextStartedActivity();
    assertEquals(WPlayerActivity.class.getName(), contact.getComponent().getClassName());
    assertEquals("https://streamapp.example/contact-us.html", contact.getStringExtra("WEB_URL"));
    toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
    Intent share = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("text/plain", share.getType());
    assertEquals(app.getString(R.string.share_text_message) + " https://play.google.com/store/apps/details?id=com.zenravan.studio.tvmalaysia",
        share.getStringExtra(Intent.EXTRA_TEXT));
    // The Add alarm item is found by the plain numeric id 1 rather than a resource id.
    assertEquals("Add alarm", toolbar.getMenu().findItem(1).getTitle().toString());
    toolbar.getMenu().performIdentifierAction(1, 0);
    assertEquals(AddAlarmActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

    // With nothing able to take the share intent, the screen shows the generic error toast.
    shadowOf(app).checkActivities(true);
    toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
    assertEquals(app.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());
  }

  /** Counts the interstitial requests of the main screen; the real ad behind it decides between show and load. */
  static class CountingAds extends InterstitialAdManager {
    /**
     * Number of showAd calls made on this manager.
     */
    int calls;

    CountingAds(Context context) {
      super(context);
    }

    @Override
    public void showAd(AdListener listener) {
      calls++;
      // The real manager still runs, so the ad is shown or loaded as it would be in the app.
      super.showAd(listener);
    }

    boolean isLoaded() throws Exception {
      // interstitialAd is private in InterstitialAdManager, so reflection reads the ad it holds.
      Field ad = InterstitialAdManager.class.getDeclaredField("interstitialAd");
      ad.setAccessible(true);
      return ((com.google.android.gms.ads.InterstitialAd) ad.get(this)).isLoaded();
    }
  }

  private static CountingAds install(CountingAds ads) throws Exception {
    // Overwrites the static instance field so an activity built afterwards uses the counting
    // manager; it stays installed until another call replaces it.
    Field instance = InterstitialAdManager.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, ads);
    return ads;
  }

  private static void returnFromStation(MainActivity main) {
    main.openStation(station());
    // Consumes the intent that openStation started and answers it with RESULT_OK, as when the user
    // comes back from the station.
    shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
  }

  private void setClickCount(int count) {
    // commit writes synchronously, so the count is stored before the next action reads it.
    app.getSharedPreferences("share_pref", 0).edit().putInt("USER_CLICK_COUNT", count).commit();
  }

  private static Dialog disclaimerOf(MainActivity main) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    // Each disclaimer lookup also checks the title, so a different latest dialog fails here.
    assertEquals(main.getString(R.string.disclaimer), text(dialog, R.id.tv_title));
    return dialog;
  }

  private static String text(Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  private static Station station() {
    Station station = new Station();
    station.setId("1");
    station.setName("Berita Satu");
    station.setUrl("http://127.0.0.1:8089/streams/one.m3u8");
    station.setWebUrl("");
    return station;
  }
}
