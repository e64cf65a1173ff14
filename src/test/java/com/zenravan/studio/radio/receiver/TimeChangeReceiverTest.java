/*
 * Checks that a system clock change recomputes stored alarms. Two alarms, one switched on and one
 * off, are stored with a trigger a week in the past, and the time-changed broadcast is sent. The
 * service that broadcast starts is then driven by hand through Robolectric. Both alarms must end
 * with a future trigger, but only the switched-on one may get a pending job, and that job's delay
 * must land on its trigger.
 */
package com.zenravan.studio.radio.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import app.crypto.Alarm;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.tvmalaysia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class TimeChangeReceiverTest extends AppTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void clockChangeRecomputesEveryAlarmAndReschedulesTheOnesSwitchedOn() {
    // Seven days of milliseconds, so both stored triggers are stale and must be recomputed rather
    // than kept.
    long lastWeek = System.currentTimeMillis() - 7 * 86400000L;
    int switchedOn = insert(1, lastWeek);
    int switchedOff = insert(0, lastWeek);

    app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
    settle(100);
    // Robolectric only records a started service, so the recorded intent is replayed into
    // buildService below to run the real service code.
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(UpdateAlertAlarmTimeService.class.getName(), started.getComponent().getClassName());

    ServiceController<UpdateAlertAlarmTimeService> controller = Robolectric.buildService(UpdateAlertAlarmTimeService.class, started);
    UpdateAlertAlarmTimeService service = controller.create().startCommand(0, 1).get();
    Notification foreground = shadowOf(service).getLastForegroundNotification();
    assertEquals(100, shadowOf(service).getLastForegroundNotificationId());
    assertEquals("Update_alarm_channel", foreground.getChannelId());
    assertEquals(app.getString(R.string.scheduling_alarm), foreground.extras.getString(Notification.EXTRA_TEXT));
    // Polls in 100 ms steps, at most 50 times, until the service stops itself; the extra 300 ms
    // lets its last writes land before the database is read.
    for (int i = 0; i < 50 && !shadowOf(service).isStoppedBySelf(); i++) settle(100);
    settle(300);

    assertTrue(shadowOf(service).isStoppedBySelf());
    long next = inBackground(() -> alarmDao().getById(switchedOn)).getNextTriggerTime();
    assertTrue(next > System.currentTimeMillis());
    assertTrue(inBackground(() -> alarmDao().getById(switchedOff)).getNextTriggerTime() > System.currentTimeMillis());
    // The job's minimum latency was taken from the new trigger, so now plus that latency must
    // match the trigger within 5 s.
    assertEquals(next, System.currentTimeMillis() + jobs().getPendingJob(switchedOn).getMinLatencyMillis(), 5000);
    // The switched-off alarm gets a fresh trigger too, yet no job is pending for it.
    assertNull(jobs().getPendingJob(switchedOff));
  }

  private int insert(int switchedOn, long nextTrigger) {
    Alarm alarm = new Alarm();
    alarm.setTime(700);
    alarm.setDaysMask(0x11111115);
    alarm.setStationId("1");
    alarm.setActive(switchedOn);
    alarm.setNextTriggerTime(nextTrigger);
    // The double cast unboxes the returned row id and narrows it to the int that job ids use.
    return (int) (long) inBackground(() -> alarmDao().insert(alarm));
  }
}
