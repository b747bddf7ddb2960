/*
 * Holds one chapter's id, title, sort order, pricing flags and ownership state. It can travel as
 * Serializable or through a Parcel, and the Parcel path depends on writeToParcel and the Parcel
 * constructor keeping the same field order.
 */
package com.fennorex.fmylts.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One chapter of a book's chapter list. A chapter has to be bought only when vipflag is 1 and
 * freeStatus is 1; isFree() answers the opposite of that. isTaked is 1 when the current user may
 * read the chapter (free or bought).
 */
public class Chapter implements Parcelable, Serializable {

    private String ccid;
    private String chapterTitle;
    private int chapterSort;
    private int vipflag;
    private int freeStatus;
    private int price;
    private int isTaked;

    /**
     * Leaves strings null and ints 0, so a new chapter counts as free.
     */
    public Chapter() {
    }

    /**
     * Only both flags at 1 make it paid: vipflag 1 with freeStatus 0 is free, and so is vipflag 0
     * with freeStatus 1.
     */
    public boolean isFree() {
        return !(vipflag == 1 && freeStatus == 1);
    }

    public String getCcid() {
        return ccid;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public int getVipflag() {
        return vipflag;
    }

    public int getFreeStatus() {
        return freeStatus;
    }

    public int getPrice() {
        return price;
    }

    public int isTaked() {
        return isTaked;
    }

    public void setTaked(int isTaked) {
        this.isTaked = isTaked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is ccid, chapterTitle, chapterSort, vipflag, freeStatus, price, isTaked. The
        // constructor below reads in exactly this order, so a field added or moved must change
        // both places alike.
        dest.writeString(this.ccid);
        dest.writeString(this.chapterTitle);
        dest.writeInt(this.chapterSort);
        dest.writeInt(this.vipflag);
        dest.writeInt(this.freeStatus);
        dest.writeInt(this.price);
        dest.writeInt(this.isTaked);
    }

    protected Chapter(Parcel in) {
        this.ccid = in.readString();
        this.chapterTitle = in.readString();
        this.chapterSort = in.readInt();
        this.vipflag = in.readInt();
        this.freeStatus = in.readInt();
        this.price = in.readInt();
        this.isTaked = in.readInt();
    }

    /**
     * The Parcel framework uses this field to rebuild chapters and arrays of them.
     */
    public static final Parcelable.Creator<Chapter> CREATOR = new Parcelable.Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel source) {
            return new Chapter(source);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
        }
    };
}
