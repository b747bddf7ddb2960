/*
 * Handles web-page requests by reading fields from each JSON payload. Depending on the request, it
 * opens an app screen, starts playback, sends a pay-result broadcast or replies through the View.
 * The Context and View come from the constructor and are cleared by onDetachView. Several handlers
 * wrap their field reads in try blocks, so a missing or mistyped field ends the request without
 * any effect.
 */
package com.tencent.tbs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fennorex.fmylts.mediaplayer.PlayList;
import com.fennorex.fmylts.mediaplayer.PlayerCommands;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.ui.activity.BookDetailsActivity;
import com.fennorex.fmylts.ui.activity.BookListActivity;
import com.fennorex.fmylts.ui.activity.MainActivity;
import com.fennorex.fmylts.util.JsonUtil;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.UserManager;

import java.util.ArrayList;

public  class  WebViewPresenter implements IWebViewInterface {

    private View mView;
    private Context mContext;

    public WebViewPresenter(Context context, View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void getUserInfo(JsonObject object) {
        UserInfo userInfo = UserManager.getCurrentUser();
        if (object != null) {
            try {
                // The login screen opens instead of a reply only when isNeedLogin is 1 and there
                // is no user or the user id is empty; a missing or non-numeric flag is swallowed
                // and the reply is still sent.
                int isNeedLogin = object.get("isNeedLogin").getAsInt();
                if (isNeedLogin == 1 && (userInfo == null || TextUtils.isEmpty(userInfo.getUserId()))) {
                    Navigator.openLogin(mContext);
                    return;
                }
            } catch (Exception e) {
                //ignore
            }

        }
        // The reply is sent whether or not a user is logged in; AppCallBackManager substitutes an
        // empty user in that case.
        mView.onAppCallBack(AppCallBackManager.getUserInfo());
    }

    @Override
    public void share(JsonObject object) {

    }

    @Override
    public void openBookCatalogue(JsonObject object) {

    }

    @Override
    public void openBookReader(JsonObject object) {
        if (object != null) {
            try {
                // The whole payload is parsed as BookDetails, and that object's own index field
                // sets the starting position in the reader.
                BookDetails bookDetails = JsonUtil.fromJson(object.toString(), BookDetails.class);
                Navigator.openReader(mContext, bookDetails, bookDetails.getIndex());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void openWebView(JsonObject object) {
        try {
            // A missing showType or url throws here, and the catch leaves the request unhandled.
            String pageType = object.get("showType").getAsString();
            String url = object.get("url").getAsString();
            // An empty url or a "popupWindow" showType opens nothing; "fullScreen" uses the
            // transparent web view, and any other type uses the normal one.
            if (!TextUtils.isEmpty(url) && !"popupWindow".equals(pageType)) {
                if ("fullScreen".equals(pageType)) {
                    Navigator.openTransparentWebView(mContext, url);
                } else {
                    Navigator.openWebView(mContext, url);
                }
            }
        } catch (Exception iae) {
            //ignore
        }

    }

    @Override
    public void openBookCategory(JsonObject object) {
        Navigator.openCategory(mContext);
    }

    @Override
    public void openBookList(JsonObject object) {
        String barName = object.get("objName").getAsString();
        // A "type" field selects the home-type list keyed by that type. Otherwise jumptype and id
        // pick a node: jumptype 1 opens a home card list and any other value a home category list.
        // For example, {"objName":"Top","jumptype":1,"id":"7"} opens the card list for node "7".
        if (object.has("type")) {
            int type = object.get("type").getAsInt();
            Navigator.openBookList(mContext, barName, BookListActivity.BOOK_FROM_HOME_TYPE, "",
                    type, "", -1);
        } else {
            int jumpType = object.get("jumptype").getAsInt();
            String nodeId = object.get("id").getAsString();

            int from = jumpType == 1 ?
                    BookListActivity.BOOK_FROM_HOME_CARD : BookListActivity.BOOK_FROM_HOME_CATEGORY;
            Navigator.openBookList(mContext, barName, from, nodeId, -1, "", jumpType);
        }
    }

    @Override
    public void openBookRankList(JsonObject object) {
        Navigator.openHotRank(mContext);
    }

    @Override
    public void setTabShowIndex(JsonObject object) {
        // The tab index is applied only when the presenter was built with the main activity as its
        // context; otherwise the request is ignored.
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).setCurrentIndex(object.get("index").getAsInt());
        }
    }

    @Override
    public void openRecharge(JsonObject object) {
        Navigator.openPayCoinAudio(mContext);
    }

    @Override
    public void toPlayer(JsonObject object) {
        if (object != null) {
            try {
                // "data" holds the play list as a JSON array, which is parsed into DemandAudio
                // items; an empty or null result starts nothing.
                String jsonPlayList = object.get("data").toString();
                ArrayList<Audio> playlist = JsonUtil.fromJsonList(jsonPlayList, new TypeToken<ArrayList<DemandAudio>>() {
                }.getType());
                if (playlist != null && playlist.size() != 0) {
                    // "index" picks the starting track, and "isplayer" decides whether the player
                    // screen also opens; playback starts either way.
                    int startPlayIndex = object.get("index").getAsInt();
                    boolean isOnPlayerPage = object.get("isplayer").getAsBoolean();
                    // playback
                    PlayerCommands.bindAndSyncPlayback(new PlayList(PlayList.PLAY_TYPE_DEMAND, playlist, startPlayIndex));
                    // open player page
                    if (isOnPlayerPage) {
                        Navigator.openPlayer(mContext, "");
                    }
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * 打赏支付结果
     */
    @Override
    public void getPayResult(JsonObject object) {
        try {
                // Only type 1 sends the "PROGRAM_PAY_SUCCESS" broadcast; any other value, or a
                // missing field, does nothing.
                int isSuccess = object.get("type").getAsInt();
                if (isSuccess == 1) {
                    Intent intent = new Intent("PROGRAM_PAY_SUCCESS");
                    mContext.sendBroadcast(intent);
                }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 打开书目详情
     */
    @Override
    public void openBookDetails(JsonObject object) {
        try {
            String cbid = object.get("cbid").getAsString();
            // An empty cbid opens nothing.
            if (!TextUtils.isEmpty(cbid)) {
                BookDetailsActivity.startActivity(mContext, cbid);
            }
        } catch (Exception e) {
            //ignore
        }

    }

    @Override
    public void onDetachView() {
        // Clears both references taken in the constructor; handlers called after this see them as
        // null.
        mView = null;
        mContext = null;
    }
}
