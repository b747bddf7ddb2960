/*
 * Singleton that builds and updates the ongoing playback notification from two RemoteViews
 * layouts, a compact one and an expanded one. show() wires each button to a PendingIntent, builds
 * the Notification and fills in titles and images. From then on a receiver registered on the
 * application context keeps it current from the player's status and audio-info broadcasts. Status
 * 2 shows the pause button and any other status shows play, and every update reposts under one
 * fixed notification id. destroy() unregisters the receiver, drops the views and the singleton,
 * and cancels that id.
 */
package com.fennorex.fmylts.mediaplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.ui.activity.MainActivity;
import com.fennorex.fmylts.ui.activity.PlayerActivity;
import com.fennorex.fmylts.util.AppInfoUtils;
import com.squareup.picasso.Picasso;

/**
 * 管理消息栏控制器
 */
public class PlayerNotification {
    /**
     * Compact and expanded layouts; both are null after destroy(), and updateContent checks each
     * one before use.
     */
    private RemoteViews smallView;
    private RemoteViews bigView;
    /**
     * Registered on the application context in init; unregistered and set to null in destroy().
     */
    private PlayerReceiver receiver;
    /**
     * The context from the first getInstance call; later calls with another context get the
     * existing instance unchanged.
     */
    private Context context;
    private static PlayerNotification instance;
    /**
     * 当前通知
     */
    private Notification notification;
    /**
     * 当前播放类型
     */
    private int playType;

    private PlayerNotification(Context context) {
        init(context);
    }

    /**
     * 进行初始化工作
     */
    private void init(Context context) {
        this.context = context;
        smallView = new RemoteViews(context.getPackageName(), R.layout.notification_play_samll_layout);
        bigView = new RemoteViews(context.getPackageName(), R.layout.notification_play_big_layout);

        //包括监听播放器状态和当前播放歌曲的广播
        receiver = new PlayerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_player_status_changed_fm_ylts");
        intentFilter.addAction("action_player_audio_info_fm_ylts");
        // Uses the application context, matching the unregister call in destroy().
        context.getApplicationContext().registerReceiver(receiver, intentFilter);
    }

    /**
     * 销毁所有数据
     */
    public void destroy() {
        // The null check stops a second destroy() from unregistering again, which would throw
        // IllegalArgumentException.
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }

