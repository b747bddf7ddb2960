/*
 * Shows the host player's play list as a bottom-sheet dialog, reading the play list, play service
 * and presenter straight from a PlayerActivity host. onAttach keeps the host, and onCreateView
 * sizes the window and then calls setupList. On its first run setupList builds the adapter, wires
 * the load-more and item-click listeners and asks for the next page at once; later calls only hand
 * the current list to the adapter and redraw. A tapped row plays either directly or after a
 * confirm dialog, and playAudio moves the service to that row and closes the sheet.
 */
package com.fennorex.fmylts.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.analytics.AnalyticsHelper;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.mediaplayer.PlayList;
import com.fennorex.fmylts.mediaplayer.PlayerCommands;
import com.fennorex.fmylts.mediaplayer.PlayerFlags;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.ui.activity.PlayerActivity;
import com.fennorex.fmylts.util.AppInfoUtils;
import com.fennorex.fmylts.util.DisplayUtils;
import com.fennorex.fmylts.util.ToastUtil;
import com.fennorex.fmylts.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.Locale;

public class PlayListFragment extends DialogFragment {
    private PlayListAdapter adapter;
    /**
     * Host activity, kept from onAttach until onDismiss clears it; the click handler, setupList
     * and updatePlayAnimation check it for null because it can be cleared while the view still
     * exists.
     */
    private PlayerActivity playerActivity;
    /**
     * Assigned in onCreateView before setupList runs, since setupList attaches the adapter and
     * listeners to it.
     */
    public LoadMoreListView listView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // With any other host playerActivity stays null, so setupList builds no adapter and the
        // list shows nothing.
        if (activity instanceof PlayerActivity) {
            playerActivity = (PlayerActivity) activity;
        } else {
            // 宿主如果不是播放器的话则自动关闭本弹窗
            dismiss();
        }
    }

    public static PlayListFragment newInstance() {
        return new PlayListFragment();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (playerActivity != null) {
            // Clearing the reference sends clicks or refreshes that arrive after dismissal into
            // the null checks instead of to a finished activity.
            playerActivity = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is built, for BottomDialogTheme to
        // take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Tapping outside closes this sheet, unlike the recharge sheet, which stays open.
        dialog.setCanceledOnTouchOutside(true);

        Window win = dialog.getWindow();
        if (null != win) {
            win.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams params = win.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Fixed height of 452 dp converted to pixels for the screen density; the width spans
            // the screen and the window sits on the bottom edge.
            params.height = DisplayUtils.dpToPx(getActivity(), 452);
        }

        View mMainView = inflater.inflate(R.layout.fragment_play_list_layout, container, false);
        // #F2ffffff is white with alpha 0xF2 (242 of 255), so the sheet is about 95% opaque.
        mMainView.setBackgroundColor(Color.parseColor("#F2ffffff"));

        TextView order = (TextView) mMainView.findViewById(R.id.fragment_play_list_order);
        TextView playHistory = (TextView) mMainView.findViewById(R.id.fragment_play_list_history_listen);
        listView = (LoadMoreListView) mMainView.findViewById(R.id.fragment_play_list_listView);

        TextView close = (TextView) mMainView.findViewById(R.id.fragment_play_list_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        playHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Must come after listView is found above, because setupList sets the adapter and
        // listeners on it.
        setupList();
        return mMainView;
    }

    /**
     * Drives a row's frame animation from the service's play state: state 2 starts it, state 3
     * leaves it visible but stopped, and any other state stops and hides it. The view's background
     * must be an AnimationDrawable for the casts to work.
     */
    private void updatePlayAnimation(final ImageView playAnimation) {
        if (null == playerActivity || null == playerActivity.mPlayService)
            return;
        final int playstate = PlayerCommands.getPlayState(playerActivity.mPlayService);
        if (playstate == 2) {
            playAnimation.setVisibility(View.VISIBLE);
            // 在播的显示动画
            playAnimation.post(new Runnable() {
                @Override
                public void run() {
                    AnimationDrawable frameAnimation = (AnimationDrawable) playAnimation
                            .getBackground();
                    frameAnimation.start();
                }
            });
        } else if (playstate == 3) {
            playAnimation.setVisibility(View.VISIBLE);
            AnimationDrawable frameAnimation = (AnimationDrawable) playAnimation
                    .getBackground();
            frameAnimation.stop();
        } else {
            AnimationDrawable frameAnimation = (AnimationDrawable) playAnimation
                    .getBackground();
            frameAnimation.stop();
            playAnimation.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Holds a row's child views in the row's tag so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        ImageView playAnimation;
        TextView title;
        ImageView rightIcon;
        TextView price;
    }

    /**
     * Uses the id and program id of the last entry as the cursor for the next page of 20, which
     * the host's presenter loads; needs a non-empty list whose last entry is a DemandAudio.
     */
    public void loadMoreAudio() {
        DemandAudio audio = (DemandAudio) playerActivity.getPlayList().getPlayList().get(playerActivity.getPlayList().getPlayList().size() - 1);
        playerActivity.mPlayerPresenter.loadPlayList(String.valueOf(audio.getId()), String.valueOf(audio.getProgramId()), 20);
    }

    public void setupList() {
        if (playerActivity != null) {
            PlayList playList = playerActivity.getPlayList();
            // Can be called again: only the first call creates and wires the adapter.
            if (null == adapter) { // 新建adapter并添加点击事件
                adapter = new PlayListAdapter(playList);
                listView.setAdapter(adapter);
                listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadMoreAudio();
                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rapid repeated taps are dropped by AppInfoUtils.isFastClick.
                        if (AppInfoUtils.isFastClick())
                            return;
                        if (playerActivity == null)
                            return;
                        final PlayList pl = playerActivity.getPlayList();
                        if (pl != null) {
                            // 与当前播放一致的话不响应
                            if (position == pl.getPlayIndex()) {
                                return;
                            }
                            try {
                                final Audio audio = (Audio) adapter.getItem(position);
                                // When isPlayToast holds for the item, playback waits for
                                // confirmation. PlayerFlags.mobilePlayAllowed is set only on that confirmed
                                // path.
                                if (BaseActivity.isPlayToast(audio.getId())) {
                                    new AlertDialog.Builder(
                                            getActivity())
                                            .setTitle(
                                                    R.string.toast_title)
                                            .setMessage(
                                                    R.string.play_open_sure_message)
                                            .setNegativeButton(
                                                    R.string.cancel,// 取消
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                            .setPositiveButton(
                                                    "继续播放",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int whichButton) {
                                                            dialog.dismiss();
                                                            playAudio(pl, audio);
                                                            PlayerFlags.mobilePlayAllowed = true;
                                                        }
                                                    }).create().show();
                                    // Pop_play is logged when the dialog appears, whichever button
                                    // is pressed later.
                                    AnalyticsHelper.onEvent("Pop_play");
                                } else {
                                    playAudio(pl, audio);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
                // The first extra page is requested as soon as the list is wired, before the user
                // scrolls to the end.
                loadMoreAudio();
            } else { // 已经有数据则更新
                // The adapter keeps its own PlayList reference, so the host's current list must be
                // passed in before notifyDataSetChanged redraws.
                adapter.setPlayList(playList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the item with indexOf, which compares by Audio.equals. An item no longer in the list
     * does nothing and the sheet stays open. Otherwise the index is moved while playback is
     * stopped, startPlayback is called, and the sheet closes even when the host is already gone.
     */
    private void playAudio(PlayList playList, Audio audio) {
        int index = playList.getPlayList().indexOf(audio);
        if (index != -1) {
            // When isFree and isBuy both equal "2" and getIsVipFree() is 2, a 120-second preview
            // toast is shown; playback goes ahead either way.
            if (audio instanceof DemandAudio
                    && "2".equals(audio.getIsFree())
                    && "2".equals(audio.getIsBuy())
                    && ((DemandAudio) audio).getIsVipFree() == 2) {
                ToastUtil.showToast("此付费节目您可以免费收听120秒");
            }
            if (playerActivity != null) {
                playerActivity.mPlayService.stopPlayback();
                playList.setPlayIndex(index);
                playerActivity.mPlayService.startPlayback();
                AnalyticsHelper.onEvent("NP-listplay");
            }
            dismiss();
        }
    }

    /**
     * Serves rows from the given PlayList's getPlayList(); a null PlayList, a null list and an
     * empty list all count as zero rows.
     */
    @SuppressWarnings("rawtypes")
    private class PlayListAdapter extends BaseAdapter {
        private PlayList playList;

        @SuppressWarnings("unchecked")
        PlayListAdapter(PlayList playList) {
            super();
            this.playList = playList;
        }

        public void setPlayList(PlayList playList) {
            this.playList = playList;
        }

        @Override
        public int getCount() {
            if (playList != null) {
                ArrayList<Audio> list = playList.getPlayList();
                if (list != null && list.size() > 0) {
                    // For example, a list of 20 audios gives 20 rows.
                    return list.size();
                }
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (playList != null) {
                ArrayList<Audio> list = playList.getPlayList();
                if (list != null && list.size() > 0) {
                    // position is not range-checked; the ListView asks only for positions below
                    // getCount.
                    return list.get(position);
                }
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so an item's id changes when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows are inflated and tagged with a ViewHolder; recycled rows reuse the
            // holder from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(MainApplication.getAppContext()).inflate(
                        R.layout.fragment_play_list_item_view,
                        parent, false);

                holder = new ViewHolder();
                holder.playAnimation = (ImageView) convertView.findViewById(R.id.play_list_item_view_play_animation);
                holder.title = (TextView) convertView.findViewById(R.id.play_list_item_view_title);
                holder.rightIcon = (ImageView) convertView.findViewById(R.id.play_list_item_view_right_icon);
                holder.price = (TextView) convertView.findViewById(R.id.play_list_item_view_right_text);

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            // Rows are cast to DemandAudio, so each entry shown must be one.
            DemandAudio audio = (DemandAudio) getItem(position);
            if (null == audio)
                return null;
            // A row counts as playing when its id equals the host's current audio id, so
            // getCurrentAudio must not return null while rows are drawn.
            Audio currentAudio = playerActivity.getCurrentAudio();
            holder.title.setText(audio.getTitle());

            final boolean isPlaying = (currentAudio.getId() == audio.getId());
            if (isPlaying) {
                // Whatever visibility updatePlayAnimation sets is overridden next: the playing row
                // ends VISIBLE and every other row GONE.
                updatePlayAnimation(holder.playAnimation);
            }
            holder.playAnimation.setVisibility(isPlaying ? View.VISIBLE
                    : View.GONE);
            // Reset first because a recycled row may still show the icon, its lock image and its
            // disabled state from its previous item.
            holder.rightIcon.setVisibility(View.INVISIBLE);
            holder.rightIcon.setImageDrawable(null);
            holder.rightIcon.setEnabled(true);

            // 是否是付费/可购买的
            if ("2".equals(audio.getIsFree()) && "2".equals(audio.getIsBuy())) {
                // Among items where both flags are "2", sale type "1" shows a disabled lock icon
                // and hides the price; any other sale type shows the price text.
                if ("1".equals(audio.getSaleType())) {
                    holder.price.setVisibility(View.INVISIBLE);
                    holder.rightIcon.setVisibility(View.VISIBLE);
                    holder.rightIcon.setEnabled(false);
                    holder.rightIcon.setImageResource(R.mipmap.player_new_list_lock_icon);
                } else {
                    // 付费节目显示价格
                    holder.price.setVisibility(View.VISIBLE);
                    // Price followed by the coin unit string, e.g. a price of 30 gives "30"
                    // followed by R.string.coin_audio.
                    holder.price.setText(String.format(Locale.getDefault(),
                            "%s%s", String.valueOf(audio.getSaleResourcePrice()),
                            getString(R.string.coin_audio)));
                    holder.rightIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                // Other items hide the price and make the right icon visible, still without an
                // image after the reset above.
                holder.price.setVisibility(View.INVISIBLE);
                holder.rightIcon.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }
}
