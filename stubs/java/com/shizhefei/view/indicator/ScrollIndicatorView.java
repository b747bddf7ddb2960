/*
 * Stand-in for the shizhefei ViewPagerIndicator library's ScrollIndicatorView (no registry
 * serves it), under its real name as the app's code uses it; it implements Indicator and takes
 * an OnTransitionListener: a horizontally scrolling row of the adapter's tab views. A click
 * selects a tab; the selected tab is styled through the OnTransitionListener, scrolled into the
 * middle and marked with the ScrollBar.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * Shows the adapter's tab views in a horizontally scrolling row with one selected: a click or
 * setCurrentItem marks that tab, styles every tab through the transition listener, scrolls the
 * chosen tab toward the middle, and dispatchDraw paints the ScrollBar over it.
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {

    private final LinearLayout tabs;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener itemSelectedListener;
    private ScrollBar scrollBar;
    private int current;

    public ScrollIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getView(i, null, tabs);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pre = current;
                    setCurrentItem(position);
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(v, position, pre);
                    }
                }
            });
            tabs.addView(tab);
        }
        setCurrentItem(Math.min(current, Math.max(0, tabs.getChildCount() - 1)));
    }

    @Override
    public void setCurrentItem(int item) {
        current = item;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            tab.setSelected(i == item);
            if (transitionListener != null) {
                // Here selectPercent is only ever 0 or 1, so a tab's style switches at once; the
                // library's view also passes in-between values while a page is dragged.
                transitionListener.onTransition(tab, i, i == item ? 1 : 0);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                View tab = tabs.getChildAt(current);
                if (tab != null) {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
        invalidate();
    }

    @Override
    public int getCurrentItem() {
        return current;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        setCurrentItem(current);
    }

    public void setScrollBar(ScrollBar bar) {
        scrollBar = bar;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(current);
        if (scrollBar != null && tab != null) {
            int left = tabs.getLeft() + tab.getLeft();
            int top = tabs.getTop() + tab.getTop();
            scrollBar.draw(canvas, left, top, left + tab.getWidth(), top + tab.getHeight());
        }
    }
}
