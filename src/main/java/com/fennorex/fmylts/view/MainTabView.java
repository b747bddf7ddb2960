/*
 * Tab bar whose children act as tabs. A click on a child passes the integer in its tag to the
 * OnTabSelectedListener. setCurrentItem() marks which child is selected. The fourth child, when it
 * is a TextView, shows one of two labels depending on whether a user is logged in.
 */
package com.fennorex.fmylts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.util.UserManager;

public class MainTabView extends LinearLayout{
    
    public interface OnTabSelectedListener{
        public void onTabSelected(int index);
    }
    
    private OnTabSelectedListener tabListener ;
    
    public void setMainTabViewListener(OnTabSelectedListener listener){
        this.tabListener = listener ;
    }
    
    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MainTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public MainTabView(Context context) {
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, so the children declared in the layout exist; children added later
        // get no click handling.
        for(int i =0 ;i < getChildCount(); i ++){
            View v = getChildAt(i);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if(tag != null && tabListener != null){
                        // A tag must hold an integer string, or Integer.valueOf throws
                        // NumberFormatException. Clicking does not change the selection; the
                        // listener must call setCurrentItem().
                        int index = Integer.valueOf(tag.toString());
                        tabListener.onTabSelected(index);
                    }
                }
            });
            v.setSelected(i == 0);
        }
        updateLoginTab();
    }
    
    public void updateLoginTab(){
        boolean hasLogin = UserManager.isLoggedIn();
        if( getChildCount() >= 4 ){
            View view = getChildAt(3);
            if( view != null && view instanceof TextView ){
                TextView tv = (TextView)view ;
                tv.setText( hasLogin ? R.string.owner:R.string.go_login );
            }
        }
    }
    
    /**
     * An index outside the child range deselects every tab.
     */
    public void setCurrentItem(int index ){
        for(int i =0 ;i < getChildCount(); i ++){
            View v = getChildAt(i);
            v.setSelected(index == i);
        }
    }
}
