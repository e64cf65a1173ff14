/*
 * Keeps the observable record list for a screen. It is taken once from its own RecordRepository
 * when the view model is built and returned unchanged to every caller.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.rank.Record;

import java.util.List;

import androidx.lifecycle.AndroidViewModel;

public class RecordViewModel extends AndroidViewModel {

    RecordRepository repository;

    private LiveData<List<Record>> records;

    public RecordViewModel(Application application) {
        super(application);
        repository = new RecordRepository(application);
        records = repository.getRecords();
    }

    public LiveData<List<Record>> getRecords() {
        return records;
    }
}
