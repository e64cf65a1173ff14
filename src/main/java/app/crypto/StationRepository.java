/*
 * Connects the station screens to station storage. Observable lists are taken from the dao in the
 * constructor. Single loads, full loads and saves each run on a new AsyncTask: the dao call
 * happens in doInBackground, and the result reaches a StationCallback in onPostExecute on the main
 * thread. Each view model that builds this class gets its own set of LiveData objects.
 */
package app.crypto;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.model.station.Station;

import java.util.List;

/**
 * The three lists are fetched once here. Which rows each holds is set by the dao query behind it:
 * observeNonFavorites, observeFavorites or observeRadioStations.
 */
public class StationRepository {

    private StationDao dao;

    LiveData<List<Station>> nonFavoriteStations;

    LiveData<List<Station>> favoriteStations;

    LiveData<List<Station>> radioStations;

    public StationRepository(Application application) {
        dao = AppDatabase.getInstance(application).getStationDao();
        nonFavoriteStations = dao.observeNonFavorites();
        favoriteStations = dao.observeFavorites();
        radioStations = dao.observeRadioStations();
    }

    public LiveData<List<Station>> getFavoriteStations() {
        return favoriteStations;
    }

    public LiveData<List<Station>> getNonFavoriteStations() {
        return nonFavoriteStations;
    }

    /**
     * Both favorite toggles in the view models are saved through this method. It runs updateFields
     * with the station's id and its editable fields, and gives no signal when done.
     */
    public void saveStation(Station station) {
        new SaveStationTask(dao).execute(station);
    }

    /**
     * The callback's onStationsLoaded receives the dao's getAll result; onStationLoaded is not
     * called on this path.
     */
    public void loadStations(StationCallback callback) {
        new LoadStationsTask(dao, callback).execute();
    }

    /**
     * Only onStationLoaded is called on this path, with whatever getById returned for the id.
     */
    public void loadStation(String id, StationCallback callback) {
        new LoadStationTask(dao, callback).execute(id);
    }

    public LiveData<List<Station>> getRadioStations() {
        return radioStations;
    }

    /**
     * Each load path calls only its own method, so an implementer gets one call per request.
     */
    public interface StationCallback {
        void onStationsLoaded(List<Station> stations);

        void onStationLoaded(Station station);
    }

    /**
     * Load task.
     */
    class LoadStationTask extends AsyncTask<String, Void, Station> {

        private StationCallback callback;

        private StationDao dao;

        public LoadStationTask(StationDao dao, StationCallback callback) {
            this.dao = dao;
            this.callback = callback;
        }

        protected Station load(String... values) {
            return dao.getById(values[0]);
        }

        /**
         * The station goes to the callback with no null check, so a null result from getById
         * arrives as null. The alarm tasks instead send null to onNotFound.
         */
        protected void deliverResult(Station station) {
            callback.onStationLoaded(station);
            super.onPostExecute(station);
        }

        @Override
        protected Station doInBackground(String... strings) {
            return load(strings);
        }

        @Override
        protected void onPostExecute(Station station) {
            deliverResult(station);
        }

    }

    /**
     * Load task.
     */
    class LoadStationsTask extends AsyncTask<Void, Void, List<Station>> {

        private StationCallback callback;

        private StationDao dao;

        public LoadStationsTask(StationDao dao, StationCallback callback) {
            this.dao = dao;
            this.callback = callback;
        }

        protected List<Station> load(Void... values) {
            return dao.getAll();
        }

        protected void deliverResult(List<Station> stations) {
            callback.onStationsLoaded(stations);
            super.onPostExecute(stations);
        }

        @Override
        protected List<Station> doInBackground(Void... voids) {
            return load(voids);
        }

        @Override
        protected void onPostExecute(List<Station> stations) {
            deliverResult(stations);
        }

    }

    /**
     * Save task.
     */
    class SaveStationTask extends AsyncTask<Station, Void, Void> {

        private StationDao dao;

        public SaveStationTask(StationDao dao) {
            this.dao = dao;
        }

        /**
         * Only the first station passed to execute is saved. The row is chosen by the station id
         * passed first to updateFields, and the favorite flag is written along with the name,
         * image, description, urls and type.
         */
        protected Void save(Station... value) {
            Station station = value[0];
            dao.updateFields(station.getId(),
                    station.getName(),
                    station.getStationImageUrl(),
                    station.getDescription(),
                    station.getUrl(),
                    station.getWebUrl(),
                    station.getType(),
                    station.getFavorite());
            return null;
        }

        @Override
        protected Void doInBackground(Station... stations) {
            return save(stations);
        }

    }

}
