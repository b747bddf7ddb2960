/*
 * Stand-in for the shizhefei ViewPagerIndicator library's IndicatorViewPager (no registry serves
 * it), under the short names the app's code uses for it (c = IndicatorViewPager, a(adapter) =
 * setAdapter, a(int, boolean) = setCurrentItem, c() = getCurrentItem; c.a =
 * IndicatorFragmentPagerAdapter): joins an indicator to a ViewPager. The adapter gives the pages
 * to the pager and the tab views to the indicator; a tab click turns the page and a page turn
 * selects the tab.
 */
package com.shizhefei.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class c {

    private final b indicator;
    private final ViewPager viewPager;

    public c(final b indicator, final ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new b.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                viewPager.setCurrentItem(select, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentItem(position);
            }
        });
    }

    public void a(a adapter) {
        viewPager.setAdapter(adapter.pagerAdapter);
        indicator.setAdapter(adapter);
        indicator.setCurrentItem(viewPager.getCurrentItem());
    }

    public void a(int item, boolean anim) {
        viewPager.setCurrentItem(item, anim);
        indicator.setCurrentItem(item);
    }

    public int c() {
        return viewPager.getCurrentItem();
    }

    /**
     * IndicatorFragmentPagerAdapter: pages are fragments. a() is getCount, a(int, View, ViewGroup)
     * getViewForTab, a(int) getFragmentForPage, a(Object) getItemPosition.
     */
    public static abstract class a implements b.IndicatorAdapter {

        final FragmentPagerAdapter pagerAdapter;

        public a(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return a.this.a(position);
                }

                @Override
                public int getCount() {
                    return a.this.a();
                }

                @Override
                public int getItemPosition(Object object) {
                    return a.this.a(object);
                }
            };
        }

        @Override
        public abstract int a();

        @Override
        public abstract View a(int position, View convertView, ViewGroup container);

        public abstract Fragment a(int position);

        public abstract int a(Object object);
    }
}
