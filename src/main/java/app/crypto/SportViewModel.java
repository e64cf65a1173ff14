package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.sport.Sport;

import java.util.List;

import app.crypto.jg;

/**
 * Sports are fetched once in the constructor, and the same LiveData is returned every time.
 */
public class SportViewModel extends jg {

    SportRepository repository;
    LiveData<List<Sport>> sports;

    public SportViewModel(Application application) {
        super(application);
        repository = new SportRepository(application);
        sports = repository.getSports();
    }

    public LiveData<List<Sport>> getSports() {
        return sports;
    }
}
