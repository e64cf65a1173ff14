/*
 * Launch screen that starts the app's data refreshes and then moves to the next screen. When
 * marketInfoUrl is non-empty it shows a loading panel, starts CookService and waits for its finish
 * broadcast; otherwise it waits delayMillis on a handler. Either path ends in
 * navigateToNextScreen, which opens FeatureActivity or MainActivity once and closes the splash. It
 * also cancels notification id 200 and sets the external-player flag through AppUtils.
 */
package com.zenravan.studio.radio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.service.CookService;
import com.zenravan.studio.radio.ui.feature.FeatureActivity;
import com.zenravan.studio.tvmalaysia.R;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.crypto.BaseActivity;
import app.crypto.AppUtils;

/*
 * our app starter activity
 */

public class SplashActivity extends BaseActivity {
  private static final String TAG = "[JANE_DEBUG]" + SplashActivity.class.getSimpleName();

  private long delayMillis = 2000L;
  /**
   * Guards navigateToNextScreen so repeated broadcasts or a late timer start the next screen only
   * once.
   */
  private boolean hasNavigated = false;

  /**
   * Registered in onCreate only on the broadcast path and unregistered in onDestroy; any matching
   * broadcast moves on.
   */
  private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      navigateToNextScreen();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash_activity);
    ((TextView)findViewById(R.id.tv_description_welcome)).setText("1.3.62");

    String marketInfoUrl = "";

    // This choice decides the wait: the service's finish broadcast on one path, the delayed
    // handler on the other.
    if (!TextUtils.isEmpty(marketInfoUrl)) {
      LinearLayout loadingContainer = findViewById(R.id.loading_container);
      loadingContainer.setVisibility(View.VISIBLE);
      delayMillis = 30000L;
      LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("com.zenravan.studio.tvmalaysia.FETCH_SS_FINISH");
      broadcastManager.registerReceiver(finishReceiver, intentFilter);
      Intent intent = new Intent(this, CookService.class);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // From Android O, background apps must start services as foreground services.
        startForegroundService(intent);
      } else {
        startService(intent);
      }
    } else {
      // Posted to the handler of the main thread's looper, so navigation runs on the UI thread
      // after the delay.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          navigateToNextScreen();
        }
      }, delayMillis);
    }

    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

    int sportNotificationId = 200;
    notificationManager.cancel(sportNotificationId);

    int filmNotificationId = 200;
    notificationManager.cancel(filmNotificationId);

    AppDatabase.refreshStations(this.getApplicationContext(),
        AppDatabase.getInstance(this.getApplication()), false);

    AppDatabase.refreshFootballHighlights(this.getApplicationContext(),
        AppDatabase.getInstance(this.getApplication()), false);

    AppDatabase.refreshFilmTrailers(this.getApplicationContext(),
        AppDatabase.getInstance(this.getApplication()), false);

    AppUtils.setPlayExternalPlayer(this, true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
    // Unregisters finishReceiver from the same LocalBroadcastManager instance it was registered with.
    broadcastManager.unregisterReceiver(finishReceiver);
  }

  /**
   * Opens FeatureActivity when shouldShowNewFeature returns false and MainActivity when it returns
   * true, then finishes so Back does not return to the splash.
   */
  private void navigateToNextScreen() {
    if (hasNavigated) {
      return;
    }
    hasNavigated = true;
    boolean showNewFeature = AppUtils.shouldShowNewFeature(this);
    if (!showNewFeature) {
      Intent intent = new Intent(this, FeatureActivity.class);
      startActivity(intent);
    } else {
      Intent intent = new Intent(this, MainActivity.class);
      startActivity(intent);
    }
    finish();
  }
}
