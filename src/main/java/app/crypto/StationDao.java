/*
 * Contract for storing Station records: insert, delete, two updates that take the same fields
 * except that only updateFields also takes favorite, three LiveData views, a list snapshot and a
 * lookup by id.
 */
package app.crypto;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.station.Station;

import java.util.List;

/**
 * Stations use a String id, unlike the int ids of Rank and Sport.
 */
public interface StationDao {


  void insert(Station station);

  void delete(String id);

  void updateFields(String id, String name, String stationImageUrl, String description, String url, String webUrl, int type, int favorite);

  void updateDetails(String id, String name, String stationImageUrl, String description, String url, String webUrl, int type);

  LiveData<List<Station>> observeRadioStations();

  LiveData<List<Station>> observeNonFavorites();

  List<Station> getAll();

  LiveData<List<Station>> observeFavorites();

  Station getById(String id);
}
