/*
 * A radio station with a string id, a name, an image URL, a description, stream and web URLs, a
 * favorite flag and an int type, all mutable through setters. It implements Serializable, so Java
 * serialization can write it whole. equals and hashCode depend only on id and handle a null id.
 * notEqual compares the displayed and linked content but not id or favorite, so a station that
 * differs only in its favorite value counts as unchanged.
 */
package com.zenravan.studio.radio.model.station;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Objects;

@Keep
public class Station implements Serializable {
    private String id;
    private String name;
    private String stationImageUrl;
    private String description;
    private String url;
    /**
     * Stored as an int; notEqual does not read it.
     */
    private int favorite;
    private String webUrl;
    private int type;

    public Station() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStationImageUrl() {
        return stationImageUrl;
    }

    public void setStationImageUrl(String stationImageUrl) {
        this.stationImageUrl = stationImageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Example: the same station before and after a favorite change from 0 to 1 gives false, while
     * a changed name gives true. A null argument throws NullPointerException.
     */
    public boolean notEqual(Station station) {
        return !Objects.equals(name, station.getName())
                || !Objects.equals(stationImageUrl, station.getStationImageUrl())
                || !Objects.equals(description, station.getDescription())
                || !Objects.equals(url, station.getUrl())
                || !Objects.equals(webUrl, station.getWebUrl())
                || type != station.getType();
    }

    @Override
    public boolean equals(Object obj) {
        // Objects.equals makes two stations with null ids equal to each other.
        return obj instanceof Station && Objects.equals(id, ((Station) obj).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating all null-id stations as equal.
        return id != null ? id.hashCode() : 0;
    }
}
