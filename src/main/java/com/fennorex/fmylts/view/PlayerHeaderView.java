/*
 * Runs the now-playing header shown as a RecyclerView item. It sizes the cover and seek bar, shows
 * audio, program, progress, sleep-timer, recommendation and payment state, and turns taps and seek
 * gestures into PlayerListener callbacks. ButterKnife fills the view fields in the constructor
 * before initViews reads them. Most taps go through onViewClicked, but bindProgramInfo,
 * bindRecommendList and updatePayState install their own click handlers, which replace the bound
 * ones on the program icon, details panel and buy button. bindAudio goes on to call
 * loadAudioCover, updateProgramHeader and bindProgramInfo. updateProgress keeps the bar, labels
 * and timer text in step and leaves the thumb alone while the bar is pressed.
 */
package com.fennorex.fmylts.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.analytics.Analytics;
import com.fennorex.fmylts.mediaplayer.SleepTimer;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.model.CardProgram;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.model.Program;
import com.fennorex.fmylts.util.AppInfoUtils;
import com.fennorex.fmylts.util.DisplayUtils;
import com.fennorex.fmylts.util.TimeUtils;
import com.fennorex.fmylts.util.UserManager;
import com.fennorex.fmylts.widget.BookTagTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class PlayerHeaderView extends RecyclerView.ViewHolder {

    @Bind(R.id.player_header_cover)
    ImageView mCover;
    @Bind(R.id.player_header_playing_time_current)
    TextView mPlayingTimeCurrent;
    @Bind(R.id.player_header_playing_time_total)
    TextView mPlayingTimeTotal;
    @Bind(R.id.player_header_playing_time_parent)
    LinearLayout mPlayingTimeParent;
    @Bind(R.id.player_header_rate_play)
    TextView mRatePlay;
    @Bind(R.id.player_header_back_15)
    TextView mBack15;
    @Bind(R.id.player_header_forward_15)
    TextView mForward15;
    @Bind(R.id.player_header_rate_back_forward_parent)
    RelativeLayout mRateBackForwardParent;
    @Bind(R.id.player_header_pay_view)
    ImageView mPayView;
    @Bind(R.id.player_header_pay_title)
    TextView mPayTitle;
    @Bind(R.id.player_header_pay_content)
    TextView mPayContent;
    /**
     * This button starts with the binder's debounced listener that leads to onPay. updatePayState
     * swaps in a recharge or buy handler when it shows the pay panel.
     */
    @Bind(R.id.player_header_pay_buy)
    Button mPayBuy;
    @Bind(R.id.player_header_pay_parent)
    RelativeLayout mPayParent;
    @Bind(R.id.player_header_cover_ad)
    ImageView mCoverAd;
    @Bind(R.id.player_header_cover_ad_close)
    View mCoverAdClose;
    @Bind(R.id.player_header_cover_ad_parent)
    RelativeLayout mCoverAdParent;
    @Bind(R.id.player_header_seek_bar_current_position)
    TextView mSeekBarCurrentPosition;
    @Bind(R.id.player_header_seek_bar_total_position)
    TextView mSeekBarTotalPosition;
    @Bind(R.id.player_header_play_list_icon)
    ImageView mPlayListIcon;
    @Bind(R.id.player_header_play_previous_icon)
    ImageView mPlayPreviousIcon;
    @Bind(R.id.player_header_play_pause_icon)
    ImageView mPlayPauseIcon;
    @Bind(R.id.player_header_play_pause_animation)
    ImageView mPlayPauseAnimation;
    @Bind(R.id.player_header_play_next_icon)
    ImageView mPlayNext;
    @Bind(R.id.player_header_exit_timer_icon)
    ImageView mExitTimerIcon;
    @Bind(R.id.player_header_exit_timer_text)
    TextView mExitTimerText;
    @Bind(R.id.player_header_exit_timer_layout)
    LinearLayout mExitTimerLayout;
    @Bind(R.id.player_header_play_controller_parent)
    RelativeLayout mPlayControllerParent;
    @Bind(R.id.player_header_program_info_offset_view)
    View mProgramInfoOffsetView;
    @Bind(R.id.player_header_program_info_title)
    TextView mProgramInfoTitle;
    @Bind(R.id.player_header_program_info_play_count)
    TextView mProgramInfoPlayCount;
    @Bind(R.id.player_header_program_info_like)
    TextView mProgramInfoLike;
    @Bind(R.id.player_header_program_info_time)
    TextView mProgramInfoTime;
    @Bind(R.id.player_header_program_info_line)
    View mProgramInfoLine;
    @Bind(R.id.player_header_program_info_icon)
    RoundedImageView mProgramInfoIcon;
    @Bind(R.id.player_header_program_info_name)
    TextView mProgramInfoName;
    @Bind(R.id.player_header_program_info_subscribe_count)
    TextView mProgramInfoSubscribeCount;
    @Bind(R.id.player_header_program_info_subscribe_btn)
    ImageView mProgramInfoSubscribeBtn;
    @Bind(R.id.player_header_program_details_parent)
    RelativeLayout mProgramDetailsParent;
    @Bind(R.id.player_header_program_info_parent)
    RelativeLayout mProgramInfoParent;
    @Bind(R.id.player_header_recommend_parent_offset_view)
    View mRecommendParentOffsetView;
    @Bind(R.id.player_header_recommend_tag)
    TextView mRecommendTag;
    @Bind(R.id.player_header_recommend_container)
    LinearLayout mRecommendContainer;
    @Bind(R.id.player_header_recommend_parent)
    LinearLayout mRecommendParent;
    @Bind(R.id.player_header_seek_bar)
    SeekBar mSeekBar;
    @Bind(R.id.player_header_cover_parent)
    RelativeLayout header_cover_parent;


    /**
     * This holds the application context, not the item view's context. It is used for resources,
     * drawables, Picasso loads and inflating recommendation items.
     */
    private Context context;
    /**
     * Null until setListener is called. onViewClicked checks for null, but the seek-bar release,
     * program-info, recommendation and pay-button handlers call it directly, so it must be set
     * before those views are used.
     */
    private PlayerListener listener;

    public PlayerHeaderView(View view) {
        super(view);
        // Binding has to come first, because initViews reads header_cover_parent and mSeekBar,
        // which stay null until the binder assigns them.
        ButterKnife.bind(this, view);
        context = MainApplication.getAppContext();
        initViews();
    }

    public void setListener(PlayerListener listener) {
        // The handlers read this field at tap time, so a listener set later is used by handlers
        // that were installed earlier.
        this.listener = listener;
    }

    private void initViews() {
        ViewGroup.LayoutParams mLayoutParams = header_cover_parent.getLayoutParams();
        // The cover area is made square at full screen width. For example, a 1080-pixel-wide
        // screen gives a 1080 by 1080 cover.
        mLayoutParams.width = MainApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
        mLayoutParams.height = mLayoutParams.width;
        header_cover_parent.setLayoutParams(mLayoutParams);
        // The cast requires the seek bar's parent to be a RelativeLayout. Any other parent throws
        // a ClassCastException.
        RelativeLayout.LayoutParams seekBarLayoutParrams = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
        // The top margin places the bar 8dp above the cover's bottom edge. If dpToPx returns 24, a
        // 1080 cover gives a 1056 margin.
        seekBarLayoutParrams.setMargins(0, mLayoutParams.height - DisplayUtils.dpToPx(context, 8), 0, 0);
        mSeekBar.setLayoutParams(seekBarLayoutParrams);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs both for user drags and for setProgress calls from updateProgress and
                // updatePayState, since fromUser is not checked. Both labels therefore follow
                // whichever source moved the bar.
                mSeekBarCurrentPosition.setVisibility(View.VISIBLE);
                String time = TimeUtils.formatDuration(progress);
                mSeekBarCurrentPosition.setText(time);
                mPlayingTimeCurrent.setText(time);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag shows the rate/back/forward panel if it was hidden.
                if (mRateBackForwardParent.getVisibility() != View.VISIBLE) {
                    mRateBackForwardParent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release calls onSeekTo. Values passed during the drag only update the
                // labels.
                int progress = seekBar.getProgress();
                listener.onSeekTo(progress);
            }
        });
    }

    /**
     * Every id the binder binds is sent here. Only ids with a case do anything, and the rest, such
     * as the cover parent, seek bar or program title, fall through. The early return on a null
     * listener also blocks the two panel toggles, even though they do not use the listener.
     */
    @OnClick({R.id.player_header_cover, R.id.player_header_play_next_icon, R.id.player_header_cover_parent, R.id.player_header_playing_time_current, R.id.player_header_playing_time_total, R.id.player_header_playing_time_parent, R.id.player_header_rate_play, R.id.player_header_back_15, R.id.player_header_forward_15, R.id.player_header_rate_back_forward_parent, R.id.player_header_pay_view, R.id.player_header_pay_title, R.id.player_header_pay_content, R.id.player_header_pay_buy, R.id.player_header_pay_parent, R.id.player_header_cover_ad, R.id.player_header_cover_ad_close, R.id.player_header_cover_ad_parent, R.id.player_header_seek_bar_current_position, R.id.player_header_seek_bar_total_position, R.id.player_header_play_list_icon, R.id.player_header_play_previous_icon, R.id.player_header_play_pause_icon, R.id.player_header_play_pause_animation, R.id.player_header_exit_timer_icon, R.id.player_header_exit_timer_text, R.id.player_header_exit_timer_layout, R.id.player_header_play_controller_parent, R.id.player_header_program_info_offset_view, R.id.player_header_program_info_title, R.id.player_header_program_info_play_count, R.id.player_header_program_info_like, R.id.player_header_program_info_time, R.id.player_header_program_info_line, R.id.player_header_program_info_icon, R.id.player_header_program_info_name, R.id.player_header_program_info_subscribe_count, R.id.player_header_program_info_subscribe_btn, R.id.player_header_program_details_parent, R.id.player_header_program_info_parent, R.id.player_header_recommend_parent_offset_view, R.id.player_header_recommend_tag, R.id.player_header_recommend_container, R.id.player_header_recommend_parent, R.id.player_header_seek_bar})
    public void onViewClicked(View view) {
        if (listener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.player_header_pay_buy:
                listener.onPay();
                break;
            case R.id.player_header_back_15:
                listener.onBack15();
                break;
            case R.id.player_header_forward_15:
                listener.onForward15();
                break;
            case R.id.player_header_play_pause_icon:
                // Unlike the other callbacks, this one receives the tapped icon itself.
                listener.onPlayOrPause(view);
                break;
            case R.id.player_header_play_previous_icon:
                listener.onPlayPrevious();
                break;
            case R.id.player_header_play_next_icon:
                listener.onPlayNext();
                break;
            case R.id.player_header_play_list_icon:
                listener.onPlayList();
                break;
            case R.id.player_header_exit_timer_icon:
            case R.id.player_header_exit_timer_text:
            case R.id.player_header_exit_timer_layout:
                listener.onExitTime();
                break;
            case R.id.player_header_cover:
                // A cover tap only shows the panel, and a tap on the panel hides it, so the two
                // cases together toggle it.
                if (mRateBackForwardParent.getVisibility() != View.VISIBLE) {
                    mRateBackForwardParent.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.player_header_rate_back_forward_parent:
                if (mRateBackForwardParent.getVisibility() == View.VISIBLE) {
                    mRateBackForwardParent.setVisibility(View.GONE);
                }
                break;
            case R.id.player_header_program_info_parent:
                listener.onProgramInfoClick();
                break;
            case R.id.player_header_cover_ad_parent:
                listener.onAdClick();
                break;
            case R.id.player_header_cover_ad_close:
                listener.onAdClose();
                break;
        }
    }

    /**
     * A value of 1 sets the play selector and starts the spinning image. A value of 2 sets the
     * pause selector and stops and hides the spin. Any other value, such as 0, sets the play
     * selector and also stops the spin. The null check on mPlayPauseIcon makes the call do nothing
     * once unbind has cleared it.
     */
    public void updatePlayState(int playState) {
        int icon;
        if (mPlayPauseIcon != null) {
            if (playState == 1) {
                icon = R.drawable.player_new_play_selector;
                mPlayPauseAnimation.setVisibility(View.VISIBLE);
                startRotateAnimation(mPlayPauseAnimation);
            } else if (playState == 2) {
                icon = R.drawable.player_new_pause_selector;
                mPlayPauseAnimation.clearAnimation();
                mPlayPauseAnimation.setVisibility(View.GONE);
            } else {
                icon = R.drawable.player_new_play_selector;
                mPlayPauseAnimation.clearAnimation();
                mPlayPauseAnimation.setVisibility(View.GONE);
            }
            mPlayPauseIcon.setImageDrawable(context.getResources().getDrawable(icon));
        }
    }

    public void startRotateAnimation(ImageView mIcon) {
        // A new Animation is loaded on each call, and startAnimation replaces any running one. The
        // linear interpolator gives a constant rotation speed.
        Animation mRotate1 = AnimationUtils.loadAnimation(context, R.anim.mini_rotate1);
        mRotate1.setInterpolator(new LinearInterpolator());
        mRotate1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the animation ends, this sets the same Animation object's duration to
                // 1040. The start and repeat callbacks do nothing.
                animation.setDuration(1040);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // A hardware layer lets the rotation be drawn from a cached layer instead of redrawing the
        // image on every frame.
        mIcon.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mIcon.startAnimation(mRotate1);
    }

    public void bindAudio(Audio audio) {
        // This title can later be overwritten with "programName:title" when bindProgramInfo
        // receives a non-null program.
        mProgramInfoTitle.setText(audio.getTitle());
        String HotShowCount;
        // The count string is parsed as an int, and non-numeric text throws NumberFormatException.
        // For example, "8500" is shown as it is, while "123456" becomes 12.3456, then "12.3" plus
        // the R.string.wan text. An empty count leaves the label's previous text in place.
        if (!TextUtils.isEmpty(audio.getListenNumShow())) {
            int listenNum = Integer.valueOf(audio.getListenNumShow());
            if (listenNum < 10000) {
                HotShowCount = context.getString(R.string.count_play, audio.getListenNumShow());
            } else {
                HotShowCount = context.getString(R.string.count_play, String.format(Locale.getDefault(), "%.1f%s", listenNum / 10000.0F, context.getString(R.string.wan)));
            }
            mProgramInfoPlayCount.setText(HotShowCount);
        }
        if (!TextUtils.isEmpty(audio.getCollectNumShow())) {
            // This follows the same 10000 threshold and one-decimal formatting as the play count,
            // using the favourite string.
            int collectNum = Integer.valueOf(audio.getCollectNumShow());
            if (collectNum < 10000) {
                HotShowCount = context.getString(R.string.people_favourite, audio.getCollectNumShow());
            } else {
                HotShowCount = context.getString(R.string.people_favourite, String.format(Locale.getDefault(), "%.1f%s", collectNum / 10000.0F, context.getString(R.string.wan)));
            }
            mProgramInfoLike.setText(HotShowCount);
        }
        if (audio instanceof DemandAudio) {
            DemandAudio demandAudio = (DemandAudio) audio;
            long time = 0;
            // The publish time is used unless it is empty or "0". In that case updateTime is used
            // instead. A non-numeric publish time throws NumberFormatException.
            if (!TextUtils.isEmpty(demandAudio.getPublishTime()) && !"0".equals(demandAudio.getPublishTime())) {
                time = Long.valueOf(demandAudio.getPublishTime());
            } else {
                time = demandAudio.getUpdateTime();
            }
            // A time of 0 or less hides the label with INVISIBLE, which keeps its space in the
            // layout. Audio that is not a DemandAudio leaves the label untouched.
            if (time > 0) {
                mProgramInfoTime.setVisibility(View.VISIBLE);
                mProgramInfoTime.setText(TimeUtils.formatRelativeTime(time));
            } else {
                mProgramInfoTime.setVisibility(View.INVISIBLE);
            }
        }
        loadAudioCover(audio);
        // A null program is passed, so updateProgramHeader calls bindProgramInfo(null, ...). That
        // hides the subscribe count and loads the default program icon.
        updateProgramHeader(null, audio, UserManager.getUserId());
    }

    private void loadAudioCover(Audio audio) {
        // Audio that is not a DemandAudio, or an empty 640 image, returns early and leaves the
        // current cover in place.
        if (audio == null || !(audio instanceof DemandAudio)) {
            return;
        }
        DemandAudio demandAudio = (DemandAudio) audio;
        String imageUrl = demandAudio.getImg640_640();
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.with(context).load(imageUrl).placeholder(R.mipmap.player_default).error(R.mipmap.player_default).into(mCover);
        }
    }

    public void loadProgramCover(Program program) {
        if (program != null) {
            String imageUrl = program.getImg640_640();
            // The 640 image is used if present, otherwise the program logo. A null program does
            // nothing at all.
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = program.getProgramLogo();
            }
            if (TextUtils.isEmpty(imageUrl)) {
                // When neither URL exists, the default mipmap is loaded directly, so an older
                // cover is still replaced.
                Picasso.with(context).load(R.mipmap.player_default).placeholder(R.mipmap.player_default).into(mCover);
            } else {
                Picasso.with(context).load(imageUrl).placeholder(R.mipmap.player_default).error(R.mipmap.player_default).into(mCover);
            }
        }
    }

    public void bindProgramInfo(Program program, DemandAudio currentAudio) {
        // Starting from an empty string means a null program ends at the default icon load below.
        String icon = "";
        if (program != null) {
            icon = program.getImg100_100();
            if (TextUtils.isEmpty(icon)) {
                icon = program.getProgramLogo();
            }
            // These values are final so the anonymous listener can capture them.
            final String programId = String.valueOf(program.getId());
            final String programName = program.getProgramName();
            mProgramInfoName.setText(programName);
            // The local variable is named listener, which hides the field. That is why the
            // callbacks below use PlayerHeaderView.this.listener.
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The checks are made in order. A saleType of "1" calls whole-program pay.
                    // Otherwise an isFree of "2" calls details pay. Otherwise a programStatus of
                    // "1" calls details. Any other combination does nothing.
                    if (program.getSaleType().equals("1")) {
                        PlayerHeaderView.this.listener.onWholeProgramPay(programId, programName);
                    } else if (!TextUtils.isEmpty(program.getIsFree()) && program.getIsFree().equals("2")) {
                        PlayerHeaderView.this.listener.onProgramDetailsPay(programId, programName);
                    } else if (program.getProgramStatus() != null && program.getProgramStatus().equals("1")) {
                        PlayerHeaderView.this.listener.onProgramDetails(programId, programName);
                    }
                }
            };
            // This replaces the binder's debounced listener on both views, so their taps skip
            // onViewClicked.
            mProgramInfoIcon.setOnClickListener(listener);
            mProgramDetailsParent.setOnClickListener(listener);
        }
        if (TextUtils.isEmpty(icon)) {
            Picasso.with(context).load(R.mipmap.ic_mini_player_default_image).into(mProgramInfoIcon);
        } else {
            Picasso.with(context).load(icon).placeholder(R.mipmap.ic_mini_player_default_image).error(R.mipmap.ic_mini_player_default_image).into(mProgramInfoIcon);
        }
        String HotShowCount;
        if (program != null) {
            mProgramInfoSubscribeCount.setVisibility(View.VISIBLE);
            int subscribes = program.getSubscribesNumShow();
            // For example, 9999 subscribers are shown as "9999", and 25000 gives 2.5 formatted as
            // "2.5" followed by the wan text.
            if (subscribes < 10000) {
                HotShowCount = context.getResources().getString(R.string.people_subscribe, String.valueOf(subscribes));
            } else {
                HotShowCount = context.getResources().getString(R.string.people_subscribe, String.format(Locale.getDefault(), "%.1f", (subscribes / 10000.0)) + context.getResources().getString(R.string.wan));
            }
            mProgramInfoSubscribeCount.setText(HotShowCount);
            if (!TextUtils.isEmpty(program.getProgramName())) {
                // For example, program "A" and audio title "B" produce "A:B". currentAudio must be
                // non-null whenever the program has a name.
                mProgramInfoTitle.setText(String.format(Locale.getDefault(), "%s:%s", program.getProgramName(), currentAudio.getTitle()));
            }
        } else {
            // INVISIBLE keeps the layout space while hiding any count left over from an earlier
            // program.
            mProgramInfoSubscribeCount.setVisibility(View.INVISIBLE);
        }
    }

    private void updateProgramHeader(Program program, Audio lastAudio, String userId) {
        // Only DemandAudio shows the program row. Any other audio leaves it as it was.
        if (lastAudio != null && lastAudio instanceof DemandAudio) {
            mProgramInfoName.setVisibility(View.VISIBLE);
            mProgramInfoIcon.setVisibility(View.VISIBLE);
            mProgramDetailsParent.setVisibility(View.VISIBLE);
            // Color.parseColor reads this string as #AARRGGBB, so the leading pair is the alpha
            // value.
            mProgramDetailsParent.setBackgroundColor(Color.parseColor("#bbfefefe"));
            DemandAudio demandAudio = (DemandAudio) lastAudio;
            if (program != null) {
                mProgramInfoName.setText(program.getProgramName());
            } else {
                // With a null program, the name comes from the audio. bindProgramInfo does not
                // change this name in that case.
                mProgramInfoName.setText(demandAudio.getProgramName());
            }
            bindProgramInfo(program, demandAudio);
        }
    }

    public void updateProgress(int currentPosition, int totalPosition) {
        // If the bar is null, isPressed stays false and the labels below are still updated.
        boolean isPressed = false;
        if (mSeekBar != null) {
            // The max is set before the progress because SeekBar clamps progress to the current
            // max. With an old max of 100, setting 120000 first would leave the progress at 100.
            mSeekBar.setMax(totalPosition);
            isPressed = mSeekBar.isPressed();
            // While the user holds the bar, neither the thumb nor the current label is moved, so
            // playback updates do not fight the drag.
            if (!isPressed) {
                mSeekBar.setProgress(currentPosition);
            }
        }
        String min = TimeUtils.formatDuration(currentPosition);
        String max = TimeUtils.formatDuration(totalPosition);
        if (mSeekBarCurrentPosition != null) {
            mSeekBarCurrentPosition.setVisibility(View.VISIBLE);
            if (!isPressed) {
                mSeekBarCurrentPosition.setText(min);
            }
        }
        if (mSeekBarTotalPosition != null) {
            mSeekBarTotalPosition.setVisibility(View.VISIBLE);
            mSeekBarTotalPosition.setText(max);
        }
        // Only labels that are currently visible are updated. The total is written with a leading
        // "/" before formatDuration(totalPosition).
        if (mPlayingTimeCurrent != null && mPlayingTimeCurrent.getVisibility() == View.VISIBLE) {
            mPlayingTimeCurrent.setText(min);
        }
        if (mPlayingTimeTotal != null && mPlayingTimeTotal.getVisibility() == View.VISIBLE) {
            mPlayingTimeTotal.setText(String.format(Locale.getDefault(), "/%s", max));
        }
        // With SleepTimer at -1L the countdown shows total minus current: 300000 and 120000 give
        // formatDuration(180000). A running timer shows its remaining time; otherwise it is hidden.
        if (SleepTimer.getInstance().getSleepTime() == -1L) {
            mExitTimerIcon.setSelected(true);
            mExitTimerText.setVisibility(View.VISIBLE);
            String time = TimeUtils.formatDuration(totalPosition - currentPosition);
            mExitTimerText.setText(time);
        } else if (SleepTimer.getInstance().getSleepTime() > 0) {
            mExitTimerIcon.setSelected(true);
            mExitTimerText.setVisibility(View.VISIBLE);
            mExitTimerText.setText(TimeUtils.formatDuration(SleepTimer.getInstance().getRemainingTime()));
        } else {
            mExitTimerIcon.setSelected(false);
            mExitTimerText.setVisibility(View.GONE);
        }
    }

    public void bindRecommendList(ArrayList<CardProgram> cardProgramArrayList) {
        // Null or empty input returns before removeAllViews, so any recommendations already shown
        // stay in place.
        if (cardProgramArrayList == null || cardProgramArrayList.size() == 0) {
            return;
        }
        mRecommendContainer.removeAllViews();
        for (int i = 0; i < cardProgramArrayList.size(); i++) {
            CardProgram program = cardProgramArrayList.get(i);
            if (program != null) {
                // Passing the container with attachToRoot false gives the item its LayoutParams
                // from the parent. addView attaches it at the end of the loop.
                View itemView = LayoutInflater.from(context).inflate(R.layout.listen_book_program_item_view_layout, mRecommendContainer, false);
                ImageView mListenBookCover = (ImageView) itemView.findViewById(R.id.listen_book_cover);
                TextView mListenBookName = (TextView) itemView.findViewById(R.id.listen_book_name);
                TextView mListenBookInfo = (TextView) itemView.findViewById(R.id.listen_book_info);
                TextView mListenBookPrice = (TextView) itemView.findViewById(R.id.listen_book_price);
                BookTagTextView mListenBookStatus = (BookTagTextView) itemView.findViewById(R.id.listen_book_status);
                Picasso.with(context).load(program.getImg180_240()).into(mListenBookCover);
                mListenBookName.setText(program.getProgramName());
                mListenBookInfo.setText(program.getShortName());
                // A discount of 0 falls back to the full price. For example, a discount of 0 with
                // a price of 9.9 shows "9.9", while a discount of 4.5 shows "4.5".
                float programPrice = program.getResourceDiscountPrice() == 0f ? program.getResourcePrice() : program.getResourceDiscountPrice();
                mListenBookPrice.setText(String.valueOf(programPrice));
                mListenBookStatus.setShowViewByFMAudio(program.getIsEnd());
                // The program is stored as the view's tag, and the listener reads it back from the
                // tapped view.
                itemView.setTag(program);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardProgram cardProgram = (CardProgram) v.getTag();
                        if (cardProgram == null) {
                            return;
                        }
                        String programId = String.valueOf(cardProgram.getId());
                        String programName = cardProgram.getProgramName();
                        // The same rules apply here with int fields. There is no programStatus
                        // check, so every remaining case goes to onProgramDetails.
                        if (cardProgram.getSaleType() == 1) {
                            listener.onWholeProgramPay(programId, cardProgram.getProgramName());
                        } else if (cardProgram.getIsFree() == 2) {
                            listener.onProgramDetailsPay(programId, programName);
                        } else {
                            listener.onProgramDetails(programId, programName);
                        }
                    }
                });
                mRecommendContainer.addView(itemView);
            }
        }
    }

    public void updatePayState(Program program, DemandAudio lastAudio) {
        // The panel is hidden unless isFree is "2" and isBuy is not "1". For example, isFree "1"
        // hides it, isFree "2" with isBuy "1" hides it, and isFree "2" with isBuy "0" shows it. A
        // null isFree also hides it.
        if (!"2".equals(lastAudio.getIsFree()) || "1".equals(lastAudio.getIsBuy())) {
            mPayParent.setVisibility(View.GONE);
        } else {
            mPayParent.setVisibility(View.VISIBLE);
            // Resetting to 0 triggers onProgressChanged, which rewrites both time labels with
            // formatDuration(0).
            mSeekBar.setProgress(0);

            mPayTitle.setText(Html.fromHtml("您可以免费试听<font color='#e14138'>120秒</font>"));
            if ("1".equals(lastAudio.getSaleType())) {
                mPayContent.setText("购买本专辑收听完整版");
            } else {
                mPayContent.setText("购买本节目收听完整版");
            }
            boolean isLogin = UserManager.isLoggedIn();
            // The audio's sale price is used by default. It is replaced by the program price when
            // the program's saleType is "1".
            float price = lastAudio.getSaleResourcePrice();
            if (program != null && program.getSaleType().equals("1")) {
                price = program.getSaleProgramPrice();
            }
            // The recharge button is offered only to a logged-in user when the program is absent
            // or its saleType is not "1", and the user is missing or the balance minus price is
            // below 0. For example, a balance of 3.0 against a price of 5.0 gives -2, so recharge
            // is shown. A balance of 5.0 gives 0, so buy is shown.
            if (isLogin && (program == null || !program.getSaleType().equals("1")) && (UserManager.getCurrentUser() == null || !(UserManager.getCurrentUser().getAudioBalance() - price >= 0f))) {
                mPayBuy.setText(context.getString(R.string.go_to_recharge));
                mPayBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked again at tap time, because it can change after the
                        // panel was bound.
                        if (UserManager.isLoggedIn()) {
                            Analytics.onEvent("NowplayingPopup_Recharge");
                            listener.onRecharge();
                        } else {
                            listener.onGoLogin();
                        }
                    }
                });
            } else {
                mPayBuy.setText(context.getString(R.string.buy_and_listen));
                mPayBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This button no longer has the binder's debouncer, so
                        // AppInfoUtils.isFastClick is what filters out rapid repeat taps.
                        if (!AppInfoUtils.isFastClick()) {
                            if (UserManager.isLoggedIn()) {
                                listener.onPay();
                            } else {
                                listener.onGoLogin();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * onViewClicked calls most of these methods. onSeekTo comes from releasing the seek bar.
     * onRecharge and onGoLogin come from the handlers in updatePayState. The three program
     * callbacks come from the listeners installed in bindProgramInfo and bindRecommendList.
     */
    public interface PlayerListener {
        void onBack15();

        void onForward15();

        void onPay();

        void onRecharge();

        void onAdClick();

        void onAdClose();

        void onPlayOrPause(View view);

        void onPlayPrevious();

        void onPlayNext();

        void onPlayList();

        void onExitTime();

        /**
         * progress uses the same units as the positions passed to updateProgress, because that
         * method sets the bar's max and progress.
         */
        void onSeekTo(int progress);

        void onProgramInfoClick();

        void onProgramDetails(String programId, String programName);

        void onProgramDetailsPay(String programId, String programName);

        void onWholeProgramPay(String programId, String programName);

        void onGoLogin();
    }

}
