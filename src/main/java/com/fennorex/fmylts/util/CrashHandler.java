/*
 * Process-wide handler for uncaught exceptions. init stores the context, keeps the previous
 * default handler and installs the single instance in its place, so init must run before a crash
 * for the context to be set. On a crash, the trace and its causes are written through CrashLogger
 * with a timestamp and the app's version code. After a three-second pause, downloads are cancelled
 * and the exception is handed to the previous handler before the process is killed.
 */
package com.fennorex.fmylts.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fennorex.fmylts.download.book.DownloadBookService;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements UncaughtExceptionHandler
{

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private UncaughtExceptionHandler defaultHandler;

    /**
     * Gives a dash-separated timestamp down to the second for the crash line.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler()
    {
    }

    public static CrashHandler getInstance()
    {
        return INSTANCE;
    }

    public void init(Context context)
    {
        this.context = context;
        // The previous handler is kept so the crash can still reach it after logging.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // handleException returns false only for a null throwable, which then goes straight to the
        // previous handler if there is one.
        if (!handleException(ex) && defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread, ex);
        } else
        {
            try
            {
                Thread.sleep(3000);
            } catch (InterruptedException e)
            {
            }
            // Pending download tasks are cancelled before the crash is handed on, since the
            // platform's handler ends the process; then the process is killed and the VM exits
            // with status 1.
            DownloadBookService.cancelDownloads();//取消下载任务
            Logger.forTag(CrashHandler.class.getSimpleName())
                    .info("取消下载任务");
            defaultHandler.uncaughtException(thread, ex);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private boolean handleException(Throwable ex)
    {
        if (ex == null)
        {
            return false;
        }

        // Starts a background thread that only prepares a Looper and loops on it.
        new Thread()
        {
            @Override
            public void run()
            {
                Looper.prepare();
                Looper.loop();
            }
        }.start();
        saveCrashLog(ex);
        return true;
    }

    private String saveCrashLog(Throwable ex)
    {
        final StringWriter stringWriter = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        // Each cause in the chain is printed after the top trace into the same writer.
        Throwable t = ex.getCause();
        while (null != t)
        {
            t.printStackTrace(printWriter);
            t = t.getCause();
        }
        printWriter.close();
        final String time = dateFormat.format(new Date());
        String fileName = null;
        PackageManager packageManager = context.getPackageManager();
        // The version code stays 0 if the package lookup fails.
        int code = 0;
        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        String crashDetails = stringWriter.toString();

        // The line holds the time, the file name, the version code and then the full trace text,
        // separated by colons.
        CrashLogger.writeLine("crash : " + time + ":" + fileName + ":" +
                code + ":" + crashDetails);
        return fileName;
    }
}
