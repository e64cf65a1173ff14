/*
 * Exposes the favorite station list for display. It removes a station from favorites by clearing
 * its flag to 0 and saving it through the repository.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.station.Station;

import java.util.List;

import androidx.lifecycle.AndroidViewModel;

public class FavoritesViewModel extends AndroidViewModel {

    StationRepository repository;

    LiveData<List<Station>> favorites;

    /**
     * The list comes from getFavoriteStations, which is backed by the dao's observeFavorites
     * query.
     */
    public FavoritesViewModel(Application application) {
        super(application);
        repository = new StationRepository(application);
        favorites = repository.getFavoriteStations();
    }

    public LiveData<List<Station>> getFavorites() {
        return favorites;
    }

    /**
     * The flag is changed on the given object before saveStation, which writes all of the
     * station's fields, not only the flag.
     */
    public void removeFavorite(Station station) {
        station.setFavorite(0);
        repository.saveStation(station);
    }
}
