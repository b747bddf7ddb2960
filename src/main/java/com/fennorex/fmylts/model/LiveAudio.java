/*
 * Represents a live radio station as a playable Audio item, mapping the station's own fields onto
 * the superclass's generic accessors so player, notification, share and comment code can treat it
 * like any other Audio. androidstream serves as the play URL, tvname as the titles, nowEpg as the
 * subtitles, and tvlogo as every image slot. Stations move between components by Java
 * serialization or by Parcel, where writeToParcel and the Parcel constructor must list fields in
 * one matching order. Identity, for equals and hashCode, rests on id alone.
 */
package com.fennorex.fmylts.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.EmptyMarker;
import com.fennorex.fmylts.util.AppInfoUtils;

import java.io.Serializable;

/**
 * 直播电台的业务模型
 */

public class LiveAudio extends Audio implements Parcelable, Serializable {
    /**
     * Fixes the Java serialization version so serialized instances stay readable after compatible
     * changes to the class; changing the number makes previously serialized data fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1413910787656002173L;
    private String androidstream;
    private int id;
    private String androidtvurl;
    private String tvname;
    private int hotNum;
    private String listenNumShow;
    private int pid;
    private String tvlogo;
    private String sortNum;
    private String collectNumShow;
    private String nextStartTime;
    private String nowStartTime;
    private String nowEpg;
    private String nextEpg;
    private String img194_194;
    private String img297_194;


    private String img100_100;
    private String img1164_564;
    private int favStatus;
    private long favCreateTime; // 收藏创建时间


    public String getImg1164_564() {
        return img1164_564;
    }

    public void setImg1164_564(String img1164_564) {
        this.img1164_564 = img1164_564;
    }

    public int getFavStatus() {
        return favStatus;
    }

    public void setFavStatus(int favStatus) {
        this.favStatus = favStatus;
    }

    public long getFavCreateTime() {
        return favCreateTime;
    }

    public void setFavCreateTime(long favCreateTime) {
        this.favCreateTime = favCreateTime;
    }

    public String getImg100_100() {
        return img100_100;
    }

    public void setImg100_100(String img100_100) {
        this.img100_100 = img100_100;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public String getTvlogo() {
        return tvlogo;
    }

    public void setTvlogo(String tvlogo) {
        this.tvlogo = tvlogo;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getHotNum() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public String getTvname() {
        return tvname;
    }

    public void setTvname(String tvname) {
        this.tvname = tvname;
    }

    public String getAndroidtvurl() {
        return androidtvurl;
    }

    public void setAndroidtvurl(String androidtvurl) {
        this.androidtvurl = androidtvurl;
    }

    public String getAndroidstream() {
        return androidstream;
    }

    public void setAndroidstream(String androidstream) {
        this.androidstream = androidstream;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The player gets androidstream as the URL to play, while androidtvurl is handed out
     * separately by getVideoUrl.
     */
    @Override
    public String getPlayUrl() {
        return androidstream;
    }

    @Override
    public String getTitle() {
        return tvname;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Reads fields in the exact sequence writeToParcel writes them. tvname occupies both the first
     * and the fifth slot, so both reads must stay paired with the two writes, and the later read
     * sets the value that remains.
     */
    public LiveAudio(Parcel in) {
        tvname = in.readString();
        androidstream = in.readString();
        id = in.readInt();
        androidtvurl = in.readString();
        tvname = in.readString();
        hotNum = in.readInt();
        listenNumShow = in.readString();
        pid = in.readInt();
        tvlogo = in.readString();
        sortNum = in.readString();
        collectNumShow = in.readString();
        nextStartTime = in.readString();
        nowStartTime = in.readString();
        nowEpg = in.readString();
        nextEpg = in.readString();
        img194_194 = in.readString();
        img297_194 = in.readString();
        img100_100 = in.readString();
        img1164_564 = in.readString();
        favStatus = in.readInt();
        favCreateTime = in.readLong();
    }

    /**
     * Leaves every field at its Java default (null strings, zero numbers), for callers that fill a
     * station through the setters.
     */
    public LiveAudio() {

    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor; otherwise
     * every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tvname);
        dest.writeString(androidstream);
        dest.writeInt(id);
        dest.writeString(androidtvurl);
        dest.writeString(tvname);
        dest.writeInt(hotNum);
        dest.writeString(listenNumShow);
        dest.writeInt(pid);
        dest.writeString(tvlogo);
        dest.writeString(sortNum);
        dest.writeString(collectNumShow);
        dest.writeString(nextStartTime);
        dest.writeString(nowStartTime);
        dest.writeString(nowEpg);
        dest.writeString(nextEpg);
        dest.writeString(img194_194);
        dest.writeString(img297_194);
        dest.writeString(img100_100);
        dest.writeString(img1164_564);
        dest.writeInt(favStatus);
        dest.writeLong(favCreateTime);
    }

