/*
 * Creates the app's local SQLite schema in fmylts.db at version 1. onCreate runs when the database
 * is first created and issues one CREATE TABLE per table. The tables cover cached programs and
 * audio, per-user favourites, subscriptions, listen histories, published items, search records and
 * comments. Every table has an autoincrement _id key; links between tables are plain integer or
 * text columns with no foreign-key constraints.
 */
package com.fennorex.fmylts.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fennorex.fmylts.MainApplication;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Takes its context from MainApplication.getAppContext(), so the application must be set up
	 * before this helper is built; the null factory selects the default cursor.
	 */
	public DatabaseHelper() {
		super(MainApplication.getAppContext(), "fmylts.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(" create table if not exists table_ifeng_stat" + "(_id integer primary key autoincrement,"
				+ "fullurl text)");

		// Inserts that omit the two count columns store 0 and an omitted isYss stores 2; each
		// image size has its own URL column.
		db.execSQL(" create table if not exists table_program" + "(_id integer primary key autoincrement,"
				+ "programid integer,programName text,"
				+ "isfree integer,isBuy integer,saleType integer," 
				+ "img180_240 text,img100_100 text,programLogo text," 
				+ "subscribesNumShow integer," 
				+ "img297_194 text,img194_194 text," 
				+ "img640_640 text,compere text,img370_370 text,"
				+ "shortName text,resourceCreateTime integer," + "isYss  integer default 2,"
				+ "resourceId integer,localResourceCount integer default 0 ,subscribeUpdateCount integer default 0 )");

		// favStatus defaults to 2 when not given; favCreateTime and favStatus are the columns
		// DemandAudioDao.toDemandAudio reads only when the cursor has them.
		db.execSQL(" create table if not exists table_user_favorite" + "(_id integer primary key autoincrement,"
				+ "userid text," + "audiotableid integer,"
				+ "isfree integer,isBuy integer,saleType integer,isVipFree integer," + "resourcePrice text,"
				+ "audioid integer,favCreateTime integer,"
				+ "favStatus integer default 2 )");

		// subStatus defaults to 4, unlike the favourite tables, whose status defaults to 2.
		db.execSQL(" create table if not exists table_user_subscribe" + "(_id integer primary key autoincrement,"
				+ "userid text," + "isfree integer,isBuy integer,saleType integer,"
				+ "programtableid integer,programid integer,"
				+ "subCreateTime integer,isautodownload integer,resourceId integer,"
				+ "subStatus integer default 4 )");
		
		db.execSQL(" create table if not exists table_user_listen_history" + "(_id integer primary key autoincrement,"
				+ "audiotableid integer," 
				+ "isfree integer,isBuy integer,saleType integer," 
				+ "isVipFree integer," + "resourcePrice text," + "audioid integer,"
				+ "position integer,duration integer," 
				+ "listenTime integer)");

		// isdelete is NOT NULL with default 0, so rows count as present until it is set; programid
		// and userid are text here, whereas table_program stores programid as an integer.
		db.execSQL("CREATE TABLE table_user_publish_program(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "programid TEXT, userid TEXT, isdelete INTEGER NOT NULL DEFAULT 0);");

		db.execSQL("CREATE TABLE table_user_publish_audio(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "programid TEXT, audioid TEXT, userid TEXT, isdelete INTEGER NOT NULL DEFAULT 0);");
		
		// Its column names are the keys DemandAudioDao.toContentValues writes: filePath holds the
		// first stream's path and audioStream holds a JSON list of streams. It has no isfree,
		// isBuy, saleType, resourcePrice or isVipFree column.
		db.execSQL(" create table if not exists table_demand_audio" + "(_id integer primary key autoincrement,"
				+ "audioid integer,title text," 
				+ "img180_240 text,middlePictureUrl text," 
				+ "isVideo integer,collectNumShow text,img100_100 text," 
				+ "programId integer," 
				+ "img297_194 text,programName text,listenNumShow text,"
				+ "publishTime integer,updateTime integer," 
				+ "videoUrl text,img194_194 text,img640_640 text,compere text," 
				+ "img370_370 text,source text,watchingNum integer,"
				+ "bigPictureUrl text,smallPictureUrl text,"
				+ "filePath text,audioStream text)");
		
		
		 db.execSQL(" create table if not exists table_live_audio" + "(_id integer primary key autoincrement,"
                 + "tvid integer,tvname text,hotNum integer,listenNumShow text,pid integer,"
                 + "tvlogo text,sortNum text,collectNumShow text,androidstream text," 
                 + "androidtvurl text,img194_194 text,img297_194 text)");
		 
		 // favStatus has the same default of 2 as the audio favourites table.
		 db.execSQL(" create table if not exists table_user_live_favorite" + "(_id integer primary key autoincrement,"
                 + "liveaudiotableid integer,liveaudioid integer,userid text,favCreateTime integer," 
                 + "favStatus integer default 2)");
		 //搜索记录表
		 db.execSQL(" create table if not exists table_search_record" + "(_id integer primary key autoincrement,"
                 + "name text);");
		 //用户评论表
		 db.execSQL(" create table if not exists table_user_comment" + "(_id integer primary key autoincrement,"
	                 + "comment_contents text,uname text,create_time integer,"
	                 + "doc_url text)");
		 //节目表项下的更新信息
		  db.execSQL(" create table if not exists table_program_update_audio" + "(_id integer primary key autoincrement,"
	                 + "programId integer,audiotableid integer,audioid integer,"
	                 + "operateTime integer,audioTitle text)");
		  
		  db.execSQL(" create table if not exists table_user_live_history" + "(_id integer primary key autoincrement,"
	               + "liveaudiotableid integer,liveaudioid integer," + "listenTime integer)");
	}
	
	/**
	 * Called when the stored version is below the one passed to the constructor; with version 1
	 * and an empty body, no migration step runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
}
