/*
 * Tests the launcher SplashActivity. On start it shows the version text, cancels notification 200
 * and turns the external-player preference on. After exactly 2000 ms it opens the intro on a fresh
 * install, or MainActivity once the new-feature flag is set, and it finishes. Its data downloads
 * are checked by the paths that reach DataServer.
 */
package com.zenravan.studio.radio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import app.crypto.AppUtils;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.RadioApplication;
import com.zenravan.studio.radio.ui.feature.FeatureActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.DataServer;

public class SplashActivityTest extends AppTest {
  @Test
  public void launcherShowsVersionThenOpensIntroOnFreshInstall() {
    Context app = RuntimeEnvironment.getApplication();
    assertEquals(RadioApplication.class, app.getClass());
    NotificationManager notifications = app.getSystemService(NotificationManager.class);
    // A notification is posted under id 200 so the test can check that the splash cancels it.
    notifications.notify(200, new NotificationCompat.Builder(app, "sport_channel_id").setContentTitle("Super League").build());
    // Clearing the preference first shows that the splash itself turns it on.
    AppUtils.setPlayExternalPlayer(app, false);
    // Clearing recorded requests means the non-null checks below prove that this start made those
    // requests.
    DataServer.lastRequestHeaders.clear();

    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    assertEquals("1.3.62", ((TextView) splash.findViewById(R.id.tv_description_welcome)).getText().toString());
    assertNull(shadowOf(notifications).getNotification(200));
    assertTrue(AppUtils.isPlayExternalPlayer(app));

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(FeatureActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());

    // Extra settling gives the background downloads time to reach the data server.
    settle(1500);
    assertNotNull(DataServer.lastRequestHeaders.get("/tvmalaysia_temp.json"));
    assertNotNull(DataServer.lastRequestHeaders.get("/General/football_highlights.json"));
    assertNotNull(DataServer.lastRequestHeaders.get("/General/trailers.json"));
  }

  @Test
  public void opensMainScreenOnceTheIntroWasDone() {
    // Marks the intro as already seen.
    AppUtils.setShowNewFeature(RuntimeEnvironment.getApplication(), true);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    // Idling 1900 ms and then 100 more pins the delay: nothing is started at 1900 ms, and
    // MainActivity is started at 2000 ms.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
    assertNull(shadowOf(splash).getNextStartedActivity());
    assertFalse(splash.isFinishing());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
  }
}
