/*
 * Robolectric tests for the saved-alarms tab of MainActivity. insert writes Alarm rows through
 * alarmDao on a background thread. savedTab then loads the stations, starts MainActivity, moves
 * its pager to index 2, waits, and returns the AlarmFragment's RecyclerView. The tests check the
 * time, station name and repeat text in each row, check that the switch turns the scheduled job on
 * or off, that a tap opens the editor, that a swipe deletes, and that the toolbar item adds an
 * alarm. They also check that alarms pointing to a missing station are left out of the list while
 * the other rows stay.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.swipe.SwipeLayout;
import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.ui.AddAlarmActivity;
import com.zenravan.studio.radio.ui.MainActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A tall screen lets every inserted row be laid out, so findViewHolderForAdapterPosition can
 * return a holder for each of them.
 */
@Config(qualifiers = "w411dp-h1400dp")
public class AlarmFragmentTest extends AppTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void savedTabListsAlarmsAndTheirSwitchSchedulesOrCancelsTheJob() {
    int weekly = insert(730, 0x10010005, "2", 1, 0);
    // 86400000 ms is 24 hours, so this is the same time one day from now.
    long tomorrow = System.currentTimeMillis() + 86400000L;
    // An inactive alarm with an explicit trigger time; its repeat text is expected to be that
    // date, not day names.
    int once = insert(1805, 1, "4", 0, tomorrow);
    // Schedules a job for the weekly alarm, so switching it off later has a pending job to cancel.
    AlarmScheduler.schedule(app, inBackground(() -> alarmDao().getById(weekly)));
    RecyclerView list = savedTab();

    // Rows are read in adapter order and joined with ", ".
    assertEquals("07:30, 18:05", texts(list, R.id.tv_time));
    assertEquals("Hiburan Dua, Kanak-Kanak", texts(list, R.id.tv_station_name));
    Spanned days = (Spanned) ((TextView) row(list, 0).findViewById(R.id.tv_repeat)).getText();
    ForegroundColorSpan[] marked = days.getSpans(0, days.length(), ForegroundColorSpan.class);
    // The weekly mask yields two coloured day spans, starting at offsets 0 and 9.
    assertEquals(2, marked.length);
    assertEquals(0, days.getSpanStart(marked[0]));
    assertEquals(9, days.getSpanStart(marked[1]));
    assertEquals(app.getColor(R.color.tab_select_text_color), marked[0].getForegroundColor());
    assertEquals(new SimpleDateFormat("EEE, MMM d").format(tomorrow),
        ((TextView) row(list, 1).findViewById(R.id.tv_repeat)).getText().toString());
    assertTrue(((Switch) row(list, 0).findViewById(R.id.switch_enable)).isChecked());
    assertFalse(((Switch) row(list, 1).findViewById(R.id.switch_enable)).isChecked());

