package com.zenravan.studio.radio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenravan.studio.radio.ui.SplashActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.DataServer;

/** The start: runs the app from its launcher under Robolectric against the data server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class StartApp {
  @Test
  public void start() throws Exception {
    DataServer.start(8089);
    Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
    print(screen, "version " + ((TextView) screen.findViewById(R.id.tv_description_welcome)).getText());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    screen = next(screen);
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
    settle(3000);
    ViewPager tabs = screen.findViewById(R.id.viewpager);
    for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
      tabs.setCurrentItem(i, false);
      settle(500);
      Fragment tab = ((FragmentPagerAdapter) tabs.getAdapter()).getItem(i);
      print(screen, "tab " + tabs.getAdapter().getPageTitle(i) + ": " + texts(tab.getView(), R.id.tv_station_name));
    }
  }

  private static Activity next(Activity from) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    Activity to = Robolectric.buildActivity(classOf(intent), intent).setup().get();
    settle(200);
    return to;
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> classOf(Intent intent) {
    try {
      return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void settle(long millis) {
    for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  private static View current(ViewPager pager) {
    for (int i = 0; i < pager.getChildCount(); i++) {
      if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
    }
    return null;
  }

  private static String texts(View root, int id) {
    StringBuilder out = new StringBuilder();
    collect(root, id, out);
    return out.length() == 0 ? "(none)" : out.toString();
  }

  private static void collect(View view, int id, StringBuilder out) {
    if (view == null) return;
    if (view.getId() == id && view.isShown()) out.append(out.length() == 0 ? "" : ", ").append(((TextView) view).getText());
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
    }
  }

  private static void print(Activity screen, String what) {
    System.out.println("[start] " + screen.getClass().getSimpleName() + " - " + what);
  }
}
