package com.fennorex.fmylts.download.book;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fennorex.fmylts.api.ApiManager;
import com.fennorex.fmylts.model.ChapterContent;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.reader.ChapterCache;
import com.fennorex.fmylts.util.Logger;
import com.fennorex.fmylts.util.UserManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads chapters into ChapterCache for offline reading, one task after another on a single
 * worker thread. The service keeps the app running while MainActivity lives; the tasks themselves
 * are queued through the static addTask.
 */
public class DownloadBookService extends Service {

    private static ExecutorService worker;

    private static final Logger logger = Logger.forTag("DownloadBookService");

    public static void start(Context context) {
        context.startService(new Intent(context, DownloadBookService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, DownloadBookService.class));
    }

    /**
     * The task's completedCount and totalCount hold the index range [start, end) to fetch.
     */
    public static synchronized void addTask(final BookDownloadTask task) {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
        final ExecutorService executor = worker;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task, executor);
            }
        });
    }

    /**
     * Drops the queued tasks; the one running stops before its next chapter.
     */
    public static synchronized void cancelDownloads() {
        if (worker != null) {
            worker.shutdownNow();
            worker = null;
        }
    }

    public static void release() {
        cancelDownloads();
    }

    /**
     * completedCount moves on past each chapter, cached before or fetched now. A chapter that
     * fails or is not owned is left for the reader to fetch.
     */
    private static void download(BookDownloadTask task, ExecutorService executor) {
        task.isDownloading = true;
        String userId = UserManager.getUserId();
        while (task.completedCount < task.totalCount && !executor.isShutdown()) {
            int index = task.completedCount;
            if (ChapterCache.getInstance().getChapter(task.bookId, index) == null) {
                try {
                    QResponse<ChapterContent> response = ApiManager.getInstance()
                            .getChapterContent(userId, task.bookId, task.chapters.get(index).getCcid())
                            .toBlocking().first();
                    if (response.isSuccess() && response.getData().getIsTaked() != 0) {
                        ChapterCache.getInstance().putChapter(task.bookId, index, response.getData());
                    }
                } catch (RuntimeException e) {
                    logger.info("chapter " + index + " not downloaded: " + e.getMessage());
                }
            }
            task.completedCount = index + 1;
        }
        task.isDownloading = false;
        task.isFinished = task.completedCount >= task.totalCount;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
