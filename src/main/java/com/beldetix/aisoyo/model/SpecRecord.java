package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class SpecRecord implements Serializable {

    private String build;
    private String channel;
    private String edition;
    private String family;
    private int major;
    private int minor;
    private String revision;
    private String series;
    private String stage;
    private String vendor;
    private String version;

    public final String getBuild() {
        return build;
    }

    public final void setBuild(final String build) {
        this.build = build;
    }

    public final String getChannel() {
        return channel;
    }

    public final void setChannel(final String channel) {
        this.channel = channel;
    }

    public final String getEdition() {
        return edition;
    }

    public final void setEdition(final String edition) {
        this.edition = edition;
    }

    public final String getFamily() {
        return family;
    }

    public final void setFamily(final String family) {
        this.family = family;
    }

    public final int getMajor() {
        return major;
    }

    public final void setMajor(final int major) {
        this.major = major;
    }

    public final int getMinor() {
        return minor;
    }

    public final void setMinor(final int minor) {
        this.minor = minor;
    }

    public final String getRevision() {
        return revision;
    }

    public final void setRevision(final String revision) {
        this.revision = revision;
    }

    public final String getSeries() {
        return series;
    }

    public final void setSeries(final String series) {
        this.series = series;
    }

    public final String getStage() {
        return stage;
    }

    public final void setStage(final String stage) {
        this.stage = stage;
    }

    public final String getVendor() {
        return vendor;
    }

    public final void setVendor(final String vendor) {
        this.vendor = vendor;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(final String version) {
        this.version = version;
    }

}
