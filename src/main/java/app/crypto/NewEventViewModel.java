/*
 * Gives screens the observable new-event list and forwards clearing requests to its repository.
 * Those deletes run in the background and return at once with no result.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.new_event.NewEvent;

import java.util.List;

import androidx.lifecycle.AndroidViewModel;

public class NewEventViewModel extends AndroidViewModel {

    NewEventRepository repository;

    LiveData<List<NewEvent>> newEvents;

    public NewEventViewModel(Application application) {
        super(application);
        repository = new NewEventRepository(application);
        newEvents = repository.getNewEvents();
    }

    public LiveData<List<NewEvent>> getNewEvents() {
        return newEvents;
    }

    public void clearAll() {
        repository.clearAll();
    }

    /**
     * A null type clears every event, since the repository's task treats null that way.
     */
    public void deleteEventsOfType(String eventType) {
        repository.deleteEventsOfType(eventType);
    }

}
