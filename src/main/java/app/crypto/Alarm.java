/*
 * Holds one alarm's stored fields and works out when it should next fire. time is read as hours
 * times 100 plus minutes, so 730 means 07:30. daysMask marks the alarm as daily through its low
 * hex digit, or picks weekdays through higher digits. rescheduleFromNow and scheduleAfter move
 * nextTriggerTime forward with nextOccurrence.
 */
package app.crypto;

import android.content.Context;

import java.util.Calendar;

public class Alarm {

    private int id;

    private int active;

    private long createTime;

    private long nextTriggerTime;

    private int time;

    private int daysMask;

    private String stationId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getNextTriggerTime() {
        return nextTriggerTime;
    }

    public void setNextTriggerTime(long nextTriggerTime) {
        this.nextTriggerTime = nextTriggerTime;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDaysMask() {
        return daysMask;
    }

    public void setDaysMask(int daysMask) {
        this.daysMask = daysMask;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    /**
     * Returns true only when id matches and at least one of the other four compared fields
     * differs. createTime and time are not compared, and stationId must be non-null.
     */
    public boolean differsFrom(Alarm alarm) {
        return id == alarm.getId() &&
                (active != alarm.getActive()
                        || nextTriggerTime != alarm.getNextTriggerTime()
                        || daysMask != alarm.getDaysMask()
                        || !stationId.equals(alarm.getStationId()));
    }

    /**
     * Anchors nextTriggerTime to today at the alarm time first, so scheduleAfter searches from
     * today rather than from an older stored value.
     */
    public void rescheduleFromNow(Context context) {
        resetNextTriggerToday();
        scheduleAfter(context, System.currentTimeMillis());

    }

    /**
     * First tries the occurrence after the day before the stored trigger, which can be the stored
     * day itself. If that is earlier than millis it steps once more from that result, and as a
     * last resort searches from millis. Example, daily at 730 with a stored trigger of today 07:30
     * and millis at 09:00: yesterday plus one day gives today 07:30, which is too early, so the
     * next step gives tomorrow 07:30.
     */
    public void scheduleAfter(Context context, long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        Calendar oldCalendar = Calendar.getInstance();
        oldCalendar.setTimeInMillis(nextTriggerTime);
        oldCalendar.add(Calendar.DAY_OF_YEAR, -1);
        nextTriggerTime = nextOccurrence(oldCalendar);

        if (nextTriggerTime < millis) {
            calendar.setTimeInMillis(nextTriggerTime);
            nextTriggerTime = nextOccurrence(calendar);
            if (nextTriggerTime < millis) {
                calendar.setTimeInMillis(millis);
                nextTriggerTime = nextOccurrence(calendar);
            }
        }
    }

    /**
     * Changes the passed calendar itself. For a non-daily alarm with no weekday set,
     * daysUntilMaskDay returns 0 and only the clock time changes.
     */
    private long nextOccurrence(Calendar calendar) {
        if (isDaily()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        } else {
            calendar.add(Calendar.DAY_OF_YEAR, daysUntilMaskDay(calendar, daysMask));
        }
        // set time
        calendar.set(Calendar.HOUR_OF_DAY, time / 100);
        calendar.set(Calendar.MINUTE, time % 100);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * A day matches when the lowest bit of its hex digit is set. DAY_OF_WEEK 1 (Sunday) reads the
     * digit at bit 28 of daysMask and 7 (Saturday) the digit at bit 4, since the shift by 4 skips
     * the daily digit. Example: mask 0x10 on a Friday (6) gives testDay 7 at i = 1, so 1 is
     * returned. Today itself is reached last, at i = 7.
     */
    public static int daysUntilMaskDay(Calendar calendar, long daysMask) {
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
        for (int i = 1; i <= 7; i++) {
            int testDay = currentDay + i;
            if (testDay > 7) {
                testDay -= 7;
            }
            if (((daysMask >> 4) & (0x10000000 >> (testDay * 4))) > 0L) {
                return i;
            }
        }
        return 0; // disabled alarm
    }

    public void resetNextTriggerToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time / 100);
        calendar.set(Calendar.MINUTE, time % 100);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        nextTriggerTime = calendar.getTimeInMillis();
    }

    /**
     * Only the lowest hex digit decides, and it must be exactly 1: 0x11 is daily but 0x3 is not.
     */
    public boolean isDaily() {
        return (daysMask & 0x0F) == 0x01;
    }

}
