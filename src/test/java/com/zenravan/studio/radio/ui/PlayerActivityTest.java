/*
 * Robolectric tests that start PlayerActivity from intents and check what it plays, which request
 * headers reach the local DataServer, how the toolbar, loading text, progress bar and ad views
 * change as simulated time passes, and what survives recreation. Station intents are built with
 * MainActivity.createStationIntent from stations read out of the stub data file, while plain VIEW
 * and VIEW_LIST intents carry stream URIs directly. Playback is checked through the Player held by
 * the player_view, and the media source the activity built is read from its private mediaSource
 * field by reflection. Main-looper time is advanced explicitly to reach delayed UI changes.
 */
package com.zenravan.studio.radio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.sun.net.httpserver.Headers;
import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.model.station.Station;
import com.zenravan.studio.tvmalaysia.R;

import app.crypto.AppUtils;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Objects;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.DataServer;

public class PlayerActivityTest extends AppTest {
  /**
   * Base URL of the stream files the local DataServer serves; the header checks look requests up
   * by the path part, "/streams/" plus the file name.
   */
  static final String STREAMS = "http://127.0.0.1:8089/streams/";
  /**
   * The single-URI action; tests append "_LIST" to get the action that reads a "uri_list" string
   * array extra instead of the intent's data.
   */
  static final String VIEW = "com.google.android.exoplayer.demo.action.VIEW";

  // Robolectric's HTTP stack is the JDK's, which drops an Origin request header; Android's sends it.
  /** The station with this id in the start command's data. */
  public static Station station(String id) throws Exception {
    // Reads the whole stub file relative to the working directory, so these tests must run from
    // the module root or this throws.
    String json = new String(Files.readAllBytes(Paths.get("stubs/data/tvmalaysia.json")), StandardCharsets.UTF_8);
    for (Station station : new Gson().fromJson(json, Station[].class)) {
      // The first station with a matching id wins; the rest of the file is ignored.
      if (station.getId().equals(id)) return station;
    }
    // An unknown id fails the test here, with the id as the message.
    throw new IllegalArgumentException(id);
  }

  /** The headers of a request for this path with this Referer (null: none), as the data server got them. */
  static Headers request(String path, String referer) {
    // A one-element array lets the lambda hand back the headers it matched, since a lambda cannot
    // assign a local variable.
    Headers[] got = new Headers[1];
    // Both checks are needed: a stale entry for the same path may carry another Referer. With a
    // null referer, Objects.equals(null, null) is true, so only a request sent without a Referer
    // matches.
    until(() -> (got[0] = DataServer.lastRequestHeaders.get(path)) != null && Objects.equals(referer, got[0].getFirst("Referer")));
    return got[0];
  }

  static Player player(PlayerActivity activity) {
    return ((PlayerView) activity.findViewById(R.id.player_view)).getPlayer();
  }

  static ActivityController<PlayerActivity> start(Intent intent) {
    // setup() runs create, start, postCreate, resume and visible in order, so the player and its
    // views exist when this returns.
    return Robolectric.buildActivity(PlayerActivity.class, intent).setup();
  }

  static Intent stationIntent(Station station) {
    // Builds the intent exactly as the main screen does, so these tests also exercise its routing.
    return MainActivity.createStationIntent(RuntimeEnvironment.getApplication(), station, true);
  }

  static Object field(Object owner, String name) throws ReflectiveOperationException {
    // getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
    // throws NoSuchFieldException; this works both for the activity and for the list's entries.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  static int visibility(PlayerActivity activity, int id) {
    return activity.findViewById(id).getVisibility();
  }

  @Test
  public void stationFromDataPlaysWithItsHeadersWhileLoadingShows() throws Exception {
    Station station = station("3");
    // Giving the station a known web URL fixes the Referer that request() must see.
    station.setWebUrl("https://sukan.example/live");
    // Dropping any earlier entry for this path keeps request() from matching headers left by
    // another test.
    DataServer.lastRequestHeaders.remove("/streams/two.m3u8");
    PlayerActivity player = start(stationIntent(station)).get();

    Headers headers = request("/streams/two.m3u8", "https://sukan.example/live");
    assertTrue(headers.getFirst("User-Agent").contains("Chrome/73.0.3683.103"));
    assertEquals("https://myklik.rtm.gov.my", headers.getFirst("Origin"));
    assertEquals("https://sukan.example/live", headers.getFirst("Referer"));
    // Right after setup the stream has not loaded yet, so the player is still buffering.
    assertEquals(Player.STATE_BUFFERING, player(player).getPlaybackState());
    assertEquals(View.VISIBLE, visibility(player, R.id.tvLoading));
    assertEquals(View.VISIBLE, visibility(player, R.id.exo_progress_bar));
    assertEquals(View.VISIBLE, visibility(player, R.id.toolbar));
    // Six simulated seconds let the delayed hide of the toolbar run; before that it is still
    // shown.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertEquals(View.GONE, visibility(player, R.id.toolbar));
  }

