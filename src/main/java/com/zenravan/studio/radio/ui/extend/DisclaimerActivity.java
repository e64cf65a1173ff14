/*
 * Shows a disclaimer in front of a stream URL and, on confirmation, forwards to the matching
 * player or to the system's view handler. onCreate fills the disclaimer texts with the app name
 * and shows the URL without its scheme. It enables the continue button either when the large
 * banner loads or after a three-second delay. The continue handler reuses the incoming intent, so
 * its extras reach the player unchanged, and then finishes this screen.
 */
package com.zenravan.studio.radio.ui.extend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.zenravan.studio.radio.ui.WPlayerActivity;
import com.zenravan.studio.radio.ui.YoutubePlayerActivity;
import com.zenravan.studio.tvmalaysia.R;

import app.crypto.AppUtils;
import app.crypto.BaseActivity;
import app.crypto.InterstitialAdManager;
import com.google.android.gms.ads.AdListener;

public class DisclaimerActivity extends BaseActivity {

    /**
     * Shared by the delayed enable and adListener; whichever path enables it first is enough.
     */
    TextView goToVideoButton;
    Intent launchIntent;
    AdView adView;
    AdView smallAdView;

    /**
     * Attached only to the large banner. The small banner has no listener and does not affect the
     * button.
     */
    AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (goToVideoButton != null) {
                goToVideoButton.setEnabled(true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchIntent = getIntent();
        setContentView(R.layout.disclaimer_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        String appName = getString(R.string.app_name);
        TextView tvDisclaimer1 = findViewById(R.id.tv_disclaimer1);
        tvDisclaimer1.setText(String.format(getString(R.string.disclaimer_description1), appName));
        TextView tvDisclaimer2 = findViewById(R.id.tv_disclaimer2);
        tvDisclaimer2.setText(String.format(getString(R.string.disclaimer_description2), appName));
        TextView tvDisclaimer3 = findViewById(R.id.tv_disclaimer3);
        tvDisclaimer3.setText(String.format(getString(R.string.disclaimer_description3), appName));
        goToVideoButton = findViewById(R.id.btn_go_to_video);
        // Fallback enable after 3000 ms, so the button also becomes usable when no ad loads, or
        // when showAds is false and no ad was requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (goToVideoButton != null && !goToVideoButton.isActivated()) {
                    goToVideoButton.setEnabled(true);
                }
            }
        }, 3000);
        goToVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // External mode opens WEB_URL with ACTION_VIEW and leaves the choice of app to the
                // system.
                if (launchIntent.getBooleanExtra("IS_EXTERNAL_BROWSER", false)) {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse(DisclaimerActivity.this.launchIntent.getStringExtra("WEB_URL")));
                    startActivity(viewIntent);
                } else {
                    // YouTube URLs go to YoutubePlayerActivity, which extracts a video id; every
                    // other URL goes to the WebView player. Retargeting the original intent keeps
                    // WEB_URL and IS_SHOW_ADMOB for the player.
                    if (DisclaimerActivity.this.launchIntent.getStringExtra("WEB_URL").startsWith("https://www.youtube.com")) {
                        DisclaimerActivity.this.launchIntent.setClassName("com.zenravan.studio.tvmalaysia",
                                YoutubePlayerActivity.class.getName());
                    } else {
                        DisclaimerActivity.this.launchIntent.setClassName("com.zenravan.studio.tvmalaysia",
                                WPlayerActivity.class.getName());
                    }
                    startActivity(DisclaimerActivity.this.launchIntent);
                }
                // Both branches finish this screen, so Back from the player does not return here.
                finish();
            }
        });

        TextView readFullDisclaimer = findViewById(R.id.tv_disclaimer_read_full);
        readFullDisclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openWebPlayer(DisclaimerActivity.this, "https://app-notice.example/notice.html",
                        false);
            }
        });

        if (launchIntent != null) {
            String url = launchIntent.getStringExtra("WEB_URL");
            // replace removes every occurrence of each scheme prefix, which leaves the host and
            // path for the host_at text.
            if (url != null && !TextUtils.isEmpty(url)) {
                TextView tvHost = findViewById(R.id.tv_host);
                url = url.replace("https://", "");
                url = url.replace("http://", "");
                tvHost.setText(String.format(getString(R.string.host_at), url));
            }
        }

        // Both banners are requested only when showAds is set; otherwise adView and smallAdView stay
        // null.
        if (showAds) {
            adView = findViewById(R.id.adView);
            adView.loadAd(InterstitialAdManager.buildAdRequest());
            adView.setAdListener(adListener);
            smallAdView = findViewById(R.id.adViewSmallBanner);
            smallAdView.loadAd(InterstitialAdManager.buildAdRequest());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return false;
    }
}
