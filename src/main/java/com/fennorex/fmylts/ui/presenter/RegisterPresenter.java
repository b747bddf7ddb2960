/*
 * Three HTTP requests and one sign-in hand-off serve a RegisterContract.RegisterView. register and
 * registerByPhone call the same dataManager.register request and deliver the resulting UserInfo to
 * onRegisterSuccess. getVerifyCode reports through its own success and failure view methods. None
 * of these methods calls view.onGetStart. detachView cancels the three stored subscribers after
 * the base detach.
 */
package com.fennorex.fmylts.ui.presenter;

import cn.sharesdk.framework.PlatformActionListener;

import com.fennorex.fmylts.base.BasePresenter;
import com.fennorex.fmylts.base.BaseView;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.ui.presenter.contract.RegisterContract;
import com.fennorex.fmylts.util.ShareAuthHelper;
import com.tamic.novate.BaseSubscriber;

/**
 * Handles account registration by username or by phone code, verification code requests, and
 * third-party sign-in.
 */
public class RegisterPresenter extends BasePresenter {
    private BaseSubscriber<QResponse<UserInfo>> registerSubscriber;
    private BaseSubscriber<QResponse<UserInfo>> phoneRegisterSubscriber;
    private BaseSubscriber<QResponse> verifyCodeSubscriber;

    public RegisterPresenter(BaseView loadView) {
        super(loadView);
    }

    /**
     * The last two register arguments are empty strings here; registerByPhone fills those slots
     * with phone and code.
     */
    public void register(String nickname,String platform,String openId,String token,String extra){
        registerSubscriber = new BaseSubscriber<QResponse<UserInfo>>() {
            @Override
            public void onNext(QResponse<UserInfo> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<UserInfo> response) {
                // A failed reply reaches view.onFailure whatever the view type, while a success is
                // delivered only to a RegisterView.
                if (response.isSuccess()){
                    if (view instanceof RegisterContract.RegisterView){
                        ((RegisterContract.RegisterView)view).onRegisterSuccess(response.getData());
                    }
                }else{
                    view.onFailure(response.getMsg());
                }
            }
        };
        httpClient.call(dataManager.register(nickname,platform,openId,token,extra,"",""), registerSubscriber);
    }

    public void registerByPhone(String phone,String code){
        phoneRegisterSubscriber = new BaseSubscriber<QResponse<UserInfo>>() {
            @Override
            public void onNext(QResponse<UserInfo> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<UserInfo> response) {
                if (response.isSuccess()){
                    if (view instanceof RegisterContract.RegisterView){
                        ((RegisterContract.RegisterView)view).onRegisterSuccess(response.getData());
                    }
                }else{
                    view.onFailure(response.getMsg());
                }
            }
        };
        // Phone registration reuses register. "mobile" goes where register passes platform, phone
        // goes in both the openId slot and the sixth slot, and code goes last.
        httpClient.call(dataManager.register("","mobile",phone,"","",phone,code), phoneRegisterSubscriber);
    }

    public void getVerifyCode(String mobile) {
        verifyCodeSubscriber = new BaseSubscriber<QResponse>() {
            @Override
            public void onNext(QResponse response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse response) {
                // Both outcomes carry the server message, success to getVerifyCodeSuccess and
                // failure to getVerifyCodeFailure, so a failed reply does not go to onFailure. A
                // view that is not a RegisterView hears nothing about a server reply.
                if (view instanceof RegisterContract.RegisterView) {
                    if (response.isSuccess()) {
                        ((RegisterContract.RegisterView) view).getVerifyCodeSuccess(response.getMsg());
                    } else {
                        ((RegisterContract.RegisterView) view).getVerifyCodeFailure(response.getMsg());
                    }
                }
            }
        };
        // The second getVerifyCode argument is the constant 3; mobile passes through unchanged.
        httpClient.call(dataManager.getVerifyCode(mobile,3), verifyCodeSubscriber);
    }

    /**
     * Needs no HTTP request, so no subscriber is stored for detachView. platformName is passed
     * unchanged to ShareAuthHelper.
     */
    public void loginWithPlatform(PlatformActionListener listener,String platformName){
        // A new helper is created on each call, and only the listener is given to
        // ShareAuthHelper.create; the view is not involved.
        ShareAuthHelper.create(listener).logoutAndShowUser(platformName);
    }

    @Override
    public void detachView() {
        super.detachView();
        cancelSubscription(registerSubscriber);
        cancelSubscription(phoneRegisterSubscriber);
        cancelSubscription(verifyCodeSubscriber);
    }
}
