/*
 * Declares action-name constants and one handler per page request, each taking the message's JSON
 * payload, plus a teardown call. The nested View receives JSON strings going back to the page. A
 * presenter that implements this interface handles the requests and answers through its View.
 */
package com.tencent.tbs;

import com.google.gson.JsonObject;

public  interface  IWebViewInterface {
    String BookReader = "BookReader";
    String BookCatalogue = "BookCatalogue";
    String OpenBookDetails = "OpenBookDetails";
    String Share = "Share";
    /**
     * Also used as the action name of the reply that AppCallBackManager.getUserInfo builds.
     */
    String GetUserInfo = "GetUserInfo";
    String Recharge = "Recharge";
    String OpenWebView = "OpenWebView";
    String BookCategory = "BookCategory";
    String ToPlayer = "ToPlayer";
    String BookList = "BookList";
    String TitleBar = "TitleBar";
    String BookRankList = "BookRankList";
    String TabShowIndex = "TabShowIndex";
    String ShowBookControllerView = "ShowBookControllerView";
    String PayResult = "PayResult";

    /**
 * 图书阅读
 */
    void openBookReader(JsonObject obj);

    /**
 * 目录
 */
    void openBookCatalogue(JsonObject obj);

    /**
 * 详情
 */
    void openBookDetails(JsonObject obj);

    /**
 * 分享
 */
    void share(JsonObject obj);

    /**
 * 获取用户数据
 */
    void getUserInfo(JsonObject obj);

    /**
 * 充值
 */
    void openRecharge(JsonObject obj);

    /**
 * 打开html5
 */
    void openWebView(JsonObject obj);

    /**
 * 图书分类
 */
    void openBookCategory(JsonObject obj);

    /**
 * 图书列表
 */
    void openBookList(JsonObject obj);

    /**
 * 排行榜
 */
    void openBookRankList(JsonObject obj);

    /**
 * 改变app tabShow
 */
    void setTabShowIndex(JsonObject obj);

    /**
 * 播放有声
 */
    void toPlayer(JsonObject obj);

    /**
 * 打赏返回是否支付成功
 */
    void getPayResult(JsonObject obj);

    /**
 * 页面销毁
 */
    void onDetachView();

    /**
 * 向H5回传数据
 */
    public interface View {
        /**
         * Receives a finished JSON reply string, such as the one AppCallBackManager.getUserInfo
         * builds, to pass back to the page.
         */
        void onAppCallBack(String json);
    }
}
