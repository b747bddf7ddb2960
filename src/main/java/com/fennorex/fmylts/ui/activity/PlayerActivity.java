/*
 * Runs the now-playing screen: it binds AudioPlayService, reads the current player, play list and
 * audio through getters, and feeds a header view with audio info, play and pay state, and progress
 * polled each second while resumed. Header actions become PlayerCommands calls, and the two
 * presenters load program details, recommendations, play list pages and user info and answer
 * through the show* callbacks. Receivers react to play status, account, payment and network
 * changes. mPlayService is null until the service connects, so the getters answer null or 0 before
 * then, and AppFlags.enabled is cleared by whichever of onServiceConnected, onNewIntent or
 * updateAudioInfo reads it first.
 */
package com.fennorex.fmylts.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.analytics.AnalyticsHelper;
import com.fennorex.fmylts.api.WebUrls;
import com.fennorex.fmylts.base.AppFlags;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.floatView.FloatManager;
import com.fennorex.fmylts.mediaplayer.AbstractPlayer;
import com.fennorex.fmylts.mediaplayer.AudioPlayService;
import com.fennorex.fmylts.mediaplayer.AudioPlayer;
import com.fennorex.fmylts.mediaplayer.PlayList;
import com.fennorex.fmylts.mediaplayer.PlayerCommands;
import com.fennorex.fmylts.mediaplayer.PlayerFlags;
import com.fennorex.fmylts.mediaplayer.SleepTimer;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.model.CardProgram;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.model.Program;
import com.fennorex.fmylts.model.UserInfo;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponsePlayList;
import com.fennorex.fmylts.share.ShareModel;
import com.fennorex.fmylts.ui.fragment.PlayListFragment;
import com.fennorex.fmylts.ui.presenter.ProgramPresenter;
import com.fennorex.fmylts.ui.presenter.UserInfoPresenter;
import com.fennorex.fmylts.ui.presenter.contract.ProgramContract;
import com.fennorex.fmylts.ui.presenter.contract.UserInfoContract;
import com.fennorex.fmylts.util.Debouncer;
import com.fennorex.fmylts.util.JsonUtil;
import com.fennorex.fmylts.util.Navigator;
import com.fennorex.fmylts.util.PreferenceUtil;
import com.fennorex.fmylts.util.UserManager;
import com.fennorex.fmylts.view.LoadMoreListView;
import com.fennorex.fmylts.view.PlayerHeaderView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the view for both presenters and as the listener for every button in the player
 * header.
 */
public class PlayerActivity extends BaseActivity implements ProgramContract.ProgramView,UserInfoContract.UserInfoView, PlayerHeaderView.PlayerListener {

    /**
     * Intent extra key for the audio to open. When it is present, onServiceConnected loads that
     * resource instead of only showing what the service already plays.
     */
    public static final String AUDIO_ID = "AUDIO_ID";


    @Bind(R.id.activity_player_list_view)
    LoadMoreListView mListView;

    @Bind(R.id.activity_player_actionBar_bg)
    View mActionBarBg;
    @Bind(R.id.activity_player_actionBar_close)
    ImageView mActionBarClose;
    @Bind(R.id.activity_player_actionBar_share)
    ImageView mActionBarShare;
    @Bind(R.id.activity_player_actionBar_title)
    TextView mActionBarTitle;
    @Bind(R.id.activity_player_actionBar)
    RelativeLayout mActionBar;


    /**
     * Set in onServiceConnected. Until then getPlayer, getCurrentAudio and getCurrentState return
     * null or 0.
     */
    public AudioPlayService mPlayService;//播放器服务

    public ProgramPresenter mPlayerPresenter;//播放器的业务逻辑
    public UserInfoPresenter mUserPresenter;

    private PlayerHeaderView headerView;

    /**
     * Created on the first onResume and reused after that. It is cancelled in onPause and
     * destroyed in onDestroy.
     */
    private Debouncer progressTimer; //同步进度定时器

    /**
     * Null or empty means the screen shows the service's current audio.
     */
    private String audioId;
    /**
     * Filled by showProgramDetail. Share and pay check it for null, and the play list reloads read
     * its id inside try blocks.
     */
    public Program mProgram;
    private UserInfo userInfo;
    private DemandAudio demandAudio;
    private PlayListFragment playListFragment;
    /**
     * Computed once, on the first pre-draw. For example, a width of 1080 and an action bar of 150
     * give 930, and scrolling 930 px makes the action bar fully opaque.
     */
    private int scrollRange;
    private PlayStatusReceiver playStatusReceiver;
    private WifiChangeBroadCast wifiChangeReceiver;
    private ActionReceiver actionReceiver;
    /**
     * Set by the pay-success, login and logout broadcasts, passed once to updatePlayList in
     * showPlayList, then cleared.
     */
    private boolean needsRefresh=false;


