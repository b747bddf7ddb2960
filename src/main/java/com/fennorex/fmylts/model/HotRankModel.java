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

    public String getRankAndroidLogo() {
        return rankAndroidLogo;
    }

    public ArrayList<Book> getRankData() {
        return rankData;
    }

}
