package com.fennorex.fmylts.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.model.ChapterContent;
import com.fennorex.fmylts.util.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Page model and renderer behind BaseReaderView. It opens one chapter at a time from ChapterCache,
 * breaks its text into lines that fit the screen width and groups them into pages that fit the
 * height. Positions are character offsets into the cleaned chapter text: a page runs from its
 * first line's start to its last line's end.
 */
public class ReaderPager {

    private final String bookId;
    /**
     * The reader activity's own list, refilled in place when the chapter list arrives.
     */
    private final List<Chapter> directory;
    private ReaderPageListener listener;

    private final int width;
    private final int height;
    private final float density;
    private final float scaledDensity;
    private final int margin;
    private final int bodyTop;
    private final int bodyBottom;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bgBitmap;
    private int lineSpacing;

    private int chapter = 0;
    private String title = "";
    private String text;
    /**
     * Start and end offsets (end exclusive, newline not included) of every line of the chapter.
     */
    private final List<int[]> lines = new ArrayList<>();
    private int linesPerPage = 1;
    private int page = 0;

    /**
     * Chapter and start offset the last prePage/nextPage left, restored by cancelPage.
     */
    private int undoChapter;
    private int undoPos;

    private int battery = 0;
    private String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

    public ReaderPager(Context context, String bookId, List<Chapter> directory) {
        this.bookId = bookId;
        this.directory = directory;
        width = DisplayUtils.getScreenWidth();
        height = DisplayUtils.getScreenHeight();
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        margin = (int) (15 * density);
        bodyTop = (int) (40 * density);
        bodyBottom = height - (int) (36 * density);
        infoPaint.setTextSize(12 * scaledDensity);
        textPaint.setTextSize(ReadProgressManager.getInstance().getFontSize() * scaledDensity);
        lineSpacing = (int) (ReadProgressManager.getInstance().getLineSpacing() * density);
        setTextColor(0xff333333, 0xff888888);
    }

    public void setPageListener(ReaderPageListener listener) {
        this.listener = listener;
    }

    /**
     * Text colours follow the background: light on a dark one (night), dark otherwise.
     */
    public void setBgBitmap(Bitmap bitmap) {
        bgBitmap = bitmap;
        int c = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        boolean dark = Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114 < 128000;
        setTextColor(dark ? 0xff8c8c8c : 0xff333333, dark ? 0xff666666 : 0xff888888);
    }

    public void setTextColor(int textColor, int titleColor) {
        textPaint.setColor(textColor);
        infoPaint.setColor(titleColor);
    }

    /**
     * Opens a chapter at the page holding position[0]. Returns 0 when its text is not cached (the
     * caller then asks for it), 1 otherwise.
     */
    public int openChapter(int chapter, int[] position) {
        if (!load(chapter)) {
            return 0;
        }
        page = pageAt(position[0]);
        saveProgress();
        notifyMoved(true);
        return 1;
    }

    /**
     * Moves to the previous page, into the previous chapter's last page from a first page. A
     * chapter whose text is not cached is reported to the listener to be fetched.
     */
    public ReaderStatus prePage() {
        if (lines.isEmpty() || (page == 0 && chapter == 0)) {
            return ReaderStatus.NO_PRE_PAGE;
        }
        keepUndo();
        if (page > 0) {
            page--;
            notifyMoved(false);
        } else {
            if (!load(chapter - 1)) {
                listener.onLoadChapterFailure(chapter - 1);
                return ReaderStatus.PRE_CHAPTER_LOAD_FAILURE;
            }
            page = pageCount() - 1;
            notifyMoved(true);
        }
        return ReaderStatus.LOAD_SUCCESS;
    }

    public ReaderStatus nextPage() {
        if (lines.isEmpty() || (page == pageCount() - 1 && chapter >= directory.size() - 1)) {
            return ReaderStatus.NO_NEXT_PAGE;
        }
        keepUndo();
        if (page < pageCount() - 1) {
            page++;
            notifyMoved(false);
        } else {
            if (!load(chapter + 1)) {
                listener.onLoadChapterFailure(chapter + 1);
                return ReaderStatus.NEXT_CHAPTER_LOAD_FAILURE;
            }
            page = 0;
            notifyMoved(true);
        }
        return ReaderStatus.LOAD_SUCCESS;
    }

    /**
     * Confirms the page the last prePage/nextPage moved to as the reading progress.
     */
    public void commitPage() {
        saveProgress();
    }

    /**
     * Goes back to where the last prePage/nextPage started (a flip that was not finished).
     */
    public void cancelPage() {
        boolean chapterChanged = undoChapter != chapter;
        if (chapterChanged) {
            load(undoChapter);
        }
        page = pageAt(undoPos);
        notifyMoved(chapterChanged);
    }

    /**
     * Percent of the current chapter up to the end of this page.
     */
    public float getPercent() {
        return lines.isEmpty() ? 0 : (page + 1) * 100f / pageCount();
    }

    /**
     * Percent of the book before this page: chapters before it plus the part of this one.
     */
    public float getPercentByBook() {
        if (lines.isEmpty() || directory.isEmpty()) {
            return 0;
        }
        return (chapter + (float) page / pageCount()) * 100f / directory.size();
    }

    /**
     * Jumps to the page at percent (0..100) of the current chapter.
     */
    public void setPercent(int percent) {
        page = pageAt(text.length() * percent / 100);
        saveProgress();
        notifyMoved(false);
    }

    public void setFontSize(int size) {
        textPaint.setTextSize(size * scaledDensity);
        relayout();
    }

