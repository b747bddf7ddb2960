/*
 * Runs audio playback as a background service that takes play commands as intents, holds one
 * AbstractPlayer at a time and gives bound clients the service itself through LocalBinder. A play
 * command either reuses the current player or replaces it with a new AudioPlayer. startPlayback
 * then shows the player notification and puts the service in the foreground. Receivers registered
 * in onCreate pause playback on headset unplug or when audio becomes noisy, and onDestroy
 * unregisters them, stops playback, saves the playlist cache and drops the player. As a
 * ProgramContract view, the service lets command 108 fetch a demand playlist through
 * ProgramPresenter, and showPlayList hands the result to the current player.
 */
package com.fennorex.fmylts.mediaplayer;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.fennorex.fmylts.analytics.AnalyticsHelper;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.model.CardProgram;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.model.Program;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponsePlayList;
import com.fennorex.fmylts.ui.presenter.ProgramPresenter;
import com.fennorex.fmylts.ui.presenter.contract.ProgramContract;

import java.util.ArrayList;

/**
 * 音频播放后台服务
 *
 */
public class AudioPlayService extends Service implements ProgramContract.ProgramView {

    private PlayEventReceiver playEventReceiver;
    private ScreenOffReceiver screenOffReceiver;
    private final IBinder binder = new LocalBinder();
    private AbstractPlayer player;
    private ProgramPresenter presenter;

    public AbstractPlayer getPlayer() {
        return player;
    }

    /**
     * Clears the previous player's playlist before replacing the reference; unlike releasePlayer
     * it does not call stop or save the playlist cache.
     */
    public void setPlayer(AbstractPlayer player) {
        if (this.player != null) {
            this.player.clearPlayList();
            this.player = null;
        }
        this.player = player;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy; unregisterReceivers null-checks and nulls
        // each field so it runs at most once per registration.
        registerReceivers();
        presenter = new ProgramPresenter(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        // Order matters: stopPlayback records the listen position and removes the notification
        // while the player still exists, then releasePlayer saves the cache and drops it;
        // reversed, stopPlayback would find a null player and do nothing.
        stopPlayback();
        releasePlayer();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // The cache is written before clearPlayList, so it comes from the list as it stands.
            savePlayListCache();

            player.clearPlayList();
            player = null;
        }
    }

