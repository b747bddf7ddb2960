package com.fennorex.fmylts.api;

import android.preference.PreferenceManager;

import com.google.gson.JsonObject;
import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.CardProgram;
import com.fennorex.fmylts.model.ChapterContent;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.model.Free;
import com.fennorex.fmylts.model.HotRankModel;
import com.fennorex.fmylts.model.PayItem;
import com.fennorex.fmylts.model.PopupModel;
import com.fennorex.fmylts.model.Program;
import com.fennorex.fmylts.model.Test;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponseChapter;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.model.http.ResponsePlayList;
import com.fennorex.fmylts.util.UserManager;
import com.tamic.novate.Novate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * The one place that talks to the book/listen API: it owns the Novate client and the BookApi
 * service, and knows every path and form field. Paths are relative to the base URL, which is read
 * once, on the first getInstance(), from the default preferences (BASE_URL_KEY).
 */
public class ApiManager {

    public static final String BASE_URL_KEY = "api_base_url";
    public static final String DEFAULT_BASE_URL = "http://api.example/";

    private static ApiManager instance;

    private final Novate novate;
    private final BookApi api;

    private ApiManager() {
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(MainApplication.getAppContext())
                .getString(BASE_URL_KEY, DEFAULT_BASE_URL);
        novate = new Novate.Builder(MainApplication.getAppContext()).baseUrl(baseUrl).build();
        api = novate.create(BookApi.class);
    }

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public Novate getNovate() {
        return novate;
    }

