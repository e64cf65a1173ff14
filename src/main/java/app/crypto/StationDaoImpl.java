/*
 * Persists Station rows in station_table through Room. The constructor builds one insert adapter
 * and three reusable statements. Each write acquires its statement, binds arguments position by
 * position, executes it and releases it. getById and getAll build a fresh query per call, read on
 * the caller's thread and release the query in finally. The three observe methods wrap their query
 * in ComputableLiveData that reloads on the query executor whenever station_table changes. The
 * lists are split by two integer fields: favorite 0 with type 0, favorite 1 with type 0, and type
 * 1 on its own.
 */
package app.crypto;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.station.Station;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import androidx.lifecycle.ComputableLiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Runs the queries on station_table through the database object. Each write calls beginTransaction(), then the
 * statement, then setTransactionSuccessful(), with endTransaction() in a finally block. Each read finds columns by name and maps every
 * row to a Station.
 */
public final class StationDaoImpl implements StationDao {
  /**
   * Supplies transactions, queries, the query executor and the invalidation tracker to every
   * method here.
   */
  private final RoomDatabase database;

  /**
   * Binds one Station as one row of an INSERT OR REPLACE.
   */
  private final EntityInsertionAdapter insertAdapter;

  /**
   * UPDATE with seven placeholders that leaves favorite as stored. Only updateDetails acquires it.
   */
  private final SharedSQLiteStatement updateDetailsStatement;

  /**
   * UPDATE with eight placeholders that also writes favorite. Only updateFields acquires it.
   */
  private final SharedSQLiteStatement updateFieldsStatement;

  /**
   * DELETE with one placeholder. Only delete acquires it.
   */
  private final SharedSQLiteStatement deleteStatement;

