package com.fennorex.fmylts.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;

import com.fennorex.fmylts.model.Chapter;

import java.util.List;

/**
 * Cover page turn: turning forward slides the page on screen off to the left over the next one,
 * turning back slides the previous page in from the left over the one on screen. The moving page
 * follows the finger (dragOffset) and the scroller finishes or undoes the turn.
 */
public class PageReaderView extends BaseReaderView {

    private static final int FLIP_DURATION = 300;

    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{0x55000000, 0x00000000});
    private final int shadowWidth;

    private boolean toPrevious;
    /**
     * True while two pages are on screen, from a successful prePage/nextPage until the
     * scroller ends.
     */
    private boolean flipping = false;
    private Bitmap underBitmap;
    private Bitmap movingBitmap;
    /**
     * x of the moving page's left edge.
     */
    private float movingX;

    public PageReaderView(Context context, String bookId, List<Chapter> chapters, ReaderPageListener listener) {
        super(context, bookId, chapters, listener);
        shadowWidth = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void startFlip(float x, float y) {
        scroller.forceFinished(true);
        flipping = false;
        toPrevious = x < screenWidth / 2;
    }

    @Override
    protected void prepareFlip() {
        flipping = true;
    }

    /**
     * curPageBitmap holds the page left, nextPageBitmap the page turned to.
     */
    @Override
    protected void drawFlip(Bitmap curPageBitmap, Bitmap nextPageBitmap) {
        movingBitmap = toPrevious ? nextPageBitmap : curPageBitmap;
        underBitmap = toPrevious ? curPageBitmap : nextPageBitmap;
        postInvalidate();
    }

    /**
     * Advances the running animation and places the moving page. When the animation ends the
     * page on screen is redrawn from the pager, which by then shows the page turned to, or the
     * page left if the turn was undone.
     */
    @Override
    protected void prepareFrame() {
        if (scroller.computeScrollOffset()) {
            dragOffset = scroller.getCurrX();
            if (scroller.isFinished()) {
                flipping = false;
                pager.drawPage(curPageCanvas);
            } else {
                postInvalidate();
            }
        }
        movingX = toPrevious ? Math.max(0, dragOffset) - screenWidth : Math.min(0, dragOffset);
    }

    @Override
    protected void drawPageContent(Canvas canvas) {
        if (!flipping) {
            canvas.drawBitmap(curPageBitmap, 0, 0, null);
            return;
        }
        canvas.drawBitmap(underBitmap, 0, 0, null);
        canvas.drawBitmap(movingBitmap, movingX, 0, null);
        shadow.setBounds((int) movingX + screenWidth, 0, (int) movingX + screenWidth + shadowWidth, screenHeight);
        shadow.draw(canvas);
    }

    @Override
    protected void drawHeader(Canvas canvas) {
        pager.drawHeader(canvas);
    }

    @Override
    protected void drawBattery(Canvas canvas) {
        pager.drawBattery(canvas);
    }

    @Override
    protected void drawFooter(Canvas canvas) {
        pager.drawFooter(canvas);
    }

    /**
     * Finishes the turn: the moving page goes all the way off (forward) or all the way in (back).
     */
    @Override
    protected void completeFlip() {
        int end = toPrevious ? screenWidth : -screenWidth;
        scroller.startScroll((int) dragOffset, 0, end - (int) dragOffset, 0, FLIP_DURATION);
        postInvalidate();
    }

    /**
     * Undoes the turn: the pager goes back to the page left and the moving page returns to rest.
     */
    @Override
    protected void cancelFlip() {
        pager.cancelPage();
        scroller.startScroll((int) dragOffset, 0, -(int) dragOffset, 0, FLIP_DURATION);
        postInvalidate();
    }

    @Override
    public void setTheme(int themeId) {
        resetTouch();
        pager.setBgBitmap(ReaderTheme.createThemeBitmap(themeId));
        if (pageLoaded) {
            pager.drawPage(curPageCanvas);
            pager.drawPage(nextPageCanvas);
        }
        postInvalidate();
        ReadProgressManager.getInstance().saveReaderBg(themeId);
    }
}
