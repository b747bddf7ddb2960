/*
 * Fades a tab's text color and scales its text size between the unselected and selected states as
 * selectPercent moves from 0 to 1. setColor and setSize are optional and chainable, and
 * onTransition applies only the parts that have been set.
 */
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.utils.ColorGradient;

/**
 * 按选中比例渐变文字颜色和大小
 */
public class OnTransitionTextListener implements Indicator.OnTransitionListener {

    private float selectSize = -1;
    private float unSelectSize = -1;

    private float sizeDifference = -1;
    private boolean isPxSize = false;
    private ColorGradient gradient;

    public final OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.isPxSize = false;
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        sizeDifference = selectSize - unSelectSize;
        return this;
    }

    public final OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        gradient = new ColorGradient(unSelectColor, selectColor, 100);
        return this;
    }

    public TextView getTextView(View tabItemView, int position) {
            return (TextView) tabItemView;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = getTextView(view, position);
        if (gradient != null) {
            // The fraction is cut down to a whole step of the 100-step gradient, so 0.376 picks
            // step 37.
            textView.setTextColor(gradient.getColor((int) (selectPercent * 100)));
        }
        // The -1 defaults fail this check, so without setSize the text size is left alone. With
        // sizes 14 and 18, a percent of 0.5 gives 14 + 4 × 0.5 = 16.
        if (unSelectSize > 0 && selectSize > 0) {
            if (isPxSize) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectSize + sizeDifference * selectPercent);
            } else {
                textView.setTextSize(unSelectSize + sizeDifference * selectPercent);
            }
        }
    }
}
