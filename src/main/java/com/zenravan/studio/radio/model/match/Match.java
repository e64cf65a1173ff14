/*
 * Holds one scheduled match as a plain bean: league, the two sides with their logo strings, a
 * kick-off time kept as text, and the id of an alarm tied to it. @Keep stops shrinking tools from
 * removing or renaming it, so its fields and accessors survive reflective use.
 */
package com.zenravan.studio.radio.model.match;

import androidx.annotation.Keep;

@Keep
public class Match {
    private long id;
    private String league;
    private String home;
    private String homeLogo;
    private String away;
    private String awayLogo;
    String time;
    /**
     * Neither constructor sets it, so it reads 0 until setAlarmId is called.
     */
    long alarmId;

    /**
     * Fills every field but alarmId; time is stored exactly as given, with no parsing.
     */
    public Match(long id, String league, String home, String homeLogo, String away, String awayLogo, String time) {
        this.id = id;
        this.league = league;
        this.home = home;
        this.homeLogo = homeLogo;
        this.away = away;
        this.awayLogo = awayLogo;
        this.time = time;
    }

    public Match() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public String getHome() {
        return home;
    }

    public void setHome(String home) {
        this.home = home;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public void setHomeLogo(String homeLogo) {
        this.homeLogo = homeLogo;
    }

    public String getAway() {
        return away;
    }

    public void setAway(String away) {
        this.away = away;
    }

    public String getAwayLogo() {
        return awayLogo;
    }

    public void setAwayLogo(String awayLogo) {
        this.awayLogo = awayLogo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getAlarmId() {
        return alarmId;
    }

    /**
     * Takes a boxed Long that is unboxed into the primitive field.
     */
    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
    }
}
