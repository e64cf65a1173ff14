/*
 * Gets the film dao from the app database and keeps the observable list of all films it returns,
 * handing the same LiveData to every caller.
 */
package app.crypto;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.AppDatabase;
import com.zenravan.studio.radio.model.film.Film;

import java.util.List;

public class FilmRepository {

    private FilmDao dao;

    private LiveData<List<Film>> films;

    public FilmRepository(Application application) {
        dao = AppDatabase.getInstance(application).getFilmDao();
        films = dao.getAllLive();
    }

    public LiveData<List<Film>> getFilms() {
        return films;
    }
}
