/*
 * Defines the SQLite layout for eight data tables and hands out eight data-access objects, all
 * backed by one Room database instance. createOpenHelper wraps a RoomOpenHelper delegate that
 * creates, drops and checks the tables, and stores a schema hash in room_master_table so later
 * opens can detect a different layout. createInvalidationTracker names the same eight tables so
 * observers hear about writes to them, and clearAllTables empties them in one transaction. Each
 * DAO getter builds its implementation on first use and caches it in a volatile field, so it
 * returns the same object for the life of this instance. The table list is repeated in
 * createAllTables, dropAllTables, validateMigration, createInvalidationTracker and clearAllTables,
 * so any schema change must be made in all five.
 */
package com.zenravan.studio.radio.model;

import java.util.HashMap;
import java.util.HashSet;

import app.crypto.AlarmDao;
import app.crypto.AlarmDaoImpl;
import androidx.room.DatabaseConfiguration;
import app.crypto.FilmDao;
import app.crypto.FilmDaoImpl;
import androidx.room.InvalidationTracker;
import app.crypto.MatchDao;
import app.crypto.MatchDaoImpl;
import app.crypto.MovieDao;
import app.crypto.MovieDaoImpl;
import app.crypto.NewEventDao;
import app.crypto.NewEventDaoImpl;
import app.crypto.RecordDao;
import app.crypto.RecordDaoImpl;
import androidx.room.RoomOpenHelper;
import app.crypto.SportDao;
import app.crypto.SportDaoImpl;
import app.crypto.StationDao;
import app.crypto.StationDaoImpl;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;

