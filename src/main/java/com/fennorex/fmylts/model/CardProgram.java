/*
 * Serializable card entry for a program, with its price, sale, free and end flags stored as raw
 * values. isFree and isWhole turn their int flags into booleans that are true only for 1.
 * getIsFree and getSaleType still expose the raw ints.
 */
package com.fennorex.fmylts.model;

import java.io.Serializable;

public class CardProgram implements Serializable {

    private String programName;

    private String id;

    private int isFree;

    private String shortName;

    private int saleType;//1：整购

    private String img180_240;

    /**
     * Float price kept alongside resourceDiscountPrice; nothing here checks that the discount
     * price is lower or that either price is non-negative.
     */
    private float resourcePrice;

    private float resourceDiscountPrice;

    /**
     * Raw int with no boolean view, unlike isFree and saleType.
     */
    private int isEnd;

    /**
     * Example: isFree 1 gives true, while 0 or 2 gives false.
     */
    public boolean isFree() {
        return isFree == 1;
    }

    /**
     * A saleType of 1 gives true; any other value, including the default 0, gives false.
     */
    public boolean isWhole() {
        return saleType == 1;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public String getImg180_240() {
        return img180_240;
    }

    public void setImg180_240(String img180_240) {
        this.img180_240 = img180_240;
    }

    public float getResourcePrice() {
        return resourcePrice;
    }

    public void setResourcePrice(float resourcePrice) {
        this.resourcePrice = resourcePrice;
    }

    public float getResourceDiscountPrice() {
        return resourceDiscountPrice;
    }

    public void setResourceDiscountPrice(float resourceDiscountPrice) {
        this.resourceDiscountPrice = resourceDiscountPrice;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }
}
