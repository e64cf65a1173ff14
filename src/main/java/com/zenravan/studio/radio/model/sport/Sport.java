/*
 * Models one match result for display: two sides with names, image URLs and gold counts, plus
 * league, time text and a video source URL. Identity is the numeric id alone. notEqual reports
 * when an entry with the same id has different names or counts.
 */
package com.zenravan.studio.radio.model.sport;

import androidx.annotation.Keep;

@Keep
public class Sport {
    private int id;
    private String homeName;
    private String homeImgUrl;
    private int homeGold;
    private String awayName;
    private String awayImgUrl;
    private int awayGold;
    private String league;
    private String time;
    private String sourceVideoUrl;

    public Sport(int id, String homeName, String homeImgUrl, int homeGold, String awayName, String awayImgUrl, int awayGold, String league, String time, String sourceVideoUrl) {
        this.id = id;
        this.homeName = homeName;
        this.homeImgUrl = homeImgUrl;
        this.homeGold = homeGold;
        this.awayName = awayName;
        this.awayImgUrl = awayImgUrl;
        this.awayGold = awayGold;
        this.league = league;
        this.time = time;
        this.sourceVideoUrl = sourceVideoUrl;
    }

    public Sport() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getHomeImgUrl() {
        return homeImgUrl;
    }

    public void setHomeImgUrl(String homeImgUrl) {
        this.homeImgUrl = homeImgUrl;
    }

    public int getHomeGold() {
        return homeGold;
    }

    public void setHomeGold(int homeGold) {
        this.homeGold = homeGold;
    }

    public String getAwayName() {
        return awayName;
    }

    public void setAwayName(String awayName) {
        this.awayName = awayName;
    }

    public String getAwayImgUrl() {
        return awayImgUrl;
    }

    public void setAwayImgUrl(String awayImgUrl) {
        this.awayImgUrl = awayImgUrl;
    }

    public int getAwayGold() {
        return awayGold;
    }

    public void setAwayGold(int awayGold) {
        this.awayGold = awayGold;
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSourceVideoUrl() {
        return sourceVideoUrl;
    }

    public void setSourceVideoUrl(String sourceVideoUrl) {
        this.sourceVideoUrl = sourceVideoUrl;
    }

    /**
     * Returns true only when both ids match and at least one of the two names or two gold counts
     * differs; league, time and URLs are ignored. Example: id 5 with golds 1-0 against id 5 with
     * 2-0 gives true, while id 5 against id 6 gives false even if everything else differs. This
     * object's homeName and awayName are dereferenced, so they must not be null.
     */
    public boolean notEqual(Sport sport2) {

        return id == sport2.id
                && (!homeName.equals(sport2.getHomeName())
                || homeGold != sport2.getHomeGold()
                || !awayName.equals(sport2.getAwayName())
                || awayGold != sport2.getAwayGold()
        );
    }

    @Override
    public boolean equals(Object obj) {
        // Compares ids only, so two entries with the same id are equal whatever their scores or
        // names.
        return this.id == ((Sport)obj).id;
    }
}
