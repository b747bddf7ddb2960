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

    public String getFreeName() {
        return freeName;
    }

    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

}
