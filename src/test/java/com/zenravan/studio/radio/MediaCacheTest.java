/*
 * Writes an old-format download actions file by hand, then lets the application's download tracker
 * read it on first use. The test checks that the file is deleted and that the tracker reports the
 * listed stream keys for the URI. It also checks that the tracker and cache are single per
 * application and that a player opened for that URI gets the same keys.
 */
package com.zenravan.studio.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.ui.PlayerView;
import com.zenravan.studio.radio.ui.PlayerActivity;
import com.zenravan.studio.radio.ui.PlayerActivityTest;
import com.zenravan.studio.tvmalaysia.R;

import app.crypto.DownloadTracker;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MediaCacheTest extends AppTest {
  @Test
  public void oldTrackedActionsUpgradedOnceAndPlayerGetsTheirStreamKeys() throws Exception {
    RadioApplication app = (RadioApplication) RuntimeEnvironment.getApplication();
    String uri = "http://127.0.0.1:8089/streams/one.m3u8";
    File actions = new File(app.getExternalFilesDir(null), "tracked_actions");
    // DataOutputStream writes big-endian ints, one-byte booleans and length-prefixed modified
    // UTF-8 strings, and the reader parses them in this exact order, so no write may move.
    try (DataOutputStream out = new DataOutputStream(new FileOutputStream(actions))) {
      out.writeInt(0); // action file version, then one "hls" action of version 3
      out.writeInt(1);
      out.writeUTF("hls");
      out.writeInt(3);
      out.writeUTF(uri);
      out.writeBoolean(false);
      out.writeInt(0);
      out.writeInt(1); // one stream key: period 0, group 1, track 2
      out.writeInt(0);
      out.writeInt(1);
      out.writeInt(2);
      out.writeBoolean(false);
      out.writeUTF("one");
    }

    DownloadTracker tracker = app.getDownloadTracker();
    assertSame(tracker, app.getDownloadTracker());
    // The file is gone after the first getDownloadTracker call, so the upgrade cannot run twice.
    assertFalse(actions.exists());
    List<StreamKey> keys = Collections.singletonList(new StreamKey(0, 1, 2));
    assertEquals(keys, tracker.getDownloads(Uri.parse(uri)));
    assertSame(app.getDownloadCache(), app.getDownloadCache());
    // The downloads folder appears only after a while, so the test waits for it.
    until(() -> new File(app.getExternalFilesDir(null), "downloads").isDirectory());
    assertTrue(new File(app.getExternalFilesDir(null), "downloads").isDirectory());

    Intent view = new Intent("com.google.android.exoplayer.demo.action.VIEW", Uri.parse(uri));
    PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, view).setup().get();
    // The player's current media item must carry the same stream keys that the tracker returned
    // for this URI.
    assertEquals(keys, ((PlayerView) player.findViewById(R.id.player_view)).getPlayer().getCurrentMediaItem().playbackProperties.streamKeys);
  }
}
