/*
 * Holds one message parsed from a web page: an action name and its JSON payload.
 */
package com.tencent.tbs;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class H5CallBackData implements Serializable {
    public String action;
    public JsonObject obj;
}
