/*
 * Holds five independent int counters, atlasNum, cepingNum, radersNum, videoNum and xinwenNum, as
 * a Serializable bean. Each starts at 0 and changes only through its setter. The class neither
 * sums them nor rejects negatives, so the reader must add them up to get a total.
 */
package com.beldetix.aisoyo.model;

import java.io.Serializable;

public final class UpdateCounts implements Serializable {

    private int atlasNum;
    private int cepingNum;
    private int radersNum;
    private int videoNum;
    private int xinwenNum;

    public final int getAtlasNum() {
        return atlasNum;
    }

    public final void setAtlasNum(final int atlasNum) {
        this.atlasNum = atlasNum;
    }

    public final int getCepingNum() {
        return cepingNum;
    }

    public final void setCepingNum(final int cepingNum) {
        this.cepingNum = cepingNum;
    }

    public final int getRadersNum() {
        return radersNum;
    }

    public final void setRadersNum(final int radersNum) {
        this.radersNum = radersNum;
    }

    public final int getVideoNum() {
        return videoNum;
    }

    public final void setVideoNum(final int videoNum) {
        this.videoNum = videoNum;
    }

    public final int getXinwenNum() {
        return xinwenNum;
    }

    public final void setXinwenNum(final int xinwenNum) {
        this.xinwenNum = xinwenNum;
    }

}
