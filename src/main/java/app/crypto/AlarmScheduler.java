package app.crypto;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import com.zenravan.studio.radio.service.AlarmService;

public class AlarmScheduler {
    private static final String TAG = "[APP_DEBUG]" + AlarmScheduler.class.getSimpleName();

    public static void schedule(Context context, Alarm alarm) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Any job under this alarm id is cancelled first, so a trigger time already past leaves
        // no job for that id.
        scheduler.cancel(alarm.getId());
        JobInfo.Builder builder = new JobInfo.Builder(alarm.getId(),
                new ComponentName(context, AlarmService.class));

        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        builder.setRequiresDeviceIdle(false);
        // A persisted job survives a reboot, and JobScheduler requires RECEIVE_BOOT_COMPLETED
        // permission for it.
        builder.setPersisted(true);

        // Delay in milliseconds from now. A trigger 60000 ms after now gives a latency of 60000.
        builder.setMinimumLatency(alarm.getNextTriggerTime() - System.currentTimeMillis());

        DebugLog.debug(TAG, "schedule alarm id = " + alarm.getId() + " with delay = " +
                (alarm.getNextTriggerTime() - System.currentTimeMillis()) + " at " + alarm.getTime() +
                "at alert time =" + alarm.getNextTriggerTime() +
                " with channel id =" + alarm.getStationId());

        // Only jobs whose trigger time is still in the future get scheduled
        if (alarm.getNextTriggerTime() - System.currentTimeMillis() > 0) {
            scheduler.schedule(builder.build());
        }
    }

    /**
     * The id is the alarm id that schedule uses as the job id.
     */
    public static void cancel(Context context, int id) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(id);
    }
}
