/*
 * Exercises FootballActivity's three pager tabs, Table, Fixtures and Highlights, each a fragment
 * whose RecyclerView is fed from AppDatabase. The table tab lists each league as a block of rows
 * and redraws when a record is deleted in the background. The fixtures tab lists only matches of
 * today and tomorrow. Tapping one either starts an ACTION_SET_ALARM intent or, without the
 * SET_ALARM permission, asks for it first, and shows a failure dialog when no clock app can take
 * the intent. The highlights tab lists matches grouped by league and opens DisclaimerActivity for
 * an external viewer.
 */
package com.zenravan.studio.radio.ui.extend.football;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.crypto.AppUtils;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.model.match.Match;
import com.zenravan.studio.radio.model.sport.Sport;
import com.zenravan.studio.radio.ui.extend.DisclaimerActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "w411dp-h2000dp")
public class FootballActivityTest extends AppTest {
  /**
   * A local address used only as the logo for the matches and highlights that the tests insert
   * themselves.
   */
  private static final String LOGO = "http://127.0.0.1:8089/img/team10.png";
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void showsLeagueTablesWithHeaderAndFooterRowsUnderThreeTabs() {
    FootballActivity activity = Robolectric.buildActivity(FootballActivity.class).setup().get();
    assertEquals("Table, Fixtures, Highlights", texts(activity.findViewById(R.id.tab), R.id.tab_text));
    View table = page(activity, 0);
    // In this sequence -1 opens each league block and -2 closes it, with team rows typed 1 to 5 by
    // position between them. Two leagues of five teams give two such blocks.
    eventually("-1 1 2 3 4 5 -2 -1 1 2 3 4 5 -2", () -> rowTypes(table));
    assertEquals("Super League, Premier League", texts(table, R.id.tv_league));
    assertEquals("Kota Bharu FC, Selatan United, Bukit Tinggi City, Pantai Rovers, Pelabuhan FC, Gunung Wanderers,"
        + " Sungai Athletic, Lembah FC, Tanjung Stars, Hulu Rangers", texts(table, R.id.tv_team));
    // Row 1 is the first team row after the league row, and the goal difference is shown with a
    // plus sign.
    assertEquals("14 9 3 2 +16 30", row(table, 1, R.id.tv_played, R.id.tv_won, R.id.tv_drawn, R.id.tv_lost, R.id.tv_goldDifferent, R.id.tv_points));

    // Deleting record 5 off the main thread shrinks the first league to four team rows, while the
    // second league stays as it was.
    inBackground(() -> {
      AppDatabase.getInstance(app).getRecordDao().deleteById(5);
      return null;
    });
    eventually("-1 1 2 3 4 -2 -1 1 2 3 4 5 -2", () -> rowTypes(table));
  }

