/*
 * Gives UI code the movie list through a view model. It builds its own MovieRepository from the
 * Application and keeps the repository's single LiveData of all movies.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.movie.Movie;

import java.util.List;

import androidx.lifecycle.AndroidViewModel;

public class MovieViewModel extends AndroidViewModel {
    LiveData<List<Movie>> movies;
    MovieRepository repository;
    public MovieViewModel(Application application) {
        super(application);
        repository = new MovieRepository(application);
        movies = repository.getMovies();
    }

    public LiveData<List<Movie>> getMovies() {
        return movies;
    }
}
