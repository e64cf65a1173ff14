/*
 * Declares the data access for event rows: insert, delete all or by type, observe all, and look up
 * by web URL.
 */
package app.crypto;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.new_event.NewEvent;

import java.util.List;

public interface NewEventDao {
    void insert(NewEvent newEvent);

    void deleteAll();

    void deleteByType(String type);

    LiveData<List<NewEvent>> observeAll();

    NewEvent findByWebUrl(String webUrl);
}
