/*
 * Carries one audio stream's file path and type code between components, either in a Parcel or
 * through Java serialization.
 */
package com.fennorex.fmylts.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One stream of an audio: the file path the play URL is signed from, and the stream type code
 * (empty is read as "1").
 */
public class AudioStream implements Parcelable, Serializable {

    private String filePath;
    /**
     * No setter exists, so this is filled only by the Parcel constructor here or by code outside
     * this class.
     */
    private String audioStream;

    public AudioStream() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAudioStream() {
        return audioStream;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.filePath);
        dest.writeString(this.audioStream);
    }

    /**
     * The two strings are read in the order writeToParcel writes them, path first; changing the
     * order on only one side would swap the fields.
     */
    protected AudioStream(Parcel in) {
        this.filePath = in.readString();
        this.audioStream = in.readString();
    }

    public static final Parcelable.Creator<AudioStream> CREATOR = new Parcelable.Creator<AudioStream>() {
        @Override
        public AudioStream createFromParcel(Parcel source) {
            return new AudioStream(source);
        }

        @Override
        public AudioStream[] newArray(int size) {
            return new AudioStream[size];
        }
    };
}
