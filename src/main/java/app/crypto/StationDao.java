package app.crypto;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.station.Station;

import java.util.List;

/**
 * Stations use a String id, unlike the int ids of Rank and Sport. played, likes, views and
 * lastTime are passed as text, while viewState and isFavor are ints.
 */
public interface StationDao {


  void insert(Station station);

  void delete(String id);

  void updateFields(String id, String played, String newTitle, String lastTime, String likes, String views, int viewState, int isFavor);

  void insertFields(String id, String url, String oldTitle, String newTitle, String played, String likes, int viewState);

  LiveData<List<Station>> observeLatest();

  LiveData<List<Station>> observeAll();

  List<Station> getAll();

  LiveData<List<Station>> observeOrdered();

  Station getById(String id);
}
