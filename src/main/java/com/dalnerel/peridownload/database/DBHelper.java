/*
 * Gives the platform's SQLite open helper the file name "perodownload.db" and version 1. The
 * helper creates the file on first open and calls onCreate once to build the items table.
 */
package com.dalnerel.peridownload.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public static final String DB_FILE_NAME = "perodownload.db";
	public static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_FILE_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so changing the statement does not
		// alter a table that already exists.
		db.execSQL(ItemsTable.SQL_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
