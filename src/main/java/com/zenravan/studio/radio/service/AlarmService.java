/*
 * JobService that handles two kinds of job. Job id 9999 is a daily refresh that updates football
 * highlights and film trailers in AppDatabase and then books itself again for the next 09:09. Any
 * other job id is treated as an alarm id: the alarm is loaded and rescheduled, and its station is
 * opened in MainActivity. When the stream needs a cookie, the service first waits for
 * CookService's FETCH_SS_FINISH broadcast; multi-part URLs are resolved first. onStartJob returns
 * true, so the job is ended through jobFinished.
 */
package com.zenravan.studio.radio.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.radio.ui.MainActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.util.Calendar;
import java.util.List;

import app.crypto.Alarm;
import app.crypto.AlarmRepository;
import app.crypto.AlarmScheduler;
import app.crypto.AlarmViewModel;
import app.crypto.AppUtils;
import app.crypto.AuthenticationHelper;
import app.crypto.DebugLog;
import app.crypto.StationListFragment;
import app.crypto.StationRepository;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class AlarmService extends JobService {
    private static final String debugTag = "[ANNA_DEBUG]" + AlarmService.class.getSimpleName();

    /**
     * Shared by the local broadcast listener and the 30 second timeout so either one can
     * unregister it; a later job run replaces it.
     */
    private BroadcastReceiver finishReceiver;

    @Override
    public boolean onStartJob(final JobParameters jobParameters) {

        // Checked first so that 9999 is never looked up as an alarm.
        if (jobParameters.getJobId() == 9999) {
            DebugLog.debug(debugTag, "onStartJob PERMANENCE_JOB_ID alarmId = 9999");
            AppDatabase.refreshFootballHighlights(getApplicationContext(), AppDatabase.getInstance(getApplication()), true);
            AppDatabase.refreshFilmTrailers(getApplicationContext(), AppDatabase.getInstance(getApplication()), true);
            // The job runs once a day, so it is ended without a retry and set for the next 09:09.
            jobFinished(jobParameters, false);
            ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).cancel(9999);
            // The cancel above clears job 9999, so the pending-job check in schedulePermanenceJob
            // finds nothing and books the next run.
            schedulePermanenceJob(getApplicationContext());
            return true;
        }

        // The job id is used directly as the alarm id for the lookup.
        final int alarmId = jobParameters.getJobId();
        DebugLog.debug(debugTag, "onStartJob alarmId = " + alarmId);
        final AlarmRepository alarmRepository = new AlarmRepository(getApplication());
        alarmRepository.getAlarmById(alarmId, new AlarmViewModel.AlarmCallback() {
            @Override
            public void onAlarmLoaded(final Alarm alarm) {
                DebugLog.debug(debugTag, "got " + alarm.getTime() + " channel " + alarm.getStationId());
                // Rescheduled before the station opens, so the next occurrence is stored and
                // booked even if opening fails.
                alarm.rescheduleFromNow(getApplicationContext());
                alarmRepository.updateAlarm(alarm);
                AlarmScheduler.schedule(getApplicationContext(), alarm);

                StationRepository stationRepository = new StationRepository(getApplication());
                stationRepository.loadStation(alarm.getStationId(), new StationRepository.StationCallback() {

                    @Override
                    public void onStationLoaded(final Station station) {
                        DebugLog.debug(debugTag, "onSuccess");
                        // Ends the job without retry when no station is found.
                        if (station == null) {
                            jobFinished(jobParameters, false);
                            return;
                        }
                        // The URL field may hold several space-separated URLs, and the first one
                        // decides the path. For example, "a.m3u8 b.m3u8" gives two parts and goes
                        // to ResolveUrlsTask. An empty URL gives an empty first part, so the web
                        // URL is used instead.
                        String[] urlParts = station.getUrl().split(" ");

                        if (!TextUtils.isEmpty(urlParts[0])) {
                            // Non-HLS streams need the authentication cookie fetched first
                            if (!urlParts[0].endsWith(".m3u8") && AuthenticationHelper.cookieNames.length > 0) {

                                // Opens the station only after CookService broadcasts
                                // FETCH_SS_FINISH, then unregisters itself and ends the job.
                                finishReceiver = new BroadcastReceiver() {
                                    @Override
                                    public void onReceive(Context context, Intent intent) {
                                        if ("com.zenravan.studio.tvmalaysia.FETCH_SS_FINISH".equals(intent.getAction())) {
                                            openStation(station);
                                            LocalBroadcastManager.getInstance(AlarmService.this.getApplicationContext()).unregisterReceiver(finishReceiver);
                                            jobFinished(jobParameters, false);
                                        }
                                    }
                                };
                                // Registered before CookService starts so a fast finish broadcast
                                // is not missed.
                                LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, new IntentFilter("com.zenravan.studio.tvmalaysia.FETCH_SS_FINISH"));
                                Intent cookieServiceIntent = new Intent(getApplicationContext(), CookService.class);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                                    startForegroundService(cookieServiceIntent);
                                else
                                    startService(cookieServiceIntent);
                                // After 30 seconds, listening stops, the job ends and CookService
                                // is stopped; if no broadcast has come by then, the station is not
                                // opened.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
                                        jobFinished(jobParameters, false);
                                        Intent stopCookieServiceIntent = new Intent(AlarmService.this, CookService.class);
                                        stopService(stopCookieServiceIntent);
                                    }
                                }, 30 * 1000);

                            } else {

                                // More than one part means several candidate URLs; ResolveUrlsTask
                                // gets all parts, and its result replaces the station URL before
                                // opening.
                                if (station.getUrl().split(" ").length > 1) {
                                    new StationListFragment.ResolveUrlsTask(station.getId(), new StationListFragment.StreamUrlListener() {
                                        @Override
                                        public void onUrlResolved(String channelName, String destinationSite) {
                                            station.setUrl(destinationSite);
                                            openStation(station);
                                            jobFinished(jobParameters, false);
                                        }
                                    }).execute(station.getUrl().split(" "));
                                } else {
                                    openStation(station);
                                    jobFinished(jobParameters, false);
                                }
                            }
                        } else {
                            // With no stream URL, a non-empty web URL still lets the station open;
                            // otherwise the job just ends.
                            if (!TextUtils.isEmpty(station.getWebUrl())) {
                                openStation(station);
                                jobFinished(jobParameters, false);
                            } else {
                                jobFinished(jobParameters, false);
                            }
                        }


                    }

                    @Override
                    public void onStationsLoaded(List<Station> stations) {

                    }
                });

            }

            @Override
            public void onLoaded(List<Alarm> alarms) {
                DebugLog.debug(debugTag, "onSuccess list data");
            }

            @Override
            public void onNotFound() {
                DebugLog.debug(debugTag, "onFail 1");
                jobFinished(jobParameters, false);
            }
        });

        return true;
    }

    /**
     * Builds the MainActivity intent, with the ad flag taken from AppUtils, and starts it from the
     * service context.
     */
    private void openStation(final Station station) {
        boolean showAdmob = AppUtils.shouldShowAdmob(getApplicationContext());

        Intent intent = MainActivity.createStationIntent(getApplicationContext(), station, showAdmob);
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context such
        // as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // A missing activity is reported with a long toast rather than letting the
                // exception escape.
                Toast.makeText(this, getString(R.string.error_generic), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // false tells the scheduler not to reschedule the job when it is stopped early.
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static void schedulePermanenceJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        JobInfo jobInfo = jobScheduler.getPendingJob(9999);
        if (jobInfo == null) {
            JobInfo.Builder builder = new JobInfo.Builder(9999, new ComponentName(context, AlarmService.class));
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
            builder.setRequiresDeviceIdle(false);
            builder.setPersisted(true);
            // Only hour and minute are set; seconds and milliseconds keep their current values.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 9);
            cal.set(Calendar.MINUTE, 9);
            // Example: at 10:00, 09:09 today has passed, so a day is added and the delay is about
            // 23 h 09 min; at 08:00 the delay is about 1 h 09 min.
            if (cal.getTimeInMillis() < System.currentTimeMillis()) {
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }

            // setMinimumLatency is only a lower bound, so the job may start later than 09:09.
            jobInfo = builder.setMinimumLatency(cal.getTimeInMillis() - System.currentTimeMillis()).build();
            DebugLog.debug(debugTag, "schedule alarm id = 9999 with delay = " + (cal.getTimeInMillis() - System.currentTimeMillis()));

            jobScheduler.schedule(jobInfo);
        } else {
            DebugLog.debug(debugTag, "jobInfo != null ");
            DebugLog.debug(debugTag, "jobInfo id = " + jobInfo.getId());
        }
    }
}
