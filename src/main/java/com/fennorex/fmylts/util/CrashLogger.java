package com.fennorex.fmylts.util;

import com.fennorex.fmylts.MainApplication;

import java.io.File;

/**
 * Crash lines go to crash.log under the app's files dir, one after another.
 */
public class CrashLogger {

    public static void writeLine(String line) {
        File log = new File(MainApplication.getAppContext().getFilesDir(), "crash.log");
        FileUtil.writeText(log.getAbsolutePath(), line + "\n", true);
    }
}
