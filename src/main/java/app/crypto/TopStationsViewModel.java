package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.station.Station;

import java.util.List;

import androidx.lifecycle.AndroidViewModel;

/**
 * Top stations come from the dao's observeLatest, fetched once in the constructor.
 */
public class TopStationsViewModel extends AndroidViewModel {

    private StationRepository repository;

    private LiveData<List<Station>> topStations;

    public TopStationsViewModel(Application application) {
        super(application);
        repository = new StationRepository(application);
        topStations = repository.getTopStations();
    }

    public LiveData<List<Station>> getTopStations() {
        return topStations;
    }
}
