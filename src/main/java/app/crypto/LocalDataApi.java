/*
 * Declares Retrofit GET requests that each fetch the JSON file named by the local argument,
 * substituted into the path "{local}.json" relative to the base URL. Each returns an unexecuted
 * Call whose body is parsed into a list of one model type, and the six methods differ only in that
 * type.
 */
package app.crypto;

import com.zenravan.studio.radio.model.film.Film;
import com.zenravan.studio.radio.model.match.Match;
import com.zenravan.studio.radio.model.movie.Movie;
import com.zenravan.studio.radio.model.rank.Record;
import com.zenravan.studio.radio.model.sport.Sport;
import com.zenravan.studio.radio.model.station.Station;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface LocalDataApi {

    @GET("{local}.json")
    Call<List<Station>> getStations(@Path("local") String local);

    @GET("{local}.json")
    Call<List<Sport>> getSports(@Path("local") String local);

    @GET("{local}.json")
    Call<List<Film>> getFilms(@Path("local") String local);

    @GET("{local}.json")
    Call<List<Record>> getRecords(@Path("local") String local);

    @GET("{local}.json")
    Call<List<Match>> getMatches(@Path("local") String local);

    @GET("{local}.json")
    Call<List<Movie>> getMovies(@Path("local") String local);
}
