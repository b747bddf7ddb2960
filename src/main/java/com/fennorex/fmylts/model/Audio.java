/*
 * Base audio item in which every method returns a neutral default: empty strings, zero numbers,
 * "0" for the display counts, false for the feature flags and null for a handful of fields. The
 * setters and addToListenHistory do nothing, so values only stick on subclasses that override
 * them. The play-list cache stores LiveAudio and DemandAudio items as this type.
 */
package com.fennorex.fmylts.model;

import com.fennorex.fmylts.base.EmptyMarker;

public class Audio {

    public int getProgramId() {
        return 0;
    }

    public String builderShareUrl() {
        return "";
    }

    public String getPlayUrl() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getMiniPlayerImage(EmptyMarker empty) {
        return "";
    }

    /**
     * Discards the value here, so getListenPosition still returns 0 afterwards unless a subclass
     * overrides both methods.
     */
    public void setListenPosition(int pos) {
    }

    public void setDuration(int duration) {
    }

    public void addToListenHistory() {

    }

    public int getListenPosition() {
        return 0;
    }

    public int getId() {
        return 0;
    }

    public int getDuration() {
        return 0;
    }

    public String getMiniPlayerSubTitle() {
        return "";
    }

    public String getPlayerBg() {
        return "";
    }

    public String getListenNumShow() {
        return "0";
    }

    public String getCollectNumShow() {
        return "0";
    }

    public String getLocalFilePath() {
        return "";
    }

    public String getFirstTitle() {
        return "";
    }

    public String getSecondTitle() {
        return "";
    }

    public String getCompere() {
        return "";
    }

    public String getRemoteClientCompere() {
        return "";
    }

    public boolean hasVideo() {
        return false;
    }

    public String getVideoUrl() {
        return "";
    }

    public String getCommentUrl() {
        return "";
    }

    /**
     * Returns null, unlike the empty-string defaults of most string getters. The notification
     * images, getIsFree and getIsBuy also return null, so callers must check for null there as
     * well.
     */
    public String getVid3() {
        return null;
    }

    public String getProgramName() {
        return "";
    }

    public boolean hasReport() {
        return false;
    }

    public String getBigScreenPicture() {
        return "";
    }

    public int getMillisDuration() {
        return 0;
    }

    public void setMillisDuration(int duration) {
    }

    public String getNotificationBigImage() {
        return null;
    }

    public String getNotificationSmallImage() {
        return null;
    }

    public String getIsFree() {
        return null;
    }

    public String getIsBuy() {
        return null;
    }

}
