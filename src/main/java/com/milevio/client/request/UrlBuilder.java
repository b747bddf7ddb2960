/*
 * Builds a GET URL by appending every RequestParams field as a query parameter, plus a computed
 * sign and the device's Android release as mos. buildQuery calls the private sign helper partway
 * through the chain, and sign hashes the first six fields through CryptoUtils.md5Hex.
 */
package com.milevio.client.request;

import android.os.Build;

import com.milevio.client.util.CryptoUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlBuilder {

    public static String buildQuery(final RequestParams params) {
        final StringBuilder sb = new StringBuilder();
        try {
            char connector = params.baseUrl.indexOf('?') == -1 ? '?' : '&';
            // Only searchTerm, referrer and extra are percent-encoded as UTF-8, and the other
            // values are appended as they are; a non-positive duration leaves the final
            // "duration=" with no value.
            sb.append(params.baseUrl)
            .append(connector).append("gid").append("=").append(params.globalId).append("&")
            .append("pver").append("=").append(params.protocolVersion).append("&")
            .append("sver").append("=").append(params.softwareVersion).append("&")
            .append("tm").append("=").append(params.timestamp).append("&")
            .append("uid").append("=").append(params.userId).append("&")
            .append("vid").append("=").append(params.vid).append("&")
            .append("se").append("=").append(URLEncoder.encode(params.searchTerm, "UTF-8")).append("&")
            .append("cat").append("=").append(params.category).append("&")
            .append("ptype").append("=").append(params.pageType).append("&")
            .append("from").append("=").append(URLEncoder.encode(params.referrer, "UTF-8")).append("&")
            .append("platform").append("=").append(params.platform).append("&")
            .append("sourceType").append("=").append(params.sourceType).append("&")
            .append("dt").append("=").append(params.dataType).append("&")
            .append("loginid").append("=").append(params.loginId).append("&")
            .append("sign").append("=").append(sign(params)).append("&")
            .append("publishID").append("=").append(params.publishId).append("&")
            .append("mos").append("=").append("android_").append(Build.VERSION.RELEASE).append("&")
            .append("ext").append("=").append(URLEncoder.encode(params.extra, "UTF-8")).append("&")
            .append("type").append("=").append(params.type).append("&")
            .append("duration").append("=").append(params.duration>0?params.duration:"");
        } catch (UnsupportedEncodingException e) { 
            e.printStackTrace();
        }
        return sb.toString();
    }
    
    /**
     * Joins gid, pver, sver, tm, uid and vid in the same form as the query, adds a fixed suffix
     * and hashes the result, so changing any other field leaves sign unchanged.
     */
    private static String sign(final RequestParams params) {
        StringBuilder sb = new StringBuilder();
        sb.append("gid").append("=").append(params.globalId).append("&")
        .append("pver").append("=").append(params.protocolVersion).append("&")
        .append("sver").append("=").append(params.softwareVersion).append("&")
        .append("tm").append("=").append(params.timestamp).append("&")
        .append("uid").append("=").append(params.userId).append("&")
        .append("vid").append("=").append(params.vid)
        .append("SIGN_SALT_PLACEHOLDER"); 

        // getBytes uses the platform default charset; if MD5 is unavailable, sign is an empty
        // string.
        return CryptoUtils.md5Hex(sb.toString().getBytes());
    }
    
}
