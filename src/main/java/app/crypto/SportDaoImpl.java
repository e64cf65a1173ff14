/*
 * Implements SportDao over a Room table named sport_db, turning each Sport field into a SQL column
 * and back. Writes go through three statements built once in the constructor and reused on every
 * call: the insertion adapter, the delete statement and the update statement. Each write runs
 * inside its own transaction. Reads build a query per call and copy every cursor row into a new
 * Sport. observeAll wraps the same mapping in a LiveData that runs the query again whenever Room
 * reports that sport_db changed.
 */
package app.crypto;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenravan.studio.radio.model.sport.Sport;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SportDaoImpl implements SportDao {
  /**
   * Database that supplies transactions, queries, the query executor and the invalidation tracker
   * used by every method.
   */
  private final RoomDatabase db;

  /**
   * Compiles the INSERT OR REPLACE statement once and binds the ten fields of a Sport into it on
   * each insert.
   */
  private final EntityInsertionAdapter<Sport> insertionAdapter;

  /**
   * Shared compiled statement; each use must acquire it and release it afterwards so the next call
   * can take it again.
   */
  private final SharedSQLiteStatement deleteStatement;

  /**
   * Shared compiled UPDATE whose placeholders are numbered in SET order with id last, an order
   * that update() must follow when binding.
   */
  private final SharedSQLiteStatement updateStatement;

  public SportDaoImpl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<Sport>(db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder numbers used in bind, from id as 1 to
        // sourceVideoUrl as 10. With OR REPLACE, a row that breaks a uniqueness constraint is
        // deleted and replaced instead of failing the insert.
        return "INSERT OR REPLACE INTO `sport_db`(`id`,`homeName`,`homeImgUrl`,`homeGold`,`awayName`,`awayImgUrl`,`awayGold`,`league`,`time`,`sourceVideoUrl`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sport value) {
        // The id and both gold counts are ints bound as longs. Each String field is checked first
        // because bindString rejects null, so a null field is stored as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getHomeName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHomeName());
        }
        if (value.getHomeImgUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHomeImgUrl());
        }
        stmt.bindLong(4, value.getHomeGold());
        if (value.getAwayName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAwayName());
        }
        if (value.getAwayImgUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAwayImgUrl());
        }
        stmt.bindLong(7, value.getAwayGold());
        if (value.getLeague() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLeague());
        }
        if (value.getTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTime());
        }
        if (value.getSourceVideoUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSourceVideoUrl());
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE from sport_db WHERE id =?";
      }
    };
    this.updateStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The SET clause uses placeholders 1 to 9 for the same columns the insert writes, except
        // id, which is placeholder 10 in the WHERE clause.
        return "UPDATE sport_db SET homeName=?,homeImgUrl=?,homeGold=?,awayName=?,awayImgUrl=?,awayGold=?,league=?,time=?,sourceVideoUrl =? WHERE id =?";
      }
    };
  }

  @Override
  public long insert(Sport sport) {
    // If anything throws before setTransactionSuccessful, endTransaction in finally rolls the
    // insert back.
    db.beginTransaction();
    try {
      // Gives the SQLite row id of the inserted row, or -1 if the insert failed without throwing.
      final long _result = insertionAdapter.insertAndReturnId(sport);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(int id) {
    // The statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it goes back to the pool even if binding or execution throws.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // The affected-row count is ignored, so deleting an id that has no row does nothing and
      // reports no error.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public void update(int id, String home, String homeImg, int homeGold, String awayName,
      String awayImg, int awayGold, String league, String time, String url) {
    // The parameter names differ from the interface but keep its order, and each value is bound to
    // the placeholder at the same SET position.
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null string is stored as SQL NULL, which clears that column rather than leaving it
      // unchanged.
      if (home == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, home);
      }
      _argIndex = 2;
      if (homeImg == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, homeImg);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, homeGold);
      _argIndex = 4;
      if (awayName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, awayName);
      }
      _argIndex = 5;
      if (awayImg == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, awayImg);
      }
      _argIndex = 6;
      _stmt.bindLong(_argIndex, awayGold);
      _argIndex = 7;
      if (league == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, league);
      }
      _argIndex = 8;
      if (time == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, time);
      }
      _argIndex = 9;
      if (url == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, url);
      }
      // The id is bound last because the WHERE clause follows the nine SET placeholders. For
      // example, update(7, ...) binds 7 at index 10 and changes only the row whose id is 7.
      _argIndex = 10;
      _stmt.bindLong(_argIndex, id);
      // The row count is ignored, so an id with no row leaves the table unchanged and raises no
      // error.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      updateStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Sport>> observeAll() {
    // Example ordering: rows (1, league B), (2, league A) and (3, league B) come out as 1, 3, 2,
    // because league sorts descending and ties fall back to ascending id.
    final String _sql = "SELECT * from sport_db ORDER By league DESC, id ASC";
    // The query has no arguments and is kept for the whole life of the LiveData, because compute
    // may run it many times. It is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the query executor of the database, off the calling
    // thread. It does so when the LiveData becomes active and again after each invalidate().
    return new ComputableLiveData<List<Sport>>(db.getQueryExecutor()) {
      // Kept in a field because the tracker holds only a weak reference to it. Without this strong
      // reference the observer could be garbage-collected and updates would stop.
      private InvalidationTracker.Observer observer;

      @Override
      protected List<Sport> compute() {
        // The observer is registered only on the first compute, so later recomputes do not add
        // duplicate observers.
        if (observer == null) {
          observer = new InvalidationTracker.Observer("sport_db") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change Room reports for sport_db marks the data stale and schedules another
              // compute, which delivers a fresh list to observers.
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws if a
          // column is missing, so a renamed column fails at once instead of a wrong one being
          // read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfHomeName = _cursor.getColumnIndexOrThrow("homeName");
          final int _cursorIndexOfHomeImgUrl = _cursor.getColumnIndexOrThrow("homeImgUrl");
          final int _cursorIndexOfHomeGold = _cursor.getColumnIndexOrThrow("homeGold");
          final int _cursorIndexOfAwayName = _cursor.getColumnIndexOrThrow("awayName");
          final int _cursorIndexOfAwayImgUrl = _cursor.getColumnIndexOrThrow("awayImgUrl");
          final int _cursorIndexOfAwayGold = _cursor.getColumnIndexOrThrow("awayGold");
          final int _cursorIndexOfLeague = _cursor.getColumnIndexOrThrow("league");
          final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
          final int _cursorIndexOfSourceVideoUrl = _cursor.getColumnIndexOrThrow("sourceVideoUrl");
          // Sized to the row count so the list does not grow while it fills. An empty table yields
          // an empty list, never null.
          final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Sport _item;
            // Each row becomes a new Sport, filled through its setters in column order.
            _item = new Sport();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpHomeName;
            _tmpHomeName = _cursor.getString(_cursorIndexOfHomeName);
            _item.setHomeName(_tmpHomeName);
            final String _tmpHomeImgUrl;
            _tmpHomeImgUrl = _cursor.getString(_cursorIndexOfHomeImgUrl);
            _item.setHomeImgUrl(_tmpHomeImgUrl);
            final int _tmpHomeGold;
            _tmpHomeGold = _cursor.getInt(_cursorIndexOfHomeGold);
            _item.setHomeGold(_tmpHomeGold);
            final String _tmpAwayName;
            _tmpAwayName = _cursor.getString(_cursorIndexOfAwayName);
            _item.setAwayName(_tmpAwayName);
            final String _tmpAwayImgUrl;
            _tmpAwayImgUrl = _cursor.getString(_cursorIndexOfAwayImgUrl);
            _item.setAwayImgUrl(_tmpAwayImgUrl);
            final int _tmpAwayGold;
            _tmpAwayGold = _cursor.getInt(_cursorIndexOfAwayGold);
            _item.setAwayGold(_tmpAwayGold);
            final String _tmpLeague;
            _tmpLeague = _cursor.getString(_cursorIndexOfLeague);
            _item.setLeague(_tmpLeague);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            _item.setTime(_tmpTime);
            final String _tmpSourceVideoUrl;
            _tmpSourceVideoUrl = _cursor.getString(_cursorIndexOfSourceVideoUrl);
            _item.setSourceVideoUrl(_tmpSourceVideoUrl);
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
  public List<Sport> getAll() {
    // Uses the same row mapping as observeAll but orders by id alone, and runs once on the calling
    // thread to return a plain list.
    final String _sql = "SELECT * from sport_db ORDER By id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHomeName = _cursor.getColumnIndexOrThrow("homeName");
      final int _cursorIndexOfHomeImgUrl = _cursor.getColumnIndexOrThrow("homeImgUrl");
      final int _cursorIndexOfHomeGold = _cursor.getColumnIndexOrThrow("homeGold");
      final int _cursorIndexOfAwayName = _cursor.getColumnIndexOrThrow("awayName");
      final int _cursorIndexOfAwayImgUrl = _cursor.getColumnIndexOrThrow("awayImgUrl");
      final int _cursorIndexOfAwayGold = _cursor.getColumnIndexOrThrow("awayGold");
      final int _cursorIndexOfLeague = _cursor.getColumnIndexOrThrow("league");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfSourceVideoUrl = _cursor.getColumnIndexOrThrow("sourceVideoUrl");
      final List<Sport> _result = new ArrayList<Sport>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Sport _item;
        _item = new Sport();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpHomeName;
        _tmpHomeName = _cursor.getString(_cursorIndexOfHomeName);
        _item.setHomeName(_tmpHomeName);
        final String _tmpHomeImgUrl;
        _tmpHomeImgUrl = _cursor.getString(_cursorIndexOfHomeImgUrl);
        _item.setHomeImgUrl(_tmpHomeImgUrl);
        final int _tmpHomeGold;
        _tmpHomeGold = _cursor.getInt(_cursorIndexOfHomeGold);
        _item.setHomeGold(_tmpHomeGold);
        final String _tmpAwayName;
        _tmpAwayName = _cursor.getString(_cursorIndexOfAwayName);
        _item.setAwayName(_tmpAwayName);
        final String _tmpAwayImgUrl;
        _tmpAwayImgUrl = _cursor.getString(_cursorIndexOfAwayImgUrl);
        _item.setAwayImgUrl(_tmpAwayImgUrl);
        final int _tmpAwayGold;
        _tmpAwayGold = _cursor.getInt(_cursorIndexOfAwayGold);
        _item.setAwayGold(_tmpAwayGold);
        final String _tmpLeague;
        _tmpLeague = _cursor.getString(_cursorIndexOfLeague);
        _item.setLeague(_tmpLeague);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final String _tmpSourceVideoUrl;
        _tmpSourceVideoUrl = _cursor.getString(_cursorIndexOfSourceVideoUrl);
        _item.setSourceVideoUrl(_tmpSourceVideoUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike observeAll, this query is used once, so it is released together with the cursor in
      // finally.
      _statement.release();
    }
  }

  @Override
  public Sport getById(int id) {
    final String _sql = "SELECT * from sport_db WHERE id =?";
    // One argument slot, for the id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHomeName = _cursor.getColumnIndexOrThrow("homeName");
      final int _cursorIndexOfHomeImgUrl = _cursor.getColumnIndexOrThrow("homeImgUrl");
      final int _cursorIndexOfHomeGold = _cursor.getColumnIndexOrThrow("homeGold");
      final int _cursorIndexOfAwayName = _cursor.getColumnIndexOrThrow("awayName");
      final int _cursorIndexOfAwayImgUrl = _cursor.getColumnIndexOrThrow("awayImgUrl");
      final int _cursorIndexOfAwayGold = _cursor.getColumnIndexOrThrow("awayGold");
      final int _cursorIndexOfLeague = _cursor.getColumnIndexOrThrow("league");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfSourceVideoUrl = _cursor.getColumnIndexOrThrow("sourceVideoUrl");
      final Sport _result;
      // Only the first row is read. If no row matches, the method returns null, so callers must
      // check the result.
      if(_cursor.moveToFirst()) {
        _result = new Sport();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpHomeName;
        _tmpHomeName = _cursor.getString(_cursorIndexOfHomeName);
        _result.setHomeName(_tmpHomeName);
        final String _tmpHomeImgUrl;
        _tmpHomeImgUrl = _cursor.getString(_cursorIndexOfHomeImgUrl);
        _result.setHomeImgUrl(_tmpHomeImgUrl);
        final int _tmpHomeGold;
        _tmpHomeGold = _cursor.getInt(_cursorIndexOfHomeGold);
        _result.setHomeGold(_tmpHomeGold);
        final String _tmpAwayName;
        _tmpAwayName = _cursor.getString(_cursorIndexOfAwayName);
        _result.setAwayName(_tmpAwayName);
        final String _tmpAwayImgUrl;
        _tmpAwayImgUrl = _cursor.getString(_cursorIndexOfAwayImgUrl);
        _result.setAwayImgUrl(_tmpAwayImgUrl);
        final int _tmpAwayGold;
        _tmpAwayGold = _cursor.getInt(_cursorIndexOfAwayGold);
        _result.setAwayGold(_tmpAwayGold);
        final String _tmpLeague;
        _tmpLeague = _cursor.getString(_cursorIndexOfLeague);
        _result.setLeague(_tmpLeague);
        final String _tmpTime;
        _tmpTime = _cursor.getString(_cursorIndexOfTime);
        _result.setTime(_tmpTime);
        final String _tmpSourceVideoUrl;
        _tmpSourceVideoUrl = _cursor.getString(_cursorIndexOfSourceVideoUrl);
        _result.setSourceVideoUrl(_tmpSourceVideoUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the query are freed whether or not a row was found, and even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
