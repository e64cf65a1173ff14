package app.crypto;

import com.zenravan.studio.radio.model.film.Film;
import com.zenravan.studio.radio.model.match.Match;
import com.zenravan.studio.radio.model.movie.Movie;
import com.zenravan.studio.radio.model.rank.Record;
import com.zenravan.studio.radio.model.sport.Sport;
import com.zenravan.studio.radio.model.station.Station;

import java.util.List;

import app.crypto.hmh;
import app.crypto.hni;

/**
 * All six methods share the "{local}.json" template, and the local argument fills the {local}
 * placeholder. Only the element type of the returned list tells them apart.
 */
public interface LocalDataApi {

    @hni(a = "{local}.json")
    hmh<List<Station>> getStations(@Path("local") String local);

    @hni(a = "{local}.json")
    hmh<List<Sport>> getSports(@Path("local") String local);

    @hni(a = "{local}.json")
    hmh<List<Film>> getFilms(@Path("local") String local);

    @hni(a = "{local}.json")
    hmh<List<Record>> getRecords(@Path("local") String local);

    @hni(a = "{local}.json")
    hmh<List<Match>> getMatches(@Path("local") String local);

    @hni(a = "{local}.json")
    hmh<List<Movie>> getMovies(@Path("local") String local);
}
