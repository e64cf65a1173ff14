/*
 * Declares the data access for movie rows: insert, update by id, lookup by id, and full or
 * observable listing.
 */
package app.crypto;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.movie.Movie;

import java.util.List;

public interface MovieDao {
    long insert(Movie movie);

    void update(int id, String name, String year, String imageUrl, String url);

    LiveData<List<Movie>> observeAll();

    Movie findById(int id);

    List<Movie> getAll();
}
