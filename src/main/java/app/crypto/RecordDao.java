/*
 * Declares the data access for ranking records: insert returning a row id, update of every column
 * for an id, delete by id, single lookup, full list and an observable list.
 */
package app.crypto;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.rank.Record;

import java.util.List;

public interface RecordDao {
    long insert(Record record);

    void update(int id, int rank, String logo, String name, int played, int won,
                int drawn, int lost, int goldsFor, int goldsAgainst, String goldDifferent,
                int points, String league);

    void deleteById(int id);

    LiveData<List<Record>> observeAll();

    Record findById(int id);

    List<Record> getAll();

}
