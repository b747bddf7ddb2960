/*
 * Carries one program record and the sound-resource, subscription and pricing fields that come
 * with it, set through plain setters and read through getters. It moves between Android components
 * as a Parcelable: writeToParcel flattens every field in a fixed order and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. It is also
 * Serializable, so the same object can be stored through Java serialization. Equality and hashing
 * look at id alone. The price helpers turn the string prices into floats and prefer a discount
 * price only when it is positive and no higher than the base price.
 */
package com.fennorex.fmylts.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: Program
 * @Description: 节目信息
 */
public class Program implements Parcelable, Serializable {
    /**
     * The two timestamps are the only long fields in the first parcelled group, written with
     * writeLong, so their read calls must stay readLong.
     */
    private long createTime;
    private long updateTime;
    private String img180_240;//节目封面
    private int videoViewNum;
    private int downloadNumShow;//托管数
    private int subscribesNumShow;
    private String creator;
    private String sortRank;
    private int id;
    private String img100_100;//节目小图
    private String programLogo;//订阅节目logo
    private int subscribesNum;//订阅数
    private int collectionNumShow;
    private int listenNum;
    private String img297_194;
    private String programName;//节目名称
    private int listenNumShow;
    private String tags;//标签
    private int downloadNum;
    private int resourceNum;//声音个数
    private String img194_194;
    private String operator;
    private String img640_640;//节目封面图
    private String programDetails;//节目详情
    private String reProgramDetails;//节目详情(去掉html标签后)
    private int cons;//连载：1合辑：0
    private int playOrder;//排序：正序：1 倒序：0
    private int localResourceCount;//本地声音数量
    private int subscribeUpdateCount;//订阅节目更新数量

    private String headImgUrl;//头像
    private String ugcUser;//主播名称

    /**
     * The fields from userId through expectResNum are parcelled as one unbroken group straight
     * after ugcUser, in declaration order.
     */
    private String userId;
    private String comfrom;
    private String resourceTitle;
    private String resourceId;
    private String isCron;
    private String isFree ;//是否免费节目1是免费，0不免费
    private String isEnd;
    /**
     * Read through getResourcePrice, which returns "0" when this is null or empty, so the
     * sale-price helpers never parse an empty string for the base price.
     */
    private String resourcePrice;//单个声音价格
    private String author;
    private String referencePrice;
    private String publishingHouse;
    private String isBuy;
    private String saleType;//试听打开类型，0直接1购买后2全部购买
    /**
     * Read through getProgramPrice, which returns "0" when this is null or empty, the same way the
     * resource price is handled.
     */
    private String programPrice;//节目价格
    /**
     * Only counts as a discount in getSaleProgramPrice and isHasProgramDiscountPrice when it
     * parses, is above zero and is not above the program price; any other value is ignored.
     */
    private String programDiscountPrice;//节目打折价格
    /**
     * Only counts as a discount in getSaleResourcePrice and isHasResourceDiscountPrice when it
     * parses, is above zero and is not above the resource price.
     */
    private String resourceDiscountPrice;//声音打折价格
    private String downOrbuy;
    private String buyResourceNum;//购买声音个数
    private String ratingStar;
    /**
     * Written with writeParcelable and read back with readParcelable using DiyJson's class loader,
     * so DiyJson has to stay a Parcelable type.
     */
    private DiyJson diyJson;
    /**
     * Written with writeTypedList and rebuilt with createTypedArrayList(FreeAudio.CREATOR), so the
     * receiving side gets a new list built from FreeAudio's own parcel format.
     */
    private List<FreeAudio> freeList;
    private String expectResNum;

    /**
     * The fields from crTime through isYss form the next parcelled group, after expectResNum.
     */
    private int crTime;//历史播放时间

    private String compere;//主播名称
    private String thumbnail;//播放声音地址
    private String img370_370;//声音封面

    private int conversationNum;//评论数量
    private int collectionNum;//收藏数

    private String shortName;//主播简称

    private String sourceDetails;//声音详情
    private String resourceCreateTime;//声音创建时间

    /**
     * Starts at 2 on objects made with the no-argument constructor; the Parcel constructor
     * replaces it with whatever value was parcelled.
     */
    private int isYss = 2;

    public String getExpectResNum() {
        return expectResNum;
    }

    public void setExpectResNum(String expectResNum) {
        this.expectResNum = expectResNum;
    }

    public List<FreeAudio> getFreeList() {
        return freeList;
    }

    public void setFreeList(List<FreeAudio> freeList) {
        this.freeList = freeList;
    }

    public DiyJson getDiyJson() {
        return diyJson;
    }