  @Test
  public void sourceTypePerUriConcatenatedAndViewActionTakesDataUri() throws Exception {
    // One URI per extension, in the same order as the expected source types below: .mpd to DASH,
    // .ism to Smooth Streaming, .m3u8 to HLS, anything else to progressive.
    String[] uris = {STREAMS + "a.mpd", STREAMS + "b.ism", STREAMS + "one.m3u8", STREAMS + "c.mp3"};
    ConcatenatingMediaSource list = (ConcatenatingMediaSource) field(start(new Intent(VIEW + "_LIST").putExtra("uri_list", uris)).get(), "mediaSource");
    Class<?>[] types = {DashMediaSource.class, SsMediaSource.class, HlsMediaSource.class, ProgressiveMediaSource.class};
    // The list keeps one entry per URI, four in all.
    assertEquals(types.length, list.getSize());
    for (int i = 0; i < types.length; i++) {
      assertEquals(types[i], field(list.getMediaSource(i), "mediaSource").getClass()); // each one masked by the list
    }

    // A single VIEW intent is built into a bare HLS source rather than a concatenated list.
    PlayerActivity single = start(new Intent(VIEW, Uri.parse(STREAMS + "one.m3u8"))).get();
    assertEquals(HlsMediaSource.class, field(single, "mediaSource").getClass());
    assertEquals(STREAMS + "one.m3u8", player(single).getCurrentMediaItem().playbackProperties.uri.toString());
  }

  @Test
  public void errorMovesToNextSourceElseShowsToolbarAndLoadingText() throws Exception {
    PlayerActivity twoSources = start(stationIntent(station("103"))).get();
    // The wait ends once the timeline has one window; after that, station 103 is expected to be
    // playing one.m3u8 with no player error reported.
    until(() -> player(twoSources).getCurrentTimeline().getWindowCount() == 1);
    assertEquals(STREAMS + "one.m3u8", player(twoSources).getCurrentMediaItem().playbackProperties.uri.toString());
    assertNull(player(twoSources).getPlayerError());
    assertEquals(View.VISIBLE, visibility(twoSources, R.id.tvLoading));

    // Same stale-entry clearing as in the first test, for this path.
    DataServer.lastRequestHeaders.remove("/streams/missing.m3u8");
    PlayerActivity oneSource = start(new Intent(VIEW, Uri.parse(STREAMS + "missing.m3u8"))).get();
    Headers headers = request("/streams/missing.m3u8", null); // no station: no Referer, and no Origin
    assertTrue(headers.getFirst("User-Agent").contains("Chrome/73.0.3683.103"));
    assertNull(headers.getFirst("Origin"));
    // missing.m3u8 is the only source, so its load failure surfaces as a player error.
    until(() -> player(oneSource).getPlayerError() != null);
    // A short settle lets the error handling update the views before they are checked.
    settle(200);
    assertEquals(View.VISIBLE, visibility(oneSource, R.id.toolbar));
    assertEquals(View.VISIBLE, visibility(oneSource, R.id.tvLoading));
    // The progress bar is INVISIBLE rather than GONE, so it keeps its layout space.
    assertEquals(View.INVISIBLE, visibility(oneSource, R.id.exo_progress_bar));
    // Compares the error message shown inside the player view with the generic error string.
    assertEquals(oneSource.getString(R.string.error_generic), texts(oneSource.findViewById(R.id.player_view), R.id.exo_error_message));
  }

