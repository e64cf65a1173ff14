/*
 * Stores and reads Film records in film_table through Room's low-level API. The constructor builds
 * one insertion adapter and two reusable statements. Each write runs in its own transaction, which
 * commits only when the statement finishes. Every read builds each Film with its four-argument
 * constructor from the id, name, imageUrl and url columns. getAllLive reruns that read on Room's
 * query executor after each film_table change the invalidation tracker reports, while findById and
 * getAll run once on the calling thread.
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

import com.zenravan.studio.radio.model.film.Film;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class FilmDaoImpl implements FilmDao {
    private final RoomDatabase database;

    /**
     * Raw type, built for Film in the constructor and used only by insert.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Shared DELETE reused across calls. Each acquire must be paired with a release.
     */
    private final SharedSQLiteStatement deleteStatement;

    private final SharedSQLiteStatement updateStatement;

    public FilmDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Film>(database) {
            @Override
            public String createQuery() {
                // Unlike the alarm and match inserts, id is bound as given with no nullif. A Film
                // with id 0 is therefore written under id 0, and INSERT OR REPLACE overwrites any
                // row already holding that id.
                return "INSERT OR REPLACE INTO `film_table`(`id`,`name`,`imageUrl`,`url`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Film entity) {
                // Fields are read directly rather than through getters. Null strings map to SQL
                // NULL because bindString rejects null.
                statement.bindLong(1, entity.id);
                if (entity.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.name);
                }
                if (entity.imageUrl == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.imageUrl);
                }
                if (entity.url == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.url);
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE from film_table WHERE id =?";
            }
        };
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE film_table SET name=?,imageUrl=?,url=? WHERE id =?";
            }
        };
    }

    @Override
    public long insert(Film film) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls back.
        database.beginTransaction();
        try {
            long _result = insertionAdapter.insertAndReturnId(film);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(int id) {
        // Released in finally after the transaction ends, so the shared statement goes back even
        // when execute throws. An id with no row deletes nothing.
        SupportSQLiteStatement _stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, id);
            _stmt.execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public void update(int id, String name, String image, String url) {
        // Slots 1 to 3 follow the SET list and slot 4 is the WHERE id. For example, update(3, "a",
        // null, "u") sets name a, imageUrl NULL and url u on row 3, and a missing id changes
        // nothing.
        SupportSQLiteStatement _stmt = updateStatement.acquire();
        database.beginTransaction();
        try {
            if (name == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, name);
            }
            if (image == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, image);
            }
            if (url == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, url);
            }
            _stmt.bindLong(4, id);
            _stmt.execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Film>> getAllLive() {
        // Shared by every refresh and released only when the ComputableLiveData is finalized.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from film_table", 0);
        // Recomputes run on Room's query executor, and callers see only the LiveData from
        // getLiveData.
        return new ComputableLiveData<List<Film>>(database.getQueryExecutor()) {
            @Override
            protected List<Film> compute() {
                return loadFilms();
            }

            // Kept in this field because the tracker holds it only weakly. Without the field, the
            // observer could be collected and refreshes would stop.
            private InvalidationTracker.Observer observer;

            @Override
            protected void finalize() {
                query.release();
            }

            protected List<Film> loadFilms() {
                // Re-run the query whenever film_table changes
                if (observer == null) {
                    observer = new InvalidationTracker.Observer("film_table") {
                        @Override
                        public void onInvalidated(Set tables) {
                            // Marks the data stale, so ComputableLiveData reruns compute while it
                            // has active observers.
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addWeakObserver(observer);
                }
                // The query has no arguments, so each refresh reuses it without rebinding.
                final Cursor cursor = database.query(query);
                try {
                    final int id_columnIndex = cursor.getColumnIndexOrThrow("id");
                    final int name_columnIndex = cursor.getColumnIndexOrThrow("name");
                    final int imageUrl_columnIndex = cursor.getColumnIndexOrThrow("imageUrl");
                    final int url_columnIndex = cursor.getColumnIndexOrThrow("url");
                    // Pre-sized from getCount. An empty table gives an empty list, never null.
                    final List<Film> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final Film item;
                        final int tmpId;
                        tmpId = cursor.getInt(id_columnIndex);
                        final String tmpName;
                        tmpName = cursor.getString(name_columnIndex);
                        final String _tmpImageUrl;
                        _tmpImageUrl = cursor.getString(imageUrl_columnIndex);
                        final String _tmpUrl;
                        _tmpUrl = cursor.getString(url_columnIndex);
                        item = new Film(tmpId, tmpName, _tmpImageUrl, _tmpUrl);
                        result.add(item);
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }
        }.getLiveData();
    }

    /**
     * Returns a Film built from the first row with that id, or null when there is none.
     */
    @Override
    public Film findById(int id) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from film_table WHERE id =?", 1);
        int _argIndex = 1;
        query.bindLong(_argIndex, id);
        final Cursor cursor = database.query(query);
        try {
            final int id_columnIndex = cursor.getColumnIndexOrThrow("id");
            final int name_columnIndex = cursor.getColumnIndexOrThrow("name");
            final int imageUrl_columnIndex = cursor.getColumnIndexOrThrow("imageUrl");
            final int url_columnIndex = cursor.getColumnIndexOrThrow("url");
            final Film result;
            // moveToFirst is false when no row matched, which selects the null result. Any later
            // rows are ignored.
            if (cursor.moveToFirst()) {
                final int tmpId;
                tmpId = cursor.getInt(id_columnIndex);
                final String tmpName;
                tmpName = cursor.getString(name_columnIndex);
                final String tmpImageUrl;
                tmpImageUrl = cursor.getString(imageUrl_columnIndex);
                final String tmpUrl;
                tmpUrl = cursor.getString(url_columnIndex);
                result = new Film(tmpId, tmpName, tmpImageUrl, tmpUrl);
            } else {
                result = null;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Same mapping as getAllLive, read once on the caller's thread, so the list does not follow
     * later changes.
     */
    @Override
    public List<Film> getAll() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from film_table", 0);
        final Cursor cursor = database.query(query);
        try {
            final int id_columnIndex = cursor.getColumnIndexOrThrow("id");
            final int name_columnIndex = cursor.getColumnIndexOrThrow("name");
            final int imageUrl_columnIndex = cursor.getColumnIndexOrThrow("imageUrl");
            final int url_columnIndex = cursor.getColumnIndexOrThrow("url");
            final List<Film> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Film item;
                final int tmpId;
                tmpId = cursor.getInt(id_columnIndex);
                final String tmpName;
                tmpName = cursor.getString(name_columnIndex);
                final String _tmpImageUrl;
                _tmpImageUrl = cursor.getString(imageUrl_columnIndex);
                final String _tmpUrl;
                _tmpUrl = cursor.getString(url_columnIndex);
                item = new Film(tmpId, tmpName, _tmpImageUrl, _tmpUrl);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            // The query returns to the pool only after the cursor that reads it is closed.
            query.release();
        }
    }
}
