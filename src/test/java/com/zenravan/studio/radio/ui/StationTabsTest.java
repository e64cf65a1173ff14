/*
 * Tests MainActivity's station tabs. Favorites and All are filled from the station database, with
 * the empty-state and description texts that go with each. A swipe moves a station between the two
 * tabs, stations of type 1 are left out of both, and the external-player preference is turned off
 * only by a listed station with a stream URL. The last test records the circles drawn under the
 * selected tab. Stations are inserted straight into the DAO, and the tabs are read through the
 * pager adapter's fragment views.
 */
package com.zenravan.studio.radio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.crypto.AppUtils;
import app.crypto.StationDao;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.tvmalaysia.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The tall screen keeps every row laid out, since row() searches only the RecyclerView's attached
 * children.
 */
@Config(qualifiers = "w411dp-h1400dp")
public class StationTabsTest extends AppTest {
  @Test
  public void tabsSplitTvStationsByFavouriteAndSwipeMovesThem() {
    AppUtils.setShowNewFeature(RuntimeEnvironment.getApplication(), true);
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    MainActivity main = next(splash);
    // The assertions here treat texts as a ", "-joined list of the matching views' texts, with
    // "(none)" when nothing matches; the waits below rely on that.
    assertEquals("Favorites, All, Alarms", texts(main.findViewById(R.id.tab), R.id.tab_text));
    View favourites = tab(main, 0);
    View all = tab(main, 1);
    // The All list fills asynchronously, so the checks wait for it first.
    until(() -> !texts(all, R.id.tv_station_name).equals("(none)"));

    assertEquals("(none)", texts(favourites, R.id.tv_station_name));
    assertEquals("No favorites yet", texts(favourites, R.id.tv_no_item_main_text));
    assertEquals("Swipe a channel in the All tab to add it here.", texts(favourites, R.id.tv_no_item_secondary_text));
    assertEquals("(none)", texts(favourites, R.id.tv_description));
    // The expected names are in alphabetical order.
    assertEquals("Berita Satu, Football channel, Hiburan Dua, Kanak-Kanak, Movie trailers channel, Movies channel, "
        + "Muzik Live, Radio channel, Sukan Tiga", texts(all, R.id.tv_station_name));
    assertEquals("All channels. Swipe left on a channel to add it to your favorites.", texts(all, R.id.tv_description));
    assertEquals("(none)", texts(all, R.id.tv_no_item_main_text));
    assertFalse(AppUtils.isPlayExternalPlayer(main));

    // A leftward drag of 600 px on an All row marks the station as a favourite and moves it out of
    // All.
    swipe(row(all, "Kanak-Kanak"), -600);
    until(() -> !texts(favourites, R.id.tv_station_name).equals("(none)"));
    assertEquals("Kanak-Kanak", texts(favourites, R.id.tv_station_name));
    assertEquals("Your favorite channels. Swipe right on a channel to remove it.", texts(favourites, R.id.tv_description));
    assertEquals("(none)", texts(favourites, R.id.tv_no_item_main_text));
    assertEquals("Berita Satu, Football channel, Hiburan Dua, Movie trailers channel, Movies channel, "
        + "Muzik Live, Radio channel, Sukan Tiga", texts(all, R.id.tv_station_name));

    // A rightward drag in Favorites removes the station, and it returns to its alphabetical place
    // in All.
    swipe(row(favourites, "Kanak-Kanak"), 600);
    until(() -> texts(favourites, R.id.tv_station_name).equals("(none)"));
    assertEquals("No favorites yet", texts(favourites, R.id.tv_no_item_main_text));
    assertTrue(texts(all, R.id.tv_station_name).contains("Hiburan Dua, Kanak-Kanak, Movie trailers channel"));
  }