  @Test
  public void radioKeepsControlsAndShowsLogoAboveLargeAd() throws Exception {
    // Ads are turned on before the activity starts so that its ad views are set up at creation.
    AppUtils.setShowAdmob(RuntimeEnvironment.getApplication(), true);
    PlayerActivity radio = start(stationIntent(station("101"))).get();
    // A radio station uses the large ad slot and hides the small one; the adMobView container
    // stays hidden until an ad loads.
    assertEquals(View.VISIBLE, visibility(radio, R.id.adViewLarge));
    assertEquals(View.GONE, visibility(radio, R.id.adView));
    assertEquals(View.VISIBLE, visibility(radio, R.id.img_radio_station_logo));
    assertEquals(View.GONE, visibility(radio, R.id.adMobView));
    ((AdView) radio.findViewById(R.id.adViewLarge)).getAdListener().onAdLoaded();
    assertEquals(View.VISIBLE, visibility(radio, R.id.adMobView));
    // Even after ten simulated seconds the toolbar is still shown, unlike the six-second hide for
    // video in the first test.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    assertEquals(View.VISIBLE, visibility(radio, R.id.toolbar));
  }

  @Test
  public void closedAdAndPausedPlaybackKeptInSavedState() throws Exception {
    AppUtils.setShowAdmob(RuntimeEnvironment.getApplication(), true);
    // The controller is kept so that the state can be saved from it later.
    ActivityController<PlayerActivity> controller = start(stationIntent(station("1")));
    PlayerActivity tv = controller.get();
    assertEquals(View.VISIBLE, visibility(tv, R.id.adView));
    ((AdView) tv.findViewById(R.id.adView)).getAdListener().onAdLoaded();
    assertEquals(View.VISIBLE, visibility(tv, R.id.adMobView));
    // The close button hides the ad container again.
    tv.findViewById(R.id.tv_close_ad).performClick();
    assertEquals(View.GONE, visibility(tv, R.id.adMobView));
    // Playback is paused before saving, so the recreated player can prove it restored that choice.
    player(tv).setPlayWhenReady(false);

    Bundle state = new Bundle();
    // saveInstanceState runs the activity's onSaveInstanceState into this bundle; setup(state)
    // then feeds it to a new activity built from the same intent.
    controller.saveInstanceState(state);
    PlayerActivity recreated = Robolectric.buildActivity(PlayerActivity.class, tv.getIntent()).setup(state).get();
    assertEquals(View.GONE, visibility(recreated, R.id.adMobView));
    assertFalse(player(recreated).getPlayWhenReady());
  }

  @Test
  public void fullScreenItemTogglesOrientationAndIcon() throws Exception {
    ActivityController<PlayerActivity> controller = start(stationIntent(station("1")));
    PlayerActivity player = controller.get();
    // In portrait the menu item starts with the enter-fullscreen icon.
    assertEquals(R.drawable.exo_controls_fullscreen_enter, fullScreenIcon(player));
    shadowOf(player).clickMenuItem(R.id.full_screen_menu_item);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

    // Adding "+land" and calling configurationChange gives the activity a landscape configuration;
    // the idle runs any work posted in response, and only then does the icon switch to exit.
    RuntimeEnvironment.setQualifiers("+land");
    controller.configurationChange();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(R.drawable.exo_controls_fullscreen_exit, fullScreenIcon(player));
    shadowOf(player).clickMenuItem(R.id.full_screen_menu_item);
    // A second click asks for portrait again.
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
  }

  static int fullScreenIcon(PlayerActivity player) {
    Toolbar toolbar = player.findViewById(R.id.toolbar);
    // The drawable's shadow records the resource id it was inflated from, which identifies the
    // icon in use.
    return shadowOf(toolbar.getMenu().findItem(R.id.full_screen_menu_item).getIcon()).getCreatedFromResId();
  }

  @Test
  public void unknownActionOrStereoModeClosesScreen() {
    // An action the activity does not handle makes it finish during setup.
    assertTrue(start(new Intent("com.example.OTHER")).get().isFinishing());

    Intent sideways = new Intent(VIEW, Uri.parse(STREAMS + "one.m3u8")).putExtra("spherical_stereo_mode", "sideways");
    // A device does not start an activity that finished in onCreate.
    assertTrue(Robolectric.buildActivity(PlayerActivity.class, sideways).create().get().isFinishing());
    // The rejected stereo mode also shows the unrecognized-stereo-mode toast.
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_unrecognized_stereo_mode), ShadowToast.getTextOfLatestToast());

    // "mono" is accepted, and the player view then renders through a SphericalGLSurfaceView.
    PlayerActivity mono = start(new Intent(VIEW, Uri.parse(STREAMS + "one.m3u8")).putExtra("spherical_stereo_mode", "mono")).get();
    assertFalse(mono.isFinishing());
    assertTrue(((PlayerView) mono.findViewById(R.id.player_view)).getVideoSurfaceView() instanceof SphericalGLSurfaceView);
  }
}
