/*
 * Fragment pager adapter for four fixed tabs, in order rack, shop, listen and owner, with titles
 * read from string resources through the application context. The constructor picks the four
 * fragments once, either from the manager by tag or newly created, and getItem returns them by
 * position. Pages are reported as changed whenever the data set is notified.
 */
package com.fennorex.fmylts.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.ui.fragment.BookOwnerFragment;
import com.fennorex.fmylts.ui.fragment.BookRackFragment;
import com.fennorex.fmylts.ui.fragment.BookShopFragment;
import com.fennorex.fmylts.ui.fragment.ListenBookFragment;

public class MainTabAdapter extends FragmentPagerAdapter {

	private Fragment rackFragment;
	private Fragment shopFragment;
	private Fragment listenFragment;
	private Fragment ownerFragment;

	public MainTabAdapter(FragmentManager fm) {
		super(fm);
		initFragments(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Positions outside 0 to 3 return null; getCount limits the pager to those four.
		switch (position) {
			case 0:
				fragment = rackFragment;
				break;
			case 1:
				fragment = shopFragment;
				break;
			case 2:
				fragment = listenFragment;
				break;
			case 3:
				fragment = ownerFragment;
				break;
			default:
				break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		Context context = MainApplication.getAppContext();
		// Any position other than 0, 1 or 2 gets the owner title.
		return position == 0 ?  context.getString(R.string.book_rack) :
			   position == 1 ?  context.getString(R.string.book_shop) :
			   position == 2 ?  context.getString(R.string.book_listen) : context.getString(R.string.owner);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
		// rebuild it.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return 4;
	}

	// reuse fragments the manager already holds, create the missing ones
	private void initFragments(FragmentManager fm) {
		Fragment fragment = fm.findFragmentByTag("BOOK_RACK");
		rackFragment = fragment == null ? new BookRackFragment() : fragment;
		fragment = fm.findFragmentByTag("BOOK_SHOP");
		shopFragment = fragment == null ? new BookShopFragment() : fragment;
		fragment = fm.findFragmentByTag("BOOK_LISTEN");
		listenFragment = fragment == null? new ListenBookFragment() : fragment;
		fragment = fm.findFragmentByTag("BOOK_OWNER");
		ownerFragment = fragment == null ? new BookOwnerFragment() : fragment;
	}
}
