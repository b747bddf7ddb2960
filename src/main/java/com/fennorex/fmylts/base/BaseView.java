package com.fennorex.fmylts.base;

/**
 * @description : 最基本的 View 接口，LoadView 在它之上
 */

public interface BaseView {

    //开始读取
    void onGetStart();

    //读取失败
    void onFailure(String errorMessage);
}
