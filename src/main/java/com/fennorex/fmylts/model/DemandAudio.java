/*
 * An on-demand audio item as the player, download, favorites and history code sees it: many flat
 * fields, most with plain getters and setters, plus a few derived values that pick among them.
 * Image lookups walk fixed fallback chains over the picture URLs and return the first non-empty
 * one. The play URL, share URL and comment URL are built from the id, the program id and the first
 * entry of the stream list. Prices come from the resource price and discount price strings.
 * Instances travel between components as a Parcelable, and the parcel constructor reads fields in
 * exactly the order writeToParcel writes them.
 */
package com.fennorex.fmylts.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.EmptyMarker;
import com.fennorex.fmylts.db.ListenHistoryStore;
import com.fennorex.fmylts.util.AppInfoUtils;
import com.fennorex.fmylts.util.RequestSigner;

import java.util.List;

/**
 * 点播音频模型
 */
public class DemandAudio extends Audio implements Parcelable {

    private String isUser;
    private long createTime;
    private int episode;
    private String img180_240;
    private String downloadNumShow;
    private String focusMap;
    private String reTitle;
    private int sourceSort;
    private String middlePictureUrl;
    /**
     * Read only by hasVideo, which treats exactly 1 as video.
     */
    private int isVideo;    //1是视频文件,其它为音频文件
    private String creator;
    private String collectNumShow;
    private int id;
    private String programLogo;
    private String img100_100;

    private int programId;
    private String description;
    private String img297_194;

    private String programName;

    private String listenNumShow;
    private String tags;

    private long updateTime;
    private String videoUrl;
    private String leadNumShow;
    private String img194_194;

    private String operator;
    private String img640_640;

    private String compere;
    private String reProgramName;
    private int duration;

    private String img370_370;

    private String source;
    private int watchingNum;

    private String bigPictureUrl;
    private String smallPictureUrl;

    private String title;
    private List<AudioStream> audiolist;
    /**
     * Playback position kept through the parcel; the unit is whatever the caller passes to
     * setListenPosition.
     */
    private int listenPosition;
    private long listenHistoryCreateTime;
    private String localFilePath;

    private long favCreateTime;
    private int favStatus;

    private int oldResourceId;
    private String audiofilename;
    private String program100_100;

    /**
     * Carried through the parcel as one byte but not read or set anywhere in this class.
     */
    private boolean gettingProgramDetail;

    private int crTime;
    /**
     * getMillisDuration reads this field; setMillisDuration is its only writer outside the parcel.
     */
    private int millisDuration = 0;//毫秒时长，为0时由 duration 换算

    private String isfavriate;
    /**
     * Set and read only through its accessors; it is not written to the parcel, so a copy made by
     * CREATOR has it null.
     */
    private String listenNum;
    private String downloadLogo = "";//下载的图片地址

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * Carried through the parcel after downloadLogo and before isFree.
     */
    private String publishTime;  //发布时间
    private String isFree;
    private boolean downloadCompleteInMemory;   //直接在内存设置当前下载状态
    private boolean downloadInMemory;

    @Override
    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    /**
     * addToListenHistory compares this with "1".
     */
    private String isBuy;  //1已购买


    /**
     * May arrive null or empty. The getter turns that into "0" so the price parsing below has a
     * number.
     */
    private String resourcePrice;

    public String getTwyTitle() {
        return twyTitle;
    }

    public void setTwyTitle(String twyTitle) {
        this.twyTitle = twyTitle;
    }

    /**
     * Like isTwy, img640_292, userInfo and twyInfo, this is not written to the parcel and is null
     * after a round trip.
     */
    private String twyTitle;  //所属Twy的标题
    private String isTwy;
    private String resourceDiscountPrice;
    private int isVipFree;

    private String img640_292;

    @Override
    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    private String saleType;

    public String getResourcePrice() {
        // Null or empty gives "0". Any other text is returned unchanged, including text that
        // Float.valueOf cannot parse.
        return !TextUtils.isEmpty(resourcePrice)?resourcePrice:"0";
    }

    public void setResourcePrice(String resourcePrice) {
        this.resourcePrice = resourcePrice;
    }

    public String getIsTwy() {
        return isTwy;
    }

    public void setIsTwy(String isTwy) {
        this.isTwy = isTwy;
    }

    public String getIsUser() {
        return isUser;
    }

