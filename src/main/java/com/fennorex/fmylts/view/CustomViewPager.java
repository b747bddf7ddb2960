package com.fennorex.fmylts.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    /**
     * Swiping is off by default.
     */
    private boolean scanScrollEnabled = false ;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CustomViewPager(Context context) {
        super(context);
    }
    public void setScanScroll( boolean canScanScroll ){
    	this.scanScrollEnabled = canScanScroll ;
    }
    
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While disabled, touches are neither intercepted nor consumed and pass on to other views;
		// setCurrentItem still changes pages.
		if(!scanScrollEnabled){
			return false ;
		}
		return super.onInterceptTouchEvent(event);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(!scanScrollEnabled){
			return false ;
		}
		return super.onTouchEvent(ev);
	}
	
}