    /**
     * Form fields from key, value pairs. A null value (e.g. the user id of a reader who is not
     * logged in) is sent empty, as Retrofit refuses nulls in a field map.
     */
    private static Map<String, Object> form(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        }
        return map;
    }

    /**
     * url is a full address; one on the host the code names goes to the base URL in use, like
     * every other path.
     */
    public Observable<QResponse<Test>> fetchTest(String url) {
        return api.fetchTest(url.startsWith(DEFAULT_BASE_URL) ? url.substring(DEFAULT_BASE_URL.length()) : url);
    }

    // ---- user ----

    public Observable<QResponse<UserInfo>> getUserInfo(String userId) {
        return api.fetchUserInfo("user/info", form("uid", userId));
    }

    /**
     * Log in, creating the account on first use. A third-party login passes (nickname, platform,
     * openId, accessToken, extra JSON, "", ""); a phone login passes ("", "mobile", phone, "", "",
     * phone, code).
     */
    public Observable<QResponse<UserInfo>> register(String nickname, String platform, String openId,
                                                    String token, String extra, String phone, String code) {
        return api.postUserInfo("user/login", form("nickname", nickname, "platform", platform, "openId", openId,
                "token", token, "extra", extra, "phone", phone, "code", code));
    }

    /**
     * type 3 asks a code for login, 4 for binding a phone.
     */
    public Observable<QResponse> getVerifyCode(String phone, int type) {
        return api.postCommand("user/code", form("phone", phone, "type", type));
    }

    /**
     * Arguments in BindPhonePresenter's order: the phone, the code, the user id. data: {userId,
     * mobile}.
     */
    public Observable<QResponse<JsonObject>> bindPhone(String phone, String code, String userId) {
        return api.postForJson("user/bind", form("uid", userId, "phone", phone, "code", code));
    }

    // ---- books ----

    /**
     * The signed-in user (if any) goes along, so the answer says whether the book is on that
     * user's rack (isBookcase) and liked by that user (isUserZan).
     */
    public Observable<QResponse<BookDetails>> getBookDetails(String cbid) {
        return api.postBookDetails("book/details", form("cbid", cbid, "uid", UserManager.getUserId()));
    }

    /**
     * A fixed list: 1 details recommendations, 2 hot search, 3 rack recommendations, 6 rack
     * notice/rank.
     */
    public Observable<QResponse<ArrayList<Book>>> getBookListByType(int type) {
        return api.fetchBookList("book/list?type=" + type);
    }

    public Observable<QResponse<ArrayList<Book>>> getHotSearch(int type) {
        return getBookListByType(type);
    }

    /**
     * Books of one channel (classId is the channel's freeType), one page.
     */
    public Observable<QResponse<ResponseData<Book>>> getClassBooks(int classId, int page) {
        return api.fetchBookPage("book/class?classId=" + classId + "&page=" + page);
    }

    /**
     * keyword matches titles and authors; freeType and categoryId narrow to a channel and a
     * category; empty means any.
     */
    public Observable<QResponse<ResponseData<Book>>> searchBooks(String keyword, String freeType, String categoryId, int page) {
        return api.postBookSearch("book/search", form("keyword", keyword, "freeType", freeType,
                "categoryId", categoryId, "page", page));
    }

    public Observable<QResponse<ResponseData<Book>>> searchBook(String keyword, int page) {
        return searchBooks(keyword, "", "", page);
    }

    /**
     * type 1 likes, 2 takes the like back, for the signed-in user if any. data: {totalZan_num}.
     */
    public Observable<QResponse<JsonObject>> reportZan(String cbid, int type) {
        return api.postJsonRequest("book/zan", form("cbid", cbid, "type", type, "uid", UserManager.getUserId()));
    }

    public Observable<String> reportPlatformZan(String cbid) {
        return api.fetchHtml("report/zan?cbid=" + cbid);
    }

    public Observable<String> reportPlatformLook(String cbid) {
        return api.fetchHtml("report/look?cbid=" + cbid);
    }

    public Observable<QResponse<ArrayList<Free>>> getCategories() {
        return api.fetchFreeList("category/all");
    }

    public Observable<QResponse<ArrayList<HotRankModel>>> getHotRank() {
        return api.fetchHotRanks("rank/all");
    }

    public Observable<QResponse<ResponseData<Book>>> getHotRankList(int rankId, int page) {
        return api.postBookList("rank/books", form("rankId", rankId, "page", page));
    }

    // ---- chapters ----

    /**
     * isTaked of each chapter is for this user; status is the book's status as the caller knows
     * it.
     */
    public Observable<QResponse<ResponseChapter>> getChapterList(String userId, String cbid, int status) {
        return api.postChapterList("chapter/list", form("uid", userId, "cbid", cbid, "status", status));
    }

    public Observable<QResponse<ChapterContent>> getChapterContent(String userId, String cbid, String ccid) {
        return api.postChapterContent("chapter/content", form("uid", userId, "cbid", cbid, "ccid", ccid));
    }

    /**
     * Buys one chapter with book coins (whole book when the book's chargeType is 2).
     */
    public Observable<QResponse> buyChapter(String userId, String cbid, int chargeType, String ccid) {
        return submitAction(userId, cbid, chargeType, ccid);
    }

    /**
     * Buys the chapters ccids (comma-joined) with book coins.
     */
    public Observable<QResponse> submitAction(String userId, String cbid, int chargeType, String ccids) {
        return api.postAction("chapter/buy", form("uid", userId, "cbid", cbid, "chargeType", chargeType, "ccids", ccids));
    }

    // ---- book rack ----

    /**
     * op 1 adds cbids to the rack, 2 deletes them (comma-joined), 3 saves the reading position
     * chapterIndex (code 2 when the book is not in the rack).
     */
    public Observable<QResponse> updateBookStatus(String userId, String cbids, int op, int chapterIndex) {
        return api.submitRequest("rack/update", form("uid", userId, "cbids", cbids, "op", op, "index", chapterIndex));
    }

    public Observable<QResponse<ResponseData<Book>>> getBookRack(String userId) {
        return api.fetchBookByUid("rack/list", userId);
    }

    // ---- pay ----

    public Observable<QResponse<ResponseData<PayItem>>> getPayItems(String userId, int type) {
        return api.fetchPayItems("pay/items", form("uid", userId, "type", type));
    }

    /**
     * RechargeActivity passes the user id. data: {out_trade_no, noticeurl}.
     */
    public Observable<QResponse<JsonObject>> getRechargeOrderPre(String userId) {
        return api.postForJson("pay/prepay", form("uid", userId));
    }

    /**
     * Arguments as RechargeActivity passes them: user id, money in yuan, pay type (1 WeChat,
     * 2 Alipay), coin type (1 book, 2 audio), the prepay trade number and notice URL (empty for
     * audio coins). data: {orderId, payInfo}.
     */
    public Observable<QResponse<JsonObject>> getRechargeOrderInfo(String userId, int money, int payType, int coinType,
                                                                  String tradeNo, String noticeUrl) {
        return api.postForJson("pay/order", form("uid", userId, "money", money, "payType", payType,
                "coinType", coinType, "tradeNo", tradeNo, "noticeUrl", noticeUrl));
    }

    /**
     * data: {orderId, status}; status 2 means paid.
     */
    public Observable<QResponse<JsonObject>> getRechargeOrderStatus(String orderId, int queryType) {
        return api.postForJson("pay/status", form("orderId", orderId, "queryType", queryType));
    }

    // ---- listen ----

    /**
     * data: {categoryList: [CardCategory]}.
     */
    public Observable<QResponse<JsonObject>> getCardCategories() {
        return api.fetchJson("listen/categories");
    }

    public Observable<QResponse<ResponseData<CardProgram>>> getCardPrograms(String cid, int page) {
        return api.postCardProgramList("listen/programs", form("cid", cid, "page", page));
    }

    public Observable<QResponse<ResponseData<CardProgram>>> getRecommendList(String programId) {
        return api.postCardPrograms("listen/recommend", form("pid", programId));
    }

    /**
     * Up to size audios of program programId that follow audio lastAudioId ("0" = from the start),
     * in order "1" (ascending) or "0" (descending).
     */
    public Observable<QResponse<ResponsePlayList>> getPlayList(String lastAudioId, String order, String programId, int size) {
        return api.postPlayList("listen/playlist", form("rid", lastAudioId, "order", order, "pid", programId, "size", size));
    }

    public Observable<QResponse<DemandAudio>> getResourceDetails(String audioId) {
        return api.postDemandAudio("listen/audio", form("rid", audioId));
    }

    public Observable<QResponse<Program>> getProgramDetail(String programId) {
        return api.postProgram("listen/program", form("pid", programId));
    }

    /**
     * type 1 for male readers, 2 for female.
     */
    public Observable<QResponse<PopupModel>> getPopup(int type) {
        return api.postPopup("popup", form("type", type));
    }
}
