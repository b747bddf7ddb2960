package com.fennorex.fmylts.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A channel ("X频道") with its categories. freeType is a number sent as text; "1" is the male
 * channel.
 */
public class Free implements Serializable {

    private String freeType;
    private String freeName;
    private ArrayList<Category> categoryList;

    public String getFreeType() {
        return freeType;
    }

    public void setFreeType(String freeType) {
        this.freeType = freeType;
    }

    public String getFreeName() {
        return freeName;
    }

    public void setFreeName(String freeName) {
        this.freeName = freeName;
    }

    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<Category> categoryList) {
        this.categoryList = categoryList;
    }
}
