/*
 * Exposes the observable list of new events and clears them in the background, either all at once
 * or by type. Both delete methods go through the same ClearOrDeleteTask, and neither reports when
 * it finishes.
 */
package app.crypto;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.model.new_event.NewEvent;

import java.util.List;

public class NewEventRepository {

    private NewEventDao dao;

    private LiveData<List<NewEvent>> newEvents;

    public NewEventRepository(Application application) {
        dao = AppDatabase.getInstance(application).getNewEventDao();
        newEvents = dao.observeAll();
    }

    public LiveData<List<NewEvent>> getNewEvents() {
        return newEvents;
    }

    /**
     * Passing null as the type is what makes the task call deleteAll.
     */
    public void clearAll() {
        new ClearOrDeleteTask(dao, null).execute();
    }

    /**
     * A null eventType here also deletes every event, because the task treats null as clear-all.
     */
    public void deleteEventsOfType(String eventType) {
        new ClearOrDeleteTask(dao, eventType).execute();
    }

    /**
     * A null eventType means delete everything; otherwise only rows matching
     * deleteByType(eventType) are removed.
     */
    class ClearOrDeleteTask extends AsyncTask<Void, Void, Void> {

        NewEventDao dao;

        String eventType;

        public ClearOrDeleteTask(NewEventDao dao, String eventType) {
            this.dao = dao;
            this.eventType = eventType;
        }

        /**
         * Runs on the AsyncTask background thread through doInBackground.
         */
        protected Void run(Void... values) {
            if (eventType == null) {
                dao.deleteAll();
            } else {
                dao.deleteByType(eventType);
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return run(voids);
        }

    }
}
