/*
 * Checks the next trigger time an Alarm computes from an hhmm clock time and a days mask, with
 * every case rescheduled from the same Wednesday at 10:00.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;

import com.zenravan.studio.radio.AppTest;

import java.util.Calendar;

import org.junit.Test;

public class AlarmTest extends AppTest {
  private static final int SUNDAY = 0x10000000, WEDNESDAY = 0x10000, FRIDAY = 0x100, SATURDAY = 0x10;

  @Test
  public void nextTriggerOfOneShotDailyAndWeeklyAlarms() {
    // "Now" is Wednesday 15 January 2025, 10:00; each alarm is computed as rescheduleFromNow does.
    assertEquals(at(15, 18, 0), next(1800, 1));
    assertEquals(at(16, 8, 0), next(800, 1));
    assertEquals(at(15, 18, 30), next(1830, WEDNESDAY | 5));
    // 8:00 on Wednesday is already past at 10:00, so the Wednesday alarm moves a full week on, to
    // the 22nd.
    assertEquals(at(22, 8, 0), next(800, WEDNESDAY | 5));
    assertEquals(at(17, 10, 0), next(1000, SUNDAY | FRIDAY | 5));
    assertEquals(at(18, 7, 5), next(705, SATURDAY | 5));
    assertEquals(at(16, 8, 0), next(800, 0x11111115));
  }

  /**
   * Seeds the trigger at the alarm's own time on the 15th, then reschedules after 10:00 that day;
   * for 1830, time / 100 gives hour 18 and time % 100 gives minute 30.
   */
  private static long next(int time, int daysMask) {
    Alarm alarm = new Alarm();
    alarm.setTime(time);
    alarm.setDaysMask(daysMask);
    alarm.setNextTriggerTime(at(15, time / 100, time % 100));
    alarm.scheduleAfter(null, at(15, 10, 0));
    return alarm.getNextTriggerTime();
  }

  private static long at(int day, int hour, int minute) {
    Calendar calendar = Calendar.getInstance();
    // Clearing first zeroes the seconds and milliseconds, so the results compare exactly with the
    // alarm's times.
    calendar.clear();
    calendar.set(2025, Calendar.JANUARY, day, hour, minute);
    return calendar.getTimeInMillis();
  }
}
