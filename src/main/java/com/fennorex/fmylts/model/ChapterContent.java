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

    public String getCcid() {
        return ccid;
    }

    public String getChapterTitle() {
        return chapterTitle;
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

    public int getChargeType() {
        return chargeType;
    }

    public int getPrice() {
        return price;
    }

}
