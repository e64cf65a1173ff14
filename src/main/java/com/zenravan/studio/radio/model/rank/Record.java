/*
 * One league-table row for a team: rank, name, logo, played, won, drawn and lost counts, goals for
 * and against, goal difference, points and league name. Each field has a plain getter and setter,
 * and the no-argument constructor leaves ints at 0 and strings null. equals and hashCode use only
 * id, so two records with id 5 are equal even if one has rank 1 and the other rank 2. notEqual
 * compares all thirteen fields and returns true for that same pair. Because notEqual also compares
 * id, it returns true whenever equals returns false.
 */
package com.zenravan.studio.radio.model.rank;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class Record {
    private int id;
    private int rank;
    private String logo;
    private String name;
    private int played;
    private int won;
    private int drawn;
    private int lost;
    private int goldsFor;
    private int goldsAgainst;
    /**
     * Stored as text and never computed from goldsFor and goldsAgainst in this class, so the three
     * values can disagree.
     */
    private String goldDifferent;
    private int points;
    private String league;

    public Record() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlayed() {
        return played;
    }

    public void setPlayed(int played) {
        this.played = played;
    }

    public int getWon() {
        return won;
    }

    public void setWon(int won) {
        this.won = won;
    }

    public int getDrawn() {
        return drawn;
    }

    public void setDrawn(int drawn) {
        this.drawn = drawn;
    }

    public int getLost() {
        return lost;
    }

    public void setLost(int lost) {
        this.lost = lost;
    }

    public int getGoldsFor() {
        return goldsFor;
    }

    public void setGoldsFor(int goldsFor) {
        this.goldsFor = goldsFor;
    }

    public int getGoldsAgainst() {
        return goldsAgainst;
    }

    public void setGoldsAgainst(int goldsAgainst) {
        this.goldsAgainst = goldsAgainst;
    }

    public String getGoldDifferent() {
        return goldDifferent;
    }

    public void setGoldDifferent(String goldDifferent) {
        this.goldDifferent = goldDifferent;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getLeague() {
        return league;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    /**
     * Primitive fields are compared with != and strings with Objects.equals, so two null strings
     * count as the same. A null argument throws NullPointerException.
     */
    public boolean notEqual(Record record) {
        return id != record.getId()
                || rank != record.getRank()
                || !Objects.equals(logo, record.getLogo())
                || !Objects.equals(name, record.getName())
                || played != record.getPlayed()
                || won != record.getWon()
                || drawn != record.getDrawn()
                || lost != record.getLost()
                || goldsFor != record.getGoldsFor()
                || goldsAgainst != record.getGoldsAgainst()
                || !Objects.equals(goldDifferent, record.getGoldDifferent())
                || points != record.getPoints()
                || !Objects.equals(league, record.getLeague());
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument gives false because instanceof is false for null.
        return obj instanceof Record && this.id == ((Record) obj).id;
    }

    @Override
    public int hashCode() {
        // Returning id keeps hashCode in step with equals, which compares only id.
        return id;
    }
}
