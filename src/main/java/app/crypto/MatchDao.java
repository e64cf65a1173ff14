/*
 * Declares insert, delete, update and lookup operations on stored Match records, including a
 * lookup by league and both team names.
 */
package app.crypto;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.match.Match;

import java.util.List;

public interface MatchDao {
    long insert(Match match);

    LiveData<List<Match>> getAllLive();

    Match findByLeagueHomeAway(String league,String home, String away);

    void delete(long id);

    void update(long id, String league, String home,String homeLogo, String away,String awayLogo, String time,long alarmId);


    List<Match> getAll();
}
