package com.fennorex.fmylts.base;

/**
 * @description : View基类
 */

public interface LoadView extends BaseView {

    //开始读取
    void onGetStart();

    //读取失败
    void onFailure(String errorMessage);
}
