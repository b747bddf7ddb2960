/*
 * On its first draw, sets its line count to the number of whole lines that fit its measured
 * height; a height of 100 px with 32 px lines gives 3.
 */
package com.fennorex.fmylts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoLinesTextView extends TextView{

	public AutoLinesTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private boolean autoLinesApplied = false ;
	
	@Override
	protected void onDraw(Canvas canvas) {
	    if(!autoLinesApplied){
	        int lines = this.getMeasuredHeight() / this.getLineHeight();
	        setLines(lines);
	        autoLinesApplied = true ;
	    }
		super.onDraw(canvas);
	}
	

}