  @Test
  public void tappingAFixtureSetsAnAlarmInTheClockApp() {
    // Granting SET_ALARM up front lets the tap go straight to the alarm intent, with no permission
    // request and no dialog.
    shadowOf(app).grantPermissions(Manifest.permission.SET_ALARM);
    FootballActivity activity = Robolectric.buildActivity(FootballActivity.class).setup().get();
    View fixtures = page(activity, 1);
    // The first three; the fourth match, 26 h ahead, falls tomorrow only before 22:00.
    eventually("Kota Bharu FC, Pelabuhan FC, Lembah FC", () -> texts(fixtures, R.id.tvHome).replaceAll("^((?:[^,]+, ){2}[^,]+).*", "$1"));

    ((RecyclerView) fixtures.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
    Intent alarm = shadowOf(activity).getNextStartedActivity();
    // The same match is read from the database in the background, so the expected day and time
    // come from its stored millisecond value and not from the screen.
    Match match = inBackground(() -> AppDatabase.getInstance(app).getMatchDao().findByLeagueHomeAway("Super League", "Kota Bharu FC", "Bukit Tinggi City"));
    Calendar time = Calendar.getInstance();
    time.setTimeInMillis(Long.parseLong(match.getTime()));
    assertEquals(AlarmClock.ACTION_SET_ALARM, alarm.getAction());
    assertEquals("Kota Bharu FC vs Bukit Tinggi City", alarm.getStringExtra(AlarmClock.EXTRA_MESSAGE));
    // The alarm repeats only on the match's weekday, and hour and minute come from the same local
    // calendar. Both sides build the string from ints, so a 20:05 kick-off compares as "20:5".
    assertEquals(Arrays.asList(time.get(Calendar.DAY_OF_WEEK)), alarm.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS));
    assertEquals(time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE),
        alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1) + ":" + alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void tappingAFixtureAsksForThePermissionAndWithoutClockAppShowsTheFailure() {
    // Without the permission, the tap only requests SET_ALARM and shows no dialog yet.
    FootballActivity activity = Robolectric.buildActivity(FootballActivity.class).setup().get();
    View fixtures = page(activity, 1);
    eventually("Kota Bharu FC", () -> texts(fixtures, R.id.tvHome).split(",")[0]);
    ((RecyclerView) fixtures.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertEquals(Arrays.asList(Manifest.permission.SET_ALARM), Arrays.asList(request.requestedPermissions));
    assertNull(ShadowDialog.getLatestDialog());

    shadowOf(app).grantPermissions(Manifest.permission.SET_ALARM);
    // With checkActivities(true), starting an intent that no activity resolves fails, just as on a
    // device with no clock app.
    shadowOf(app).checkActivities(true);
    // The permission result is delivered by hand with the request's own code and permissions. The
    // alarm start that follows then fails into the dialog.
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    settle(100);
    View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    assertEquals("Cannot set a reminder", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    assertEquals("OK", ((TextView) dialog.findViewById(R.id.btn_right)).getText().toString());
  }

  @Test
  public void fixturesListOnlyMatchesOfTodayAndTomorrow() {
    AppUtils.setLongPref(app, "PREF_FIXTURES", System.currentTimeMillis());
    // Builds times at the edges of the window. Today is 00:01 and yesterday is one hour before
    // that, at 23:01. Tomorrow is 23:01, and the day after is one hour later, at 00:01. Next year
    // is 23:01 on tomorrow's date a year ahead.
    Calendar day = Calendar.getInstance();
    day.set(Calendar.HOUR_OF_DAY, 0);
    day.set(Calendar.MINUTE, 1);
    long today = day.getTimeInMillis();
    day.add(Calendar.DAY_OF_YEAR, 1);
    day.set(Calendar.HOUR_OF_DAY, 23);
    long tomorrow = day.getTimeInMillis();
    day.add(Calendar.HOUR_OF_DAY, 1);
    long dayAfter = day.getTimeInMillis();
    day.add(Calendar.YEAR, 1);
    long nextYear = day.getTimeInMillis() - 3600_000;
    inBackground(() -> {
      for (Object[] m : new Object[][] {{"Yesterday FC", today - 3600_000}, {"Today FC", today}, {"Tomorrow FC", tomorrow}, {"Day After FC", dayAfter}, {"Next Year FC", nextYear}}) {
        AppDatabase.getInstance(app).getMatchDao().insert(new Match(0, "Cup", (String) m[0], LOGO, "Away FC", LOGO, String.valueOf(m[1])));
      }
      return null;
    });
    FootballActivity activity = Robolectric.buildActivity(FootballActivity.class).setup().get();
    View fixtures = page(activity, 1);
    // Only the two matches inside the window appear. Yesterday's is one hour too early, the day
    // after's is one hour too late, and next year's shares tomorrow's date but not its year.
    eventually("Today FC, Tomorrow FC", () -> texts(fixtures, R.id.tvHome));
  }

  @Test
  public void tappingAHighlightOpensTheDisclaimerForAnExternalViewer() {
    // Highlights are refreshed into the database first. The later insert of Sport 5 shows that the
    // list follows database changes.
    AppDatabase.refreshFootballHighlights(app, AppDatabase.getInstance(app), false);
    FootballActivity activity = Robolectric.buildActivity(FootballActivity.class).setup().get();
    View highlights = page(activity, 2);
    eventually("Kota Bharu FC, Pantai Rovers, Sungai Athletic, Tanjung Stars", () -> texts(highlights, R.id.tvHome));
    inBackground(() -> AppDatabase.getInstance(app).getSportDao().insert(
        new Sport(5, "Hulu Rangers", LOGO, 1, "Pelabuhan FC", LOGO, 1, "Super League", "Friday, 20:00", "https://example.com/5")));
    // The new Super League highlight joins after the existing Super League rows and before the
    // Premier League ones.
    eventually("Kota Bharu FC, Pantai Rovers, Hulu Rangers, Sungai Athletic, Tanjung Stars", () -> texts(highlights, R.id.tvHome));
    // Scores come in the same order, so the new 1-1 entry is third.
    assertEquals("2, 0, 1, 3, 1", texts(highlights, R.id.tvHomeGold));
    assertEquals("1, 0, 1, 2, 4", texts(highlights, R.id.tvAwayGold));
    assertEquals("Super League, Super League, Super League, Premier League, Premier League", texts(highlights, R.id.tvLeague));

    ((RecyclerView) highlights.findViewById(R.id.recyclerView)).getChildAt(3).performClick();
    // Child 3 is the first Premier League highlight. It opens the disclaimer with request code
    // 211, an external viewer and ads off.
    ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(DisclaimerActivity.class.getName(), opened.intent.getComponent().getClassName());
    assertEquals(211, opened.requestCode);
    assertEquals("https://www.youtube.com/embed/Gm1sV9cPw4r", opened.intent.getStringExtra("WEB_URL"));
    assertEquals(true, opened.intent.getBooleanExtra("IS_EXTERNAL_BROWSER", false));
    assertEquals(false, opened.intent.getBooleanExtra("IS_SHOW_ADMOB", true));
  }

  /**
   * Switches the pager without animation and lets the main thread settle before taking the
   * fragment's view. The fragment is fetched from the adapter by index, so its view only exists
   * once the pager has created that page.
   */
  private static View page(FootballActivity activity, int index) {
    ViewPager pager = activity.findViewById(R.id.viewpager);
    pager.setCurrentItem(index, false);
    settle(300);
    return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
  }

  /**
   * Joins the item view type of every laid-out row. The tests read the header, team and footer
   * structure from it.
   */
  private static String rowTypes(View page) {
    RecyclerView list = page.findViewById(R.id.recyclerView);
    ArrayList<String> types = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) types.add(String.valueOf(list.getChildViewHolder(list.getChildAt(i)).getItemViewType()));
    return String.join(" ", types);
  }

  /**
   * Joins the texts of the given views in one row, in the order of the ids, separated by single
   * spaces.
   */
  private static String row(View page, int position, int... ids) {
    View row = ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildAt(position);
    ArrayList<String> out = new ArrayList<>();
    for (int id : ids) out.add(((TextView) row.findViewById(id)).getText().toString());
    return String.join(" ", out);
  }

}
