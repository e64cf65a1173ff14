/*
 * Walks the intro that SplashActivity opens: a three-page ViewPager with a dot indicator and a
 * button. The button reads Next until the last page and Done there, and a checkbox row is visible
 * only on the last page. Finishing with the checkbox ticked opens MainActivity, and the next
 * splash goes straight to MainActivity. Skip and back also open MainActivity, but the next splash
 * shows the intro again. Each launch builds a fresh SplashActivity and idles two seconds so that
 * the splash's delayed start has run.
 */
package com.zenravan.studio.radio.ui.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.crypto.AppUtils;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.ui.MainActivity;
import com.zenravan.studio.radio.ui.SplashActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FeatureActivityTest extends AppTest {
  @Test
  public void introPagesThroughToDoneAndNeverShowsAgainWhenChecked() {
    // The intro is reached through the splash, the same way the app opens it.
    FeatureActivity intro = launch();
    ViewPager pager = intro.findViewById(R.id.view_pager);
    TextView button = intro.findViewById(R.id.btStart);
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals("Next", button.getText().toString());
    assertEquals(0, selectedDot(intro));
    assertEquals("Live TV", ((TextView) page(pager, 0).findViewById(R.id.tvTitle)).getText().toString());
    assertEquals("Watch Malaysian TV channels live, wherever you are.",
        ((TextView) page(pager, 0).findViewById(R.id.tvDescription)).getText().toString());
    // On earlier pages the checkbox row is INVISIBLE rather than GONE, so it still takes up its
    // space.
    assertEquals(View.INVISIBLE, page(pager, 0).findViewById(R.id.checkbox_container).getVisibility());

    // Each Next tap moves one page, and settle lets the page change finish before the pager and
    // dots are read.
    button.performClick();
    settle(200);
    assertEquals(1, pager.getCurrentItem());
    assertEquals(1, selectedDot(intro));
    assertEquals("Favorites", ((TextView) page(pager, 1).findViewById(R.id.tvTitle)).getText().toString());
    assertEquals("Next", button.getText().toString());

    button.performClick();
    settle(200);
    assertEquals(2, selectedDot(intro));
    assertEquals("Done", button.getText().toString());
    // The last page is found after the second tap, once the pager has moved to it.
    View last = page(pager, 2);
    assertEquals("Alarms", ((TextView) last.findViewById(R.id.tvTitle)).getText().toString());
    assertEquals(View.VISIBLE, last.findViewById(R.id.checkbox_container).getVisibility());

    // Ticking the checkbox before Done is what makes nextLaunch below return MainActivity.
    last.findViewById(R.id.checkbox).performClick();
    button.performClick();
    assertTrue(intro.isFinishing());
    assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    assertEquals(MainActivity.class.getName(), nextLaunch());
  }

  @Test
  public void skipBackAndUncheckedDoneOpenMainButIntroShowsAgain() {
    FeatureActivity intro = launch();
    // Skip works from the first page, finishes the intro and opens MainActivity.
    intro.findViewById(R.id.btSkip).performClick();
    assertTrue(intro.isFinishing());
    assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    assertEquals(FeatureActivity.class.getName(), nextLaunch());

    intro = launch();
    // Back also leads to MainActivity, and the intro stays on for the next launch.
    intro.onBackPressed();
    assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    assertEquals(FeatureActivity.class.getName(), nextLaunch());

    intro = launch();
    ((ViewPager) intro.findViewById(R.id.view_pager)).setCurrentItem(2, false);
    intro.findViewById(R.id.btStart).performClick();
    assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    assertFalse(AppUtils.shouldShowNewFeature(RuntimeEnvironment.getApplication()));
  }

  /**
   * Two seconds of idle lets the splash's delayed start run, and next then returns the intro it
   * started.
   */
  private static FeatureActivity launch() {
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    return next(splash);
  }

  /**
   * Uses the same two-second splash but returns only the class it starts, which shows whether the
   * intro is still on.
   */
  private static String nextLaunch() {
    Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
  }

  /**
   * Finds a page by its left edge, since page n sits at n times the pager width and a child's
   * index need not match its page. Throws when no laid-out child sits at that offset.
   */
  private static View page(ViewPager pager, int position) {
    for (int i = 0; i < pager.getChildCount(); i++) {
      if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) return pager.getChildAt(i);
    }
    throw new AssertionError("page " + position + " not laid out");
  }

  /**
   * Returns the index of the one dot drawn with indicator_selected, or -1 if none is. Along the
   * way it asserts there are exactly three dots, that at most one is selected and that every other
   * dot uses indicator_default.
   */
  private static int selectedDot(Activity intro) {
    LinearLayout dots = intro.findViewById(R.id.pager_indicator);
    assertEquals(3, dots.getChildCount());
    int selected = -1;
    for (int i = 0; i < dots.getChildCount(); i++) {
      int drawable = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
      if (drawable == R.drawable.indicator_selected) {
        assertEquals(-1, selected);
        selected = i;
      } else {
        assertEquals(R.drawable.indicator_default, drawable);
      }
    }
    return selected;
  }
}
