/*
 * Holds a film's id, name, image URL and link. Identity is the id alone: equals and hashCode read
 * only id, while notEqual compares all four fields with null-tolerant checks. Two films with the
 * same id are therefore equal, yet notEqual still reports whether their content differs.
 */
package com.zenravan.studio.radio.model.film;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class Film {
    public int id;
    public String name;
    public String imageUrl;
    public String url;

    public Film(int id, String name, String imageUrl, String url) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean notEqual(Film film) {
        return id != film.getId()
                || !Objects.equals(name, film.getName())
                || !Objects.equals(imageUrl, film.getImageUrl())
                || !Objects.equals(url, film.getUrl());
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Film && this.id == ((Film) obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        // Joins the four fields with single spaces, and a null field prints as "null".
        return id+" "+name+" "+imageUrl+" "+url;
    }
}
