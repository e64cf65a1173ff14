/*
 * Contract for storing Sport records by int id: an insert returning a long, delete and full-field
 * update by id, a LiveData view, a list snapshot and a single-row lookup.
 */
package app.crypto;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.sport.Sport;

import java.util.List;

public interface SportDao {

  long insert(Sport sport);

  void delete(int id);

  void update(int id, String homeName, String homeImgUrl, int homeGold, String awayName,
      String awayImgUrl, int awayGold, String league, String time, String sourceUrl);

  LiveData<List<Sport>> observeAll();

  List<Sport> getAll();

  Sport getById(int id);
}
