/*
 * Reads and writes the shared database from DatabaseManager, and converts between DemandAudio
 * objects and rows using the demand audio table's column names. insert and update open and close
 * the database around a single call, while the cursor-returning methods leave it open. On write
 * the stream list is stored as JSON in audioStream and as the first path in filePath. On read the
 * JSON comes first, and filePath is the fallback.
 */
package com.fennorex.fmylts.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennorex.fmylts.model.AudioStream;
import com.fennorex.fmylts.model.DemandAudio;

import java.util.ArrayList;
import java.util.List;

public class DemandAudioDao {
	
    /**
     * This opens the shared database and does not close it, so the returned cursor stays readable.
     * Any exception is printed and the method returns null.
     */
    public static Cursor query(boolean distinct, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
    	SQLiteDatabase database = null;
    	Cursor c = null;
    	try {
    		database = DatabaseManager.getInstance().openDatabase();
			c = database.query(distinct, table, columns, selection,
					selectionArgs, groupBy, having, orderBy, limit);
    		return c;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Reached only when getInstance, openDatabase or the query threw, so c is still null here.
    	return c;
	}
    
	public static long insert(String table, String nullColumnHack, ContentValues values) {
		// -1 is also what SQLiteDatabase.insert returns on failure, so callers get the same result
		// whether the insert failed or threw.
		long res = -1;
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		try {
			res = database.insert(table, nullColumnHack, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Placed in finally so the open count drops even when the insert throws, which keeps
			// openDatabase and closeDatabase balanced.
			DatabaseManager.getInstance().closeDatabase();
		}
		return res;
	}
	
	public static void update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
		try {
			// The count of changed rows is discarded and failures are only printed, so callers
			// cannot tell whether any row changed.
			database.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			DatabaseManager.getInstance().closeDatabase();
		}
	}

    /**
     * 将Cursor转换为点播音频对象
     */
    public static DemandAudio toDemandAudio(Cursor cursor) {
        DemandAudio item = new DemandAudio();
        // These column lookups have no -1 check, so the cursor must include every column read
        // outside the guarded blocks below.
        item.setId(cursor.getInt(cursor.getColumnIndex("audioid")));
        item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        item.setImg180_240(cursor.getString(cursor.getColumnIndex("img180_240")));
        item.setMiddlePictureUrl(cursor.getString(cursor.getColumnIndex("middlePictureUrl")));
        item.setIsVideo(cursor.getInt(cursor.getColumnIndex("isVideo")));
        item.setCollectNumShow(cursor.getString(cursor.getColumnIndex("collectNumShow")));
        item.setImg100_100(cursor.getString(cursor.getColumnIndex("img100_100")));
        item.setProgramId(cursor.getInt(cursor.getColumnIndex("programId")));
        item.setImg297_194(cursor.getString(cursor.getColumnIndex("img297_194")));
        item.setProgramName(cursor.getString(cursor.getColumnIndex("programName")));
        item.setListenNumShow(cursor.getString(cursor.getColumnIndex("listenNumShow")));
        item.setVideoUrl(cursor.getString(cursor.getColumnIndex("videoUrl")));
        item.setImg194_194(cursor.getString(cursor.getColumnIndex("img194_194")));
        item.setImg640_640(cursor.getString(cursor.getColumnIndex("img640_640")));
        item.setCompere(cursor.getString(cursor.getColumnIndex("compere")));
        item.setImg370_370(cursor.getString(cursor.getColumnIndex("img370_370")));
        // The demand audio table has none of these five columns, so on its cursors the first read
        // is at index -1. The empty catch swallows that failure and skips the rest of the block.
        // Cursors that do carry the columns fill all five.
        try {
        	item.setIsFree(cursor.getString(cursor.getColumnIndex("isfree")));
        	item.setIsBuy(cursor.getString(cursor.getColumnIndex("isBuy")));
        	item.setSaleType(cursor.getString(cursor.getColumnIndex("saleType")));
        	item.setResourcePrice(cursor.getString(cursor.getColumnIndex("resourcePrice")));
        	item.setIsVipFree(cursor.getInt(cursor.getColumnIndex("isVipFree")));
		} catch (Exception e) {
		}
        item.setSource(cursor.getString(cursor.getColumnIndex("source")));
        item.setWatchingNum(cursor.getInt(cursor.getColumnIndex("watchingNum")));
        item.setBigPictureUrl(cursor.getString(cursor.getColumnIndex("bigPictureUrl")));
        item.setSmallPictureUrl(cursor.getString(cursor.getColumnIndex("smallPictureUrl")));
        item.setPublishTime(cursor.getString(cursor.getColumnIndex("publishTime")));
        item.setUpdateTime(cursor.getLong(cursor.getColumnIndex("updateTime")));
        // A null or empty audioStream leaves the list unset, so the filePath fallback below
        // applies.
        int index = cursor.getColumnIndex("audioStream");
        if (index != -1) {
            String audioStream = cursor.getString(index);
            if (!TextUtils.isEmpty(audioStream)) {
                Gson gson = new Gson();
                List<AudioStream> list = gson.fromJson(audioStream, new TypeToken<List<AudioStream>>() {
                }.getType());
                item.setAudiolist(list);
            }
        }
        // Fallback when no JSON list was stored or it decoded to an empty list: one stream is
        // built from filePath. For example, audioStream "" with filePath "a.mp3" gives a
        // one-element list holding that path.
        if (item.getAudiolist() == null || item.getAudiolist().size() == 0) {
            AudioStream audioStream = new AudioStream();
            audioStream.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
            List<AudioStream> list = new ArrayList<AudioStream>(1);
            list.add(audioStream);
            item.setAudiolist(list);
        }
        
        // Only cursors from favourite tables carry these columns, so each one is read only when
        // present.
        int favCreateTime = cursor.getColumnIndex("favCreateTime");
		if (favCreateTime != -1) {
			item.setFavCreateTime(cursor.getLong(favCreateTime));
		}
		int favStatus = cursor.getColumnIndex("favStatus");
		if (favStatus != -1) {
			item.setFavStatus(cursor.getInt(favStatus));
		}
        
        return item;
    }

	/**
	 * 将音频对象转换为ContentValues
	 */
	public static ContentValues toContentValues(DemandAudio item) {
		ContentValues values = new ContentValues();
		
		values.put("audioid", item.getId());
        values.put("title", item.getTitle());
        values.put("img180_240", item.getImg180_240());
        values.put("middlePictureUrl", item.getMiddlePictureUrl());
        values.put("isVideo", item.getIsVideo());
        values.put("collectNumShow", item.getCollectNumShow());
        values.put("img100_100", item.getMiniPlayerImage(null));
        values.put("programId", item.getProgramId());
        values.put("img297_194", item.getImg297_194());
        values.put("programName", item.getProgramName());
        values.put("listenNumShow", item.getListenNumShow());
        values.put("videoUrl", item.getVideoUrl());
        values.put("img194_194", item.getImg194_194());
        values.put("img640_640", item.getImg640_640());
        values.put("compere", item.getCompere());
        values.put("img370_370", item.getImg370_370());
        values.put("source", item.getSource());
        values.put("watchingNum", item.getWatchingNum());
        values.put("bigPictureUrl", item.getBigPictureUrl());
        values.put("smallPictureUrl", item.getSmallPictureUrl());
        values.put("publishTime", item.getPublishTime());
        values.put("updateTime", item.getUpdateTime());
        List<AudioStream> audioStream = item.getAudiolist();
        // filePath keeps the first stream's path, which is what toDemandAudio falls back to when
        // audioStream is empty.
        if (audioStream != null && audioStream.size() > 0) {
            values.put("filePath", audioStream.get(0).getFilePath());
            Gson gson = new Gson();
            String audioStreamStr = null;
            try {
                audioStreamStr = gson.toJson(audioStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If serialization fails, audioStreamStr stays null and "" is stored, so the column is
            // written in every branch.
            if (!TextUtils.isEmpty(audioStreamStr)) {
                values.put("audioStream", audioStreamStr);
            } else {
                values.put("audioStream", "");
            }
        } else {
            // With no streams both columns become empty strings, which toDemandAudio reads back as
            // a single stream with an empty path.
            values.put("filePath", "");
            values.put("audioStream", "");
        }
        
		return values;
	}
	
	
	public static Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
			// As in query, the database is opened without a matching close, so it stays open for
			// the returned cursor; selectionArgs bind the ? placeholders in sql.
			cursor = database.rawQuery(sql, selectionArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

}
