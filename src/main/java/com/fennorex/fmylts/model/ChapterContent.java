package com.fennorex.fmylts.model;

import java.io.Serializable;

/**
 * One chapter's text as the server sends it for a user. isTaked 0 means the user does not own the
 * chapter; content is then empty. chargeType 2 means the book is sold whole.
 */
public class ChapterContent implements Serializable {

    private String cbid;
    private String ccid;
    private String chapterTitle;
    private String content;
    private int isTaked;
    private int chargeType;
    private int price;

    public String getCbid() {
        return cbid;
    }

    public void setCbid(String cbid) {
        this.cbid = cbid;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsTaked() {
        return isTaked;
    }

    public void setIsTaked(int isTaked) {
        this.isTaked = isTaked;
    }

    public int getChargeType() {
        return chargeType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
