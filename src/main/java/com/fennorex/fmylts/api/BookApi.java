/*
 * Declares the app's HTTP endpoints as a Retrofit interface whose methods return RxJava
 * Observables, so each request runs when its Observable is subscribed. Every method takes its
 * endpoint through @Url, so the caller passes the path or full URL on each call. GET methods send
 * only that path. POST methods are form-encoded and send each entry of the given map as a form
 * field. Most replies are parsed into the QResponse wrapper with a typed payload; some keep the
 * payload as a Gson JsonObject or a raw QResponse for the caller to read.
 */
package com.fennorex.fmylts.api;

import com.google.gson.JsonObject;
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

import java.util.ArrayList;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Package-private, so only code in com.fennorex.fmylts.api can refer to it when the client is
 * created.
 */
interface BookApi {

    /**
     * 获取测试路由
     */
    @GET
    Observable<QResponse<Test>> fetchTest(@Url String path);

    /**
     * Same GET-by-path shape as the other fetch methods, but the Book list arrives inside
     * ResponseData rather than as a bare list as in fetchBookList.
     */
    @GET
    Observable<QResponse<ResponseData<Book>>> fetchBookPage(@Url String path);

    /**
     * 私人定制书单
     */
    @POST
    @FormUrlEncoded
    Observable<QResponse<ResponseData<Book>>> fetchBooks(@Url String path, @FieldMap Map<String, Object> params);

    /**
     * 冰点书单
     */
    @GET
    Observable<QResponse<ArrayList<Book>>> fetchBookList(@Url String path);

    /**
     * Payment items come back wrapped in ResponseData; each entry of the map becomes one field of
     * the form body.
     */
    @POST
    @FormUrlEncoded
    Observable<QResponse<ResponseData<PayItem>>> fetchPayItems(@Url String path, @FieldMap Map<String, Object> params);

    /**
     * 全品类免费  私人订制
     */
    @GET
    Observable<QResponse<ArrayList<Free>>> fetchFreeList(@Url String path);

    /**
     * Leaves the payload as a Gson JsonObject with no model type bound, so the caller decides
     * which fields to read.
     */
    @GET
    Observable<QResponse<JsonObject>> fetchJson(@Url String path);

    /**
     * 冰点商品推荐
     */
    @GET
    Observable<QResponse<ArrayList<HotRankModel>>> fetchHotRanks(@Url String path);


    // user info
    @POST
    @FormUrlEncoded
    Observable<QResponse<UserInfo>> fetchUserInfo(@Url String path, @FieldMap Map<String, Object> params);

    // user info
    @POST
    @FormUrlEncoded
    Observable<QResponse<UserInfo>> postUserInfo(@Url String path, @FieldMap Map<String, Object> params);

    // chapter list
    @POST
    @FormUrlEncoded
    Observable<QResponse<ResponseChapter>> postChapterList(@Url String path, @FieldMap Map<String, Object> params);

    // chapter content
    @POST
    @FormUrlEncoded
    Observable<QResponse<ChapterContent>> postChapterContent(@Url String path, @FieldMap Map<String, Object> params);

    // action
    @POST
    @FormUrlEncoded
    Observable<QResponse> postAction(@Url String path, @FieldMap Map<String, Object> params);

    /**
     * 历史阅读
     */
    @POST
    @FormUrlEncoded
    Observable<QResponse<ResponseData<Book>>> fetchBookByUid(@Url String path, @Field(value = "uId") String uId);

    /**
     * 书籍搜索
     */
    @POST
    @FormUrlEncoded
    Observable<QResponse<ResponseData<Book>>> postBookSearch(@Url String path, @FieldMap Map<String, Object> params);

    /**
     * 进入页面
     */
    @POST
    @FormUrlEncoded
    Observable<QResponse> postCommand(@Url String path, @FieldMap Map<String, Object> params);

    /**
     * 分享内容请求接口
     */
    @POST
    @FormUrlEncoded
    Observable<QResponse> submitRequest(@Url String path, @FieldMap Map<String, Object> params);

    /**
     * 首页卡片信息
     */
    @POST
    @FormUrlEncoded
    Observable<QResponse<ResponseData<Book>>> postBookList(@Url String path, @FieldMap Map<String, Object> params);

    /**
     * POST counterpart of fetchJson: form fields go in and an untyped JsonObject payload comes
     * out.
     */
    @POST
    @FormUrlEncoded
    Observable<QResponse<JsonObject>> postForJson(@Url String path, @FieldMap Map<String, Object> params);

    /**
     * The only method whose reply is not wrapped in QResponse: the body is returned as a String,
     * which needs a converter on the Retrofit instance that can produce String.
     */
    @GET
    Observable<String> fetchHtml(@Url String path);

    /**
     * This method and the next share the same untyped JsonObject reply; only the path and the
     * fields the caller gives differ.
     */
    @POST
    @FormUrlEncoded
    Observable<QResponse<JsonObject>> postHomeData(@Url String path, @FieldMap Map<String, Object> params);

    @POST
    @FormUrlEncoded
    Observable<QResponse<JsonObject>> postJsonRequest(@Url String path, @FieldMap Map<String, Object> params);

    /**
     * Uses the same ResponseData of CardProgram reply as postCardProgramList; the two differ only
     * in name and in the path passed in.
     */
    @POST
    @FormUrlEncoded
    Observable<QResponse<ResponseData<CardProgram>>> postCardPrograms(@Url String path, @FieldMap Map<String, Object> params);

    //播放列表
    @POST
    @FormUrlEncoded
    Observable<QResponse<ResponsePlayList>> postPlayList(@Url String path, @FieldMap Map<String, Object> params);

    //节目详情
    @POST
    @FormUrlEncoded
    Observable<QResponse<DemandAudio>> postDemandAudio(@Url String path, @FieldMap Map<String, Object> params);

    //节目详情
    @POST
    @FormUrlEncoded
    Observable<QResponse<Program>> postProgram(@Url String path, @FieldMap Map<String, Object> params);

    //节目列表
    @POST
    @FormUrlEncoded
    Observable<QResponse<ResponseData<CardProgram>>> postCardProgramList(@Url String path, @FieldMap Map<String, Object> params);

    //广告前请求
    @POST
    @FormUrlEncoded
    Observable<QResponse<PopupModel>> postPopup(@Url String path, @FieldMap Map<String, Object> params);

    // 书籍详情
    @POST
    @FormUrlEncoded
    Observable<QResponse<BookDetails>> postBookDetails(@Url String path, @FieldMap Map<String, Object> params);

    //在线设置
    @POST
    @FormUrlEncoded
    Observable<QResponse<JsonObject>> postSettings(@Url String path, @FieldMap Map<String, Object> params);

}
