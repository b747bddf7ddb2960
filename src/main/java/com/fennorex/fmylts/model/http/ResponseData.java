package com.fennorex.fmylts.model.http;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a list: {"list": [T], "page": current page (from 1), "maxPage": last page,
 * "img": optional banner URL}.
 */
public class ResponseData<T> implements Serializable {

    private ArrayList<T> list;
    private int page;
    private int maxPage;
    private String img;

    public ArrayList<T> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public String getImg() {
        return img;
    }

}
