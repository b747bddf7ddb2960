/*
 * Connects BookOwnerFragment to its inflated layout. bind looks up eight views by id in source,
 * stores each in a field of the target, and gives six of them click listeners that call a target
 * method; unbind later clears those fields. All lookups go through the one local view variable, so
 * each listener is attached to the view found just before it. bind must run before any of these
 * fields are read, and unbind once the layout is no longer in use.
 */
package com.fennorex.fmylts.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class BookOwnerFragment$$ViewBinder<T extends com.fennorex.fmylts.ui.fragment.BookOwnerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source; the description text names the
        // field and method in that failure message.
        view = finder.findRequiredView(source, R.id.fragment_owner_profile_photo, "field 'mFragmentOwnerProfilePhoto' and method 'profileClick'");
        target.mFragmentOwnerProfilePhoto = finder.castView(view, R.id.fragment_owner_profile_photo, "field 'mFragmentOwnerProfilePhoto'");
        // The debouncing listener ignores repeat clicks that arrive before it re-enables itself
        // after a click, so a quick double tap calls the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.profileClick();
            }
        });
        // The user name and the photo above both call profileClick, so tapping either runs the
        // same login check.
        view = finder.findRequiredView(source, R.id.fragment_owner_user_name, "field 'mFragmentOwnerUserName' and method 'profileClick'");
        target.mFragmentOwnerUserName = finder.castView(view, R.id.fragment_owner_user_name, "field 'mFragmentOwnerUserName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.profileClick();
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_owner_coin_book, "field 'mFragmentOwnerCoinBook' and method 'toBookAccountActivity'");
        target.mFragmentOwnerCoinBook = finder.castView(view, R.id.fragment_owner_coin_book, "field 'mFragmentOwnerCoinBook'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBookAccountActivity();
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_owner_coin_audio, "field 'mFragmentOwnerCoinAudio' and method 'toAudioAccountActivity'");
        target.mFragmentOwnerCoinAudio = finder.castView(view, R.id.fragment_owner_coin_audio, "field 'mFragmentOwnerCoinAudio'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toAudioAccountActivity();
            }
        });
        // The coin container is looked up only to fill its field and gets no listener.
        view = finder.findRequiredView(source, R.id.fragment_owner_coin_parent, "field 'mFragmentOwnerCoinParent'");
        target.mFragmentOwnerCoinParent = finder.castView(view, R.id.fragment_owner_coin_parent, "field 'mFragmentOwnerCoinParent'");
        view = finder.findRequiredView(source, R.id.fragment_owner_logout, "field 'mFragmentOwnerLogout' and method 'logout'");
        target.mFragmentOwnerLogout = finder.castView(view, R.id.fragment_owner_logout, "field 'mFragmentOwnerLogout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });
        view = finder.findRequiredView(source, R.id.fragment_owner_feedback, "field 'mFragmentOwnerFeedBack' and method 'toFeedBack'");
        target.mFragmentOwnerFeedBack = finder.castView(view, R.id.fragment_owner_feedback, "field 'mFragmentOwnerFeedBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toFeedBack();
            }
        });
        // The version label, like the coin container, is bound without a click handler.
        view = finder.findRequiredView(source, R.id.fragment_owner_version, "field 'mVersion'");
        target.mVersion = finder.castView(view, R.id.fragment_owner_version, "field 'mVersion'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set but leaves the listeners on the views; these fields
        // stay null until bind runs again.
        target.mFragmentOwnerProfilePhoto = null;
        target.mFragmentOwnerUserName = null;
        target.mFragmentOwnerCoinBook = null;
        target.mFragmentOwnerCoinAudio = null;
        target.mFragmentOwnerCoinParent = null;
        target.mFragmentOwnerLogout = null;
        target.mFragmentOwnerFeedBack = null;
        target.mVersion = null;
    }
}
