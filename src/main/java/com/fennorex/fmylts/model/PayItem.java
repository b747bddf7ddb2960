/*
 * Holds one payment option, filled by setters or Java serialization: an amount, an activity price,
 * an id and an int flag that isHasActivity turns into a boolean.
 */
package com.fennorex.fmylts.model;

import java.io.Serializable;

public class PayItem implements Serializable {

    private int amount;
    private int activityPrice;
    private int isActivity;
    private String id;

    /**
     * True only when isActivity is exactly 1; 0, 2 or any other value counts as no activity.
     */
    public boolean isHasActivity() {
        return isActivity == 1;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(int activityPrice) {
        this.activityPrice = activityPrice;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
