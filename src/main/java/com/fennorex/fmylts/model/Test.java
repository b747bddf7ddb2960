/*
 * Serializable holder with one public versionCode string and no behaviour.
 */
package com.fennorex.fmylts.model;

import java.io.Serializable;

public class Test implements Serializable {
    public String versionCode;
}
