/*
 * Builds absolute URLs for the app's web pages. It formats a relative page template and prefixes
 * it with one of two hosts, chosen by a static debug flag. One lazily created instance is shared
 * through getInstance.
 */
package com.fennorex.fmylts.api;

import java.util.Locale;

/**
 * Web Urls.
 */
public class WebUrls {

    /**
     * Nothing in this class changes it, so buildUrl takes the release prefix unless this value is
     * edited.
     */
    private static boolean debug = false;
    private static WebUrls instance;

    private static final String PAGE_READ_INDEX_URL = "page/read/index.html";
    private static final String PAGE_LISTEN_INDEX_URL = "page/listen/index.html";
    /**
     * The %s templates accept any argument's string form; the %d templates need integer arguments,
     * or String.format throws.
     */
    private static final String PAGE_READ_DETAIL_URL = "page/read/detail.html?cbid=%s";
    private static final String PAGE_LISTEN_DETAIL_URL = "page/listen/detail.html?pid=%s";
    private static final String PAGE_READ_MY_ORDER_URL = "page/read/myorder.html";
    private static final String PAGE_READ_RECHARGE_URL = "page/read/recharge.html";
    private static final String PAGE_LISTEN_MY_ORDER_URL = "page/listen/myorder.html";
    private static final String PAGE_LISTEN_RECHARGE_URL = "page/listen/recharge.html";
    private static final String PAGE_LISTEN_CART_URL = "page/listen/cart.html?pid=%d";
    private static final String PAGE_LISTEN_PLAYER_URL = "page/listen/player.html?pid=%d&rid=%d";

    private WebUrls() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static WebUrls getInstance() {
        if (instance == null) {
            synchronized (WebUrls.class) {
                if (instance == null) {
                    instance = new WebUrls();
                }
            }
        }
        return instance;
    }

    /**
     * Plain concatenation: the chosen prefix ends in a slash, so a url that starts with a slash
     * produces a double slash.
     */
    public String buildUrl(String url) {
        if (debug) {
            return "http://172.30.157.56:92/" + url;
        }
        return "https://m.bookstore.example/bookStore/" + url;
    }

    /**
     * 阅读首页
     */
    public String getReadIndexUrl() {
        return buildUrl(PAGE_READ_INDEX_URL);
    }

    /**
     * 听首页
     */
    public String getListenIndexUrl() {
        return buildUrl(PAGE_LISTEN_INDEX_URL);
    }

    /**
     * 阅读详情页
     */
    public String getReadDetailUrl(String id, boolean isShare) {
        // The share flag is appended after formatting because the template already opened the
        // query string, so id "42" with isShare true gives detail.html?cbid=42&isshare=1. The id
        // is inserted as given, without URL encoding.
        return buildUrl(String.format(Locale.getDefault(), PAGE_READ_DETAIL_URL, id)) + (isShare ? "&isshare=1" : "");
    }

    /**
     * 听详情页
     */
    public String getListenDetailUrl(String id) {
        return buildUrl(String.format(Locale.getDefault(), PAGE_LISTEN_DETAIL_URL, id));
    }

    /**
     * 阅读我的订单
     */
    public String getReadMyOrderUrl() {
        return buildUrl(PAGE_READ_MY_ORDER_URL);
    }

    /**
     * 阅读充值
     */
    public String getReadRechargeUrl() {
        return buildUrl(PAGE_READ_RECHARGE_URL);
    }

    /**
     * 听我的订单
     */
    public String getListenMyOrderUrl() {
        return buildUrl(PAGE_LISTEN_MY_ORDER_URL);
    }

    /**
     * 听充值
     */
    public String getListenRechargeUrl() {
        return buildUrl(PAGE_LISTEN_RECHARGE_URL);
    }

    /**
     * 听购物车 cart.html?pid={program_id}
     *
     * @param pid program id.
     */
    public String getListenCartUrl(int pid) {
        return buildUrl(String.format(Locale.getDefault(), PAGE_LISTEN_CART_URL, pid));
    }

    /**
     * 听播放器 player.html?pid={program_id}&rid={audio_id}
     *
     * @param pid program id.
     * @param rid audio id.
     */
    public String getListenPlayerUrl(int pid, int rid) {
        // pid 7 and rid 9 give player.html?pid=7&rid=9; %d uses the default locale, so the digit
        // characters follow that locale.
        return buildUrl(String.format(Locale.getDefault(), PAGE_LISTEN_PLAYER_URL, pid, rid));
    }

}
