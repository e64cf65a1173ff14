/*
 * Gives the alarm screens access to alarm storage. The observable list is taken from the dao once,
 * in the constructor. Every other operation runs its dao call on a new AsyncTask's background
 * thread. Results come back through AlarmViewModel callbacks in onPostExecute on the main thread.
 */
package app.crypto;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.AppDatabase;

import java.util.List;

public class AlarmRepository {

    AlarmDao dao;

    LiveData<List<Alarm>> alarms;

    public AlarmRepository(Application application) {
        // AppDatabase.getInstance supplies the dao. The LiveData taken on the next line is
        // returned unchanged by getAlarms, so all observers share it.
        dao = AppDatabase.getInstance(application).getAlarmDao();
        alarms = dao.getAllLive();
    }

    public LiveData<List<Alarm>> getAlarms() {
        return alarms;
    }

    /**
     * The new row id reaches callback.onInserted after the background insert finishes.
     */
    public void insertAlarm(Alarm alarm, AlarmViewModel.InsertCallback callback) {
        new InsertAlarmTask(dao, callback).execute(alarm);
    }

    public void updateAlarm(Alarm alarm) {
        new UpdateAlarmTask(dao).execute(alarm);
    }

    public void deleteAlarm(int id) {
        new DeleteAlarmTask(dao).execute(id);
    }

    /**
     * GetAlarmTask uses the repository's own dao field through the inner-class reference, not a
     * constructor argument.
     */
    public void getAlarmById(int id, AlarmViewModel.AlarmCallback callback) {
        new GetAlarmTask(callback).execute(id);
    }

    public void loadAlarms(AlarmViewModel.AlarmCallback callback) {
        new LoadAlarmsTask(dao, callback).execute();
    }

    class LoadAlarmsTask extends AsyncTask<Void, Void, List<Alarm>> {

        private AlarmViewModel.AlarmCallback callback;

        private AlarmDao dao;

        public LoadAlarmsTask(AlarmDao dao, AlarmViewModel.AlarmCallback callback) {
            this.callback = callback;
            this.dao = dao;
        }

        protected List<Alarm> load(Void... voids) {
            return dao.getAllSnapshot();
        }

        /**
         * A null list is reported through onNotFound; any non-null list, even an empty one, goes
         * to onLoaded.
         */
        protected void deliverResult(List<Alarm> alarms) {
            super.onPostExecute(alarms);
            if (alarms != null) {
                callback.onLoaded(alarms);
            } else {
                callback.onNotFound();
            }
        }

        @Override
        protected List<Alarm> doInBackground(Void... voids) {
            return load(voids);
        }

        @Override
        protected void onPostExecute(List<Alarm> alarms) {
            deliverResult(alarms);
        }

    }

    class GetAlarmTask extends AsyncTask<Integer, Void, Alarm> {

        private final String tag = "[DEV_DEBUG]" + GetAlarmTask.class.getSimpleName();
        private AlarmViewModel.AlarmCallback callback;

        public GetAlarmTask(AlarmViewModel.AlarmCallback callback) {
            this.callback = callback;
        }

        /**
         * Logs the requested id with the tag, then looks up only the first value passed to
         * execute.
         */
        protected Alarm load(Integer... values) {
            Log.d(tag, " alarm id = " + values[0].intValue());
            return dao.getById(values[0].intValue());
        }

        /**
         * A null result from getById is reported through onNotFound instead of onAlarmLoaded.
         */
        protected void deliverResult(Alarm alarm) {
            super.onPostExecute(alarm);
            if (alarm != null) {
                callback.onAlarmLoaded(alarm);
            } else {
                callback.onNotFound();
            }
        }

        @Override
        protected Alarm doInBackground(Integer... integers) {
            return load(integers);
        }

        @Override
        protected void onPostExecute(Alarm alarm) {
            deliverResult(alarm);
        }

    }

    class DeleteAlarmTask extends AsyncTask<Integer, Void, Void> {
        AlarmDao dao;

        public DeleteAlarmTask(AlarmDao dao) {
            this.dao = dao;
        }

        /**
         * Only the first id passed to execute is deleted, and no callback follows.
         */
        protected Void delete(Integer... values) {
            dao.deleteById(values[0].intValue());
            return null;
        }

        @Override
        protected Void doInBackground(Integer... integers) {
            return delete(integers);
        }

    }

    class InsertAlarmTask extends AsyncTask<Alarm, Void, Long> {

        private AlarmViewModel.InsertCallback callback;

        private AlarmDao dao;

        public InsertAlarmTask(AlarmDao dao, AlarmViewModel.InsertCallback callback) {
            this.dao = dao;
            this.callback = callback;
        }

        protected Long insert(Alarm... values) {
            return dao.insert(values[0]);
        }

        /**
         * The id is passed on unchanged, so the callback gets whatever value dao.insert returned.
         */
        protected void deliverResult(Long id) {
            super.onPostExecute(id);
            callback.onInserted(id);
        }

        @Override
        protected Long doInBackground(Alarm... alarms) {
            return insert(alarms);
        }

        @Override
        protected void onPostExecute(Long id) {
            deliverResult(id);
        }

    }

    class UpdateAlarmTask extends AsyncTask<Alarm, Void, Void> {

        private AlarmDao dao;

        public UpdateAlarmTask(AlarmDao dao) {
            this.dao = dao;
        }

        /**
         * Writes every stored field of the alarm, keyed by its id; daysMask widens from int to the
         * long parameter. Nothing is reported back.
         */
        protected Void update(Alarm... values) {
            Alarm alarm = values[0];
            dao.update(alarm.getId(),
                    alarm.getActive(),
                    alarm.getCreateTime(),
                    alarm.getNextTriggerTime(),
                    alarm.getTime(),
                    alarm.getDaysMask(),
                    alarm.getStationId());
            return null;
        }

        @Override
        protected Void doInBackground(Alarm... alarms) {
            return update(alarms);
        }
    }

}
