package com.fennorex.fmylts.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Book files: bookDir/bookId/slot.txt.
 */
public class FileUtil {

    /**
     * Root of the cached books, under the app's files dir; set by MainApplication.onCreate.
     */
    public static String bookDir;

    /**
     * The file may not exist yet; its parent directories do once this returns.
     */
    public static File openBookFile(String bookId, int slot) {
        File file = new File(new File(bookDir, bookId), slot + ".txt");
        file.getParentFile().mkdirs();
        return file;
    }

    /**
     * Deletes a file or a directory with everything under it.
     */
    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Writes text as UTF-8, appended or replacing the file's content.
     */
    public static void writeText(String path, String text, boolean append) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8")) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
