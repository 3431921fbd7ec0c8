package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class StatsRecord implements Serializable {

    private int average;
    private int bonus;
    private String code;
    private String group;
    private int hits;
    private String key;
    private String kind;
    private int level;
    private int losses;
    private int misses;
    private String name;
    private int peak;
    private int penalty;
    private int rating;
    private String reservedOne;
    private String reservedThree;
    private String reservedTwo;
    private int rounds;
    private float score;
    private int streak;
    private String summary;
    private String tag;
    private int total;
    private int version;
    private int wins;

    public final int getAverage() {
        return average;
    }

    public final void setAverage(final int average) {
        this.average = average;
    }

    public final int getBonus() {
        return bonus;
    }

    public final void setBonus(final int bonus) {
        this.bonus = bonus;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(final String code) {
        this.code = code;
    }

    public final String getGroup() {
        return group;
    }

    public final void setGroup(final String group) {
        this.group = group;
    }

    public final int getHits() {
        return hits;
    }

    public final void setHits(final int hits) {
        this.hits = hits;
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(final String key) {
        this.key = key;
    }

    public final String getKind() {
        return kind;
    }

    public final void setKind(final String kind) {
        this.kind = kind;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(final int level) {
        this.level = level;
    }

    public final int getLosses() {
        return losses;
    }

    public final void setLosses(final int losses) {
        this.losses = losses;
    }

    public final int getMisses() {
        return misses;
    }

    public final void setMisses(final int misses) {
        this.misses = misses;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final int getPeak() {
        return peak;
    }

    public final void setPeak(final int peak) {
        this.peak = peak;
    }

    public final int getPenalty() {
        return penalty;
    }

    public final void setPenalty(final int penalty) {
        this.penalty = penalty;
    }

    public final int getRating() {
        return rating;
    }

    public final void setRating(final int rating) {
        this.rating = rating;
    }

    public final String getReservedOne() {
        return reservedOne;
    }

    public final void setReservedOne(final String reservedOne) {
        this.reservedOne = reservedOne;
    }

    public final String getReservedThree() {
        return reservedThree;
    }

    public final void setReservedThree(final String reservedThree) {
        this.reservedThree = reservedThree;
    }

    public final String getReservedTwo() {
        return reservedTwo;
    }

    public final void setReservedTwo(final String reservedTwo) {
        this.reservedTwo = reservedTwo;
    }

    public final int getRounds() {
        return rounds;
    }

    public final void setRounds(final int rounds) {
        this.rounds = rounds;
    }

    public final float getScore() {
        return score;
    }

    public final void setScore(final float score) {
        this.score = score;
    }

    public final int getStreak() {
        return streak;
    }

    public final void setStreak(final int streak) {
        this.streak = streak;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(final String summary) {
        this.summary = summary;
    }

    public final String getTag() {
        return tag;
    }

    public final void setTag(final String tag) {
        this.tag = tag;
    }

    public final int getTotal() {
        return total;
    }

    public final void setTotal(final int total) {
        this.total = total;
    }

    public final int getVersion() {
        return version;
    }

    public final void setVersion(final int version) {
        this.version = version;
    }

    public final int getWins() {
        return wins;
    }

    public final void setWins(final int wins) {
        this.wins = wins;
    }

}
