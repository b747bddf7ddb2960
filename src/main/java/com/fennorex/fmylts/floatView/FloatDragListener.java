/*
 * Callbacks from FloatWindow: drag and slide positions, showing, hiding, dismissal, edge-slide
 * start and end, and return to desktop.
 */
package com.fennorex.fmylts.floatView;

/**
 * 悬浮窗状态回调: 拖动中的位置、显示/隐藏/销毁、贴边动画的开始和结束、回到桌面
 */
public interface FloatDragListener {
    void onPositionUpdate(int x, int y);

    void onShown();

    void onHidden();

    void onDismissed();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
