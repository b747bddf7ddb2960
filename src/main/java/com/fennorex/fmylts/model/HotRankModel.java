package com.fennorex.fmylts.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One ranking: its pictures and its first books (rankData). The whole list is paged by id.
 */
public class HotRankModel implements Serializable {

    private int id;
    private String rankBigPic;
    private String rankAndroidLogo;
    private ArrayList<Book> rankData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRankBigPic() {
        return rankBigPic;
    }

    public void setRankBigPic(String rankBigPic) {
        this.rankBigPic = rankBigPic;
    }

    public String getRankAndroidLogo() {
        return rankAndroidLogo;
    }

    public void setRankAndroidLogo(String rankAndroidLogo) {
        this.rankAndroidLogo = rankAndroidLogo;
    }

    public ArrayList<Book> getRankData() {
        return rankData;
    }

    public void setRankData(ArrayList<Book> rankData) {
        this.rankData = rankData;
    }
}
