/*
 * Pager adapter for an indicator view pager that gives one tab and one CategoryListItemFragment
 * page per Category. Each page's fragment is built from the shared listType and that category's
 * id. setCategories has to be called before the pager asks for the count, because getCount reads
 * the list directly. Each tab is a TextView whose width is sized from its text.
 */
package com.fennorex.fmylts.ui.adapter;

import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Category;
import com.fennorex.fmylts.ui.fragment.CategoryListItemFragment;
import com.fennorex.fmylts.util.DisplayUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;

public class CategoryTabAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

	private ArrayList<Category> categories;
	private int listType;

	public CategoryTabAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public void setCategories(ArrayList<Category> categories, int listType){
		this.categories = categories;
		this.listType = listType;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.view_pager_top, container, false);
		}
		TextView textView = (TextView) convertView;
		textView.setText(categories.get(position).getCategoryName());
		// Example: a name measuring 100 px becomes 130 px, and then 16 dp converted to pixels is
		// added on top.
		int width = (int) (measureTextWidth(textView) * 1.3f);
		width = width + DisplayUtils.dpToPx(16);
		textView.setWidth(width);
		return convertView;
	}

	@Override
	public Fragment getFragmentForPage(int position) {
		return CategoryListItemFragment.newInstance(listType, categories.get(position).getCategoryId());
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as unchanged makes the pager keep its existing pages when the data
		// set is notified.
		return PagerAdapter.POSITION_UNCHANGED;
	}

	private int measureTextWidth(TextView textView) {
		int width = 0;
		if (textView != null) {
			Rect bounds = new Rect();
			String text = textView.getText().toString();
			Paint paint = textView.getPaint();
			paint.getTextBounds(text, 0, text.length(), bounds);
			// left plus width is the right edge of the text bounds, so any space before the first
			// glyph is counted.
			width = bounds.left + bounds.width();
		}
		return width;
	}
}
