/*
 * Package-private source of match data. The constructor fetches the match dao and its observable
 * list once, and getMatches returns that same LiveData every time.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.model.match.Match;

import java.util.List;

class MatchRepository {

    private MatchDao dao;

    LiveData<List<Match>> matches;

    public MatchRepository(Application application) {
        AppDatabase db = AppDatabase.getInstance(application);
        dao = db.getMatchDao();
        matches = dao.getAllLive();
    }

    public LiveData<List<Match>> getMatches() {
        return matches;
    }

}