/**
 * Every getter below overrides one declared on AppDatabase and locks on this same instance, so
 * first-time construction of different DAOs is serialized.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each of the eight DAO fields starts null and is assigned at most once, inside
   * synchronized(this); volatile lets a getter's unlocked null check see a fully built object that
   * another thread wrote.
   */
  private volatile StationDao stationDao;

  private volatile AlarmDao alarmDao;

  private volatile SportDao sportDao;

  private volatile FilmDao filmDao;

  private volatile NewEventDao newEventDao;

  private volatile RecordDao recordDao;

  private volatile MatchDao matchDao;

  private volatile MovieDao movieDao;

  /**
   * Builds the helper but opens nothing yet; the delegate callbacks below run later, when the
   * returned helper opens the database file.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 9 is the schema version handed to the delegate, and the two trailing strings are the
    // identity hash and legacy hash. On opening an existing file, RoomOpenHelper compares the hash
    // stored in room_master_table with these and throws on a mismatch, so the string written in
    // createAllTables must equal the first one.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `station_table` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `stationImageUrl` TEXT NOT NULL, `description` TEXT NOT NULL, `url` TEXT NOT NULL, `favorite` INTEGER NOT NULL, `webUrl` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // alarm_tb, new_event_table and match_table use AUTOINCREMENT, so SQLite assigns their ids
        // and never reuses one. The other tables declare PRIMARY KEY(id) without it, and
        // station_table's key is TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `alarm_tb` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `active` INTEGER NOT NULL, `createtime` INTEGER NOT NULL, `alerttime` INTEGER NOT NULL, `alarmtime` INTEGER NOT NULL, `repeattype` INTEGER NOT NULL, `foreignkey` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sport_db` (`id` INTEGER NOT NULL, `homeName` TEXT NOT NULL, `homeImgUrl` TEXT NOT NULL, `homeGold` INTEGER NOT NULL, `awayName` TEXT NOT NULL, `awayImgUrl` TEXT NOT NULL, `awayGold` INTEGER NOT NULL, `league` TEXT NOT NULL, `time` TEXT NOT NULL, `sourceVideoUrl` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `film_table` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `url` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `new_event_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `eventImageUrl` TEXT NOT NULL, `description` TEXT NOT NULL, `url` TEXT NOT NULL, `webUrl` TEXT NOT NULL, `type` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rank_db` (`id` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `logo` TEXT NOT NULL, `name` TEXT NOT NULL, `played` INTEGER NOT NULL, `won` INTEGER NOT NULL, `drawn` INTEGER NOT NULL, `lost` INTEGER NOT NULL, `goldsFor` INTEGER NOT NULL, `goldAgainst` INTEGER NOT NULL, `goldDifferent` TEXT NOT NULL, `points` INTEGER NOT NULL, `league` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `match_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `league` TEXT NOT NULL, `home` TEXT NOT NULL, `homeLogo` TEXT NOT NULL, `away` TEXT NOT NULL, `awayLogo` TEXT NOT NULL, `time` TEXT NOT NULL, `alarmId` INTEGER NOT NULL)");
        // year is the only nullable column among the eight data tables; every other column carries
        // NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `movie_table` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `url` TEXT NOT NULL, `year` TEXT, PRIMARY KEY(`id`))");
        // room_master_table holds one row with the fixed id 42; INSERT OR REPLACE overwrites that
        // row instead of adding a second, so running creation again still leaves a single stored
        // hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"020715c2b22ec8dd7d5eeac0ef40b4d9\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `station_table`");
        _db.execSQL("DROP TABLE IF EXISTS `alarm_tb`");
        _db.execSQL("DROP TABLE IF EXISTS `sport_db`");
        _db.execSQL("DROP TABLE IF EXISTS `film_table`");
        _db.execSQL("DROP TABLE IF EXISTS `new_event_table`");
        _db.execSQL("DROP TABLE IF EXISTS `rank_db`");
        _db.execSQL("DROP TABLE IF EXISTS `match_table`");
        _db.execSQL("DROP TABLE IF EXISTS `movie_table`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before internalInitInvalidationTracker and the user callbacks run, so both
        // already see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        // Each map is sized to its table's column count. In TableInfo.Column the boolean is the
        // NOT NULL flag and the last number is the column's position in the primary key: 1 for id
        // and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsStationTable = new HashMap<String, TableInfo.Column>(8);
        // station_table's id is TEXT here, matching its CREATE statement; every other table's id
        // is INTEGER.
        _columnsStationTable.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsStationTable.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsStationTable.put("stationImageUrl", new TableInfo.Column("stationImageUrl", "TEXT", true, 0));
        _columnsStationTable.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsStationTable.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsStationTable.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0));
        _columnsStationTable.put("webUrl", new TableInfo.Column("webUrl", "TEXT", true, 0));
        _columnsStationTable.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        // No table declares foreign keys or indices in createAllTables, so every expected set is
        // empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysStationTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStationTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStationTable = new TableInfo("station_table", _columnsStationTable, _foreignKeysStationTable, _indicesStationTable);
        final TableInfo _existingStationTable = TableInfo.read(_db, "station_table");
        // The message prints both the expected and the found description, so the differing column
        // can be read straight from the log.
        if (! _infoStationTable.equals(_existingStationTable)) {
          throw new IllegalStateException("Migration didn't properly handle station_table(com.zenravan.studio.radio.model.station.Station).\n"
                  + " Expected:\n" + _infoStationTable + "\n"
                  + " Found:\n" + _existingStationTable);
        }
        final HashMap<String, TableInfo.Column> _columnsAlarmTb = new HashMap<String, TableInfo.Column>(7);
        _columnsAlarmTb.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAlarmTb.put("active", new TableInfo.Column("active", "INTEGER", true, 0));
        _columnsAlarmTb.put("createtime", new TableInfo.Column("createtime", "INTEGER", true, 0));
        _columnsAlarmTb.put("alerttime", new TableInfo.Column("alerttime", "INTEGER", true, 0));
        _columnsAlarmTb.put("alarmtime", new TableInfo.Column("alarmtime", "INTEGER", true, 0));
        _columnsAlarmTb.put("repeattype", new TableInfo.Column("repeattype", "INTEGER", true, 0));
        _columnsAlarmTb.put("foreignkey", new TableInfo.Column("foreignkey", "TEXT", true, 0));
        // alarm_tb's foreignkey column is a plain TEXT column, not a constraint, so this
        // foreign-key set stays empty as well.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarmTb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarmTb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarmTb = new TableInfo("alarm_tb", _columnsAlarmTb, _foreignKeysAlarmTb, _indicesAlarmTb);
        final TableInfo _existingAlarmTb = TableInfo.read(_db, "alarm_tb");
        if (! _infoAlarmTb.equals(_existingAlarmTb)) {
          throw new IllegalStateException("Migration didn't properly handle alarm_tb(com.zenravan.studio.radio.model.alarm.Alarm).\n"
                  + " Expected:\n" + _infoAlarmTb + "\n"
                  + " Found:\n" + _existingAlarmTb);
        }
        final HashMap<String, TableInfo.Column> _columnsSportDb = new HashMap<String, TableInfo.Column>(10);
        _columnsSportDb.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSportDb.put("homeName", new TableInfo.Column("homeName", "TEXT", true, 0));
        _columnsSportDb.put("homeImgUrl", new TableInfo.Column("homeImgUrl", "TEXT", true, 0));
        _columnsSportDb.put("homeGold", new TableInfo.Column("homeGold", "INTEGER", true, 0));
        _columnsSportDb.put("awayName", new TableInfo.Column("awayName", "TEXT", true, 0));
        _columnsSportDb.put("awayImgUrl", new TableInfo.Column("awayImgUrl", "TEXT", true, 0));
        _columnsSportDb.put("awayGold", new TableInfo.Column("awayGold", "INTEGER", true, 0));
        _columnsSportDb.put("league", new TableInfo.Column("league", "TEXT", true, 0));
        _columnsSportDb.put("time", new TableInfo.Column("time", "TEXT", true, 0));
        _columnsSportDb.put("sourceVideoUrl", new TableInfo.Column("sourceVideoUrl", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSportDb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSportDb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSportDb = new TableInfo("sport_db", _columnsSportDb, _foreignKeysSportDb, _indicesSportDb);
        final TableInfo _existingSportDb = TableInfo.read(_db, "sport_db");
        if (! _infoSportDb.equals(_existingSportDb)) {
          throw new IllegalStateException("Migration didn't properly handle sport_db(com.zenravan.studio.radio.model.sport.Sport).\n"
                  + " Expected:\n" + _infoSportDb + "\n"
                  + " Found:\n" + _existingSportDb);
        }
        final HashMap<String, TableInfo.Column> _columnsFilmTable = new HashMap<String, TableInfo.Column>(4);
        _columnsFilmTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsFilmTable.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsFilmTable.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0));
        _columnsFilmTable.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilmTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilmTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilmTable = new TableInfo("film_table", _columnsFilmTable, _foreignKeysFilmTable, _indicesFilmTable);
        final TableInfo _existingFilmTable = TableInfo.read(_db, "film_table");
        if (! _infoFilmTable.equals(_existingFilmTable)) {
          throw new IllegalStateException("Migration didn't properly handle film_table(com.zenravan.studio.radio.model.film.Film).\n"
                  + " Expected:\n" + _infoFilmTable + "\n"
                  + " Found:\n" + _existingFilmTable);
        }
        final HashMap<String, TableInfo.Column> _columnsNewEventTable = new HashMap<String, TableInfo.Column>(7);
        _columnsNewEventTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsNewEventTable.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsNewEventTable.put("eventImageUrl", new TableInfo.Column("eventImageUrl", "TEXT", true, 0));
        _columnsNewEventTable.put("description", new TableInfo.Column("description", "TEXT", true, 0));
        _columnsNewEventTable.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsNewEventTable.put("webUrl", new TableInfo.Column("webUrl", "TEXT", true, 0));
        // type is TEXT in new_event_table but INTEGER in station_table; each map has to follow its
        // own CREATE statement, not the shared column name.
        _columnsNewEventTable.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewEventTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewEventTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewEventTable = new TableInfo("new_event_table", _columnsNewEventTable, _foreignKeysNewEventTable, _indicesNewEventTable);
        final TableInfo _existingNewEventTable = TableInfo.read(_db, "new_event_table");
        if (! _infoNewEventTable.equals(_existingNewEventTable)) {
          throw new IllegalStateException("Migration didn't properly handle new_event_table(com.zenravan.studio.radio.model.new_event.NewEvent).\n"
                  + " Expected:\n" + _infoNewEventTable + "\n"
                  + " Found:\n" + _existingNewEventTable);
        }
        // rank_db is the widest table, with thirteen columns; goldDifferent is TEXT while the
        // other counts and points are INTEGER.
        final HashMap<String, TableInfo.Column> _columnsRankDb = new HashMap<String, TableInfo.Column>(13);
        _columnsRankDb.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRankDb.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0));
        _columnsRankDb.put("logo", new TableInfo.Column("logo", "TEXT", true, 0));
        _columnsRankDb.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsRankDb.put("played", new TableInfo.Column("played", "INTEGER", true, 0));
        _columnsRankDb.put("won", new TableInfo.Column("won", "INTEGER", true, 0));
        _columnsRankDb.put("drawn", new TableInfo.Column("drawn", "INTEGER", true, 0));
        _columnsRankDb.put("lost", new TableInfo.Column("lost", "INTEGER", true, 0));
        _columnsRankDb.put("goldsFor", new TableInfo.Column("goldsFor", "INTEGER", true, 0));
        _columnsRankDb.put("goldAgainst", new TableInfo.Column("goldAgainst", "INTEGER", true, 0));
        _columnsRankDb.put("goldDifferent", new TableInfo.Column("goldDifferent", "TEXT", true, 0));
        _columnsRankDb.put("points", new TableInfo.Column("points", "INTEGER", true, 0));
        _columnsRankDb.put("league", new TableInfo.Column("league", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRankDb = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRankDb = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRankDb = new TableInfo("rank_db", _columnsRankDb, _foreignKeysRankDb, _indicesRankDb);
        final TableInfo _existingRankDb = TableInfo.read(_db, "rank_db");
        if (! _infoRankDb.equals(_existingRankDb)) {
          throw new IllegalStateException("Migration didn't properly handle rank_db(com.zenravan.studio.radio.model.rank.Record).\n"
                  + " Expected:\n" + _infoRankDb + "\n"
                  + " Found:\n" + _existingRankDb);
        }
        final HashMap<String, TableInfo.Column> _columnsMatchTable = new HashMap<String, TableInfo.Column>(8);
        _columnsMatchTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMatchTable.put("league", new TableInfo.Column("league", "TEXT", true, 0));
        _columnsMatchTable.put("home", new TableInfo.Column("home", "TEXT", true, 0));
        _columnsMatchTable.put("homeLogo", new TableInfo.Column("homeLogo", "TEXT", true, 0));
        _columnsMatchTable.put("away", new TableInfo.Column("away", "TEXT", true, 0));
        _columnsMatchTable.put("awayLogo", new TableInfo.Column("awayLogo", "TEXT", true, 0));
        _columnsMatchTable.put("time", new TableInfo.Column("time", "TEXT", true, 0));
        // alarmId is a plain INTEGER column with no foreign key to alarm_tb, consistent with the
        // empty set below.
        _columnsMatchTable.put("alarmId", new TableInfo.Column("alarmId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMatchTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMatchTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMatchTable = new TableInfo("match_table", _columnsMatchTable, _foreignKeysMatchTable, _indicesMatchTable);
        final TableInfo _existingMatchTable = TableInfo.read(_db, "match_table");
        if (! _infoMatchTable.equals(_existingMatchTable)) {
          throw new IllegalStateException("Migration didn't properly handle match_table(com.zenravan.studio.radio.model.match.Match).\n"
                  + " Expected:\n" + _infoMatchTable + "\n"
                  + " Found:\n" + _existingMatchTable);
        }
        final HashMap<String, TableInfo.Column> _columnsMovieTable = new HashMap<String, TableInfo.Column>(5);
        _columnsMovieTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMovieTable.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsMovieTable.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0));
        _columnsMovieTable.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        // year passes false for NOT NULL to match the nullable column in movie_table; flipping
        // either side alone makes this check throw.
        _columnsMovieTable.put("year", new TableInfo.Column("year", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMovieTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMovieTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMovieTable = new TableInfo("movie_table", _columnsMovieTable, _foreignKeysMovieTable, _indicesMovieTable);
        final TableInfo _existingMovieTable = TableInfo.read(_db, "movie_table");
        if (! _infoMovieTable.equals(_existingMovieTable)) {
          throw new IllegalStateException("Migration didn't properly handle movie_table(com.zenravan.studio.radio.model.movie.Movie).\n"
                  + " Expected:\n" + _infoMovieTable + "\n"
                  + " Found:\n" + _existingMovieTable);
        }
      }
    }, "020715c2b22ec8dd7d5eeac0ef40b4d9", "0072b0371f8d6592c02c21ca75e5f46f");
    // The name comes from the configuration; SupportSQLiteOpenHelper treats a null name as an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration picks the concrete helper class; _openCallback receives its
    // create, upgrade and open events.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "station_table","alarm_tb","sport_db","film_table","new_event_table","rank_db","match_table","movie_table");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call made on the main thread before any database work begins.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes share one transaction: if any of them throws, setTransactionSuccessful
      // is skipped and endTransaction rolls every table back.
      super.beginTransaction();
      // DELETE without WHERE removes rows but leaves the AUTOINCREMENT counters, so new ids in
      // alarm_tb, new_event_table and match_table continue past the old ones.
      _db.execSQL("DELETE FROM `station_table`");
      _db.execSQL("DELETE FROM `alarm_tb`");
      _db.execSQL("DELETE FROM `sport_db`");
      _db.execSQL("DELETE FROM `film_table`");
      _db.execSQL("DELETE FROM `new_event_table`");
      _db.execSQL("DELETE FROM `rank_db`");
      _db.execSQL("DELETE FROM `match_table`");
      _db.execSQL("DELETE FROM `movie_table`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs after a failed delete too, so the transaction is always ended
      // before the checkpoint and VACUUM run.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open, for example when this call is nested in a caller's own transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public StationDao getStationDao() {
    if (stationDao != null) {
      return stationDao;
    } else {
      synchronized(this) {
        if(stationDao == null) {
          stationDao = new StationDaoImpl(this);
        }
        return stationDao;
      }
    }
  }

  @Override
  public AlarmDao getAlarmDao() {
    if (alarmDao != null) {
      return alarmDao;
    } else {
      synchronized(this) {
        if(alarmDao == null) {
          alarmDao = new AlarmDaoImpl(this);
        }
        return alarmDao;
      }
    }
  }

  @Override
  public SportDao getSportDao() {
    if (sportDao != null) {
      return sportDao;
    } else {
      synchronized(this) {
        if(sportDao == null) {
          sportDao = new SportDaoImpl(this);
        }
        return sportDao;
      }
    }
  }

  @Override
  public FilmDao getFilmDao() {
    if (filmDao != null) {
      return filmDao;
    } else {
      synchronized(this) {
        if(filmDao == null) {
          filmDao = new FilmDaoImpl(this);
        }
        return filmDao;
      }
    }
  }

  @Override
  public NewEventDao getNewEventDao() {
    if (newEventDao != null) {
      return newEventDao;
    } else {
      synchronized(this) {
        if(newEventDao == null) {
          newEventDao = new NewEventDaoImpl(this);
        }
        return newEventDao;
      }
    }
  }

  @Override
  public RecordDao getRecordDao() {
    if (recordDao != null) {
      return recordDao;
    } else {
      synchronized(this) {
        if(recordDao == null) {
          recordDao = new RecordDaoImpl(this);
        }
        return recordDao;
      }
    }
  }

  @Override
  public MatchDao getMatchDao() {
    if (matchDao != null) {
      return matchDao;
    } else {
      synchronized(this) {
        if(matchDao == null) {
          matchDao = new MatchDaoImpl(this);
        }
        return matchDao;
      }
    }
  }

  @Override
  public MovieDao getMovieDao() {
    if (movieDao != null) {
      return movieDao;
    } else {
      synchronized(this) {
        if(movieDao == null) {
          movieDao = new MovieDaoImpl(this);
        }
        return movieDao;
      }
    }
  }
}
