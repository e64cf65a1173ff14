/*
 * Declares the alarm storage operations the repository calls: a one-off list, an observable list,
 * lookup, insert, delete by id and a field-by-field update keyed by id.
 */
package app.crypto;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface AlarmDao {

    List<Alarm> getAllSnapshot();

    LiveData<List<Alarm>> getAllLive();

    Alarm getById(int rowId);

    long insert(Alarm alarm);

    void deleteById(int rowId);

    void update(int id, int active, long createTime, long nextTriggerTime, int time, long daysMask, String stationId);

}
