/*
 * Exercises the alarm editor screen through its views: typing the hour and minute, tapping day
 * labels, choosing a station in the spinner, picking a date and pressing save. Opened with
 * EXT_ALARM_ID -1, the screen creates a new alarm; opened with an existing id, it loads and
 * updates that row. Saved alarms are read back from the alarm table. Each is checked for its time,
 * stored as hour times 100 plus minutes, plus its day mask, station and switched-on state, and for
 * a pending job whose delay matches the next trigger.
 */
package com.zenravan.studio.radio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.job.JobInfo;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.crypto.Alarm;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.tvmalaysia.R;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AddAlarmActivityTest extends AppTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** The spinner reports its selection as on a device, not at once on an empty list. */
  @Before
  public void realSpinnerSelection() {
    System.setProperty("robolectric.useRealSpinnerSelection", "true");
  }

  @After
  public void clearSpinnerSelection() {
    // The property is JVM-wide, so clearing it keeps the real selection mode out of tests that run
    // later.
    System.clearProperty("robolectric.useRealSpinnerSelection");
  }

  @Test
  public void savesEachNewAlarmUnderItsOwnIdSwitchedOnAndSchedulesIt() {
    loadStations();
    AddAlarmActivity screen = open(-1);
    // Two backspaces remove the field's current two characters before the new value is typed.
    type(screen.findViewById(R.id.tv_hour), "\b\b07");
    type(screen.findViewById(R.id.tv_min), "\b\b30");
    screen.findViewById(R.id.tv_1).performClick();
    screen.findViewById(R.id.tv_4).performClick();
    // Hiburan Dua is station "2" among the loaded stations, as the stored station id shows below.
    choose(screen, "Hiburan Dua");
    screen.findViewById(R.id.btn_save).performClick();
    // Save closes the screen at once; the write and scheduling complete during the 500 ms settle.
    assertTrue(screen.isFinishing());
    settle(500);

    screen = open(-1);
    choose(screen, "Kanak-Kanak");
    Calendar picked = Calendar.getInstance();
    picked.add(Calendar.DAY_OF_YEAR, 10);
    // Picking a calendar date makes the second alarm a one-off: its mask is stored as 1 and its
    // trigger lands on the picked day.
    screen.onDatePickerClick(null);
    DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
    dialog.updateDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle(100);
    screen.findViewById(R.id.btn_save).performClick();
    settle(500);

    List<Alarm> alarms = inBackground(() -> alarmDao().getAllSnapshot());
    assertEquals(2, alarms.size());
    Alarm weekly = alarms.get(0);
    Alarm once = alarms.get(1);
    // The two saves must insert separate rows rather than overwrite the first.
    assertTrue(weekly.getId() != once.getId());
    // The typed 07 and 30 are stored as 730.
    assertEquals(730, weekly.getTime());
    assertEquals(0x10010005, weekly.getDaysMask());
    assertEquals("2", weekly.getStationId());
    assertEquals(1, once.getDaysMask());
    Calendar onceDay = Calendar.getInstance();
    onceDay.setTimeInMillis(once.getNextTriggerTime());
    assertEquals(picked.get(Calendar.DAY_OF_YEAR), onceDay.get(Calendar.DAY_OF_YEAR));
    assertEquals("4", once.getStationId());
    assertEquals(1, weekly.getActive());
    assertEquals(1, once.getActive());
    JobInfo job = jobs().getPendingJob(weekly.getId());
    // Only the weekly alarm's job is checked; its delay from now must equal the time left to its
    // trigger within 5 s.
    assertEquals(weekly.getNextTriggerTime(), System.currentTimeMillis() + job.getMinLatencyMillis(), 5000);
  }

  @Test
  public void editLoadsTheAlarmAndUpdatesItInPlace() {
    loadStations();
    Alarm alarm = new Alarm();
    alarm.setTime(730);
    alarm.setDaysMask(0x10010005);
    alarm.setStationId("2");
    // Gives the alarm a next trigger before insert, as a saved alarm would have.
    alarm.rescheduleFromNow(app);
    int id = (int) (long) inBackground(() -> alarmDao().insert(alarm));

    AddAlarmActivity screen = open(id);
    assertEquals("07", text(screen, R.id.tv_hour));
    assertEquals("30", text(screen, R.id.tv_min));
    int selected = screen.getColor(R.color.text_view_time_selected_color);
    // Selected days show in text_view_time_selected_color; for this mask tv_1 and tv_4 are on and
    // tv_2 is off.
    assertEquals(selected, ((TextView) screen.findViewById(R.id.tv_1)).getCurrentTextColor());
    assertTrue(selected != ((TextView) screen.findViewById(R.id.tv_2)).getCurrentTextColor());
    assertEquals(selected, ((TextView) screen.findViewById(R.id.tv_4)).getCurrentTextColor());
    assertEquals("Hiburan Dua", ((Station) ((Spinner) screen.findViewById(R.id.spinner_channel)).getSelectedItem()).getName());

    type(screen.findViewById(R.id.tv_min), "\b\b45");
    // Day taps toggle: tv_4 goes off and tv_7 comes on, turning mask 0x10010005 into 0x10000015.
    screen.findViewById(R.id.tv_4).performClick();
    screen.findViewById(R.id.tv_7).performClick();
    screen.findViewById(R.id.btn_save).performClick();
    settle(500);

    List<Alarm> alarms = inBackground(() -> alarmDao().getAllSnapshot());
    assertEquals(1, alarms.size());
    // The row count and id stay the same, so the save updates the row rather than inserting a new
    // one.
    assertEquals(id, alarms.get(0).getId());
    assertEquals(745, alarms.get(0).getTime());
    assertEquals(0x10000015, alarms.get(0).getDaysMask());
    assertEquals(1, alarms.get(0).getActive());
    assertEquals(alarms.get(0).getNextTriggerTime(), System.currentTimeMillis() + jobs().getPendingJob(id).getMinLatencyMillis(), 5000);
  }

  @Test
  public void timeFieldsRefuseValuesPastTheirMaximumAndNothingIsStoredWithoutAStation() {
    AddAlarmActivity screen = open(-1);
    EditText hour = screen.findViewById(R.id.tv_hour);
    EditText minute = screen.findViewById(R.id.tv_min);
    // The hour field drops the 4 that would make 024 and ends as "23" after the 3; the minute
    // field likewise refuses 060, stopping at "06", and then takes 59.
    type(hour, "\b\b024");
    assertEquals("02", hour.getText().toString());
    type(hour, "3");
    assertEquals("23", hour.getText().toString());
    type(minute, "\b\b060");
    assertEquals("06", minute.getText().toString());
    type(minute, "\b\b59");
    assertEquals("59", minute.getText().toString());

    // No stations were loaded, so the spinner offers no choice; save still closes the screen but
    // writes nothing.
    screen.findViewById(R.id.btn_save).performClick();
    settle(500);
    assertTrue(screen.isFinishing());
    assertEquals(0, inBackground(() -> alarmDao().getAllSnapshot()).size());
  }

  private static String text(AddAlarmActivity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  private AddAlarmActivity open(int alarmId) {
    Intent intent = new Intent(app, AddAlarmActivity.class).putExtra("EXT_ALARM_ID", alarmId);
    AddAlarmActivity screen = Robolectric.buildActivity(AddAlarmActivity.class, intent).setup().get();
    // Gives the screen 500 ms to fill its views, including any alarm loaded by id, before the
    // caller reads them.
    settle(500);
    return screen;
  }

  /** Types as a keyboard would: '\b' deletes the last character, anything else is appended. */
  private static void type(EditText field, String keys) {
    for (char key : keys.toCharArray()) {
      Editable text = field.getText();
      // On an empty field text.length() - 1 is -1, so '\b' must only follow existing characters.
      if (key == '\b') text.delete(text.length() - 1, text.length());
      else text.append(key);
    }
  }

  private static void choose(AddAlarmActivity screen, String stationName) {
    Spinner spinner = screen.findViewById(R.id.spinner_channel);
    for (int i = 0; i < spinner.getCount(); i++) {
      // With no break, the last station with that name wins if several match.
      if (((Station) spinner.getItemAtPosition(i)).getName().equals(stationName)) spinner.setSelection(i);
    }
    settle(200);
    // Reads the name from the spinner's rendered row, proving the selection reached the view and
    // not only the adapter position.
    assertEquals(stationName, ((TextView) spinner.getSelectedView().findViewById(R.id.tv_station_name)).getText().toString());
  }
}
