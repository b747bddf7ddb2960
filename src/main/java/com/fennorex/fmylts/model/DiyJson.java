/*
 * Holds one detail record of eleven text fields plus a list of Comment entries, and carries both
 * across Android Parcels and Java serialization. writeToParcel fills a Parcel, and CREATOR reads
 * it back by calling the Parcel constructor, which must read the values in exactly the order they
 * were written. The nested Comment type follows the same pattern for each list element. Other code
 * reads and changes the values through the getters and setters, or directly through the public
 * commentList field.
 */
package com.fennorex.fmylts.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class DiyJson implements Parcelable, Serializable {
    /**
     * A single comment entry whose seven fields cross a Parcel as five strings, one int and one
     * byte, in the order writeToParcel below writes them, so its Parcel constructor and
     * writeToParcel must change together.
     */
    public static class Comment implements Parcelable, Serializable{
        private String param1_addtime;
        private String param1_commemt;
        private String param1_head;
        private String param1_nickname;
        private String commentId; // 评论id
        private int likeCount; // 赞的数量
        private boolean isSelected;

        /**
         * Reached only through CREATOR, with the Parcel positioned at the start of a written
         * Comment. Each read consumes the next value, so moving one read would shift every later
         * field into the wrong slot.
         */
        protected Comment(Parcel in) {
            param1_addtime = in.readString();
            param1_commemt = in.readString();
            param1_head = in.readString();
            param1_nickname = in.readString();
            commentId = in.readString();
            likeCount = in.readInt();
            // The boolean crosses the Parcel as a byte: writeToParcel stores 1 for true and 0 for
            // false, and any nonzero byte reads back as true.
            isSelected = in.readByte() != 0;
        }

        public String getParam1_addtime() {
            return param1_addtime;
        }

        public void setParam1_addtime(String param1_addtime) {
            this.param1_addtime = param1_addtime;
        }

        public String getParam1_commemt() {
            return param1_commemt;
        }

        public void setParam1_commemt(String param1_commemt) {
            this.param1_commemt = param1_commemt;
        }

        public String getParam1_head() {
            return param1_head;
        }

        public void setParam1_head(String param1_head) {
            this.param1_head = param1_head;
        }

        public String getParam1_nickname() {
            return param1_nickname;
        }

        public void setParam1_nickname(String param1_nickname) {
            this.param1_nickname = param1_nickname;
        }

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Returns 0 because the written contents hold no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(param1_addtime);
            dest.writeString(param1_commemt);
            dest.writeString(param1_head);
            dest.writeString(param1_nickname);
            dest.writeString(commentId);
            dest.writeInt(likeCount);
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }

        /**
         * Used by the parent DiyJson to rebuild its list through createTypedArrayList; newArray
         * only allocates the array and leaves every slot null.
         */
        public static final Creator<Comment> CREATOR = new Creator<Comment>() {
            @Override
            public Comment createFromParcel(Parcel in) {
                return new Comment(in);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    /**
     * Public as well as exposed by a getter and setter, so callers may replace or change the list
     * directly. A null list is written as a negative length, and createTypedArrayList turns that
     * back into null, so null survives a Parcel round trip.
     */
    public List<Comment> commentList;

    private String author;
    private String buyUrl;
    private String latestSpoilers;
    private String presenter;
    private String publishingHouse;
    private String purchaseNotes;
    private String recommendedReason;
    private String referencePrice;
    private String reward;
    private String suitable;
    private String detailsPageDesc;

    /**
     * Reads eleven strings and then the comment list in the same order writeToParcel writes them.
     * Keep both lists in step when adding a field.
     */
    protected DiyJson(Parcel in) {
        author = in.readString();
        buyUrl = in.readString();
        latestSpoilers = in.readString();
        presenter = in.readString();
        publishingHouse = in.readString();
        purchaseNotes = in.readString();
        recommendedReason = in.readString();
        referencePrice = in.readString();
        reward = in.readString();
        suitable = in.readString();
        detailsPageDesc = in.readString();
        // Must come last because writeToParcel writes the list after all eleven strings;
        // Comment.CREATOR rebuilds each element.
        commentList = in.createTypedArrayList(Comment.CREATOR);
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getLatestSpoilers() {
        return latestSpoilers;
    }

    public void setLatestSpoilers(String latestSpoilers) {
        this.latestSpoilers = latestSpoilers;
    }

    public String getPresenter() {
        return presenter;
    }

    public void setPresenter(String presenter) {
        this.presenter = presenter;
    }

    public String getPublishingHouse() {
        return publishingHouse;
    }

    public void setPublishingHouse(String publishingHouse) {
        this.publishingHouse = publishingHouse;
    }

    public String getPurchaseNotes() {
        return purchaseNotes;
    }

    public void setPurchaseNotes(String purchaseNotes) {
        this.purchaseNotes = purchaseNotes;
    }

    public String getRecommendedReason() {
        return recommendedReason;
    }

    public void setRecommendedReason(String recommendedReason) {
        this.recommendedReason = recommendedReason;
    }

    public String getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(String referencePrice) {
        this.referencePrice = referencePrice;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getSuitable() {
        return suitable;
    }

    public void setSuitable(String suitable) {
        this.suitable = suitable;
    }


    public String getDetailsPageDesc() {
        return detailsPageDesc;
    }

    public void setDetailsPageDesc(String detailsPageDesc) {
        this.detailsPageDesc = detailsPageDesc;
    }

    /**
     * No file descriptors are flattened here or in the nested comments, so the flag value is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(author);
        dest.writeString(buyUrl);
        dest.writeString(latestSpoilers);
        dest.writeString(presenter);
        dest.writeString(publishingHouse);
        dest.writeString(purchaseNotes);
        dest.writeString(recommendedReason);
        dest.writeString(referencePrice);
        dest.writeString(reward);
        dest.writeString(suitable);
        dest.writeString(detailsPageDesc);
        // Writes the element count and then each Comment through its own writeToParcel, matching
        // createTypedArrayList in the Parcel constructor.
        dest.writeTypedList(commentList);
    }

    /**
     * Android calls createFromParcel to turn a Parcel back into a DiyJson; it hands the Parcel to
     * the protected constructor, which is why that constructor needs no public access.
     */
    public static final Creator<DiyJson> CREATOR = new Creator<DiyJson>() {
        @Override
        public DiyJson createFromParcel(Parcel in) {
            return new DiyJson(in);
        }

        @Override
        public DiyJson[] newArray(int size) {
            return new DiyJson[size];
        }
    };
}