  @Test
  public void typeFilterEmptyTextsAndExternalPlayerTurnedOffOnlyByAStreamUrl() throws Exception {
    // Started directly, without the splash; the All tab is expected to show the no-channels texts.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle(500);
    View favourites = tab(main, 0);
    View all = tab(main, 1);
    until(() -> !texts(all, R.id.tv_no_item_main_text).equals("(none)"));
    assertEquals("No channels", texts(all, R.id.tv_no_item_main_text));
    assertEquals("Check your connection and try again.", texts(all, R.id.tv_no_item_secondary_text));

    StationDao dao = AppDatabase.getInstance(main.getApplication()).getStationDao();
    // The inserts run off the main thread.
    inBackground(() -> {
      // Of the three stations, only the type 0 web station shows; both type 1 stations are left
      // out of the tabs, including the one marked favourite.
      dao.insert(station("4", "Kanak-Kanak", "", "https://example.com/live/kanak-kanak", 0, 0));
      dao.insert(station("101", "Radio Klasik", "http://127.0.0.1:8089/streams/one.m3u8", "", 1, 0));
      dao.insert(station("102", "Radio Irama", "http://127.0.0.1:8089/streams/two.m3u8", "", 1, 1));
      return null;
    });
    until(() -> !texts(all, R.id.tv_station_name).equals("(none)"));
    assertEquals("Kanak-Kanak", texts(all, R.id.tv_station_name));
    assertEquals("No favorites yet", texts(favourites, R.id.tv_no_item_main_text));
    // Listing only a web-URL station leaves the external-player preference on.
    assertTrue(AppUtils.isPlayExternalPlayer(main));

    inBackground(() -> {
      // A type 0 favourite with a stream URL appears in Favorites and turns the external player
      // off.
      dao.insert(station("1", "Berita Satu", "http://127.0.0.1:8089/streams/one.m3u8", "", 0, 1));
      return null;
    });
    until(() -> !texts(favourites, R.id.tv_station_name).equals("(none)"));
    assertEquals("Berita Satu", texts(favourites, R.id.tv_station_name));
    assertFalse(AppUtils.isPlayExternalPlayer(main));
  }

  @Test
  public void tabStripDrawsOneEvenRowOfDotsUnderTheSelectedTab() {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    settle(200);
    // The tab strip is the first child of the tab layout, and its first child is the selected tab.
    ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0);
    View selected = strip.getChildAt(0);
    List<Float> dots = new ArrayList<>();
    // A Canvas subclass records only the x of each circle; the 1×1 bitmap is enough because only
    // the draw calls matter.
    strip.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
      @Override
      public void drawCircle(float cx, float cy, float radius, Paint paint) {
        dots.add(cx);
      }
    });
    // Dot centres are expected four radii apart, with the radius truncated to whole pixels first:
    // a 3.7 px radius gives 3, so a 12 px pitch, checked within 0.5 px.
    float pitch = 4 * (int) main.getResources().getDimension(R.dimen.dot_divider_radius);
    assertFalse(dots.isEmpty());
    for (int i = 0; i < dots.size(); i++) {
      // Every dot must fall strictly inside the selected tab's left and right edges.
      assertTrue(dots.get(i) > selected.getLeft() && dots.get(i) < selected.getRight());
      if (i > 0) assertEquals(pitch, dots.get(i) - dots.get(i - 1), 0.5f);
    }
  }

  private static Station station(String id, String name, String url, String webUrl, int type, int favourite) {
    Station station = new Station();
    station.setId(id);
    station.setName(name);
    // Empty image URL and description strings are set explicitly rather than left unset.
    station.setStationImageUrl("");
    station.setDescription("");
    station.setUrl(url);
    station.setWebUrl(webUrl);
    station.setType(type);
    station.setFavorite(favourite);
    return station;
  }

  private static View tab(MainActivity main, int position) {
    ViewPager pager = main.findViewById(R.id.viewpager);
    return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
  }

  private static View row(View tab, String name) {
    // Only attached rows are searched; a name that is not found fails with an AssertionError.
    ViewGroup list = tab.findViewById(R.id.recyclerView);
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView text = list.getChildAt(i).findViewById(R.id.tv_station_name);
      if (text != null && name.contentEquals(text.getText())) return list.getChildAt(i);
    }
    throw new AssertionError(name + " not listed");
  }

  /** Drags the row horizontally by dx pixels, as a finger would. */
  private static void swipe(View row, int dx) {
    // Every event shares one down time; ten moves go out 10 ms apart, each covering a tenth of dx
    // (for dx = -600, step 3 sits 180 px left of centre), and the up comes at 120 ms at the full
    // offset.
    long down = SystemClock.uptimeMillis();
    float x = row.getWidth() / 2f;
    float y = row.getHeight() / 2f;
    row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
    for (int step = 1; step <= 10; step++) {
      row.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x + dx * step / 10f, y, 0));
    }
    row.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x + dx, y, 0));
  }
}
