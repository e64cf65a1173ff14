// Stand-in for the Firebase Remote Config SDK (pre-20 API), which no registry here serves: only the members this
// app calls. No config server can be had, so values come from the defaults resource and a fetch brings nothing new.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        configSettings = settings;
    }

    public void setDefaults(int resourceId) {
        Map<String, String> values = new HashMap<>();
        try {
            XmlResourceParser parser = currentApplication().getResources().getXml(resourceId);
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key.trim(), value == null ? "" : value.trim());
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
            parser.close();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read remote config defaults " + resourceId, e);
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(values);
        }
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(configSettings);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        // Completes at once and ignores the cache expiration, where the real SDK goes to the
        // network.
        return Tasks.forResult(null);
    }

    /**
     * Always false, since nothing is fetched; the real method returns true when it activates
     * fetched values.
     */
    public boolean activateFetched() {
        return false;
    }

    public boolean getBoolean(String key) {
        synchronized (defaults) {
            // Only "true", in any case, reads as true here; the real SDK also takes values such as
            // "1", "yes" and "on".
            return Boolean.parseBoolean(defaults.get(key));
        }
    }

    // The process's Application (set by the framework, and by Robolectric in tests); ActivityThread is hidden API.
    private static Context currentApplication() throws Exception {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
