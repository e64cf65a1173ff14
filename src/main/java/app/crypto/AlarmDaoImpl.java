/*
 * Maps Alarm objects to rows of alarm_tb through Room's low-level API. The constructor builds one
 * insertion adapter and two reusable statements, and every call shares them. insert, deleteById
 * and update each run in their own transaction, which commits only if the statement finishes.
 * getById and getAllSnapshot query once on the calling thread. getAllLive wraps the same read in a
 * ComputableLiveData that reloads on the query executor whenever the invalidation tracker reports
 * an alarm_tb change. Each reader copies the columns into a new Alarm through setters, using the
 * same pairing as the insert binding.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Each SQL string below names alarm_tb columns directly, so renaming a column means editing the
 * insert, update, delete and every reader together.
 */
public final class AlarmDaoImpl implements AlarmDao {
    /**
     * Every adapter and statement below is bound to this database, and each transaction in the
     * class begins and ends on it.
     */
    private final RoomDatabase database;

    /**
     * Raw type, built for Alarm in the constructor and used only by insert.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * One compiled DELETE reused across calls. Each acquire must be paired with a release so the
     * next caller can reuse it.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * One compiled UPDATE reused across calls, under the same acquire and release rule as the
     * delete statement.
     */
    private final SharedSQLiteStatement updateStatement;

