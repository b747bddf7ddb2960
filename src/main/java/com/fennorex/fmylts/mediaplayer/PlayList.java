/*
 * Holds an ordered list of audios, the index of the current one and a fixed play type (demand or
 * live), and can travel in a Parcel or be serialized. Lookups around the index return null when it
 * is out of range. equals and hashCode cover all three fields, and AudioPlayService uses equals to
 * decide whether a play request brings a new list.
 */
package com.fennorex.fmylts.mediaplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennorex.fmylts.model.Audio;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 播放列表
 *
 */
public class PlayList implements Parcelable, Serializable {

    public static final int PLAY_TYPE_DEMAND = 1;
    public static final int PLAY_TYPE_LIVE = 2;

    private ArrayList<Audio> playList;

    private int playIndex;
    private final int playType;

    public PlayList(int type, ArrayList<Audio> playList, int playIndex) {
        this.playType = type;
        // The caller's ArrayList is kept as given, so later changes to it through either reference
        // show up in this playlist.
        this.playList = playList;
        this.playIndex = playIndex;
    }

    @SuppressWarnings("unchecked")
    private PlayList(Parcel in) {
        // Fields are read in the order writeToParcel writes them: type, list, index.
        this.playType = in.readInt();
        this.playList = new ArrayList<>();
        in.readList(playList, Audio.class.getClassLoader());
        this.playIndex = in.readInt();
    }

    public ArrayList<Audio> getPlayList() {
        return playList;
    }


    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public Audio getPlayAudio() {
        // Returns null for a null or empty list or an index outside it. Example: size 3 with index
        // 3 gives null.
        if (playList != null && playList.size() > 0) {
            if (playIndex >= 0 && playIndex < playList.size()) {
                return playList.get(playIndex);
            }
        }
        return null;
    }

    public Audio getNextAudio() {
        try {

            // At the last index, get(playIndex + 1) throws and the catch returns null. Example:
            // size 3, index 2 asks for element 3 and gets null.
            if (playList != null && playList.size() > 0) {
                if (playIndex >= 0 && playIndex < playList.size()) {
                    return playList.get(playIndex + 1);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public Audio getPreviousAudio() {
        try {

            // At index 0, get(-1) throws and the catch returns null.
            if (playList != null && playList.size() > 0) {
                if (playIndex >= 0 && playIndex < playList.size()) {
                    return playList.get(playIndex - 1);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void clearData() {
        // The list is emptied in place before the field is nulled, so anyone holding the ArrayList
        // from getPlayList sees it empty, and getPlayAudio then returns null.
        if (playList != null) {
            playList.clear();
            playList = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PlayList> CREATOR
            = new Parcelable.Creator() {
        public PlayList createFromParcel(Parcel in) {
            return new PlayList(in);
        }

        public PlayList[] newArray(int size) {
            return new PlayList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor's read order.
        dest.writeInt(playType);
        dest.writeList(playList);
        dest.writeInt(playIndex);
    }

    public int getPlayType() {
        return playType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + playIndex;
        result = prime * result + ((playList == null) ? 0 : playList.hashCode());
        result = prime * result + playType;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PlayList other = (PlayList) obj;
        // Two playlists with the same audios and type but different indexes are unequal; the
        // service treats that as a new list and restarts playback.
        if (playIndex != other.playIndex)
            return false;
        if (playList == null) {
            if (other.playList != null)
                return false;
        } else if (!playList.equals(other.playList))
            return false;
        if (playType != other.playType)
            return false;
        return true;
    }

}
