/*
 * Keeps the signed-in user's profile and two balance records. The object saves itself to the
 * default preferences as Gson JSON under "USER_INFO_KEY", and a static method deletes that entry.
 * updateBalance copies only the balances from a newer instance and then saves right away. Java
 * serialization of an instance also needs AudioBalance and BookBalance to be Serializable.
 */
package com.fennorex.fmylts.model;

import com.google.gson.Gson;
import com.fennorex.fmylts.util.Logger;
import com.fennorex.fmylts.util.PreferenceUtil;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String nickName;
    private String userId;
    private String headImgUrl;
    private String mobile;
    private AudioBalance ts_userData;
    private BookBalance ks_userData;
    private String interest;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public AudioBalance getTs_userData() {
        return ts_userData;
    }

    public void setTs_userData(AudioBalance ts_userData) {
        this.ts_userData = ts_userData;
    }

    public BookBalance getKs_userData() {
        return ks_userData;
    }

    public void setKs_userData(BookBalance ks_userData) {
        this.ks_userData = ks_userData;
    }

    /**
     * Reads allBalance straight from the book record and gives 0 when that record is absent.
     */
    public int getBookBalance() {
        return ks_userData == null ? 0 : ks_userData.allBalance;
    }

    /**
     * Gives 0.0 when there is no audio record, otherwise its android_balance value.
     */
    public double getAudioBalance() {
        return ts_userData == null ? 0 : ts_userData.android_balance;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    /**
     * Only the two balance objects are taken from the argument; name, mobile and the other fields
     * stay the same. A null argument throws, and null balances in it are copied over as they are.
     */
    public void updateBalance(UserInfo userInfo) {
        this.setKs_userData(userInfo.getKs_userData());
        this.setTs_userData(userInfo.getTs_userData());
        this.saveUserInfo();
    }

    /**
     * The object is turned into JSON twice, once for the debug log and once for storage. apply()
     * makes the preference write asynchronous, so the call returns before the write reaches disk.
     */
    public void saveUserInfo() {
        Gson gson = new Gson();
        Logger.forTag("saveUserInfo").debug(gson.toJson(this));
        PreferenceUtil.getDefaultEditor()
                .putString("USER_INFO_KEY", gson.toJson(this))
                .apply();
    }

    /**
     * Static and tied to no instance: it clears the stored JSON but leaves any UserInfo in memory
     * unchanged.
     */
    public static void removeUserInfo() {
        PreferenceUtil.getDefaultEditor()
                .remove("USER_INFO_KEY")
                .apply();
    }
}
