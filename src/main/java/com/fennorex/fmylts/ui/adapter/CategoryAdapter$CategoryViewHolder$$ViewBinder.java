/*
 * Butter Knife view binder for the category row holder. It finds four required views by id. The
 * offset and center views are stored as plain Views with no cast, and the title and grid are cast
 * to TextView and NoScrollGridView. unbind nulls all four fields.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.widget.NoScrollGridView;

// Generated code from Butter Knife. Do not modify!
public class CategoryAdapter$CategoryViewHolder$$ViewBinder<T extends CategoryAdapter.CategoryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // No castView call here, because the holder declares this field as View.
    view = finder.findRequiredView(source, R.id.category_item_offset_view, "field 'mCategoryItemOffsetView'");
    target.mCategoryItemOffsetView = view;
    view = finder.findRequiredView(source, R.id.category_item_title, "field 'mCategoryItemTitle'");
    target.mCategoryItemTitle = finder.castView(view, R.id.category_item_title, "field 'mCategoryItemTitle'");
    view = finder.findRequiredView(source, R.id.category_item_center_view, "field 'mCategoryItemCenterView'");
    target.mCategoryItemCenterView = view;
    // Cast to the custom NoScrollGridView that the holder field declares.
    view = finder.findRequiredView(source, R.id.category_item_gridView, "field 'mCategoryItemGridView'");
    target.mCategoryItemGridView = finder.castView(view, R.id.category_item_gridView, "field 'mCategoryItemGridView'");
  }

  @Override public void unbind(T target) {
    target.mCategoryItemOffsetView = null;
    target.mCategoryItemTitle = null;
    target.mCategoryItemCenterView = null;
    target.mCategoryItemGridView = null;
  }
}
