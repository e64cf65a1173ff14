/*
 * Stores and reads Record rows in rank_db through Room. The constructor builds one insertion
 * adapter and two shared statements, which insert, deleteById and update reuse. Each write opens
 * its own transaction and always ends it in finally, so a throw during binding or execution leaves
 * nothing committed. observeAll, findById and getAll each run a SELECT and copy every column of
 * each row into a new Record. observeAll returns LiveData that recomputes on the query executor
 * whenever rank_db changes, while findById and getAll read once on the caller's thread.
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

import com.zenravan.studio.radio.model.rank.Record;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Maps Record objects to rows of rank_db. Every read looks up all 13 columns by name, so renaming
 * a column in the table but not in these query strings makes getColumnIndexOrThrow throw on the
 * first read.
 */
public final class RecordDaoImpl implements RecordDao {
  /**
   * Supplies transactions, raw queries, the query executor and the invalidation tracker, and every
   * method below goes through it.
   */
  private final RoomDatabase db;

  /**
   * Holds the INSERT OR REPLACE text and the bind mapping for one Record, and only insert uses it.
   */
  private final EntityInsertionAdapter<Record> insertionAdapter;

  /**
   * Reusable DELETE with one placeholder that deleteById acquires for each call and releases
   * afterwards.
   */
  private final SharedSQLiteStatement deleteStatement;

  /**
   * Reusable UPDATE with thirteen placeholders that only update uses, binding the SET values
   * before id.
   */
  private final SharedSQLiteStatement updateStatement;

