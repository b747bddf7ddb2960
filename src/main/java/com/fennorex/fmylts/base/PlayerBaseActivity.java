package com.fennorex.fmylts.base;

/**
 * @description : 播放器页面基类
 */

public abstract class PlayerBaseActivity extends BaseActivity {


}
