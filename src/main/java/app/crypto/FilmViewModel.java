/*
 * Exposes the stored films as LiveData, obtained once from a FilmRepository built with the
 * Application and kept for this ViewModel's lifetime.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.film.Film;

import java.util.List;

public class FilmViewModel extends AndroidViewModel {
    FilmRepository repository;
    LiveData<List<Film>> films;

    public FilmViewModel(Application application) {
        super(application);
        repository = new FilmRepository(application);
        films = repository.getFilms();
    }


    public LiveData<List<Film>> getFilms() {
        return films;
    }
}
