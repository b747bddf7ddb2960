/*
 * Plays one entry of a PlayList at a time through an Android MediaPlayer that streams from the
 * audio's URL. notifyAudioInfo must run before play to create and wire a fresh MediaPlayer. play
 * sets the data source and prepares asynchronously, and onPrepared then restores the saved listen
 * position and starts playback through resume. pause, stop, reset and completion write the listen
 * position to history. A 30-second main-thread timeout plays a bundled failure sound if the status
 * is still 1, and a one-second timer counts elapsed seconds while the status is 2.
 */
package com.fennorex.fmylts.mediaplayer;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.analytics.AnalyticsHelper;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.db.ListenHistoryStore;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.NetworkUtils;
import com.fennorex.fmylts.util.PreferenceUtil;
import com.fennorex.fmylts.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 音频播放器实现类
 */
public class AudioPlayer extends AbstractPlayer implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer;
    private boolean playStarted;
    private Timer progressTimer;
    private TimerTask progressTask;

    public AudioPlayer(PlayList playList) {
        super(playList);
    }

    @Override
    public void notifyAudioInfo() {
        // Each call creates and wires a new MediaPlayer; stop and reset release the current one
        // and null it, so play after either of them needs this call first.
        playFailed = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
        super.notifyAudioInfo();
    }

    // 提供URL播放音频，异步缓冲,通知播放
    @Override
    public void play() {

        // mediaPlayer is null until notifyAudioInfo runs and again after stop or reset, so play
        // reports an error in that case.
        if (mediaPlayer == null) onError(MainApplication.getAppContext().getString(
                R.string.mediaplayer_not_init));
        else {

            NetworkUtils.NetworkState networkState =
                    NetworkUtils.getNetworkState();
            // With no connection, only a toast is shown; playback is still attempted.
            if (networkState == NetworkUtils.NetworkState.NO_CONNECTION) {
                ToastUtil.showToastRes(R.string.no_connection_error);
            }
            Audio audio = getCurrentAudio();
            if (audio != null) {

                // A sleep time of -1 would make onCompletion exit the app, so starting a new audio
                // switches it to -2 and that check no longer matches.
                if (SleepTimer.getInstance().getSleepTime() == -1L) {
                    SleepTimer.getInstance().setSleepTime(-2L);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("Ms_playSound_line", "在线");
                map.put("Ms_playSound_name", audio.getProgramName());
                String isFreeString = audio.getIsFree();
                String isBuyString = audio.getIsBuy();
                String mStatusString = "";
                // The analytics status label is "free" when isFree is "1", otherwise "bought" when
                // isBuy is "1", otherwise "not bought".
                if ("1".equals(isFreeString)) {
                    mStatusString = "免费";
                } else if ("1".equals(isBuyString)) {
                    mStatusString = "已购买";
                } else {
                    mStatusString = "未购买";
                }
                map.put("Ms_playSound_Status", mStatusString);
                AnalyticsHelper.onEventWithParams("Ms_playSound", map);
                playStarted = false;
                String playUrl = audio.getPlayUrl();

                if (TextUtils.isEmpty(playUrl)) {
                    onError(audio.getTitle() + "播放地址为空");
                } else {
                    // prepareAsync returns at once, and onPrepared later starts playback through
                    // resume. startBufferingTimeout arms a 30-second timeout that resume cancels.
                    try {
                        // setDataSource needs a MediaPlayer in its idle state; on one that is not,
                        // it throws IllegalStateException, which is caught below and reported
                        // through onError.
                        mediaPlayer.setDataSource(playUrl);
                        mediaPlayer.prepareAsync();

                        super.play();
                        startBufferingTimeout();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        onError(e.getMessage());
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        onError(e.getMessage());
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        onError(e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        onError(e.getMessage());
                    }

                }
            }
        }
    }

    /**
     * Counted by the progress timer and reset to 0 by startProgressTimer, stop and reset.
     */
    private int elapsedSeconds = 0;

    // 恢复播放
    @Override
    public void resume() {
        // Cancelling first means both the start from onPrepared and a user resume disarm the
        // buffering timeout.
        cancelBufferingTimeout();
        if (mediaPlayer == null) {
            onError(MainApplication.getAppContext().getString(R.string.mediaplayer_not_init));
        } else {
            super.resume();
            try {
                mediaPlayer.start();
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * The same value goes into both duration setters, then the audio is added to listen history.
     */
    private void recordListen(Audio audio, int playPosition, int duration) {

        audio.setListenPosition(playPosition);

        audio.setDuration(duration);
        audio.setMillisDuration(duration);

        audio.addToListenHistory();
    }

    /**
     * Seeks only to a saved position above 0 and at most 95% of the duration. Example: with a
     * 600000 ms duration, a saved 580000 exceeds 570000, so playback starts from the beginning,
     * though that 580000 is still recorded. The resume toast shows unless the saved audio has
     * isFree "2" without isBuy "1". Any exception is caught and ignored, so onPrepared still goes
     * on to resume.
     */
    private void restoreListenPosition(Audio audio) {
        try {
            DemandAudio historyDemandAudio = ListenHistoryStore.findListenHistoryAudio(
                    audio.getId());
            if (historyDemandAudio != null) {
                int position = historyDemandAudio.getListenPosition();
                if (position > 0) {
                    if (position <= getDuration() * 0.95)
                        onPositionUpdated(position);
                }
                recordListen(audio, position, getDuration());
                if (!"2".equals(historyDemandAudio.getIsFree()) ||
                        "1".equals(historyDemandAudio.getIsBuy())) {
                    ToastUtil.showToastRes(R.string.listen_from_history);
                }
            } else recordListen(audio, 0, getDuration());
        } catch (Exception e) {
        }
    }

    // 暂停播放
    @Override
    public void pause() {
        // Acts only at status 2, and saves the position to listen history once the MediaPlayer is
        // paused.
        if (getStatus() == 2) {
            if (mediaPlayer == null) {
                onError(MainApplication.getAppContext().getString(R.string.mediaplayer_not_init));
            } else {
                super.pause();
                mediaPlayer.pause();
                if (getCurrentAudio() != null) {
                    getCurrentAudio().setListenPosition(getPlaybackPosition());
                    getCurrentAudio().addToListenHistory();
                }
            }
        }
    }

    // 停止播放
    @Override
    public void stop() {
        // The position is read before release because getPlaybackPosition reads it from
        // mediaPlayer; afterwards it falls back to the superclass value. The released player is
        // nulled, so a later play needs notifyAudioInfo again.
        cancelBufferingTimeout();
        if (mediaPlayer == null) return;
        Audio audio = getCurrentAudio();
        if (audio != null) {
            audio.getMillisDuration();
            int position = getPlaybackPosition();
            audio.setListenPosition(position);

            audio.addToListenHistory();
        }
        if (mediaPlayer.isPlaying()) mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        stopProgressTimer();
        playFailed = false;
        resetElapsedSeconds();
        super.stop();
    }

    @Override
    public void reset() {
        // Same teardown as stop, ending in super.reset instead of super.stop.
        if (mediaPlayer == null) return;
        Audio audio = getCurrentAudio();
        if (audio != null) {
            audio.getMillisDuration();
            int position = getPlaybackPosition();
            audio.setListenPosition(position);

            audio.addToListenHistory();
        }
        if (mediaPlayer.isPlaying()) mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
        stopProgressTimer();
        playFailed = false;
        resetElapsedSeconds();
        super.reset();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        // The timer starts and the saved position is sought before resume calls start, so playback
        // begins at the restored spot.
        startProgressTimer();
        Audio audio = getCurrentAudio();
        if (audio != null) restoreListenPosition(audio);
        resume();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        AnalyticsHelper.onEventWithLabel(
                "Play_error",
                "what = " + what + " extra = " + extra);
        // Returning true marks the error handled; per MediaPlayer's contract this keeps
        // onCompletion from also being called for it.
        this.playFailed = true;
        onError(MainApplication.getAppContext().getString(R.string.media_player_error,
                String.valueOf(what), String.valueOf(extra)));

        // For an unknown error with an I/O extra, the toast tells a missing connection apart from
        // other cases.
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == MediaPlayer.MEDIA_ERROR_IO) {
            if (NetworkUtils.getNetworkState() == NetworkUtils.NetworkState.NO_CONNECTION) {
                ToastUtil.showToastRes(R.string.no_connection_error);
            } else {
                ToastUtil.showToastRes(R.string.url_waited);
            }
        }

        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // There are three paths. With a callback set, playback stops and the callback is told.
        // With a sleep time of -1, the app exits without calling stop. Otherwise playback stops
        // and advances: when BaseActivity.isPlayToast holds for the next audio's id, a
        // PlayerHolder event is posted; if not, playNext(true) runs; at the last entry a "no next"
        // toast is shown.
        if (callback != null) {
            stop();
            callback.onChange();
        } else if (-1L == SleepTimer
                .getInstance().getSleepTime()) {
            Navigator.exitApp();
        } else {
            stop();
            if (hasNext()) {
                if (BaseActivity.isPlayToast(
                        getPlayList().getNextAudio().getId())) {
                    EventBus.getDefault().post(new PlayerHolder(this));
                } else playNext(true);
            } else {
                ToastUtil.showToastRes(R.string.no_next);
            }
        }
    }

    @Override
    public int getPlaybackPosition() {
        if (mediaPlayer != null) {
            updatePlaybackPosition(mediaPlayer.getCurrentPosition());
            // The MediaPlayer position is in milliseconds, so this fires from 120 s on. Example:
            // 125000 / 1000 = 125, which is at least 120. A DemandAudio with isFree "2" and isBuy
            // other than "1" then gets a pause command on every call past that point, including
            // the call inside stop. The tip toast appears only while the preference flag is true,
            // and showing it clears the flag.
            if (mediaPlayer.getCurrentPosition() / 1000 >= 120) {
                try {
                    Audio audio = getCurrentAudio();
                    boolean PLAYER_TRY_LISTEN_END_TIPS = PreferenceUtil.getPrefs().getBoolean("PLAYER_TRY_LISTEN_END_TIPS", false);
                    if (audio instanceof DemandAudio) {
                        if ("2".equals(audio.getIsFree()) && !"1".equals(audio.getIsBuy())) {
                            if (PLAYER_TRY_LISTEN_END_TIPS) {
                                ToastUtil.showToast("购买后才能收听");
                                PreferenceUtil.getDefaultEditor().putBoolean("PLAYER_TRY_LISTEN_END_TIPS", false).apply();
                            }
                            PlayerCommands.sendPause();
                        }
                    }
                } catch (Exception e) {
                }
            }
            return mediaPlayer.getCurrentPosition();
        }
        return super.getPlaybackPosition();
    }

    @Override
    public int getDuration() {
        // In milliseconds from the MediaPlayer when one exists, else from the superclass.
        return mediaPlayer != null ? mediaPlayer.getDuration()
                : super.getDuration();
    }

    @Override
    public void onPositionUpdated(int position) {
        // The stored position is updated even when no MediaPlayer exists to seek.
        updatePlaybackPosition(position);
        if (mediaPlayer != null) mediaPlayer.seekTo(position);

    }

    /**
     * Any earlier timer is cancelled first, so only one ticks. It first fires after 1 s and then
     * every second, and counts only while the status is 2.
     */
    private void startProgressTimer() {
        resetElapsedSeconds();
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (getStatus() == 2) {
                    elapsedSeconds++;
                }
            }
        };
        progressTimer.schedule(progressTask, 1000, 1000);
    }

    private void resetElapsedSeconds() {
        elapsedSeconds = 0;
    }

    private void stopProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (progressTimer != null) {
            // purge drops cancelled tasks from the queue before cancel ends the timer thread.
            progressTimer.purge();
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false leaves every info event unhandled.
        return false;
    }

    // 缓冲超时后报错并播放本地提示音
    private Runnable timeoutRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs on the main thread 30 s after play unless resume or stop cancels it first. Only
            // at status 1 does it mark the play failed, report "Time Out" and play the bundled
            // asset with a synchronous prepare in a new MediaPlayer stored in the field.
            if (1 == getStatus()) {
                playFailed = true;
                onError("Time Out");

                try {
                    AssetFileDescriptor fileDescriptor = MainApplication.getAppContext()
                            .getAssets().openFd("playfail.aac");
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                            fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    fileDescriptor.close();
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (Exception e) {

                }

            }
            cancelBufferingTimeout();
        }
    };
    /**
     * Bound to the main looper, so timeoutRunnable always runs on the main thread whichever thread
     * armed it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void cancelBufferingTimeout() {
        // Passing null removes every callback and message on mainHandler, which here only ever
        // holds timeoutRunnable.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void startBufferingTimeout() {
        cancelBufferingTimeout();
        mainHandler.postDelayed(timeoutRunnable, 30 * 1000);
    }
}
