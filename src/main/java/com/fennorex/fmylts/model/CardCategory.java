/*
 * Serializable data for a listen-tab category tile: an id, a node name and a logo, of which only
 * the id can be set in code.
 */
package com.fennorex.fmylts.model;

import java.io.Serializable;

/**
 * A category tile of the listen tab.
 */
public class CardCategory implements Serializable {

    private String id;
    private String nodeName;
    private String showLogo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getShowLogo() {
        return showLogo;
    }

}
