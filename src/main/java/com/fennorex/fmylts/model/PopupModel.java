/*
 * Carries the data for one popup as plain Serializable values: an image, a showTime number, an
 * activeLink, and a redirect described by an int type plus an id and a name. Every value is set
 * and read through getters and setters without checks.
 */
package com.fennorex.fmylts.model;

import java.io.Serializable;

public class PopupModel implements Serializable {

    /**
     * Kept as a raw int with no range check here, so callers decide what each value means and how
     * to handle unknown ones.
     */
    private int redirectType;
    private String redirectId;
    private String redirectName;
    private String img;
    private int showTime;
    private String activeLink;

    public int getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public void setRedirectId(String redirectId) {
        this.redirectId = redirectId;
    }

    public String getRedirectName() {
        return redirectName;
    }

    public void setRedirectName(String redirectName) {
        this.redirectName = redirectName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public String getActiveLink() {
        return activeLink;
    }

    public void setActiveLink(String activeLink) {
        this.activeLink = activeLink;
    }
}
