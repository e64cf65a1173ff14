/*
 * Holds the observable match list for a screen. It takes the list once from its own
 * MatchRepository at construction and returns that same object to every caller.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.match.Match;

import java.util.List;

import androidx.lifecycle.AndroidViewModel;

public class MatchViewModel extends AndroidViewModel {

    MatchRepository repository;

    LiveData<List<Match>> matches;

    public MatchViewModel(Application application) {
        super(application);
        repository = new MatchRepository(application);
        matches = repository.getMatches();
    }

    public LiveData<List<Match>> getMatches() {
        return matches;
    }
}