    public void setLineSpacing(int spacing) {
        lineSpacing = (int) (spacing * density);
        relayout();
    }

    public void setBattery(int level) {
        battery = level;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * chapter, startPos, endPos of the page shown.
     */
    public int[] getReadPos() {
        return new int[]{chapter, pageStart(), pageEnd()};
    }

    public String getHeadLine() {
        return title;
    }

    /**
     * Background and the lines of the current page.
     */
    public void drawPage(Canvas canvas) {
        if (bgBitmap != null) {
            canvas.drawBitmap(bgBitmap, null, new Rect(0, 0, width, height), null);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        if (lines.isEmpty()) {
            return;
        }
        float lineHeight = textPaint.getTextSize() + lineSpacing;
        float y = bodyTop + textPaint.getTextSize();
        int last = Math.min(lines.size(), (page + 1) * linesPerPage);
        for (int i = page * linesPerPage; i < last; i++) {
            int[] line = lines.get(i);
            canvas.drawText(text, line[0], line[1], margin, y, textPaint);
            y += lineHeight;
        }
    }

    /**
     * Chapter title along the top.
     */
    void drawHeader(Canvas canvas) {
        canvas.drawText(title, margin, margin + infoPaint.getTextSize(), infoPaint);
    }

    /**
     * Chapter percent at the bottom left, time left of the battery at the bottom right.
     */
    void drawFooter(Canvas canvas) {
        float y = height - margin;
        canvas.drawText(String.format(Locale.getDefault(), "%.1f%%", getPercent()), margin, y, infoPaint);
        float timeWidth = infoPaint.measureText(time);
        canvas.drawText(time, width - margin - 30 * density - timeWidth, y, infoPaint);
    }

    /**
     * Battery outline, nub and a fill for the level, at the bottom right.
     */
    void drawBattery(Canvas canvas) {
        float right = width - margin;
        float bottom = height - margin;
        float top = bottom - 10 * density;
        float left = right - 22 * density;
        infoPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, right - 2 * density, bottom, infoPaint);
        infoPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(right - 2 * density, top + 3 * density, right, bottom - 3 * density, infoPaint);
        float inner = (right - left - 4 * density) * battery / 100;
        canvas.drawRect(left + density, top + density, left + density + inner, bottom - density, infoPaint);
    }

    /**
     * Stores the position shown (the last flip may not have been committed) and frees the
     * background.
     */
    public void release() {
        if (!lines.isEmpty()) {
            saveProgress();
        }
        if (bgBitmap != null) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
    }

    /**
     * Reads a chapter from the cache and breaks it into lines. Leaves the pager as it was and
     * returns false when the chapter is outside the list or not cached.
     */
    private boolean load(int index) {
        if (index < 0 || index >= directory.size()) {
            return false;
        }
        ChapterContent content = ChapterCache.getInstance().getChapter(bookId, index);
        if (content == null) {
            return false;
        }
        chapter = index;
        title = directory.get(index).getChapterTitle();
        text = TextCleaner.cleanText(content.getContent());
        breakLines();
        return true;
    }

    /**
     * One line per screen width of each paragraph; empty paragraphs are skipped.
     */
    private void breakLines() {
        lines.clear();
        float lineHeight = textPaint.getTextSize() + lineSpacing;
        linesPerPage = Math.max(1, (int) ((bodyBottom - bodyTop + lineSpacing) / lineHeight));
        int pos = 0;
        while (pos < text.length()) {
            int end = text.indexOf('\n', pos);
            if (end < 0) {
                end = text.length();
            }
            if (pos == end) {
                pos++;
                continue;
            }
            int count = Math.max(1, textPaint.breakText(text, pos, end, true, width - 2 * margin, null));
            lines.add(new int[]{pos, pos + count});
            pos += count;
            if (pos == end) {
                pos++;
            }
        }
        if (lines.isEmpty()) {
            lines.add(new int[]{0, 0});
        }
    }

    /**
     * Breaks the chapter again for a new font size or spacing, keeping the page that holds the
     * current page's first character.
     */
    private void relayout() {
        if (lines.isEmpty()) {
            return;
        }
        int start = pageStart();
        breakLines();
        page = pageAt(start);
        saveProgress();
        notifyMoved(false);
    }

    private int pageCount() {
        return (lines.size() + linesPerPage - 1) / linesPerPage;
    }

    private int pageStart() {
        return lines.isEmpty() ? 0 : lines.get(page * linesPerPage)[0];
    }

    private int pageEnd() {
        return lines.isEmpty() ? 0 : lines.get(Math.min(lines.size(), (page + 1) * linesPerPage) - 1)[1];
    }

    /**
     * The page whose lines reach past offset; the last page for an offset beyond the text.
     */
    private int pageAt(int offset) {
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i)[1] > offset) {
                return i / linesPerPage;
            }
        }
        return pageCount() - 1;
    }

    private void keepUndo() {
        undoChapter = chapter;
        undoPos = pageStart();
    }

    /**
     * The book percent is kept as last stored once the activity has emptied the list (it does so
     * in onDestroy, before release).
     */
    private void saveProgress() {
        ReadProgressManager.getInstance().saveProgress(bookId, chapter, pageStart(), pageEnd());
        if (!directory.isEmpty()) {
            ReadProgressManager.getInstance().saveReadProgress(bookId, getPercentByBook());
        }
    }

    private void notifyMoved(boolean chapterChanged) {
        if (chapterChanged) {
            listener.onChapterChanged(chapter);
        }
        listener.onPageChanged(page, pageCount());
    }
}
