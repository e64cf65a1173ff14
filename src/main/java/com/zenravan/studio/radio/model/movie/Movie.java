/*
 * A Film that also carries a release year as free text, kept by @Keep for reflective use.
 */
package com.zenravan.studio.radio.model.movie;

import androidx.annotation.Keep;

import com.zenravan.studio.radio.model.film.Film;

@Keep
public class Movie extends Film {
    String year;

    public Movie(int id, String name,String year, String imageUrl, String url) {
        super(id,name,imageUrl,url);
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Adds no check of its own, so year plays no part in the result.
     */
    public boolean notEqual(Movie movie) {
        return  super.notEqual(movie);
    }

    @Override
    public String toString() {
        // Prints id, name, image URL and URL separated by spaces; year is left out.
        return id+" "+name+" "+imageUrl+" "+url;
    }
}
