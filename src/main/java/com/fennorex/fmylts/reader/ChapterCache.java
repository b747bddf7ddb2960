package com.fennorex.fmylts.reader;

import com.fennorex.fmylts.model.ChapterContent;
import com.fennorex.fmylts.util.FileUtil;
import com.fennorex.fmylts.util.JsonUtil;

import java.io.File;

/**
 * Caches each chapter's content as JSON in the book's file for that chapter index (the list itself
 * is in slot -9999, see ChapterListCache).
 */
public class ChapterCache {

    private static ChapterCache instance;

    private ChapterCache() {
    }

    public static synchronized ChapterCache getInstance() {
        if (instance == null) {
            instance = new ChapterCache();
        }
        return instance;
    }

    /**
     * Null when the chapter is not cached.
     */
    public synchronized ChapterContent getChapter(String bookId, int index) {
        File file = FileUtil.openBookFile(bookId, index);
        if (file.length() > 0) {
            return JsonUtil.fromJson(ChapterListCache.readFileToString(file), ChapterContent.class);
        }
        return null;
    }

    public synchronized void putChapter(String bookId, int index, ChapterContent content) {
        File file = FileUtil.openBookFile(bookId, index);
        FileUtil.writeText(file.getAbsolutePath(), new com.google.gson.Gson().toJson(content), false);
    }
}
