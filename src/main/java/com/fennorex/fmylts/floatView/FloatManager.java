/*
 * Runs a single floating bubble that shows the audio being played and expands into a small
 * controller. init builds the views and the floating window under the tag "AUDIO_TAG", registers
 * the broadcast receivers and binds the play service. From then on every status, position and
 * audio query goes through the bound service's player. Play broadcasts refresh the cover, title,
 * play button and animation, and tapping the bubble expands it and starts a once-a-second progress
 * refresh. Pay, login and logout broadcasts reload the playlist through the presenter, and destroy
 * undoes what init set up.
 */
package com.fennorex.fmylts.floatView;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.mediaplayer.AbstractPlayer;
import com.fennorex.fmylts.mediaplayer.AudioPlayService;
import com.fennorex.fmylts.mediaplayer.AudioPlayer;
import com.fennorex.fmylts.mediaplayer.PlayList;
import com.fennorex.fmylts.mediaplayer.PlayerCommands;
import com.fennorex.fmylts.mediaplayer.SleepTimer;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.model.CardProgram;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.model.Program;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponsePlayList;
import com.fennorex.fmylts.ui.presenter.ProgramPresenter;
import com.fennorex.fmylts.ui.presenter.UserInfoPresenter;
import com.fennorex.fmylts.ui.presenter.contract.ProgramContract;
import com.fennorex.fmylts.ui.presenter.contract.UserInfoContract;
import com.fennorex.fmylts.ui.activity.PlayerActivity;
import com.fennorex.fmylts.ui.activity.ReaderActivity;
import com.fennorex.fmylts.util.BlurTransformation;
import com.fennorex.fmylts.util.Debouncer;
import com.fennorex.fmylts.util.DisplayUtils;
import com.fennorex.fmylts.util.Logger;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.PreferenceUtil;
import com.fennorex.fmylts.util.TimeUtils;
import com.fennorex.fmylts.util.UserManager;
import com.fennorex.fmylts.view.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 播放状态悬浮窗
 */
public class FloatManager implements FloatPermissionCallback, FloatDragListener, ProgramContract.ProgramView, UserInfoContract.UserInfoView {
    private static FloatManager instance;
    private ServiceConnection serviceConnection;
    private int minY;
    private int maxY;

    /**
     * The instance is built once, on first use, and later calls return the same object.
     */
    public static FloatManager getInstance() {
        if (instance == null) {
            synchronized (FloatManager.class) {
                if (instance == null) {
                    instance = new FloatManager();
                }
            }
        }
        return instance;
    }


    /**
     * The views must exist before the receivers are registered, because the receivers write to
     * them. Calling init again first destroys the old "AUDIO_TAG" window, registers receivers only
     * if none are held, and reuses the same service connection.
     */
    public void init() {
        initViews();
        registerReceivers();
        bindPlayService();
        setShown(false);
    }

    /**
     * Only records the flag; the window itself is shown or hidden by showFloatView and
     * hideFloatView.
     */
    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Created on the first expansion and kept across collapses; releaseTimer drops it.
     */
    private Debouncer progressTimer;
    private ProgramPresenter playPresenter;
    private UserInfoPresenter userPresenter;
    private Context context;

    private RelativeLayout floatLayout;
    private RoundedImageView coverImage;
    private ImageView animationView;

    private RelativeLayout controllerView;
    private RoundedImageView controllerCover;
    private ImageView playButton;
    private ImageView nextButton;
    private ImageView closeButton;
    private TextView titleView;
    private TextView durationView;
    /**
     * Picasso holds a Target only weakly, so the one loading the controller's background is kept
     * here.
     */
    private Target controllerCoverTarget;

    private AudioPlayService audioService;
    private UserInfo userInfo;
    private boolean shown = false;
    /**
     * Set by pay, login and logout broadcasts, then handed to the player with the next playlist
     * that arrives.
     */
    private boolean needRefresh = false;
    /**
     * Set by onPositionUpdate when the bubble sits within 30 dp of the left edge;
     * applyExpandedState then pins it to x = 0.
     */
    private boolean nearEdge = false;
    private boolean expanded = false;
    private Logger logger=Logger.forTag(FloatManager.class.getSimpleName());

