/*
 * Tests the AppDatabase refreshes of movies, league table, fixtures, highlights and trailers
 * against JSON served locally. Each refresh fetches only once the time stored under its pref key
 * is older than its window, and writes the fetched list into its table on another thread. The
 * tests seed rows with inBackground, start a refresh, and poll with eventually until a query,
 * flattened by rows, reads as expected.
 */
package com.zenravan.studio.radio.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import app.crypto.AppUtils;

import com.zenravan.studio.radio.AppTest;
import com.zenravan.studio.radio.model.film.Film;
import com.zenravan.studio.radio.model.match.Match;
import com.zenravan.studio.radio.model.movie.Movie;
import com.zenravan.studio.radio.model.rank.Record;
import com.zenravan.studio.radio.model.sport.Sport;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.DataServer;

public class ChannelRefreshTest extends AppTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final AppDatabase db = AppDatabase.getInstance(app);

  /**
   * Shared shape of the refresh methods, so the table below can hold them as method references;
   * every call here passes false.
   */
  interface Refresh {
    void run(Context context, AppDatabase database, boolean flag);
  }

  @Test
  public void eachRefreshWaitsOutItsStalenessWindow() {
    // Each row holds the refresh, the pref key with its last fetch time, its window in ms and the
    // path it fetches; 360_000 ms is 6 minutes for fixtures.
    Object[][] refreshes = {
      {(Refresh) AppDatabase::refreshMovies, "PREF_MOVIE", 6 * 3600_000L, "/tvmalaysia_extend/movies.json"},
      {(Refresh) AppDatabase::refreshFootballRank, "PREF_RANK_DATA", 1800_000L, "/General/football_table.json"},
      {(Refresh) AppDatabase::refreshFootballFixtures, "PREF_FIXTURES", 360_000L, "/General/football_fixtures.json"},
      {(Refresh) AppDatabase::refreshFootballHighlights, "PREF_FOOTBALL_HIGHLIGHTS", 2 * 3600_000L, "/General/football_highlights.json"},
      {(Refresh) AppDatabase::refreshFilmTrailers, "PREF_FILMS", 24 * 3600_000L, "/General/trailers.json"},
    };
    for (Object[] refresh : refreshes) {
      String key = (String) refresh[1];
      long window = (Long) refresh[2];
      String path = (String) refresh[3];
      // Removing the path first means any later request for it must come from this refresh.
      DataServer.lastRequestHeaders.remove(path);
      // A last fetch one minute inside the window, such as 5 h 59 min ago for movies, must not
      // fetch.
      AppUtils.setLongPref(app, key, System.currentTimeMillis() - window + 60_000);
      ((Refresh) refresh[0]).run(app, db, false);
      settle(500);
      // The 500 ms settle gives a wrongly started fetch time to arrive before its absence is
      // asserted.
      assertFalse(path, DataServer.lastRequestHeaders.containsKey(path));

      // One minute past the window must fetch, and the pref is set to the current time straight
      // away, before the request is seen.
      AppUtils.setLongPref(app, key, System.currentTimeMillis() - window - 60_000);
      ((Refresh) refresh[0]).run(app, db, false);
      assertTrue(key, System.currentTimeMillis() - AppUtils.getLongPref(app, key) < 5_000);
      eventually(path, () -> DataServer.lastRequestHeaders.containsKey(path) ? path : "no request");
    }
  }

  @Test
  public void movieRefreshUpdatesAndInsertsButKeepsMoviesMissingFromTheFetch() {
    inBackground(() -> {
      // Movie 1 is stored with an old name and year; movie 99 is not in the served list.
      db.getMovieDao().insert(new Movie(1, "Old Monsoon", "2019", "http://127.0.0.1:8089/img/movie1.png", "https://example.com/movies/the-last-monsoon"));
      db.getMovieDao().insert(new Movie(99, "Gone Movie", "2000", "img", "url"));
      return null;
    });
    AppDatabase.refreshMovies(app, db, false);
    // 99 is kept though it was not fetched, 1 is updated, and 2 to 5 are inserted.
    eventually("99 Gone Movie 2000, 5 Silent Highlands 2017, 4 Rain Over Penang 2021, 3 Harbour of Lanterns 2018,"
        + " 2 Kampung Nights 2020, 1 The Last Monsoon 2019",
        () -> rows("SELECT id, name, year FROM movie_table ORDER BY id DESC"));
  }

  @Test
  public void rankRefreshUpdatesChangedInsertsNewAndDeletesMissingRows() {
    inBackground(() -> {
      // Rows 1 and 2 hold old stats, and 999 is not in the served table.
      db.getRecordDao().insert(record(1, 1, "Kota Bharu FC", 29, "Super League"));
      db.getRecordDao().insert(record(2, 2, "Selatan United", 27, "Super League"));
      db.getRecordDao().insert(record(999, 6, "Relegated FC", 3, "Super League"));
      return null;
    });
    AppDatabase.refreshFootballRank(app, db, false);
    // 999 is deleted, and the served table brings rows 3 to 5 and 101 to 105.
    eventually("1, 2, 3, 4, 5, 101, 102, 103, 104, 105", () -> rows("SELECT id FROM rank_db ORDER BY id"));
    // Rows 1 and 2 now carry every fetched column, such as the difference +16, not only the seeded
    // rank and points.
    assertEquals("1 1 Kota Bharu FC 14 9 3 2 27 11 +16 30 Super League, 2 2 Selatan United 14 8 3 3 22 14 +8 27 Super League",
        rows("SELECT id, rank, name, played, won, drawn, lost, goldsFor, goldAgainst, goldDifferent, points, league FROM rank_db WHERE id < 3"));
  }

  @Test
  public void aFailedRankFetchKeepsTheStoredTable() throws Exception {
    inBackground(() -> db.getRecordDao().insert(record(1, 1, "Kota Bharu FC", 29, "Super League")));
    withEmptyDataFolder(() -> {
      AppDatabase.refreshFootballRank(app, db, false);
      // Waiting for the first request, then 1 s more, gives the failed refresh time to touch the
      // table before it is read.
      until(() -> !DataServer.lastRequestHeaders.isEmpty());
      settle(1000);
      assertEquals("1", rows("SELECT id FROM rank_db"));
    });
  }

  @Test
  public void fixturesRefreshDropsPastMatchesAndMergesFutureOnesByLeagueHomeAndAway() {
    long now = System.currentTimeMillis();
    inBackground(() -> {
      // Match times are epoch milliseconds stored as strings; this match started an hour ago.
      Match past = new Match(40, "Super League", "Old Home", "h", "Old Away", "a", String.valueOf(now - 3600_000));
      db.getMatchDao().insert(past);
      // Same league, home and away as a served fixture, 10 minutes ahead, with an alarm set on it.
      Match moved = new Match(50, "Super League", "Kota Bharu FC", "old.png", "Bukit Tinggi City", "old.png", String.valueOf(now + 600_000));
      moved.setAlarmId(7L);
      db.getMatchDao().insert(moved);
      return null;
    });
    AppDatabase.refreshFootballFixtures(app, db, false);
    // Only 3 to 5 and 50 remain: past match 40 is gone, and 50 keeps its id, merged with the
    // served fixture of the same league, home and away.
    eventually("3 Pelabuhan FC, 4 Lembah FC, 5 Gunung Wanderers, 50 Kota Bharu FC",
        () -> rows("SELECT id, home FROM match_table ORDER BY id"));
    // The merge keeps alarm 7 but takes the served home logo and time; the time column no longer
    // equals the seeded one, which reads as 0.
    assertEquals("7 http://127.0.0.1:8089/img/team1.png 0",
        rows("SELECT alarmId, homeLogo, time = '" + (now + 600_000) + "' FROM match_table WHERE id = 50"));

    Match atNow = new Match(60, "Cup", "Now FC", "h", "Later FC", "a", String.valueOf(System.currentTimeMillis()));
    Match soon = new Match(61, "Cup", "Soon FC", "h", "Later FC", "a", String.valueOf(System.currentTimeMillis() + 60_000));
    // doInBackground is called straight on a background thread; a match timed at now is past by
    // the time it runs, so only the one a minute ahead is stored.
    inBackground(() -> new AppDatabase.PopulateFixturesDbAsync(app, db).doInBackground(Arrays.asList(atNow, soon)));
    assertEquals("Soon FC", rows("SELECT home FROM match_table WHERE league = 'Cup'"));
  }

  @Test
  public void highlightsRefreshSyncsByIdAndRecordsUpToThreeNewResults() {
    inBackground(() -> {
      // Match 1 is stored at 1-1, and 9 is not in the served list.
      db.getSportDao().insert(new Sport(1, "Kota Bharu FC", "h", 1, "Selatan United", "a", 1, "Super League", "Yesterday, 20:45", "https://www.youtube.com/embed/Fb8kT3qLx5m"));
      db.getSportDao().insert(new Sport(9, "Old FC", "h", 0, "Older FC", "a", 0, "Super League", "Monday", "https://example.com/old"));
      return null;
    });
    AppDatabase.refreshFootballHighlights(app, db, false);
    // Scores are synced by id: 1 becomes 2-1, 2 to 4 are inserted and 9 is deleted.
    eventually("1 2 1, 2 0 0, 3 3 2, 4 1 4", () -> rows("SELECT id, homeGold, awayGold FROM sport_db ORDER BY id"));
    // Only three events are written, in id order, although ids 1 to 4 changed or arrived; each
    // holds the league, 'home score - away score' and the video URL, with type football.
    assertEquals("Super League Kota Bharu FC 2 - 1 Selatan United https://www.youtube.com/embed/Fb8kT3qLx5m football,"
        + " Super League Pantai Rovers 0 - 0 Bukit Tinggi City https://example.com/highlights/pantai-rovers-bukit-tinggi-city football,"
        + " Premier League Sungai Athletic 3 - 2 Lembah FC https://www.youtube.com/embed/Gm1sV9cPw4r football",
        rows("SELECT name, description, webUrl, type FROM new_event_table ORDER BY id"));
  }

  @Test
  public void trailerRefreshSyncsByIdAndRecordsUpToThreeNewTrailers() {
    inBackground(() -> {
      db.getFilmDao().insert(new Film(1, "Skybound: Teaser", "http://127.0.0.1:8089/img/film1.png", "https://www.youtube.com/embed/Hk3nW8pQz1c"));
      db.getFilmDao().insert(new Film(9, "Old Film: Trailer", "img", "https://example.com/old"));
      return null;
    });
    AppDatabase.refreshFilmTrailers(app, db, false);
    // Film 1 takes its served name, 2 to 5 are inserted and 9 is deleted; only the first three
    // become events, with type movies_trailer.
    eventually("1 Skybound: Official Trailer, 2 The Ember Road: Teaser, 3 Deep Current: Final Trailer,"
        + " 4 Paper Tigers: Part Two: Official Trailer, 5 Midnight Express Lane: Trailer 2",
        () -> rows("SELECT id, name FROM film_table ORDER BY id"));
    assertEquals("Skybound: Official Trailer movies_trailer, The Ember Road: Teaser movies_trailer, Deep Current: Final Trailer movies_trailer",
        rows("SELECT name, type FROM new_event_table ORDER BY id"));
  }

  /**
   * Fields the tests do not set keep the Record defaults.
   */
  private static Record record(int id, int rank, String name, int points, String league) {
    Record record = new Record();
    record.setId(id);
    record.setRank(rank);
    record.setName(name);
    record.setLogo("logo");
    record.setGoldDifferent("0");
    record.setPoints(points);
    record.setPlayed(14);
    record.setLeague(league);
    return record;
  }

  /** The rows of a query, columns joined by spaces, rows by ", ". */
  private String rows(String sql) {
    // Runs off the main thread because Room refuses it; getString renders numbers as text, so a
    // SQL comparison reads 0 or 1, and a null column is appended as null.
    return inBackground(() -> {
      StringBuilder out = new StringBuilder();
      try (Cursor cursor = db.query(sql, null)) {
        while (cursor.moveToNext()) {
          out.append(out.length() == 0 ? "" : ", ");
          for (int i = 0; i < cursor.getColumnCount(); i++) out.append(i == 0 ? "" : " ").append(cursor.getString(i));
        }
      }
      return out.toString();
    });
  }

}
