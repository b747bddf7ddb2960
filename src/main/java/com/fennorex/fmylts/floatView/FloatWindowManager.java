/*
 * Creates overlay windows, keeps them by tag and removes them. A caller chains with(context), the
 * setters and build(), which stores a FloatWindow in a static map, then calls get(tag).show() to
 * make it appear. show() attaches the view only after FloatActivity reports the permission
 * granted. From then on the view is visible only while the caller wants it (show/hide) and the
 * lifecycle watcher allows it. All moves, whether by setter, finger drag or edge slide, write into
 * one LayoutParams and are pushed to the WindowManager from there.
 */
package com.fennorex.fmylts.floatView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 悬浮窗管理: 按 tag 保存由 with(context)...build() 创建的悬浮窗
 */
public class FloatWindowManager {
    /**
     * A later build under the same tag replaces the map entry, so get then returns the newer
     * window.
     */
    private static final Map<String, FloatWindow> windows = new HashMap<>();

    public static Builder with(Context appContext) {
        return new Builder(appContext);
    }

    public static FloatWindow get(String tag) {
        return windows.get(tag);
    }

    /**
     * The entry is removed before dismissing, so get(tag) returns null afterwards; an unknown tag
     * does nothing.
     */
    public static void destroy(String tag) {
        FloatWindow window = windows.remove(tag);
        if (window != null) {
            window.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private View view;
        /**
         * Width and height go both to the window params and to the view inside the container.
         */
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        private int moveType;
        /**
         * Only the edge slide reads these; without setMoveStyle the duration is 0.
         */
        private long duration;
        private TimeInterpolator interpolator;
        /**
         * Both filter values are handed to FloatLifecycleWatcher unchanged.
         */
        private boolean showOnFiltered = true;
        private Class[] filterActivities;
        private String tag;
        private FloatPermissionCallback permissionListener;
        private FloatDragListener dragListener;

        private Builder(Context context) {
            // Only the application context is kept; dismiss casts it to Application to unregister
            // the watcher.
            this.context = context.getApplicationContext();
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        /**
         * screenType 0 takes the ratio of the screen width, 1 of the screen height.
         */
        public Builder setY(int screenType, float ratio) {
            // Example: setY(1, 0.3f) on a 1920-pixel-high screen gives y = 576; the cast truncates
            // any fraction.
            int size = screenType == 0 ? context.getResources().getDisplayMetrics().widthPixels
                    : context.getResources().getDisplayMetrics().heightPixels;
            this.y = (int) (size * ratio);
            return this;
        }

        /**
         * 3: after a drag the window slides to the nearer side edge.
         */
        public Builder setMoveType(int moveType) {
            // With any value but 3, the window stays wherever the drag ended, because only 3
            // starts slideToEdge on release.
            this.moveType = moveType;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /**
         * show true: the window appears only on the given activities; false: on all but them.
         */
        public Builder setFilter(boolean show, Class... activities) {
            this.showOnFiltered = show;
            this.filterActivities = activities;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPermissionListener(FloatPermissionCallback permissionListener) {
            this.permissionListener = permissionListener;
            return this;
        }

        public Builder setViewStateListener(FloatDragListener dragListener) {
            this.dragListener = dragListener;
            return this;
        }

        /**
         * Nothing appears yet; setView must have been called, because the constructor adds that
         * view to its container.
         */
        public void build() {
            windows.put(tag, new FloatWindow(this));
        }
    }

    /**
     * The view goes into the WindowManager on the first show() once the overlay permission is
     * granted. It is visible while show() is wanted and the current screen allows it.
     */
    public static class FloatWindow implements FloatVisibilityListener, FloatPermissionCallback {
        private final Builder builder;
        private final WindowManager windowManager;
        /**
         * Shared by updateX, updateY, the drag and the slide; updateLayout sends the current
         * values to the WindowManager.
         */
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private final FrameLayout container;
        private final FloatLifecycleWatcher watcher;
        private ValueAnimator animator;
        /**
         * wanted follows show()/hide(), and allowed follows the watcher. requesting stops a second
         * permission check while one is pending. visible is the state last applied, so listeners
         * hear only changes.
         */
        private boolean wanted;
        private boolean allowed = true;
        private boolean requesting;
        private boolean visible;

        private FloatWindow(Builder builder) {
            this.builder = builder;
            windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
            // TYPE_APPLICATION_OVERLAY is required from O on; earlier systems use TYPE_PHONE.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            // NOT_FOCUSABLE leaves keys with the app below; NOT_TOUCH_MODAL lets touches outside
            // this window reach the windows behind.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // START|TOP makes x and y offsets from the top-left corner, which the slide targets 0
            // and screenWidth minus width rely on.
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = builder.width;
            params.height = builder.height;
            params.x = builder.x;
            params.y = builder.y;
            container = new DragLayout(builder.context);
            container.addView(builder.view, new FrameLayout.LayoutParams(builder.width, builder.height));
            // dismiss later unregisters this watcher both as activity lifecycle callbacks and as a
            // receiver.
            watcher = new FloatLifecycleWatcher(builder.context, builder.showOnFiltered, builder.filterActivities, this);
        }

        /**
         * When already attached, show only recomputes visibility. Otherwise it starts one
         * permission check, and repeated calls meanwhile just keep wanted true.
         */
        public void show() {
            wanted = true;
            if (container.getParent() != null) {
                applyVisibility();
            } else if (!requesting) {
                requesting = true;
                FloatActivity.checkFloatPermission(builder.context, this);
            }
        }

        public void hide() {
            wanted = false;
            applyVisibility();
        }

        public void updateX(int x) {
            params.x = x;
            updateLayout();
        }

        public void updateY(int y) {
            params.y = y;
            updateLayout();
        }

        @Override
        public void onPermissionGranted() {
            // The container is added as GONE so that applyVisibility, which starts from visible
            // false, alone decides whether it appears and fires onShown.
            requesting = false;
            container.setVisibility(View.GONE);
            windowManager.addView(container, params);
            applyVisibility();
            if (builder.permissionListener != null) {
                builder.permissionListener.onPermissionGranted();
            }
        }

        @Override
        public void onPermissionDenied() {
            // wanted stays true and the container stays unattached, so a later show() asks again.
            requesting = false;
            if (builder.permissionListener != null) {
                builder.permissionListener.onPermissionDenied();
            }
        }

        @Override
        public void onShow() {
            allowed = true;
            applyVisibility();
        }

        @Override
        public void onHide() {
            allowed = false;
            applyVisibility();
        }

        @Override
        public void onBackToDesktop() {
            allowed = false;
            applyVisibility();
            if (builder.dragListener != null) {
                builder.dragListener.onBackToDesktop();
            }
        }

        private void dismiss() {
            // The running slide is stopped before the view is removed, so no further frames move
            // it.
            if (animator != null) {
                animator.cancel();
            }
            ((Application) builder.context).unregisterActivityLifecycleCallbacks(watcher);
            builder.context.unregisterReceiver(watcher);
            if (container.getParent() != null) {
                windowManager.removeView(container);
            }
            if (builder.dragListener != null) {
                builder.dragListener.onDismissed();
            }
        }

        private void applyVisibility() {
            // If the new state equals the applied one, nothing happens, so onShown and onHidden
            // fire once per change. Example: attached and wanted, but onHide cleared allowed, so
            // the view goes GONE.
            boolean show = wanted && allowed && container.getParent() != null;
            if (show == visible) {
                return;
            }
            visible = show;
            container.setVisibility(show ? View.VISIBLE : View.GONE);
            if (builder.dragListener != null) {
                if (show) {
                    builder.dragListener.onShown();
                } else {
                    builder.dragListener.onHidden();
                }
            }
        }

        private void updateLayout() {
            // Before the view is attached, positions are only stored in params and take effect on
            // the first addView; the listener is told either way.
            if (container.getParent() != null) {
                windowManager.updateViewLayout(container, params);
            }
            if (builder.dragListener != null) {
                builder.dragListener.onPositionUpdate(params.x, params.y);
            }
        }

        /**
         * Slides x to 0 or to screen width minus the view width, whichever side holds the centre.
         */
        private void slideToEdge() {
            int screenWidth = builder.context.getResources().getDisplayMetrics().widthPixels;
            // Integer halves compare the view's centre with the screen's. Example: screen 1080,
            // view 200, x 500 gives centre 600 ≥ 540, so the target is 880. With x 300, the centre
            // is 400 and the target is 0.
            int targetX = params.x + container.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - container.getWidth();
            // Kept in the field so a new touch or dismiss can cancel it.
            animator = ValueAnimator.ofInt(params.x, targetX);
            animator.setDuration(builder.duration);
            animator.setInterpolator(builder.interpolator);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame runs through updateX, so the WindowManager and the position
                    // listener both follow the slide.
                    updateX((Integer) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (builder.dragListener != null) {
                        builder.dragListener.onMoveAnimStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (builder.dragListener != null) {
                        builder.dragListener.onMoveAnimEnd();
                    }
                }
            });
            animator.start();
        }

        /**
         * Taps reach the children; a move past the touch slop is taken over and drags the window.
         */
        private class DragLayout extends FrameLayout {
            private final int touchSlop;
            private float downX;
            private float downY;
            private int startX;
            private int startY;
            private boolean dragging;

            DragLayout(Context context) {
                super(context);
                // The touch slop is the distance in pixels a finger must travel before a move
                // counts as a drag.
                touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                // This returns true only once a drag has begun, so taps and small moves reach the
                // children; after that this layout takes the gesture.
                return trackDrag(event);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                trackDrag(event);
                // Returning true keeps the rest of the gesture coming here when no child took the
                // down event.
                return true;
            }

            private boolean trackDrag(MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The slide is cancelled before startX is read, so the drag starts from
                        // where the window stopped.
                        if (animator != null) {
                            animator.cancel();
                        }
                        // Raw coordinates are screen-based, so they do not shift as the window
                        // moves under the finger.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        dragging = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Example with slop 16: dx 10 and dy 10 give 14.1, which is no drag; dx 12
                        // and dy 12 give 17, which starts one. From then on the full offset from
                        // the down point is applied.
                        if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                            dragging = true;
                        }
                        if (dragging) {
                            params.x = startX + (int) dx;
                            params.y = startY + (int) dy;
                            updateLayout();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A tap ends with dragging false, so the window neither slides nor keeps
                        // the gesture.
                        if (dragging && builder.moveType == 3) {
                            slideToEdge();
                        }
                        break;
                }
                return dragging;
            }
        }
    }
}
