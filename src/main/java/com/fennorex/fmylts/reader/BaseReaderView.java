/*
 * Abstract reader view that renders book pages through a ReaderPager into two screen-sized
 * offscreen bitmaps, one for the current page and one for the page being turned to, and turns
 * touches into page flips. Subclasses supply the flip animation and the header, footer and battery
 * drawing through the abstract hooks, which onDraw and onTouchEvent call in a fixed order.
 * restoreReadPosition opens the saved chapter and sets pageLoaded; most setters change the pager
 * at once but redraw the canvases only after that flag is set. A touch in the middle of the screen
 * is kept for a center tap, while any other press starts a flip that lift-off commits or cancels.
 */
package com.fennorex.fmylts.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.util.DisplayUtils;
import com.fennorex.fmylts.util.Logger;
import com.fennorex.fmylts.util.ToastUtil;

import java.util.List;

public abstract class BaseReaderView extends View {

    /**
     * Read once at construction; the size sets both page bitmaps and the halves and thirds that
     * split touches.
     */
    protected int screenWidth;
    protected int screenHeight;

    protected ReaderPager pager = null;

    /**
     * Each canvas draws into the bitmap declared below it, so pager.drawPage on curPageCanvas
     * fills curPageBitmap and on nextPageCanvas fills nextPageBitmap; drawFlip receives both
     * bitmaps.
     */
    protected Canvas curPageCanvas;
    protected Canvas nextPageCanvas;
    protected Bitmap curPageBitmap;
    protected Bitmap nextPageBitmap;

    /**
     * Latest finger position passed on to subclasses; resetTouch parks it at (0.1, 0.1).
     */
    protected PointF touchPoint = new PointF();

    /**
     * Float copies of the press point, used for the zone tests and for dragOffset.
     */
    protected float downX;
    protected float downY;

    /**
     * Integer press point, used only for the 10-pixel tap test on lift.
     */
    private int startX;
    private int startY;

    /**
     * Horizontal distance from the press to the latest move, negative when dragging left: a press
     * at 900 moved to 600 gives -300.
     */
    protected float dragOffset = 0;

    protected String bookId;

    protected Scroller scroller;

    /**
     * Set once restoreReadPosition has drawn its first page; the setters skip redrawing until
     * then.
     */
    public boolean pageLoaded = false;

    private Logger logger = Logger.forTag("ReaderViewBase");

    protected ReaderPageListener listener;

    /**
     * Press time in milliseconds, compared on lift to tell a tap under one second from a long
     * press.
     */
    private long downTime = 0l;

    private boolean draggingBack = false;
    /**
     * True while the current gesture began in the central box; such a gesture never flips.
     */
    private boolean centerTouch = false;

    public BaseReaderView(Context context, String bookId, List<Chapter> directory, ReaderPageListener listener) {
        super(context);
        this.listener = listener;
        this.bookId = bookId;
        screenWidth = DisplayUtils.getScreenWidth();
        screenHeight = DisplayUtils.getScreenHeight();
        // Each ARGB_8888 bitmap takes four bytes a pixel, so on a 1080 by 1920 screen each holds
        // about 8.3 MB.
        curPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        nextPageBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        curPageCanvas = new Canvas(curPageBitmap);
        nextPageCanvas = new Canvas(nextPageBitmap);
        scroller = new Scroller(getContext());
        // The same listener goes to the pager, so its events and this view's failure and flip
        // callbacks reach one listener.
        pager = new ReaderPager(getContext(), bookId, directory);
        pager.setPageListener(listener);
    }