    public void setIsUser(String isUser) {
        this.isUser = isUser;
    }


    public Twy.DataEntity.UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Twy.DataEntity.UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }


    public Twy.DataEntity.TwyInfoEntity getTwyInfo() {
        return twyInfo;
    }

    public void setTwyInfo(Twy.DataEntity.TwyInfoEntity twyInfo) {
        this.twyInfo = twyInfo;
    }

    /**
     * Nested types of Twy. They stay on this instance only and are not parceled.
     */
    private Twy.DataEntity.UserInfoEntity userInfo;
    private Twy.DataEntity.TwyInfoEntity twyInfo;

    public String getResourceDiscountPrice() {
        return resourceDiscountPrice;
    }

    public void setResourceDiscountPrice(String resourceDiscountPrice) {
        this.resourceDiscountPrice = resourceDiscountPrice;
    }

    public int getIsVipFree() {
        return isVipFree;
    }

    public void setIsVipFree(int isVipFree) {
        this.isVipFree = isVipFree;
    }

    public String getImg640_292() {
        return img640_292;
    }

    public void setImg640_292(String img640_292) {
        this.img640_292 = img640_292;
    }

    /**
     * Leaves every field at its default, except millisDuration at 0 and downloadLogo at "". These
     * are the values a JSON mapper or the setters start from.
     */
    public DemandAudio() {
    }

    /**
     * The reads must follow writeToParcel one for one, in type and order. Inserting, removing or
     * reordering a field on only one side shifts every later value onto the wrong field. isFree is
     * read twice because it is written twice, and the second read is the one kept.
     */
    protected DemandAudio(Parcel in) {
        isUser = in.readString();
        createTime = in.readLong();
        episode = in.readInt();
        img180_240 = in.readString();
        downloadNumShow = in.readString();
        focusMap = in.readString();
        reTitle = in.readString();
        sourceSort = in.readInt();
        middlePictureUrl = in.readString();
        isVideo = in.readInt();
        creator = in.readString();
        collectNumShow = in.readString();
        id = in.readInt();
        programLogo = in.readString();
        img100_100 = in.readString();
        programId = in.readInt();
        description = in.readString();
        img297_194 = in.readString();
        programName = in.readString();
        listenNumShow = in.readString();
        tags = in.readString();
        updateTime = in.readLong();
        videoUrl = in.readString();
        leadNumShow = in.readString();
        img194_194 = in.readString();
        operator = in.readString();
        img640_640 = in.readString();
        compere = in.readString();
        reProgramName = in.readString();
        duration = in.readInt();
        img370_370 = in.readString();
        source = in.readString();
        watchingNum = in.readInt();
        bigPictureUrl = in.readString();
        smallPictureUrl = in.readString();
        title = in.readString();
        // Pairs with writeTypedList and needs AudioStream.CREATOR to rebuild each element. A null
        // list written on the other side comes back null.
        audiolist = in.createTypedArrayList(AudioStream.CREATOR);
        listenPosition = in.readInt();
        listenHistoryCreateTime = in.readLong();
        localFilePath = in.readString();
        favCreateTime = in.readLong();
        favStatus = in.readInt();
        oldResourceId = in.readInt();
        audiofilename = in.readString();
        program100_100 = in.readString();
        // Booleans travel as single bytes: 1 for true, 0 for false. Any non-zero byte reads back
        // as true.
        gettingProgramDetail = in.readByte() != 0;
        crTime = in.readInt();
        millisDuration = in.readInt();
        isfavriate = in.readString();
        downloadLogo = in.readString();
        publishTime = in.readString();
        isFree = in.readString();
        downloadCompleteInMemory = in.readByte()!=0;
        downloadInMemory = in.readByte()!=0;
        resourceDiscountPrice = in.readString();
        isVipFree = in.readInt();
        isBuy = in.readString();
        isFree = in.readString();
        saleType = in.readString();
        resourcePrice = in.readString();
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public void setListenNum(String listenNum) {
        this.listenNum = listenNum;
    }

    public String getListenNum() {
        return listenNum;
    }


    public void setIsfavriate(String isfavriate) {
        this.isfavriate = isfavriate;
    }

    /**
     * Returns the raw string and not a boolean, despite the is-style name.
     */
    public String isfavriate() {
        return isfavriate;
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

    @Override
    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public String getImg180_240() {
        return img180_240;
    }

    public void setImg180_240(String img180_240) {
        this.img180_240 = img180_240;
    }

    public String getDownloadNumShow() {
        return downloadNumShow;
    }

    public void setDownloadNumShow(String downloadNumShow) {
        this.downloadNumShow = downloadNumShow;
    }

    public String getFocusMap() {
        return focusMap;
    }

    public void setFocusMap(String focusMap) {
        this.focusMap = focusMap;
    }


    public int getSourceSort() {
        return sourceSort;
    }

    public void setSourceSort(int sourceSort) {
        this.sourceSort = sourceSort;
    }

    public String getMiddlePictureUrl() {
        return middlePictureUrl;
    }

    public void setMiddlePictureUrl(String middlePictureUrl) {
        this.middlePictureUrl = middlePictureUrl;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }


    @Override
    public String getCollectNumShow() {
        return collectNumShow;
    }

    public void setCollectNumShow(String collectNumShow) {
        this.collectNumShow = collectNumShow;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg100_100() {
        return img100_100;
    }

    public void setImg100_100(String img100_100) {
        this.img100_100 = img100_100;
    }

    @Override
    public int getProgramId() {
        return programId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg297_194() {
        return img297_194;
    }

    public void setImg297_194(String img297_194) {
        this.img297_194 = img297_194;
    }

    @Override
    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }


    @Override
    public String getListenNumShow() {
        return listenNumShow;
    }

    public void setListenNumShow(String listenNumShow) {
        this.listenNumShow = listenNumShow;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getReProgramName() {
        return reProgramName;
    }

    public void setReProgramName(String reProgramName) {
        this.reProgramName = reProgramName;
    }


    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLeadNumShow() {
        return leadNumShow;
    }

    public void setLeadNumShow(String leadNumShow) {
        this.leadNumShow = leadNumShow;
    }

    public String getImg194_194() {
        return img194_194;
    }

    public void setImg194_194(String img194_194) {
        this.img194_194 = img194_194;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getImg640_640() {
        return img640_640;
    }

    public void setImg640_640(String img640_640) {
        this.img640_640 = img640_640;
    }


    @Override
    public String getCompere() {
        return compere;
    }

    public void setCompere(String compere) {
        this.compere = compere;
    }

    @Override
    public int getDuration() {
        return duration;
    }


    public String getImg370_370() {
        return img370_370;
    }

    public void setImg370_370(String img370_370) {
        this.img370_370 = img370_370;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getWatchingNum() {
        return watchingNum;
    }

    public void setWatchingNum(int watchingNum) {
        this.watchingNum = watchingNum;
    }

    public String getBigPictureUrl() {
        return bigPictureUrl;
    }

    public void setBigPictureUrl(String bigPictureUrl) {
        this.bigPictureUrl = bigPictureUrl;
    }

    public String getSmallPictureUrl() {
        return smallPictureUrl;
    }

    public void setSmallPictureUrl(String smallPictureUrl) {
        this.smallPictureUrl = smallPictureUrl;
    }


    public List<AudioStream> getAudiolist() {
        return audiolist;
    }

    public void setAudiolist(List<AudioStream> audiolist) {
        this.audiolist = audiolist;
    }

    public boolean isDownloadCompleteInMemory() {
        return downloadCompleteInMemory;
    }

    public void setDownloadCompleteInMemory(boolean downloadCompleteInMemory) {
        this.downloadCompleteInMemory = downloadCompleteInMemory;
    }

    public boolean isDownloadInMemory() {
        return downloadInMemory;
    }

    public void setDownloadInMemory(boolean downloadInMemory) {
        this.downloadInMemory = downloadInMemory;
    }

    @Override
    public String getPlayUrl() {
        // Only the first stream is used. A null or empty list gives null, and so does a null first
        // element.
        if (audiolist != null && audiolist.size() != 0) {
            AudioStream audioStream = audiolist.get(0);
            if (audioStream == null) {
                return null;
            }
            String filepath = audioStream.getFilePath();
            String sourceType = audioStream.getAudioStream();
            // A missing stream type falls back to "1", so the signing key below always has a type
            // suffix.
            if (TextUtils.isEmpty(sourceType)) {
                sourceType = "1";
            }
            // id + sourceType is string concatenation, because sourceType is a String. For
            // example, id 123 with an empty stream type gives "1231". That string, the stream's
            // file path and the duration in seconds are passed to RequestSigner.
            return RequestSigner.signRequest(filepath, id + sourceType, duration);
        }
        return null;
    }

    @Override
    public String getMiniPlayerImage(EmptyMarker marker) {
        String url = null;
        // The two 100x100 fields are tried first in every case. The wider chain of logo, then
        // small, middle and big picture runs only when marker is null. With a non-null marker and
        // both square fields empty, the result is null.
        if (!TextUtils.isEmpty(img100_100)) {
            url = img100_100;
        } else if (!TextUtils.isEmpty(program100_100)) {
            url = program100_100;
        } else if (marker == null) {
            if (!TextUtils.isEmpty(programLogo)) {
                url = programLogo;
            } else if (!TextUtils.isEmpty(smallPictureUrl)) {
                url = smallPictureUrl;
            } else if (!TextUtils.isEmpty(middlePictureUrl)) {
                url = middlePictureUrl;
            } else if (!TextUtils.isEmpty(bigPictureUrl)) {
                url = bigPictureUrl;
            }
        }
        return url;
    }


    @Override
    public int getListenPosition() {
        return listenPosition;
    }

    @Override
    public void setListenPosition(int listenPosition) {
        this.listenPosition = listenPosition;
    }

    public String getProgramLogo() {
        return programLogo;
    }

    public void setProgramLogo(String programLogo) {
        this.programLogo = programLogo;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void addToListenHistory() {
        try {
            // The item is saved unless it is paid ("2") and not bought. For example, isFree "2"
            // with isBuy "1" is saved, isFree "2" with isBuy null is skipped, and isFree null is
            // saved.
            if(!"2".equals(getIsFree()) || "1".equals(getIsBuy())) {
                ListenHistoryStore.saveListenHistory(this);
            }
        } catch (Exception ex) {

        }
    }


    public String getReTitle() {
        return reTitle;
    }

    public void setReTitle(String reTitle) {
        this.reTitle = reTitle;
    }

    public long getListenHistoryCreateTime() {
        return listenHistoryCreateTime;
    }

    public void setListenHistoryCreateTime(long listenHistoryCreateTime) {
        this.listenHistoryCreateTime = listenHistoryCreateTime;
    }

    public String getAudiofilename() {
        return audiofilename;
    }

    public void setAudiofilename(String audiofilename) {
        this.audiofilename = audiofilename;
    }

    public int getOldResourceId() {
        return oldResourceId;
    }

    public void setOldResourceId(int oldResourceId) {
        this.oldResourceId = oldResourceId;
    }

    @Override
    public String getMiniPlayerSubTitle() {
        return programName;
    }

    @Override
    public String getPlayerBg() {
        // Prefers the 370x370 image and otherwise returns middlePictureUrl as it is, which may be
        // null or empty.
        if (!TextUtils.isEmpty(img370_370)) {
            return img370_370;
        }
        return middlePictureUrl;
    }

    @Override
    public String builderShareUrl() {
        // The base URL ends in "?" and buildUpon appends each query parameter with encoding. The
        // result carries the resource id, platform, app version name and program id.
        Uri.Builder uriBuilder = Uri.parse("https://m.audio.example/fmmobile/page/player.html?").buildUpon();
        uriBuilder.appendQueryParameter("rid", getId() + "");
        uriBuilder.appendQueryParameter("pf", "android");
        // Reads the version name through the application context, so MainApplication must already
        // be set up when a share URL is built.
        uriBuilder.appendQueryParameter("v", AppInfoUtils.getVersionName(MainApplication.getAppContext()));
        uriBuilder.appendQueryParameter("pid", String.valueOf(getProgramId()));
        return uriBuilder.toString();
    }

    @Override
    public String getFirstTitle() {
        return title;
    }

    @Override
    public String getSecondTitle() {
        return programName;
    }

    @Override
    public boolean hasVideo() {
        return isVideo == 1;

    }

    @Override
    public String getCommentUrl() {
        // The comment_url string resource must contain one format placeholder, which receives the
        // id as text.
        return MainApplication.getAppContext().getString(R.string.comment_url, String.valueOf(id));
    }

    @Override
    public String getVid3() {
        return String.valueOf(programId);
    }

    @Override
    public boolean hasReport() {
        // Always true for on-demand audio.
        return true;
    }

    public int getCrTime() {
        return crTime;
    }

    public void setCrTime(int crTime) {
        this.crTime = crTime;
    }

    @Override
    public int hashCode() {
        // Uses only id, which keeps it consistent with equals. For example, id 5 gives 31 * 1 + 5
        // = 36.
        int prime = 31;
        int result = 1;
        result = prime * result + this.id;
        return result;
    }

    /**
     * Two items are equal when their ids match; every other field is ignored. Hash sets and list
     * lookups therefore treat two instances with the same id as duplicates. Because the check uses
     * instanceof, a subclass instance with the same id also compares equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (!(obj instanceof DemandAudio)) {
            return false;
        } else {
            DemandAudio other = (DemandAudio) obj;
            if (this.id != other.id) {
                return false;
            }
            return true;
        }
    }

    @Override
    public String getBigScreenPicture() {
        // The fallback order is 640x640, 370x370, big, middle, small. When all five are empty the
        // result is "" and not null.
        return !TextUtils.isEmpty(img640_640) ? img640_640 : !TextUtils.isEmpty(img370_370) ? img370_370 : !TextUtils.isEmpty(bigPictureUrl) ? bigPictureUrl : !TextUtils.isEmpty(middlePictureUrl) ? middlePictureUrl : !TextUtils.isEmpty(smallPictureUrl) ? smallPictureUrl : "";
    }

    @Override
    public String getRemoteClientCompere() {
        return programName;
    }

    @Override
    public int getMillisDuration() {
        // A millisDuration of 0 means "not set", so the value is derived from duration in seconds.
        // For example, duration 90 gives 90000. A duration above 2,147,483 seconds makes the int
        // product wrap. Once set, a non-zero millisDuration always wins over duration.
        if (millisDuration == 0) {
            return duration * 1000;
        } else {
            return millisDuration;
        }
    }

    @Override
    public void setMillisDuration(int millisDuration) {
        this.millisDuration = millisDuration;
    }

    @Override
    public String getNotificationBigImage() {
        // The fallback order is 370x370, middle, 100x100. smallPictureUrl is the last choice and
        // is returned without an emptiness check, so the result can be null.
        return !TextUtils.isEmpty(img370_370) ? img370_370 : !TextUtils.isEmpty(middlePictureUrl) ? middlePictureUrl : !TextUtils.isEmpty(img100_100) ? img100_100 : smallPictureUrl;
    }

    @Override
    public String getNotificationSmallImage() {
        // The 100x100 image comes first; otherwise smallPictureUrl is returned as it is, possibly
        // null.
        return !TextUtils.isEmpty(img100_100) ? img100_100 : smallPictureUrl;
    }

    /**
     * Computes and stores the image used for the downloaded item. A Program counts only when it is
     * non-null and its id equals this item's programId. In that case its 370x370 image comes
     * first, then this item's 370x370 and 100x100, then the program logo, then middlePictureUrl.
     * Otherwise the chain is 370x370, 100x100, middle. If everything is empty, downloadLogo ends
     * up empty or null, and getDownloadLogo then falls back to programLogo.
     */
    public void setDownloadLogo(Program program) {
        String logo;
        if (program != null && program.getId() == programId) {
            logo = program.getImg370_370();
            if (TextUtils.isEmpty(logo)) {
                logo = img370_370;
            }
            if (TextUtils.isEmpty(logo)) {
                logo = img100_100;
            }
            if (TextUtils.isEmpty(logo)) {
                logo = program.getProgramLogo();
            }
            if (TextUtils.isEmpty(logo)) {
                logo = middlePictureUrl;
            }
        } else {
            logo = img370_370;
            if (TextUtils.isEmpty(logo)) {
                logo = img100_100;
            }
            if (TextUtils.isEmpty(logo)) {
                logo = middlePictureUrl;
            }
        }
        downloadLogo = logo;
    }

    public String getDownloadLogo() {
        // An empty or null stored value, including the initial "", yields programLogo instead.
        return TextUtils.isEmpty(downloadLogo) ? programLogo : downloadLogo;
    }

    /**
     * Stores the string as given, without the fallback chain of setDownloadLogo. It is the path
     * for restoring a value already computed.
     */
    public void setDownloadLogoStr(String downloadLogo) {
        this.downloadLogo = downloadLogo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isUser);
        dest.writeLong(createTime);
        dest.writeInt(episode);
        dest.writeString(img180_240);
        dest.writeString(downloadNumShow);
        dest.writeString(focusMap);
        dest.writeString(reTitle);
        dest.writeInt(sourceSort);
        dest.writeString(middlePictureUrl);
        dest.writeInt(isVideo);
        dest.writeString(creator);
        dest.writeString(collectNumShow);
        dest.writeInt(id);
        dest.writeString(programLogo);
        dest.writeString(img100_100);
        dest.writeInt(programId);
        dest.writeString(description);
        dest.writeString(img297_194);
        dest.writeString(programName);
        dest.writeString(listenNumShow);
        dest.writeString(tags);
        dest.writeLong(updateTime);
        dest.writeString(videoUrl);
        dest.writeString(leadNumShow);
        dest.writeString(img194_194);
        dest.writeString(operator);
        dest.writeString(img640_640);
        dest.writeString(compere);
        dest.writeString(reProgramName);
        dest.writeInt(duration);
        dest.writeString(img370_370);
        dest.writeString(source);
        dest.writeInt(watchingNum);
        dest.writeString(bigPictureUrl);
        dest.writeString(smallPictureUrl);
        dest.writeString(title);
        // Pairs with createTypedArrayList in the parcel constructor. AudioStream must be
        // Parcelable for the list to round-trip.
        dest.writeTypedList(audiolist);
        dest.writeInt(listenPosition);
        dest.writeLong(listenHistoryCreateTime);
        dest.writeString(localFilePath);
        dest.writeLong(favCreateTime);
        dest.writeInt(favStatus);
        dest.writeInt(oldResourceId);
        dest.writeString(audiofilename);
        dest.writeString(program100_100);
        dest.writeByte(gettingProgramDetail ? (byte) 1 : (byte) 0);
        dest.writeInt(crTime);
        dest.writeInt(millisDuration);
        dest.writeString(isfavriate);
        dest.writeString(downloadLogo);
        dest.writeString(publishTime);
        dest.writeString(isFree);
        dest.writeByte(downloadCompleteInMemory ? (byte) 1 : (byte) 0);
        dest.writeByte(downloadInMemory ? (byte) 1 : (byte) 0);
        dest.writeString(resourceDiscountPrice);
        dest.writeInt(isVipFree);
        dest.writeString(isBuy);
        // isFree is written a second time here. The parcel constructor reads it twice at the same
        // positions, so the two sides stay aligned.
        dest.writeString(isFree);
        dest.writeString(saleType);
        dest.writeString(resourcePrice);
    }

    /**
     * Android uses this field name when it unparcels a DemandAudio. It delegates to the protected
     * parcel constructor.
     */
    public static final Creator<DemandAudio> CREATOR = new Creator<DemandAudio>() {
        @Override
        public DemandAudio createFromParcel(Parcel in) {
            return new DemandAudio(in);
        }

        @Override
        public DemandAudio[] newArray(int size) {
            return new DemandAudio[size];
        }
    };

    //计算销售价格,有折扣价用折扣价，无折扣价用销售价
    public float getSaleResourcePrice() {
        // This parse sits outside the try. getResourcePrice turns null or empty into "0", but any
        // other text that is not a number makes Float.valueOf throw to the caller.
        float salePrice = Float.valueOf(getResourcePrice());
        float discountPrice;
        try {
            // A null or unparsable discount throws here and is caught below, and the sale price is
            // used instead.
            discountPrice = Float.valueOf(getResourceDiscountPrice());
            // A discount counts only when it is positive and not above the sale price. For
            // example, price 10 with discount 8 gives 8. With discount 12, 0 or a negative value
            // the result is 10. Discount 10 gives 10 either way.
            if (discountPrice > 0 && discountPrice <= salePrice) {
                return discountPrice;
            } else {
                return salePrice;
            }
        } catch (Exception e) {
            return salePrice;
        }
    }

    /**
     * 判断是否存在资源折扣
     */
    public boolean isHasResourceDiscountPrice() {

        // Like getSaleResourcePrice, this parse is outside the try, so a non-numeric resource
        // price throws to the caller.
        float salePrice = Float.valueOf(getResourcePrice());
        float discountPrice;
        try {
            discountPrice = Float.valueOf(getResourceDiscountPrice());
            // Uses the same test as getSaleResourcePrice. The result is true exactly when that
            // method would return the discount. For example, price 10 with discount 8 gives true,
            // and a discount of 12 or null gives false.
            if (discountPrice > 0 && discountPrice <= salePrice) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
