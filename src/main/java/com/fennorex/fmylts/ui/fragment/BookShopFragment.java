/*
 * Shows the store as a web page in a pull-to-refresh web view and keeps a reader gender choice,
 * "MALE" or "FEMALE", under the "GENDER" preference. Without a stored gender, the choice dialog
 * opens as soon as the view is created, and the first choice also starts the popup load that
 * onCreate skipped. PopupPresenter answers through showPopup, which shows an image dialog that
 * routes taps by redirect type and closes itself after the popup's show time. The gender goes to
 * the presenter as 1 for "MALE" and 2 for anything else.
 */
package com.fennorex.fmylts.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.api.WebUrls;
import com.fennorex.fmylts.model.PopupModel;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.ui.presenter.PopupPresenter;
import com.fennorex.fmylts.ui.presenter.contract.PopupContract;
import com.fennorex.fmylts.util.Debouncer;
import com.fennorex.fmylts.util.DialogUtils;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.PreferenceUtil;
import com.fennorex.fmylts.util.UserManager;
import com.fennorex.fmylts.view.PullRefreshWebView;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tbs.X5WebView;

/**
 * 书城界面
 */

public class BookShopFragment extends Fragment implements PopupContract.PopupView {
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Bind(R.id.action_bar_profile_photo)
    ImageView mActionBarProfilePhoto;
    @Bind(R.id.action_bar_title)
    ImageView mActionBarTitle;
    @Bind(R.id.action_bar_search)
    ImageView mActionBarSearch;
    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;
    @Bind(R.id.fragment_book_shop_refreshWebView)
    PullRefreshWebView mRefreshWebView;

    /**
     * True when onCreate found no stored gender and so loaded no popup; saveGender clears it, so
     * the popup loads once, for the first choice only.
     */
    private boolean awaitingGender = false;
    private UserInfo userInfo;
    private PopupPresenter presenter;

    public BookShopFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = UserManager.getCurrentUser();
        presenter = new PopupPresenter(this);

        // Example: "MALE" loads popup 1, while "FEMALE" or any other non-empty value loads 2; null
        // or empty loads nothing yet.
        String gender = PreferenceUtil.getDefaultPrefs().getString("GENDER", null);
        awaitingGender = TextUtils.isEmpty(gender);
        if (!awaitingGender){
            presenter.loadPopup("MALE".equals(gender) ? 1 : 2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_book_shop_layout, container, false);
        ButterKnife.bind(this, view);

        // Of the listener's callbacks only onWebViewMessage acts: a finished page calls
        // stopRefreshing, which calls stopLoading on the refresh view, and other message types are
        // ignored.
        mRefreshWebView.getWebView().setOnWebViewListener(new X5WebView.OnWebViewListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                return false;
            }

            @Override
            public void onWebViewMessage(WebView webView, X5WebView.WebViewMessageType webViewMessageType, Object object) {
                switch (webViewMessageType) {
                    case onPageFinished:
                        stopRefreshing();
                        break;
                }
            }
        });
        String readUrl = WebUrls.getInstance().getReadIndexUrl();

        // The index URL from WebUrls is loaded on every view creation, so a rebuilt view starts
        // again from that page.
        mRefreshWebView.getWebView().loadUrlSync(readUrl);


        return view;
    }

    private void stopRefreshing() {
        mRefreshWebView.stopLoading();
    }

    @OnClick(R.id.action_bar_search)
    public void toSearch() {
        Navigator.openSearch(getActivity());
    }

    @OnClick(R.id.action_bar_profile_photo)
    public void selectGenderDialog() {
        // A new dialog is built and shown on each tap, and on each view creation while no gender
        // is stored.
        Dialog dialog = DialogUtils.getInstance().createGenderDialog(getActivity(), new DialogUtils.DialogCallback() {
            @Override
            public void onFirstAction() {
                //选择男生
                saveGender("MALE");
            }

            @Override
            public void onSecondAction() {
                //选择女生
                saveGender("FEMALE");
            }
        });
        dialog.show();
    }

    private void saveGender(String gender) {
        // apply writes in the background, but later reads of the same preferences in this process
        // see the new value at once. The photo is marked selected for "FEMALE" and unselected
        // otherwise, and the page reloads after the change.
        PreferenceUtil.getDefaultEditor().putString("GENDER", gender).apply();
        mActionBarProfilePhoto.setSelected("FEMALE".equals(gender));
        mRefreshWebView.getWebView().reload();

        if (awaitingGender){
            awaitingGender = false;
            presenter.loadPopup("MALE".equals(gender) ? 1 : 2);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view is bound, so the dialog and the photo state can use the bound fields
        // here.
        String gender = PreferenceUtil.getDefaultPrefs().getString("GENDER", null);
        if (TextUtils.isEmpty(gender)) {
            selectGenderDialog();
        } else {
            mActionBarProfilePhoto.setSelected("FEMALE".equals(gender));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onGetStart() {

    }

    @Override
    public void showPopup(QResponse<PopupModel> popupModelQResponse) {
        final PopupModel popupModel = popupModelQResponse.getData();
        // A response without data shows nothing.
        if (null != popupModel){
            final Dialog dialog = DialogUtils.getInstance().createIndexBoxDialog(getActivity(), popupModel.getImg(), new DialogUtils.DialogListener() {
                @Override
                public void onPrimaryAction() {
                    String url = "";
                    // Type 1 builds a web URL from the redirect id and type 3 uses the active
                    // link, both opened in a web view. Type 2 opens book details and leaves url
                    // empty, so no web view opens, and other types do nothing.
                    if (popupModel.getRedirectType() == 1){ //听书专辑
                        url = WebUrls.getInstance().getListenDetailUrl(popupModel.getRedirectId());
                    }else if (popupModel.getRedirectType() == 2){ //电子书
                        Navigator.openBookDetails(getActivity(), popupModel.getRedirectId());
                    }else if (popupModel.getRedirectType() == 3){ //外链
                        url = popupModel.getActiveLink();
                    }
                    if (!TextUtils.isEmpty(url)){
                        Navigator.openWebView(getActivity(), url);
                    }
                }

                @Override
                public void onDismissAction() {

                }
            });
            dialog.show();
            //自动关闭弹窗
            Debouncer debouncer = new Debouncer(new Debouncer.Callback() {
                @Override
                public void onTriggered(Object o, Debouncer debouncer) {
                    // The check skips dismissing a dialog the user has already closed.
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }, 0);
            // showTime is scaled by 1000 before scheduling, so a value of 5 passes 5000.
            debouncer.scheduleDelayed(popupModel.getShowTime() * 1000);
        }
    }

    /**
     * Errors are ignored, so a failed popup load shows nothing.
     */
    @Override
    public void onFailure(String err_msg) {

    }


}
