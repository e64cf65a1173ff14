/*
 * Tests how AppDatabase.refreshStations merges the served list into the station table. Changed
 * rows are updated but keep their favourite flag, new rows are inserted, missing ones are deleted,
 * and stored rows survive a failed fetch. It also pins Station's comparison rules, and which of
 * two list files is fetched depending on install age and click count.
 */
package com.zenravan.studio.radio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.crypto.AppUtils;
import app.crypto.StationDao;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.model.station.Station;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.DataServer;

public class StationRefreshTest extends AppTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final AppDatabase database = AppDatabase.getInstance(app);
  private final StationDao dao = database.getStationDao();

  @Test
  public void mergeUpdatesChangedKeepingFavouriteInsertsNewDeletesMissing() throws Exception {
    // Station 2 differs from the served one and is a favourite; station 1 matches the served data
    // and is a favourite too; 999 is not served.
    Station changed = station("2", "Hiburan Lama", "", 0);
    changed.setFavorite(1);
    Station unchanged = station("1", "Berita Satu", "http://127.0.0.1:8089/streams/one.m3u8", 0);
    unchanged.setStationImageUrl("http://127.0.0.1:8089/img/tv1.png");
    unchanged.setDescription("24-hour news in Malay and English");
    unchanged.setFavorite(1);
    inBackground(() -> {
      dao.insert(changed);
      dao.insert(unchanged);
      dao.insert(station("999", "Saluran Lama", "http://127.0.0.1:8089/streams/old.m3u8", 0));
      return null;
    });

    AppDatabase.refreshStations(app, database, false);
    // The disappearance of 999 shows the merge has finished; the wait lasts up to about 5 s.
    for (int i = 0; i < 50 && inBackground(() -> dao.getById("999")) != null; i++) settle(100);

    assertEquals(12, inBackground(dao::getAll).size());
    Station updated = inBackground(() -> dao.getById("2"));
    assertEquals("Hiburan Dua", updated.getName());
    // The stored url holds two space-separated stream URLs, the same pair the ResolveUrlsTask test
    // chooses from.
    assertEquals("http://127.0.0.1:8089/streams/missing.m3u8 http://127.0.0.1:8089/streams/two.m3u8", updated.getUrl());
    assertEquals(1, updated.getFavorite());
    // notEqual is false, so the unchanged row was left as stored, favourite included.
    assertFalse(inBackground(() -> dao.getById("1")).notEqual(unchanged));
    assertEquals(1, inBackground(() -> dao.getById("1")).getFavorite());
    assertNull(inBackground(() -> dao.getById("999")));
    Station radio = inBackground(() -> dao.getById("103"));
    // Served station 103 is stored with type 1 and no favourite.
    assertEquals(1, radio.getType());
    assertEquals(0, radio.getFavorite());

    Station copy = station("1", "Berita Satu", "http://127.0.0.1:8089/streams/one.m3u8", 0);
    copy.setStationImageUrl(unchanged.getStationImageUrl());
    copy.setDescription(unchanged.getDescription());
    // notEqual ignores favourite but compares url, type and web URL, as the lines below show,
    // while equals compares ids only.
    assertFalse("favourite alone is no change", unchanged.notEqual(copy));
    assertTrue(unchanged.notEqual(station("1", "Berita Satu", "http://127.0.0.1:8089/streams/two.m3u8", 0)));
    copy.setType(1);
    assertTrue(unchanged.notEqual(copy));
    copy.setType(0);
    copy.setWebUrl("https://example.com/live/berita-satu");
    assertTrue(unchanged.notEqual(copy));
    assertEquals("same id is the same station", unchanged, station("1", "Other", "", 1));
    assertNotEquals(unchanged, station("10", "Berita Satu", unchanged.getUrl(), 0));
  }

  @Test
  public void fetchesFullListOnlyOnceNewFeaturesShow() {
    // The first launch is put 25 hours back; with 25 clicks the refresh fetches the temp list, not
    // the full one.
    app.getSharedPreferences("share_preference", Context.MODE_PRIVATE).edit()
        .putLong("INIT_APP", System.currentTimeMillis() - 25 * 3600_000L).commit();
    for (int i = 0; i < 25; i++) AppUtils.incrementUserClickCount(app);
    DataServer.lastRequestHeaders.clear();
    AppDatabase.refreshStations(app, database, false);
    awaitRequest("/tvmalaysia_temp.json");
    assertNotNull(DataServer.lastRequestHeaders.get("/tvmalaysia_temp.json"));
    assertNull(DataServer.lastRequestHeaders.get("/tvmalaysia.json"));

    // A 26th click makes the next refresh fetch the full list.
    AppUtils.incrementUserClickCount(app);
    AppDatabase.refreshStations(app, database, false);
    awaitRequest("/tvmalaysia.json");
    assertNotNull(DataServer.lastRequestHeaders.get("/tvmalaysia.json"));
  }

  @Test
  public void storedStationsStayWhenServerIsDownOrFileMissing() throws Exception {
    AppDatabase.refreshStations(app, database, false);
    for (int i = 0; i < 50 && inBackground(dao::getAll).size() < 12; i++) settle(100);
    assertEquals(12, inBackground(dao::getAll).size());

    // With the server stopped the fetch fails, and the 12 rows stay.
    DataServer.start(8089).stop();
    AppDatabase.refreshStations(app, database, false);
    settle(1000);
    assertEquals(12, inBackground(dao::getAll).size());

    withEmptyDataFolder(() -> {
      AppDatabase.refreshStations(app, database, false);
      // The request for the temp list shows a fetch was made; its failure still leaves all 12
      // rows.
      awaitRequest("/tvmalaysia_temp.json");
      settle(500);
      assertEquals(12, inBackground(dao::getAll).size());
    });
  }

  private static void awaitRequest(String path) {
    // Polls the request log up to 50 times at 100 ms; on timeout it returns and leaves the
    // assertion to the caller.
    for (int i = 0; i < 50 && DataServer.lastRequestHeaders.get(path) == null; i++) settle(100);
  }

  /**
   * Image, description and web URL are set to empty strings, so the notEqual cases differ only in
   * the field each one changes.
   */
  private static Station station(String id, String name, String url, int type) {
    Station station = new Station();
    station.setId(id);
    station.setName(name);
    station.setStationImageUrl("");
    station.setDescription("");
    station.setUrl(url);
    station.setWebUrl("");
    station.setType(type);
    return station;
  }

}
