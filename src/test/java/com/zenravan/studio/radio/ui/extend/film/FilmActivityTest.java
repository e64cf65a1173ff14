/*
 * Tests FilmActivity, a grid of film trailers filled from AppDatabase after refreshFilmTrailers.
 * It shows two columns in portrait and four in landscape, with names and subtitles in list order.
 * Tapping a cover starts DisclaimerActivity for a result with request code 310 and ads off.
 * Another test taps a cover and feeds back RESULT_OK several times. After each return it reads
 * InterstitialAdManager's private listener field through reflection to see whether an interstitial
 * was set up.
 */
package com.zenravan.studio.radio.ui.extend.film;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crypto.AppUtils;
import app.crypto.InterstitialAdManager;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.ui.extend.DisclaimerActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A tall portrait screen, so all five trailers exist as laid-out children of the grid and
 * getChildAt indexes match list positions.
 */
@Config(qualifiers = "w411dp-h2000dp")
public class FilmActivityTest extends AppTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void showsTrailersInTwoColumnsAndTappingOneOpensTheDisclaimer() {
    AppDatabase.refreshFilmTrailers(app, AppDatabase.getInstance(app), false);
    FilmActivity activity = Robolectric.buildActivity(FilmActivity.class).setup().get();
    View root = activity.findViewById(android.R.id.content);
    // The names are waited for with eventually instead of asserted at once, because the grid fills
    // after setup.
    eventually("Skybound, The Ember Road, Deep Current, Paper Tigers, Midnight Express Lane", () -> texts(root, R.id.tv_film_name));
    RecyclerView grid = activity.findViewById(R.id.recyclerView);
    assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    // Each subtitle starts with a space, so the joined text shows two spaces after every comma.
    assertEquals(" Official Trailer,  Teaser,  Final Trailer,  Official Trailer,  Trailer 2", texts(root, R.id.tv_film_sub_name));

    // Child 3 is Paper Tigers, the fourth trailer, whose address ends in -2.
    grid.getChildAt(3).findViewById(R.id.imgCover).performClick();
    ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(DisclaimerActivity.class.getName(), opened.intent.getComponent().getClassName());
    assertEquals(310, opened.requestCode);
    assertEquals("https://example.com/trailers/paper-tigers-2", opened.intent.getStringExtra("WEB_URL"));
    assertEquals(false, opened.intent.getBooleanExtra("IS_SHOW_ADMOB", true));
  }

  @Test
  @Config(qualifiers = "land")
  public void showsFourColumnsInLandscape() {
    FilmActivity activity = Robolectric.buildActivity(FilmActivity.class).setup().get();
    RecyclerView grid = activity.findViewById(R.id.recyclerView);
    assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
  }

  @Test
  public void everyThirdReturnShowsAnInterstitialWhenAdsAreOn() throws Exception {
    AppDatabase.refreshFilmTrailers(app, AppDatabase.getInstance(app), false);
    StringBuilder shown = new StringBuilder();
    // Runs the same four taps first with ads off, then with ads on, appending one mark per return.
    for (boolean ads : new boolean[] {false, true}) {
      AppUtils.setShowAdmob(app, ads);
      FilmActivity activity = Robolectric.buildActivity(FilmActivity.class).setup().get();
      eventually("5", () -> String.valueOf(((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount()));
      for (int i = 0; i < 4; i++) {
        // The listener is cleared before each tap, so a non-null value afterwards can only come
        // from that return.
        listener().set(InterstitialAdManager.getInstance(), null);
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.imgCover).performClick();
        // Sending RESULT_OK back for the started disclaimer is what counts as a return.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        shown.append(listener().get(InterstitialAdManager.getInstance()) != null ? "ad " : "- ");
      }
    }
    // With ads off none of the four returns sets a listener. With ads on, the first and fourth
    // returns set one, three returns apart.
    assertEquals("- - - - ad - - ad ", shown.toString());
  }

  /**
   * Opens InterstitialAdManager's private listener field so the test can clear and read it on the
   * shared instance.
   */
  private static Field listener() throws Exception {
    Field field = InterstitialAdManager.class.getDeclaredField("listener");
    field.setAccessible(true);
    return field;
  }

}