    private void savePlayListCache() {
        if (player != null) {
            PlayList playList = player.getPlayList();
            PlayerCommands.savePlayList(playList);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // At these trim levels only the playlist cache is written and the player keeps running;
        // any other level does nothing.
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                savePlayListCache();
                break;
            default:
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {

            String action = intent.getAction();

            // MediaButtonReceiver hands media keys on as MEDIA_BUTTON: each key-down runs as its
            // command.
            if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                // A media key becomes the same numeric command as an explicit intent and re-enters
                // onStartCommand with the intent built for it, so both paths share one switch.
                int command = mediaButtonCommand((KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT));
                if (command != 0) {
                    onStartCommand(PlayerCommands.createCommandIntent(command), flags, startId);
                }
            } else if ("action_play_command".equals(action)) {

                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return START_STICKY;
                }

                int command = bundle.getInt("key_play_command");

                // Codes: 101 play, 102 pause, 103 toggle, 104 stop, 105 next, 106 previous, 107
                // seek, 108 fetch playlist, 111 leave foreground; any other value is ignored.
                switch (command) {
                    case 101:
                        // With no playlist extra, 101 resumes the existing player: status 0 starts
                        // playback, status 3 goes through togglePlayPause (which resumes on 3),
                        // and other statuses do nothing. With a playlist, a list that differs by
                        // equals (any of its audios, index or type) stops the current player and
                        // replaces it. An equal live list only restarts at status 0, and an equal
                        // demand list does nothing. Example: the same audios with index 2 instead
                        // of 1 are unequal, so playback restarts.
                        PlayList playList =
                                bundle.getParcelable("key_play_fmplayer");
                        if (playList == null) {
                            if (player != null) {
                                int status = player.getStatus();
                                if (status == 0) {
                                    startPlayback();
                                } else if (status == 3) {
                                    togglePlayPause();
                                }
                            }
                        } else {
                            if (player == null) play(playList);
                            else {
                                if (!playList.equals(
                                        player.getPlayList())) {
                                    stopPlayback();
                                    play(playList);
                                } else if (playList.getPlayType() == PlayList.PLAY_TYPE_LIVE) {
                                    if (player.getStatus() == 0) {
                                        startPlayback();
                                    }
                                }
                            }
                        }
                        break;
                    case 102:
                        pauseIfPlaying();
                        break;
                    case 103:
                        togglePlayPause();
                        break;
                    case 104:
                        stopPlayback();
                        break;
                    case 105:
                        skipToNext();
                        break;
                    case 106:
                        skipToPrevious();
                        break;
                    case 107:
                        // The position comes from the intent's extras and defaults to 0 when
                        // absent.
                        seekTo(intent.getIntExtra("key_seek_position", 0));
                        break;
                    case 108:
                        requestPlayList(
                                bundle.getString("rid"),
                                bundle.getString("pid")
                        );
                        break;

                    // stopForeground(true) drops foreground state and removes the notification but
                    // leaves the player and its playback untouched.
                    case 111:
                        stopForeground(true);
                        break;
                    default:
                        break;
                }

            }
        }

        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent, which is why the null check above exists.
        return START_STICKY;
    }

    /**
     * The command for a media key's key-down event, or 0 for any other event.
     */
    private static int mediaButtonCommand(KeyEvent event) {
        // Only key-down events map to a command, so one press acts once and not twice for its down
        // and up events. Example: KEYCODE_MEDIA_PLAY gives 101, which without a playlist extra
        // resumes the current player.
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return 0;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                return 103;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                return 102;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                return 101;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                return 105;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                return 106;
            default:
                return 0;
        }
    }

    private void requestPlayList(String rid, String pid) {
        presenter.loadPlayList(rid, pid, 20);
    }

    /**
     * Any current player only has its playlist cleared here, without stop, so callers that need
     * the old playback halted call stopPlayback first, as the 101 branch does.
     */
    public void play(PlayList playList) {
        if (player != null) {
            player.clearPlayList();
            player = null;
        }
        if (playList.getPlayType() == PlayList.PLAY_TYPE_DEMAND) {
            player = new AudioPlayer(playList);
            startPlayback();
        } else {
            player = new AudioPlayer(playList);
            startPlayback();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // super.onTaskRemoved is called only on API 14 and later; stopSelf then asks the service
        // to stop when the app's task is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            super.onTaskRemoved(rootIntent);
        }
        stopSelf();
    }

    @Override
    public void showRecommendList(ArrayList<CardProgram> cardProgramArrayList) {

    }

    @Override
    public void showPlayList(ResponsePlayList playList, String lastAudioId) {
        // lastAudioId is compared with the current audio's id. On a match that audio is put first,
        // so the new list, built at index 0, still points at it. The response is dropped unless the
        // player already has a playlist.
        if (playList != null) {

            ArrayList<DemandAudio> audioList = playList.getResourceList();

            if (audioList != null && audioList.size() != 0) {

                // A fetched playlist is used only when the player already has a playlist;
                // otherwise the response is ignored.
                if (getPlayer() != null && getPlayer().getPlayList() != null) {

                    Audio audio = getPlayer().getPlayList().getPlayAudio();

                    // Example: with lastAudioId "57" and a current DemandAudio of id 57, that
                    // audio is inserted at index 0 ahead of the fetched items, and the new list
                    // starts at index 0 on it.
                    if (audio != null && lastAudioId.equals(String.valueOf(audio.getId()))) {
                        if (audio instanceof DemandAudio) {
                            audioList.add(0, (DemandAudio) audio);
                        }
                    }

                    ArrayList<Audio> audios = new ArrayList<>();
                    audios.addAll(audioList);
                    PlayList list = new PlayList(
                            PlayList.PLAY_TYPE_DEMAND,
                            audios,
                            0
                    );
                    if (player != null) {
                        player.setPlayList(list);
                    }
                }
            }

        }
    }

    @Override
    public void showResourceDetails(QResponse<DemandAudio> audioQResponse) {

    }

    @Override
    public void showProgramDetail(Program program) {

    }

    @Override
    public void onGetStart() {

    }

    @Override
    public void onFailure(String msg) {

    }

    /**
     * 监听耳机拔出广播事件
     */
    public class PlayEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // PlayEventReceiver pauses through pauseIfPlaying, so a player that is not at status 2
            // is left as it is.
            if (intent == null) return;
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {

                if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                    if (intent.hasExtra("state")) {
                        // A headset-plug broadcast with state 0 reports the headset removed; a
                        // plug-in event (non-zero state) is ignored.
                        if (intent.getIntExtra("state", 0) == 0) {
                            // 当前拔出耳机
                            AnalyticsHelper.onEventWithLabel("Play_error", "耳机拔掉自动暂停");
                            pauseIfPlaying();
                        }
                    }
                } else if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                    AnalyticsHelper.onEventWithLabel("Play_error", "系统认为我们是噪音自动暂停");
                    pauseIfPlaying();
                }
            }
        }
    }

    public class LocalBinder extends Binder {
        public AudioPlayService getService() {
            return AudioPlayService.this;
        }
    }

    private void registerReceivers() {
        //注册监听耳机拔出广播事件
        playEventReceiver = new PlayEventReceiver();
        IntentFilter audioNoisyIntentFilter = new IntentFilter();
        audioNoisyIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        audioNoisyIntentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(playEventReceiver, audioNoisyIntentFilter);

        screenOffReceiver = new ScreenOffReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenOffReceiver, filter);
    }

    private void unregisterReceivers() {
        if (playEventReceiver != null) {
            unregisterReceiver(playEventReceiver);
            playEventReceiver = null;
        }
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }

    /**
     * notifyAudioInfo comes first because AudioPlayer creates and wires its MediaPlayer there, and
     * play then needs it. The notification is shown only when there is a current audio, and it
     * carries the status as it is after play. Any exception is printed and passed to the player's
     * onError.
     */
    public void startPlayback() {

        try {
            if (player != null) {
                PlayList playList = player.getPlayList();
                player.notifyAudioInfo();
                player.play();
                if (playList != null) {
                    Audio audio = playList.getPlayAudio();
                    if (audio != null) {
                        showNotification(
                                audio.getNotificationBigImage(),
                                audio.getNotificationSmallImage(),
                                audio.getFirstTitle(),
                                audio.getSecondTitle(),
                                playList.getPlayType(),
                                player.getStatus(),
                                audio.getId()
                        );
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            player.onError(e.getMessage());
        }

    }

    private void showNotification(String notificationBigImage, String notificationSmallImage, String firstTitle, String secondTitle, int playType, int status, int id) {
        PlayerNotification.getInstance(this).show(
                this, notificationBigImage, notificationSmallImage,
                firstTitle, secondTitle, playType, status, id);
        // Every call reposts the notification under the same id, so repeated starts update the one
        // foreground notification and do not add new ones.
        startForeground(1331, PlayerNotification.getInstance(this).getNotification());
    }

    private void skipToNext() {
        if (player != null) player.playNext(false);
    }

    public void stopPlayback() {
        // The notification is removed only when a player exists; with no player this does nothing.
        if (player != null) {
            player.stop();
            removeNotification();
        }
    }

    private void removeNotification() {
        PlayerNotification.getInstance(getApplicationContext()).destroy();
        stopForeground(true);
    }

    public void togglePlayPause() {
        if (player != null) {
            // Status 2 pauses and status 3 resumes; any other status, such as 0 or 1, is ignored.
            if (player.getStatus() == 2) {
                player.pause();
            } else if (player.getStatus() == 3) {
                player.resume();
            }
        }
    }

    private void pauseIfPlaying() {
        if (player != null && player.getStatus() == 2) {
            player.pause();
        }
    }

    private void skipToPrevious() {
        if (player != null) player.playPrevious();
    }

    public void seekTo(int position) {
        // Seeking goes through the player's onPositionUpdated, which in AudioPlayer stores the
        // position and seeks its MediaPlayer.
        if (player != null) player.onPositionUpdated(position);
    }


}
