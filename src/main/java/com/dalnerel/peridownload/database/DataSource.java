/*
 * Keeps one writable connection to the items table and turns its rows into DataItem objects. The
 * connection is opened by the constructor through DBHelper. Inserts, deletes and the count go
 * straight to that connection. getAllItems copies rows into a list, and LoadData wraps that list
 * in a list-view adapter, which it also stores. After close, open must fetch a fresh connection
 * before the other methods are used again.
 */
package com.dalnerel.peridownload.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalnerel.peridownload.model.adapter.DataItemAdapterListView;
import com.dalnerel.peridownload.model.sql.DataItem;

import java.util.ArrayList;
import java.util.List;



public class DataSource{

	private DataItemAdapterListView adapter;
	private Context mContext;
	
	private SQLiteOpenHelper mDbHelper;
	private SQLiteDatabase mDatabase;
	
	public DataSource(Context context) {
		mContext = context;
		mDbHelper = new DBHelper(mContext);
		// The connection is opened here, so a new instance works without a call to open.
		mDatabase = mDbHelper.getWritableDatabase();

	}
	
	public void open() {
		mDatabase = mDbHelper.getWritableDatabase();
		}
	
		public void close() {
		mDbHelper.close();
		}
		
		/**
		 * Column values come from the item's own toValues, and the method returns the same object
		 * it was given.
		 */
		public DataItem createItem(DataItem item) {
		ContentValues values = item.toValues();
		mDatabase.insert(ItemsTable.TABLE_ITEMS, null, values);
		return item;
	}
	
	/**
	 * Counts every row, including rows that share a file path.
	 */
	public long getDataItemsCount() {
		
		return DatabaseUtils.queryNumEntries(mDatabase, ItemsTable.TABLE_ITEMS);
	}
	
	public int DeleteItem(DataItem item){
		// A row is deleted only if both its tweet id and its file path match. The result is the
		// number of rows removed, 0 when none match.
		final String selection = ItemsTable.COLUMN_TWEET_ID + "=? AND " + ItemsTable.COLUMN_FILE_PATH + "=?";
		String[] selectionArgs = {String.valueOf(item.getTweetId()), String.valueOf(item.getVideoFilePath())};
		return mDatabase.delete(ItemsTable.TABLE_ITEMS, selection, selectionArgs);

	}
	
	
	public List<DataItem> getAllItems() {
		List<DataItem> dataItems = new ArrayList<DataItem>();
		// The file path is passed as the group-by argument, so one row comes back per distinct
		// path. Rows are ordered by sortPosition descending, so positions 1, 2, 3 come back as 3,
		// 2, 1.
		Cursor cursor = mDatabase.query(ItemsTable.TABLE_ITEMS,
				ItemsTable.ALL_COLUMNS, null, null, ItemsTable.COLUMN_FILE_PATH, null, 
				ItemsTable.COLUMN_POSITION + " DESC");

		while (cursor.moveToNext()) {
			DataItem item = new DataItem();
			item.setItemId(cursor.getString(cursor.getColumnIndex(ItemsTable.COLUMN_ID)));
			item.setItemName(cursor.getString(cursor.getColumnIndex(ItemsTable.COLUMN_NAME)));
			item.setTweetId(cursor.getString(cursor.getColumnIndex(ItemsTable.COLUMN_TWEET_ID)));
			item.setSortPosition(cursor.getInt(cursor.getColumnIndex(ItemsTable.COLUMN_POSITION)));
			item.setImage(cursor.getString(cursor.getColumnIndex(ItemsTable.COLUMN_IMAGE)));
			item.setVideoFilePath(cursor.getString(cursor.getColumnIndex(ItemsTable.COLUMN_FILE_PATH)));
			item.setThumbBytes(cursor.getBlob((cursor.getColumnIndex(ItemsTable.COLUMN_BYTES))));
			

			dataItems.add(item);
		}

		// Closed only after every row has been copied into the list.
		cursor.close();
	
		return dataItems;
	}
	
	public DataItemAdapterListView LoadData(Context context){
		adapter = new DataItemAdapterListView(context, getAllItems());
        return adapter;

	}

}
