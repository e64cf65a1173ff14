/*
 * Stores and reads Match records in match_table through Room's low-level API. The constructor
 * builds one insertion adapter plus reusable update and delete statements. Every write runs in its
 * own transaction, which commits only if the statement finishes. Reads fill a new Match through
 * its setters from all eight columns in one fixed pairing. getAllLive reruns that read on Room's
 * query executor whenever the invalidation tracker reports a match_table change, while
 * findByLeagueHomeAway and getAll run once on the calling thread. Ids here are long and read with
 * getLong, and each row carries an alarmId stored as a plain long.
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

import com.zenravan.studio.radio.model.match.Match;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class MatchDaoImpl implements MatchDao {
    private final RoomDatabase database;
    /**
     * Raw type, built for Match in the constructor and used only by insert.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Shared UPDATE reused across calls. Each acquire must be matched by a release.
     */
    private final SharedSQLiteStatement updateStatement;
    /**
     * Shared DELETE with the same acquire and release rule.
     */
    private final SharedSQLiteStatement deleteStatement;

    public MatchDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Match>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends NULL for an id of 0, leaving the key to the table's own
                // rules, while a nonzero id is written as given. INSERT OR REPLACE then drops any
                // conflicting row, so inserting a Match whose id already exists overwrites that
                // row.
                return "INSERT OR REPLACE INTO `match_table`(`id`,`league`,`home`,`homeLogo`,`away`,`awayLogo`,`time`,`alarmId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Match entity) {
                // Slots follow the column list: 1 id, 2 league, 3 home, 4 homeLogo, 5 away, 6
                // awayLogo, 7 time, 8 alarmId. The update statement numbers them differently, with
                // id last.
                statement.bindLong(1, entity.getId());
                // Each string column binds NULL for a null value, because bindString rejects null.
                if (entity.getLeague() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLeague());
                }
                if (entity.getHome() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getHome());
                }
                if (entity.getHomeLogo() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getHomeLogo());
                }
                if (entity.getAway() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getAway());
                }
                if (entity.getAwayLogo() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getAwayLogo());
                }
                if (entity.getTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getTime());
                }
                // alarmId is a primitive long, so it is always bound as a number. Nothing here
                // checks that a matching alarm row exists.
                statement.bindLong(8, entity.getAlarmId());
            }
        };
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Slots 1 to 7 follow the SET order and slot 8 is the WHERE id, the reverse of the
                // insert, where id comes first.
                return "UPDATE match_table SET league =?,home =?,homeLogo =?,away =?, awayLogo =?, time=?,alarmId =? WHERE id =?";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                return "DELETE from match_table WHERE id =?";
            }

        };
    }

    @Override
    public long insert(Match match) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls back. The return value is the row id SQLite reports for the written row.
        database.beginTransaction();
        try {
            long _result = insertionAdapter.insertAndReturnId(match);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Overwrites every column except id on the row with the given id. Null strings become SQL
     * NULL, and a missing id changes nothing.
     */
    @Override
    public void update(long id, String league, String home, String homeLogo, String away, String awayLogo, String time, long alarmId) {
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement goes back even if a bind or execute throws.
        final SupportSQLiteStatement _stmt = updateStatement.acquire();
        database.beginTransaction();
        try {
            // Null strings bind as SQL NULL, so passing null clears that column rather than
            // leaving it unchanged.
            if (league == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, league);
            }
            if (home == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, home);
            }

            if (homeLogo == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, homeLogo);
            }

            if (away == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindString(4, away);
            }

            if (awayLogo == null) {
                _stmt.bindNull(5);
            } else {
                _stmt.bindString(5, awayLogo);
            }

            if (time == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindString(6, time);
            }

            // alarmId goes to slot 7 and id to slot 8. For example, update(4, ..., 9) runs SET ...
            // alarmId=9 WHERE id=4, and swapping the two binds would target row 9 instead.
            _stmt.bindLong(7, alarmId);
            _stmt.bindLong(8, id);

            _stmt.execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateStatement.release(_stmt);
        }
    }

    @Override
    public void delete(long id) {
        // Released in finally after the transaction ends. An id with no row deletes nothing and
        // raises no error.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.bindLong(1, id);
            _stmt.execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Match>> getAllLive() {
        // Shared by every refresh and released only when the ComputableLiveData is finalized.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from match_table", 0);
        // Recomputes run on Room's query executor, and callers receive only the LiveData from
        // getLiveData.
        return new ComputableLiveData<List<Match>>(database.getQueryExecutor()) {
            @Override
            protected List<Match> compute() {
                return loadMatches();
            }

            // Created on the first compute only. The null check below keeps later refreshes from
            // registering it again.
            private InvalidationTracker.Observer observer;

            @Override
            protected void finalize() {
                query.release();
            }

            protected List<Match> loadMatches() {
                // Re-run the query whenever match_table changes
                if (observer == null) {
                    observer = new InvalidationTracker.Observer("match_table") {
                        @Override
                        public void onInvalidated(Set tables) {
                            // Marks the data stale, so ComputableLiveData runs compute again while
                            // it has active observers.
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addObserver(observer);
                }
                // The query has no arguments, so every refresh can rerun it without rebinding.
                final Cursor cursor = database.query(query);
                try {
                    final int id_columnIndex = cursor.getColumnIndexOrThrow("id");
                    final int league_columnIndex = cursor.getColumnIndexOrThrow("league");
                    final int home_columnIndex = cursor.getColumnIndexOrThrow("home");
                    final int homeLogo_columnIndex = cursor.getColumnIndexOrThrow("homeLogo");
                    final int away_columnIndex = cursor.getColumnIndexOrThrow("away");
                    final int awayLogo_columnIndex = cursor.getColumnIndexOrThrow("awayLogo");
                    final int time_columnIndex = cursor.getColumnIndexOrThrow("time");
                    final int alarm_Id_columnIndex = cursor.getColumnIndexOrThrow("alarmId");

                    // Pre-sized from getCount. An empty table gives an empty list, never null.
                    final List<Match> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final Match item;
                        item = new Match();
                        final long tmpId;
                        // id and alarmId are read with getLong, matching the long id used by
                        // update and delete.
                        tmpId = cursor.getLong(id_columnIndex);
                        item.setId(tmpId);
                        final String tmpLeague;
                        tmpLeague = cursor.getString(league_columnIndex);
                        item.setLeague(tmpLeague);
                        final String tmpHome;
                        tmpHome = cursor.getString(home_columnIndex);
                        item.setHome(tmpHome);
                        final String tmpHomeLogo;
                        tmpHomeLogo = cursor.getString(homeLogo_columnIndex);
                        item.setHomeLogo(tmpHomeLogo);
                        final String tmpAway;
                        tmpAway = cursor.getString(away_columnIndex);
                        item.setAway(tmpAway);
                        final String tmpAwayLogo;
                        tmpAwayLogo = cursor.getString(awayLogo_columnIndex);
                        item.setAwayLogo(tmpAwayLogo);
                        final String tmpTime;
                        tmpTime = cursor.getString(time_columnIndex);
                        item.setTime(tmpTime);
                        final long tmpAlarmId;
                        tmpAlarmId = cursor.getLong(alarm_Id_columnIndex);
                        item.setAlarmId(tmpAlarmId);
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
     * Returns the first row whose league, home and away all equal the arguments, or null when none
     * does. Without ORDER BY, the row chosen among several matches is not fixed.
     */
    @Override
    public Match findByLeagueHomeAway(String league, String home, String away) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from match_table WHERE league =? AND home =? AND away =?", 3);
        // A null argument binds SQL NULL, and league = NULL is never true in SQL, so any null
        // argument makes the lookup return null.
        if (league == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, league);
        }
        if (home == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, home);
        }
        if (away == null) {
            query.bindNull(3);
        } else {
            query.bindString(3, away);
        }
        // The three bound values stay on the pooled query until its release in finally.
        final Cursor cursor = database.query(query);
        try {
            final int id_columnIndex = cursor.getColumnIndexOrThrow("id");
            final int league_columnIndex = cursor.getColumnIndexOrThrow("league");
            final int home_columnIndex = cursor.getColumnIndexOrThrow("home");
            final int homeLogo_columnIndex = cursor.getColumnIndexOrThrow("homeLogo");
            final int away_columnIndex = cursor.getColumnIndexOrThrow("away");
            final int awayLogo_columnIndex = cursor.getColumnIndexOrThrow("awayLogo");
            final int time_columnIndex = cursor.getColumnIndexOrThrow("time");
            final int alarm_Id_columnIndex = cursor.getColumnIndexOrThrow("alarmId");

            final Match result;

            // moveToFirst is false when nothing matched, which selects the null branch. Later rows
            // are ignored.
            if (cursor.moveToFirst()) {
                result = new Match();

                final long tmpId;
                tmpId = cursor.getLong(id_columnIndex);
                result.setId(tmpId);

                final String tmpLeague;
                tmpLeague = cursor.getString(league_columnIndex);
                result.setLeague(tmpLeague);

                final String tmpHome;
                tmpHome = cursor.getString(home_columnIndex);
                result.setHome(tmpHome);

                final String tmpHomeLogo;
                tmpHomeLogo = cursor.getString(homeLogo_columnIndex);
                result.setHomeLogo(tmpHomeLogo);

                final String tmpAway;
                tmpAway = cursor.getString(away_columnIndex);
                result.setAway(tmpAway);

                final String tmpAwayLogo;
                tmpAwayLogo = cursor.getString(awayLogo_columnIndex);
                result.setAwayLogo(tmpAwayLogo);

                final String tmpTime;
                tmpTime = cursor.getString(time_columnIndex);
                result.setTime(tmpTime);

                final long tmpAlarmId;
                tmpAlarmId = cursor.getLong(alarm_Id_columnIndex);
                result.setAlarmId(tmpAlarmId);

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
    public List<Match> getAll() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from match_table", 0);
        final Cursor cursor = database.query(query);
        try {
            final int id_columnIndex = cursor.getColumnIndexOrThrow("id");
            final int league_columnIndex = cursor.getColumnIndexOrThrow("league");
            final int home_columnIndex = cursor.getColumnIndexOrThrow("home");
            final int homeLogo_columnIndex = cursor.getColumnIndexOrThrow("homeLogo");
            final int away_columnIndex = cursor.getColumnIndexOrThrow("away");
            final int awayLogo_columnIndex = cursor.getColumnIndexOrThrow("awayLogo");
            final int time_columnIndex = cursor.getColumnIndexOrThrow("time");
            final int alarm_Id_columnIndex = cursor.getColumnIndexOrThrow("alarmId");
            final List<Match> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Match item;
                item = new Match();
                final long tmpId;
                tmpId = cursor.getLong(id_columnIndex);
                item.setId(tmpId);

                final String tmpLeague;
                tmpLeague = cursor.getString(league_columnIndex);
                item.setLeague(tmpLeague);

                final String tmpHome;
                tmpHome = cursor.getString(home_columnIndex);
                item.setHome(tmpHome);

                final String tmpHomeLogo;
                tmpHomeLogo = cursor.getString(homeLogo_columnIndex);
                item.setHomeLogo(tmpHomeLogo);

                final String tmpAway;
                tmpAway = cursor.getString(away_columnIndex);
                item.setAway(tmpAway);

                final String tmpAwayLogo;
                tmpAwayLogo = cursor.getString(awayLogo_columnIndex);
                item.setAwayLogo(tmpAwayLogo);

                final String tmpTime;
                tmpTime = cursor.getString(time_columnIndex);
                item.setTime(tmpTime);

                final long tmpAlarmId;
                tmpAlarmId = cursor.getLong(alarm_Id_columnIndex);
                item.setAlarmId(tmpAlarmId);

                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            // The query returns to the pool only after its cursor is closed, since a released
            // query can be handed to another caller.
            query.release();
        }
    }
}
