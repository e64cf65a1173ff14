package app.crypto;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.rank.Record;

import java.util.List;

public interface RecordDao {
    long insert(Record record);

    /**
     * There are thirteen positional arguments with many adjacent ints. Swapped counts still
     * compile, so keep the order exact.
     */
    void update(int id, int rank, String name, String imageUrl, int playCount, int likeCount,
                int commentCount, int shareCount, int score, int duration, String artist,
                int status, String cover);

    void deleteById(int id);

    LiveData<List<Record>> observeAll();

    Record findById(int id);

    List<Record> getAll();

}
