/*
 * Reacts to any broadcast it receives by starting UpdateAlertAlarmTimeService, which recomputes
 * every stored alarm; the action is only logged.
 */
package com.zenravan.studio.radio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.crypto.DebugLog;

public class TimeChangeReceiver extends BroadcastReceiver {

    private static final String debugTag = "[ANNA_DEBUG]" + TimeChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        DebugLog.debug(debugTag, "action = " + intent.getAction());

        Intent updateAlertAlarm = new Intent(context, UpdateAlertAlarmTimeService.class);
        // From Android 8.0 a background app must use startForegroundService, and the service then
        // has to call startForeground promptly, which it does in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(updateAlertAlarm);
        } else
            context.startService(updateAlertAlarm);
    }
}
