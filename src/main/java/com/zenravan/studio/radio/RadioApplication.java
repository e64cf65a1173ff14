/*
 * Sets up app-wide services when the process starts and builds the ExoPlayer data-source and
 * download setup the rest of the app asks for. Playback factories put a read-only view of the
 * download cache in front of HTTP, and station requests carry extra headers. The storage
 * directory, database provider, download cache and download manager are each created lazily on
 * first use and then reused. Every factory and the download tracker therefore share one cache
 * directory and one database.
 */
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
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

public class RadioApplication extends Application  {
    private static final String LOG_TAG = "[APP_DEBUG]" + RadioApplication.class.getSimpleName();
    /**
     * Set in onCreate from the installed package's flags; it stays false if the package lookup
     * throws.
     */
    public static boolean debuggable;

    private File storageDir;
    private DownloadManager downloadManager;
    private Cache downloadCache;
    private DownloadTracker downloadTracker;
    protected String userAgent;
    private DatabaseProvider databaseProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        // Fixed desktop-browser user agent for every HTTP factory built here; it is assigned
        // before anything else in onCreate, so later factories never see null.
        userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.103 Safari/537.36 OPR/60.0.3255.170";
        InterstitialAdManager.initialize(this);
        Analytics.initialize(this);
        AlarmService.schedulePermanenceJob(getApplicationContext());
        AppUtils.recordFirstLaunch(this);

        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), 0);
            // A nonzero result after masking the flags with FLAG_DEBUGGABLE means the package was
            // built as debuggable.
            debuggable = (0 != (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (PackageManager.NameNotFoundException e) {
            /* debuggable variable will remain false */
        }
    }

    /**
     * Playback factory: content already in the download cache is served from it, and anything else
     * goes through a default data source whose network part carries the station headers. A null
     * station gives plain requests.
     */
    public DataSource.Factory createDataSourceFactory(Station station) {
        return createCacheFactory(new DefaultDataSourceFactory(this,
                createHttpDataSourceFactory(station)), getDownloadCache());
    }

    public HttpDataSource.Factory createHttpDataSourceFactory(Station station) {
        DefaultHttpDataSourceFactory headerFactory=  new DefaultHttpDataSourceFactory(userAgent);
        // The literal comparison is always true, so the Origin and Referer headers depend only on
        // a non-null station. Download setup passes null and gets bare requests with just the user
        // agent.
        if ("com.zenravan.studio.tvmalaysia".equals("com.zenravan.studio.tvmalaysia") && station != null) {
            headerFactory.getDefaultRequestProperties().set("Origin", "https://myklik.rtm.gov.my");
            headerFactory.getDefaultRequestProperties().set("Referer", station.getWebUrl());
            DebugLog.debug(LOG_TAG, " Add Referer: " + station.getWebUrl());
        }
        return headerFactory;
    }

    public boolean isWithExtensions() {
        // Compares two different literals, so it always returns false.
        return "withExtensions".equals("malaysia");
    }

    /**
     * Builds the download manager and tracker on first call, so callers never get a null tracker.
     */
    public DownloadTracker getDownloadTracker() {
        initDownloadManager();
        return downloadTracker;
    }

    /**
     * Synchronized lazy single instance, because SimpleCache locks its folder and refuses a second
     * instance on the same directory. NoOpCacheEvictor never evicts, so downloaded content stays
     * until it is removed explicitly.
     */
    protected synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getStorageDir(), "downloads");
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    /**
     * Legacy action files are merged into the download index before the DownloadManager reads that
     * index, so earlier downloads still show up. The index and the cache share one database
     * provider.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getDatabaseProvider());
            upgradeActionFile("actions", downloadIndex, false /* isTracked */);
            upgradeActionFile("tracked_actions", downloadIndex, /* isTracked= */ true);

            // Downloads write into the shared cache through plain HTTP, with no station headers.
            CacheDataSource.Factory dataSourceFactory = new CacheDataSource.Factory().setCache(
                    getDownloadCache()).setUpstreamDataSourceFactory(createHttpDataSourceFactory(null));
            downloadManager = new DownloadManager(this, downloadIndex,
                    new DefaultDownloaderFactory(dataSourceFactory));
            downloadTracker = new DownloadTracker(this, createDataSourceFactory(null), downloadManager);
        }
    }

    private void upgradeActionFile(String fileName, DefaultDownloadIndex downloadIndex, boolean isTracked) {
        try {
            // IO failures are only logged, so a bad legacy file cannot stop download setup.
            ActionFileUpgradeUtil.upgradeAndDelete(new File(getStorageDir(), fileName),
                    null, downloadIndex, true, isTracked);
        } catch (IOException e) {
            DebugLog.error("[APP_DEBUG]", "Failed to upgrade action file: " + fileName, e);
        }
    }

    /**
     * Not synchronized itself; its first callers run inside the synchronized cache and manager
     * methods.
     */
    private DatabaseProvider getDatabaseProvider() {
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this);
        }
        return databaseProvider;
    }

    private File getStorageDir() {
        if (storageDir == null) {
            // getExternalFilesDir returns null when external storage is unavailable, so internal
            // storage is the fallback. The choice is kept, so all later paths use the same folder.
            storageDir = getExternalFilesDir(null);
            if (storageDir == null) {
                storageDir = getFilesDir();
            }
        }
        return storageDir;
    }

    protected static CacheDataSourceFactory createCacheFactory(DataSource.Factory dataSourceFactory, Cache cache) {

        // A null sink factory makes the cache read-only here: cached downloads are served, but
        // streamed bytes are not stored. FLAG_IGNORE_CACHE_ON_ERROR sends later reads straight
        // upstream after a cache read error.
        return new CacheDataSourceFactory(cache, dataSourceFactory,
                new FileDataSourceFactory(), null, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                null);
    }

}
