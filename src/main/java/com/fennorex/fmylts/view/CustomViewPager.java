/*
 * ViewPager whose swipe paging stays off until setScrollEnabled(true) is called. While off, it
 * neither intercepts nor handles touches, so children or parents receive them.
 */
package com.fennorex.fmylts.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    /**
     * Starts false, so a newly created pager ignores swipes.
     */
    private boolean scrollEnabled = false ;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomViewPager(Context context) {
        super(context);
    }
    public void setScrollEnabled( boolean scrollEnabled ){
    	this.scrollEnabled = scrollEnabled ;
    }
    
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(!scrollEnabled){
			return false ;
		}
		return super.onInterceptTouchEvent(event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(!scrollEnabled){
			return false ;
		}
		return super.onTouchEvent(ev);
	}
	
}
