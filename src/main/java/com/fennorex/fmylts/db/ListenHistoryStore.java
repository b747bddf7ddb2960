/*
 * Keeps a per-audio listening history in two tables. table_demand_audio holds the audio's details,
 * and table_user_listen_history holds a progress row that points back to it through audiotableid.
 * saveListenHistory uses findAudioTableId to look up the progress row by audio id. For a new audio
 * it inserts both rows; otherwise it updates the progress row. It then broadcasts
 * action_reload_listen_history. findListenHistoryAudio joins the two tables to rebuild a
 * DemandAudio with its saved progress and sale fields. Each lookup calls DatabaseManager's
 * closeDatabase before returning.
 */
package com.fennorex.fmylts.db;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.model.DemandAudio;

public class ListenHistoryStore {

    /**
     * 保存听过的节目
     * @param audio 读取播放位置，保存
     */
    public static void saveListenHistory(DemandAudio audio) {
        // A null audio is ignored: nothing is written and no broadcast is sent.
        if (audio != null) {
            // -1 means no progress row exists for this audio id; any other value is the id of the
            // linked table_demand_audio row.
            long audiotableid = findAudioTableId(audio.getId());
            if (audiotableid == -1) {
                // 说明历史纪录中没有
                // 先保存他的详细信息
                long historyid = DemandAudioDao.insert(
                        "table_demand_audio",
                        null, DemandAudioDao.toContentValues(audio));
                // The progress row is written only when the details insert returned an id other
                // than -1, because that id becomes its audiotableid link.
                if (historyid != -1) {
                    // 保存播放位置信息
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(
                            "audiotableid",
                            historyid);
                    contentValues.put(
                            "audioid",
                            audio.getId());
                    contentValues
                            .put("position",
                                    audio.getListenPosition());
                    contentValues
                            .put("duration",
                                    audio.getDuration());
                    // Null or empty sale strings are skipped, so those columns are left unset on
                    // insert.
                    if (!TextUtils.isEmpty(audio.getIsFree())) {
                        contentValues
                                .put("isfree", audio.getIsFree());
                    }
                    if (!TextUtils.isEmpty(audio.getIsBuy())) {
                        contentValues
                                .put("isBuy", audio.getIsBuy());
                    }
                    if (!TextUtils.isEmpty(audio.getSaleType())) {
                        contentValues
                                .put("saleType", audio.getSaleType());
                    }
                    if (!TextUtils.isEmpty(audio.getResourcePrice())) {
                        contentValues.put(
                                "resourcePrice",
                                audio.getResourcePrice());
                    }
                    contentValues
                            .put("isVipFree",
                                    audio.getIsVipFree());
                    // listenTime is stored in whole seconds, e.g. 5500 ms becomes 5.
                    contentValues
                            .put("listenTime",
                                    System.currentTimeMillis() / 1000);
                    DemandAudioDao.insert(
                            "table_user_listen_history",
                            null, contentValues);
                }
            } else {
                // 更新播放位置信息
                ContentValues contentValues = new ContentValues();
                contentValues.put(
                        "position",
                        audio.getListenPosition());
                contentValues
                        .put("listenTime",
                                System.currentTimeMillis() / 1000);
                // Skipping empty sale strings on update keeps the values already stored. Position,
                // listenTime and isVipFree are always overwritten.
                if (!TextUtils.isEmpty(audio.getIsFree())) {
                    contentValues
                            .put("isfree", audio.getIsFree());
                }
                if (!TextUtils.isEmpty(audio.getIsBuy())) {
                    contentValues
                            .put("isBuy", audio.getIsBuy());
                }
                if (!TextUtils.isEmpty(audio.getSaleType())) {
                    contentValues
                            .put("saleType", audio.getSaleType());
                }
                if (!TextUtils.isEmpty(audio.getResourcePrice())) {
                    contentValues.put(
                            "resourcePrice",
                            audio.getResourcePrice());
                }
                contentValues
                        .put("isVipFree",
                                audio.getIsVipFree());
                // Duration and the details in table_demand_audio are not refreshed here; they keep
                // the values from the first save.
                DemandAudioDao.update(
                            "table_user_listen_history",
                            contentValues,
                            " audiotableid = ? ",
                            new String[]{String.valueOf(audiotableid)});
            }
            // Sent after both the insert path and the update path, so listeners reload the history
            // either way.
            MainApplication.getAppContext().sendBroadcast(
                    new Intent("action_reload_listen_history"));
        }
    }

    /**
     * Returns the audiotableid of the first history row whose audioid matches. It returns -1 when
     * there is no such row or the query throws. The cursor is closed in finally, and the database
     * is closed afterwards.
     */
    private static long findAudioTableId(int audioid) {
        // 检查原来数据中是否已经有他了。
        Cursor cursor = null;
        int result = -1;
        try {
            cursor =  DemandAudioDao.query(
                    false,
                    "table_user_listen_history",
                    new String[] { "audiotableid" },
                    "audioid=?", new String[] { String.valueOf(audioid), },
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        DatabaseManager.getInstance().closeDatabase();
        return result;
    }

    /**
     * Returns null when no joined row matches or when an exception is thrown.
     */
    public static DemandAudio findListenHistoryAudio(int audioid) {
        // 检查原来数据中是否已经有他了。
        Cursor cursor = null;
        try {
            // The inner join keeps only audios that have both a details row and a progress row.
            // select * puts the columns of both tables into one cursor.
            cursor = DemandAudioDao
                    .rawQuery(
                            " select * from table_demand_audio  inner join  table_user_listen_history on table_demand_audio._id=table_user_listen_history.audiotableid where table_user_listen_history.audioid =? ",
                            new String[] { String.valueOf(audioid) });
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // toDemandAudio fills in the details. The progress and sale columns are then
                    // read by name and set on top.
                    DemandAudio audio = DemandAudioDao.toDemandAudio(cursor);
                    int position = cursor
                            .getInt(cursor
                                    .getColumnIndex("position"));
                    audio.setListenPosition(position);
                    int duration = cursor
                            .getInt(cursor
                                    .getColumnIndex("duration"));
                    audio.setDuration(duration);
                    String isfree = cursor
                            .getString(cursor
                                    .getColumnIndex("isfree"));
                    audio.setIsFree(isfree);
                    String isbuy = cursor
                            .getString(cursor
                                    .getColumnIndex("isBuy"));
                    audio.setIsBuy(isbuy);
                    String saleType = cursor
                            .getString(cursor
                                    .getColumnIndex("saleType"));
                    audio.setSaleType(saleType);
                    String resourcePrice = cursor
                            .getString(cursor
                                    .getColumnIndex("resourcePrice"));
                    audio.setResourcePrice(resourcePrice);
                    int isvipfree = cursor
                            .getInt(cursor
                                    .getColumnIndex("isVipFree"));
                    audio.setIsVipFree(isvipfree);
                    // The millisecond duration is set from the stored duration value as it is,
                    // with no unit conversion.
                    audio.setMillisDuration(audio.getDuration());
                    // This path returns early and would skip the close at the end of the method,
                    // so the database is closed here.
                    DatabaseManager.getInstance().closeDatabase();
                    return audio;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        DatabaseManager.getInstance().closeDatabase();
        return null;
    }

}