  public StationDaoImpl(RoomDatabase database) {
    this.database = database;
    // bind fills eight positions for one Station, and insert below passes each station to it.
    this.insertAdapter = new EntityInsertionAdapter<Station>(database) {
      @Override
      protected void bind(SupportSQLiteStatement statement, Station entity) {
        // Positions 1 to 8 follow the column list in the INSERT text, and changing one side
        // without the other puts values in the wrong columns. A null string field goes through the
        // one-argument bindNull(index) call instead.
        if (entity.getId() == null) {
          // id is a String, so a null id is bound as NULL rather than as text.
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getStationImageUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getStationImageUrl());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getDescription());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUrl());
        }
        // favorite and type are ints with no null branch, so they are always bound with a value.
        statement.bindLong(6, entity.getFavorite());
        // webUrl at 7 sits between the two int columns, following the INSERT column order.
        if (entity.getWebUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getWebUrl());
        }
        // type is bound last, at 8, matching the final column in the list.
        statement.bindLong(8, entity.getType());
      }

      @Override
      protected String createQuery() {
        // OR REPLACE makes SQLite delete any row that conflicts on a unique or primary key and
        // then insert this one, so an existing key gets all eight columns overwritten.
        return "INSERT OR REPLACE INTO `station_table`(`id`,`name`,`stationImageUrl`,`description`,`url`,`favorite`,`webUrl`,`type`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
    this.updateDetailsStatement = new SharedSQLiteStatement(database) {
      @Override
      protected String createQuery() {
        // Leaves favorite untouched. The id in the WHERE clause is the seventh placeholder.
        return "UPDATE station_table SET name =? , stationImageUrl =?, description =?, url =?, webUrl =?, type =? WHERE id =?";
      }
    };
    this.updateFieldsStatement = new SharedSQLiteStatement(database) {
      @Override
      protected String createQuery() {
        // Same as the previous statement plus favorite, which moves id to the eighth placeholder.
        return "UPDATE station_table SET name =? , stationImageUrl =?, description =?, url =?,webUrl =?,type =?, favorite =? WHERE id =?";
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      protected String createQuery() {
        // The one placeholder takes the String id from delete, or NULL when that id is null.
        return "DELETE from station_table WHERE id =?";
      }
    };
  }

  @Override
  public void insert(final Station station) {
    // setTransactionSuccessful() is reached only when the write did not throw, while endTransaction() in finally runs in every case.
    this.database.beginTransaction();
    try {
      // insert returns no row id, so callers learn nothing about which row was written or
      // replaced.
      this.insertAdapter.insert(station);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void updateDetails(final String id, final String name, final String stationImageUrl,
      final String description, final String url, final String webUrl, final int type) {
    // An id with no row changes nothing and adds no row, and favorite keeps its stored value.
    final SupportSQLiteStatement stmt = this.updateDetailsStatement.acquire();
    this.database.beginTransaction();
    try {
      // Positions 1 to 5 take the five strings in SET order. A null argument writes NULL and
      // clears that column instead of keeping its old value.
      if (name == null) {
        stmt.bindNull(1);
      } else {
        stmt.bindString(1, name);
      }
      if (stationImageUrl == null) {
        stmt.bindNull(2);
      } else {
        stmt.bindString(2, stationImageUrl);
      }
      if (description == null) {
        stmt.bindNull(3);
      } else {
        stmt.bindString(3, description);
      }
      if (url == null) {
        stmt.bindNull(4);
      } else {
        stmt.bindString(4, url);
      }
      if (webUrl == null) {
        stmt.bindNull(5);
      } else {
        stmt.bindString(5, webUrl);
      }
      // type is the only int here and takes position 6, just before id.
      stmt.bindLong(6, type);
      // A null id binds NULL, and id = NULL is never true in SQL, so such a call updates no row.
      if (id == null) {
        stmt.bindNull(7);
      } else {
        stmt.bindString(7, id);
      }
      // Runs only after all seven positions are bound, in the order of the SET list followed by
      // id.
      stmt.executeUpdateDelete();
      // The commit is marked only after executeUpdateDelete returns. A throw while binding leaves
      // it unmarked, and endTransaction then discards the transaction.
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // The statement from acquire() is handed back through release(stmt) after endTransaction(), even when binding or
      // execution throws.
      this.updateDetailsStatement.release(stmt);
    }
  }

  @Override
  public void updateFields(final String id, final String name, final String stationImageUrl,
      final String description, final String url, final String webUrl, final int type,
      final int favorite) {
    // Binds seven SET values and puts id in the eighth position. Unlike updateDetails, this also
    // writes favorite.
    final SupportSQLiteStatement stmt = this.updateFieldsStatement.acquire();
    this.database.beginTransaction();
    try {
      // The strings at 1 to 5 follow the same pattern as in updateDetails, with null becoming
      // NULL.
      if (name == null) {
        stmt.bindNull(1);
      } else {
        stmt.bindString(1, name);
      }
      if (stationImageUrl == null) {
        stmt.bindNull(2);
      } else {
        stmt.bindString(2, stationImageUrl);
      }
      if (description == null) {
        stmt.bindNull(3);
      } else {
        stmt.bindString(3, description);
      }
      if (url == null) {
        stmt.bindNull(4);
      } else {
        stmt.bindString(4, url);
      }
      if (webUrl == null) {
        stmt.bindNull(5);
      } else {
        stmt.bindString(5, webUrl);
      }
      // type goes to 6 and favorite to 7, matching the order type =?, favorite =?. Swapping these
      // two lines would store each value in the other column.
      stmt.bindLong(6, type);
      stmt.bindLong(7, favorite);
      // As in updateDetails, a null id matches no row, so nothing is written.
      if (id == null) {
        stmt.bindNull(8);
      } else {
        stmt.bindString(8, id);
      }
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      // The statement is released after endTransaction, even when binding or execution throws.
      this.updateFieldsStatement.release(stmt);
    }
  }

  @Override
  public void delete(final String id) {
    // Affects at most the rows whose id equals the argument.
    final SupportSQLiteStatement stmt = this.deleteStatement.acquire();
    this.database.beginTransaction();
    try {
      // A null id is bound as NULL, which equals no row in SQL, so nothing is deleted.
      if (id == null) {
        stmt.bindNull(1);
      } else {
        stmt.bindString(1, id);
      }
      // The number of deleted rows is not returned, so deleting a missing id goes unreported.
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteStatement.release(stmt);
    }
  }

  @Override
  public Station getById(final String id) {
    // The count of 1 matches the single placeholder in the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from station_table WHERE id = ?", 1);
    // Binding NULL for a null id makes the WHERE clause match nothing, so the method then returns
    // null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    // This runs on the calling thread, unlike the observe methods, which read on the query
    // executor.
    final Cursor _cursor = this.database.query(_statement);
    try {
      // Columns are found by name, so the order SELECT * returns them in does not matter.
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStationImageUrl = _cursor.getColumnIndexOrThrow("stationImageUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfWebUrl = _cursor.getColumnIndexOrThrow("webUrl");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final Station _result;
      // Only the first row is read. With no match the method returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        _result = new Station();
        // getString returns null for a NULL column and getInt returns 0, so a stored NULL favorite
        // or type reads as 0.
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setStationImageUrl(_cursor.getString(_cursorIndexOfStationImageUrl));
        _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
        _result.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
        _result.setType(_cursor.getInt(_cursorIndexOfType));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before _statement.release() in the finally block, so both run on every
      // path, including a throw while mapping.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Station>> observeNonFavorites() {
    // Lists stations with favorite 0 and type 0, sorted by name. The count of 0 means there is
    // nothing to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from station_table WHERE favorite = 0 AND type = 0 ORDER by name ASC", 0);
    // compute runs on the query executor, and getLiveData at the end returns the LiveData that
    // receives each computed list.
    return new ComputableLiveData(this.database.getQueryExecutor()) {
      // Created once, on the first load, and registered through database.getInvalidationTracker().addWeakObserver(...). Later loads
      // reuse it instead of registering again.
      private InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        // compute only delegates, and loadStations both registers the observer and reads the rows.
        return loadStations();
      }

      protected List<Station> loadStations() {
        // This is checked on every load, so registration happens at most once for this LiveData
        // object.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("station_table") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change reported for station_table calls invalidate() on the enclosing object.
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        // With no arguments bound, three matching stations named C, A and B come back as A, B, C
        // because of ORDER BY name ASC.
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfStationImageUrl = _cursor.getColumnIndexOrThrow("stationImageUrl");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final int _cursorIndexOfWebUrl = _cursor.getColumnIndexOrThrow("webUrl");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          // Sized from getCount() so the list does not grow while rows are added. An empty result
          // gives an empty list, never null.
          final List<Station> _result = new ArrayList<Station>(_cursor.getCount());
          // The loop starts before the first row, and each moveToNext maps one row into a new
          // Station.
          while (_cursor.moveToNext()) {
            final Station _item;
            _item = new Station();
            _item.setId(_cursor.getString(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setStationImageUrl(_cursor.getString(_cursorIndexOfStationImageUrl));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
            _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
            _item.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each load even if mapping throws, while _statement stays
          // open for later loads.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The same _statement serves every reload, so its release() call is left to finalize instead of
        // a finally block after each query.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<Station>> observeFavorites() {
    // Same loader as observeNonFavorites, but for favorite 1 and type 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from station_table WHERE favorite = 1 AND type = 0 ORDER by name ASC", 0);
    return new ComputableLiveData(this.database.getQueryExecutor()) {
      // This is a field because addWeakObserver keeps only a weak reference, and the field keeps
      // the observer alive while this LiveData object is reachable.
      private InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        // Delegates to loadStations, which mirrors observeNonFavorites except for the WHERE
        // clause.
        return loadStations();
      }

      protected List<Station> loadStations() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("station_table") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to station_table, including writes to non-favorite rows, triggers a
              // reload of this list.
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfStationImageUrl = _cursor.getColumnIndexOrThrow("stationImageUrl");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final int _cursorIndexOfWebUrl = _cursor.getColumnIndexOrThrow("webUrl");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          // An empty match gives an empty list, so with no station marked favorite 1, observers
          // receive an empty list rather than null.
          final List<Station> _result = new ArrayList<Station>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Station _item;
            _item = new Station();
            _item.setId(_cursor.getString(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setStationImageUrl(_cursor.getString(_cursorIndexOfStationImageUrl));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
            _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
            _item.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public List<Station> getAll() {
    // Unlike the observe methods, this returns every row regardless of favorite or type. It reads
    // once and registers no observer.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from station_table ORDER By name ASC", 0);
    // This runs on the calling thread with no transaction, like getById.
    final Cursor _cursor = this.database.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStationImageUrl = _cursor.getColumnIndexOrThrow("stationImageUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
      final int _cursorIndexOfWebUrl = _cursor.getColumnIndexOrThrow("webUrl");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // The list is sized from the row count, so an empty table gives an empty list.
      final List<Station> _result = new ArrayList<Station>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Station _item;
        _item = new Station();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setStationImageUrl(_cursor.getString(_cursorIndexOfStationImageUrl));
        _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
        _item.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released right after this single read, since no reload reuses it.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Station>> observeRadioStations() {
    // Filters on type 1 only, so stations appear whatever their favorite value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from station_table WHERE type = 1 ORDER by name ASC", 0);
    return new ComputableLiveData(this.database.getQueryExecutor()) {
      // Strong reference to the weakly registered observer, as in the other observe methods.
      private InvalidationTracker.Observer _observer;

      @Override
      protected Object compute() {
        return loadStations();
      }

      protected List<Station> loadStations() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("station_table") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // This reloads on any station_table change, even writes that only touch type 0 rows.
              invalidate();
            }
          };
          database.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfStationImageUrl = _cursor.getColumnIndexOrThrow("stationImageUrl");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfFavorite = _cursor.getColumnIndexOrThrow("favorite");
          final int _cursorIndexOfWebUrl = _cursor.getColumnIndexOrThrow("webUrl");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          // Stations with type 1 and any favorite value end up in this list, ordered by name.
          final List<Station> _result = new ArrayList<Station>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Station _item;
            _item = new Station();
            _item.setId(_cursor.getString(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setStationImageUrl(_cursor.getString(_cursorIndexOfStationImageUrl));
            _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
            _item.setFavorite(_cursor.getInt(_cursorIndexOfFavorite));
            _item.setWebUrl(_cursor.getString(_cursorIndexOfWebUrl));
            _item.setType(_cursor.getInt(_cursorIndexOfType));
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each load, but _statement is released only in finalize
          // below.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
