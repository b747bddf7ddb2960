/*
 * A single ValueAnimator, built on the first startLoading, stores its value in angle, and onDraw
 * reads it as the arc's start angle on each redraw. Stopping and detaching both cancel that
 * animator without discarding it, so the next startLoading starts the same animator again.
 */
package com.fennorex.fmylts.view.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.fennorex.fmylts.R;

/**
 * A spinning arc, at most 40dp across, centred in the view. startLoading shows it and starts the
 * turn; stopLoading stops the turn and hides it.
 */
public class LoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float maxRadius;
    private ValueAnimator animator;
    private float angle;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A 20dp radius caps the arc at 40dp across, whatever the view size.
        maxRadius = 20 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ContextCompat.getColor(context, R.color.red));
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        // Built once and reused; later calls only restart it.
        if (animator == null) {
            // Goes from 0 to 360 linearly over 1000 ms and repeats, so the arc makes one full turn
            // per second.
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // Skips restarting while it runs, so repeated startLoading calls do not jump the arc back
        // to 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopLoading() {
        if (animator != null) {
            animator.cancel();
        }
        setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the updates that would otherwise keep invalidating a detached view; a cancelled
        // animator is no longer started, so startLoading runs it again.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the smaller side, capped at maxRadius, minus the stroke width; for a 100x60 px view
        // at density 2: min(30, 40) - 6 = 24.
        float radius = Math.min(Math.min(cx, cy), maxRadius) - paint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Sweeps 270 degrees from the current angle, leaving a 90-degree gap that turns with it.
        canvas.drawArc(arcBounds, angle, 270f, false, paint);
    }
}
