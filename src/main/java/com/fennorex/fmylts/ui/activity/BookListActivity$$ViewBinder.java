/*
 * Binds the book list screen's title and recycler view to the activity's fields. It also wires the
 * back button to the activity's back() method through a debouncing click listener.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class BookListActivity$$ViewBinder<T extends BookListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mActionBarTitle = finder.castView(finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'"), R.id.action_bar_title, "field 'mActionBarTitle'");
        target.mActivityBookListRecyclerView = finder.castView(finder.findRequiredView(source, R.id.activity_book_list_recyclerView, "field 'mActivityBookListRecyclerView'"), R.id.activity_book_list_recyclerView, "field 'mActivityBookListRecyclerView'");
        View view;
        // The back button is looked up only to attach its listener and is kept in no field, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.action_bar_back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.back();
            }
        });
    }

    @Override public void unbind(T target) {
        target.mActionBarTitle = null;
        target.mActivityBookListRecyclerView = null;
    }
}
