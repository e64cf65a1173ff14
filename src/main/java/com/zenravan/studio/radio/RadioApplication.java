package com.zenravan.studio.radio;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.radio.service.AlarmService;

import java.io.File;
import java.io.IOException;

import app.crypto.Analytics;
import app.crypto.AppUtils;
import app.crypto.DebugLog;
import app.crypto.DownloadTracker;
import app.crypto.InterstitialAdManager;
import app.crypto.aah;
import app.crypto.aai;
import app.crypto.agd;
import app.crypto.age;
import app.crypto.agf;
import app.crypto.agj;
import app.crypto.agm;
import app.crypto.ank;
import app.crypto.anq;
import app.crypto.ans;
import app.crypto.anv;
import app.crypto.aog;
import app.crypto.aos;
import app.crypto.aot;

/**
 * Application subclass that builds the download cache, the database provider and the download
 * tracker lazily, once per process.
 */
public class RadioApplication extends Application  {
    private static final String LOG_TAG = "[APP_DEBUG]" + RadioApplication.class.getSimpleName();
    public static boolean debuggable;

    private File storageDir;
    private agj actionManager;
    private Cache downloadCache;
    private DownloadTracker playerManager;
    protected String userAgent;
    private aah databaseProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        // Desktop browser user agent passed to every HTTP data source factory built in
        // createHttpDataSourceFactory.
        userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.103 Safari/537.36 OPR/60.0.3255.170";
        InterstitialAdManager.init(this);
        Analytics.initialize2(this);
        AlarmService.schedulePermanenceJob(getApplicationContext());
        AppUtils.recordFirstLaunch(this);

        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), 0);
            // The flag stays false until onCreate has run, and it also stays false if the package
            // lookup fails.
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
            /* debuggable variable will remain false */
        }
    }

    /**
     * Wraps this station's HTTP factory in the shared download cache. A null station gives plain
     * requests with no Origin or Referer header.
     */
    public ank.a createMediaSourceFactory(Station station) {
        return createCacheFactory(new anq(this,
                createHttpDataSourceFactory(station)), getDownloadCache());
    }

    public HttpDataSource.b createHttpDataSourceFactory(Station station) {
        ans headerFactory=  new ans(userAgent);
        // With a station, each request carries an Origin header and a Referer set to the station's
        // web URL.
        if ("com.zenravan.studio.tvmalaysia".equals("com.zenravan.studio.tvmalaysia") && station != null) {
            headerFactory.b().a("Origin", "https://myklik.rtm.gov.my");
            headerFactory.b().a("Referer", station.getWebUrl());
            DebugLog.debug(LOG_TAG, " Add Referer: " + station.getWebUrl());
        }
        return headerFactory;
    }

    public boolean isWithExtensions() {
        return "withExtensions".equals("malaysia");
    }

    public DownloadTracker getPlayerManager() {
        initPlayer();
        return playerManager;
    }

    /**
     * Synchronized so that every caller shares one cache instance over the "downloads" folder.
     */
    protected synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getStorageDir(), "downloads");
            downloadCache = new aot(downloadContentDirectory, new aos(), getDatabaseProvider());
        }
        return downloadCache;
    }

    /**
     * Builds the store, manager and tracker together on first use. After that they stay set for
     * the life of the process.
     */
    private synchronized void initPlayer() {
        if (actionManager == null) {
            age actionStore = new age(getDatabaseProvider());
            // Both files go through the same store before the manager is built from it. A failure
            // is only logged, so startup continues.
            upgradeActionFile("actions", actionStore, false /* isTracked */);
            upgradeActionFile("tracked_actions", actionStore, /* isTracked= */ true);

            agm dataSourceFactory = new agm(
                    getDownloadCache(), createHttpDataSourceFactory(null));
            actionManager = new agj(this, actionStore,
                    new agf(dataSourceFactory));
            playerManager = new DownloadTracker(this, createMediaSourceFactory(null), actionManager);
        }
    }

    private void upgradeActionFile(String fileName, age actionStore, boolean isTracked) {
        try {
            agd.a(new File(getStorageDir(), fileName),
                    null, actionStore, true, isTracked);
        } catch (IOException e) {
            DebugLog.error("[APP_DEBUG]", "Failed to upgrade action file: " + fileName, e);
        }
    }

    /**
     * Not synchronized itself, but both callers hold the application's lock.
     */
    private aah getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new aai(this);
        }
        return databaseProvider;
    }

    private File getStorageDir() {
        if (storageDir == null) {
            // This is null when shared storage is unavailable, and the internal files dir is used
            // instead. The first choice is kept for the process.
            storageDir = getExternalFilesDir(null);
            if (storageDir == null) {
                storageDir = getFilesDir();
            }
        }
        return storageDir;
    }

    protected static aog createCacheFactory(ank.a dataSourceFactory, Cache cache) {

        return new aog(cache, dataSourceFactory,
                new anv(), null, 2,
                null);
    }

}