        smallView = null;
        bigView = null;
        instance = null;

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The same fixed id is used by notify and by the Picasso loads, so this removes whatever
        // they posted.
        notificationManager.cancel(1331);
    }

    /**
     * Synchronized lazy creation; only the context passed on the first call is kept.
     */
    public static synchronized PlayerNotification getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerNotification(context);
        }
        return instance;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * 显示通知
     */
    public void show(Context context, String notificationBigImage, String notificationSmallImage,
                     String notificationMainTitle, String notificationSubtitle,
                     int playType, int playState, int audioId) {

        // The command intents come from PlayerCommands and are delivered to a service when tapped,
        // since they are wrapped with getService below.
        Intent playIntent = PlayerCommands.createCommandIntent(101);
        Intent pauseIntent = PlayerCommands.createCommandIntent(102);
        Intent nextIntent = PlayerCommands.createCommandIntent(105);
        Intent preIntent = PlayerCommands.createCommandIntent(106);
        Intent stopIntent = PlayerCommands.createCommandIntent(109);
        stopIntent.putExtra("id", audioId);
        PlayerCommands.createCommandIntent(110);
        stopIntent.putExtra("id", audioId);
        // The exit button opens MainActivity with the APP_EXIT extra, in a new task if needed and
        // clearing activities above it.
        Intent exitIntent = new Intent(MainApplication.getAppContext(), MainActivity.class);
        exitIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        exitIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        exitIntent.putExtra("APP_EXIT", true);

        // Each PendingIntent gets its own request code, counting up from the current time
        // truncated to int, so none replaces another's extras under FLAG_UPDATE_CURRENT; a start
        // value of 1000 gives 1000 through 1009 for the ten pending intents built here.
        int requestCode = (int) System.currentTimeMillis();//以当前时间作为请求码，防止冲突
        //前四个是小布局的点击事件定义
        smallView.setOnClickPendingIntent(R.id.play, PendingIntent.getService(context, requestCode++, playIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        smallView.setOnClickPendingIntent(R.id.pause, PendingIntent.getService(context, requestCode++, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        smallView.setOnClickPendingIntent(R.id.next, PendingIntent.getService(context, requestCode++, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // The compact layout has no previous button; the expanded layout adds one.
        smallView.setOnClickPendingIntent(R.id.exit, PendingIntent.getActivity(context, requestCode++, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT));

//        后面则是大布局
        bigView.setOnClickPendingIntent(R.id.play, PendingIntent.getService(context, requestCode++, playIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        bigView.setOnClickPendingIntent(R.id.pause, PendingIntent.getService(context, requestCode++, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        bigView.setOnClickPendingIntent(R.id.pre, PendingIntent.getService(context, requestCode++, preIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        bigView.setOnClickPendingIntent(R.id.next, PendingIntent.getService(context, requestCode++, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        bigView.setOnClickPendingIntent(R.id.exit, PendingIntent.getActivity(context, requestCode++, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent intent = new Intent();
        // When playType is 2 the intent gets no target class.
        if (playType != PlayList.PLAY_TYPE_LIVE) {
            intent.setClass(context, PlayerActivity.class);//启动播放器
        }
        // Clear-top with single-top brings an existing PlayerActivity forward instead of stacking
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent activity = PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The builder's content is the compact layout, and the notification is ongoing so the user
        // cannot swipe it away.
        notification = new NotificationCompat.Builder(context)
                .setContent(smallView)
                .setSmallIcon(AppInfoUtils.getSmallIconRes())
                .setOngoing(true)
                .setContentIntent(activity)
                .build();

        // Priority and the expanded view are set only from API 16; on older versions only the
        // compact layout shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.priority = Notification.PRIORITY_MAX;
            notification.bigContentView = bigView;
        }
        // The same PendingIntent the builder was given is also set directly on the Notification.
        notification.contentIntent = activity;
        this.playType = playType;

        // Content and image loads are set up before updatePlayState posts the notification.
        updateContent(notificationBigImage, notificationSmallImage, notificationMainTitle, notificationSubtitle);
        updatePlayState(playState);
    }

    /**
     * 更新内容
     */
    private void updateContent(String notificationBigImage, String notificationSmallImage, String notificationMainTitle, String notificationSubtitle) {
        if (smallView != null) {
            smallView.setTextViewText(R.id.title, notificationMainTitle);
            smallView.setTextViewText(R.id.tip, notificationSubtitle);
        }
        if (bigView != null) {
            bigView.setTextViewText(R.id.title, notificationMainTitle);
            bigView.setTextViewText(R.id.tip, notificationSubtitle);
        }

        // Empty or null image URLs fall back to bundled defaults sized for each layout. Picasso
        // loads into the RemoteViews and reposts the notification under the fixed id when each
        // image arrives.
        if (TextUtils.isEmpty(notificationBigImage)) {
            if (bigView != null) {
                Picasso.with(MainApplication.getAppContext())
                        .load(R.drawable.player_default_370)
                        .into(bigView, R.id.image, 1331, notification);
            }
        } else {
            if (bigView != null) {
                Picasso.with(MainApplication.getAppContext())
                        .load(notificationBigImage)
                        .into(bigView, R.id.image, 1331, notification);
            }
        }

        if (TextUtils.isEmpty(notificationSmallImage)) {
            if (smallView != null) {
                Picasso.with(MainApplication.getAppContext())
                        .load(R.drawable.player_default_100)
                        .into(smallView, R.id.image, 1331, notification);
            }
        } else {
            if (smallView != null) {
                try {
                    Picasso.with(MainApplication.getAppContext())
                            .load(notificationSmallImage)
                            .into(smallView, R.id.image, 1331, notification);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 更新播放状态
     */
    private void updatePlayState(int playState) {
        try {
            // Status 2 shows pause; any other status, including 1 while starting, shows play.
            if (playState == 2) {
                if (smallView != null) {
                    smallView.setViewVisibility(R.id.play, View.GONE);
                    smallView.setViewVisibility(R.id.pause, View.VISIBLE);
                }
                if (bigView != null) {
                    bigView.setViewVisibility(R.id.play, View.GONE);
                    bigView.setViewVisibility(R.id.pause, View.VISIBLE);
                }
            } else {
                smallView.setViewVisibility(R.id.play, View.VISIBLE);
                smallView.setViewVisibility(R.id.pause, View.GONE);
                bigView.setViewVisibility(R.id.play, View.VISIBLE);
                bigView.setViewVisibility(R.id.pause, View.GONE);
            }
            // Nothing is posted until show() has built a notification, so status broadcasts that
            // arrive earlier only change the views.
            if (notification != null) {
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(1331, notification);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Routes the player's two broadcast actions: status goes to updatePlayState and audio info
     * goes to updateContent.
     */
    private class PlayerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_player_status_changed_fm_ylts".equals(intent.getAction())) {
                // Reads the int under the same key that AbstractPlayer's status broadcast writes.
                int playState = intent.getExtras().getInt("key_player_status");
                //根据播放状态来改变开始或暂停键的样子
                updatePlayState(playState);
            } else if ("action_player_audio_info_fm_ylts".equals(intent.getAction())) {
                // A null Audio here throws inside the try below and is ignored, so the
                // notification keeps its previous content.
                Audio tempAudio = (Audio) intent.getExtras().getParcelable("key_audio");
                try {
                    updateContent(tempAudio.getNotificationBigImage(), tempAudio.getNotificationSmallImage(),
                            tempAudio.getFirstTitle(), tempAudio.getSecondTitle());
                } catch (Exception e) {
                }
            }
        }
    }
}
