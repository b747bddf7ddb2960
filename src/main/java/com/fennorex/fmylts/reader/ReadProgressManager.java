package com.fennorex.fmylts.reader;

import android.content.SharedPreferences;

import com.fennorex.fmylts.util.PreferenceUtil;

/**
 * Reading position per book and the reader settings, kept in the default preferences.
 */
public class ReadProgressManager {

    private static ReadProgressManager instance;

    private ReadProgressManager() {
    }

    public static synchronized ReadProgressManager getInstance() {
        if (instance == null) {
            instance = new ReadProgressManager();
        }
        return instance;
    }

    /**
     * chapter, startPos, endPos; 0, 0, 0 for a book never opened.
     */
    public int[] getProgress(String bookId) {
        SharedPreferences prefs = PreferenceUtil.getDefaultPrefs();
        return new int[]{prefs.getInt("READ_CHAPTER_" + bookId, 0),
                prefs.getInt("READ_START_" + bookId, 0),
                prefs.getInt("READ_END_" + bookId, 0)};
    }

    public void saveProgress(String bookId, int chapter, int start, int end) {
        PreferenceUtil.getDefaultEditor()
                .putInt("READ_CHAPTER_" + bookId, chapter)
                .putInt("READ_START_" + bookId, start)
                .putInt("READ_END_" + bookId, end)
                .apply();
    }

    /**
     * Percent of the whole book read, as the reader last reported it; -1 for a book never read.
     */
    public float getReadProgress(String bookId) {
        return PreferenceUtil.getDefaultPrefs().getFloat("READ_PERCENT_" + bookId, -1);
    }

    public void saveReadProgress(String bookId, float percent) {
        PreferenceUtil.getDefaultEditor().putFloat("READ_PERCENT_" + bookId, percent).apply();
    }

    /**
     * Theme id (ReaderTheme): 0 white, 1 yellow, 2 green, 3 blue, 4 night, 5 leather.
     */
    public int getReaderBg() {
        return PreferenceUtil.getDefaultPrefs().getInt("READER_THEME_KEY", 0);
    }

    public void saveReaderBg(int theme) {
        PreferenceUtil.getDefaultEditor().putInt("READER_THEME_KEY", theme).apply();
    }

    /**
     * In sp, 14..24.
     */
    public int getFontSize() {
        return PreferenceUtil.getDefaultPrefs().getInt("READER_FONT_SIZE_KEY", 18);
    }

    public void saveFontSize(int size) {
        PreferenceUtil.getDefaultEditor().putInt("READER_FONT_SIZE_KEY", size).apply();
    }

    /**
     * Extra space between lines in dp: 5, 10 or 15.
     */
    public int getLineSpacing() {
        return PreferenceUtil.getDefaultPrefs().getInt("READER_LINE_SPACING_KEY", 10);
    }

    public void saveLineSpacing(int spacing) {
        PreferenceUtil.getDefaultEditor().putInt("READER_LINE_SPACING_KEY", spacing).apply();
    }
}
