/*
 * Wraps a FirebaseAnalytics handle in one static instance. initialize must run before getInstance,
 * which otherwise throws IllegalStateException. logContentSelected then sends a select-content
 * event carrying the given name and a fixed group id.
 */
package app.crypto;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {
    private FirebaseAnalytics firebaseAnalytics;
    public static Analytics instance;

    public Analytics(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public static Analytics getInstance() {
        if (instance == null) {
            throw new IllegalStateException(Analytics.class.getSimpleName() + " is not initialized, call initialize(..) method first.");
        }

        return instance;
    }

    /**
     * Only the first call creates the instance. Later calls, even with another context, leave it
     * unchanged.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new Analytics(context);
        }
    }

    public void logContentSelected(String contentName) {
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("group_id", "com.example.tvmalaysia");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, contentName);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }
}
