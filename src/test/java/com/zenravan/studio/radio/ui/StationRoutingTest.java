/*
 * Tests how MainActivity maps a Station to a launch target through createStationIntent and
 * openStation. A stream URL opens PlayerActivity with a uri_list, a YouTube embed or other web URL
 * opens an in-app web player or an external ACTION_VIEW, and certain names open built-in screens.
 * Which one is chosen depends on the external-player preference, the INIT_APP time and click
 * count, and the cookie keys. startMain and tap are public helpers that drive the real launcher
 * and list so the taps go through the UI.
 */
package com.zenravan.studio.radio.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.crypto.Analytics;
import app.crypto.AppUtils;
import app.crypto.CookieParams;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.radio.ui.extend.film.FilmActivity;
import com.zenravan.studio.radio.ui.extend.football.FootballActivity;
import com.zenravan.studio.radio.ui.extend.movie.MovieActivity;
import com.zenravan.studio.radio.ui.extend.radio.RadioStationActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The helpers here only search views that already exist, so a tall screen that lays out every row
 * keeps a station from being missed.
 */
@Config(qualifiers = "w411dp-h1400dp")
public class StationRoutingTest extends AppTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void tappingAStreamStationLogsItAndOpensThePlayerForResult() {
    List<String> logged = new ArrayList<>();
    // Swaps the static Analytics instance for a subclass that records each name and then still
    // calls the real method.
    Analytics.instance = new Analytics(app) {
      @Override
      public void logContentSelected(String name) {
        logged.add(name);
        super.logContentSelected(name);
      }
    };
    MainActivity main = startMain(app);
    tap(main, "Berita Satu");

    ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
    // The player is opened for a result with request code 200.
    assertEquals(200, started.requestCode);
    Intent intent = started.intent;
    assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals("com.google.android.exoplayer.demo.action.VIEW_LIST", intent.getAction());
    // A stream station's URL becomes a one-element uri_list.
    assertArrayEquals(new String[] {"http://127.0.0.1:8089/streams/one.m3u8"}, intent.getStringArrayExtra("uri_list"));
    assertEquals("Berita Satu", ((Station) intent.getSerializableExtra("EXT_STATION_OBJECT")).getName());
    // The default is true, so false proves the extra was written.
    assertEquals(false, intent.getBooleanExtra("IS_RADIO_PLAYER", true));
    assertEquals(List.of("Berita Satu"), logged);
  }

  @Test
  public void eachKindOfStationGoesToItsScreen() {
    // A space-separated URL list splits into one uri_list entry per URL; a type 1 station is
    // treated as radio.
    Intent radio = MainActivity.createStationIntent(app, station("Radio Santai", "http://a/1.m3u8 http://a/2.m3u8", "", 1), true);
    assertArrayEquals(new String[] {"http://a/1.m3u8", "http://a/2.m3u8"}, radio.getStringArrayExtra("uri_list"));
    assertEquals(true, radio.getBooleanExtra("IS_RADIO_PLAYER", false));

    // With the external player off, a YouTube embed URL goes to YoutubePlayerActivity and any
    // other web URL goes to WPlayerActivity.
    AppUtils.setPlayExternalPlayer(app, false);
    Intent youtube = MainActivity.createStationIntent(app, station("Muzik Live", "", "https://www.youtube.com/embed/Q7mXr2vLp0a", 0), true);
    assertEquals(YoutubePlayerActivity.class.getName(), youtube.getComponent().getClassName());
    assertEquals("https://www.youtube.com/embed/Q7mXr2vLp0a", youtube.getStringExtra("WEB_URL"));
    Intent web = MainActivity.createStationIntent(app, station("Kanak-Kanak", "", "https://example.com/live/kanak-kanak", 0), false);
    assertEquals(WPlayerActivity.class.getName(), web.getComponent().getClassName());
    assertEquals("https://example.com/live/kanak-kanak", web.getStringExtra("WEB_URL"));
    // Passing false as the last argument shows up here as IS_SHOW_ADMOB false.
    assertEquals(false, web.getBooleanExtra("IS_SHOW_ADMOB", true));

    // With the external player on, a web station becomes an implicit ACTION_VIEW of its URL with
    // no component set.
    AppUtils.setPlayExternalPlayer(app, true);
    Intent external = MainActivity.createStationIntent(app, station("Kanak-Kanak", "", "https://example.com/live/kanak-kanak", 0), true);
    assertEquals(Intent.ACTION_VIEW, external.getAction());
    assertEquals("https://example.com/live/kanak-kanak", external.getDataString());
    assertNull(external.getComponent());

    // Stations with no URLs are routed by name to the built-in screens.
    assertEquals(FootballActivity.class.getName(), builtIn("Football channel"));
    assertEquals(FilmActivity.class.getName(), builtIn("Movie trailers channel"));
    assertEquals(RadioStationActivity.class.getName(), builtIn("Radio channel"));
    assertEquals(MovieActivity.class.getName(), builtIn("Movies channel"));
    // No URL, no web URL and no known name gives a null intent.
    assertNull(MainActivity.createStationIntent(app, station("Berita Satu", "", "", 0), true));
  }

  @Test
  public void theGateAndTheCookieShapeWhatIsOpened() {
    // Past the first day and 25 opens, web stations stay in the app even with the external player on.
    AppUtils.setLongPref(app, "INIT_APP", System.currentTimeMillis() - Duration.ofDays(2).toMillis());
    app.getSharedPreferences("share_pref", 0).edit().putInt("USER_CLICK_COUNT", 26).commit();
    AppUtils.setPlayExternalPlayer(app, true);
    Intent web = MainActivity.createStationIntent(app, station("Kanak-Kanak", "", "https://example.com/live/kanak-kanak", 0), true);
    assertEquals(WPlayerActivity.class.getName(), web.getComponent().getClassName());

    // The static keys are swapped and then restored in finally so that later tests see the
    // original list.
    String[] keys = CookieParams.KEYS;
    CookieParams.KEYS = new String[] {"token"};
    try {
      AppUtils.setCookie(app, "abc");
      // The cookie fills the empty token parameter of the first URL ("token=" becomes
      // "token=abc"); the second URL has no such parameter and stays as it is.
      Intent player = MainActivity.createStationIntent(app, station("Hiburan Dua", "http://a/1.m3u8?token= http://a/2.m3u8", "", 0), true);
      assertArrayEquals(new String[] {"http://a/1.m3u8?token=abc", "http://a/2.m3u8"}, player.getStringArrayExtra("uri_list"));
    } finally {
      CookieParams.KEYS = keys;
    }
  }

  @Test
  public void aTargetNobodyHandlesShowsTheGenericError() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // With activity checks on, starting an intent that no activity resolves throws, so the
    // implicit VIEW below fails and the generic error toast is shown.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    AppUtils.setPlayExternalPlayer(app, true);
    main.openStation(station("Kanak-Kanak", "", "https://example.com/live/kanak-kanak", 0));
    assertEquals(app.getString(R.string.error_generic), ShadowToast.getTextOfLatestToast());

    // A station that maps to a null intent starts nothing.
    main.openStation(station("Berita Satu", "", "", 0));
    assertNull(shadowOf(main).getNextStartedActivity());
  }

  private String builtIn(String name) {
    return MainActivity.createStationIntent(app, station(name, "", "", 0), true).getComponent().getClassName();
  }

  /**
   * Builds a bare station whose id equals its name; the type is 0 unless given.
   */
  private static Station station(String name, String url, String webUrl, int type) {
    Station station = new Station();
    station.setId(name);
    station.setName(name);
    station.setUrl(url);
    station.setWebUrl(webUrl);
    station.setType(type);
    return station;
  }

  /** The launcher on a second start (intro done) to the main screen, with the stations loaded. */
  public static MainActivity startMain(Application app) {
    AppUtils.setShowNewFeature(app, true);
    // Goes through the real splash and its 2000 ms delay, then settles so the station lists can
    // load.
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    MainActivity main = next(splash);
    settle(2000);
    return main;
  }

  /** Taps the row of the named station in the All tab. */
  public static void tap(MainActivity main, String name) {
    ViewPager tabs = main.findViewById(R.id.viewpager);
    // Index 1 is the All tab; false switches to it without a smooth scroll.
    tabs.setCurrentItem(1, false);
    settle(300);
    View row = find(((FragmentPagerAdapter) tabs.getAdapter()).getItem(1).getView(), name);
    while (row.getId() != R.id.list_item_container) row = (View) row.getParent();
    row.performClick();
  }

  private static View find(View view, String text) {
    // Depth-first search that returns the first station-name TextView whose text equals the name
    // exactly, or null when there is none.
    if (view instanceof TextView && view.getId() == R.id.tv_station_name && text.contentEquals(((TextView) view).getText())) return view;
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }
}
