/*
 * A mutable event record with a no-argument constructor and a setter for every field. The
 * six-argument constructor does not set id, so id stays 0 until setId is called. equals and
 * hashCode are not overridden, so two separate instances are never equal. notEqual is the only
 * content comparison: it checks name, image URL, description, both URLs and type with
 * Objects.equals, so null fields compare without error, and it ignores id.
 */
package com.zenravan.studio.radio.model.new_event;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class NewEvent {
    private long id;
    private String name;
    private String eventImageUrl;
    private String description;
    private String url;
    private String webUrl;
    private String type;

    public NewEvent() {
    }

    /**
     * Leaves id at its default of 0.
     */
    public NewEvent(String name, String eventImageUrl, String description, String url, String webUrl, String type) {
        this.name = name;
        this.eventImageUrl = eventImageUrl;
        this.description = description;
        this.url = url;
        this.webUrl = webUrl;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEventImageUrl() {
        return eventImageUrl;
    }

    public void setEventImageUrl(String eventImageUrl) {
        this.eventImageUrl = eventImageUrl;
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

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Two events that differ only in id give false. A null argument throws NullPointerException at
     * the first getter call.
     */
    public boolean notEqual(NewEvent newEvent) {
        return !Objects.equals(name, newEvent.getName())
                || !Objects.equals(eventImageUrl, newEvent.getEventImageUrl())
                || !Objects.equals(description, newEvent.getDescription())
                || !Objects.equals(url, newEvent.getUrl())
                || !Objects.equals(webUrl, newEvent.getWebUrl())
                || !Objects.equals(type, newEvent.getType());
    }
}
