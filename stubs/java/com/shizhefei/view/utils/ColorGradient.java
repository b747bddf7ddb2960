/*
 * Stand-in for the shizhefei library's ColorGradient (no registry serves it): count steps
 * from startColor (step 0) to endColor (step count), each channel interpolated linearly.
 */
package com.shizhefei.view.utils;

import android.graphics.Color;

public class ColorGradient {

    private final int startColor;
    private final int endColor;
    private final int count;

    public ColorGradient(int startColor, int endColor, int count) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.count = count;
    }

    public int getColor(int i) {
        float f = Math.max(0, Math.min(i, count)) / (float) count;
        return Color.argb(mix(Color.alpha(startColor), Color.alpha(endColor), f),
                mix(Color.red(startColor), Color.red(endColor), f),
                mix(Color.green(startColor), Color.green(endColor), f),
                mix(Color.blue(startColor), Color.blue(endColor), f));
    }

    private static int mix(int from, int to, float f) {
        return Math.round(from + (to - from) * f);
    }
}
