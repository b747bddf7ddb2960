/*
 * Serialized form of a play list for the preferences cache, holding the play type, the index and
 * the items. The items are kept as a raw JsonArray so loading can choose LiveAudio or DemandAudio
 * from the play type.
 */
package com.fennorex.fmylts.mediaplayer;

import com.google.gson.JsonArray;

public class PlayListSnapshot {

    private int playIndex;

    private int playType;

    private JsonArray playList;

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

    public JsonArray getPlayList() {
        return playList;
    }

    public void setPlayList(JsonArray playList) {
        this.playList = playList;
    }

}