    private FloatManager() {
        context = MainApplication.getAppContext();
    }


    private void initViews() {
        playPresenter = new ProgramPresenter(this);
        userPresenter = new UserInfoPresenter(this);
        // Inflated with no parent; the window builder below supplies the size.
        floatLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.float_view_audio_play_layout, null);

        coverImage = (RoundedImageView) floatLayout.findViewById(R.id.float_view_audio_play_bg);
        animationView = (ImageView) floatLayout.findViewById(R.id.float_view_audio_play_animation);

        controllerView = (RelativeLayout) floatLayout.findViewById(R.id.float_view_play_controller_view);
        controllerCover = (RoundedImageView) floatLayout.findViewById(R.id.float_view_play_controller_view_bg);

        playButton = (ImageView) floatLayout.findViewById(R.id.float_view_play_controller_play);
        nextButton = (ImageView) floatLayout.findViewById(R.id.float_view_play_controller_next);
        closeButton = (ImageView) floatLayout.findViewById(R.id.float_view_play_controller_close);

        titleView = (TextView) floatLayout.findViewById(R.id.float_view_play_controller_title);
        durationView = (TextView) floatLayout.findViewById(R.id.float_view_play_controller_duration);


        // Title and duration both open the player screen.
        View.OnClickListener playDetail = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openPlayer(context, null);
            }
        };

        titleView.setOnClickListener(playDetail);
        durationView.setOnClickListener(playDetail);

        floatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the bubble flips between collapsed and expanded.
                expanded = !expanded;
                applyExpandedState(expanded);
            }
        });


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than 2, 3 or 0 does nothing.
                int status = getPlayStatus();
                // 2: 播放中, 3: 已暂停, 0: 未播放
                if (status == 2) {
                    PlayerCommands.sendPause();
                } else if (status == 3) {
                    // The preference flag is written before playback resumes.
                    PreferenceUtil.getDefaultEditor()
                            .putBoolean("PLAYER_TRY_LISTEN_END_TIPS", true)
                            .apply();
                    PlayerCommands.sendTogglePlayPause();
                } else if (status == 0) {
                    // With nothing loaded, playback is started through bindAndSyncPlayback with no
                    // argument.
                    PlayerCommands.bindAndSyncPlayback(null);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });

        // Stops playback, clears the shown flag, collapses the controller (which stops the
        // progress timer) and hides the window. The window is kept, so showFloatView can show it
        // again.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerCommands.sendStop();
                setShown(false);
                applyExpandedState(false);
                hideFloatView();
            }
        });


        // Vertical bounds used by onMoveAnimEnd. minY is the status bar height, or 25 dp when that
        // is 0, plus 48 dp; for a height of 0 that is 25 + 48 = 73 dp.
        maxY = context.getResources().getDisplayMetrics().heightPixels - getNavigationBarHeight();
        minY = getStatusBarHeight() == 0 ? DisplayUtils.dpToPx(25) : getStatusBarHeight();
        minY += DisplayUtils.dpToPx(48);

        // Removes any window left under the same tag so that only one bubble exists after a second
        // init.
        FloatWindowManager.destroy("AUDIO_TAG");
        // The start x is the screen width minus 60 dp, the collapsed width, which puts the bubble
        // against the right edge. This manager receives both the permission result and the drag
        // and state events.
        FloatWindowManager.with(context)
                .setView(floatLayout)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setX((context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(60)))
                .setY(1, 0.8f)
                .setMoveType(3)
                .setMoveStyle(150, new AccelerateInterpolator())
                .setFilter(false, ReaderActivity.class, PlayerActivity.class)
                .setTag("AUDIO_TAG")
                .setPermissionListener(this)
                .setViewStateListener(this)
                .build();

    }

    /**
     * The width is 60 dp collapsed and 300 dp expanded, and x is the screen width minus that
     * width, so the right edge stays on the screen edge. Example: if 300 dp is 900 px on a 1080 px
     * screen, x is 180; with nearEdge set, x is 0.
     */
    private void applyExpandedState(boolean expanded) {
        this.expanded = expanded;
        controllerView.setVisibility(expanded ? View.VISIBLE : View.GONE);

        int widthDp = expanded ? 300 : 60;
        int targetX = context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(widthDp);

        // 靠近左边缘时停在左侧，否则贴靠右侧
        if (nearEdge) {
            targetX = 0;
        }

        // The x is held in a final copy so that the delayed Runnable can read it.
        final int finalTargetX = targetX;

        if (FloatWindowManager.get("AUDIO_TAG") != null) {
            floatLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The window is looked up again when the Runnable runs, 200 ms later.
                    FloatWindowManager
                            .get("AUDIO_TAG")
                            .updateX(finalTargetX);
                }
            }, 200);
        }

        // Progress is only refreshed while the controller is visible.
        if (expanded) {
            startProgressTimer();
        } else {
            stopProgressTimer();
        }
    }


    /**
     * Shows the bubble only while playing (status 2); any other status hides it. The shown flag is
     * set only here and cleared only by the close button and init.
     */
    public void showFloatView() {
        if (getPlayStatus() == 2) {
            if (FloatWindowManager.get("AUDIO_TAG") != null) {
                setShown(true);
                FloatWindowManager.get("AUDIO_TAG").show();
                animationView.setVisibility(View.VISIBLE);
            }
        } else {
            hideFloatView();
        }
    }

    /**
     * Hides the window and animation but leaves the shown flag unchanged.
     */
    public void hideFloatView() {
        if (FloatWindowManager.get("AUDIO_TAG") != null) {
            FloatWindowManager.get("AUDIO_TAG").hide();
            animationView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Undoes init in turn: service binding, timer, receivers, window. The singleton itself stays,
     * so init can rebuild it.
     */
    public void destroy() {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }

        releaseTimer();
        unregisterReceivers();
        if (FloatWindowManager.get("AUDIO_TAG") != null) {
            FloatWindowManager.destroy("AUDIO_TAG");
        }
    }


    /**
     * The connection is created once and reused, so unbindService in destroy matches it.
     */
    private void bindPlayService() {
        Intent intent = new Intent();
        intent.setClass(context, AudioPlayService.class);
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    FloatManager.this.onPlayServiceBound((AudioPlayService.LocalBinder) binder);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
        }
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * When the service has no playing audio, the saved playlist is reloaded; for the demand type a
     * new AudioPlayer built from it is installed in the service. Any exception here is swallowed.
     */
    void onPlayServiceBound(AudioPlayService.LocalBinder binder) {
        if (binder != null) {
            try {
                audioService = binder.getService();
                if (null != audioService) {
                    if (PlayerCommands.getPlayingAudio(audioService) == null) {
                        PlayList playList = PlayerCommands.loadPlayList();
                        if (playList != null) {
                            if (playList.getPlayType() == PlayList.PLAY_TYPE_DEMAND) {
                                AudioPlayer audioPlayer = new AudioPlayer(playList);
                                audioService.setPlayer(audioPlayer);
                            }
                            playList.getPlayAudio();
                        }
                    }
                    audioService.getPlayer();
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * The play button is refreshed even when audio is null. The same picture is loaded twice:
     * plainly into the bubble and blurred (radius 80) into the controller background.
     */
    void updateAudioInfo(final Audio audio) {
        updatePlayButton();
        if (audio != null) {
            String bigScreenPicture = audio.getBigScreenPicture();
            if (!TextUtils.isEmpty(bigScreenPicture)) {
                Picasso.with(context)
                        .load(bigScreenPicture)
                        .placeholder(R.mipmap.ic_mini_player_default_image)
                        .into(coverImage);

                // The Target is stored in controllerCoverTarget so it stays alive until the load
                // finishes.
                Picasso.with(context)
                        .load(bigScreenPicture)
                        .transform(new BlurTransformation(context, 80))
                        .into(controllerCoverTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                controllerCover.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                controllerCover.setImageResource(R.color.gray_light);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                controllerCover.setImageResource(R.color.gray_light);
                            }
                        });
            }

            String title = audio.getTitle();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    /**
     * The button is selected only while playing. The view's background must be an
     * AnimationDrawable, or the cast throws ClassCastException. Start is posted to the view, while
     * stop runs at once.
     */
    private void updatePlayButton() {
        int state = getPlayStatus();

        playButton.setSelected(state == 2);

        if (state == 2) {
            animationView.post(new Runnable() {
                @Override
                public void run() {
                    ((AnimationDrawable) animationView.getBackground()).start();
                }
            });
        } else if (state == 3) {
            ((AnimationDrawable) animationView.getBackground()).stop();
        } else {
            ((AnimationDrawable) animationView.getBackground()).stop();
        }
    }


    /**
     * The callback schedules itself again 1000 ms after each run, so progress keeps refreshing
     * about once a second until cancel. Runs without a bound service skip the update but still
     * reschedule.
     */
    private void startProgressTimer() {
        if (progressTimer == null) {
            progressTimer = new Debouncer(new Debouncer.Callback() {
                @Override
                public void onTriggered(Object token, Debouncer debouncer) {
                    if (audioService != null) {
                        updateProgress();
                    }
                    debouncer.scheduleDelayed(1000);
                }
            }, 0);
        }
        progressTimer.scheduleDelayed(1000);
    }

    /**
     * Cancels pending runs but keeps the Debouncer for the next expansion.
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * Destroys the Debouncer and drops it, so the next expansion builds a new one.
     */
    private void releaseTimer() {
        if (progressTimer != null) {
            progressTimer.destroy();
        }
        progressTimer = null;
    }

    /**
     * Only playing (2) or paused (3) updates the text. The position and duration are also written
     * back into the current Audio, and are shown as "position/duration".
     */
    private void updateProgress() {
        int state = getPlayStatus();
        if (state == 2 || state == 3) {
            int listenProgress = getPosition();
            int duration = getDuration();

            Audio audio = getCurrentAudio();
            if (audio != null) {
                audio.setListenPosition(listenProgress);
                audio.setDuration(duration);
            }

            String progress = TimeUtils.formatDuration(listenProgress);
            String durationString = TimeUtils.formatDuration(duration);

            durationView.setText(String.format(Locale.getDefault(), "%s/%s", progress, durationString));
        }
    }

    /**
     * With no service or no player this returns 0, the same value as "not playing".
     */
    private int getPlayStatus() {
        AbstractPlayer player = getPlayer();
        return player != null ? player.getStatus() : 0;
    }

    private AbstractPlayer getPlayer() {
        return audioService != null ? audioService.getPlayer() : null;
    }

    private PlayList getCurrentPlayList() {
        AbstractPlayer player = getPlayer();
        return player != null ? player.getPlayList() : null;
    }

    private Audio getCurrentAudio() {
        PlayList playList = getCurrentPlayList();
        return playList != null ? playList.getPlayAudio() : null;
    }

    private int getDuration() {
        AbstractPlayer player = getPlayer();
        return player != null ? player.getDuration() : 0;
    }

    private int getPosition() {
        AbstractPlayer player = getPlayer();
        return player != null ? player.getPlaybackPosition() : 0;
    }


    private void playNext() {
        AbstractPlayer player = audioService.getPlayer();
        // Next is only sent when the player reports a following item.
        if (player != null && player.hasNext()) {
            PlayerCommands.sendNext();
        }
    }


    @Override
    public void showRecommendList(ArrayList<CardProgram> cardProgramList) {

    }

    @Override
    public void showPlayList(ResponsePlayList responsePlayList, String lastAudioId) {
        // Skips empty lists and a single-item list whose id equals lastAudioId, which must be
        // non-null. needRefresh is passed once, then cleared, but only when a player exists.
        if (responsePlayList != null) {
            ArrayList<DemandAudio> list = responsePlayList.getResourceList();
            if (list != null && list.size() != 0
                    && !(list.size() == 1 && lastAudioId.equals(String.valueOf(list.get(0).getId())))) {
                ArrayList<Audio> audioList = new ArrayList<>();
                audioList.addAll(list);
                // The demand items are copied into an Audio list and wrapped in a demand playlist
                // starting at index 0.
                PlayList playList = new PlayList(PlayList.PLAY_TYPE_DEMAND, audioList, 0);
                AbstractPlayer player = getPlayer();
                if (player != null) {
                    player.updatePlayList(playList, lastAudioId, needRefresh);
                    if (needRefresh) {
                        needRefresh = false;
                    }
                }
            }
        }
    }

    @Override
    public void showResourceDetails(QResponse<DemandAudio> response) {

    }

    @Override
    public void showProgramDetail(Program program) {

    }

    /**
     * The balance is merged only when both the new and the held user info exist. The playlist for
     * the current program is then reloaded from page "0", asking for as many items as the current
     * list holds; any exception is swallowed.
     */
    @Override
    public void showRefreshUserInfo(UserInfo userInfo) {
        if (userInfo != null && this.userInfo != null) {
            this.userInfo.updateBalance(userInfo);
        }
        try {
            if (getPlayer() != null && getCurrentAudio() != null) {
                int size = getPlayer().getPlayList().getPlayList().size();
                playPresenter.loadPlayList(String.valueOf(0), String.valueOf(getCurrentAudio().getProgramId()), size);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onGetStart() {

    }

    @Override
    public void onFailure(String msg) {

    }

    /**
     * Granting sets both the can-show and the remind flags to true.
     */
    @Override
    public void onPermissionGranted() {
        //用户允许开启，修改可开启标识为true，并清除暂不开启标识
        PreferenceUtil.getDefaultEditor().putBoolean("IS_CAN_SHOW_FLOAT_VIEW_KEY", true).putBoolean("IS_REMIND_FLOAT_VIEW_OPEN_KEY", true).apply();
    }

    /**
     * Denying only clears the can-show flag; the remind flag is left as it was.
     */
    @Override
    public void onPermissionDenied() {
        //用户不设置，修改为不可开启
        PreferenceUtil.getDefaultEditor().putBoolean("IS_CAN_SHOW_FLOAT_VIEW_KEY", false).apply();
    }

    private int currentY;

    @Override
    public void onPositionUpdate(int x, int y) {
        // 30 dp from the left counts as near the edge; the y is kept for onMoveAnimEnd.
        nearEdge = x < DisplayUtils.dpToPx(30);

        currentY = y;
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onMoveAnimStart() {

    }

    @Override
    public void onMoveAnimEnd() {
        logger.debug("lastY:" + currentY + "y:" + maxY + "x:" + minY);
        // A y outside minY..maxY is pulled to the nearer bound, then moved up by 60 dp. Example:
        // with maxY 2000 and y 2100, the window moves to 2000 px minus 60 dp. currentY is then set
        // to 0.
        if (currentY > maxY || currentY < minY) {
            // 超出可用区域时拉回到边界内
            currentY = currentY > maxY ? maxY : minY;
            currentY = currentY - DisplayUtils.dpToPx(60);
            FloatWindowManager.get("AUDIO_TAG").updateY(currentY);
            currentY = 0;
        }

    }

    @Override
    public void onBackToDesktop() {

    }

    private PlayStatusReceiver playStatusReceiver;
    private UserInfoReceiver userInfoReceiver;

    /**
     * A status change redraws from the service's current audio. An audio-info broadcast draws the
     * Audio carried in "key_audio", after a sleep time of -1 is replaced with -2. Other actions do
     * nothing.
     */
    public class PlayStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("action_player_status_changed_fm_ylts".equals(intent
                        .getAction())) {
                    intent.getExtras().getInt("key_player_status");
                    updateAudioInfo(getCurrentAudio());
                } else if ("action_player_audio_info_fm_ylts".equals(intent
                        .getAction())) {
                    try {
                        long sleepTime = SleepTimer.getInstance().getSleepTime();
                        if (sleepTime == -1) {
                            SleepTimer.getInstance().setSleepTime(-2);
                        }

                        Audio audio = (Audio) intent.getExtras().getParcelable("key_audio");
                        // A missing extras bundle or a wrong parcel type throws inside the try and
                        // is ignored.
                        updateAudioInfo(audio);
                    } catch (Exception e) {
                    }
                }
                else if ("com.download.checkMemorysize".equals(intent.getAction())) {
                }

            }

        }
    }



    /**
     * Each receiver is registered only when none is held, so repeated calls do not register twice.
     */
    private void registerReceivers() {
        if (playStatusReceiver == null) {
            playStatusReceiver = new PlayStatusReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_player_status_changed_fm_ylts");
            filter.addAction("action_player_audio_info_fm_ylts");
            context.registerReceiver(playStatusReceiver, filter);
        }

        if (userInfoReceiver == null) {
            userInfoReceiver = new UserInfoReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("RECHARGE_SUCCESS");
            filter.addAction("ACTION_UPDATE_FINISH");
            filter.addAction("com.player.update");
            filter.addAction("PROGRAM_PAY_SUCCESS");
            filter.addAction("PROGRAM_PAY_FAILURE");
            filter.addAction("ACTION_LOGIN_SUCCESS");
            filter.addAction("ACTION_LOGOUT_SUCCESS");
            context.registerReceiver(userInfoReceiver, filter);
        }
    }

    /**
     * The fields are cleared so that a later registerReceivers builds and registers new receivers.
     */
    private void unregisterReceivers() {
        if (playStatusReceiver != null) {
            context.unregisterReceiver(playStatusReceiver);
        }
        playStatusReceiver = null;

        if (userInfoReceiver != null) {
            context.unregisterReceiver(userInfoReceiver);
        }
        userInfoReceiver = null;
    }

    /**
     * Pay success and logout reload the playlist at once. Login loads the user info, and its
     * result in showRefreshUserInfo triggers the reload. All three set needRefresh first so that
     * the reload passes it on; the other actions do nothing.
     */
    private class UserInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_UPDATE_FINISH") ||
                    action.equals("com.player.update")) {

            } else if (action.equals("PROGRAM_PAY_SUCCESS")) {
                needRefresh = true;
                try {
                    if (getPlayer() != null && getCurrentAudio() != null) {
                        int size = getPlayer().getPlayList().getPlayList().size();
                        playPresenter.loadPlayList(String.valueOf(0), String.valueOf(getCurrentAudio().getProgramId()), size);
                    }
                } catch (Exception e) {
                }
            } else if (action.equals("RECHARGE_SUCCESS")) {

            } else if (action.equals("ACTION_LOGIN_SUCCESS")) {
                needRefresh = true;
                userInfo = UserManager.getCurrentUser();
                if (userInfo != null) {
                    userPresenter.loadUserInfo(userInfo.getUserId());
                }
            } else if (action.equals("ACTION_LOGOUT_SUCCESS")) {
                needRefresh = true;
                userInfo = null;
                try {
                    if (getPlayer() != null && getCurrentAudio() != null) {
                        int size = getPlayer().getPlayList().getPlayList().size();
                        playPresenter.loadPlayList(String.valueOf(0), String.valueOf(getCurrentAudio().getProgramId()), size);
                    }
                } catch (Exception e) {
                }
            } else if (action.equals("PROGRAM_PAY_FAILURE")) {

            }

        }
    }

    /**
     * Reads the platform's "navigation_bar_height" dimension, in pixels.
     */
    private int getNavigationBarHeight() {
        Resources resources = MainApplication.getAppContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Reads the platform's "status_bar_height" dimension, in pixels.
     */
    private int getStatusBarHeight() {
        Resources resources = MainApplication.getAppContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }


}
