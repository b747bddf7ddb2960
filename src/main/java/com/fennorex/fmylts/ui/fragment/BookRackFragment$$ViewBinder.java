/*
 * Binds BookRackFragment's layout views into its fields and wires three click handlers, then
 * clears those fields again on unbind. bind looks up each view by id in source and casts it to the
 * field's type; a missing view fails with an error naming the quoted field. Clicks on the manager
 * button, the search icon and the empty view's shop button go to goBookManager, toSearch and
 * goBookShop on the fragment. unbind is meant to follow bind for the same target and nulls each
 * field that bind set.
 */
package com.fennorex.fmylts.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.widget.NoScrollGridView;

/**
 * T is BookRackFragment or a subclass, so the binder writes straight into the fragment's
 * package-visible fields.
 */
public class BookRackFragment$$ViewBinder<T extends BookRackFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each castView and setOnClickListener acts on the
        // view found just before it.
        View view;
        view = finder.findRequiredView(source, R.id.action_bar_manager, "field 'mActionBarManager' and method 'goBookManager'");
        target.mActionBarManager = finder.castView(view, R.id.action_bar_manager, "field 'mActionBarManager'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks on bound views until the
        // main thread has run its re-enable post, so a quick double tap calls goBookManager once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBookManager();
            }
        });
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
        view = finder.findRequiredView(source, R.id.fragment_book_rack_recommend_tag, "field 'mBookRackRecommendTag'");
        target.mBookRackRecommendTag = finder.castView(view, R.id.fragment_book_rack_recommend_tag, "field 'mBookRackRecommendTag'");
        view = finder.findRequiredView(source, R.id.fragment_book_rack_recommend_parent, "field 'mBookRackRecommendParent'");
        target.mBookRackRecommendParent = finder.castView(view, R.id.fragment_book_rack_recommend_parent, "field 'mBookRackRecommendParent'");
        // The field is declared as a plain View, so no cast is needed and the found view is stored
        // as is.
        view = finder.findRequiredView(source, R.id.fragment_book_rack_recommend_line, "field 'mBookRackRecommendLine'");
        target.mBookRackRecommendLine = view;
        view = finder.findRequiredView(source, R.id.fragment_book_rack_notice, "field 'mBookRackNotice'");
        target.mBookRackNotice = finder.castView(view, R.id.fragment_book_rack_notice, "field 'mBookRackNotice'");
        view = finder.findRequiredView(source, R.id.fragment_book_rack_tag, "field 'mBookRackTag'");
        target.mBookRackTag = finder.castView(view, R.id.fragment_book_rack_tag, "field 'mBookRackTag'");
        view = finder.findRequiredView(source, R.id.fragment_book_rack_parent, "field 'mBookRackParent'");
        target.mBookRackParent = finder.castView(view, R.id.fragment_book_rack_parent, "field 'mBookRackParent'");
        view = finder.findRequiredView(source, R.id.fragment_book_rack_scrollView, "field 'mBookRackScrollView'");
        target.mBookRackScrollView = finder.castView(view, R.id.fragment_book_rack_scrollView, "field 'mBookRackScrollView'");
        view = finder.findRequiredView(source, R.id.fragment_book_rack_emptyView, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.fragment_book_rack_emptyView, "field 'emptyView'");
        // The go-to-shop button lives inside the empty view; it is bound whether or not that view
        // is visible.
        view = finder.findRequiredView(source, R.id.book_rack_emptyView_go_book_shop, "field 'mBookRackEmptyViewGoBookShop' and method 'goBookShop'");
        target.mBookRackEmptyViewGoBookShop = finder.castView(view, R.id.book_rack_emptyView_go_book_shop, "field 'mBookRackEmptyViewGoBookShop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBookShop();
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_book_rack_notice_parent, "field 'mFragmentBookRackNoticeParent'");
        target.mFragmentBookRackNoticeParent = finder.castView(view, R.id.fragment_book_rack_notice_parent, "field 'mFragmentBookRackNoticeParent'");
        view = finder.findRequiredView(source, R.id.book_rack_animation_view, "field 'mBookRackAnimationView'");
        target.mBookRackAnimationView = finder.castView(view, R.id.book_rack_animation_view, "field 'mBookRackAnimationView'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on their views and
        // still hold the target.
        target.mActionBarManager = null;
        target.mActionBarSearch = null;
        target.mActionBar = null;
        target.mBookRackRecommendTag = null;
        target.mBookRackRecommendParent = null;
        target.mBookRackRecommendLine = null;
        target.mBookRackNotice = null;
        target.mBookRackTag = null;
        target.mBookRackParent = null;
        target.mBookRackScrollView = null;
        target.emptyView = null;
        target.mBookRackEmptyViewGoBookShop = null;
        target.mFragmentBookRackNoticeParent = null;
        target.mBookRackAnimationView = null;
    }
}
