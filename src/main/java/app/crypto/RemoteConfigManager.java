package app.crypto;

import android.app.Activity;

import com.zenravan.studio.tvmalaysia.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {
    /**
     * Defaults come from R.xml.remote_config_defaults, and callback may be null. The listener is
     * tied to the given activity.
     */
    public static void fetchRemoteConfig(final Activity activity, final ConfigCallback callback) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        long cacheExpiration = 3600; // 1 hour in seconds.
        // No caching while the current config settings flag is enabled.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        // The expiration is 3600 seconds, or 0 when the flag from getInfo().getConfigSettings().isDeveloperModeEnabled() is set.
        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // On success, activateFetched() runs before the key is read, and the value is stored
                        // through AppUtils before the callback sees it. On failure nothing is
                        // stored.
                        if (task.isSuccessful()) {
                            remoteConfig.activateFetched();
                            final boolean showAd = remoteConfig.getBoolean("malaysia_is_show_ad");
                            AppUtils.setShowAdmob(activity.getApplicationContext(), showAd);
                            if (callback != null) {
                                callback.onSuccess(showAd);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }
                });
    }

    public interface ConfigCallback {
        void onSuccess(boolean isShowAd);

        void onFailure();
    }
}
