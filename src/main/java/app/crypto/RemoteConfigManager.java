package app.crypto;

import android.app.Activity;

import com.zenravan.studio.tvmalaysia.R;

import app.crypto.grg;
import app.crypto.grk;
import app.crypto.gyv;
import app.crypto.gyx;

public class RemoteConfigManager {
    /**
     * Defaults come from R.xml.remote_config_defaults, and callback may be null. The listener is
     * tied to the given activity.
     */
    public static void fetchRemoteConfig(final Activity activity, final ConfigCallback callback) {
        final gyv remoteConfig = gyv.a();
        gyx configSettings = new gyx.a()
                .a(false)
                .a();
        remoteConfig.a(configSettings);
        remoteConfig.a(R.xml.remote_config_defaults);

        long cacheExpiration = 3600; // 1 hour in seconds.
        // No caching while the current config settings flag is enabled.
        if (remoteConfig.c().a().a()) {
            cacheExpiration = 0;
        }

        // The expiration is 3600 seconds, or 0 when the flag from c().a().a() is set.
        remoteConfig.a(cacheExpiration).a(activity, new grg<Void>() {
                    @Override
                    public void a(grk<Void> task) {
                        // On success, b() runs before the key is read, and the value is stored
                        // through AppUtils before the callback sees it. On failure nothing is
                        // stored.
                        if (task.b()) {
                            remoteConfig.b();
                            final boolean showAd = remoteConfig.a("malaysia_is_show_ad");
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
