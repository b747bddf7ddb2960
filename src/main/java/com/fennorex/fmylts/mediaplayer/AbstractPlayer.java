/*
 * Base player that holds a play list and a status code (0 stopped, 1 starting, 2 playing, 3
 * paused) and manages the system hooks around playback: audio focus, media-button registration
 * with a RemoteControlClient, and Wi-Fi and wake locks. play() requests focus, sets status 1 and
 * may push metadata to the remote control; resume() takes the locks, registers media controls and
 * sets status 2; pause() and stop() set 3 and 0, and stop() also releases the locks and abandons
 * focus. Every status change and every notifyAudioInfo() call goes out as an app-wide broadcast,
 * which PlayerNotification listens to. Subclasses supply the real position and duration by
 * overriding getPlaybackPosition, getDuration and onPositionUpdated.
 */
package com.fennorex.fmylts.mediaplayer;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.v4.media.session.MediaButtonReceiver;
import android.text.TextUtils;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.util.AppInfoUtils;
import com.fennorex.fmylts.util.ToastUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * 播放器抽象类 组合音频焦点、播放列表、控制设备（RemoteControl）、播放状态广播等功能
 */
public abstract class AbstractPlayer {
    /**
     * 播放列表
     */
    private PlayList playList;
    /**
     * 播放状态 0 停止, 1 开始播放, 2 播放中, 3 暂停
     */
    private int status = 0;
    /**
     * Wifi锁 后台播放时保持持续WIFI连接
     */
    private WifiManager.WifiLock wifiLock;
    /**
     * 唤醒锁 后台播放时保持CPU运行
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * audio focus
     */
    private boolean hasAudioFocus;
    private final AudioManager audioManager;
    /**
     * Points at the support library's MediaButtonReceiver in this package; used both to register
     * for media-button events and as the target of the PendingIntent handed to each
     * RemoteControlClient.
     */
    private final ComponentName mediaButtonReceiver;
    /**
     * Replaced with a new client on each successful registerMediaControls call and null until the
     * first one; every setPlaybackState call below checks it for null.
     */
    private RemoteControlClient remoteClient;

    PlaybackCallback callback;

    boolean playFailed;

    /**
     * Listener with a single no-argument hook, stored in the package-private callback field.
     */
    public interface PlaybackCallback {
        void onChange();
    }

    /**
     * The lock is null when the Wi-Fi service was missing at construction; an
     * UnsupportedOperationException from acquire is swallowed so resume() still goes on to
     * register controls and set status 2.
     */
    private void acquireWifiLock() {
        try {
            if (wifiLock != null) {
                wifiLock.acquire();
            }
        } catch (UnsupportedOperationException e) {
        }
    }

    /**
     * Both locks are made not reference-counted in the constructor, so one release frees them
     * however often resume() took them. The catch covers a null lock.
     */
    private void releaseWifiLock() {
        try {
            wifiLock.release();
        } catch (Exception e) {
        }
    }

    /**
     * Acquired with no timeout, so the CPU stays awake until stop() releases it.
     */
    private void acquireWakeLock() {
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        try {
            wakeLock.release();
        } catch (Exception e) {
        }
    }