    /**
     * emptyMark is not consulted; the station logo is returned whatever marker is passed.
     */
    @Override
    public String getMiniPlayerImage(EmptyMarker emptyMark) {
        return tvlogo;
    }

    @Override
    public int getId() {
        return id;
    }

    /**
     * The player background uses tvlogo too, the same image the mini player, big screen and both
     * notification images receive.
     */
    @Override
    public String getPlayerBg() {
        return tvlogo;
    }

    @Override
    public String getListenNumShow() {
        return listenNumShow;
    }

    @Override
    public String getCollectNumShow() {
        return collectNumShow;
    }

    public String getNextStartTime() {
        return nextStartTime;
    }

    public void setNextStartTime(String nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public String getNowStartTime() {
        return nowStartTime;
    }

    public void setNowStartTime(String nowStartTime) {
        this.nowStartTime = nowStartTime;
    }

    public String getNowEpg() {
        return nowEpg;
    }

    public void setNowEpg(String nowEpg) {
        this.nowEpg = nowEpg;
    }

    public String getNextEpg() {
        return nextEpg;
    }

    public void setNextEpg(String nextEpg) {
        this.nextEpg = nextEpg;
    }

    public String getImg194_194() {
        return img194_194;
    }

    public void setImg194_194(String img194_194) {
        this.img194_194 = img194_194;
    }

    public String getImg297_194() {
        return img297_194;
    }

    public void setImg297_194(String img297_194) {
        this.img297_194 = img297_194;
    }

    public void setListenNumShow(String listenNumShow) {
        this.listenNumShow = listenNumShow;
    }

    public void setCollectNumShow(String collectNumShow) {
        this.collectNumShow = collectNumShow;
    }

    @Override
    public String builderShareUrl() {
        // Builds the share link from a fixed base address plus three query parameters appended in
        // order. For id 42 the query reads tvid=42&pf=android&v= followed by the app's current
        // version name.
        Uri.Builder uriBuilder = Uri.parse("http://radio.example/webcall/tvradio.php").buildUpon();

        // Concatenating with an empty string turns the int id into its decimal text.
        uriBuilder.appendQueryParameter("tvid", getId() + "");
        uriBuilder.appendQueryParameter("pf", "android");//平台类型
        uriBuilder.appendQueryParameter("v", AppInfoUtils.getVersionName(MainApplication.getAppContext()));

        return uriBuilder.toString();
    }

    @Override
    public String getFirstTitle() {
        return tvname;
    }

    /**
     * The second title, mini-player subtitle and remote-client compere all return nowEpg, so
     * setting that one field changes all three.
     */
    @Override
    public String getSecondTitle() {
        return nowEpg;
    }

    @Override
    public String getVideoUrl() {
        return androidtvurl;
    }

    @Override
    public String getMiniPlayerSubTitle() {
        return nowEpg;
    }


    /**
     * Hashes on id only, to agree with equals. With prime 31 and start 1, an id of 5 gives 31 * 1
     * + 5 = 36.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so an instance of a subclass never equals a
        // LiveAudio even when the ids match.
        if (getClass() != obj.getClass())
            return false;
        LiveAudio other = (LiveAudio) obj;
        // Two stations are equal whenever their ids match, even if their names, images or
        // programme fields differ.
        if (id != other.id)
            return false;
        return true;
    }

    @Override
    public String getCommentUrl() {
        // Fills the live_comment_url string resource with the id as its single format argument, so
        // the shape of the address comes from app resources.
        return MainApplication.getAppContext().getString(R.string.live_comment_url, String.valueOf(id));
    }

    @Override
    public String getVid3() {
        // Gives the same id as getId, returned as decimal text.
        return String.valueOf(id);
    }

    @Override
    public String getBigScreenPicture() {
        return tvlogo;
    }

    @Override
    public String getRemoteClientCompere() {
        return nowEpg;
    }

    @Override
    public String getNotificationBigImage() {
        return tvlogo;
    }

    @Override
    public String getNotificationSmallImage() {
        return tvlogo;
    }


    /**
     * Android calls createFromParcel to rebuild a station, which goes through the public Parcel
     * constructor.
     */
    public static final Creator<LiveAudio> CREATOR = new Creator<LiveAudio>() {
        @Override
        public LiveAudio[] newArray(int size) {
            return new LiveAudio[size];
        }

        @Override
        public LiveAudio createFromParcel(Parcel in) {
            return new LiveAudio(in);
        }
    };

}
