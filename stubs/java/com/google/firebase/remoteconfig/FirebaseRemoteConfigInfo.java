// Stand-in for the Firebase Remote Config SDK (pre-20 API), which no registry here serves: only the members this
// app calls.
package com.google.firebase.remoteconfig;

/**
 * Carries only the settings; the real class also reports the last fetch time and fetch status.
 */
public class FirebaseRemoteConfigInfo {

    private final FirebaseRemoteConfigSettings configSettings;

    FirebaseRemoteConfigInfo(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
