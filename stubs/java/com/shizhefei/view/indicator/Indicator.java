/*
 * Stand-in for the shizhefei ViewPagerIndicator library's Indicator (no registry serves it),
 * under its real name as the app's code uses it: a row of tabs built from an adapter, one of them
 * selected.
 */
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item);

    int getCurrentItem();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    /** The number of tabs and each tab's view. */
    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup container);
    }

    /** Told when the user picks a tab. */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** OnTransitionListener: styles a tab view by how selected it is, 1 selected, 0 not. */
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
