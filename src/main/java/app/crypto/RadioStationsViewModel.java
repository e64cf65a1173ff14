/*
 * Creates a StationRepository from the application and keeps the single LiveData list it returns,
 * so every caller of getRadioStations shares the same list for the life of this view model.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.station.Station;

import java.util.List;

import androidx.lifecycle.AndroidViewModel;

/**
 * Radio stations come from the dao's observeRadioStations, fetched once in the constructor.
 */
public class RadioStationsViewModel extends AndroidViewModel {

    private StationRepository repository;

    private LiveData<List<Station>> radioStations;

    public RadioStationsViewModel(Application application) {
        super(application);
        repository = new StationRepository(application);
        radioStations = repository.getRadioStations();
    }

    public LiveData<List<Station>> getRadioStations() {
        return radioStations;
    }
}
