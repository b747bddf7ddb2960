/*
 * Groups one volume's chapters under its cvid together with a sort position. getChapters returns
 * the stored list itself, so callers that change it change this object, and the list may be null
 * if it was never set.
 */
package com.fennorex.fmylts.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterList implements Serializable {

    private String cvid;
    private int volumeSort;
    private ArrayList<Chapter> chapters;

    public String getCvid() {
        return cvid;
    }

    public void setCvid(String cvid) {
        this.cvid = cvid;
    }

    public ArrayList<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(ArrayList<Chapter> chapters) {
        this.chapters = chapters;
    }


    public int getVolumeSort() {
        return volumeSort;
    }

    public void setVolumeSort(int volumeSort) {
        this.volumeSort = volumeSort;
    }

}
