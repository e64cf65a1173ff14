/*
 * Shows a web page full screen in a WebView for the URL in the WEB_URL extra, optionally with a
 * banner ad. onCreate reads the extras and uses the URL prefix to decide whether the tap-blocking
 * overlay and the ad apply, then starts loading. LoadingWebViewClient hides the spinner and label
 * once a page finishes. The toolbar menu flips the orientation, and onConfigurationChanged
 * refreshes the menu icon to match. The ad container's visibility and the inherited showAds flag
 * are carried across recreation through the saved-state bundle.
 */
package com.zenravan.studio.radio.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.zenravan.studio.tvmalaysia.R;

import app.crypto.BaseActivity;
import app.crypto.InterstitialAdManager;
import com.google.android.gms.ads.AdListener;
import androidx.core.content.ContextCompat;
import java.util.Objects;

public class WPlayerActivity extends BaseActivity implements View.OnClickListener {


    private WebView webView;
    private ProgressBar progressBar;
    private TextView loadingText;
    /**
     * Overlay view. For non-YouTube pages it gets this activity as click listener so its taps are
     * consumed; for YouTube pages it is removed from the layout.
     */
    private View preventShareView;

    /**
     * Looked up only after a non-empty URL is known, so it stays null if the activity finishes
     * early, which the saved-state methods check for.
     */
    private FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes come before setContentView, because requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.player_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        preventShareView = findViewById(R.id.view_prevent_share);
        loadingText = findViewById(R.id.tvLoading);
        progressBar = findViewById(R.id.exo_progress_bar);
        webView = findViewById(R.id.web_view);
        webView.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Objects.toString turns a missing extra into an empty string, so the prefix checks never
        // see null and the emptiness check below can finish the activity.
        String url = Objects.toString(getIntent().getStringExtra("WEB_URL"), "");
        if (!url.startsWith("https://www.youtube.com")) {
            preventShareView.setOnClickListener(this);
        } else {
            preventShareView.setVisibility(View.GONE);
        }
        // The current showAds is only the default when the extra is absent. A YouTube URL always
        // turns the ad off here.
        showAds = getIntent().getBooleanExtra("IS_SHOW_ADMOB", showAds) && !url.startsWith("https://www.youtube.com");

        // An empty URL finishes at once; the return keeps the ad setup from running on a closing
        // activity.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        } else {
            webView.loadUrl(url);
            // The client keeps every navigation inside this WebView and hides the loading views
            // when a page finishes.
            webView.setWebViewClient(new LoadingWebViewClient(progressBar, loadingText));
        }
        adContainer = findViewById(R.id.adMobView);
        // The container is made visible only from onAdLoaded, not when the request is sent.
        if (showAds && adContainer != null) {
            AdView adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(InterstitialAdManager.buildAdRequest());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adContainer.setVisibility(View.VISIBLE);
                }
            });
            TextView closeButton = findViewById(R.id.tv_close_ad);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing showAds with the container set to GONE means the saved state reads as
                    // "no ad" after recreation.
                    showAds = false;
                    adContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Swallows taps on the overlay so they don't reach the page
    }

    /**
     * Inner client that holds its own references to the loading views instead of reading the
     * activity fields.
     */
    class LoadingWebViewClient extends WebViewClient {

        private ProgressBar loadingProgress;
        private TextView loadingLabel;

        private LoadingWebViewClient(ProgressBar progressBar, TextView loadingLabel) {
            loadingProgress = progressBar;
            this.loadingLabel = loadingLabel;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation, including links to other hosts, is loaded here instead of being
            // handed to another app.
            view.loadUrl(url);
            // then it is not handled by default action
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // The null checks let the client be built without loading views. INVISIBLE keeps their
            // layout space.
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.INVISIBLE);
            }
            if (loadingLabel != null) {
                loadingLabel.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs only for configuration changes the activity handles itself instead of being recreated.
     * The WebView is reset to fill its parent, and invalidateOptionsMenu makes onCreateOptionsMenu
     * run again so the fullscreen icon matches the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        webView.setLayoutParams(layoutParams);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.play_menu, menu);
        // Landscape gets the exit icon; any other orientation gets the enter icon.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        menu.findItem(R.id.full_screen_menu_item).
                setIcon(ContextCompat.getDrawable(this, isLandscape ?
                        R.drawable.exo_controls_fullscreen_exit : R.drawable.exo_controls_fullscreen_enter));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.full_screen_menu_item) {
            // Locks to the opposite of the current orientation: landscape goes to portrait,
            // anything else goes to landscape. After the first tap the orientation stays locked
            // and no longer follows the sensor.
            setRequestedOrientation(
                    (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the container visibility is saved; showAds is rebuilt from it on restore.
        if (adContainer != null) {
            outState.putInt("KEY_AD_VISIBILITY", adContainer.getVisibility());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so this overrides the showAds value that
        // onCreate derived from the intent extras.
        if (adContainer != null) {
            // Any saved value other than GONE (VISIBLE or INVISIBLE) turns showAds back on. A missing
            // key reads as 0, which equals View.VISIBLE.
            showAds = savedInstanceState.getInt("KEY_AD_VISIBILITY") != View.GONE;
            // The same int goes straight back to setVisibility, so a saved GONE keeps the banner
            // hidden after recreation.
            adContainer.setVisibility(savedInstanceState.getInt("KEY_AD_VISIBILITY"));
        }
    }
}
