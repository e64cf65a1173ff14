package com.zenravan.studio.radio.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.RadioApplication;
import com.zenravan.studio.radio.ui.feature.FeatureActivity;
import com.zenravan.studio.tvmalaysia.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTest {
  @Test
  public void launcherShowsVersionThenOpensIntroOnFreshInstall() {
    assertEquals(RadioApplication.class, RuntimeEnvironment.getApplication().getClass());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    assertEquals("1.3.62", ((TextView) splash.findViewById(R.id.tv_description_welcome)).getText().toString());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(FeatureActivity.class.getName(), next.getComponent().getClassName());
  }
}
