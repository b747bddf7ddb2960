package com.shizhefei.view.indicator.a;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.utils.ColorGradient;

/**
 * 按选中比例渐变文字颜色和大小
 */
public class a implements Indicator.OnTransitionListener {

    private float a = -1;
    private float b = -1;

    private float d = -1;
    private boolean e = false;
    private ColorGradient c;

    public final a a(float startSize, float endSize) {
        this.e = false;
        this.a = startSize;
        this.b = endSize;
        d = startSize - endSize;
        return this;
    }

    public final a a(int startColor, int endColor) {
        c = new ColorGradient(endColor, startColor, 100);
        return this;
    }

    public TextView a(View tabItemView, int position) {
            return (TextView) tabItemView;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = a(view, position);
        if (c != null) {
            textView.setTextColor(c.getColor((int) (selectPercent * 100)));
        }
        if (b > 0 && a > 0) {
            if (e) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, b + d * selectPercent);
            } else {
                textView.setTextSize(b + d * selectPercent);
            }
        }
    }
}