    /**
     * Package-private; the play list may be null, which getCurrentAudio, hasNext, hasPrevious and
     * the move methods allow for. All system services come from the application context rather
     * than a caller's context.
     */
    AbstractPlayer(PlayList playList) {
        this.playList = playList;

        MainApplication appContext = MainApplication.getAppContext();
        audioManager = (AudioManager) appContext
                .getSystemService(Context.AUDIO_SERVICE);
        mediaButtonReceiver = new ComponentName(appContext.getPackageName(),
                MediaButtonReceiver.class.getName());

        PowerManager powerManager = (PowerManager) appContext
                .getSystemService(Context.POWER_SERVICE);
        // A missing service leaves the lock null; the acquire and release helpers allow for that.
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "wake_lock");
            wakeLock.setReferenceCounted(false);
        }

        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiLock = wifiManager.createWifiLock(
                    WifiManager.WIFI_MODE_FULL, "wifi_lock");
            wifiLock.setReferenceCounted(false);
        }
    }

    /**
     * @return 当前播放的单元
     */
    Audio getCurrentAudio() {
        // Null when there is no list, otherwise whatever the list reports for its current play
        // index.
        return playList != null ? playList.getPlayAudio() : null;
    }

    /**
     * Getters and setters
     */
    public int getStatus() {
        return status;
    }

    public PlayList getPlayList() {
        return playList;
    }

    public void setPlayList(PlayList playList) {
        this.playList = playList;
    }

    /**
     * 广播当前播放单元的信息
     */
    public void notifyAudioInfo() {
        broadcastAudioInfo();
    }

    /**
     * The Audio is cast to Parcelable, so a non-Parcelable Audio throws ClassCastException here; a
     * null Audio goes out as a null extra, which PlayerNotification's receiver catches and
     * ignores.
     */
    private void broadcastAudioInfo() {
        Intent audioIntent = new Intent("action_player_audio_info_fm_ylts");
        Bundle audioBundle = new Bundle();
        audioBundle.putParcelable("key_audio", (Parcelable) getCurrentAudio());
        audioIntent.putExtras(audioBundle);
        MainApplication.getAppContext().sendBroadcast(audioIntent);
    }

    /**
     * 播放
     */
    public void play() {
        // Focus comes first: when it is refused, onError calls stop(), so status ends at 0 and
        // locks and controls are released. Status 1 is broadcast before metadata loads; only
        // resume() moves status on to 2.
        if (requestAudioFocus()) {
            status = 1;
            broadcastStatus();
            loadCurrentAudio();
        } else {
            onError("获取音频焦点失败");
        }
    }

    /**
     * Metadata is pushed only when the device counts as external or a Bluetooth A2DP device is
     * connected; because of the short-circuit, the Bluetooth adapter is not queried in the
     * external case. Any exception here is swallowed so play() still completes.
     */
    private void loadCurrentAudio() {
        try {
            if (getCurrentAudio() != null) {
                //满足AppInfoUtils.isExternalDevice()或已连接蓝牙A2DP设备时，更新远程控制的元数据
                if (AppInfoUtils.isExternalDevice() || BluetoothAdapter
                        .getDefaultAdapter()
                        .getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                    final Audio audio = getCurrentAudio();
                    if (audio != null) {
                        updateMetadata(audio);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // Locks are taken here, not in play(), so they are held only once status becomes 2.
        // registerMediaControls() requests focus again, but that is a no-op while focus is already
        // held. A refused request has already stopped playback through onError().
        acquireWifiLock();
        acquireWakeLock();
        registerMediaControls();
        // When focus was refused, registerMediaControls has already run stop(), so the locks taken
        // just above are released again and status stays 0.
        if (!hasAudioFocus) {
            return;
        }

        status = 2;
        broadcastStatus();
    }

    /**
     * Every value is read into a final local before the artwork load, so the asynchronous Picasso
     * callbacks use the values as they were at call time. Artist and album both come from the
     * program name. trackNumber is the zero-based play index and totalCount the list size, so the
     * third of five items gives 2 and 5.
     */
    private void updateMetadata(Audio audio) {
        final String title = audio.getTitle();
        final String artist = audio.getProgramName();
        final String album = audio.getProgramName();

        final int duration = audio.getMillisDuration();
        final int trackNumber = getPlayList().getPlayIndex();
        final int totalCount = getPlayList().getPlayList().size();
        final String BigCoverUrl = audio.getPlayerBg();

        // An empty or null cover URL skips the network load and uses the bundled default artwork
        // at once.
        if (!TextUtils.isEmpty(BigCoverUrl)) {
            Picasso.with(MainApplication.getAppContext())
                    .load(BigCoverUrl)
                    .error(R.drawable.player_default_640)
                    .noFade().into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Both branches apply the metadata; a null bitmap is first replaced by the
                    // bundled default.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(
                                MainApplication.getAppContext().getResources(),
                                R.drawable.player_default_640);
                        applyMetadata(title, artist, album, duration, trackNumber, totalCount, bitmap);
                    } else {
                        applyMetadata(title, artist, album, duration, trackNumber, totalCount, bitmap);
                    }
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {
                    Bitmap bitmap = BitmapFactory.decodeResource(MainApplication
                                    .getAppContext()
                                    .getResources(),
                            R.drawable.player_default_640);
                    applyMetadata(title, artist, album, duration, trackNumber, totalCount, bitmap);
                }

                // Fires before the download starts, so the remote control shows the default
                // artwork straight away and is updated a second time from onBitmapLoaded or
                // onBitmapFailed; each of those calls registers a fresh remote client.
                @Override
                public void onPrepareLoad(Drawable drawable) {
                    Bitmap bitmap = BitmapFactory.decodeResource(MainApplication
                                    .getAppContext()
                                    .getResources(),
                            R.drawable.player_default_640);
                    applyMetadata(title, artist, album, duration, trackNumber, totalCount, bitmap);
                }
            });
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(MainApplication
                            .getAppContext()
                            .getResources(),
                    R.drawable.player_default_640);
            applyMetadata(title, artist, album, duration, trackNumber, totalCount, bitmap);
        }
    }

    /**
     * Runs registerMediaControls first, which builds a new remoteClient when focus is granted.
     * editMetadata(true) starts from empty, so every field is written again and committed together
     * by apply().
     */
    private void applyMetadata(String title, String album, String artist,
                               long duration, long trackNumber, long totalCount, Bitmap bitmap) {
        registerMediaControls();

        if (remoteClient != null) {
            RemoteControlClient.MetadataEditor metadataEditor = remoteClient.editMetadata(true);
            metadataEditor
                    .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, album)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, artist)
                    .putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, duration)
                            // this is the track number
                    .putLong(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER, trackNumber);

            // The track count is put in its own try, so an IllegalArgumentException there still
            // lets the artwork and the apply go through.
            try {
                metadataEditor.putLong(
                        MediaMetadataRetriever.METADATA_KEY_NUM_TRACKS,
                        totalCount);
            } catch (IllegalArgumentException e) {
            }

            // set the artwork for the remote control
            metadataEditor.putBitmap(
                    RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
                    bitmap);

            // apply all metadata
            metadataEditor.apply();
            // update playback position
            updatePlaybackPosition(getPlaybackPosition());
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Only status and the remote state change; locks, focus and media controls stay held so
        // resume() can carry on. The reported position comes from getPlaybackPosition(), which is
        // -1 unless a subclass overrides it.
        status = 3;
        broadcastStatus();

        // setPlaybackState with a position is only available from API 18, hence the version guard,
        // repeated at each such call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && remoteClient != null) {
            remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED,
                    getPlaybackPosition(), 1.0f);
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Resources are released before status 0 is broadcast. remoteClient is unregistered but
        // the field keeps it, so the stopped state below is still sent to that client.
        releaseWifiLock();
        releaseWakeLock();
        unregisterMediaControls();

        status = 0;
        broadcastStatus();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && remoteClient != null) {
            remoteClient.setPlaybackState(
                    RemoteControlClient.PLAYSTATE_STOPPED, 0, 1.0f);
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // Unlike stop(), this keeps locks, focus and media controls; playNext and playPrevious
        // call it between items so the following play() finds focus already held.
        status = 0;
        broadcastStatus();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && remoteClient != null) {
            remoteClient.setPlaybackState(
                    RemoteControlClient.PLAYSTATE_STOPPED, 0, 1.0f);
        }
    }

    /**
     * 发生错误时调用
     *
     * @param error 错误信息
     */
    void onError(String error) {
        // The message is not used here; each error ends in a full stop().
        stop();
    }

    /**
     * 播放下个单元 没有下个单元时根据needStop决定是否停止播放
     */
    public void playNext(boolean needStop) {
        // Order matters: reset broadcasts status 0 for the old item, the index moves, the new
        // item's info is broadcast, then play() requests focus and loads metadata. Any exception,
        // including one from the toast, is swallowed.
        try {
            if (hasNext()) {
                reset();
                moveToNext();
                notifyAudioInfo();
                play();
            } else {
                // With needStop false, reaching the end leaves the player in its current state and
                // only the toast and the no-next broadcast happen.
                if (needStop) {
                    stop();
                }
                ToastUtil.showToastRes(R.string.no_next);
                broadcastNoNext();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 播放列表指针移动到下个单元
     */
    public void moveToNext() {
        if (playList == null) {
            onError(MainApplication.getAppContext().getString(R.string.empty_playlist));
            return;
        }
        // No upper bound is checked here; playNext guards this call with hasNext().
        playList.setPlayIndex(playList.getPlayIndex() + 1);
    }

    /**
     * 播放列表指针移动到上个单元
     */
    public void moveToPrevious() {
        if (playList == null) {
            onError(MainApplication.getAppContext().getString(R.string.empty_playlist));
            return;
        }
        // No lower bound is checked here; playPrevious guards this call with hasPrevious().
        playList.setPlayIndex(playList.getPlayIndex() - 1);
    }

    /**
     * 播放上一个单元
     */
    public void playPrevious() {
        // Same sequence as playNext, but with no stop option and no try/catch around it.
        if (hasPrevious()) {
            reset();
            moveToPrevious();
            notifyAudioInfo();
            play();
        } else {
            ToastUtil.showToastRes(R.string.no_previous);
            broadcastNoPrevious();
        }
    }

    /**
     * 判断是否有下一单元
     *
     * @return 有返回true 否则返回false
     */
    public boolean hasNext() {
        PlayList playList = getPlayList();
        if (playList != null) {
            List<Audio> audioList = playList.getPlayList();
            // True when the index is before the last element: with 4 items, index 2 gives true and
            // index 3 gives false; a negative index also gives true.
            if (audioList != null && audioList.size() > 0
                    && playList.getPlayIndex() < audioList.size() - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有上一单元
     *
     * @return 有返回true 否则返回false
     */
    public boolean hasPrevious() {
        PlayList playList = getPlayList();
        if (playList != null) {
            List<Audio> audioList = playList.getPlayList();
            // Needs at least two items and an index above 0: with 4 items, index 1 gives true and
            // index 0 gives false.
            if (audioList != null && audioList.size() > 1
                    && playList.getPlayIndex() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The status goes out as an int extra; PlayerNotification reads the same key to switch its
     * play and pause buttons.
     */
    private void broadcastStatus() {
        Intent statusIntent = new Intent("action_player_status_changed_fm_ylts");
        Bundle statusBundle = new Bundle();
        statusBundle.putInt("key_player_status", status);
        statusIntent.putExtras(statusBundle);
        MainApplication.getAppContext().sendBroadcast(statusIntent);
    }

    /**
     * Empties the list's data but keeps the PlayList object and this player's reference to it.
     */
    public void clearPlayList() {
        if (playList != null) {
            playList.clearData();
        }
    }

    /**
     * Returns -1 here; pause() and the remote control's position listener report whatever an
     * override returns instead.
     */
    public int getPlaybackPosition() {
        return -1;
    }

    public int getDuration() {
        return -1;
    }

    /**
     * Receives the position a remote control asks to seek to; it does nothing in this class.
     */
    public void onPositionUpdated(int position) {
    }

    /**
     * Reports the playing state at the given position at normal speed; applyMetadata calls this
     * after each metadata commit.
     */
    public void updatePlaybackPosition(int position) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && remoteClient != null) {
            remoteClient.setPlaybackState(
                    RemoteControlClient.PLAYSTATE_PLAYING, position, 1.0f);
        }
    }

    /**
     * 更新当前播放列表 自动判定是否需要更新
     *
     * @param newPlayList 新播放列表
     * @param id          要从新播放列表中移除的单元id
     * @param isAll       为true时先清空原播放列表
     */
    public boolean updatePlayList(PlayList newPlayList, String id,
                                  boolean isAll) {
        // Returns true only when the current list was replaced or the current audio was found
        // again after a merge. Nothing happens when id is empty or the new list is null or empty.
        // An existing, non-empty list is merged only when the play type matches and either isAll
        // is set or some new item is missing from it. A non-integer id returns false with nothing
        // changed.
        boolean needUpdate = false;
        if (!TextUtils.isEmpty(id) && newPlayList != null
                && newPlayList.getPlayList() != null
                && newPlayList.getPlayList().size() != 0) {

            if (playList == null) {
                playList = newPlayList;
                needUpdate = true;
            } else if (playList.getPlayList() == null
                    || playList.getPlayList().size() == 0) {
                playList = newPlayList;
                needUpdate = true;
            } else {
                if (playList.getPlayType() == newPlayList.getPlayType()) {
                    if (!playList.getPlayList().containsAll(newPlayList.getPlayList())
                            || isAll) {
                        // An id-only DemandAudio is used as a probe, so contains and remove find
                        // an item only if Audio equality treats it as equal to this probe.
                        DemandAudio audio = new DemandAudio();
                        try {
                            audio.setId(Integer.valueOf(id));
                        } catch (NumberFormatException e) {
                            return needUpdate;
                        }
                        if (newPlayList.getPlayList().contains(audio)) {
                            newPlayList.getPlayList().remove(audio);
                        }
                        // The current audio is taken before the list is replaced.
                        Audio current = getCurrentAudio();
                        // With isAll the old items are dropped, so the list becomes the new items
                        // minus the removed id.
                        if (isAll) {
                            playList.getPlayList().clear();
                        }
                        playList.getPlayList().addAll(newPlayList.getPlayList());
                        // If the current audio is no longer in the merged list, for example
                        // because isAll cleared it and the new list lacks it, the items are still
                        // merged but the index stays unchanged and false is returned.
                        int index = playList.getPlayList().indexOf(current);
                        if (index != -1) {
                            playList.setPlayIndex(index);
                            needUpdate = true;
                        }
                    }
                }
            }
        }
        return needUpdate;
    }

    /**
     * Each call that gets focus registers the media-button receiver and builds and registers a new
     * RemoteControlClient, replacing the field. A refused focus request goes to onError, which
     * stops playback.
     */
    private void registerMediaControls() {
        if (audioManager != null) {
            if (requestAudioFocus()) {
                audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(mediaButtonReceiver);

                // Request code 0 and flags 0 mean repeated calls get back a matching existing
                // PendingIntent rather than a distinct one.
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(
                        MainApplication.getAppContext(), 0, mediaButtonIntent, 0);

                remoteClient = new RemoteControlClient(mediaPendingIntent);
                audioManager.registerRemoteControlClient(remoteClient);

                // Advertises previous, next, play, pause, play/pause and stop buttons to remote
                // controls.
                remoteClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
                        | RemoteControlClient.FLAG_KEY_MEDIA_PLAY
                        | RemoteControlClient.FLAG_KEY_MEDIA_NEXT
                        | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
                        | RemoteControlClient.FLAG_KEY_MEDIA_STOP
                        | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    remoteClient
                            .setOnGetPlaybackPositionListener(new RemoteControlClient.OnGetPlaybackPositionListener() {

                                @Override
                                public long onGetPlaybackPosition() {
                                    // The real position is reported only while playing (2) or
                                    // paused (3); any other status reports 0.
                                    return (status == 3 || status == 2) ? AbstractPlayer.this
                                            .getPlaybackPosition() : 0;
                                }
                            });
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    remoteClient
                            .setPlaybackPositionUpdateListener(new RemoteControlClient.OnPlaybackPositionUpdateListener() {

                                @Override
                                public void onPlaybackPositionUpdate(
                                        long newPosition) {
                                    // The long position is narrowed to int before it reaches
                                    // onPositionUpdated.
                                    AbstractPlayer.this.onPositionUpdated((int) newPosition);
                                }
                            });
                }
            } else {
                onError("获取音频焦点失败");
            }

        }
    }

    /**
     * Permanent music-stream focus is requested only when it is not already held, so the repeated
     * calls from play, resume and metadata updates cost nothing once it is granted. The flag is
     * cleared by unregisterMediaControls or by the focus listener.
     */
    private boolean requestAudioFocus() {
        if (!hasAudioFocus) {
            hasAudioFocus = audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return hasAudioFocus;
    }

    private void unregisterMediaControls() {
        if (audioManager != null) {
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
            audioManager.unregisterRemoteControlClient(remoteClient);
            // The flag is cleared only when abandoning is granted; otherwise it stays true and
            // later focus requests are skipped.
            if (audioManager.abandonAudioFocus(focusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasAudioFocus = false;
            }
        }
    }

    /**
     * Keeps hasAudioFocus in step with the system. A permanent loss pauses; a transient loss
     * pauses only while playing and remembers it so that the next gain resumes; any other focus
     * change is ignored.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        // Set only by a transient loss during status 2, and cleared once the following gain has
        // resumed playback.
        private boolean resumeAfterLoss;

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // resume() runs before hasAudioFocus is set back to true, so its
                    // registerMediaControls makes a fresh focus request.
                    if (resumeAfterLoss) {
                        resume();
                        resumeAfterLoss = false;
                    }
                    hasAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Pauses whatever the current status and leaves resumeAfterLoss untouched, so
                    // a permanent loss does not arm an automatic resume.
                    pause();
                    hasAudioFocus = false;
                    break;

                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    hasAudioFocus = false;
                    if (getStatus() == 2) {
                        AbstractPlayer.this.pause();
                        resumeAfterLoss = true;
                    }
                    break;
            }
        }
    };

    /**
     * Sent when playNext finds no next item; the intent carries no extras.
     */
    private void broadcastNoNext() {
        MainApplication.getAppContext().sendBroadcast(new Intent(
                "com.fennorex.fmylts.ACTION_NO_NEXT"));
    }

    private void broadcastNoPrevious() {
        MainApplication.getAppContext().sendBroadcast(new Intent(
                "com.fennorex.fmylts.ACTION_NO_PREVIOUS"));
    }
}
