/*
 * Starts CookService and walks its WebView through a page load by calling the WebView client's
 * callbacks by hand. The service must go to the foreground with notification 110 and load an empty
 * address with JavaScript on. If the page has started but not finished after seven seconds, it
 * must reload once. Once the page finishes, it must send FETCH_SS_FINISH through
 * LocalBroadcastManager and stop itself.
 */
package com.zenravan.studio.radio.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenravan.studio.radio.AppTest;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CookServiceTest extends AppTest {
  @Test
  public void startedItShowsNotificationLoadsPageThenBroadcastsFinishAndStops() throws Exception {
    List<String> received = new ArrayList<>();
    // The receiver is registered before the service starts so the finish broadcast cannot be
    // missed; it records each action it gets.
    LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        received.add(intent.getAction());
      }
    }, new IntentFilter("com.zenravan.studio.tvmalaysia.FETCH_SS_FINISH"));

    CookService service = Robolectric.buildService(CookService.class).create().startCommand(0, 1).get();
    assertEquals(110, shadowOf(service).getLastForegroundNotificationId());
    Notification notification = shadowOf(service).getLastForegroundNotification();
    assertEquals("Live TV and Radio", notification.extras.getString(Notification.EXTRA_TITLE));
    assertNotNull(notification.getSmallIcon()); // a device rejects a foreground notification without one

    // webView is private, so reflection reaches the instance the service created.
    Field field = CookService.class.getDeclaredField("webView");
    field.setAccessible(true);
    WebView webView = (WebView) field.get(service);
    assertTrue(webView.getSettings().getJavaScriptEnabled());
    // The client callbacks below are invoked with this same empty address.
    assertEquals("", shadowOf(webView).getLastLoadedUrl());
    WebViewClient client = shadowOf(webView).getWebViewClient();
    client.onPageStarted(webView, "", null);
    // Seven seconds after the page started with no finish, the service has reloaded exactly once
    // and is still running.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    assertEquals(1, shadowOf(webView).getReloadInvocations());
    assertFalse(shadowOf(service).isStoppedBySelf());

    client.onPageFinished(webView, "");
    // LocalBroadcastManager delivers on the main looper, so the looper must be idled before the
    // receiver's list is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("com.zenravan.studio.tvmalaysia.FETCH_SS_FINISH"), received);
    assertTrue(shadowOf(service).isStoppedBySelf());
  }
}
