/*
 * Callbacks for page position, flipping, center taps, chapter switches and chapter load failures.
 */
package com.fennorex.fmylts.reader;

public interface ReaderPageListener {

    void onPageChanged(int currentPage, int total);

    void onFlipping();

    void onCenterClick();

    void onChapterChanged(int chapterIndex);

    void onLoadChapterFailure(int chapterIndex);
}
