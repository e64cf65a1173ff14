/*
 * Implements the event DAO with Room over new_event_table. Writes run inside transactions, and
 * each delete acquires a shared statement before the transaction and releases it afterwards. Reads
 * map cursor columns by name onto a NewEvent through its setters. The insert binds id through
 * nullif(?, 0), so an id of 0 is written as NULL, and OR REPLACE replaces any row that conflicts.
 * observeAll returns a LiveData that reruns its newest-first query on the query executor whenever
 * new_event_table is invalidated. findByWebUrl is a one-shot query that returns the first match or
 * null.
 */
package app.crypto;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.new_event.NewEvent;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewEventDaoImpl implements NewEventDao {
  private final RoomDatabase __db;

  // Insert adapter binding the seven NewEvent fields in the column order id, name, eventImageUrl,
  // description, url, webUrl, type.
  private final EntityInsertionAdapter __insertionAdapterOfNewEvent;

  // Shared unfiltered DELETE; deleteAll() acquires and releases it around each call.
  private final SharedSQLiteStatement __deleteAllAdapter;

  // Shared DELETE filtered by type, with its single placeholder bound in deleteByType().
  private final SharedSQLiteStatement __deleteByTypeAdapter;

  private final SharedSQLiteStatement __deleteByIdAdapter;

  public NewEventDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewEvent = new EntityInsertionAdapter<NewEvent>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) sends NULL when the bound id is 0 and passes any other id through
        // unchanged. For example, a new NewEvent with id 0 is written with NULL in the id column,
        // while one with id 5 is written with 5. OR REPLACE then swaps out any row that clashes on
        // a unique key instead of failing.
        return "INSERT OR REPLACE INTO `new_event_table`(`id`,`name`,`eventImageUrl`,`description`,`url`,`webUrl`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, NewEvent entity) {
        // getId() is bound as a long, matching the getLong reads below; a value of 0 here is what
        // the nullif in the SQL intercepts.
        stmt.bindLong(1, entity.getId());
        // Each text field goes through bindNull when it is null, because bindString rejects null.
        if (entity.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getName());
        }
        if (entity.getEventImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getEventImageUrl());
        }
        if (entity.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getDescription());
        }
        if (entity.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getUrl());
        }
        if (entity.getWebUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getWebUrl());
        }
        if (entity.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getType());
        }
      }
    };
    this.__deleteAllAdapter = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE from new_event_table";
      }
    };
    this.__deleteByTypeAdapter = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE from new_event_table WHERE type =?";
      }
    };
    this.__deleteByIdAdapter = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE from new_event_table WHERE id =?";
      }
    };
  }

  @Override
  public void insert(NewEvent newEvent) {
    __db.beginTransaction();
    try {
      // Unlike the movie insert, the new rowid is discarded. If insert throws,
      // setTransactionSuccessful is skipped and the write is not committed.
      __insertionAdapterOfNewEvent.insert(newEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the try so finally can always hand it back, after endTransaction().
    final SupportSQLiteStatement _stmt = __deleteAllAdapter.acquire();
    __db.beginTransaction();
    try {
      // Removes every row with no filter; the deleted-row count is ignored, and an empty table
      // simply loses nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAllAdapter.release(_stmt);
    }
  }

  @Override
  public void deleteByType(String type) {
    final SupportSQLiteStatement _stmt = __deleteByTypeAdapter.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteByTypeAdapter.release(_stmt);
    }
  }

  @Override
  public LiveData<List<NewEvent>> observeAll() {
    final String _sql = "SELECT * from new_event_table ORDER by id DESC";
    // Zero bind arguments, so the same query object can be rerun unchanged on each recompute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<NewEvent>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<NewEvent> compute() {
        // The observer is created and registered only once, on the first run of compute().
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("new_event_table") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // table changed: mark the result stale so the query runs again
              invalidate();
            }
          };
          // Registered weakly, so the tracker alone does not keep the observer alive; the
          // _observer field holds the strong reference.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // All seven column indexes are resolved by name before the loop, so a result lacking any
          // of them throws before any row is read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfEventImageUrl = _cursor.getColumnIndexOrThrow("eventImageUrl");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfWebUrl = _cursor.getColumnIndexOrThrow("webUrl");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          // An empty table gives an empty list, not null.
          final List<NewEvent> _result = new ArrayList<NewEvent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewEvent _item;
            // Unlike Movie, NewEvent is built with its no-argument constructor and filled one
            // column at a time through setters.
            _item = new NewEvent();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpEventImageUrl;
            _tmpEventImageUrl = _cursor.getString(_cursorIndexOfEventImageUrl);
            _item.setEventImageUrl(_tmpEventImageUrl);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpWebUrl;
            _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl);
            _item.setWebUrl(_tmpWebUrl);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column read or setter throws.
          _cursor.close();
        }
      }

      // _statement is reused on every recompute, so its release() call is left to finalize rather than a
      // finally block.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public NewEvent findByWebUrl(String webUrl) {
    final String _sql = "SELECT * from new_event_table WHERE webUrl =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (webUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, webUrl);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfEventImageUrl = _cursor.getColumnIndexOrThrow("eventImageUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfWebUrl = _cursor.getColumnIndexOrThrow("webUrl");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final NewEvent _result;
      if(_cursor.moveToFirst()) {
        _result = new NewEvent();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpEventImageUrl;
        _tmpEventImageUrl = _cursor.getString(_cursorIndexOfEventImageUrl);
        _result.setEventImageUrl(_tmpEventImageUrl);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmpWebUrl;
        _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl);
        _result.setWebUrl(_tmpWebUrl);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first and the query object released after it, both in finally so they
      // run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
