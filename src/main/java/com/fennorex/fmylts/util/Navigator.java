/*
 * Static helpers that start each screen of the app with an explicit Intent, packing the arguments
 * under string extra keys the target activities read. Some helpers add FLAG_ACTIVITY_NEW_TASK when
 * the context is not an Activity, since Android needs a new task to start an activity from such a
 * context. The other helpers expect an Activity context. Exit and the exit timer go through the
 * application context, so they can be called from anywhere.
 */
package com.fennorex.fmylts.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.mediaplayer.PlayerFlags;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.BookBase;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.ui.activity.AudioAccountActivity;
import com.fennorex.fmylts.ui.activity.BindingActivity;
import com.fennorex.fmylts.ui.activity.BookAccountActivity;
import com.fennorex.fmylts.ui.activity.BookDetailsActivity;
import com.fennorex.fmylts.ui.activity.BookListActivity;
import com.fennorex.fmylts.ui.activity.BookManagerActivity;
import com.fennorex.fmylts.ui.activity.CategoryActivity;
import com.fennorex.fmylts.ui.activity.HotRankActivity;
import com.fennorex.fmylts.ui.activity.HotRankListActivity;
import com.fennorex.fmylts.ui.activity.LoginActivity;
import com.fennorex.fmylts.ui.activity.MainActivity;
import com.fennorex.fmylts.ui.activity.PayCoinAudioActivity;
import com.fennorex.fmylts.ui.activity.PayCoinBookActivity;
import com.fennorex.fmylts.ui.activity.PlayerActivity;
import com.fennorex.fmylts.ui.activity.ReaderActivity;
import com.fennorex.fmylts.ui.activity.RechargeActivity;
import com.fennorex.fmylts.ui.activity.SearchActivity;
import com.fennorex.fmylts.ui.activity.WebViewActivity;
import com.fennorex.fmylts.ui.activity.WebViewTransparentBarActivity;

import java.util.ArrayList;

public class Navigator
{
    /**
     * Relaunches MainActivity with CLEAR_TOP, which removes every activity above it. The APP_EXIT
     * extra tells MainActivity that an exit was requested.
     */
    public static void exitApp()
    {
        // Both player flags are reset to false before leaving.
        PlayerFlags.mobilePlayAllowed = false;
        PlayerFlags.suppressed = false;

        Context context = MainApplication.getAppContext();
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK is needed because the application context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("APP_EXIT", true);
        context.startActivity(intent);
    }

    /**
     * Sends the EXIT_TIMER action as a broadcast, so any receiver registered for it handles the
     * timer.
     */
    public static void sendExitTimerBroadcast()
    {
        Intent intent = new Intent();
        intent.setAction("EXIT_TIMER");
        MainApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * Home is tab index 1 of MainActivity.
     */
    public static void openHome(Context context)
    {
        openMainTab(context, 1);
    }

    public static void openMainTab(Context context, int index)
    {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // From an Activity only CLEAR_TOP is set; any other context also needs NEW_TASK.
        if (context instanceof Activity)
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The tab index travels under KEY_INDEX.
        intent.putExtra("KEY_INDEX", index);
        context.startActivity(intent);
    }

    public static void openBinding(Context context, UserInfo userInfo)
    {
        Intent intent = new Intent();
        intent.setClass(context, BindingActivity.class);
        // The USER_INFO_KEY extra is set only for a non-null user, so BindingActivity gets no
        // extra when null is passed.
        if (userInfo != null)
        {
            intent.putExtra("USER_INFO_KEY", userInfo);
        }
        context.startActivity(intent);
    }

    public static void openLogin(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void openSearch(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        context.startActivity(intent);
    }

    public static void openBookAccount(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, BookAccountActivity.class);
        context.startActivity(intent);
    }

    public static void openAudioAccount(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, AudioAccountActivity.class);
        context.startActivity(intent);
    }

