/*
 * Controls the audio play service from anywhere in the app and persists the current play list.
 * Most commands are one-shot intents built by createCommandIntent and delivered with startService.
 * bindAndSyncPlayback instead binds briefly to act on the service's player directly. savePlayList
 * and loadPlayList round-trip a PlayList through PlayListSnapshot JSON in the default preferences
 * under one key, and the read helpers turn a service into its playing audio or its status.
 */
package com.fennorex.fmylts.mediaplayer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.model.Audio;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.model.LiveAudio;
import com.fennorex.fmylts.util.JsonUtil;
import com.fennorex.fmylts.util.PreferenceUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 播放控制命令封装
 */
public class PlayerCommands {

    /**
     * Builds an explicit intent to AudioPlayService that carries the command code under a fixed
     * action and bundle key. The send methods and seekTo differ only in the code they pass, from
     * 102 to 107, plus seekTo's extra.
     */
    public static Intent createCommandIntent(int cmd) {
        Intent i = new Intent(MainApplication.getAppContext(), AudioPlayService.class);
        i.setAction("action_play_command");
        Bundle b = new Bundle();
        b.putInt("key_play_command", cmd);
        i.putExtras(b);
        return i;
    }

    public static void sendPause() {
        Intent i = createCommandIntent(102);
        MainApplication.getAppContext().startService(i);
    }

