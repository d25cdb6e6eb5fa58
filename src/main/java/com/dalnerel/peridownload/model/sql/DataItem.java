/*
 * One downloaded item's row for the items table. Setters fill it, and toValues turns it into
 * ContentValues keyed by ItemsTable's column names, ready for an insert. Some fields, such as the
 * id and image, have setters but no getters, so they only travel to the database.
 */
package com.dalnerel.peridownload.model.sql;

import android.content.ContentValues;

import com.dalnerel.peridownload.database.ItemsTable;

public class DataItem {

    private String itemId;
    private String itemName;
    private String tweetId;
    private int sortPosition;
    private String image;
    private String videoFilePath;
    /**
     * Raw thumbnail data, stored as a blob in COLUMN_BYTES; when unset, the column gets null.
     */
    private byte[] thumbBytes;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getTweetId() {
        return tweetId;
    }

    public void setTweetId(String tweetId) {
        this.tweetId = tweetId;
    }

    public void setSortPosition(int sortPosition) {
        this.sortPosition = sortPosition;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public byte[] getThumbBytes() {
        return thumbBytes;
    }

    public void setThumbBytes(byte[] thumbBytes) {
        this.thumbBytes = thumbBytes;
    }

    // sortPosition is left out: it is the table's AUTOINCREMENT key, which SQLite gives each new row.
    public ContentValues toValues() {
        // The 6 is only an initial size that matches the six puts below, since ContentValues grows
        // as needed.
        ContentValues values = new ContentValues(6);
        values.put(ItemsTable.COLUMN_ID, itemId);
        values.put(ItemsTable.COLUMN_NAME, itemName);
        values.put(ItemsTable.COLUMN_TWEET_ID, tweetId);
        values.put(ItemsTable.COLUMN_IMAGE, image);
        values.put(ItemsTable.COLUMN_FILE_PATH, videoFilePath);
        values.put(ItemsTable.COLUMN_BYTES, thumbBytes);
        return values;
    }
}
