/*
 * Holds the table name, the column names, and the SQL that creates and drops the items table, so
 * the helper and the data source use one spelling of each name.
 */
package com.dalnerel.peridownload.database;

public class ItemsTable {

	public static final String TABLE_ITEMS = "items";

	public static final String COLUMN_ID = "itemId";
	public static final String COLUMN_NAME = "itemName";
	public static final String COLUMN_TWEET_ID = "tweetId";
	public static final String COLUMN_POSITION = "sortPosition";
	public static final String COLUMN_IMAGE = "image";
	public static final String COLUMN_FILE_PATH = "videoFilePath";
	public static final String COLUMN_BYTES = "thumbBytes";

	public static final String[] ALL_COLUMNS = { COLUMN_ID, COLUMN_NAME, COLUMN_TWEET_ID,
			COLUMN_POSITION, COLUMN_IMAGE, COLUMN_FILE_PATH, COLUMN_BYTES };
	
/**
 * sortPosition is the integer primary key with AUTOINCREMENT, so SQLite assigns it when an insert
 * leaves it out. itemId is plain TEXT and is not unique.
 */
public static final String SQL_CREATE = "CREATE TABLE " + TABLE_ITEMS +
"(" + COLUMN_POSITION + " INTEGER PRIMARY KEY AUTOINCREMENT," + 
COLUMN_ID + " TEXT ," +
COLUMN_NAME + " TEXT," +
COLUMN_TWEET_ID + " TEXT," +
COLUMN_IMAGE + " TEXT," +
COLUMN_FILE_PATH + " TEXT," + 
COLUMN_BYTES + " BLOB" + ")" + ";";

	public static final String SQL_DELETE = "DROP TABLE " + TABLE_ITEMS;
}
