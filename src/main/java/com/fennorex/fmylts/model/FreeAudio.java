/*
 * Holds a free-to-hear audio's id and title. It can be serialised or written to a Parcel, where
 * the id goes first and then the title.
 */
package com.fennorex.fmylts.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An audio of a program that may be heard free (Program.freeList).
 */
public class FreeAudio implements Parcelable, Serializable {

    private int id;
    private String title;

    public FreeAudio() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, int first and string second, or the fields come
        // back mixed up.
        dest.writeInt(this.id);
        dest.writeString(this.title);
    }

    protected FreeAudio(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
    }

    /**
     * The Parcel framework uses this field to rebuild audios and arrays of them.
     */
    public static final Parcelable.Creator<FreeAudio> CREATOR = new Parcelable.Creator<FreeAudio>() {
        @Override
        public FreeAudio createFromParcel(Parcel source) {
            return new FreeAudio(source);
        }

        @Override
        public FreeAudio[] newArray(int size) {
            return new FreeAudio[size];
        }
    };
}