    public static void openPayCoinBook(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, PayCoinBookActivity.class);
        context.startActivity(intent);
    }

    public static void openPayCoinAudio(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, PayCoinAudioActivity.class);
        context.startActivity(intent);
    }

    public static void openBookManager(Context context, ArrayList<Book> bookList)
    {
        Intent intent = new Intent();
        intent.setClass(context, BookManagerActivity.class);
        // The ArrayList goes through the Serializable overload of putExtra, so every Book in it
        // must be serializable.
        intent.putExtra("BOOKS_LIST_KEY", bookList);
        context.startActivity(intent);
    }

    public static void openRecharge(Context context, int tabIndex, int from, int coinType)
    {
        Intent intent = new Intent();
        intent.setClass(context, RechargeActivity.class);
        // Parameter names and keys differ: tabIndex goes under RECHARGE_MONEY_KEY and from goes
        // under RECHARGE_TYPE_KEY.
        intent.putExtra("RECHARGE_MONEY_KEY", tabIndex);
        intent.putExtra("RECHARGE_TYPE_KEY", from);
        intent.putExtra("RECHARGE_COIN_TYPE_KEY", coinType);
        context.startActivity(intent);
    }

    public static void openWebView(Context context, String url)
    {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("URL", url);
        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openTransparentWebView(Context context, String url)
    {
        Intent intent = new Intent();
        intent.setClass(context, WebViewTransparentBarActivity.class);
        intent.putExtra("URL", url);
        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openCategory(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, CategoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each argument travels as its own extra, and the title goes under ACTION_BAR_TITLE.
     */
    public static void openBookList(Context context, String title, int from, String nodeId, int type,
                                    String cateId, int jumpType)
    {
        Intent intent = new Intent();
        intent.setClass(context, BookListActivity.class);
        intent.putExtra("BOOK_LIST_FROM", from);
        intent.putExtra("BOOK_LIST_NODE_ID", nodeId);
        intent.putExtra("BOOK_LIST_TYPE", type);
        intent.putExtra("BOOK_LIST_CATE_ID", cateId);
        intent.putExtra("BOOK_LIST_JUMP_TYPE", jumpType);
        intent.putExtra("ACTION_BAR_TITLE", title);
        context.startActivity(intent);
    }

    /**
     * Opens the reader at chapterIndex; unlike openReaderWithCache, it leaves
     * HAS_CACHE_CHAPTER_LIST_KEY unset.
     */
    public static void openReader(Context context, BookBase book, int chapterIndex)
    {
        Intent intent = new Intent();
        intent.setClass(context, ReaderActivity.class);
        intent.putExtra("READER_BOOK_KEY", book);
        intent.putExtra("READER_BOOK_CHAPTER_INDEX_KEY", chapterIndex);
        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openReaderWithCache(Context context, BookBase book, int chapterIndex,
                                           boolean hasCache)
    {
        Intent intent = new Intent();
        intent.setClass(context, ReaderActivity.class);
        intent.putExtra("READER_BOOK_KEY", book);
        intent.putExtra("READER_BOOK_CHAPTER_INDEX_KEY", chapterIndex);
        intent.putExtra("HAS_CACHE_CHAPTER_LIST_KEY", hasCache);
        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openPlayer(Context context, String entityId)
    {
        Intent intent = new Intent();
        intent.setClass(context, PlayerActivity.class);
        intent.putExtra("AUDIO_ID", entityId);
        if (!(context instanceof Activity))
        {
            // This uses addFlags where the others use setFlags; on a fresh Intent both give the
            // same flags.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openHotRank(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, HotRankActivity.class);
        context.startActivity(intent);
    }

    public static void openHotRankList(Context context, int classId, String imageUrl)
    {
        Intent intent = new Intent();
        intent.setClass(context, HotRankListActivity.class);
        // The class id goes under the plain key ID and the image under IMG_URL.
        intent.putExtra("ID", classId);
        intent.putExtra("IMG_URL", imageUrl);
        context.startActivity(intent);
    }

    public static void openBookDetails(Context context, String bookId)
    {
        // Starts the details screen through BookDetailsActivity's own static starter.
        BookDetailsActivity.startActivity(context, bookId);
    }

}