    public AlarmDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Alarm>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE drops a conflicting row and writes the new one, so an Alarm
                // whose id already exists overwrites that row. nullif(?, 0) sends NULL instead of
                // an id of 0, which leaves the key to the table's own rules. For example, an Alarm
                // with id 0 gets a key the database picks, while one with id 7 replaces row 7.
                return "INSERT OR REPLACE INTO `alarm_tb`(`id`,`active`,`createtime`,`alerttime`,`alarmtime`,`repeattype`,`foreignkey`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Alarm entity) {
                // Positions follow the column list: getId fills id, getActive fills
                // active, getCreateTime fills createtime, getNextTriggerTime fills alerttime,
                // getTime fills alarmtime, getDaysMask fills repeattype and getStationId fills
                // foreignkey. The readers below use the same pairing, so change both together.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getActive());
                statement.bindLong(3, entity.getCreateTime());
                statement.bindLong(4, entity.getNextTriggerTime());
                statement.bindLong(5, entity.getTime());
                statement.bindLong(6, entity.getDaysMask());
                // A null station id is bound as SQL NULL, because bindString does not accept null.
                if (entity.getStationId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getStationId());
                }
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE from alarm_tb WHERE id =?";
            }
        };
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE alarm_tb SET active =?, createtime =?, alerttime =?, alarmtime=?,repeattype =?,foreignkey =? WHERE id=?";
            }
        };
    }

    @Override
    public long insert(Alarm alarm) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back.
        database.beginTransaction();
        try {
            // The returned number is the row id SQLite reports for the row just written, which may
            // differ from the entity's id when that id was 0.
            long _result = insertionAdapter.insertAndReturnId(alarm);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteById(int id) {
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement goes back even if execute throws.
        SupportSQLiteStatement _stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            int _argIndex = 1;
            // Rebinding slot 1 overwrites the value the previous caller left there. An id with no
            // row deletes nothing and raises no error.
            _stmt.bindLong(_argIndex, id);
            _stmt.execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    /**
     * Rewrites every column except id on the row with the given id. A missing id changes nothing.
     * The int time is widened to long for binding.
     */
    @Override
    public void update(int id, int active, long createTime, long nextTriggerTime, int time, long daysMask, String stationId) {
        // Slots 1 to 6 follow the SET list and slot 7 is the WHERE id. For example, update(5, 1,
        // ...) runs as UPDATE ... WHERE id=5. Reordering the SQL means renumbering these binds.
        SupportSQLiteStatement _stmt = updateStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.bindLong(1, active);
            _stmt.bindLong(2, createTime);
            _stmt.bindLong(3, nextTriggerTime);
            _stmt.bindLong(4, time);
            _stmt.bindLong(5, daysMask);
            // Null becomes SQL NULL in foreignkey, because bindString rejects null.
            if (stationId == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindString(6, stationId);
            }
            _stmt.bindLong(7, id);
            _stmt.execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<Alarm>> getAllLive() {
        // Acquired once and shared by every refresh. It is released only when the ComputableLiveData object
        // is finalized, not after each run.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from alarm_tb", 0);
        // Recomputes run on Room's query executor, not on the caller's thread. Callers only ever
        // receive the LiveData returned by getLiveData.
        return new ComputableLiveData<List<Alarm>>(database.getQueryExecutor()) {
            @Override
            protected List<Alarm> compute() {
                return loadAlarms();
            }

            // Created on the first compute and held in this field because the tracker keeps only a
            // weak reference. Without the field, the observer could be collected and the list
            // would stop refreshing.
            private InvalidationTracker.Observer observer;

            @Override
            protected void finalize() {
                query.release();
            }

            protected List<Alarm> loadAlarms() {
                // Re-run the query whenever alarm_tb changes
                if (observer == null) {
                    observer = new InvalidationTracker.Observer("alarm_tb") {
                        @Override
                        public void onInvalidated(Set tables) {
                            // Marks the data stale, and ComputableLiveData schedules compute again
                            // while it has active observers.
                            invalidate();
                        }
                    };
                    database.getInvalidationTracker().addWeakObserver(observer);
                }
                // The shared query has no arguments, so each refresh can run it again without
                // rebinding.
                final Cursor cursor = database.query(query);
                try {
                    final int id_columnIndex = cursor.getColumnIndexOrThrow("id");
                    final int active_columnIndex = cursor.getColumnIndexOrThrow("active");
                    final int createtime_columnIndex = cursor.getColumnIndexOrThrow("createtime");
                    final int alerttime_columnIndex = cursor.getColumnIndexOrThrow("alerttime");
                    final int alarmtime_columnIndex = cursor.getColumnIndexOrThrow("alarmtime");
                    final int repeattype_columnIndex = cursor.getColumnIndexOrThrow("repeattype");
                    final int foreignkey_columnIndex = cursor.getColumnIndexOrThrow("foreignkey");
                    // getCount pre-sizes the list. An empty table yields an empty list, never
                    // null.
                    final List<Alarm> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        final Alarm item;
                        item = new Alarm();
                        final int tmpId;
                        // This column-to-setter pairing mirrors the insert binding: id goes to
                        // setId, active to setActive, and so on.
                        tmpId = cursor.getInt(id_columnIndex);
                        item.setId(tmpId);
                        final int tmpActive;
                        tmpActive = cursor.getInt(active_columnIndex);
                        item.setActive(tmpActive);
                        final long tmpCreateTime;
                        tmpCreateTime = cursor.getLong(createtime_columnIndex);
                        item.setCreateTime(tmpCreateTime);
                        final long tmpAlertTime;
                        tmpAlertTime = cursor.getLong(alerttime_columnIndex);
                        item.setNextTriggerTime(tmpAlertTime);
                        final int tmpAlarmTime;
                        tmpAlarmTime = cursor.getInt(alarmtime_columnIndex);
                        item.setTime(tmpAlarmTime);
                        final int tmpRepeatType;
                        tmpRepeatType = cursor.getInt(repeattype_columnIndex);
                        item.setDaysMask(tmpRepeatType);
                        final String tmpForeignKey;
                        tmpForeignKey = cursor.getString(foreignkey_columnIndex);
                        item.setStationId(tmpForeignKey);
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
     * Returns the first matching row as a new Alarm, or null when no row has that id.
     */
    @Override
    public Alarm getById(int id) {
        // Pooled query with one argument slot. It is released in finally after the cursor closes
        // and must not be used after that.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from alarm_tb WHERE id =?", 1);
        int _argIndex = 1;
        query.bindLong(_argIndex, id);
        final Cursor cursor = database.query(query);
        try {
            final int id_columnIndex = cursor.getColumnIndexOrThrow("id");
            final int active_columnIndex = cursor.getColumnIndexOrThrow("active");
            final int createtime_columnIndex = cursor.getColumnIndexOrThrow("createtime");
            final int alerttime_columnIndex = cursor.getColumnIndexOrThrow("alerttime");
            final int alarmtime_columnIndex = cursor.getColumnIndexOrThrow("alarmtime");
            final int repeattype_columnIndex = cursor.getColumnIndexOrThrow("repeattype");
            final int foreignkey_columnIndex = cursor.getColumnIndexOrThrow("foreignkey");
            final Alarm result;
            // moveToFirst is false on an empty result, which selects the null branch. Any further
            // rows are ignored.
            if (cursor.moveToFirst()) {
                result = new Alarm();
                final int tmpId;
                tmpId = cursor.getInt(id_columnIndex);
                result.setId(tmpId);
                final int tmpActive;
                tmpActive = cursor.getInt(active_columnIndex);
                result.setActive(tmpActive);
                final long tmpCreateTime;
                tmpCreateTime = cursor.getLong(createtime_columnIndex);
                result.setCreateTime(tmpCreateTime);
                final long tmpAlertTime;
                tmpAlertTime = cursor.getLong(alerttime_columnIndex);
                result.setNextTriggerTime(tmpAlertTime);
                final int tmpAlarmTime;
                tmpAlarmTime = cursor.getInt(alarmtime_columnIndex);
                result.setTime(tmpAlarmTime);
                final int tmpRepeatType;
                tmpRepeatType = cursor.getInt(repeattype_columnIndex);
                result.setDaysMask(tmpRepeatType);
                final String tmpForeignKey;
                tmpForeignKey = cursor.getString(foreignkey_columnIndex);
                result.setStationId(tmpForeignKey);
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
     * Uses the same column mapping as getAllLive but runs once on the caller's thread. The list
     * shows the table at call time and never updates.
     */
    @Override
    public List<Alarm> getAllSnapshot() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from alarm_tb", 0);
        final Cursor cursor = database.query(query);
        try {
            final int id_columnIndex = cursor.getColumnIndexOrThrow("id");
            final int active_columnIndex = cursor.getColumnIndexOrThrow("active");
            final int createtime_columnIndex = cursor.getColumnIndexOrThrow("createtime");
            final int alerttime_columnIndex = cursor.getColumnIndexOrThrow("alerttime");
            final int alarmtime_columnIndex = cursor.getColumnIndexOrThrow("alarmtime");
            final int repeattype_columnIndex = cursor.getColumnIndexOrThrow("repeattype");
            final int foreignkey_columnIndex = cursor.getColumnIndexOrThrow("foreignkey");
            final List<Alarm> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final Alarm item;
                item = new Alarm();
                final int tmpId;
                tmpId = cursor.getInt(id_columnIndex);
                item.setId(tmpId);
                final int tmpActive;
                tmpActive = cursor.getInt(active_columnIndex);
                item.setActive(tmpActive);
                final long tmpCreateTime;
                tmpCreateTime = cursor.getLong(createtime_columnIndex);
                item.setCreateTime(tmpCreateTime);
                final long tmpAlertTime;
                tmpAlertTime = cursor.getLong(alerttime_columnIndex);
                item.setNextTriggerTime(tmpAlertTime);
                final int tmpAlarmTime;
                tmpAlarmTime = cursor.getInt(alarmtime_columnIndex);
                item.setTime(tmpAlarmTime);
                final int tmpRepeatType;
                tmpRepeatType = cursor.getInt(repeattype_columnIndex);
                item.setDaysMask(tmpRepeatType);
                final String tmpForeignKey;
                tmpForeignKey = cursor.getString(foreignkey_columnIndex);
                item.setStationId(tmpForeignKey);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            // The cursor closes before the query goes back to the pool, because the pooled query
            // can be handed to another caller once released.
            query.release();
        }
    }
}
