/*
 * Reads and writes the old info page's channel list through one shared instance backed by
 * SQLHelper's channel table. Reads return the shown (selected 1) or hidden (selected 0) channels,
 * each sorted by orderId. Saving only inserts rows, so deleteAllChannel has to run first to
 * replace the stored order.
 */
package com.evvirel.iplaymtg.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvirel.iplaymtg.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and saves the channel order of the old info page in the channel table of SQLHelper.
 */
public class ChannelManage {
	private static ChannelManage channelManage;
	private SQLHelper helper;

	private ChannelManage(SQLHelper helper) {
		this.helper = helper;
	}

	/**
	 * The first call creates the shared instance; each later call keeps that instance but swaps in
	 * the helper it is given.
	 */
	public static ChannelManage getManage(SQLHelper helper) {
		if (channelManage == null) {
			channelManage = new ChannelManage(helper);
		} else {
			channelManage.helper = helper;
		}
		return channelManage;
	}

	/** The channels the user shows, in their order. */
	public List<ChannelItem> getUserChannel() {
		return query(1);
	}

	/** The channels the user does not show, in their order. */
	public List<ChannelItem> getOtherChannel() {
		return query(0);
	}

	private ArrayList<ChannelItem> query(int selected) {
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Binds selected as the text "1" or "0" and sorts by orderId ascending. An empty table
		// gives an empty list.
		Cursor cursor = db.query(SQLHelper.TABLE_CHANNEL, null, SQLHelper.SELECTED + "=?",
				new String[]{String.valueOf(selected)}, null, null, SQLHelper.ORDERID + " ASC");
		try {
			while (cursor.moveToNext()) {
				list.add(new ChannelItem(cursor.getInt(cursor.getColumnIndexOrThrow(SQLHelper.ID)),
						cursor.getString(cursor.getColumnIndexOrThrow(SQLHelper.NAME)),
						cursor.getString(cursor.getColumnIndexOrThrow(SQLHelper.NICKNAME)),
						cursor.getInt(cursor.getColumnIndexOrThrow(SQLHelper.WEIGHT)),
						cursor.getInt(cursor.getColumnIndexOrThrow(SQLHelper.ORDERID)),
						cursor.getInt(cursor.getColumnIndexOrThrow(SQLHelper.SELECTED))));
			}
		} finally {
			// The cursor is closed even when reading a column throws.
			cursor.close();
		}
		return list;
	}

	public void deleteAllChannel() {
		// Clears shown and hidden channels alike.
		helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
	}

	public void saveUserChannel(List<ChannelItem> userList) {
		save(userList, 1);
	}

	public void saveOtherChannel(List<ChannelItem> otherList) {
		save(otherList, 0);
	}

	/**
	 * Each item's orderId becomes its index and its selected flag is set on the passed objects
	 * themselves, e.g. a list of three gets 0, 1 and 2. Rows are only added, so saving again
	 * without deleteAllChannel gives each channel a second row.
	 */
	private void save(List<ChannelItem> list, int selected) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (int i = 0; i < list.size(); i++) {
			ChannelItem item = list.get(i);
			item.setOrderId(i);
			item.setSelected(selected);
			ContentValues values = new ContentValues();
			values.put(SQLHelper.ID, item.id);
			values.put(SQLHelper.NAME, item.name);
			values.put(SQLHelper.NICKNAME, item.nickname);
			values.put(SQLHelper.WEIGHT, item.weight);
			values.put(SQLHelper.ORDERID, item.orderId);
			values.put(SQLHelper.SELECTED, item.selected);
			db.insert(SQLHelper.TABLE_CHANNEL, null, values);
		}
	}
}
