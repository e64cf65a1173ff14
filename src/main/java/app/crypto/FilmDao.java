/*
 * Declares insert, delete, update and lookup operations on stored Film records, as a live list and
 * as one-shot reads.
 */
package app.crypto;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.film.Film;

import java.util.List;

public interface FilmDao {

    long insert(Film film);

    LiveData<List<Film>> getAllLive();

    void delete(int id);

    void update(int id, String name, String image, String url);

    Film findById(int id);


    List<Film> getAll();
}
