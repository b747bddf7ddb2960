/*
 * Stand-in for the shizhefei ViewPagerIndicator library's Indicator (no registry serves it),
 * under the short name the app's code uses for it (b = Indicator, b.e = OnTransitionListener,
 * whose a(View, int, float) is onTransition): a row of tabs built from an adapter, one of them
 * selected.
 */
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

public interface b {

    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item);

    int getCurrentItem();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(e listener);

    /** a() is getCount, a(int, View, ViewGroup) is getViewForTab. */
    interface IndicatorAdapter {
        int a();

        View a(int position, View convertView, ViewGroup container);
    }

    /** Told when the user picks a tab. */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /** OnTransitionListener: styles a tab view by how selected it is, 1 selected, 0 not. */
    interface e {
        void a(View view, int position, float selectPercent);
    }
}
