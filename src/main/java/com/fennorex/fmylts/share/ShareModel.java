/*
 * Serializable holder for the four share fields; since the constructor is private, instances come
 * only from build or buildDefault, and ShareHelper reads the public fields directly.
 */
package com.fennorex.fmylts.share;

import android.content.Context;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;

import java.io.Serializable;

public class ShareModel implements Serializable {

    public String title;
    public String text;
    public String url;
    public String imageUrl;

    public static ShareModel build(String title, String text, String url, String imageUrl) {
        return new ShareModel(title, text, url, imageUrl);
    }

    /**
     * Fills all four fields from string resources through the application context, so no Activity
     * is needed.
     */
    public static ShareModel buildDefault() {
        Context context = MainApplication.getAppContext();
        return new ShareModel(context.getString(R.string.share_text),
                context.getString(R.string.share_content_app),
                context.getString(R.string.share_url_app),
                context.getString(R.string.share_image_url_default));
    }

    private ShareModel(String title, String text, String url, String imageUrl) {
        this.title = title;
        this.text = text;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
