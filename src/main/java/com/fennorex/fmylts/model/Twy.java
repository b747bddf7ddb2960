/*
 * Holds a server reply made of a message, a code and one data record, with the record split into a
 * user part and a Twy-detail part. The outer Twy is not Parcelable, so only the DataEntity taken
 * from getData() can be written to a Parcel. DataEntity writes its six strings in place and hands
 * its two nested entities to writeParcelable, so each nested class writes itself. In every class,
 * the order in writeToParcel must match the order in the Parcel constructor field by field.
 * Otherwise values land in the wrong fields when read back.
 */
package com.fennorex.fmylts.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Twy {
    private String msg;
    /**
     * The code is a String and not a number, so checks against it are text comparisons.
     */
    private String code;
    private DataEntity data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * The isTwy and isUser flags are Strings rather than booleans, so what a true value looks like
     * depends on the data that fills them.
     */
    public static class DataEntity implements Parcelable {
        private String isTwy;
        private UserInfoEntity userInfo;
        private String programName;
        private String id;
        private TwyInfoEntity twyInfo;
        private String title;
        private String isUser;
        private String programId;

        public void setIsTwy(String isTwy) {
            this.isTwy = isTwy;
        }

        public void setUserInfo(UserInfoEntity userInfo) {
            this.userInfo = userInfo;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTwyInfo(TwyInfoEntity twyInfo) {
            this.twyInfo = twyInfo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIsUser(String isUser) {
            this.isUser = isUser;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public String getIsTwy() {
            return isTwy;
        }

        public UserInfoEntity getUserInfo() {
            return userInfo;
        }

        public String getProgramName() {
            return programName;
        }

        public String getId() {
            return id;
        }

        public TwyInfoEntity getTwyInfo() {
            return twyInfo;
        }

        public String getTitle() {
            return title;
        }

        public String getIsUser() {
            return isUser;
        }

        public String getProgramId() {
            return programId;
        }


        /**
         * Zero is right here because no file descriptors are written, only strings and nested
         * Parcelables.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.isTwy);
            dest.writeParcelable(this.userInfo, flags);
            dest.writeString(this.programName);
            dest.writeString(this.id);
            dest.writeParcelable(this.twyInfo, flags);
            dest.writeString(this.title);
            dest.writeString(this.isUser);
            dest.writeString(this.programId);
        }

        /**
         * Lets an empty instance be made and then filled through the setters, apart from the
         * Parcel path.
         */
        public DataEntity() {
        }

        /**
         * Reads back in exactly the write order. Swapping any two reads, say title and id, would
         * quietly swap their values rather than fail.
         */
        protected DataEntity(Parcel in) {
            this.isTwy = in.readString();
            // The class loader is passed so readParcelable can resolve the nested class by the
            // name stored in the Parcel.
            this.userInfo = in.readParcelable(UserInfoEntity.class.getClassLoader());
            this.programName = in.readString();
            this.id = in.readString();
            this.twyInfo = in.readParcelable(TwyInfoEntity.class.getClassLoader());
            this.title = in.readString();
            this.isUser = in.readString();
            this.programId = in.readString();
        }

        /**
         * Parcel looks up this static field by the name CREATOR when rebuilding a DataEntity, so
         * renaming it or making it non-static breaks unparceling.
         */
        public static final Parcelable.Creator<DataEntity> CREATOR = new Parcelable.Creator<DataEntity>() {
            @Override
            public DataEntity createFromParcel(Parcel source) {
                return new DataEntity(source);
            }

            @Override
            public DataEntity[] newArray(int size) {
                // Gives typed arrays for Parcel array reads; the slots stay null until filled.
                return new DataEntity[size];
            }
        };

        /**
         * A flat record of four strings, so parceling is just four writeString calls and four
         * matching readString calls.
         */
        public static class UserInfoEntity  implements Parcelable {
            private String headImgUrl;
            private String userIntro;
            private String nickName;
            private String userId;

            public void setHeadImgUrl(String headImgUrl) {
                this.headImgUrl = headImgUrl;
            }

            public void setUserIntro(String userIntro) {
                this.userIntro = userIntro;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getHeadImgUrl() {
                return headImgUrl;
            }

            public String getUserIntro() {
                return userIntro;
            }

            public String getNickName() {
                return nickName;
            }

            public String getUserId() {
                return userId;
            }



            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.headImgUrl);
                dest.writeString(this.userIntro);
                dest.writeString(this.nickName);
                dest.writeString(this.userId);
            }

            public UserInfoEntity() {
            }

            protected UserInfoEntity(Parcel in) {
                this.headImgUrl = in.readString();
                this.userIntro = in.readString();
                this.nickName = in.readString();
                this.userId = in.readString();
            }

            /**
             * Used by readParcelable in the DataEntity Parcel constructor to rebuild userInfo.
             */
            public static final Parcelable.Creator<UserInfoEntity> CREATOR = new Parcelable.Creator<UserInfoEntity>() {
                @Override
                public UserInfoEntity createFromParcel(Parcel source) {
                    return new UserInfoEntity(source);
                }

                @Override
                public UserInfoEntity[] newArray(int size) {
                    return new UserInfoEntity[size];
                }
            };
        }

        /**
         * Also a flat record of four strings, parceled in the order twyDetail, twyDesc, twyImg,
         * twyTitle.
         */
        public static class TwyInfoEntity implements Parcelable {
            private String twyDetail;
            private String twyDesc;
            private String twyImg;
            private String twyTitle;

            public void setTwyDetail(String twyDetail) {
                this.twyDetail = twyDetail;
            }

            public void setTwyDesc(String twyDesc) {
                this.twyDesc = twyDesc;
            }

            public void setTwyImg(String twyImg) {
                this.twyImg = twyImg;
            }

            public void setTwyTitle(String twyTitle) {
                this.twyTitle = twyTitle;
            }

            public String getTwyDetail() {
                return twyDetail;
            }

            public String getTwyDesc() {
                return twyDesc;
            }

            public String getTwyImg() {
                return twyImg;
            }

            public String getTwyTitle() {
                return twyTitle;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.twyDetail);
                dest.writeString(this.twyDesc);
                dest.writeString(this.twyImg);
                dest.writeString(this.twyTitle);
            }

            public TwyInfoEntity() {
            }

            /**
             * Reads match the write order above exactly, one readString per field.
             */
            protected TwyInfoEntity(Parcel in) {
                this.twyDetail = in.readString();
                this.twyDesc = in.readString();
                this.twyImg = in.readString();
                this.twyTitle = in.readString();
            }

            /**
             * Used by readParcelable in the DataEntity Parcel constructor to rebuild twyInfo.
             */
            public static final Parcelable.Creator<TwyInfoEntity> CREATOR = new Parcelable.Creator<TwyInfoEntity>() {
                @Override
                public TwyInfoEntity createFromParcel(Parcel source) {
                    return new TwyInfoEntity(source);
                }

                @Override
                public TwyInfoEntity[] newArray(int size) {
                    return new TwyInfoEntity[size];
                }
            };
        }
    }
}
