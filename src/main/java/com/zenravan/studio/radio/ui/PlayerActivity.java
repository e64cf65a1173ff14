/*
 * Plays one or more media URIs from the launching intent in an ExoPlayer view, with optional DRM,
 * optional IMA ads and a banner ad with the station logo. initializePlayer reads the intent,
 * builds the track selector, the player and the media sources (through buildMediaSource and, when
 * an ad tag is given, maybeWrapWithAds), then seeks to any saved start position and prepares. The
 * lifecycle methods create and release the player in pairs chosen by SDK level. releasePlayer and
 * onSaveInstanceState copy the player's position and track parameters into fields that onCreate
 * restores and the next initializePlayer reuses. PlayerEventListener drives the loading indicator
 * and toolbar and recovers from some playback errors.
 */
package com.zenravan.studio.radio.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.gms.ads.AdView;
import com.zenravan.studio.radio.RadioApplication;
import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.tvmalaysia.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import androidx.core.content.ContextCompat;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.crypto.InterstitialAdManager;
import app.crypto.BaseActivity;
import app.crypto.DebugLog;
import app.crypto.AppUtils;

/**
 * An activity that plays media using {@link SimpleExoPlayer}.
 */
public class PlayerActivity extends BaseActivity
    implements PlayerControlView.VisibilityListener, PlaybackPreparer {
  private static final String TAG = "[JANE_DEBUG]" + PlayerActivity.class.getSimpleName();
  /**
   * One cookie store for the whole class, installed as the process-wide default handler in
   * onCreate so HTTP loads share cookies across activity instances; ACCEPT_ORIGINAL_SERVER keeps
   * only cookies from the server that set them.
   */
  private static final CookieManager cookieManager;
  static {
    cookieManager = new CookieManager();
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  private PlayerView playerView;

  /**
   * Null whenever no player is live; initializePlayer builds a new one only in that case and
   * otherwise just seeks and prepares the existing one.
   */
  private SimpleExoPlayer player;

  /**
   * Read from the IS_RADIO_PLAYER extra; selects the portrait ad view and station logo in
   * updateAdLayout and disables the controller's auto-hide timeout.
   */
  boolean isRadioPlayer;

  /**
   * Built once in onCreate from the station and shared by every media source factory in
   * buildMediaSource, including ad media.
   */
  private DataSource.Factory dataSourceFactory;
  /**
   * The source last prepared, possibly a ConcatenatingMediaSource or an AdsMediaSource wrapper;
   * onPlayerError removes failing entries from it when it is concatenating.
   */
  private MediaSource mediaSource;
  private DefaultTrackSelector trackSelector;
  /**
   * Outlives the player: copied from the track selector on release and on save, and applied to
   * each new DefaultTrackSelector so track choices survive restarts.
   */
  private DefaultTrackSelector.Parameters trackSelectorParameters;
  /**
   * Compared by reference in onTracksChanged so the unsupported-track toasts appear once per new
   * track group array rather than on every callback.
   */
  private TrackGroupArray lastSeenTrackGroupArray;

  /**
   * Start state for the next prepare: clearStartPosition sets autoPlay true with an unset window,
   * and updateStartPosition copies it from the live player.
   */
  private boolean autoPlay;
  private int windowIndex;
  private long positionMs;

  // For ad playback only.

  private AdsLoader adsLoader;
  /**
   * The ad tag the current adsLoader was built for; a different tag in the intent forces the
   * loader to be released and rebuilt.
   */
  private Uri adTagUri;

  // Activity lifecycle

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Lets the player show over the lock screen, wake the display and keep it on during playback.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Window features must be requested before content is set, so this comes ahead of
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    String sphericalStereoMode = getIntent().getStringExtra("spherical_stereo_mode");
    if (sphericalStereoMode != null) {
      // The theme has to be set before super.onCreate inflates anything for it to apply to the
      // layout.
      setTheme(R.style.PlayerTheme_Spherical);
    }
    super.onCreate(savedInstanceState);
    // Kept for Glide in updateAdLayout, which runs again on configuration changes.
    this.context = this;

    if (CookieHandler.getDefault() != cookieManager) {
      CookieHandler.setDefault(cookieManager);
    }

    // station and isRadioPlayer must be read before updateAdLayout and createDataSourceFactory,
    // which both use them.
    station = (Station) getIntent().getSerializableExtra("EXT_STATION_OBJECT");
    isRadioPlayer = getIntent().getBooleanExtra("IS_RADIO_PLAYER", false);

    setContentView(R.layout.player_activity);
    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    adContainer = findViewById(R.id.adMobView);
    // Needs adContainer, station and isRadioPlayer already set; the logo URL comes from station.
    updateAdLayout();
    loadingText = findViewById(R.id.tvLoading);

    errorMessageProvider = new PlayerErrorMessageProvider();
    // Must exist before initializePlayer runs in onStart or onResume, because buildMediaSource
    // uses it.
    dataSourceFactory = createDataSourceFactory(station);

    playerView = findViewById(R.id.player_view);
    playerView.setVisibility(View.VISIBLE);
    if (isRadioPlayer) {
      playerView.setControllerShowTimeoutMs(0);
    }
    // Makes onVisibilityChange hide and show the toolbar together with the playback controls.
    playerView.setControllerVisibilityListener(this);
    playerView.setErrorMessageProvider(errorMessageProvider);
    playerView.requestFocus();
    TextView errorMessageView = findViewById(R.id.exo_error_message);
    if (null != errorMessageView) {
      errorMessageView.setTextAppearance(R.style.Player_error_text_style);
    }
    // Accepted values are "mono", "top_bottom" and "left_right". Any other value shows an error
    // and closes the activity.
    if (sphericalStereoMode != null) {
      int stereoMode;
      if ("mono".equals(sphericalStereoMode)) {
        stereoMode = C.STEREO_MODE_MONO;
      } else if ("top_bottom".equals(sphericalStereoMode)) {
        stereoMode = C.STEREO_MODE_TOP_BOTTOM;
      } else if ("left_right".equals(sphericalStereoMode)) {
        stereoMode = C.STEREO_MODE_LEFT_RIGHT;
      } else {
        showToastResource(R.string.error_unrecognized_stereo_mode);
        finish();
        return;
      }
      ((SphericalGLSurfaceView) playerView.getVideoSurfaceView()).setDefaultStereoMode(stereoMode);
    }

    // A restored instance resumes with its saved track parameters, play state and position; a
    // fresh start uses default parameters and an unset position, so playback begins at the default
    // position and plays at once.
    if (savedInstanceState != null) {
      trackSelectorParameters = savedInstanceState.getParcelable("track_selector_parameters");
      autoPlay = savedInstanceState.getBoolean("auto_play");
      windowIndex = savedInstanceState.getInt("window");
      positionMs = savedInstanceState.getLong("position");
    } else {
      trackSelectorParameters = new DefaultTrackSelector.ParametersBuilder(this).build();
      clearStartPosition();
    }

    progressBar = findViewById(R.id.exo_progress_bar);
  }

  /**
   * Runs only while showAds is set and the ad container exists. The old ad view is hidden first
   * because a new orientation may select a different view. In portrait, the radio player uses the
   * large ad view and also shows the station logo. This also runs again on configuration changes.
   */
  private void updateAdLayout() {
    if (showAds && adContainer != null) {
      if (adView != null) {
        adView.setVisibility(View.GONE);
      }
      if (isRadioPlayer) {
        // Portrait uses adViewLarge and landscape uses adView, so rotating switches which banner
        // is loaded.
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
          adView = findViewById(R.id.adViewLarge);
        } else {
          adView = findViewById(R.id.adView);
        }
        RectangleImageView imageView = findViewById(R.id.img_radio_station_logo);
        imageView.setVisibility(View.VISIBLE);
        // Loads the station image with all corners rounded by 25 dp converted to pixels, with no
        // margin.
        Glide.with(context)
            .load(station.getStationImageUrl())
            .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(
                AppUtils.dpToPixels(context, 25), 0, RoundedCornersTransformation.CornerType.ALL)))
            .into(imageView);
      } else {
        adView = findViewById(R.id.adView);
      }
      adView.setVisibility(View.VISIBLE);
      adView.loadAd(InterstitialAdManager.buildAdRequest());
      adView.setAdListener(new AdListener() {
        @Override
        public void onAdLoaded() {
          super.onAdLoaded();
          // The ad can finish loading after the user closed the container, so showAds is checked
          // again before it is revealed.
          if (showAds) {
            adContainer.setVisibility(View.VISIBLE);
          }
        }

        @Override
        public void onAdFailedToLoad(int i) {
          super.onAdFailedToLoad(i);
          DebugLog.debug(TAG, "onAdFailedToLoad");
        }
      });
      TextView closeAdTextView = findViewById(R.id.tv_close_ad);
      closeAdTextView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Clearing showAds stops later updateAdLayout calls from showing ads again.
          showAds = false;
          adContainer.setVisibility(View.GONE);
        }
      });
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    // Only tears down and swaps the intent; the next onStart or onResume calls initializePlayer,
    // which reads the new intent from an unset start position.
    releasePlayer();
    releaseAdsLoader();
    clearStartPosition();
    setIntent(intent);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Picks the ad view for the new orientation and rebuilds the menu so the fullscreen icon
    // matches.
    updateAdLayout();
    invalidateOptionsMenu();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    // Inflate the menu; this adds items to the action bar if it is present.
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.play_menu, menu);
    // In landscape the item shows the exit icon and in portrait the enter icon, matching what
    // onOptionsItemSelected will switch to.
    int orientation = this.getResources().getConfiguration().orientation;
    Drawable icon = ContextCompat.getDrawable(this,
        orientation == Configuration.ORIENTATION_LANDSCAPE ? R.drawable.exo_controls_fullscreen_exit : R.drawable.exo_controls_fullscreen_enter);
    menu.findItem(R.id.full_screen_menu_item).setIcon(icon);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.full_screen_menu_item) {
      int orientation = this.getResources().getConfiguration().orientation;
      // Forces the opposite orientation, for example landscape to portrait.
      setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
          : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onStart() {
    super.onStart();
    // When Util.SDK_INT is above 23, the player lives from onStart to onStop. Otherwise it lives from
    // onResume to onPause. The checks in onPause and onStop must match this split.
    if (Util.SDK_INT > 23) {
      initializePlayer();
      if (playerView != null) {
        playerView.onResume();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // On newer SDKs this still initializes when onStart left the player null, for example after
    // initializePlayer returned early.
    if (Util.SDK_INT <= 23 || player == null) {
      initializePlayer();
      if (playerView != null) {
        playerView.onResume();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (Util.SDK_INT <= 23) {
      if (playerView != null) {
        playerView.onPause();
      }
      releasePlayer();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (Util.SDK_INT > 23) {
      if (playerView != null) {
        playerView.onPause();
      }
      releasePlayer();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    releaseAdsLoader();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    // An empty result array (an interrupted request) is ignored; only the first result decides
    // between starting playback and closing.
    if (grantResults.length == 0) {
      return;
    }
    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      initializePlayer();
    } else {
      showToastResource(R.string.storage_permission_denied);
      finish();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The player may still be live here, so its parameters and position are copied into the fields
    // before they are written out.
    updateTrackSelectorParameters();
    updateStartPosition();
    outState.putParcelable("track_selector_parameters", trackSelectorParameters);
    outState.putBoolean("auto_play", autoPlay);
    outState.putInt("window", windowIndex);
    outState.putLong("position", positionMs);
    if (adContainer != null) {
      // Stores whether the ad container was shown so onRestoreInstanceState can restore it and
      // showAds.
      outState.putInt("key_ad_visibility", adContainer.getVisibility());
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    if (adContainer != null) {
      // showAds is rebuilt from the saved container visibility so later updateAdLayout calls match
      // what was on screen.
      showAds = (savedInstanceState.getInt("key_ad_visibility") != View.GONE);
      adContainer.setVisibility(savedInstanceState.getInt("key_ad_visibility"));
    }
  }

  // Activity input

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Key events go to the player view first, so media and navigation keys reach the controls
    // before the activity.
    return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
  }

  @Override
  public void preparePlayback() {
    // Called by the player view's retry action. The player already exists, so initializePlayer
    // skips the build and only seeks to any saved position and prepares again.
    initializePlayer();
  }

  // PlayerControlView.VisibilityListener implementation

  @Override
  public void onVisibilityChange(int visibility) {
    // The toolbar gets the same visibility value as the controller, so both appear and hide
    // together.
    toolbar.setVisibility(visibility);
  }

  // Internal methods

  private void initializePlayer() {
    if (player == null) {
      Intent intent = getIntent();

      String action = intent.getAction();
      Uri[] uris;
      String[] extensions;
      // Only the two VIEW actions are handled: one URI with one optional extension, or a URI list
      // with an optional parallel extension list. Any other action closes the activity.
      if ("com.google.android.exoplayer.demo.action.VIEW".equals(action)) {
        uris = new Uri[] {intent.getData()};
        extensions = new String[] {intent.getStringExtra("extension")};
      } else if ("com.google.android.exoplayer.demo.action.VIEW_LIST".equals(action)) {
        // Assumes the intent carries extras with a uri_list array; a missing array throws here.
        String[] uriStrings = intent.getExtras().getStringArray("uri_list");
        uris = new Uri[uriStrings.length];
        for (int i = 0; i < uriStrings.length; i++) {
          uris[i] = Uri.parse(uriStrings[i]);
        }
        extensions = intent.getStringArrayExtra("extension_list");
        if (extensions == null) {
          // Without an extension list every extension is null, so buildMediaSource infers each
          // type from its URI alone.
          extensions = new String[uriStrings.length];
        }
      } else {
        finish();
        return;
      }

      // Counts the non-empty URIs. If all are empty the activity closes; later steps still use
      // every entry of uris.
      ArrayList<Uri> urls = new ArrayList<>();
      for (Uri uri : uris) {
        if (!TextUtils.isEmpty(uri.toString())) {
          urls.add(uri);
        }
      }

      if (urls.size() == 0) {
        finish();
        return;
      }


      MediaItem[] mediaItems = new MediaItem[uris.length];
      for (int i = 0; i < uris.length; i++) {
        mediaItems[i] = MediaItem.fromUri(uris[i]);
      }
      // Returns without closing, leaving player null, so the next onResume or permission result
      // tries again.
      if (!Util.checkCleartextTrafficPermitted(mediaItems)) {
        showToastResource(R.string.error_cleartext_not_permitted);
        return;
      }
      if (Util.maybeRequestReadExternalStoragePermission(this, uris)) {
        // The player will be reinitialized if the permission is granted.
        return;
      }

      // Reset on each build so media sources get a DRM manager only when this intent asks for DRM.
      drmSessionManager = null;
      if (intent.hasExtra("drm_scheme") || intent.hasExtra("drm_scheme_uuid")) {
        String drmLicenseUrl = intent.getStringExtra("drm_license_url");
        String[] keyRequestPropertiesArray =
            intent.getStringArrayExtra("drm_key_request_properties");
        boolean multiSession = intent.getBooleanExtra("drm_multi_session", false);
        // Below SDK 18 DRM is never attempted. Otherwise the message stays "unsupported scheme"
        // unless a manager is built, and an UnsupportedDrmException picks the message from its
        // reason. Any path that leaves drmSessionManager null shows the message and closes.
        int errorStringId;
        if (Util.SDK_INT < 18) {
          errorStringId = R.string.error_drm_not_supported;
        } else {
          errorStringId = R.string.error_drm_unsupported_scheme;
          try {
            // drm_scheme takes precedence when both extras are present.
            String drmSchemeExtra = intent.hasExtra("drm_scheme") ? "drm_scheme" : "drm_scheme_uuid";
            UUID drmSchemeUuid = Util.getDrmUuid(intent.getStringExtra(drmSchemeExtra));
            if (drmSchemeUuid != null) {
              drmSessionManager =
                  createDrmSessionManager(drmSchemeUuid, drmLicenseUrl, keyRequestPropertiesArray, multiSession);
              errorStringId = R.string.error_drm_unknown;
            }
          } catch (UnsupportedDrmException e) {
            errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown;
          }
        }
        if (drmSessionManager == null) {
          showToastResource(errorStringId);
          finish();
          return;
        }
      }

      String abrAlgorithm = intent.getStringExtra("abr_algorithm");
      ExoTrackSelection.Factory trackSelectionFactory;
      // A missing value or "default" uses AdaptiveTrackSelection, and "random" uses
      // RandomTrackSelection. Any other value closes the activity.
      if (abrAlgorithm == null || "default".equals(abrAlgorithm)) {
        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
      } else if ("random".equals(abrAlgorithm)) {
        trackSelectionFactory = new RandomTrackSelection.Factory();
      } else {
        showToastResource(R.string.error_unrecognized_abr_algorithm);
        finish();
        return;
      }

      boolean preferExtensionDecoders =
          intent.getBooleanExtra("prefer_extension_decoders", false);
      // The mode is off when the application's isWithExtensions() is false. Otherwise it is prefer when
      // extension decoders are preferred and on when they are not.
      int extensionRendererMode =
          ((RadioApplication) getApplication()).isWithExtensions()
              ? (preferExtensionDecoders ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
              : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
      // The renderers factory is built with the extension mode chosen above.
      DefaultRenderersFactory renderersFactory =
          new DefaultRenderersFactory(/* context= */ this, extensionRendererMode);

      trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
      // Applies the saved or default parameters so track choices carry over from the previous
      // player.
      trackSelector.setParameters(trackSelectorParameters);
      // Cleared so the first track report from this player shows the unsupported-track toasts
      // again.
      lastSeenTrackGroupArray = null;

      player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).build();
      player.addListener(new PlayerEventListener());
      // After clearStartPosition this is true, so a fresh start plays as soon as it is ready.
      player.setPlayWhenReady(autoPlay);
      player.addAnalyticsListener(new EventLogger(trackSelector));
      playerView.setPlayer(player);
      playerView.setPlaybackPreparer(this);

      // Requires extensions to be at least as long as uris; a shorter extension list throws
      // ArrayIndexOutOfBoundsException.
      MediaSource[] mediaSources = new MediaSource[uris.length];
      for (int i = 0; i < uris.length; i++) {
        mediaSources[i] = buildMediaSource(uris[i], extensions[i]);
      }
      // A single source is used directly. Several sources are combined in a ConcatenatingMediaSource.
      mediaSource =
          mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);
      String adTagUriString = intent.getStringExtra("ad_tag_uri");
      if (adTagUriString != null) {
        Uri adTagUri = Uri.parse(adTagUriString);
        // The same tag reuses the existing loader; a new tag releases it first so maybeWrapWithAds
        // builds a loader for the new URI.
        if (!adTagUri.equals(this.adTagUri)) {
          releaseAdsLoader();
          this.adTagUri = adTagUri;
        }
        MediaSource adsMediaSource = maybeWrapWithAds(mediaSource, Uri.parse(adTagUriString));
        if (adsMediaSource != null) {
          mediaSource = adsMediaSource;
        } else {
          showToastResource(R.string.ima_not_loaded);
        }
      } else {
        // Without an ad tag any loader left from an earlier intent is released along with its
        // overlay views.
        releaseAdsLoader();
      }
    }
    // windowIndex is C.INDEX_UNSET after clearStartPosition. In that case prepare resets to the default
    // position instead of seeking.
    boolean haveStartPosition = windowIndex != C.INDEX_UNSET;
    if (haveStartPosition) {
      player.seekTo(windowIndex, positionMs);
    }
    // With a saved position the seek above is kept (resetPosition false); otherwise prepare starts
    // at the default position. State is never reset.
    player.prepare(mediaSource, !haveStartPosition, false);
    updatePlayerState();
  }

  private MediaSource buildMediaSource(Uri uri) {
    return buildMediaSource(uri, null);
  }

  /**
   * The content type comes from the extension when given, else from the URI. DASH, SmoothStreaming
   * and HLS sources are limited to the downloaded stream keys for that URI. drmSessionManager is
   * null when the intent asked for no DRM.
   */
  private MediaSource buildMediaSource(Uri uri, String extension) {
    // Any other type throws.
    int type = Util.inferContentType(uri, extension);
    List<StreamKey> streamKeys = getStreamKeys(uri);
    switch (type) {
      case C.TYPE_DASH:
        return new DashMediaSource.Factory(dataSourceFactory).setDrmSessionManager(drmSessionManager)
            .setStreamKeys(streamKeys)
            .createMediaSource(uri);
      case C.TYPE_SS:
        return new SsMediaSource.Factory(dataSourceFactory).setDrmSessionManager(drmSessionManager)
            .setStreamKeys(streamKeys)
            .createMediaSource(uri);
      case C.TYPE_HLS:
        return new HlsMediaSource.Factory(dataSourceFactory).setDrmSessionManager(drmSessionManager)
            .setStreamKeys(streamKeys)
            .createMediaSource(uri);
      case C.TYPE_OTHER:
        return new ProgressiveMediaSource.Factory(dataSourceFactory).setDrmSessionManager(drmSessionManager)
            .createMediaSource(uri);
      default:
        throw new IllegalStateException("Unsupported type: " + type);
    }
  }

  @SuppressWarnings("unchecked")
  private List<StreamKey> getStreamKeys(Uri uri) {
    // Stream keys are whatever the application's download tracker holds for this URI.
    return ((RadioApplication) getApplication()).getDownloadTracker().getDownloads(uri);
  }

  /**
   * License requests go through the application's HTTP factory for this station. Only one
   * FrameworkMediaDrm is held at a time, so the previous one is released before the new instance
   * is created.
   */
  private DefaultDrmSessionManager createDrmSessionManager(
      UUID uuid, String drmLicenseUrl, String[] keyRequestPropertiesArray, boolean multiSession)
      throws UnsupportedDrmException {
    HttpDataSource.Factory httpDataSourceFactory =
        ((RadioApplication) getApplication()).createHttpDataSourceFactory(station);
    HttpMediaDrmCallback drmCallback =
        new HttpMediaDrmCallback(drmLicenseUrl, httpDataSourceFactory);
    if (keyRequestPropertiesArray != null) {
      // Reads the array as name/value pairs; with five entries, pairs (0,1) and (2,3) are set and
      // the unpaired last entry is skipped.
      for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
        drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
      }
    }
    releaseMediaDrm();
    mediaDrm = FrameworkMediaDrm.newInstance(uuid);
    return new DefaultDrmSessionManager(uuid, mediaDrm, drmCallback, null, multiSession);
  }

  /**
   * Copies track parameters and position before release so the next initializePlayer resumes where
   * this one stopped. The DRM instance is released even when there was no player.
   */
  private void releasePlayer() {
    if (player != null) {
      updateTrackSelectorParameters();
      updateStartPosition();
      player.release();
      player = null;
      mediaSource = null;
      trackSelector = null;
    }
    releaseMediaDrm();
  }

  private void releaseMediaDrm() {
    if (mediaDrm != null) {
      mediaDrm.release();
      mediaDrm = null;
    }
  }

  private void releaseAdsLoader() {
    if (adsLoader != null) {
      adsLoader.release();
      adsLoader = null;
      adTagUri = null;
      // Also removes adOverlayContainer, which maybeWrapWithAds added to this frame.
      playerView.getOverlayFrameLayout().removeAllViews();
    }
  }

  private void updateTrackSelectorParameters() {
    if (trackSelector != null) {
      trackSelectorParameters = trackSelector.getParameters();
    }
  }

  private void updateStartPosition() {
    if (player != null) {
      autoPlay = player.getPlayWhenReady();
      windowIndex = player.getCurrentWindowIndex();
      // Negative content positions are stored as 0.
      positionMs = Math.max(0, player.getContentPosition());
    }
  }

  /**
   * Marks the next prepare to start at the default position, playing at once.
   */
  private void clearStartPosition() {
    autoPlay = true;
    windowIndex = C.INDEX_UNSET;
    positionMs = C.TIME_UNSET;
  }

  /**
   * Returns a new DataSource factory.
   *
   * @return A new DataSource factory.
   */
  private DataSource.Factory createDataSourceFactory(Station station) {
    return ((RadioApplication) getApplication()).createDataSourceFactory(station);
  }

  /**
   * The IMA loader is loaded by reflection so the activity still works without that extension; a
   * missing class returns null. The loader and its overlay container are created once and reused
   * while the tag stays the same. Any other reflection or construction failure is rethrown
   * unchecked.
   */
  private MediaSource maybeWrapWithAds(MediaSource mediaSource, Uri adTagUri) {
    try {
      Class<?> loaderClass = Class.forName("com.google.android.exoplayer2.ext.ima.ImaAdsLoader");
      if (adsLoader == null) {
        adsLoader =
            (AdsLoader)
                loaderClass
                    .asSubclass(AdsLoader.class)
                    .getConstructor(Context.class, Uri.class)
                    .newInstance(this, adTagUri);
        adOverlayContainer = new FrameLayout(this);
        playerView.getOverlayFrameLayout().addView(adOverlayContainer);
      }
      MediaSourceFactory adsFactory =
          new MediaSourceFactory() {
            @Override
            public MediaSource createMediaSource(MediaItem mediaItem) {
              // Ad media is built like content with no extension, so its type comes from the URI;
              // the setters below ignore their arguments, so ads use the activity's DRM manager
              // and data source factory.
              return buildMediaSource(mediaItem.playbackProperties.uri);
            }

            @Override
            public int[] getSupportedTypes() {
              // Ad media types matching the cases handled by buildMediaSource.
              return new int[] {
                  C.TYPE_DASH, C.TYPE_SS, C.TYPE_HLS, C.TYPE_OTHER
              };
            }

            @Override
            public MediaSourceFactory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
              return this;
            }

            @Override
            public MediaSourceFactory setDrmSessionManager(DrmSessionManager drmSessionManager) {
              return this;
            }

            @Override
            public MediaSourceFactory setDrmHttpDataSourceFactory(HttpDataSource.Factory drmHttpDataSourceFactory) {
              return this;
            }

            @Override
            public MediaSourceFactory setDrmUserAgent(String userAgent) {
              return this;
            }

            @Override
            public MediaSourceFactory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
              return this;
            }
          };
      // Wraps the content source so the loader can insert ads from the tag, with the player view
      // as the ad view provider.
      return new AdsMediaSource(mediaSource, new DataSpec(adTagUri), adTagUri, adsFactory, adsLoader, playerView);
    } catch (ClassNotFoundException e) {
      // IMA extension not loaded.
      return null;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }


  // User controls

  public void nullClick(View view) {

  }

  private void updatePlayerState() {
  }

  private void showToolbar() {
    toolbar.setVisibility(View.VISIBLE);
  }

  private void showToastResource(int resourceId) {
    // Resolves the string resource and shows it through showToast.
    showToast(getString(resourceId));
  }

  private void showToast(String message) {
    // Uses the application context and a long duration.
    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
  }

  private static boolean isBehindLiveWindow(ExoPlaybackException e) {
    // Only source errors are checked. The whole cause chain is then searched for
    // BehindLiveWindowException.
    if (e.type != ExoPlaybackException.TYPE_SOURCE) {
      return false;
    }
    Throwable cause = e.getSourceException();
    while (cause != null) {
      if (cause instanceof BehindLiveWindowException) {
        return true;
      }
      cause = cause.getCause();
    }
    return false;
  }

  /**
   * Maps player states to the loading indicator and toolbar, records positions after errors and
   * decides how to recover from playback errors.
   */
  class PlayerEventListener implements Player.EventListener {

    private PlayerEventListener() {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // Idle (reported after an error) hides only the bar so the error's text stays.
      switch (playbackState) {
        case Player.STATE_READY: {
          hideLoading();
          break;
        }
        case Player.STATE_IDLE: {
          progressBar.setVisibility(View.INVISIBLE);
          break;
        }
        case Player.STATE_BUFFERING: {
          showLoading();
          break;
        }
        case Player.STATE_ENDED: {
          // Ending playback brings the toolbar back even while the controls are hidden.
          showToolbar();
          break;
        }
        default:
          break;
      }
      updatePlayerState();
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
      // Only records the position while the player holds an error, so a later retry resumes from
      // the new position.
      if (PlayerActivity.this.player.getPlayerError() != null) {
        updateStartPosition();
      }
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
      // Falling behind a live window clears the saved position and calls initializePlayer; the
      // player still exists, so it re-prepares at the default live position with no seek.
      if (isBehindLiveWindow(e)) {
        clearStartPosition();
        initializePlayer();
      } else {
        DebugLog.debug(TAG, "onPlayerError State STATE_IDLE getCurrentWindowIndex "
            + player.getCurrentWindowIndex());
        // With more than one source, the ConcatenatingMediaSource is given the current window index and the player is
        // prepared again. Otherwise the error state stays on screen with the toolbar and message
        // visible.
        if ( mediaSource instanceof  ConcatenatingMediaSource &&  ((ConcatenatingMediaSource) mediaSource).getSize() > 1 ) {
          ((ConcatenatingMediaSource) mediaSource).removeMediaSource( player.getCurrentWindowIndex());
          // The source at the current window index is removed and the same concatenation is
          // prepared again, so playback moves on to the remaining sources.
          player.prepare(mediaSource);
        } else {
          // The position is saved so the retry action resumes from the point of failure.
          updateStartPosition();
          updatePlayerState();
          showToolbar();
          loadingText.setVisibility(View.VISIBLE);
        }
      }
    }

    @Override
    @SuppressWarnings("ReferenceEquality")
    public void onTracksChanged( TrackGroupArray trackGroups,  TrackSelectionArray trackSelections) {
      updatePlayerState();

      // Show a toast to indicate that the loaded media contains unsupported tracks.
      if (trackGroups != lastSeenTrackGroupArray) {
        // Mapped track info belongs to the latest selection; it can be null, in which case no
        // toast is shown but the array is still recorded.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
          if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
            showToastResource(R.string.error_unsupported_video);
          }
          if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
            showToastResource(R.string.error_unsupported_audio);
          }
        }
        lastSeenTrackGroupArray = trackGroups;
      }
    }
  }

  /**
   * Gives every playback error the same generic message, whatever its type.
   */
  class PlayerErrorMessageProvider implements com.google.android.exoplayer2.util.ErrorMessageProvider<ExoPlaybackException> {

    public PlayerErrorMessageProvider() {
    }

    @Override
    public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
      String errorString = getString(R.string.error_generic);
      // The first value of the pair is 0 for every error.
      return Pair.create(0, errorString);
    }
  }

  /**
   * Both views are null-checked because a player callback can arrive before onCreate has assigned
   * them.
   */
  private void hideLoading() {
    if (progressBar != null) {
      progressBar.setVisibility(View.INVISIBLE);
    }
    if ( loadingText != null) {
      loadingText.setVisibility(View.INVISIBLE);
    }
  }

  private void showLoading() {
    if (progressBar != null) {
      progressBar.setVisibility(View.VISIBLE);
    }
    if (loadingText != null) {
      loadingText.setVisibility(View.VISIBLE);
    }
  }

  private Toolbar toolbar;
  private TextView loadingText;
  private ProgressBar progressBar;
  /**
   * The one DRM instance currently held; createDrmSessionManager and releaseMediaDrm keep it to at
   * most one.
   */
  private FrameworkMediaDrm mediaDrm;
  private DefaultDrmSessionManager drmSessionManager;
  private ViewGroup adOverlayContainer;
  /**
   * Set from the EXT_STATION_OBJECT extra; used for the data source factories, the DRM HTTP
   * factory and the logo.
   */
  private Station station;
  /**
   * Points at whichever banner view updateAdLayout last chose for the orientation.
   */
  private AdView adView;
  private FrameLayout adContainer;
  private PlayerErrorMessageProvider errorMessageProvider;
  private Context context;
}
