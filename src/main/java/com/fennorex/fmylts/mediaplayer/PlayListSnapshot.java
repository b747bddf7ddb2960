package com.fennorex.fmylts.mediaplayer;

import com.google.gson.i;

/**
 * Stored form of a PlayList under play_list_cache; loadPlayList uses playType to decide how
 * playList is read back.
 */
public class PlayListSnapshot {

    private int playIndex;

    private int playType;

    private i playList;

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public i getPlayList() {
        return playList;
    }

    public void setPlayList(i playList) {
        this.playList = playList;
    }

}
