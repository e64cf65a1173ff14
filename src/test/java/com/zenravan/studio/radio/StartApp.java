/*
 * Walks the app from its launcher as a user would: the splash screen, then an optional intro pager
 * whose page titles it prints before skipping, then the main screen, whose tabs it visits to print
 * the station names shown. It asserts nothing; each printed line starts with [start] and names the
 * screen and what it displays.
 */
package com.zenravan.studio.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenravan.studio.radio.ui.SplashActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The start: runs the app from its launcher under Robolectric against the data server stand-in. */
@Config(qualifiers = "w411dp-h1400dp")
public class StartApp extends AppTest {
  @Test
  public void start() {
    Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
    print(screen, "version " + ((TextView) screen.findViewById(R.id.tv_description_welcome)).getText());
    // Two seconds of looper time let the splash screen start the next screen before next reads
    // that start.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    screen = next(screen);
    // When the screen has no intro pager, it is already the main screen.
    if (screen.findViewById(R.id.view_pager) != null) {
      ViewPager pager = screen.findViewById(R.id.view_pager);
      for (int i = 0; i < pager.getAdapter().getCount(); i++) {
        pager.setCurrentItem(i, false);
        settle(200);
        print(screen, "page " + (i + 1) + ": " + texts(current(pager), R.id.tvTitle));
      }
      screen.findViewById(R.id.btSkip).performClick();
      screen = next(screen);
    }
    // Three seconds let the station lists load from the data server before the tabs are read.
    settle(3000);
    ViewPager tabs = screen.findViewById(R.id.viewpager);
    for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
      tabs.setCurrentItem(i, false);
      settle(500);
      Fragment tab = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(i);
      print(screen, "tab " + tabs.getAdapter().getPageTitle(i) + ": " + texts(tab.getView(), R.id.tv_station_name));
    }
  }

  /**
   * The page on show is the child whose left edge equals the pager's scroll offset; null when none
   * lines up.
   */
  private static View current(ViewPager pager) {
    for (int i = 0; i < pager.getChildCount(); i++) {
      if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
    }
    return null;
  }

  private static void print(Activity screen, String what) {
    System.out.println("[start] " + screen.getClass().getSimpleName() + " - " + what);
  }
}
