/*
 * Binds BookShopFragment's action bar views and its pull-refresh web view into the fragment's
 * fields, and clears them on unbind. Each lookup fails with an error naming the quoted field when
 * the id is missing from the layout, and the found view is cast to the field's type. Taps on the
 * profile photo call selectGenderDialog and taps on the search icon call toSearch, each through a
 * listener that ignores rapid repeat clicks.
 */
package com.fennorex.fmylts.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.view.PullRefreshWebView;

public class BookShopFragment$$ViewBinder<T extends BookShopFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.action_bar_profile_photo, "field 'mActionBarProfilePhoto' and method 'selectGenderDialog'");
        target.mActionBarProfilePhoto = finder.castView(view, R.id.action_bar_profile_photo, "field 'mActionBarProfilePhoto'");
        // The profile photo serves as the gender switch: each tap goes to selectGenderDialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectGenderDialog();
            }
        });
        view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'");
        target.mActionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'mActionBarTitle'");
        view = finder.findRequiredView(source, R.id.action_bar_search, "field 'mActionBarSearch' and method 'toSearch'");
        target.mActionBarSearch = finder.castView(view, R.id.action_bar_search, "field 'mActionBarSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toSearch();
            }
        });
        view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
        target.mActionBar = finder.castView(view, R.id.action_bar, "field 'mActionBar'");
        view = finder.findRequiredView(source, R.id.fragment_book_shop_refreshWebView, "field 'mRefreshWebView'");
        target.mRefreshWebView = finder.castView(view, R.id.fragment_book_shop_refreshWebView, "field 'mRefreshWebView'");
    }

    @Override
    public void unbind(T target) {
        // Only the five fields are nulled; the two click listeners stay on their views and keep
        // the target.
        target.mActionBarProfilePhoto = null;
        target.mActionBarTitle = null;
        target.mActionBarSearch = null;
        target.mActionBar = null;
        target.mRefreshWebView = null;
    }
}