    public void setDiyJson(DiyJson diyJson) {
        this.diyJson = diyJson;
    }

    public String getRatingStar() {
        return ratingStar;
    }

    public void setRatingStar(String ratingStar) {
        this.ratingStar = ratingStar;
    }

    public String getBuyResourceNum() {
        return buyResourceNum;
    }

    public void setBuyResourceNum(String buyResourceNum) {
        this.buyResourceNum = buyResourceNum;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    /**
     * Substitutes "0" for null or empty text, so getSaleProgramPrice and isHasProgramDiscountPrice
     * parse a zero base price instead of an empty value.
     */
    public String getProgramPrice() {
        return (!TextUtils.isEmpty(programPrice)) ? programPrice : "0";
    }

    public void setProgramPrice(String programPrice) {
        this.programPrice = programPrice;
    }

    public String getProgramDiscountPrice() {
        return programDiscountPrice;
    }

    public void setProgramDiscountPrice(String programDiscountPrice) {
        this.programDiscountPrice = programDiscountPrice;
    }

    public String getResourceDiscountPrice() {
        return resourceDiscountPrice;
    }

    public void setResourceDiscountPrice(String resourceDiscountPrice) {
        this.resourceDiscountPrice = resourceDiscountPrice;
    }

    public String getDownOrbuy() {
        return downOrbuy;
    }

    public void setDownOrbuy(String downOrbuy) {
        this.downOrbuy = downOrbuy;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublishingHouse() {
        return publishingHouse;
    }

    public void setPublishingHouse(String publishingHouse) {
        this.publishingHouse = publishingHouse;
    }

    public String getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(String referencePrice) {
        this.referencePrice = referencePrice;
    }

    public String getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * Substitutes "0" for null or empty text, so the resource sale-price helpers parse a zero base
     * price in that case.
     */
    public String getResourcePrice() {
        return (!TextUtils.isEmpty(resourcePrice)) ? resourcePrice : "0";
    }

    public void setResourcePrice(String resourcePrice) {
        this.resourcePrice = resourcePrice;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIsCron() {
        return isCron;
    }

    public void setIsCron(String isCron) {
        this.isCron = isCron;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
        this.resourceTitle = resourceTitle;
    }

    public String getComfrom() {
        return comfrom;
    }

    public void setComfrom(String comfrom) {
        this.comfrom = comfrom;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCrTime() {
        return crTime;
    }

    public void setCrTime(int crTime) {
        this.crTime = crTime;
    }

    public int getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }

    public int getCons() {
        return cons;
    }

    public void setCons(int cons) {
        this.cons = cons;
    }

    public String getReProgramDetails() {
        return reProgramDetails;
    }

    public void setReProgramDetails(String reProgramDetails) {
        this.reProgramDetails = reProgramDetails;
    }

    /**
     * Leaves every field at its Java default, null or zero, except isYss, which starts at 2.
     */
    public Program() {
    }

    /**
     * The fields from programType through isDefault are parcelled after isYss, but in the order
     * subCreateTime, subStatus, programType, timestamp, isDefault, programStatus rather than in
     * declaration order.
     */
    private String programType;
    private int subStatus;
    private long subCreateTime;
    private String programStatus;
    private int timestamp;
    private int isDefault;

    /**
     * The four privilege and VIP fields are the last ones parcelled, so new parcelled fields added
     * after them must also be read last.
     */
    private int privilegeType;
    private String vipPrice;
    private int isVip;
    private String vipEndDate;

    public String getProgramType() {
        return programType;
    }

    public void setProgramType(String programType) {
        this.programType = programType;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public int getIsYss() {
        return isYss;
    }

    public void setIsYss(int isYss) {
        this.isYss = isYss;
    }

    public String getResourceCreateTime() {
        return resourceCreateTime;
    }

    public void setResourceCreateTime(String resourceCreateTime) {
        this.resourceCreateTime = resourceCreateTime;
    }

    public String getSourceDetails() {
        return sourceDetails;
    }

    public void setSourceDetails(String sourceDetails) {
        this.sourceDetails = sourceDetails;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getImg180_240() {
        return img180_240;
    }

    public void setImg180_240(String img180_240) {
        this.img180_240 = img180_240;
    }

    public int getVideoViewNum() {
        return videoViewNum;
    }

    public void setVideoViewNum(int videoViewNum) {
        this.videoViewNum = videoViewNum;
    }

    public int getDownloadNumShow() {
        return downloadNumShow;
    }

    public void setDownloadNumShow(int downloadNumShow) {
        this.downloadNumShow = downloadNumShow;
    }

    public int getSubscribesNumShow() {
        return subscribesNumShow;
    }

    public void setSubscribesNumShow(int subscribesNumShow) {
        this.subscribesNumShow = subscribesNumShow;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getSortRank() {
        return sortRank;
    }

    public void setSortRank(String sortRank) {
        this.sortRank = sortRank;
    }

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

    public int getSubscribesNum() {
        return subscribesNum;
    }

    public void setSubscribesNum(int subscribesNum) {
        this.subscribesNum = subscribesNum;
    }

    public int getCollectionNumShow() {
        return collectionNumShow;
    }

    public void setCollectionNumShow(int collectionNumShow) {
        this.collectionNumShow = collectionNumShow;
    }

    public int getListenNum() {
        return listenNum;
    }

    public void setListenNum(int listenNum) {
        this.listenNum = listenNum;
    }

    public String getImg297_194() {
        return img297_194;
    }

    public void setImg297_194(String img297_194) {
        this.img297_194 = img297_194;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public int getListenNumShow() {
        return listenNumShow;
    }

    public void setListenNumShow(int listenNumShow) {
        this.listenNumShow = listenNumShow;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public int getResourceNum() {
        return resourceNum;
    }

    public void setResourceNum(int resourceNum) {
        this.resourceNum = resourceNum;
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

    public String getProgramDetails() {
        return programDetails;
    }

    public void setProgramDetails(String programDetails) {
        this.programDetails = programDetails;
    }

    public String getCompere() {
        return compere;
    }

    public void setCompere(String compere) {
        this.compere = compere;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getImg370_370() {
        return img370_370;
    }

    public void setImg370_370(String img370_370) {
        this.img370_370 = img370_370;
    }

    public int getConversationNum() {
        return conversationNum;
    }

    public void setConversationNum(int conversationNum) {
        this.conversationNum = conversationNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getProgramLogo() {
        return programLogo;
    }

    public void setProgramLogo(String programLogo) {
        this.programLogo = programLogo;
    }

    public long getSubCreateTime() {
        return subCreateTime;
    }

    public void setSubCreateTime(long subCreateTime) {
        this.subCreateTime = subCreateTime;
    }

    public String getProgramStatus() {
        return programStatus;
    }

    public void setProgramStatus(String programStatus) {
        this.programStatus = programStatus;
    }

    public int getLocalResourceCount() {
        return localResourceCount;
    }

    public void setLocalResourceCount(int localResourceCount) {
        this.localResourceCount = localResourceCount;
    }

    public int getSubscribeUpdateCount() {
        return subscribeUpdateCount;
    }

    public void setSubscribeUpdateCount(int subscribeUpdateCount) {
        this.subscribeUpdateCount = subscribeUpdateCount;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getUgcUser() {
        return ugcUser;
    }

    public void setUgcUser(String ugcUser) {
        this.ugcUser = ugcUser;
    }

    public int getPrivilegeType() {
        return privilegeType;
    }

    public void setPrivilegeType(int privilegeType) {
        this.privilegeType = privilegeType;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    /**
     * Android finds this static field by its name to rebuild a Program from a Parcel;
     * createFromParcel hands the Parcel to the protected constructor, which reads the fields in
     * writeToParcel's order.
     */
    public static final Creator<Program> CREATOR = new Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel source) {
            return new Program(source);
        }

        @Override
        public Program[] newArray(int size) {
            // Only allocates the array; every slot starts out null.
            return new Program[size];
        }
    };

    @Override
    public int hashCode() {
        // Uses only id so that it agrees with equals: two objects with the same id always hash
        // alike. For id 5 the result is 31 * 1 + 5 = 36.
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // A reference to the same object returns true at once, before any type or id check.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The instanceof test lets subclasses of Program compare equal to a Program with the same
        // id.
        if (!(obj instanceof Program))
            return false;
        Program other = (Program) obj;
        // Every other field is ignored, so two records with the same id but different names,
        // prices or counts are equal and count as duplicates in sets and map keys.
        if (id != other.id)
            return false;
        return true;
    }

    @Override
    public int describeContents() {
        // Zero says the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel keeps no field names, only a sequence of values, so each write here must match
        // the read at the same position in the Parcel constructor. Adding, removing or reordering
        // one call on only one side shifts every later value into the wrong field or the wrong
        // type.
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.img180_240);
        dest.writeInt(this.videoViewNum);
        dest.writeInt(this.downloadNumShow);
        dest.writeInt(this.subscribesNumShow);
        dest.writeString(this.creator);
        dest.writeString(this.sortRank);
        dest.writeInt(this.id);
        dest.writeString(this.img100_100);
        dest.writeString(this.programLogo);
        dest.writeInt(this.subscribesNum);
        dest.writeInt(this.collectionNumShow);
        dest.writeInt(this.listenNum);
        dest.writeString(this.img297_194);
        dest.writeString(this.programName);
        dest.writeInt(this.listenNumShow);
        dest.writeString(this.tags);
        dest.writeInt(this.downloadNum);
        dest.writeInt(this.resourceNum);
        dest.writeString(this.img194_194);
        dest.writeString(this.operator);
        dest.writeString(this.img640_640);
        dest.writeString(this.programDetails);
        dest.writeString(this.reProgramDetails);
        dest.writeInt(this.cons);
        dest.writeInt(this.playOrder);
        dest.writeInt(this.localResourceCount);
        dest.writeInt(this.subscribeUpdateCount);
        dest.writeString(this.headImgUrl);
        dest.writeString(this.ugcUser);

        dest.writeString(this.userId);
        dest.writeString(this.comfrom);
        dest.writeString(this.resourceTitle);
        dest.writeString(this.resourceId);
        dest.writeString(this.isCron);
        dest.writeString(this.isFree);
        dest.writeString(this.isEnd);
        dest.writeString(this.resourcePrice);
        dest.writeString(this.author);
        dest.writeString(this.referencePrice);
        dest.writeString(this.publishingHouse);
        dest.writeString(this.isBuy);
        dest.writeString(this.saleType);
        dest.writeString(this.programPrice);
        dest.writeString(this.programDiscountPrice);
        dest.writeString(this.resourceDiscountPrice);
        dest.writeString(this.downOrbuy);
        dest.writeString(this.buyResourceNum);
        dest.writeString(this.ratingStar);
        // The nested object is written with the same flags this method received.
        dest.writeParcelable(diyJson, flags);
        // The list is written as a count followed by each FreeAudio's own parcel data, which
        // createTypedArrayList reads back on the other side.
        dest.writeTypedList(freeList);
        dest.writeString(this.expectResNum);

        dest.writeInt(this.crTime);
        dest.writeString(this.compere);
        dest.writeString(this.thumbnail);
        dest.writeString(this.img370_370);
        dest.writeInt(this.conversationNum);
        dest.writeInt(this.collectionNum);
        dest.writeString(this.shortName);
        dest.writeString(this.sourceDetails);
        dest.writeString(this.resourceCreateTime);
        // Parcelling isYss lets the receiver keep the sender's value instead of falling back to
        // the field's default of 2.
        dest.writeInt(this.isYss);

        // This subscription group follows isYss, and the constructor reads it back in exactly this
        // order.
        dest.writeLong(this.subCreateTime);
        dest.writeInt(this.subStatus);
        dest.writeString(this.programType);
        dest.writeInt(this.timestamp);
        dest.writeInt(this.isDefault);
        dest.writeString(this.programStatus);

        // The VIP and privilege group ends the parcel, and the constructor reads it last.
        dest.writeInt(this.privilegeType);
        dest.writeString(this.vipPrice);
        dest.writeInt(this.isVip);
        dest.writeString(this.vipEndDate);
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it, so the two methods must always
     * be changed together. It is protected, and CREATOR is the public way to reach it.
     */
    protected Program(Parcel in) {
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.img180_240 = in.readString();
        this.videoViewNum = in.readInt();
        this.downloadNumShow = in.readInt();
        this.subscribesNumShow = in.readInt();
        this.creator = in.readString();
        this.sortRank = in.readString();
        this.id = in.readInt();
        this.img100_100 = in.readString();
        this.programLogo = in.readString();
        this.subscribesNum = in.readInt();
        this.collectionNumShow = in.readInt();
        this.listenNum = in.readInt();
        this.img297_194 = in.readString();
        this.programName = in.readString();
        this.listenNumShow = in.readInt();
        this.tags = in.readString();
        this.downloadNum = in.readInt();
        this.resourceNum = in.readInt();
        this.img194_194 = in.readString();
        this.operator = in.readString();
        this.img640_640 = in.readString();
        this.programDetails = in.readString();
        this.reProgramDetails = in.readString();
        this.cons = in.readInt();
        this.playOrder = in.readInt();
        this.localResourceCount = in.readInt();
        this.subscribeUpdateCount = in.readInt();
        this.headImgUrl = in.readString();
        this.ugcUser = in.readString();

        this.userId = in.readString();
        this.comfrom = in.readString();
        this.resourceTitle = in.readString();
        this.resourceId = in.readString();
        this.isCron = in.readString();
        this.isFree = in.readString();
        this.isEnd = in.readString();
        this.resourcePrice = in.readString();
        this.author = in.readString();
        this.referencePrice = in.readString();
        this.publishingHouse = in.readString();
        this.isBuy = in.readString();
        this.saleType = in.readString();
        this.programPrice = in.readString();
        this.programDiscountPrice = in.readString();
        this.resourceDiscountPrice = in.readString();
        this.downOrbuy = in.readString();
        this.buyResourceNum = in.readString();
        this.ratingStar = in.readString();
        // DiyJson's class loader is passed so that readParcelable can find the class of the nested
        // object.
        this.diyJson = in.readParcelable(DiyJson.class.getClassLoader());
        // createTypedArrayList rebuilds each element through FreeAudio.CREATOR, matching the
        // writeTypedList call.
        this.freeList = in.createTypedArrayList(FreeAudio.CREATOR);
        this.expectResNum = in.readString();

        this.crTime = in.readInt();
        this.compere = in.readString();
        this.thumbnail = in.readString();
        this.img370_370 = in.readString();
        this.conversationNum = in.readInt();
        this.collectionNum = in.readInt();
        this.shortName = in.readString();
        this.sourceDetails = in.readString();
        this.resourceCreateTime = in.readString();
        this.isYss = in.readInt();

        this.subCreateTime = in.readLong();
        this.subStatus = in.readInt();
        this.programType = in.readString();
        this.timestamp = in.readInt();
        this.isDefault = in.readInt();
        this.programStatus = in.readString();

        this.privilegeType = in.readInt();
        this.vipPrice = in.readString();
        this.isVip = in.readInt();
        this.vipEndDate = in.readString();
    }

    /**
     * Works out the price one resource sells for. The base price is parsed first, outside the try,
     * and the discount is parsed inside it. The discount wins only if it is above zero and not
     * above the base price. Examples: price "10" with discount "8" gives 8.0, with discount "12"
     * gives 10.0, and with discount "0" gives 10.0.
     */
    public float getSaleResourcePrice() {
        float price;
        // getResourcePrice turns null or empty into "0", so a resource with no price parses as
        // 0.0.
        price = Float.valueOf(getResourcePrice());
        try {
            float discountPrice;
            discountPrice = Float.valueOf(getResourceDiscountPrice());
            // A discount equal to the base price still counts as a discount, so "10" and "10"
            // return 10.0 from the discount side. Zero or a negative value counts as no discount.
            if (discountPrice > 0 && discountPrice <= price)
                return discountPrice;
            else
                return price;
        } catch (Exception e) {
            // A discount that fails to parse, including null, which makes Float.valueOf throw,
            // falls back to the base price.
            return price;
        }
    }
    /**
     * Runs the same test as getSaleResourcePrice, so it is true exactly when that method returns
     * the discount value. For price "5" and discount "5" it is true even though the price does not
     * drop.
     */
    public boolean isHasResourceDiscountPrice() {
        boolean result = false;
        float price;
        price = Float.valueOf(getResourcePrice());
        try {
            float discountPrice;
            discountPrice = Float.valueOf(getResourceDiscountPrice());
            if (discountPrice > 0 && discountPrice <= price)
                result = true;
        } catch (Exception e) {
        }
        // Stays false when the discount is missing, fails to parse, is zero or less, or is above
        // the base price.
        return result;
    }

    /**
     * The same rule applied to the whole program: the program discount price wins only when it
     * parses, is above zero and is not above getProgramPrice. Example: price "30" with discount
     * "25" gives 25.0, and with discount "abc" gives 30.0.
     */
    public float getSaleProgramPrice() {
        float price;
        // An empty or null program price comes back as "0" from getProgramPrice, so it parses as
        // 0.0, and then no positive discount can pass the check.
        price = Float.valueOf(getProgramPrice());
        try {
            float discountPrice;
            discountPrice = Float.valueOf(getProgramDiscountPrice());
            if (discountPrice > 0 && discountPrice <= price)
                return discountPrice;
            else
                return price;
        } catch (Exception e) {
            // A discount that cannot be parsed, null included, falls back to the base program
            // price.
            return price;
        }
    }
    /**
     * True exactly when getSaleProgramPrice would return the discount, using the same above-zero
     * and not-above-price test.
     */
    public boolean isHasProgramDiscountPrice() {
        boolean result = false;
        float price;
        price = Float.valueOf(getProgramPrice());
        try {
            float discountPrice;
            discountPrice = Float.valueOf(getProgramDiscountPrice());
            if (discountPrice > 0 && discountPrice <= price)
                result = true;
        } catch (Exception e) {
        }
        // Stays false whenever the discount is missing, fails to parse, is zero or less, or is
        // above the program price.
        return result;
    }
}
