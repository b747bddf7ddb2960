/*
 * Strips every non-breaking space and ordinary space from text, then turns each double newline
 * into one.
 */
package com.fennorex.fmylts.reader;

/**
 * 文本清理器
 */

public class TextCleaner {

    public static String cleanText(String text) {
        return text.replaceAll("[\u00a0]*", "")
                .replaceAll("[ ]*", "")
                .replace("\n\n", "\n");
    }

}
