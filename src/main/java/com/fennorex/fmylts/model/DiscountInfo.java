package com.fennorex.fmylts.model;

import java.io.Serializable;

/**
 * A book's discount. price 0 with a dist_type other than 0 makes the book free to read.
 */
public class DiscountInfo implements Serializable {

    private int price;
    private int dist_type;

    public int getPrice() {
        return price;
    }

    public int getDist_type() {
        return dist_type;
    }

    public void setDist_type(int dist_type) {
        this.dist_type = dist_type;
    }
}
