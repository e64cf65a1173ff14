/*
 * Fetches the sport dao's observeAll list once when built and returns that same LiveData from
 * getSports, with no other sport operations.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.model.sport.Sport;

import java.util.List;

public class SportRepository {

    private SportDao dao;

    private LiveData<List<Sport>> sports;

    public SportRepository(Application application) {
        dao = AppDatabase.getInstance(application).getSportDao();
        sports = dao.observeAll();
    }

    public LiveData<List<Sport>> getSports() {
        return sports;
    }
}
