/*
 * Attaches the player header's layout views to a PlayerHeaderView instance. For each bound id,
 * bind finds the view inside the source, stores it in the matching field and attaches a debouncing
 * click listener that passes the tapped view to target.onViewClicked. PlayerHeaderView's
 * constructor calls ButterKnife.bind before initViews, so every field is filled before that code
 * first reads it. unbind sets the same fields back to null but leaves the click listeners on the
 * views. Some click listeners attached here are later replaced by setOnClickListener calls inside
 * PlayerHeaderView.
 */
package com.fennorex.fmylts.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

/**
 * T is bounded by PlayerHeaderView so bind and unbind can assign its fields directly. Those fields
 * are package-private, and this class is in the same package, which is what makes those plain
 * assignments compile.
 */
public class PlayerHeaderView$$ViewBinder<T extends com.fennorex.fmylts.view.PlayerHeaderView> implements ButterKnife.ViewBinder<T> {
  /**
   * With ButterKnife.bind(this, view) the source is the item view and the finder searches it by
   * id. findRequiredView throws if an id is not found, and its message includes the
   * field-and-method description string. castView throws if the found view does not match the
   * field's declared type. The bindings run top to bottom, so the first failure stops the rest and
   * leaves every later field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every binding. Each listener reaches the holder through the final
    // target, not through this variable, so reassigning it does not change what earlier listeners
    // call.
    View view;
    // In onViewClicked the play-next id leads to listener.onPlayNext().
    view = finder.findRequiredView(source, R.id.player_header_play_next_icon, "field 'mPlayNext' and method 'onViewClicked'");
    target.mPlayNext = finder.castView(view, R.id.player_header_play_next_icon, "field 'mPlayNext'");
    // ButterKnife's DebouncingOnClickListener ignores a tap that arrives before the previous tap
    // has been handled, and only then runs doClick. The same pattern is repeated for every view
    // below.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The tapped view p0 is passed on, not the field, because onViewClicked chooses its
          // action from p0.getId(). If the holder has no listener yet, it returns without doing
          // anything.
          target.onViewClicked(p0);
        }
      });
    // The cover-parent id has no case in onViewClicked, so a tap here does nothing. initViews
    // reads this field to make the cover area square.
    view = finder.findRequiredView(source, R.id.player_header_cover_parent, "field 'header_cover_parent' and method 'onViewClicked'");
    target.header_cover_parent = finder.castView(view, R.id.player_header_cover_parent, "field 'header_cover_parent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // A tap on the cover makes the rate/back/forward panel visible without calling the listener.
    // It still does nothing until setListener has been called, because of the early return in
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.player_header_cover, "field 'mCover' and method 'onViewClicked'");
    target.mCover = finder.castView(view, R.id.player_header_cover, "field 'mCover'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // No case handles this label's tap. Its text is written by onProgressChanged and by
    // updateProgress.
    view = finder.findRequiredView(source, R.id.player_header_playing_time_current, "field 'mPlayingTimeCurrent' and method 'onViewClicked'");
    target.mPlayingTimeCurrent = finder.castView(view, R.id.player_header_playing_time_current, "field 'mPlayingTimeCurrent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // No case handles this tap. updateProgress writes "/" plus the formatted total here, but only
    // while the label is visible.
    view = finder.findRequiredView(source, R.id.player_header_playing_time_total, "field 'mPlayingTimeTotal' and method 'onViewClicked'");
    target.mPlayingTimeTotal = finder.castView(view, R.id.player_header_playing_time_total, "field 'mPlayingTimeTotal'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The parent of the two playing-time labels also has no case in onViewClicked.
    view = finder.findRequiredView(source, R.id.player_header_playing_time_parent, "field 'mPlayingTimeParent' and method 'onViewClicked'");
    target.mPlayingTimeParent = finder.castView(view, R.id.player_header_playing_time_parent, "field 'mPlayingTimeParent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The rate-play label is bound and listened to, but onViewClicked has no branch for its id.
    view = finder.findRequiredView(source, R.id.player_header_rate_play, "field 'mRatePlay' and method 'onViewClicked'");
    target.mRatePlay = finder.castView(view, R.id.player_header_rate_play, "field 'mRatePlay'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This tap leads to listener.onBack15().
    view = finder.findRequiredView(source, R.id.player_header_back_15, "field 'mBack15' and method 'onViewClicked'");
    target.mBack15 = finder.castView(view, R.id.player_header_back_15, "field 'mBack15'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This tap leads to listener.onForward15().
    view = finder.findRequiredView(source, R.id.player_header_forward_15, "field 'mForward15' and method 'onViewClicked'");
    target.mForward15 = finder.castView(view, R.id.player_header_forward_15, "field 'mForward15'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // A tap on this panel hides it again. Together with the cover tap, this shows and hides the
    // panel.
    view = finder.findRequiredView(source, R.id.player_header_rate_back_forward_parent, "field 'mRateBackForwardParent' and method 'onViewClicked'");
    target.mRateBackForwardParent = finder.castView(view, R.id.player_header_rate_back_forward_parent, "field 'mRateBackForwardParent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The pay image, title and content below have no case in onViewClicked. updatePayState fills
    // the title and content text.
    view = finder.findRequiredView(source, R.id.player_header_pay_view, "field 'mPayView' and method 'onViewClicked'");
    target.mPayView = finder.castView(view, R.id.player_header_pay_view, "field 'mPayView'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_pay_title, "field 'mPayTitle' and method 'onViewClicked'");
    target.mPayTitle = finder.castView(view, R.id.player_header_pay_title, "field 'mPayTitle'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_pay_content, "field 'mPayContent' and method 'onViewClicked'");
    target.mPayContent = finder.castView(view, R.id.player_header_pay_content, "field 'mPayContent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // At first a tap here reaches onViewClicked and calls listener.onPay(). When updatePayState
    // shows the pay panel, it replaces this listener with its own recharge or buy handler, so this
    // route stops being used.
    view = finder.findRequiredView(source, R.id.player_header_pay_buy, "field 'mPayBuy' and method 'onViewClicked'");
    target.mPayBuy = finder.castView(view, R.id.player_header_pay_buy, "field 'mPayBuy'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // updatePayState switches this panel between VISIBLE and GONE. Its own tap has no case.
    view = finder.findRequiredView(source, R.id.player_header_pay_parent, "field 'mPayParent' and method 'onViewClicked'");
    target.mPayParent = finder.castView(view, R.id.player_header_pay_parent, "field 'mPayParent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The ad image itself has no case. Only the ad parent and close ids below reach listener
    // callbacks.
    view = finder.findRequiredView(source, R.id.player_header_cover_ad, "field 'mCoverAd' and method 'onViewClicked'");
    target.mCoverAd = finder.castView(view, R.id.player_header_cover_ad, "field 'mCoverAd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The field is declared as a plain View, so the found view is assigned without castView. A tap
    // calls listener.onAdClose().
    view = finder.findRequiredView(source, R.id.player_header_cover_ad_close, "field 'mCoverAdClose' and method 'onViewClicked'");
    target.mCoverAdClose = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // A tap on the ad parent calls listener.onAdClick().
    view = finder.findRequiredView(source, R.id.player_header_cover_ad_parent, "field 'mCoverAdParent' and method 'onViewClicked'");
    target.mCoverAdParent = finder.castView(view, R.id.player_header_cover_ad_parent, "field 'mCoverAdParent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Both seek-bar position labels have no click case. updateProgress and onProgressChanged set
    // their text and visibility.
    view = finder.findRequiredView(source, R.id.player_header_seek_bar_current_position, "field 'mSeekBarCurrentPosition' and method 'onViewClicked'");
    target.mSeekBarCurrentPosition = finder.castView(view, R.id.player_header_seek_bar_current_position, "field 'mSeekBarCurrentPosition'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_seek_bar_total_position, "field 'mSeekBarTotalPosition' and method 'onViewClicked'");
    target.mSeekBarTotalPosition = finder.castView(view, R.id.player_header_seek_bar_total_position, "field 'mSeekBarTotalPosition'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This tap leads to listener.onPlayList().
    view = finder.findRequiredView(source, R.id.player_header_play_list_icon, "field 'mPlayListIcon' and method 'onViewClicked'");
    target.mPlayListIcon = finder.castView(view, R.id.player_header_play_list_icon, "field 'mPlayListIcon'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This tap leads to listener.onPlayPrevious().
    view = finder.findRequiredView(source, R.id.player_header_play_previous_icon, "field 'mPlayPreviousIcon' and method 'onViewClicked'");
    target.mPlayPreviousIcon = finder.castView(view, R.id.player_header_play_previous_icon, "field 'mPlayPreviousIcon'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This is the only id whose tap passes the view itself on, through
    // listener.onPlayOrPause(view). updatePlayState swaps this icon's drawable.
    view = finder.findRequiredView(source, R.id.player_header_play_pause_icon, "field 'mPlayPauseIcon' and method 'onViewClicked'");
    target.mPlayPauseIcon = finder.castView(view, R.id.player_header_play_pause_icon, "field 'mPlayPauseIcon'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // No case handles this tap. updatePlayState shows this image and startRotateAnimation spins
    // it.
    view = finder.findRequiredView(source, R.id.player_header_play_pause_animation, "field 'mPlayPauseAnimation' and method 'onViewClicked'");
    target.mPlayPauseAnimation = finder.castView(view, R.id.player_header_play_pause_animation, "field 'mPlayPauseAnimation'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This icon, the text and the layout below all share one case that calls
    // listener.onExitTime(), so tapping any of the three has the same effect.
    view = finder.findRequiredView(source, R.id.player_header_exit_timer_icon, "field 'mExitTimerIcon' and method 'onViewClicked'");
    target.mExitTimerIcon = finder.castView(view, R.id.player_header_exit_timer_icon, "field 'mExitTimerIcon'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_exit_timer_text, "field 'mExitTimerText' and method 'onViewClicked'");
    target.mExitTimerText = finder.castView(view, R.id.player_header_exit_timer_text, "field 'mExitTimerText'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_exit_timer_layout, "field 'mExitTimerLayout' and method 'onViewClicked'");
    target.mExitTimerLayout = finder.castView(view, R.id.player_header_exit_timer_layout, "field 'mExitTimerLayout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The play-controller parent is bound for layout access only as far as clicks go, since
    // onViewClicked has no branch for it.
    view = finder.findRequiredView(source, R.id.player_header_play_controller_parent, "field 'mPlayControllerParent' and method 'onViewClicked'");
    target.mPlayControllerParent = finder.castView(view, R.id.player_header_play_controller_parent, "field 'mPlayControllerParent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The field is typed View, so no cast is needed. This is also true of mProgramInfoLine and
    // mRecommendParentOffsetView below.
    view = finder.findRequiredView(source, R.id.player_header_program_info_offset_view, "field 'mProgramInfoOffsetView' and method 'onViewClicked'");
    target.mProgramInfoOffsetView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The title, play count, like and time labels have no click case. bindAudio and
    // bindProgramInfo fill them.
    view = finder.findRequiredView(source, R.id.player_header_program_info_title, "field 'mProgramInfoTitle' and method 'onViewClicked'");
    target.mProgramInfoTitle = finder.castView(view, R.id.player_header_program_info_title, "field 'mProgramInfoTitle'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_program_info_play_count, "field 'mProgramInfoPlayCount' and method 'onViewClicked'");
    target.mProgramInfoPlayCount = finder.castView(view, R.id.player_header_program_info_play_count, "field 'mProgramInfoPlayCount'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_program_info_like, "field 'mProgramInfoLike' and method 'onViewClicked'");
    target.mProgramInfoLike = finder.castView(view, R.id.player_header_program_info_like, "field 'mProgramInfoLike'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_program_info_time, "field 'mProgramInfoTime' and method 'onViewClicked'");
    target.mProgramInfoTime = finder.castView(view, R.id.player_header_program_info_time, "field 'mProgramInfoTime'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_program_info_line, "field 'mProgramInfoLine' and method 'onViewClicked'");
    target.mProgramInfoLine = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // When bindProgramInfo gets a non-null program, it replaces this listener with one that picks
    // a pay or details callback. After that, taps no longer reach onViewClicked or pass through
    // this debouncer.
    view = finder.findRequiredView(source, R.id.player_header_program_info_icon, "field 'mProgramInfoIcon' and method 'onViewClicked'");
    target.mProgramInfoIcon = finder.castView(view, R.id.player_header_program_info_icon, "field 'mProgramInfoIcon'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_program_info_name, "field 'mProgramInfoName' and method 'onViewClicked'");
    target.mProgramInfoName = finder.castView(view, R.id.player_header_program_info_name, "field 'mProgramInfoName'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_program_info_subscribe_count, "field 'mProgramInfoSubscribeCount' and method 'onViewClicked'");
    target.mProgramInfoSubscribeCount = finder.castView(view, R.id.player_header_program_info_subscribe_count, "field 'mProgramInfoSubscribeCount'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The subscribe button's id has no case in onViewClicked, so its tap does nothing here.
    view = finder.findRequiredView(source, R.id.player_header_program_info_subscribe_btn, "field 'mProgramInfoSubscribeBtn' and method 'onViewClicked'");
    target.mProgramInfoSubscribeBtn = finder.castView(view, R.id.player_header_program_info_subscribe_btn, "field 'mProgramInfoSubscribeBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // bindProgramInfo gives this panel the same replacement listener as the program icon. Until
    // that happens, its tap has no case.
    view = finder.findRequiredView(source, R.id.player_header_program_details_parent, "field 'mProgramDetailsParent' and method 'onViewClicked'");
    target.mProgramDetailsParent = finder.castView(view, R.id.player_header_program_details_parent, "field 'mProgramDetailsParent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This tap leads to listener.onProgramInfoClick().
    view = finder.findRequiredView(source, R.id.player_header_program_info_parent, "field 'mProgramInfoParent' and method 'onViewClicked'");
    target.mProgramInfoParent = finder.castView(view, R.id.player_header_program_info_parent, "field 'mProgramInfoParent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_recommend_parent_offset_view, "field 'mRecommendParentOffsetView' and method 'onViewClicked'");
    target.mRecommendParentOffsetView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_recommend_tag, "field 'mRecommendTag' and method 'onViewClicked'");
    target.mRecommendTag = finder.castView(view, R.id.player_header_recommend_tag, "field 'mRecommendTag'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // bindRecommendList clears this container and adds item views that have their own click
    // listeners. A tap on the container itself has no case.
    view = finder.findRequiredView(source, R.id.player_header_recommend_container, "field 'mRecommendContainer' and method 'onViewClicked'");
    target.mRecommendContainer = finder.castView(view, R.id.player_header_recommend_container, "field 'mRecommendContainer'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.player_header_recommend_parent, "field 'mRecommendParent' and method 'onViewClicked'");
    target.mRecommendParent = finder.castView(view, R.id.player_header_recommend_parent, "field 'mRecommendParent'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // A click listener on the SeekBar has no case in onViewClicked. Seeking is handled by the
    // change listener set in initViews, which calls onSeekTo when the touch is released.
    view = finder.findRequiredView(source, R.id.player_header_seek_bar, "field 'mSeekBar' and method 'onViewClicked'");
    target.mSeekBar = finder.castView(view, R.id.player_header_seek_bar, "field 'mSeekBar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears every field that bind assigned, in the same order. The click listeners remain on the
   * views and still refer to target. Once these fields are cleared, the null checks in
   * updatePlayState and updateProgress skip the views they guard.
   */
  @Override
  public void unbind(T target) {
    target.mPlayNext = null;
    target.header_cover_parent = null;
    target.mCover = null;
    target.mPlayingTimeCurrent = null;
    target.mPlayingTimeTotal = null;
    target.mPlayingTimeParent = null;
    target.mRatePlay = null;
    target.mBack15 = null;
    target.mForward15 = null;
    target.mRateBackForwardParent = null;
    target.mPayView = null;
    target.mPayTitle = null;
    target.mPayContent = null;
    target.mPayBuy = null;
    target.mPayParent = null;
    target.mCoverAd = null;
    target.mCoverAdClose = null;
    target.mCoverAdParent = null;
    target.mSeekBarCurrentPosition = null;
    target.mSeekBarTotalPosition = null;
    target.mPlayListIcon = null;
    target.mPlayPreviousIcon = null;
    target.mPlayPauseIcon = null;
    target.mPlayPauseAnimation = null;
    target.mExitTimerIcon = null;
    target.mExitTimerText = null;
    target.mExitTimerLayout = null;
    target.mPlayControllerParent = null;
    target.mProgramInfoOffsetView = null;
    target.mProgramInfoTitle = null;
    target.mProgramInfoPlayCount = null;
    target.mProgramInfoLike = null;
    target.mProgramInfoTime = null;
    target.mProgramInfoLine = null;
    target.mProgramInfoIcon = null;
    target.mProgramInfoName = null;
    target.mProgramInfoSubscribeCount = null;
    target.mProgramInfoSubscribeBtn = null;
    target.mProgramDetailsParent = null;
    target.mProgramInfoParent = null;
    target.mRecommendParentOffsetView = null;
    target.mRecommendTag = null;
    target.mRecommendContainer = null;
    target.mRecommendParent = null;
    target.mSeekBar = null;
  }
}
