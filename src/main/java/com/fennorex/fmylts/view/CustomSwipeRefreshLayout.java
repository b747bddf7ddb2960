/*
 * Pull-to-refresh layout that stops intercepting a gesture once it turns mostly horizontal,
 * leaving it to child views. Other gestures go through SwipeRefreshLayout's own interception.
 */
package com.fennorex.fmylts.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private int touchSlop;
    private Float downX, downY;
    private boolean isDragging ;
    
    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Distance in pixels, scaled for the device, that a touch must move before it counts as a
        // drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomSwipeRefreshLayout(Context context) {
        this(context, null);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            // A new gesture starts undecided; once the flag is set, it holds for the rest of that
            // gesture.
            isDragging = false ;
            break ;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            isDragging = false ;
            break ;
        case MotionEvent.ACTION_MOVE:
        	// 横向拖动时不拦截，交给子 View 处理
        	if( isDragging ) return false ; 
            float moveY = event.getY();
            float dx = Math.abs(event.getX() - downX);
            float dy = Math.abs(moveY - downY);
            // A move counts as horizontal only when the sideways distance exceeds both the slop
            // and the vertical distance. With slop 16, dx 20 and dy 5 is horizontal, while dx 20
            // and dy 25 goes to the superclass.
            if( dx > touchSlop && dx > dy ){
            	isDragging = true ;
            	return false ; 
            }else{
            	isDragging = false ;
            }
            break;
        }
        return super.onInterceptTouchEvent(event) ;
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	return super.dispatchTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	return super.onTouchEvent(ev);
    }
}