    /**
     * This runs its body only while pageLoaded is false. An exception is reported like a chapter
     * that did not open and leaves pageLoaded false.
     */
    public synchronized void restoreReadPosition(int themeId) {
        if (!pageLoaded) {
            try {
                pager.setBgBitmap(ReaderTheme.createThemeBitmap(themeId));
                int[] infos = ReadProgressManager.getInstance().getProgress(bookId);
                // chapter, startPos, endPos
                int result = pager.openChapter(infos[0], new int []{infos[1], infos[2]});
                logger.debug("上次阅读位置：chapter=" + infos[0] +
                        " startPos=" + infos[1] + " endPos=" + infos[2]);
                if (result == 0) {
                    listener.onLoadChapterFailure(infos[0]);
                    return;
                } else {
                    // Only the current canvas is drawn; nextPageCanvas is filled when a flip
                    // starts.
                    pager.drawPage(curPageCanvas);
                    postInvalidate();
                }
            } catch (Exception e) {
                // infos is out of scope in the catch, so the saved progress is read again to
                // report the chapter.
                listener.onLoadChapterFailure(ReadProgressManager.getInstance().getProgress(bookId)[0]);
                return;
            }
            pageLoaded = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                startX = (int) event.getX();
                startY = (int) event.getY();
                touchPoint.x = startX;
                touchPoint.y = startY;
                downX = startX;
                downY = startY;
                dragOffset = 0;
                // The current page is redrawn on every press so a flip starts from what the pager
                // shows now.
                pager.drawPage(curPageCanvas);
                // The center box is the middle third in both axes with integer division: on 1080
                // by 1920, x from 360 to 720 and y from 640 to 1280 count as center.
                if (downX >= screenWidth / 3 && downX <= screenWidth * 2 / 3
                        && downY >= screenHeight / 3 && downY <= screenHeight * 2 / 3) {
                    centerTouch = true;
                } else {
                    centerTouch = false;
                    // startFlip gets the press point before the pager moves; prePage or nextPage
                    // then moves it, and prepareFlip and drawPage fill nextPageCanvas.
                    startFlip(downX, downY);
                    // Left of half width turns back, half width and right of it turn forward: at
                    // 1080 wide a press at 540 turns forward.
                    if (downX < screenWidth / 2) {
                        ReaderStatus onPreStatus = pager.prePage();
                        if (onPreStatus == ReaderStatus.NO_PRE_PAGE) {
                            ToastUtil.showToastRes(R.string.no_has_pre_chapter);
                            // Returning false on ACTION_DOWN declines the gesture, so this view
                            // receives none of its later move or lift events.
                            return false;
                        } else if (onPreStatus != ReaderStatus.LOAD_SUCCESS) {
                            return false;
                        }
                        prepareFlip();
                        pager.drawPage(nextPageCanvas);
                    } else if (downX >= screenWidth / 2) {
                        ReaderStatus onNextStatus = pager.nextPage();
                        if (onNextStatus == ReaderStatus.NO_NEXT_PAGE) {
                            ToastUtil.showToastRes(R.string.no_has_next_chapter);
                            return false;
                        } else if (onNextStatus != ReaderStatus.LOAD_SUCCESS) {
                            return false;
                        }
                        prepareFlip();
                        pager.drawPage(nextPageCanvas);
                    }
                    // The listener hears of the flip before its first frame is drawn.
                    listener.onFlipping();
                    drawFlip(curPageBitmap, nextPageBitmap);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                long upTime = System.currentTimeMillis();
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                if (centerTouch) {
                    // Every center lift resets the flip state; a center tap then allows under 5
                    // pixels of travel each way, stricter than the 10 pixels for a flip tap.
                    resetTouch();
                    if (Math.abs(upX - downX) < 5 && Math.abs(upY - downY) < 5) {
                        listener.onCenterClick();
                        return false;
                    }
                    break;
                } else if (Math.abs(upX - startX) < 10 && Math.abs(upY - startY) < 10) {
                    // A tap turns the page; a press held for a second or more takes it back.
                    if (upTime - downTime < 1000) {
                        // Both commit paths call commitPage before completeFlip; the cancel paths
                        // call cancelFlip with no commitPage.
                        pager.commitPage();
                        completeFlip();
                    } else {
                        cancelFlip();
                    }
                    postInvalidate();
                    return true;
                } else {
                    // draggingBack reflects the direction of the last move. A drag that turned back
                    // cancels; one last heading the turn way commits.
                    if (draggingBack) {
                        cancelFlip();
                        postInvalidate();
                    } else {
                        pager.commitPage();
                        completeFlip();
                        postInvalidate();
                    }
                }
                // Reached only after a drag that flipped; the tap and center paths return or break
                // before it.
                draggingBack = false;
                centerTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves of a center gesture are ignored and never change touchPoint or dragOffset.
                if (!centerTouch) {
                    int moveX = (int) event.getX();
                    int moveY = (int) event.getY();
                    // This is true when the latest move goes left for a touch that began left of
                    // half width, or right for one that began right of it. A touch exactly at
                    // screenWidth / 2 never sets it, so dragging from there always turns.
                    draggingBack = (downX < screenWidth / 2 && moveX < touchPoint.x)
                            || (downX > screenWidth / 2 && moveX > touchPoint.x);
                    touchPoint.x = moveX;
                    touchPoint.y = moveY;
                    dragOffset = touchPoint.x - downX;
                    postInvalidate();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // prepareFrame runs before anything is drawn; header, battery and footer come after the
        // page content, so they are painted over it.
        prepareFrame();
        drawPageContent(canvas);
        drawHeader(canvas);
        drawBattery(canvas);
        drawFooter(canvas);
    }

    /**
     * Parks the touch near the top-left corner, clears the drag and restarts the flip there;
     * loadChapter, setPercent and the text setters call it before changing the pager.
     */
    protected void resetTouch() {
        touchPoint.x = 0.1f;
        touchPoint.y = 0.1f;
        dragOffset = 0;
        startFlip(touchPoint.x, touchPoint.y);
    }

    /**
     * Saved offsets are reused only when ifSameRecover is set and the saved chapter matches, else
     * 0 and 0 are passed: with progress {5, 120, 480}, loadChapter(5, true) opens at 120 to 480
     * and loadChapter(6, true) at 0 to 0. pageLoaded is neither checked nor set.
     */
    public void loadChapter(int chapter, boolean ifSameRecover) {
        resetTouch();
        int[] inner = new int[2]; //startPos,endPos
        int[] infos = ReadProgressManager.getInstance().getProgress(bookId);
        if (ifSameRecover && infos[0] == chapter) {
            inner[0] = infos[1];
            inner[1] = infos[2];
        } else {
            inner[0] = 0;
            inner[1] = 0;
        }
        if (pager.openChapter(chapter, inner) == 0) {
            listener.onLoadChapterFailure(chapter);
        } else {
            pager.drawPage(curPageCanvas);
            // Both canvases get the same page, so no stale page stays in nextPageBitmap.
            pager.drawPage(nextPageCanvas);
            postInvalidate();
        }
    }

    public void openChapter(int chapter) {
        loadChapter(chapter, false);
    }

    /**
     * Steps the pager with nextPage and redraws both canvases only on LOAD_SUCCESS with pageLoaded
     * set; other statuses pass silently.
     */
    public void nextChapter() {
        ReaderStatus onNextStatus = pager.nextPage();
        if (onNextStatus == ReaderStatus.NO_NEXT_PAGE) {
            ToastUtil.showToastRes(R.string.no_has_next_chapter);
        } else if (onNextStatus == ReaderStatus.LOAD_SUCCESS && pageLoaded) {
            pager.drawPage(curPageCanvas);
            pager.drawPage(nextPageCanvas);
            postInvalidate();
        }
    }

    /**
     * Mirror of nextChapter, using prePage and the no-previous message.
     */
    public void previousChapter() {
        ReaderStatus onPreStatus = pager.prePage();
        if (onPreStatus == ReaderStatus.NO_PRE_PAGE) {
            ToastUtil.showToastRes(R.string.no_has_pre_chapter);
        } else if (onPreStatus == ReaderStatus.LOAD_SUCCESS && pageLoaded) {
            pager.drawPage(curPageCanvas);
            pager.drawPage(nextPageCanvas);
            postInvalidate();
        }
    }

    public float getPercentByBook() {
        return pager.getPercentByBook();
    }

    public float getPercent() {
        return pager.getPercent();
    }

    public void setPercent(int percent) {
        resetTouch();
        // The pager takes the percent even before pageLoaded; only the redraw waits for it.
        pager.setPercent(percent);
        if (pageLoaded) {
            pager.drawPage(curPageCanvas);
            pager.drawPage(nextPageCanvas);
            postInvalidate();
        }
    }

    /**
     * The spacing reaches the pager at once but is saved to read progress only when pageLoaded, so
     * a value set earlier is not stored.
     */
    public synchronized void setLineSpacing(int value) {
        resetTouch();
        pager.setLineSpacing(value);
        if (pageLoaded) {
            pager.drawPage(curPageCanvas);
            pager.drawPage(nextPageCanvas);
            ReadProgressManager.getInstance().saveLineSpacing(value);
            postInvalidate();
        }
    }

    /**
     * Same order as setLineSpacing: the pager first, then redraw and saving of the size only once
     * pageLoaded.
     */
    public synchronized void setFontSize(int size) {
        resetTouch();
        pager.setFontSize(size);
        if (pageLoaded) {
            pager.drawPage(curPageCanvas);
            pager.drawPage(nextPageCanvas);
            ReadProgressManager.getInstance().saveFontSize(size);
            postInvalidate();
        }
    }

    /**
     * Colours reach the pager but, unlike spacing and size, are not saved.
     */
    public synchronized void setTextColor(int textColor, int titleColor) {
        resetTouch();
        pager.setTextColor(textColor, titleColor);
        if (pageLoaded) {
            pager.drawPage(curPageCanvas);
            pager.drawPage(nextPageCanvas);
            postInvalidate();
        }
    }

    /**
     * Only the current canvas is redrawn, and resetTouch is not called.
     */
    public void setBattery(int battery) {
        pager.setBattery(battery);
        if (pageLoaded) {
            pager.drawPage(curPageCanvas);
            postInvalidate();
        }
    }

    /**
     * Unlike setBattery, this neither redraws a canvas nor invalidates the view.
     */
    public void setTime(String time) {
        pager.setTime(time);
    }

    /**
     * Expects {chapter, start, end}; unlike restoreReadPosition it neither checks nor sets
     * pageLoaded, catches nothing and redraws only the current canvas.
     */
    public void setPosition(int[] infos) {
        // ch, start, end
        int result = pager.openChapter(infos[0], new int []{infos[1], infos[2]});
        if (result == 0) {
            listener.onLoadChapterFailure(infos[0]);
        } else {
            pager.drawPage(curPageCanvas);
            postInvalidate();
        }
    }

    public int[] getReadPos() {
        return pager.getReadPos();
    }

    public String getHeadLine() {
        // Every ampersand is removed, so A&B becomes AB.
        return pager.getHeadLine().replaceAll("&", "");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The pager is released first, then each bitmap is recycled once, guarded by isRecycled,
        // and its field nulled.
        if (pager != null) {
            pager.release();
        }

        if (curPageBitmap != null && !curPageBitmap.isRecycled()) {
            curPageBitmap.recycle();
            curPageBitmap = null;
            logger.debug("mCurPageBitmap recycle");
        }

        if (nextPageBitmap != null && !nextPageBitmap.isRecycled()) {
            nextPageBitmap.recycle();
            nextPageBitmap = null;
            logger.debug("mNextPageBitmap recycle");
        }
    }

    /**
     * Called at the start of every onDraw.
     */
    protected abstract void prepareFrame();

    /**
     * Receives the press point of a flip, or (0.1, 0.1) from resetTouch.
     */
    protected abstract void startFlip(float x, float y);

    /**
     * Called once per flip start, after both canvases hold their pages.
     */
    protected abstract void drawFlip(Bitmap curPageBitmap, Bitmap nextPageBitmap);

    protected abstract void drawPageContent(Canvas canvas);

    /**
     * Called on lift when a flip is abandoned, with no commitPage before it.
     */
    protected abstract void cancelFlip();

    public abstract void setTheme(int themeId);

    protected abstract void drawBattery(Canvas canvas);

    /**
     * Called after the pager has moved and before the next page is drawn into nextPageCanvas.
     */
    protected abstract void prepareFlip();

    protected abstract void drawFooter(Canvas canvas);

    /**
     * Called on lift right after pager.commitPage.
     */
    protected abstract void completeFlip();

    protected abstract void drawHeader(Canvas canvas);
}
