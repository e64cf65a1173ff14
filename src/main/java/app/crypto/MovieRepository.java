/*
 * Gets the movie DAO from the shared AppDatabase instance and starts observing all movies once at
 * construction, so getMovies() always returns that same LiveData.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.model.movie.Movie;

import java.util.List;

class MovieRepository {
    private MovieDao dao;
    private LiveData<List<Movie>> movies;

    public MovieRepository(Application application) {
        dao = AppDatabase.getInstance(application).getMovieDao();
        movies = dao.observeAll();
    }

    public LiveData<List<Movie>> getMovies() {
        return movies;
    }
}
