/*
 * Package-private access to record data. The record dao's observeAll list is fetched once in the
 * constructor and returned as the same LiveData by getRecords.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.model.rank.Record;

import java.util.List;

class RecordRepository {

    private RecordDao dao;

    private LiveData<List<Record>> records;

    public RecordRepository(Application application) {
        dao = AppDatabase.getInstance(application).getRecordDao();
        records = dao.observeAll();
    }

    public LiveData<List<Record>> getRecords() {
        return records;
    }

}
