/*
 * Backs the movie DAO with Room over movie_table. The constructor wires an insert adapter and
 * reusable shared statements to one database. Each write runs inside its own transaction, and each
 * read maps cursor columns by name into Movie objects built through the Movie constructor.
 * Inserting uses INSERT OR REPLACE, so a row that clashes on a unique key is replaced rather than
 * rejected. observeAll returns a LiveData that reruns its query on the database's query executor
 * whenever movie_table is invalidated, while findById and getAll query once on the calling thread
 * and release their statement afterwards.
 */
package app.crypto;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.movie.Movie;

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
public final class MovieDaoImpl implements MovieDao {
  private final RoomDatabase __db;

  // Insert adapter whose bind() copies a Movie into placeholders 1 to 5, in the column order id,
  // name, imageUrl, url, year named in its INSERT text.
  private final EntityInsertionAdapter __insertionAdapterOfMovie;

  private final SharedSQLiteStatement __deleteAdapterOfMovie;

  // Shared UPDATE statement that update() acquires, binds and releases on each call, so the
  // compiled statement can be reused by later calls.
  private final SharedSQLiteStatement __updateAdapterOfMovie;

  // Only attaches the adapters to __db; the SQL each returns from createQuery() runs later, when a
  // DAO method uses that adapter.
  public MovieDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMovie = new EntityInsertionAdapter<Movie>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE makes insert behave as an upsert: a conflicting existing row is deleted and
        // the new one stored. The column list here fixes the bind indexes used in bind() below.
        return "INSERT OR REPLACE INTO `movie_table`(`id`,`name`,`imageUrl`,`url`,`year`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Movie entity) {
        // id is bound as given, with no nullif, so a Movie with id 0 is stored with id 0.
        stmt.bindLong(1, entity.id);
        // Null strings are bound through bindNull because bindString rejects null; the same check
        // repeats for each text column.
        if (entity.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.name);
        }
        if (entity.imageUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.imageUrl);
        }
        if (entity.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.url);
        }
        if (entity.getYear() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getYear());
        }
      }
    };
    this.__deleteAdapterOfMovie = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        return "DELETE from movie_table WHERE id =?";
      }
    };
    this.__updateAdapterOfMovie = new SharedSQLiteStatement(__db) {
      @Override
      protected String createQuery() {
        // Placeholder order is name, year, imageUrl, url, then id, and update() binds in exactly
        // that order. For example, update(7, "A", "1999", img, u) puts A at 1, 1999 at 2 and 7 at
        // 5.
        return "UPDATE movie_table SET name=?,year=?,imageUrl=?,url=? WHERE id =?";
      }
    };
  }

  @Override
  public long insert(Movie movie) {
    __db.beginTransaction();
    try {
      // If insertAndReturnId throws, setTransactionSuccessful() is skipped, but endTransaction() still runs in finally.
      long _result = __insertionAdapterOfMovie.insertAndReturnId(movie);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(int id, String name, String year, String imageUrl, String url) {
    // The statement is taken before the try so the finally block can always hand it back to the
    // adapter, after endTransaction().
    final SupportSQLiteStatement _stmt = __updateAdapterOfMovie.acquire();
    __db.beginTransaction();
    try {
      // _argIndex steps through the five placeholders in the order the UPDATE text lists them.
      int _argIndex = 1;
      if (name == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, name);
      }
      _argIndex = 2;
      if (year == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, year);
      }
      _argIndex = 3;
      if (imageUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, imageUrl);
      }
      _argIndex = 4;
      if (url == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, url);
      }
      _argIndex = 5;
      // id is bound last because it fills the WHERE placeholder after the four SET values.
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __updateAdapterOfMovie.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Movie>> observeAll() {
    final String _sql = "SELECT * from movie_table ORDER BY id DESC";
    // Acquired once with zero arguments, so this same query object can be rerun unchanged on every
    // recompute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Movie>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Movie> compute() {
        // The table observer is created and registered only on the first run of compute(); later runs
        // reuse it.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("movie_table") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // table changed: mark the result stale so the query runs again
              invalidate();
            }
          };
          // The tracker holds the observer only weakly, so the _observer field is what keeps it
          // alive for as long as this LiveData exists.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are found by name, so the SELECT * column order does not matter; a missing
          // column makes getColumnIndexOrThrow throw IllegalArgumentException.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
          // getCount() sizes the list up front; an empty table yields an empty list, not null.
          final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Movie _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpYear;
            _tmpYear = _cursor.getString(_cursorIndexOfYear);
            // The Movie constructor takes year third, before imageUrl and url, which differs from
            // the cursor's column order.
            _item = new Movie(_tmpId,_tmpName,_tmpYear,_tmpImageUrl,_tmpUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // _statement serves every run of compute(), so its release() call waits for finalize instead of a
      // finally block as in findById.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public Movie findById(int id) {
    final String _sql = "SELECT * from movie_table WHERE id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final Movie _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        _result = new Movie(_tmpId,_tmpName,_tmpYear,_tmpImageUrl,_tmpUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Movie> getAll() {
    final String _sql = "SELECT * from movie_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final List<Movie> _result = new ArrayList<Movie>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Movie _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        _item = new Movie(_tmpId,_tmpName,_tmpYear,_tmpImageUrl,_tmpUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query object is released, and both steps run in finally
      // even when mapping a row throws.
      _statement.release();
    }
  }
}
