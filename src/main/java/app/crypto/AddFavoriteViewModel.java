/*
 * Supplies the screen with stations from the repository's non-favorite list. It marks a chosen
 * station as favorite by setting its flag to 1 and saving it through the same repository.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.station.Station;

import java.util.List;

import androidx.lifecycle.AndroidViewModel;

public class AddFavoriteViewModel extends AndroidViewModel {

    private StationRepository repository;

    private LiveData<List<Station>> stations;

    public AddFavoriteViewModel(Application application) {
        super(application);
        repository = new StationRepository(application);
        stations = repository.getNonFavoriteStations();
    }

    public LiveData<List<Station>> getStations() {
        return stations;
    }

    /**
     * The flag is changed on the passed object first, so saveStation writes the new value together
     * with the station's other fields.
     */
    public void addFavorite(Station station) {
        station.setFavorite(1);
        repository.saveStation(station);
    }

}
