/*
 * Drives the alarm job service directly through onStartJob with hand-built job parameters. An
 * alarm id makes the service look up the alarm and its station, open the player on the station's
 * stream, and push the trigger forward with a matching new job. A missing alarm or station just
 * ends the job. Job id 9999 is the daily job: it must be pending for the next 09:09, post at most
 * one notification under id 200 for a new football highlight or film trailer, and leave the next
 * run scheduled. Background work is awaited by polling with settle.
 */
package com.zenravan.studio.radio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;

import app.crypto.Alarm;
import app.crypto.AppUtils;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.ui.PlayerActivity;
import com.zenravan.studio.radio.ui.SplashActivity;
import com.zenravan.studio.radio.ui.extend.film.FilmActivity;
import com.zenravan.studio.radio.ui.extend.football.FootballActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AlarmServiceTest extends AppTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void alarmJobMovesTheTriggerOnAndOpensTheStationWithItsWorkingStream() {
    loadStations();
    Alarm alarm = new Alarm();
    alarm.setTime(700);
    alarm.setDaysMask(0x11111115);
    alarm.setStationId("2");
    alarm.setActive(1);
    // A trigger one second in the past makes the alarm due now, so the service must both fire it
    // and compute the next one.
    alarm.setNextTriggerTime(System.currentTimeMillis() - 1000);
    int id = (int) (long) inBackground(() -> alarmDao().insert(alarm));

    AlarmService service = Robolectric.buildService(AlarmService.class).create().get();
    // A true result tells the job system that work goes on in the background, so the test polls up
    // to 5 s for the player to open.
    assertTrue(service.onStartJob(params(id)));
    Intent player = null;
    for (int i = 0; i < 50 && player == null; i++) {
      settle(100);
      player = shadowOf(app).getNextStartedActivity();
    }

    assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
    // The player is started from a service, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
    assertTrue((player.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    // Station "2" resolves to exactly one playable address, passed as a one-element uri_list.
    assertEquals("http://127.0.0.1:8089/streams/two.m3u8", player.getStringArrayExtra("uri_list")[0]);
    assertEquals(1, player.getStringArrayExtra("uri_list").length);
    long next = inBackground(() -> alarmDao().getById(id)).getNextTriggerTime();
    assertTrue(next > System.currentTimeMillis());
    assertEquals(next, System.currentTimeMillis() + jobs().getPendingJob(id).getMinLatencyMillis(), 10000);
    assertTrue(shadowOf(service).getIsJobFinished());
  }

  @Test
  public void alarmJobEndsWithoutOpeningAnythingForAMissingAlarmOrStation() {
    Alarm alarm = new Alarm();
    alarm.setTime(700);
    alarm.setDaysMask(1);
    alarm.setStationId("no-such-station");
    // The alarm is left inactive with an unknown station. id + 1 names a row this test never
    // inserts, so one service sees no alarm and the other sees an alarm without a station.
    int id = (int) (long) inBackground(() -> alarmDao().insert(alarm));

    AlarmService missingAlarm = Robolectric.buildService(AlarmService.class).create().get();
    missingAlarm.onStartJob(params(id + 1));
    AlarmService missingStation = Robolectric.buildService(AlarmService.class).create().get();
    missingStation.onStartJob(params(id));
    // Both services must finish the job on their own within the second, and neither may start an
    // activity.
    settle(1000);

    assertTrue(shadowOf(missingAlarm).getIsJobFinished());
    assertTrue(shadowOf(missingStation).getIsJobFinished());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  @Test
  public void dailyJobIsDueAtNineOhNineAndPostsTheSportThenTheFilmNotification() {
    JobInfo daily = jobs().getPendingJob(9999);
    Calendar due = Calendar.getInstance();
    due.set(Calendar.HOUR_OF_DAY, 9);
    due.set(Calendar.MINUTE, 9);
    // Once 09:09 has passed today, the daily job belongs to tomorrow; the 10 s tolerance covers
    // the time between scheduling and this check.
    if (due.getTimeInMillis() < System.currentTimeMillis()) due.add(Calendar.DAY_OF_YEAR, 1);
    assertEquals(due.getTimeInMillis(), System.currentTimeMillis() + daily.getMinLatencyMillis(), 10000);
    // A persisted job is kept across device reboots.
    assertTrue(daily.isPersisted());

    // Marking films as just seen leaves the football highlight as the only new event, so
    // notification 200 must be the sport one.
    AppUtils.setLongPref(app, "PREF_FILMS", System.currentTimeMillis());
    AlarmService service = runDailyJob();
    Notification sport = waitForNotification200();
    assertEquals("sport_channel_id", sport.getChannelId());
    assertEquals("Premier League", sport.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Sungai Athletic 3 - 2 Lembah FC", sport.extras.getString(Notification.EXTRA_TEXT));
    assertEquals(FootballActivity.class.getName(), shadowOf(sport.contentIntent).getSavedIntent().getComponent().getClassName());
    // The job ends without asking the system to retry, and the service itself leaves the next
    // 09:09 job pending.
    assertFalse(shadowOf(service).getIsRescheduleNeeded());
    assertEquals(due.getTimeInMillis(), System.currentTimeMillis() + jobs().getPendingJob(9999).getMinLatencyMillis(), 10000);

    notifications().cancel(200);
    // Resetting the film mark makes the trailers new again, and the reused id 200 now carries the
    // film notification.
    AppUtils.setLongPref(app, "PREF_FILMS", 0);
    runDailyJob();
    Notification film = waitForNotification200();
    assertEquals("movies_trailer_channel_id", film.getChannelId());
    assertEquals(app.getString(com.zenravan.studio.tvmalaysia.R.string.film_trailers), film.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Skybound: Official Trailer", film.extras.getString(Notification.EXTRA_TEXT));
    assertEquals(FilmActivity.class.getName(), shadowOf(film.contentIntent).getSavedIntent().getComponent().getClassName());

    // Opening the splash screen removes the pending event notification.
    Robolectric.buildActivity(SplashActivity.class).setup();
    assertNull(shadowOf(notifications()).getNotification(200));
  }

  @Test
  public void dailyJobPostsNothingWhenNoEventIsNew() {
    AppUtils.setLongPref(app, "PREF_FILMS", System.currentTimeMillis());
    runDailyJob();
    waitForNotification200();
    notifications().cancel(200);

    // Even with PREF_FOOTBALL_HIGHLIGHTS reset to 0, the second run posts nothing; the 2 s wait
    // gives it time to post before the check that id 200 stays empty.
    AppUtils.setLongPref(app, "PREF_FOOTBALL_HIGHLIGHTS", 0);
    runDailyJob();
    settle(2000);
    assertNull(shadowOf(notifications()).getNotification(200));
  }

  /**
   * Starts a fresh service on the daily job id and returns at once, so callers must wait for its
   * results.
   */
  private AlarmService runDailyJob() {
    AlarmService service = Robolectric.buildService(AlarmService.class).create().get();
    service.onStartJob(params(9999));
    return service;
  }

  private Notification waitForNotification200() {
    // Polls up to 5 s in 100 ms steps, then fails if nothing was posted under id 200.
    for (int i = 0; i < 50 && shadowOf(notifications()).getNotification(200) == null; i++) settle(100);
    Notification posted = shadowOf(notifications()).getNotification(200);
    assertFalse(posted == null);
    return posted;
  }

  private static JobParameters params(int jobId) {
    // Only the job id is filled in: 9999 routes the service to the daily job, and an alarm id
    // routes it to the alarm path.
    return new JobParameters(null, null, jobId, null, null, null, 0, false, false, false, null, null, null);
  }

  private NotificationManager notifications() {
    return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  }
}
