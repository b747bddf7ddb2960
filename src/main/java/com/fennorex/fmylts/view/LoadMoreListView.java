/*
 * ListView with a spinner footer and a load-more callback. It installs itself as its own scroll
 * listener and forwards every event to any listener a caller sets. When scrolling settles or
 * flings with the footer row last visible, it shows the spinner, sets loading and calls the
 * OnLoadMoreListener. The flag blocks further calls until hideLoadingFooter() or
 * removeLoadMoreFooter() clears it.
 */
package com.fennorex.fmylts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.circularprogress.CircularProgressView;
import com.fennorex.fmylts.R;

/**
 * 包含加载更多功能的ListView。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener{

	
	private CircularProgressView progressView ;
	private RelativeLayout footerView ;
	
	private boolean loading = false;
	private boolean loadMoreDisabled = false;
	
	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public LoadMoreListView(Context context) {
		super(context);
		initView(context);
	}
	
	public void setLoadMoreDisabled(boolean loadMoreDisabled){
		this.loadMoreDisabled =loadMoreDisabled ;
	}
	
	private void initView(Context context){
		this.setFooterDividersEnabled(false);
		this.setOverScrollMode(OVER_SCROLL_NEVER);
		this.setVerticalScrollBarEnabled(false);
		this.setFastScrollEnabled(false);
		
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Passing the list as parent with attach false gives the footer list layout params without
		// adding it; addFooterView() adds it.
		footerView = (RelativeLayout) layoutInflater.inflate(R.layout.load_more_footer,this ,false );
		progressView = (CircularProgressView) footerView.findViewById(R.id.load_more_progressBar);
		addFooterView(footerView);
		// Calls super because the overridden setOnScrollListener() below only stores the listener.
		super.setOnScrollListener(this);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	private AbsListView.OnScrollListener externalScrollListener ;
	
	@Override
	public void setOnScrollListener(
			android.widget.AbsListView.OnScrollListener l) {
		externalScrollListener = l ;
	}
	
	private OnLoadMoreListener loadMoreListener ;
	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener){
		this.loadMoreListener = loadMoreListener ;
	}
	
	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		if(externalScrollListener != null){
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if( loadMoreListener != null ){
			// When every row, footer included, is on screen, there is nothing to scroll to, so the
			// spinner is hidden.
			if( visibleItemCount == totalItemCount ){
				progressView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == SCROLL_STATE_IDLE){
			view.invalidateViews();
		}
		if(externalScrollListener != null){
			externalScrollListener.onScrollStateChanged(view, scrollState);
			
		}
		if( scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING){
			// getCount() includes the footer, so this holds when the footer row is the last
			// visible one, and the last child is taken to be it.
			if(view.getLastVisiblePosition() == view.getCount()-1){
				View footerView = view.getChildAt(view.getChildCount() -1);
				int[] location = new int[2];
				try {
					footerView.getLocationOnScreen(location);
				} catch (Exception e) {
				}
				// If the child is missing and getLocationOnScreen throws, location stays {0, 0},
				// so the y check below fails and nothing loads.
				int visiableY =location[1] ;
				
				// Both fields are only ever set to 0, so this holds when the last visible position
				// and the footer's on-screen y are both non-zero.
				if(view.getLastVisiblePosition() != lastVisiblePosition && lastFooterTop != visiableY){
					// While a page is loading the load listener is not fired again.
					if(loading){
						return;
					}
					// With loadMoreDisabled false the spinner shows and the load listener fires;
					// otherwise the spinner is hidden.
					if(!loadMoreDisabled){
						progressView.setVisibility(View.VISIBLE);
						loading = true;
						notifyLoadMore();
						return;
					}
					progressView.setVisibility(View.GONE);
				}
			}
			//initialize LastVisiblePosition lastFooterTop
			lastVisiblePosition = 0 ;
			lastFooterTop = 0;
		}
	}
	
	private int lastVisiblePosition = 0 ;
	private int lastFooterTop = 0 ;
	
	private void notifyLoadMore(){
		if(loadMoreListener != null){
			loadMoreListener.onLoadMore();
		}
	}
	
	/**
	 * Must be called once a load finishes; until loading is reset, reaching the end never calls
	 * onLoadMore() again.
	 */
	public void hideLoadingFooter(){
		try {
			loading = false;
			progressView.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}
	
	public void removeLoadMoreFooter() {
		loading = false;
	    try {
        removeFooterView(footerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	
	public void setFooterBackground(int color){
		if(footerView!=null){
			footerView.setBackgroundColor(color);
		}
	}
	
	public interface OnLoadMoreListener{
		public void onLoadMore();
	}
	
}
