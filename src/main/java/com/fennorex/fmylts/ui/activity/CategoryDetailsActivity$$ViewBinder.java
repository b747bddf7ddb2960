/*
 * Binds CategoryDetailsActivity's views and clicks through ButterKnife. bind looks up each
 * required view by ID, stores eleven of them in the target's fields and attaches debounced
 * listeners. The back button calls close, the arrow calls onOpenSelectCategory, and both the
 * select tag and its background call closeSelectCategory. unbind later sets all eleven fields back
 * to null.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class CategoryDetailsActivity$$ViewBinder<T extends CategoryDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack' and method 'close'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    // DebouncingOnClickListener drops a click that arrives before the main thread has handled the
    // previous debounced click, across all such listeners, so a fast double tap on back calls
    // close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'mActionBarTitle'");
    view = finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'");
    target.mActionBar = finder.castView(view, R.id.action_bar, "field 'mActionBar'");
    // The arrow is both stored and wired to onOpenSelectCategory, because its selected state is
    // read as well as changed when the picker toggles.
    view = finder.findRequiredView(source, R.id.category_details_arrow, "field 'mCategoryDetailsArrow' and method 'onOpenSelectCategory'");
    target.mCategoryDetailsArrow = finder.castView(view, R.id.category_details_arrow, "field 'mCategoryDetailsArrow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOpenSelectCategory();
      }
    });
    view = finder.findRequiredView(source, R.id.category_details_indicator, "field 'mCategoryDetailsIndicator'");
    target.mCategoryDetailsIndicator = finder.castView(view, R.id.category_details_indicator, "field 'mCategoryDetailsIndicator'");
    view = finder.findRequiredView(source, R.id.category_details_viewPager, "field 'mCategoryDetailsViewPager'");
    target.mCategoryDetailsViewPager = finder.castView(view, R.id.category_details_viewPager, "field 'mCategoryDetailsViewPager'");
    view = finder.findRequiredView(source, R.id.activity_category_details, "field 'mActivityCategoryDetails'");
    target.mActivityCategoryDetails = finder.castView(view, R.id.activity_category_details, "field 'mActivityCategoryDetails'");
    // The tag and the background share the closeSelectCategory handler, so tapping either one
    // hides the category picker.
    view = finder.findRequiredView(source, R.id.category_details_select_tag, "field 'mCategoryDetailsSelectTag' and method 'closeSelectCategory'");
    target.mCategoryDetailsSelectTag = finder.castView(view, R.id.category_details_select_tag, "field 'mCategoryDetailsSelectTag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeSelectCategory();
      }
    });
    view = finder.findRequiredView(source, R.id.category_details_select_bg, "field 'mCategoryDetailsSelectBg' and method 'closeSelectCategory'");
    // The background is stored without castView because its field is a plain View, so any view
    // type with this ID fits.
    target.mCategoryDetailsSelectBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.closeSelectCategory();
      }
    });
    view = finder.findRequiredView(source, R.id.category_details_select_view, "field 'mCategoryDetailsSelectView'");
    target.mCategoryDetailsSelectView = finder.castView(view, R.id.category_details_select_view, "field 'mCategoryDetailsSelectView'");
    // Every lookup uses findRequiredView, so a layout missing any of these IDs makes bind fail
    // with the matching description rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.category_details_select_parent, "field 'mCategoryDetailsSelectParent'");
    target.mCategoryDetailsSelectParent = finder.castView(view, R.id.category_details_select_parent, "field 'mCategoryDetailsSelectParent'");
  }

  @Override public void unbind(T target) {
    // Only the fields are reset here; the click listeners set in bind are not removed from their
    // views.
    target.mActionBarBack = null;
    target.mActionBarTitle = null;
    target.mActionBar = null;
    target.mCategoryDetailsArrow = null;
    target.mCategoryDetailsIndicator = null;
    target.mCategoryDetailsViewPager = null;
    target.mActivityCategoryDetails = null;
    target.mCategoryDetailsSelectTag = null;
    target.mCategoryDetailsSelectBg = null;
    target.mCategoryDetailsSelectView = null;
    target.mCategoryDetailsSelectParent = null;
  }
}
