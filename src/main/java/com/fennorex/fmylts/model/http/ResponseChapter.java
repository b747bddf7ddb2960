/*
 * Holds a chapter-list reply: an id, the chapters and a count. The count is its own stored field
 * and is never worked out from the list size, so the two can differ. Serializing it also needs
 * ChapterList to be Serializable.
 */
package com.fennorex.fmylts.model.http;

import com.fennorex.fmylts.model.ChapterList;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseChapter implements Serializable {
    private String cbid;
    private ArrayList<ChapterList> chapterList;
    private int count;

    public String getCbid() {
        return cbid;
    }

    public void setCbid(String cbid) {
        this.cbid = cbid;
    }

    /**
     * May return null if no list was ever set, so callers should check before iterating.
     */
    public ArrayList<ChapterList> getChapterList() {
        return chapterList;
    }

    public void setChapterList(ArrayList<ChapterList> chapterList) {
        this.chapterList = chapterList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
