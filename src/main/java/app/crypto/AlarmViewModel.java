/*
 * Lets alarm screens reach both alarm and station data. Alarm calls are forwarded to
 * AlarmRepository and station loading to StationRepository. The two callback interfaces set how
 * asynchronous results come back.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import java.util.List;

import androidx.lifecycle.AndroidViewModel;

public class AlarmViewModel extends AndroidViewModel {

    AlarmRepository alarmRepository;
    StationRepository stationRepository;
    LiveData<List<Alarm>> alarms;

    public AlarmViewModel(Application application) {
        super(application);
        alarmRepository = new AlarmRepository(application);
        stationRepository = new StationRepository(application);
        alarms = alarmRepository.getAlarms();
    }

    /**
     * onInserted receives the id that the background insert returned.
     */
    public interface InsertCallback {
        void onInserted(long id);
    }

    /**
     * onLoaded receives the full list from loadAlarms and onAlarmLoaded a single alarm from
     * getAlarmById. onNotFound is used by both when the result is null.
     */
    public interface AlarmCallback {
        void onLoaded(List<Alarm> alarms);

        void onAlarmLoaded(Alarm alarm);

        void onNotFound();

    }


    public LiveData<List<Alarm>> getAlarms() {
        return alarms;
    }

    public void loadStations(StationRepository.StationCallback listener) {
        stationRepository.loadStations(listener);
    }

    public void insertAlarm(Alarm alarm, InsertCallback callback) {
        alarmRepository.insertAlarm(alarm, callback);
    }

    public void updateAlarm(Alarm alarm) {
        alarmRepository.updateAlarm(alarm);
    }

    public void deleteAlarm(int id) {
        alarmRepository.deleteAlarm(id);
    }

    public void getAlarmById(int id, AlarmCallback alarmCallback) {
        alarmRepository.getAlarmById(id, alarmCallback);
    }

}
