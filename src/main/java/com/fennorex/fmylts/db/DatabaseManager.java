/*
 * Shares one writable database among callers by counting opens: the first openDatabase opens it
 * through the helper given to initialize, and the close that balances the last open shuts it.
 */
package com.fennorex.fmylts.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {
	private static SQLiteOpenHelper helper;
	private static DatabaseManager instance;
	
	/**
	 * must call before invoke getInstance().
	 * 
	 * @param helper
	 */
	public static synchronized void initialize(SQLiteOpenHelper helper) {
		// Later calls keep the first helper and ignore the new one.
		if (instance == null) {
			instance = new DatabaseManager();
			DatabaseManager.helper = helper;
		}
	}
	
	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName()
					+ " is not initialized, call initializeInstance(..) method first.");
		}
		return instance;
	}
	
	private int openCount;
	private SQLiteDatabase database;
	
	/**
	 * Open database.
	 * 
	 * @return database instance.
	 */
	public synchronized SQLiteDatabase openDatabase() {
		openCount++;
		// Only the step from 0 to 1 opens the database; if getWritableDatabase throws, the error
		// is printed and database keeps its earlier value, which may be null.
		if (openCount == 1) {
			try {
				// Opening new database
				database = helper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return database;
	}
	
	/**
	 * Close database.
	 */
	public synchronized void closeDatabase() {
		openCount--;
		// The database is closed only once every open has been matched by a close.
		if (openCount == 0) {
			try {
				// Closing database
				database.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
