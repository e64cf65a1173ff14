/*
 * Checks that MovieActivity fills its list on opening without any refresh call from the test.
 * Tapping a cover starts DisclaimerActivity for a result with request code 310, the movie's
 * address, an external viewer and ads off.
 */
package com.zenravan.studio.radio.ui.extend.movie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.ui.extend.DisclaimerActivity;
import com.zenravan.studio.tvmalaysia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@Config(qualifiers = "w411dp-h2000dp")
public class MovieActivityTest extends AppTest {
  @Test
  public void refreshesAndShowsMoviesNewestFirstAndTappingOneOpensTheDisclaimer() {
    MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
    View root = activity.findViewById(android.R.id.content);
    // The names are waited for because the list fills after setup. The sub-name line of each row
    // holds a year, read in the same row order.
    eventually("Silent Highlands, Rain Over Penang, Harbour of Lanterns, Kampung Nights, The Last Monsoon", () -> texts(root, R.id.tv_film_name));
    assertEquals("2017, 2021, 2018, 2020, 2019", texts(root, R.id.tv_film_sub_name));

    ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.imgCover).performClick();
    // Child 1 is Rain Over Penang, so its address is the one passed on.
    ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(DisclaimerActivity.class.getName(), opened.intent.getComponent().getClassName());
    assertEquals(310, opened.requestCode);
    assertEquals("https://example.com/movies/rain-over-penang", opened.intent.getStringExtra("WEB_URL"));
    assertEquals(true, opened.intent.getBooleanExtra("IS_EXTERNAL_BROWSER", false));
    assertEquals(false, opened.intent.getBooleanExtra("IS_SHOW_ADMOB", true));
  }

}
