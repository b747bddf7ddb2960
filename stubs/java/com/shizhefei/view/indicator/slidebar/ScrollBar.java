/*
 * Stand-in for the shizhefei ViewPagerIndicator library's ScrollBar (no registry serves it): the
 * mark the indicator draws at the selected tab, given that tab's bounds.
 */
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {

    void draw(Canvas canvas, int left, int top, int right, int bottom);
}
