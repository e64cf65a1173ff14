/*
 * Checks what the application sets up when it starts: an interstitial already loading with the
 * configured ad unit, the analytics singleton, a pending job with id 9999 that runs AlarmService,
 * and a stored first-launch time. Then it checks that a second onCreate on a debuggable build sets
 * the debuggable flag but keeps that first-launch time.
 */
package com.zenravan.studio.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.pm.ApplicationInfo;

import app.crypto.Analytics;
import app.crypto.AppUtils;
import app.crypto.InterstitialAdManager;

import com.google.android.gms.ads.InterstitialAd;
import com.zenravan.studio.radio.service.AlarmService;
import com.zenravan.studio.tvmalaysia.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RadioApplicationTest extends AppTest {
  @Test
  public void startUpPreparesAdsAnalyticsTheDailyJobAndTheFirstLaunchTime() throws Exception {
    RadioApplication app = (RadioApplication) RuntimeEnvironment.getApplication();
    Field field = InterstitialAdManager.class.getDeclaredField("interstitialAd");
    field.setAccessible(true);
    InterstitialAd ad = (InterstitialAd) field.get(InterstitialAdManager.getInstance());
    assertEquals(app.getString(R.string.INTERSTITIAL), ad.getAdUnitId());
    assertTrue(ad.isLoading());
    // Only has to return without throwing.
    Analytics.getInstance();
    JobInfo daily = app.getSystemService(JobScheduler.class).getPendingJob(9999);
    assertEquals(AlarmService.class.getName(), daily.getService().getClassName());
    long firstLaunch = AppUtils.getLongPref(app, "INIT_APP");
    assertTrue(firstLaunch > 0 && firstLaunch <= System.currentTimeMillis());
    assertFalse(RadioApplication.debuggable);

    // A later process start of a debuggable build keeps the first launch time and reads the flag.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    try {
      app.onCreate();
      assertTrue(RadioApplication.debuggable);
      assertEquals(firstLaunch, AppUtils.getLongPref(app, "INIT_APP"));
    } finally {
      // The flag is static, so it is reset for later tests in the same process.
      RadioApplication.debuggable = false;
    }
  }
}
