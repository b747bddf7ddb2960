/*
 * Shows the signed-in user's avatar, nickname and two coin balances, the app version, and logout
 * and feedback buttons, or login prompts when nobody is signed in. The userInfo field is the
 * shared cache: the view refresh reads it, falling back to UserManager when it is null, while
 * logout clears it and showRefreshUserInfo replaces it with presenter results. A UserInfoPresenter
 * built in onCreate is asked to reload on every resume and whenever the page becomes visible, and
 * it answers through the UserInfoView callbacks. Views exist only between onCreateView and
 * onDestroyView, and the presenter is detached in onDetach.
 */
package com.fennorex.fmylts.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.ui.presenter.UserInfoPresenter;
import com.fennorex.fmylts.ui.presenter.contract.UserInfoContract;
import com.fennorex.fmylts.util.AppInfoUtils;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.util.UserManager;
import com.fennorex.fmylts.view.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * 书城个人页
 */
public class BookOwnerFragment extends Fragment implements UserInfoContract.UserInfoView {

    @Bind(R.id.fragment_owner_profile_photo)
    RoundedImageView mFragmentOwnerProfilePhoto;
    @Bind(R.id.fragment_owner_user_name)
    TextView mFragmentOwnerUserName;
    @Bind(R.id.fragment_owner_coin_book)
    TextView mFragmentOwnerCoinBook;
    @Bind(R.id.fragment_owner_coin_audio)
    TextView mFragmentOwnerCoinAudio;
    @Bind(R.id.fragment_owner_coin_parent)
    LinearLayout mFragmentOwnerCoinParent;
    @Bind(R.id.fragment_owner_logout)
    TextView mFragmentOwnerLogout;
    @Bind(R.id.fragment_owner_feedback)
    TextView mFragmentOwnerFeedBack;
    @Bind(R.id.fragment_owner_version)
    TextView mVersion;

    /**
     * Null, or a user with an empty id, counts as logged out everywhere in this class.
     */
    private UserInfo userInfo;

    private UserInfoPresenter presenter;

    /**
     * Can run before onCreate, when presenter is still null; then nothing is loaded here and
     * onResume loads the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && presenter != null) {
            loadUserInfo();
        }
    }

    /**
     * Asks the presenter only when a user is known, trying UserManager first if the cache is
     * empty; with no user nothing is requested and the views stay as they are.
     */
    private void loadUserInfo() {
        if (userInfo == null) userInfo = UserManager.getCurrentUser();
        if (userInfo != null) {
            presenter.loadUserInfo(userInfo.getUserId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UserInfoPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_owner_layout, container, false);
        ButterKnife.bind(this, view);
        // Prefixes the version name with v, so a version name of 2.1 displays as v2.1.
        mVersion.setText(String.format(Locale.getDefault(), "v%s",
                AppInfoUtils.getVersionName(MainApplication.getAppContext())));
        refreshUserViews();
        return view;
    }

    private void refreshUserViews() {
        if (userInfo == null) userInfo = UserManager.getCurrentUser();
        final boolean hasLogin = userInfo != null && !TextUtils.isEmpty(userInfo.getUserId());
        if (hasLogin) {
            // With an empty avatar URL nothing is loaded, so the image keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(userInfo.getHeadImgUrl())) {
                Picasso.with(getActivity())
                        .load(userInfo.getHeadImgUrl())
                        .placeholder(R.mipmap.profile_photo_default_icon)
                        .into(mFragmentOwnerProfilePhoto);
            }
            mFragmentOwnerUserName.setText(userInfo.getNickName());
            // The book field shows allBalance and the audio field shows android_balance, each
            // turned into text with String.valueOf.
            mFragmentOwnerCoinBook.setText(String.valueOf(userInfo.getKs_userData().allBalance));
            mFragmentOwnerCoinAudio.setText(String.valueOf(userInfo.getTs_userData().android_balance));
        } else {
            Picasso.with(getActivity())
                    .load(R.mipmap.profile_photo_default_icon)
                    .into(mFragmentOwnerProfilePhoto);
            mFragmentOwnerUserName.setText(R.string.login_now);
            mFragmentOwnerCoinBook.setText(getString(R.string.coin_null));
            mFragmentOwnerCoinAudio.setText(getString(R.string.coin_null));
        }
        // INVISIBLE hides the button but keeps its space in the layout.
        mFragmentOwnerLogout.setVisibility(hasLogin ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.fragment_owner_logout)
    public void logout() {
        UserManager.logout();
        // Clearing the cache makes refreshUserViews re-read UserManager instead of redrawing the
        // user who just logged out.
        userInfo = null;
        refreshUserViews();
    }

    @OnClick(R.id.fragment_owner_feedback)
    public void toFeedBack() {
        // Reads UserManager directly rather than the cache, and prefills the feedback contact only
        // when that user has a non-empty mobile number.
        UserInfo currentUser = UserManager.getCurrentUser();
        if (currentUser != null) {
            String mobile = currentUser.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                FeedbackAPI.setDefaultUserContactInfo(mobile);
            }
        }
        FeedbackAPI.setBackIcon(R.mipmap.action_bar_back_icon);
        FeedbackAPI.setTranslucent(false);
        FeedbackAPI.openFeedbackActivity();
    }

    @OnClick({R.id.fragment_owner_user_name, R.id.fragment_owner_profile_photo})
    public void profileClick() {
        // Opens login only when logged out; a click while logged in does nothing.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId()))
            Navigator.openLogin(getActivity());
    }

    @OnClick(R.id.fragment_owner_coin_book)
    public void toBookAccountActivity() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId()))
            Navigator.openBookAccount(getActivity());
        else {
            // profileClick repeats the same logged-out check, so after the toast it goes on to
            // open login.
            ToastUtil.showToastRes(R.string.please_login);
            profileClick();
        }
    }

    @OnClick(R.id.fragment_owner_coin_audio)
    public void toAudioAccountActivity() {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId()))
            Navigator.openAudioAccount(getActivity());
        else {
            ToastUtil.showToastRes(R.string.please_login);
            profileClick();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, which also covers the first display when setUserVisibleHint ran
        // before onCreate.
        loadUserInfo();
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
        // Runs after onDestroyView, so the views are already unbound when the presenter is
        // detached.
        presenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is what the mVersion null check in
        // showRefreshUserInfo detects.
        ButterKnife.unbind(this);
    }

    @Override
    public void showRefreshUserInfo(UserInfo userInfo) {
        // The cache takes whatever updateUserInfo returns. If that is null, the views keep their
        // last state. Without bound views (after onDestroyView) only the cache changes;
        // onCreateView shows it.
        this.userInfo = UserManager.updateUserInfo(userInfo);
        if (this.userInfo != null && mVersion != null) {
            refreshUserViews();
        }
    }

    /**
     * No loading indicator is shown while a request runs.
     */
    @Override
    public void onGetStart() {
    }

    /**
     * Failures are ignored, so the page keeps its previous data.
     */
    @Override
    public void onFailure(String error) {
    }

}