    row(list, 0).findViewById(R.id.switch_enable).performClick();
    row(list, 1).findViewById(R.id.switch_enable).performClick();
    settle(500);
    assertEquals(0, inBackground(() -> alarmDao().getById(weekly)).getActive());
    assertEquals(1, inBackground(() -> alarmDao().getById(once)).getActive());
    assertNull(jobs().getPendingJob(weekly));
    // The 5000 ms delta absorbs the time that passes between computing tomorrow and reading the
    // job's latency.
    assertEquals(tomorrow, System.currentTimeMillis() + jobs().getPendingJob(once).getMinLatencyMillis(), 5000);
  }

  @Test
  public void tapEditsSwipeDeletesAndTheMenuItemAddsAnAlarm() {
    int first = insert(730, 1, "2", 1, 0);
    int second = insert(2115, 1, "3", 1, 0);
    RecyclerView list = savedTab();
    MainActivity main = (MainActivity) list.getContext();

    // Row 1 is the 21:15 alarm, so the editor must receive second as EXT_ALARM_ID.
    row(list, 1).findViewById(R.id.list_item_container).performClick();
    Intent edit = shadowOf(main).getNextStartedActivity();
    assertEquals(AddAlarmActivity.class.getName(), edit.getComponent().getClassName());
    assertEquals(second, edit.getIntExtra("EXT_ALARM_ID", -1));

    ((SwipeLayout) row(list, 0)).open(false, true, SwipeLayout.DragEdge.Left);
    settle(500);
    assertNull(inBackground(() -> alarmDao().getById(first)));
    assertEquals("21:15", texts(list, R.id.tv_time));

    Toolbar toolbar = main.findViewById(R.id.toolbar);
    // The add item uses menu id 1, and the same id is used to trigger it below.
    assertEquals(main.getString(R.string.add_alarm), toolbar.getMenu().findItem(1).getTitle().toString());
    toolbar.getMenu().performIdentifierAction(1, 0);
    Intent add = shadowOf(main).getNextStartedActivity();
    assertEquals(AddAlarmActivity.class.getName(), add.getComponent().getClassName());
    // With no extra set, getIntExtra returns the -1 default, which marks the add case.
    assertEquals(-1, add.getIntExtra("EXT_ALARM_ID", -1));
  }

  @Test
  public void alarmsWhoseStationIsMissingAreLeftOutAndTheOtherRowsStay() {
    // This alarm's station id is not among the loaded stations, so it must not get a row.
    insert(600, 1, "no-such-station", 1, 0);
    int weekly = insert(730, 0x10010005, "2", 1, 0);
    insert(1805, 1, "4", 1, 0);
    RecyclerView list = savedTab();
    assertEquals("07:30, 18:05", texts(list, R.id.tv_time));

    Alarm changed = inBackground(() -> alarmDao().getById(weekly));
    inBackground(() -> {
      // Only the station id changes, to one that does not exist; after the settle the list must
      // drop this row, leaving only 18:05.
      alarmDao().update(weekly, 1, changed.getCreateTime(), changed.getNextTriggerTime(), 730, 0x10010005, "gone-station");
      return null;
    });
    settle(1000);
    assertEquals("18:05", texts(list, R.id.tv_time));
  }

  @Test
  @Config(qualifiers = "fa-w411dp-h1400dp")
  public void rightToLeftLayoutShowsTheTimeInPersianDigits() {
    insert(730, 1, "2", 1, 0);
    insert(1456, 1, "4", 1, 0);
    // The expected strings are 07:30 and 14:56 written in Persian digits.
    assertEquals("۰۷:۳۰, ۱۴:۵۶", texts(savedTab(), R.id.tv_time));
  }

  /**
   * time is hours times 100 plus minutes, so 730 is 07:30 and 2115 is 21:15. A nextTrigger of 0
   * means the trigger is computed from now; any other value is stored as given.
   */
  private int insert(int time, int daysMask, String station, int on, long nextTrigger) {
    Alarm alarm = new Alarm();
    alarm.setTime(time);
    alarm.setDaysMask(daysMask);
    alarm.setStationId(station);
    alarm.setActive(on);
    if (nextTrigger == 0) alarm.rescheduleFromNow(app);
    else alarm.setNextTriggerTime(nextTrigger);
    // The (long) cast unboxes the id returned by the background call before it is narrowed to int.
    return (int) (long) inBackground(() -> alarmDao().insert(alarm));
  }

  /** Opens the main screen with the stations loaded and shows its saved-alarms tab. */
  private RecyclerView savedTab() {
    loadStations();
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewPager tabs = main.findViewById(R.id.viewpager);
    // Index 2 is the saved tab, and false jumps to it without the scroll animation.
    tabs.setCurrentItem(2, false);
    settle(1000);
    // The tab fragment is found by its class, since no tag or id is used to look it up.
    for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
      if (tab instanceof AlarmFragment) return ((AlarmFragment) tab).recyclerView;
    }
    throw new AssertionError("no saved tab");
  }

  private static View row(RecyclerView list, int position) {
    // Throws NullPointerException if the row at this position has not been laid out.
    return list.findViewHolderForAdapterPosition(position).itemView;
  }
}
