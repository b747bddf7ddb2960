/*
 * Binds the book manager screen's action bar, select-all and delete buttons, bottom bar, divider
 * and grid to the activity. bind finds each required view by id and casts it to the field type
 * when that type is narrower than View. It attaches debouncing click listeners so that the finish,
 * select-all and delete views call close, selectAll and delete. unbind clears the nine fields
 * again.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class BookManagerActivity$$ViewBinder<T extends BookManagerActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The found view is kept in a local so that one lookup serves both the field and its click
        // listener. The select-all and delete ids follow the same pattern.
        view = finder.findRequiredView(source, R.id.action_bar_finish, "field 'mActionBarFinish' and method 'close'");
        target.mActionBarFinish = finder.castView(view, R.id.action_bar_finish, "field 'mActionBarFinish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.close();
            }
        });
        target.mActionBarTitle = finder.castView(finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'"), R.id.action_bar_title, "field 'mActionBarTitle'");
        target.mActionBar = finder.castView(finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'"), R.id.action_bar, "field 'mActionBar'");
        view = finder.findRequiredView(source, R.id.book_manager_select_all, "field 'mBookManagerSelectAll' and method 'selectAll'");
        target.mBookManagerSelectAll = finder.castView(view, R.id.book_manager_select_all, "field 'mBookManagerSelectAll'");
        // A debouncing listener lets rapid repeated taps on select-all toggle the selection only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.selectAll();
            }
        });
        view = finder.findRequiredView(source, R.id.book_manager_delete, "field 'mBookManagerDelete' and method 'delete'");
        target.mBookManagerDelete = finder.castView(view, R.id.book_manager_delete, "field 'mBookManagerDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.delete();
            }
        });
        target.mBookManagerBottomParent = finder.castView(finder.findRequiredView(source, R.id.book_manager_bottom_parent, "field 'mBookManagerBottomParent'"), R.id.book_manager_bottom_parent, "field 'mBookManagerBottomParent'");
        // mLine is a plain View, so no cast is needed.
        target.mLine = finder.findRequiredView(source, R.id.line, "field 'mLine'");
        target.mBookManagerGridView = finder.castView(finder.findRequiredView(source, R.id.book_manager_gridView, "field 'mBookManagerGridView'"), R.id.book_manager_gridView, "field 'mBookManagerGridView'");
        target.mActivityBookManager = finder.castView(finder.findRequiredView(source, R.id.activity_book_manager, "field 'mActivityBookManager'"), R.id.activity_book_manager, "field 'mActivityBookManager'");
    }

    /**
     * The listeners set in bind remain on their views. Only the activity's field references are
     * dropped.
     */
    @Override public void unbind(T target) {
        target.mActionBarFinish = null;
        target.mActionBarTitle = null;
        target.mActionBar = null;
        target.mBookManagerSelectAll = null;
        target.mBookManagerDelete = null;
        target.mBookManagerBottomParent = null;
        target.mLine = null;
        target.mBookManagerGridView = null;
        target.mActivityBookManager = null;
    }
}
