/*
 * Builds a query URL for a media id through the client library's UrlBuilder, filling in the app
 * version, platform, source and duration.
 */
package com.fennorex.fmylts.util;

import com.milevio.client.request.RequestParams;
import com.milevio.client.request.UrlBuilder;
import com.fennorex.fmylts.MainApplication;

public class RequestSigner
{

    public static String signRequest(String api, String vid, long duration)
    {
        return buildRequest(api, vid, true, duration);
    }

    private static String buildRequest(String api, String vid, boolean android, long duration)
    {
        RequestParams params = new RequestParams();
        params.baseUrl = api;
        params.vid = vid;
        // signRequest passes true, which selects the android protocol string.
        params.protocolVersion = android ? "android_v1.0.2" : "vitamio_v1.0.2";
        params.softwareVersion = AppInfoUtils.getVersionName(MainApplication.getAppContext());
        params.platform = "android";
        params.sourceType = "fmapp";
        params.duration = duration;
        return UrlBuilder.buildQuery(params);
    }
}