    /**
     * Binds with BIND_AUTO_CREATE so the service is created if it is not running, then decides on
     * connection what to do from the given list and the player's status. The connection unbinds
     * itself at the end of that callback, so each call is one bind, act, unbind cycle and
     * onServiceDisconnected has nothing to undo.
     */
    public static void bindAndSyncPlayback(final PlayList playList) {
        ServiceConnection con = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                AudioPlayService.LocalBinder binder = (AudioPlayService.LocalBinder) service;
                if (binder != null) {
                    AudioPlayService audioPlayService = binder.getService();
                    if (audioPlayService != null) {
                        AbstractPlayer player = audioPlayService.getPlayer();
                        // With a null list it acts on whatever the player already holds: status 0
                        // starts playback, status 3 toggles play and pause, and any other status
                        // or a missing player does nothing.
                        if (playList == null) {
                            if (player != null) {
                                if (player.getStatus() == 0) {
                                    audioPlayService.startPlayback();
                                } else if (player.getStatus() == 3) {
                                    audioPlayService.togglePlayPause();
                                }
                            }
                        } else {//根据传递的列表作相应的播放
                            if (player == null) {
                                audioPlayService.play(playList);
                            } else {
                                // When the list equals the player's list, the live type only
                                // starts on status 0 and leaves status 3 alone. Other types treat
                                // status 0 and 3 the same way as the null-list branch.
                                if (playList.equals(player.getPlayList())) {
                                    if (playList.getPlayType() == PlayList.PLAY_TYPE_LIVE) {//直播
                                        if (player.getStatus() == 0) {
                                            audioPlayService.startPlayback();
                                        }
                                    } else {
                                        if (player.getStatus() == 0) {
                                            audioPlayService.startPlayback();
                                        } else if (player.getStatus() == 3) {
                                            audioPlayService.togglePlayPause();
                                        }
                                    }
                                } else {
                                    // A different list stops the current playback before the new
                                    // list is played, so the two are never started together.
                                    audioPlayService.stopPlayback();
                                    audioPlayService.play(playList);
                                }
                            }
                        }
                    }
                }
                //把服务解绑
                MainApplication.getAppContext().unbindService(this);
            }
        };
        Intent i = new Intent(MainApplication.getAppContext(), AudioPlayService.class);
        MainApplication.getAppContext().bindService(i, con, Context.BIND_AUTO_CREATE);
    }

    public static void sendStop() {
        Intent i = createCommandIntent(104);
        MainApplication.getAppContext().startService(i);
    }

    public static void sendTogglePlayPause() {
        Intent i = createCommandIntent(103);
        MainApplication.getAppContext().startService(i);
    }

    public static void sendNext() {
        Intent i = createCommandIntent(105);
        MainApplication.getAppContext().startService(i);

    }

    public static void sendPrevious() {
        Intent i = createCommandIntent(106);
        MainApplication.getAppContext().startService(i);
    }

    /**
     * Does nothing for a null list. The items are stored as a raw JsonArray because their concrete
     * class differs by play type. apply() writes the preferences asynchronously and replaces any
     * earlier snapshot under the same key.
     */
    public static void savePlayList(PlayList playList) {
        if (playList != null) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            PlayListSnapshot ss = new PlayListSnapshot();
            ss.setPlayType(playList.getPlayType());
            ss.setPlayIndex(playList.getPlayIndex());
            JsonArray array = gson.toJsonTree(playList.getPlayList()).getAsJsonArray();
            ss.setPlayList(array);
            String str = gson.toJson(ss);
            PreferenceUtil.getDefaultEditor().putString("play_list_cache", str).apply();
        }
    }

    /**
     * Returns null when nothing is cached, when the snapshot or its item array is missing, or when
     * the items fail to parse. The live play type reads the items as LiveAudio and every other
     * type reads them as DemandAudio, and the saved index is handed back to PlayList unchanged.
     */
    public static PlayList loadPlayList() {
        String ss = PreferenceUtil.getDefaultPrefs().getString("play_list_cache", null);
        PlayList playList = null;
        if (!TextUtils.isEmpty(ss)) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            PlayListSnapshot pls = gson.fromJson(ss, PlayListSnapshot.class);
            if (pls != null) {
                JsonArray jsonArray = pls.getPlayList();
                if (jsonArray != null) {
                    ArrayList<Audio> list = new ArrayList<>();
                    if (pls.getPlayType() == PlayList.PLAY_TYPE_LIVE) {
                        Type liveType = new com.google.gson.reflect.TypeToken<ArrayList<LiveAudio>>() {
                        }.getType();
                        ArrayList<LiveAudio> liveAudios = JsonUtil.fromJsonList(jsonArray.toString(), liveType);
                        if (liveAudios == null) {//废弃缓存数据
                            return null;
                        }
                        list.addAll(liveAudios);
                    } else {
                        Type demandType = new com.google.gson.reflect.TypeToken<ArrayList<DemandAudio>>() {
                        }.getType();
                        ArrayList<DemandAudio> demandAudios = JsonUtil.fromJsonList(jsonArray.toString(), demandType);
                        if (demandAudios == null) {
                            return null;
                        }
                        list.addAll(demandAudios);
                    }
                    playList = new PlayList(pls.getPlayType(), list, pls.getPlayIndex());
                }
            }
        }
        return playList;
    }

    /**
     * Expects a non-null service. Returns null when the service has no player or the player has no
     * list; otherwise it returns whatever the list reports as its playing audio.
     */
    public static Audio getPlayingAudio(AudioPlayService service) {
        AbstractPlayer player = service.getPlayer();
        Audio audio = null;
        if (player != null) {
            PlayList playList = player.getPlayList();
            if (playList != null) {
                audio = playList.getPlayAudio();
            }
        }
        return audio;
    }

    /**
     * 主要判断Service!=null
     */
    public static int getPlayState(AudioPlayService service) {
        // Status 0 is returned both for a null service or player and for a player that reports 0,
        // so callers cannot tell these cases apart.
        int status = 0;
        if (service != null) {
            AbstractPlayer player = service.getPlayer();
            if (player != null) {
                status = player.getStatus();
            }
        }
        return status;
    }

    /**
     * The position is added to the intent's extras under its own key, next to the command code
     * from the bundle.
     */
    public static void seekTo(int seek) {
        Intent i = createCommandIntent(107);
        i.putExtra("key_seek_position", seek);
        MainApplication.getAppContext().startService(i);
    }
}
