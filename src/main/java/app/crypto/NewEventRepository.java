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

    public void clearAll() {
        new ClearOrDeleteTask(dao, null).execute();
    }

    public void deleteEvent(String eventName) {
        new ClearOrDeleteTask(dao, eventName).execute();
    }

    /**
     * A null eventName means delete everything; otherwise only rows matching
     * deleteByType(eventName) are removed.
     */
    class ClearOrDeleteTask extends AsyncTask<Void, Void, Void> {

        NewEventDao dao;

        String eventName;

        public ClearOrDeleteTask(NewEventDao dao, String eventName) {
            this.dao = dao;
            this.eventName = eventName;
        }

        protected Void run(Void... values) {
            if (eventName == null) {
                dao.deleteAll();
            } else {
                dao.deleteByType(eventName);
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return run(voids);
        }

    }
}