    /**
     * Receivers are registered and the audio id is read before bindPlayService, so
     * onServiceConnected sees both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(false);

        registerReceivers();
        // Inflated with no parent, so the header has no list layout params until the pre-draw
        // callback sets them.
        RelativeLayout headerLayout= (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.player_header_layout, null);
        headerView=new PlayerHeaderView(headerLayout);

        userInfo = UserManager.getCurrentUser();
        mPlayerPresenter = new ProgramPresenter(this);
        mUserPresenter =new UserInfoPresenter(this);
        headerView.setListener(this);
        // The callback runs once. By then mActionBar has been measured, which scrollRange needs.
        mListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the setup does not repeat on every later frame.
                mListView.getViewTreeObserver().removeOnPreDrawListener(this);
                scrollRange = getResources().getDisplayMetrics().widthPixels - mActionBar.getMeasuredHeight(); //Scrolling up until the toolbar is covered up
                mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) { }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Example: a scrollY of 465 with a range of 930 gives 0.5 * 255, truncated
                        // to 127. Values beyond the range exceed 255 and are clamped in
                        // applyScrollAlpha.
                        float scrollY = getScrollY();
                        applyScrollAlpha((int) ((scrollY / scrollRange)*255));
                    }
                });
                // The header keeps the height it has at this moment and fills the list's width.
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerLayout.getHeight());
                headerLayout.setLayoutParams(layoutParams);
                mListView.addHeaderView(headerLayout);
                // A ListView shows header views through its adapter, so an adapter, here null, is
                // set after addHeaderView.
                mListView.setAdapter(null);
                // Returning false cancels this draw pass, so the next pass draws the list with its
                // header.
                return false;
            }
        });
        // The list holds only the header, so no load-more footer is shown.
        mListView.removeLoadMoreFooter();
        readAudioIdFromIntent(getIntent());
        bindPlayService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress is polled only while the screen is resumed.
        startProgressTimer();
        // The float view stays hidden while this screen is in front. The exit paths may show it
        // again.
        FloatManager.getInstance().hideFloatView();
    }
    @Override
    protected void onPause() {
        super.onPause();
        stopProgressTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    public void onBackPressed() {
       exitWithPrompt();
    }
    /**
     * finish is passed as the callback, so it runs only after checkFloatAndExit has decided about
     * the float view, which may be after a dialog button.
     */
    private void exitWithPrompt() {
        checkFloatAndExit(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                finish();
                return false;
            }
        });
    }
    /**
     * When IS_REMIND_FLOAT_VIEW_OPEN_KEY is false, status 2, a callback and
     * MainApplication.isCanRequestFloatPermission together defer the callback to showExitDialog.
     * In every other case the float view is shown if IS_CAN_SHOW_FLOAT_VIEW_KEY is set, and then
     * the callback runs at once. Callers passing null never see the dialog.
     */
    private void checkFloatAndExit(Handler.Callback callback) {
        if (!PreferenceUtil.getDefaultPrefs().getBoolean("IS_REMIND_FLOAT_VIEW_OPEN_KEY",false)) {
            if (getCurrentState()==2&&callback!=null&&MainApplication.isCanRequestFloatPermission) {
                 showExitDialog(callback);
            }else {
                if (PreferenceUtil.getDefaultPrefs().getBoolean("IS_CAN_SHOW_FLOAT_VIEW_KEY", false)) {
                    FloatManager.getInstance().showFloatView();
                }
                // The callback gets a null Message; the callbacks in this class do not read it.
                if (callback != null) callback.handleMessage(null);
            }
        } else {
            if (PreferenceUtil.getDefaultPrefs().getBoolean("IS_CAN_SHOW_FLOAT_VIEW_KEY", false)) {
                FloatManager.getInstance().showFloatView();
            }
            if (callback != null) callback.handleMessage(null);
        }
    }
    /**
     * Both buttons run the callback. The positive one also clears
     * MainApplication.isCanRequestFloatPermission, so checkFloatAndExit skips this dialog while
     * that flag stays false.
     */
    public void showExitDialog(final Handler.Callback callback) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否开启听书悬浮球功能？");
        builder.setPositiveButton("开启", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                MainApplication.isCanRequestFloatPermission=false;
                FloatManager.getInstance().showFloatView();
                if (callback != null) callback.handleMessage(null);
            }
        });
        builder.setNegativeButton("不需要", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                if (callback != null) callback.handleMessage(null);
            }
        });
        // A touch outside the dialog does not close it.
        android.support.v7.app.AlertDialog alertDialog = builder.show();
        alertDialog.setCanceledOnTouchOutside(false);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceivers in onCreate.
        unregisterReceivers();
        // The connection is nulled after unbinding, so a second pass here does not unbind again.
        if(serviceConnection!=null){
            unbindService(serviceConnection);
            serviceConnection=null;
        }
        // Run after super.onDestroy, when isFinishing is normally true, so hidePlayListFragment
        // usually only drops the reference.
        hidePlayListFragment();
        releaseTimer();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new extras.
        setIntent(intent);
        // Before the service connects, onServiceConnected starts playback itself.
        if(intent.getBooleanExtra("key_audio",false)&&mPlayService!=null){
            mPlayService.startPlayback();
        }
        // Refreshes the program detail of the audio now playing, which a new intent may have
        // changed.
        if(getCurrentAudio()!=null){
            mPlayerPresenter.loadProgramDetail(String.valueOf(getCurrentAudio().getProgramId()));
        }
        // One-shot switch: the first reader clears it, so the resource load runs only once per
        // setting.
        if (AppFlags.enabled) {
            AppFlags.enabled = false;
            readAudioIdFromIntent(intent);
            mPlayerPresenter.loadResourceDetails(audioId);
        }
    }

    /**
     * A null intent leaves audioId as it was.
     */
    private void readAudioIdFromIntent(Intent intent) {
        if(intent!=null){
            audioId=intent.getStringExtra(AUDIO_ID);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_player;
    }

    @OnClick({R.id.activity_player_actionBar_close, R.id.activity_player_actionBar_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_player_actionBar_close:
                exitWithPrompt();
                break;

            case R.id.activity_player_actionBar_share:
                // The share model needs both the program and the current audio. null is passed
                // when either is missing.
                ShareModel shareModel=(mProgram!=null&&getCurrentAudio()!=null)?ShareModel.build(mProgram.getProgramName(),mProgram.getShortName(),WebUrls.getInstance().getListenPlayerUrl(mProgram.getId(),getCurrentAudio().getId()),getString(R.string.share_image_url_default)):null;
                share(shareModel);
                break;
        }
    }

    /**
     * Three receivers: play status, account and payment actions, and connectivity. They stay
     * registered from onCreate to onDestroy.
     */
    private void registerReceivers() {
        playStatusReceiver=new PlayStatusReceiver();
        IntentFilter statusFilter=new IntentFilter();
        statusFilter.addAction("action_player_status_changed_fm_ylts");
        statusFilter.addAction("action_player_audio_info_fm_ylts");
        registerReceiver(playStatusReceiver,statusFilter);

        actionReceiver=new ActionReceiver();
        IntentFilter actionFilter=new IntentFilter();
        actionFilter.addAction("RECHARGE_SUCCESS"); //充值成功
        actionFilter.addAction("ACTION_UPDATE_FINISH");
        actionFilter.addAction("com.player.update");
        actionFilter.addAction("PROGRAM_PAY_SUCCESS"); //购买成功
        actionFilter.addAction("PROGRAM_PAY_FAILURE"); //购买失败
        actionFilter.addAction("ACTION_LOGIN_SUCCESS");//登录成功
        actionFilter.addAction("ACTION_LOGOUT_SUCCESS");//退出登录
        registerReceiver(actionReceiver,actionFilter);

        wifiChangeReceiver=new WifiChangeBroadCast();
        IntentFilter wifiFilter=new IntentFilter();
        wifiFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiChangeReceiver,wifiFilter);
    }

    /**
     * Each receiver is unregistered only if it exists, and every field is nulled.
     */
    private void unregisterReceivers() {
        if(playStatusReceiver!=null){
            unregisterReceiver(playStatusReceiver);
        }
        playStatusReceiver=null;
        if(actionReceiver!=null){
            unregisterReceiver(actionReceiver);
        }
        actionReceiver=null;
        if(wifiChangeReceiver!=null){
            unregisterReceiver(wifiChangeReceiver);
        }
        wifiChangeReceiver=null;
    }


    @Override
    public void showRefreshUserInfo(UserInfo userInfo) {
        if(userInfo!=null){
            if(this.userInfo!=null){
                this.userInfo.updateBalance(userInfo);
            }
        }
        int showsize=0;
        try {
            // Example: with 40 audios loaded, the request is ("0", program id, 40). With no player
            // or no program yet, the exception is caught and no reload happens.
            showsize=this.getPlayer().getPlayList().getPlayList().size();
            mPlayerPresenter.loadPlayList(String.valueOf(0),String.valueOf(mProgram.getId()),showsize);
        }catch (Exception e){}

    }

    /**
     * BIND_AUTO_CREATE starts the service if needed. The result arrives later through
     * serviceConnection, which is a field initialised before onCreate and nulled in onDestroy.
     */
    private void bindPlayService() {
        Intent serviceIntent=new Intent(this, AudioPlayService.class);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    //播放服务连接状态
    private ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        // Restores a saved play list if the service has no current audio, updates the UI, and then
        // moves playback according to the player's status.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's LocalBinder, so the service must run in this
            // process.
            AudioPlayService.LocalBinder binder=(AudioPlayService.LocalBinder)service;
            if(binder!=null){
                mPlayService=binder.getService();
                if(mPlayService!=null){
                    Audio audio=getCurrentAudio();
                    if(audio==null){
                        //当前没有音频时手动加载播放列表
                        PlayList playList = PlayerCommands.loadPlayList();
                        // Both play types get an AudioPlayer built on the restored list. With no
                        // saved list, audio stays null.
                        if(playList!=null){
                            if(playList.getPlayType()== PlayList.PLAY_TYPE_DEMAND){
                                AudioPlayer player=new AudioPlayer(playList);
                                mPlayService.setPlayer(player);
                            }else{
                                AudioPlayer player=new AudioPlayer(playList);
                                mPlayService.setPlayer(player);
                            }
                            audio=playList.getPlayAudio();
                        }
                    }

                    AbstractPlayer player=mPlayService.getPlayer();
                    //没有指定audioId时直接更新界面
                    if(TextUtils.isEmpty(audioId)){
                        updateAudioInfo(audio);
                    }else{
                        if (AppFlags.enabled) {
                            AppFlags.enabled = false;
                            mPlayerPresenter.loadResourceDetails(audioId);
                        }
                    }
                    // The header shows the status before playback is moved. Status 3 is toggled,
                    // status 0 is started, and any other status is left as it is.
                    updatePlayStatus(getCurrentState());
                    if (player != null) {
                        int status = player.getStatus();
                        if (status == 3) {
                            mPlayService.togglePlayPause();
                        } else if (status == 0) {
                            mPlayService.startPlayback();
                        }
                    }

                }
            }
        }
    };


    @Override
    public void onGetStart() {

    }

    public void onProgress() {

    }
    /**
     * The failed page leaves the list as it was.
     */
    @Override
    public void onFailure(String error) {
        // A play list page that failed may be asked for again.
        if(playListFragment!=null){
            playListFragment.listView.hideLoadingFooter();
        }
    }

    @Override
    public void onPlayOrPause(View view) {
        // With no player the state is 0, so a press then goes to bindAndSyncPlayback(null).
        int status = getCurrentState();
        if (status == 2) {
            //暂停正在播放的节目
            PlayerCommands.sendPause();
        } else if (status == 3) {
            //继续播放节目
            PreferenceUtil.getDefaultEditor().putBoolean("PLAYER_TRY_LISTEN_END_TIPS", true).apply();
            PlayerCommands.sendTogglePlayPause();
        } else if (status == 0) {
            // A null list is passed here. Playback starts from whatever the command side already
            // holds.
            PlayerCommands.bindAndSyncPlayback(null);
        }
        // The three analytics events are sent on every press, whatever the state.
        HashMap map=new HashMap();
        // The map is keyed by program name with the audio title as the value, empty with no audio.
        if(getCurrentAudio()!=null){
            map.put(getCurrentAudio().getProgramName(),getCurrentAudio().getTitle());
        }
        AnalyticsHelper.onEventWithParams("Play_ValuedItem",map);
        AnalyticsHelper.onEvent("Nowplaying_play");
        AnalyticsHelper.onEvent("Player_playnpause_Click");

    }

    @Override
    public void onPlayNext() {
        playNext();
    }

    @Override
    public void onPlayPrevious() {
        playPrevious();
    }

    @Override
    public void onBack15() {
        back15();
    }

    @Override
    public void onForward15() {
        forward15();
    }

    @Override
    public void onExitTime() {
        // SleepTimer values: -2 off, -1 after the current audio, otherwise a countdown in ms.
        final long[] sleepTimes = {-2L, -1L, 15 * 60 * 1000L, 30 * 60 * 1000L, 60 * 60 * 1000L};
        // The item index selects the sleep time by position: index 2, "15分钟", passes 900000 ms.
        new AlertDialog.Builder(PlayerActivity.this)
                .setTitle("定时关闭")
                .setItems(new String[]{"不开启", "播完当前声音", "15分钟", "30分钟", "60分钟"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes both arrays, so their lengths and order must match.
                        SleepTimer.getInstance().setSleepTime(sleepTimes[which]);
                    }
                })
                .create().show();
    }

    @Override
    public void onPlayList() {
        showPlayListFragment();
    }

    @Override
    public void onProgramInfoClick() {

    }

    @Override
    public void onPay() {
        if (mProgram != null) {
            // With a null callback this only shows the float view if that is enabled. The activity
            // stays open under the web view.
            checkFloatAndExit(null);
            Navigator.openWebView(this, WebUrls.getInstance().getListenCartUrl(mProgram.getId()));
        }
    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public void onSeekTo(int msec) {
        // updateProgress reads the stored position back when the status is neither 2 nor 3, so it
        // is set here as well as sent to the player.
        if (getCurrentAudio() != null) {
            getCurrentAudio().setListenPosition(msec);
        }
        PlayerCommands.seekTo(msec);
        AnalyticsHelper.onEvent("Player_progressBar_Slide");
    }

    @Override
    public void onWholeProgramPay(String id, String coin) {
        // A whole-program sale is bought on the cart page, as onPay does for the playing program.
        checkFloatAndExit(null);
        // id must be a decimal integer, or parseInt throws NumberFormatException.
        Navigator.openWebView(this, WebUrls.getInstance().getListenCartUrl(Integer.parseInt(id)));
    }

    @Override
    public void onProgramDetails(String id, String coin) {
        checkFloatAndExit(null);
        // onProgramDetailsPay opens this same detail page.
        Navigator.openTransparentWebView(this, WebUrls.getInstance().getListenDetailUrl(id));
    }

    @Override
    public void onProgramDetailsPay(String id, String coin) {
        checkFloatAndExit(null);
        Navigator.openTransparentWebView(this, WebUrls.getInstance().getListenDetailUrl(id));
    }

    @Override
    public void onGoLogin() {
        Navigator.openLogin(this);
    }

    @Override
    public void onRecharge() {
        Navigator.openPayCoinAudio(this);
    }



    /**
     * Does nothing when there is no player or no next audio. The analytics events are sent
     * whenever a next audio exists, even if the dialog is later cancelled.
     */
    private void playNext() {
        AbstractPlayer player=mPlayService.getPlayer();
        if(player!=null){
            if(player.hasNext()){
                // If isPlayToast holds for the next audio, playback is paused and the switch waits
                // for confirmation. Setting PlayerFlags.mobilePlayAllowed on confirm also stops
                // WifiChangeBroadCast from prompting.
                if(isPlayToast(player.getPlayList().getNextAudio().getId())){
                    PlayerCommands.sendPause();
                    new AlertDialog.Builder(PlayerActivity.this)
                            .setTitle(R.string.toast_title)
                            .setMessage(R.string.play_open_sure_message)
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PlayerCommands.sendNext();
                                    // Set after sendNext, so later network changes and switches
                                    // skip the mobile prompt.
                                    PlayerFlags.mobilePlayAllowed=true;

                                }
                            })
                            .create().show();
                }else{
                    PlayerCommands.sendNext();
                }
                AnalyticsHelper.onEvent("Nowplaying_next");
                AnalyticsHelper.onEvent("Player_next_Click");
            }
        }
    }

    private void playPrevious() {
        AbstractPlayer player=mPlayService.getPlayer();
        // Mirrors playNext using the previous audio, sendPrevious and the previous-click events.
        if (player != null && player.hasPrevious()) {
            if(isPlayToast(player.getPlayList().getPreviousAudio().getId())){
                PlayerCommands.sendPause();
                new AlertDialog.Builder(PlayerActivity.this)
                        .setTitle(R.string.toast_title)
                        .setMessage(R.string.play_open_sure_message)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PlayerCommands.sendPrevious();
                                PlayerFlags.mobilePlayAllowed=true;

                            }
                        })
                        .create().show();
            }else{
                PlayerCommands.sendPrevious();
            }
            AnalyticsHelper.onEvent("Nowplaying_front");
            AnalyticsHelper.onEvent("Player_previous_Click");
        }
    }

    private void forward15() {
       if(mPlayService!=null){
           AbstractPlayer player=mPlayService.getPlayer();
           if(player!=null){
               int curPosition = player.getPlaybackPosition();
               // Example: at 60000 ms the player is sent 75000 ms. Only back15 bounds the result,
               // at 0.
               player.onPositionUpdated(curPosition+15*1000);
           }
       }
        AnalyticsHelper.onEvent("Player_seekForward_Click");
    }

    private void back15() {
        // This event is logged first, even when no service or player is available.
        AnalyticsHelper.onEvent("Player_seekBack_Click");
        if(mPlayService!=null){
            AbstractPlayer player=mPlayService.getPlayer();
            if(player!=null){
                int curPosition = player.getPlaybackPosition();
                int newPosition = curPosition-15*1000;
                // Example: at 9000 ms the target is -6000, which becomes 0.
                if(newPosition<0){
                    newPosition=0;
                }
                player.onPositionUpdated(newPosition);
            }
        }
    }


    /**
     * Each getter in this chain returns null, or 0 for the int values, when any link before it is
     * missing.
     */
    public AbstractPlayer getPlayer(){
        return (mPlayService!=null)?mPlayService.getPlayer():null;
    }

    public PlayList getPlayList(){
        AbstractPlayer player=getPlayer();
        return (player!=null)?player.getPlayList():null;
    }

    public Audio getCurrentAudio() {
        PlayList playList=getPlayList();
        return (playList != null) ? playList.getPlayAudio() : null;
    }

    public int getCurrentState(){
        AbstractPlayer player=getPlayer();
        return (player!=null)?player.getStatus(): 0;
    }

    private int getDuration() {
        AbstractPlayer player=getPlayer();
        return (player!=null)?player.getDuration():0;
    }

    private int getPosition() {
        AbstractPlayer player=getPlayer();
        return (player!=null)?player.getPlaybackPosition():0;
    }

    /**
     * With status 3 or 2 the live position and duration come from the player and are also stored
     * on the audio. Other statuses redraw from those stored values. Example: playing at 30000 of
     * 180000 stores both and shows 30000/180000.
     */
    private void updateProgress() {
        int state=getCurrentState();
        if(state==3||state==2){
            int position=getPosition();
            int duration=getDuration();
            headerView.updateProgress(position,duration);
            Audio audio=getCurrentAudio();
            if (audio != null) {
                audio.setListenPosition(position);
                audio.setDuration(duration);
            }
        }else{
            Audio audio=getCurrentAudio();
            if (audio != null) {
                headerView.updateProgress(audio.getListenPosition(), audio.getDuration());
            }
        }
    }

    private void startProgressTimer() {
        if(progressTimer==null){
            progressTimer=new Debouncer(new Debouncer.Callback() {
                        @Override
                        public void onTriggered(Object item, Debouncer debouncer) {
                            if(mPlayService !=null){
                                updateProgress();
                            }
                            // Rescheduling inside the callback makes a loop that ticks once per
                            // second. The first tick comes 1000 ms after onResume.
                            debouncer.scheduleDelayed(1000L);
                        }
                    },0
            );
        }
        // Called on every onResume. The same Debouncer is scheduled again after onPause cancelled
        // it.
        progressTimer.scheduleDelayed(1000L);
    }

    private void stopProgressTimer() {
        if (progressTimer != null) progressTimer.cancel();
    }

    /**
     * After destroy the field is nulled, so a later start would build a new timer.
     */
    private void releaseTimer() {
        if(progressTimer!=null){
            progressTimer.destroy();
        }
        progressTimer=null;
    }

    private void showPlayListFragment() {
        // The fragment is found by tag, so a retained instance is reused instead of creating a
        // second one.
        Fragment f=getSupportFragmentManager().findFragmentByTag("PLAY_LIST_FRAGMENT");
        playListFragment=(f==null)? PlayListFragment.newInstance() :(PlayListFragment)f;
        if(!playListFragment.isVisible()){
            FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
            // Added by tag with no container view, and only when it is not already visible.
            ft.add(playListFragment,"PLAY_LIST_FRAGMENT");
            ft.commit();
        }
    }

    /**
     * Each call makes its own one-shot Debouncer. The list is rebuilt only if the fragment is
     * still visible when the delay ends.
     */
    private void refreshPlayListDelayed(long delay){
        Debouncer debouncer= new Debouncer(new Debouncer.Callback() {
            @Override
            public void onTriggered(Object item, Debouncer debouncer) {
                if(playListFragment!=null&&playListFragment.isVisible()){
                    playListFragment.setupList();
                }
            }
        },0);
        debouncer.scheduleDelayed(delay);
    }
    private void hidePlayListFragment() {
        // Nothing is removed once the activity is finishing or the fragment is not added. The
        // reference is cleared in every case.
        if(playListFragment!=null&&!isFinishing()&&playListFragment.isAdded()){
            FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
            ft.remove(playListFragment);
            ft.commit();
        }
        playListFragment=null;
    }

    @Override
    public void updatePlayStatus(int status) {
        super.updatePlayStatus(status);
        headerView.updatePlayState(status);
    }

    /**
     * Shows the title and binds the header. For DemandAudio it also loads program detail and
     * recommendations, whose results arrive in showProgramDetail and showRecommendList.
     */
    @Override
    public void updateAudioInfo(Audio audio) {
        super.updateAudioInfo(audio);
        if(audio!=null){
            mActionBarTitle.setText(audio.getTitle());
            headerView.bindAudio(audio);
            if(audio instanceof DemandAudio){
                demandAudio= (DemandAudio) audio;
                mPlayerPresenter.loadProgramDetail(String.valueOf(audio.getProgramId()));//更新节目详情ui信息
                mPlayerPresenter.loadRecommend(String.valueOf(audio.getProgramId()));//获取推荐
            }
            // When the one-shot flag is set, the resource load replaces the pay-state update.
            // showResourceDetails calls updateHeaderDetail itself.
            if (AppFlags.enabled) {
                AppFlags.enabled = false;
                mPlayerPresenter.loadResourceDetails(audioId);
            } else {
                try {
                    updateHeaderDetail();//更新价格信息
                }catch (Exception e) {}
            }
            // Reset on every non-null audio, the same way a resume press does in onPlayOrPause.
            PreferenceUtil.getDefaultEditor().putBoolean("PLAYER_TRY_LISTEN_END_TIPS", true).apply();
        }

    }

    /**更新购买状态，和支付方式*/
    private void updateHeaderDetail() {
        // Only on-demand audio has a pay state; other audio leaves the header as it is.
        if(getCurrentAudio()!=null&&!(getCurrentAudio() instanceof DemandAudio)) return;
        DemandAudio resource=(DemandAudio) getCurrentAudio();
        // With no current audio, for example before the service connects, the update tries again
        // every 1500 ms until an audio exists.
        if(resource==null){
            Debouncer debouncer= new Debouncer(new Debouncer.Callback() {
                @Override
                public void onTriggered(Object item, Debouncer debouncer) {
                    //延迟更新信息
                    // The retries end with the screen.
                    if(!isDestroyed()){
                        updateHeaderDetail();
                    }
                }
            },0);
            debouncer.scheduleDelayed(1500L);
        }else{
            // mProgram may still be null here if the program detail has not arrived.
            headerView.updatePayState(mProgram,resource);
        }
    }

    /**
     * Holds the last clamped alpha applied to the action bar background.
     */
    private int lastAlpha=0;

    /**
     * Estimates the scroll offset as the hidden part of the first visible row plus the rows above
     * it times that row's height. The result is exact while the header is the first row. Example:
     * position 0 with top -200 gives 200.
     */
    public int getScrollY() {
        int top = 0;
        View c = mListView.getChildAt(0);
        if (c != null) {
            top = -(c.getTop());
            top += mListView.getFirstVisiblePosition() * c.getHeight();
        }
        return top;
    }

    private void applyScrollAlpha(int alpha) {
        if(mActionBarBg!=null){
            // Clamps to 0..255, because the ratio can go past the range when the list is longer
            // than scrollRange.
            alpha=(alpha>255)?255:alpha;
            alpha=(alpha<0)?0:alpha;
            if (lastAlpha != alpha) {
                lastAlpha = alpha;
            }
            // mutate keeps the alpha change off other users of the same background drawable state.
            mActionBarBg.getBackground().mutate().setAlpha(lastAlpha);

            float titleAlpha=(alpha/255.0f);
            mActionBarTitle.setAlpha(titleAlpha);
            // Icon alpha falls from 255 to 0 as alpha goes from 0 to 128, then rises again. Alpha
            // 0 gives 256, clamped to 255; 64 gives 128; 255 gives 254.
            int iconAlpha=alpha<128?((128-alpha)*2):(alpha-128)*2;
            iconAlpha=iconAlpha>255?255:iconAlpha;
            iconAlpha=iconAlpha<0?0:iconAlpha;

            // setImageAlpha is used from API 16; older devices use the int setAlpha.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                mActionBarClose.setImageAlpha(iconAlpha);
                mActionBarShare.setImageAlpha(iconAlpha);
            }else{
                mActionBarClose.setAlpha(iconAlpha);
                mActionBarShare.setAlpha(iconAlpha);
            }
            // The icon image swaps at alpha 128, where iconAlpha is 0, so the change happens while
            // the icons are invisible.
            int icon=alpha<128?R.drawable.player_new_back_selector:R.mipmap.iv_live_close;
            mActionBarClose.setImageResource(icon);
            icon=alpha<128?R.drawable.player_new_share_selector:R.mipmap.share_actionbar;
            mActionBarShare.setImageResource(icon);

        }
    }

    @Override
    public void showRecommendList(ArrayList<CardProgram> list) {
        // A null or empty result leaves the recommendations already shown.
        if(list!=null&&list.size()!=0){
            headerView.bindRecommendList(list);
        }
    }

    @Override
    public void showPlayList(ResponsePlayList playList, String resourceId) {
        // The page has arrived, so the list may ask for the next one.
        if(playListFragment!=null){
            playListFragment.listView.hideLoadingFooter();
        }
        // An empty page means there is nothing more to load, so the load-more footer is removed.
        if(playList!=null){
            ArrayList<DemandAudio> list=playList.getResourceList();
            if(list==null||list.size()==0){
                if(playListFragment!=null){
                    playListFragment.listView.removeLoadMoreFooter();
                }
            }else{
                // A page holding only the requested resource, for example [57] for resourceId
                // "57", is also treated as the end of the list.
                if(list.size()==1&&resourceId.equals(String.valueOf(list.get(0).getId()))){
                    if(playListFragment!=null){
                        playListFragment.listView.removeLoadMoreFooter();
                    }
                }else{
                    ArrayList<Audio> audioList = new ArrayList<Audio>();
                    audioList.addAll(list);
                    // The page becomes a demand PlayList starting at index 0. updatePlayList
                    // receives the resource id and the one-shot needsRefresh flag.
                    PlayList pl = new PlayList(PlayList.PLAY_TYPE_DEMAND, audioList, 0);
                    AbstractPlayer player=getPlayer();
                    // Without a player the page is dropped and needsRefresh stays set.
                    if(player!=null){
                        player.updatePlayList(pl,resourceId,needsRefresh);
                        if(needsRefresh){
                            needsRefresh=false;
                        }
                        updateHeaderDetail();
                        if(playListFragment!=null){
                            playListFragment.setupList();
                        }
                    }
                }
            }
        }
    }
    @Override
    public void showResourceDetails(QResponse<DemandAudio> resourceResponse) {
        // The response data is turned back into a string and parsed into a DemandAudio.
        DemandAudio audio=JsonUtil.fromJson(resourceResponse.getData().toString(),DemandAudio.class);
        // Once the activity is finishing, the parsed audio is not played.
        if(!PlayerActivity.this.isFinishing()){
            PlayerCommands.sendStop();
            ArrayList<Audio> playList = new ArrayList<Audio>(1);
            playList.add(audio);
            // Replaces the current playback with a one-item demand list holding the requested
            // audio.
            PlayerCommands.bindAndSyncPlayback(new PlayList(PlayList.PLAY_TYPE_DEMAND, playList, 0));
            updateHeaderDetail();
            // The delay gives the new playback time to start before a visible play list fragment
            // is rebuilt.
            refreshPlayListDelayed(3000);
        }
    }
    @Override
    public void showProgramDetail(Program program) {
        // A null program is ignored. demandAudio stays null until a DemandAudio has been shown.
        if(program!=null){
            mProgram=program;
            headerView.loadProgramCover(mProgram);
            headerView.bindProgramInfo(mProgram,demandAudio);
        }
    }

    /**
     * Dispatches on the intent action. Pay success and logout reload the whole loaded play list
     * with needsRefresh set, while login and recharge first reload the user through the user
     * presenter.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(action.equals("ACTION_UPDATE_FINISH")){
                //不做处理
            }else if(action.equals("com.player.update")&&getCurrentAudio()!=null){
                mPlayerPresenter.loadProgramDetail(String.valueOf(getCurrentAudio().getProgramId()));
            }else if(action.equals("PROGRAM_PAY_SUCCESS")){
                //购买成功
                needsRefresh=true;
                // The same page-0 reload as in showRefreshUserInfo. A missing player or program
                // ends in the empty catch.
                int showsize=0;
                try {
                    showsize=PlayerActivity.this.getPlayer().getPlayList().getPlayList().size();
                    mPlayerPresenter.loadPlayList(String.valueOf(0),String.valueOf(mProgram.getId()),showsize);
                }catch (Exception e){
                }

            }else if(action.equals("RECHARGE_SUCCESS")){
                //充值成功，需要更新购买状态
                userInfo = UserManager.getCurrentUser();
                if(userInfo!=null){
                    // The new balance arrives in showRefreshUserInfo, which reloads the play list.
                    mUserPresenter.loadUserInfo(userInfo.getUserId());
                }
                // Runs at once with the current state, before the user load started just above has
                // answered.
                updateHeaderDetail();
            }else if(action.equals("ACTION_LOGIN_SUCCESS")){
                //登录成功通知,更新用户信息
                needsRefresh=true;
                // Login only reloads the user. The play list reload, which consumes needsRefresh,
                // follows in showRefreshUserInfo.
                userInfo = UserManager.getCurrentUser();
                if(userInfo!=null){
                    mUserPresenter.loadUserInfo(userInfo.getUserId());
                }
            }else if(action.equals("ACTION_LOGOUT_SUCCESS")){
                //登出广播，更新用户信息
                needsRefresh=true;
                // The cached user is dropped before the play list reload.
                userInfo = null;
                int showsize=0;
                try {
                    showsize=PlayerActivity.this.getPlayer().getPlayList().getPlayList().size();
                    mPlayerPresenter.loadPlayList(String.valueOf(0),String.valueOf(mProgram.getId()),showsize);
                }catch (Exception e){
                }
            } else if (action.equals("PROGRAM_PAY_FAILURE") && getCurrentAudio() != null) {
                // Logged only when a current audio exists to supply the title.
                AnalyticsHelper.onEventWithLabel("Item_Buyfail", getCurrentAudio().getTitle());

            }
        }
    }
    public class ReLoadUserActionReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }
    public class WifiChangeBroadCast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                // The prompt only appears when mobile_Play_tip is set, the active network is
                // mobile, the state is 2, and no earlier confirmation set PlayerFlags.mobilePlayAllowed.
                if(PreferenceUtil.getDefaultPrefs().getBoolean("mobile_Play_tip",false)){
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // With no active network the info is null and nothing happens.
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    boolean networkAvailable=false;
                    if(activeNetInfo!=null){
                        networkAvailable=activeNetInfo.isAvailable();
                        if (networkAvailable&&activeNetInfo.getType()==ConnectivityManager.TYPE_MOBILE) {
                            // getPlayState receives mPlayService, which is null before the service
                            // connects.
                            if(PlayerCommands.getPlayState(mPlayService)== 2&&!PlayerFlags.mobilePlayAllowed){
                                // Playback pauses before the dialog appears. Only the positive
                                // button restarts it, and cancelling leaves it paused.
                                PlayerCommands.sendPause();
                                new AlertDialog.Builder(PlayerActivity.this)
                                        .setTitle(R.string.toast_title)
                                        .setMessage(R.string.play_open_sure_message)
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // Resumes through bindAndSyncPlayback with a null
                                                // list, as onPlayOrPause does for status 0.
                                                PlayerCommands.bindAndSyncPlayback(null);
                                                PlayerFlags.mobilePlayAllowed=true;
                                                AnalyticsHelper.onEvent("Pop_goplay");
                                            }
                                        })
                                        .create().show();

                            }

                        }
                    }
                }
            }



        }
    }
}
