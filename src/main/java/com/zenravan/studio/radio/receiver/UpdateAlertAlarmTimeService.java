/*
 * Foreground service that loads all stored alarms, recomputes each next trigger from the current
 * time, saves it, and hands active ones to AlarmScheduler. The work runs through the repository's
 * asynchronous callback, and each of the three callback paths ends with stopSelf, so the service
 * lasts for one load.
 */
package com.zenravan.studio.radio.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import java.util.List;

import app.crypto.Alarm;
import app.crypto.AlarmRepository;
import app.crypto.AlarmScheduler;
import app.crypto.AlarmViewModel;
import app.crypto.AppUtils;
import app.crypto.DebugLog;

public class UpdateAlertAlarmTimeService extends Service {

    private static final String debugTag = "[ANNA_DEBUG]" + UpdateAlertAlarmTimeService.class.getSimpleName();
    private int notificationId = 100;
    private String channelId = "Update_alarm_channel";

    @Override
    public void onCreate() {
        super.onCreate();

        // Needed on 8.0 and up after startForegroundService; if it is not called within the
        // system's time limit, the system stops the app.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
            startForeground(notificationId, AppUtils.createAlarmNotification(getApplicationContext(), channelId));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AlarmRepository alarmRepository = new AlarmRepository(getApplication());
        alarmRepository.loadAlarms(new AlarmViewModel.AlarmCallback() {
            @Override
            public void onAlarmLoaded(Alarm alarm) {
                DebugLog.debug(debugTag, "onSuccess");
                stopSelf();
            }

            @Override
            public void onLoaded(List<Alarm> alarms) {
                DebugLog.debug(debugTag, "onSuccess list data");
                if (alarms != null) {
                    for (Alarm alarm : alarms) {
                        DebugLog.debug(debugTag, "get alarm =" + alarm.getTime() + " alert " + alarm.getNextTriggerTime());
                        // Recomputed for every alarm, active or not, so stored trigger times stay
                        // current; only active ones are scheduled below.
                        alarm.rescheduleFromNow(getApplicationContext());

                        DebugLog.debug(debugTag, "new value alarm =" + alarm.getTime() + " alert " + alarm.getNextTriggerTime());
                        alarmRepository.updateAlarm(alarm);
                        // getActive() is an int flag; any value above 0 counts as active.
                        if(alarm.getActive()>0){
                            AlarmScheduler.schedule(getApplicationContext(),alarm);
                        }
                    }
                }
                stopSelf();
            }

            @Override
            public void onNotFound() {
                DebugLog.debug(debugTag, "onFail");
                stopSelf();
            }
        });

        // If the process is killed before the load finishes, the system does not recreate the
        // service.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground notification; true also dismisses it.
        stopForeground(true);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
