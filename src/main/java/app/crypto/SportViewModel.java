/*
 * Holds the observable sport list for a screen. The list comes from a SportRepository created with
 * the view model and is returned unchanged by getSports.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.sport.Sport;

import java.util.List;

import androidx.lifecycle.AndroidViewModel;

public class SportViewModel extends AndroidViewModel {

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