  public RecordDaoImpl(RoomDatabase db) {
    // Nothing is executed here, because the three objects below only hold SQL text and binding
    // code for the methods to use.
    this.db = db;
    // INSERT OR REPLACE means inserting a Record whose id already exists replaces that row instead
    // of failing. Placeholders 1 to 13 in bind must follow this column list exactly.
    this.insertionAdapter = new EntityInsertionAdapter<Record>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `rank_db`(`id`,`rank`,`logo`,`name`,`played`,`won`,`drawn`,`lost`,`goldsFor`,`goldAgainst`,`goldDifferent`,`points`,`league`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Record value) {
        // The int fields are always bound as numbers, so an unset count on Record is stored as its
        // int value and never as NULL. Only the four String fields can become NULL.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRank());
        // logo and name at positions 3 and 4 are the first of the four nullable String columns.
        if (value.getLogo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLogo());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // Positions 5 to 10 take played, won, drawn, lost, goldsFor and then the getGoldsAgainst
        // value for the goldAgainst column, in that order.
        stmt.bindLong(5, value.getPlayed());
        stmt.bindLong(6, value.getWon());
        stmt.bindLong(7, value.getDrawn());
        stmt.bindLong(8, value.getLost());
        stmt.bindLong(9, value.getGoldsFor());
        stmt.bindLong(10, value.getGoldsAgainst());
        // The goal difference is the one score field bound as text rather than a number, so
        // whatever string the caller set is stored unchanged.
        if (value.getGoldDifferent() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGoldDifferent());
        }
        // points sits at 12, after the text goal difference and before league.
        stmt.bindLong(12, value.getPoints());
        if (value.getLeague() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLeague());
        }
      }
    };
    // This is one shared statement. Each acquire below is paired with a release in a finally
    // block, so it is returned even when binding or executing throws.
    this.deleteStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The single placeholder takes the int id, bound as a long in deleteById.
        return "DELETE from rank_db WHERE id =?";
      }
    };
    // Placeholder order is the SET list, rank through league as 1 to 12, then id as 13 for the
    // WHERE clause. If no row has that id, nothing is written and no row is added.
    this.updateStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "UPDATE rank_db SET rank =?,logo =?, name =?,played =?,won=?,drawn=?,lost =?,goldsFor =?, goldAgainst =?,goldDifferent =?,points =?, league =? WHERE id =?";
      }
    };
  }

  /**
   * The insert runs in its own transaction. The returned value is the row id from
   * insertAndReturnId, and because of REPLACE an existing id gives back a replaced row, not an
   * error.
   */
  @Override
  public long insert(Record record) {
    // The transaction is opened here and always closed in finally, whatever insertAndReturnId
    // does.
    db.beginTransaction();
    try {
      // insertAndReturnId binds the record through bind above, executes the statement and returns
      // the new row id.
      final long _result = insertionAdapter.insertAndReturnId(record);
      // This is reached only when the insert did not throw. Otherwise endTransaction ends the
      // transaction without committing.
      db.setTransactionSuccessful();
      // Returning from inside try still runs finally, so the transaction is ended before the
      // caller receives the id.
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction begins and released only after
   * endTransaction. Releasing it earlier would hand it out while this call still uses it. An id
   * with no matching row removes nothing.
   */
  @Override
  public void deleteById(int id) {
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    db.beginTransaction();
    try {
      // Position 1 is the only placeholder, and it takes id.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // The count of deleted rows is not used, so callers cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  /**
   * Every column except id is overwritten, and null strings are stored as NULL rather than
   * skipped.
   */
  @Override
  public void update(int id, int rank, String logo, String name, int played, int won, int drawn,
      int lost, int goldsFor, int goldsAgainst, String goldDifferent, int points, String league) {
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    db.beginTransaction();
    try {
      // rank is position 1 because the SET list starts with it. For id 7 and rank 3, the value 3
      // goes to position 1 and 7 to position 13.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, rank);
      _argIndex = 2;
      // A null logo, name, goldDifferent or league is written as NULL and clears that column.
      if (logo == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, logo);
      }
      _argIndex = 3;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      // Positions 4 to 9 take the six counts in SET order: played, won, drawn, lost, goldsFor and
      // goldAgainst.
      _argIndex = 4;
      _stmt.bindLong(_argIndex, played);
      _argIndex = 5;
      _stmt.bindLong(_argIndex, won);
      _argIndex = 6;
      _stmt.bindLong(_argIndex, drawn);
      _argIndex = 7;
      _stmt.bindLong(_argIndex, lost);
      _argIndex = 8;
      _stmt.bindLong(_argIndex, goldsFor);
      _argIndex = 9;
      _stmt.bindLong(_argIndex, goldsAgainst);
      // goldDifferent is bound as text at position 10, matching the text binding used on insert.
      _argIndex = 10;
      if (goldDifferent == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, goldDifferent);
      }
      // points and league fill positions 11 and 12, the last two SET values.
      _argIndex = 11;
      _stmt.bindLong(_argIndex, points);
      _argIndex = 12;
      if (league == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, league);
      }
      // id is bound last because the WHERE clause comes after the twelve SET placeholders. Binding
      // it at 1 would shift every column by one.
      _argIndex = 13;
      _stmt.bindLong(_argIndex, id);
      // This executes only after all thirteen positions are bound, and the count of updated rows
      // is not used.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // As in deleteById, the statement is released after endTransaction, even when a bind throws.
      updateStatement.release(_stmt);
    }
  }

  /**
   * The query object is built once and reused for every recompute. It is released only in
   * finalize, not after each read. There is no ORDER BY, so row order is not fixed.
   */
  @Override
  public LiveData<List<Record>> observeAll() {
    final String _sql = "SELECT * from rank_db";
    // Zero means there are no arguments to bind, and acquire hands out a pooled query object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // compute runs on the database's query executor, not on the caller's thread. getLiveData at
    // the end returns the LiveData that each computed list is delivered to.
    return new ComputableLiveData<List<Record>>(db.getQueryExecutor()) {
      // This is a field because addWeakObserver holds the observer only weakly, and this reference
      // keeps it alive as long as the LiveData object lives.
      private InvalidationTracker.Observer observer;

      @Override
      protected List<Record> compute() {
        // The observer is created on the first compute only, so later recomputes do not add
        // another one. Its callback calls invalidate(), which makes compute run again with fresh
        // rows.
        if (observer == null) {
          // The observer watches rank_db only, so changes to other tables do not trigger a
          // recompute.
          observer = new InvalidationTracker.Observer("rank_db") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          db.getInvalidationTracker().addWeakObserver(observer);
        }
        // The cursor is closed in finally on every compute, but the statement stays open because
        // the next recompute needs it.
        final Cursor _cursor = db.query(_statement);
        try {
          // Indexes are resolved once per compute and then reused for every row of that cursor.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("rank");
          final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfPlayed = _cursor.getColumnIndexOrThrow("played");
          final int _cursorIndexOfWon = _cursor.getColumnIndexOrThrow("won");
          final int _cursorIndexOfDrawn = _cursor.getColumnIndexOrThrow("drawn");
          final int _cursorIndexOfLost = _cursor.getColumnIndexOrThrow("lost");
          final int _cursorIndexOfGoldsFor = _cursor.getColumnIndexOrThrow("goldsFor");
          final int _cursorIndexOfGoldAgainst = _cursor.getColumnIndexOrThrow("goldAgainst");
          final int _cursorIndexOfGoldDifferent = _cursor.getColumnIndexOrThrow("goldDifferent");
          final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
          final int _cursorIndexOfLeague = _cursor.getColumnIndexOrThrow("league");
          // An empty table gives an empty list, never null.
          final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
          // A fresh cursor sits before the first row, so the first moveToNext lands on row 0 and
          // the loop stops after the last row.
          while (_cursor.moveToNext()) {
            final Record _item;
            // Each row gets a new Record filled through its setters, so no Record object is shared
            // between emitted lists.
            _item = new Record();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpRank;
            _tmpRank = _cursor.getInt(_cursorIndexOfRank);
            _item.setRank(_tmpRank);
            final String _tmpLogo;
            // getString gives null for a NULL text column, so nulls written by insert or update
            // come back as null.
            _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
            _item.setLogo(_tmpLogo);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpPlayed;
            // getInt reads a NULL integer column as 0, so an absent count and a stored 0 look the
            // same.
            _tmpPlayed = _cursor.getInt(_cursorIndexOfPlayed);
            _item.setPlayed(_tmpPlayed);
            final int _tmpWon;
            _tmpWon = _cursor.getInt(_cursorIndexOfWon);
            _item.setWon(_tmpWon);
            final int _tmpDrawn;
            _tmpDrawn = _cursor.getInt(_cursorIndexOfDrawn);
            _item.setDrawn(_tmpDrawn);
            final int _tmpLost;
            _tmpLost = _cursor.getInt(_cursorIndexOfLost);
            _item.setLost(_tmpLost);
            final int _tmpGoldsFor;
            _tmpGoldsFor = _cursor.getInt(_cursorIndexOfGoldsFor);
            _item.setGoldsFor(_tmpGoldsFor);
            final int _tmpGoldsAgainst;
            // The goldAgainst column is copied into setGoldsAgainst, which is the pairing bind
            // uses in reverse at position 10.
            _tmpGoldsAgainst = _cursor.getInt(_cursorIndexOfGoldAgainst);
            _item.setGoldsAgainst(_tmpGoldsAgainst);
            final String _tmpGoldDifferent;
            _tmpGoldDifferent = _cursor.getString(_cursorIndexOfGoldDifferent);
            _item.setGoldDifferent(_tmpGoldDifferent);
            final int _tmpPoints;
            _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
            _item.setPoints(_tmpPoints);
            final String _tmpLeague;
            _tmpLeague = _cursor.getString(_cursorIndexOfLeague);
            _item.setLeague(_tmpLeague);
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

  /**
   * Returns null when no row has this id. If more than one row matched, only the first would be
   * read.
   */
  @Override
  public Record findById(int id) {
    final String _sql = "SELECT * from rank_db WHERE id =?";
    // There is one argument slot, for the id placeholder, and it is filled as a long just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // This query runs on the calling thread, unlike observeAll, which runs on the query executor.
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("rank");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPlayed = _cursor.getColumnIndexOrThrow("played");
      final int _cursorIndexOfWon = _cursor.getColumnIndexOrThrow("won");
      final int _cursorIndexOfDrawn = _cursor.getColumnIndexOrThrow("drawn");
      final int _cursorIndexOfLost = _cursor.getColumnIndexOrThrow("lost");
      final int _cursorIndexOfGoldsFor = _cursor.getColumnIndexOrThrow("goldsFor");
      final int _cursorIndexOfGoldAgainst = _cursor.getColumnIndexOrThrow("goldAgainst");
      final int _cursorIndexOfGoldDifferent = _cursor.getColumnIndexOrThrow("goldDifferent");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfLeague = _cursor.getColumnIndexOrThrow("league");
      final Record _result;
      if(_cursor.moveToFirst()) {
        // Rows are mapped with the same setter sequence as in observeAll and getAll, so a new
        // column has to be added in all three places.
        _result = new Record();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRank);
        _result.setRank(_tmpRank);
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _result.setLogo(_tmpLogo);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final int _tmpPlayed;
        _tmpPlayed = _cursor.getInt(_cursorIndexOfPlayed);
        _result.setPlayed(_tmpPlayed);
        final int _tmpWon;
        _tmpWon = _cursor.getInt(_cursorIndexOfWon);
        _result.setWon(_tmpWon);
        final int _tmpDrawn;
        _tmpDrawn = _cursor.getInt(_cursorIndexOfDrawn);
        _result.setDrawn(_tmpDrawn);
        final int _tmpLost;
        _tmpLost = _cursor.getInt(_cursorIndexOfLost);
        _result.setLost(_tmpLost);
        final int _tmpGoldsFor;
        _tmpGoldsFor = _cursor.getInt(_cursorIndexOfGoldsFor);
        _result.setGoldsFor(_tmpGoldsFor);
        final int _tmpGoldsAgainst;
        _tmpGoldsAgainst = _cursor.getInt(_cursorIndexOfGoldAgainst);
        _result.setGoldsAgainst(_tmpGoldsAgainst);
        final String _tmpGoldDifferent;
        _tmpGoldDifferent = _cursor.getString(_cursorIndexOfGoldDifferent);
        _result.setGoldDifferent(_tmpGoldDifferent);
        final int _tmpPoints;
        _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
        _result.setPoints(_tmpPoints);
        final String _tmpLeague;
        _tmpLeague = _cursor.getString(_cursorIndexOfLeague);
        _result.setLeague(_tmpLeague);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released. Both happen in finally, so an
      // exception from getColumnIndexOrThrow still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This runs synchronously on the calling thread and returns an empty list for an empty table.
   * Without ORDER BY, the order can differ from the order rows were inserted.
   */
  @Override
  public List<Record> getAll() {
    final String _sql = "SELECT * from rank_db";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This is one synchronous read: the cursor is opened, mapped and closed within this call.
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("rank");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPlayed = _cursor.getColumnIndexOrThrow("played");
      final int _cursorIndexOfWon = _cursor.getColumnIndexOrThrow("won");
      final int _cursorIndexOfDrawn = _cursor.getColumnIndexOrThrow("drawn");
      final int _cursorIndexOfLost = _cursor.getColumnIndexOrThrow("lost");
      final int _cursorIndexOfGoldsFor = _cursor.getColumnIndexOrThrow("goldsFor");
      final int _cursorIndexOfGoldAgainst = _cursor.getColumnIndexOrThrow("goldAgainst");
      final int _cursorIndexOfGoldDifferent = _cursor.getColumnIndexOrThrow("goldDifferent");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfLeague = _cursor.getColumnIndexOrThrow("league");
      // getCount sizes the list to the number of rows, so zero rows give an empty list.
      final List<Record> _result = new ArrayList<Record>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Record _item;
        _item = new Record();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRank);
        _item.setRank(_tmpRank);
        final String _tmpLogo;
        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        _item.setLogo(_tmpLogo);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpPlayed;
        _tmpPlayed = _cursor.getInt(_cursorIndexOfPlayed);
        _item.setPlayed(_tmpPlayed);
        final int _tmpWon;
        _tmpWon = _cursor.getInt(_cursorIndexOfWon);
        _item.setWon(_tmpWon);
        final int _tmpDrawn;
        _tmpDrawn = _cursor.getInt(_cursorIndexOfDrawn);
        _item.setDrawn(_tmpDrawn);
        final int _tmpLost;
        _tmpLost = _cursor.getInt(_cursorIndexOfLost);
        _item.setLost(_tmpLost);
        final int _tmpGoldsFor;
        _tmpGoldsFor = _cursor.getInt(_cursorIndexOfGoldsFor);
        _item.setGoldsFor(_tmpGoldsFor);
        final int _tmpGoldsAgainst;
        _tmpGoldsAgainst = _cursor.getInt(_cursorIndexOfGoldAgainst);
        _item.setGoldsAgainst(_tmpGoldsAgainst);
        final String _tmpGoldDifferent;
        _tmpGoldDifferent = _cursor.getString(_cursorIndexOfGoldDifferent);
        _item.setGoldDifferent(_tmpGoldDifferent);
        final int _tmpPoints;
        _tmpPoints = _cursor.getInt(_cursorIndexOfPoints);
        _item.setPoints(_tmpPoints);
        final String _tmpLeague;
        _tmpLeague = _cursor.getString(_cursorIndexOfLeague);
        _item.setLeague(_tmpLeague);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released right after the single read because, unlike in observeAll, nothing
      // reuses this query object.
      _statement.release();
    }
  }
}
