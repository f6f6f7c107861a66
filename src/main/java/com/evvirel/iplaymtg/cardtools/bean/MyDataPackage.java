/*
 * Describes one downloadable card data package and reads and writes its row in the data_package
 * table. Rows are matched by type and cardSet. status holds one of the DOWN to WAITING codes.
 * Instances built with a Context can run the database methods, and getLocalPackages builds its
 * results that way, so each returned package can query or update the table too.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.database.CardDatabase;

public class MyDataPackage {
	public int id;
	public int version;//当前数据包的版本
	public int size;//当前包的大小
	public String name;//数据包对外名字
	public int status;//数据包当前的状态，是否下载过，下载过是否需要更新
	public int dateline;//当前数据包接口返回的时间
	public String type;//当前数据包的名称
	public String cardSet;//数据包代表的系列
	public int upSize;//当前需要更新的包的大小
	/**
	 * Status codes run from 0 to 6 and cover done states and in-progress states (DOWNING,
	 * DELETION, UPDATING, WAITING). So max(status) in checkDownloaded(type) ranks the in-progress
	 * states above the done ones.
	 */
	public static final int DOWN = 0;
	public static final int DELETE = 1;
	public static final int UPDATE = 2;
	public static final int DOWNING = 3;// 下载中
	public static final int DELETION = 4;//删除中
	public static final int UPDATING = 5;//更新中
	public static final int WAITING = 6;//等待中
	public int visible;// 是否显示
	public int datasize;//数据包的大小
	public int sort;//数据包的顺序
	public String url;
	public String tag;
	public String pubTime;//发布时间
	public int packid;
	private Context context;
	private CardDatabase iplaymtgDB;
	
	public MyDataPackage(Context context){
		this.context = context;
		iplaymtgDB = CardDatabase.getInstance(context);
	}
	/**
	 * This constructor leaves the database helper null, so the table methods can only be called on
	 * instances built with a Context.
	 */
	public MyDataPackage(){
	}
	
	/**
	 * When version is 0 or less, the stored version is kept and only status, size and dateline
	 * change. For example, update(t, s, 0, UPDATE, n, d) marks the package for updating without
	 * touching its version. The update is dropped if the busy wait gives up.
	 */
	public void update(String type,String cardSet,int version,int status,int size,int dateline){
		if (iplaymtgDB.inTransaction) {
			if (iplaymtgDB.waitForTransactionIdle()) {
				return;
			}
		}
		iplaymtgDB.inTransaction = true;
		if (version > 0) {
			iplaymtgDB.database.execSQL(
					"update data_package set version = ?, status = ? , size = ?, dateline = ? where type = ? and cardSet = ?",
					new Object[] { version, status, size, dateline, type, cardSet });
		} else {
			iplaymtgDB.database.execSQL(
					"update data_package set status = ? , size = ?, dateline = ? where type = ? and cardSet = ?",
					new Object[] { status, size, dateline, type, cardSet });
		}
		iplaymtgDB.inTransaction = false;
	}

	/**
	 * Status of the stored package of this type and series; 0 when there is none.
	 */
	public int checkDownloaded(String type, String cardSet) {
		return queryStatus("select status from data_package where type = ? and cardSet = ?", new String[] { type, cardSet });
	}

	/**
	 * Highest status among the stored packages of this type; 0 when there is none.
	 */
	public int checkDownloaded(String type) {
		return queryStatus("select max(status) from data_package where type = ?", new String[] { type });
	}

	/**
	 * The stored packages of this type, in their sort order.
	 */
	public List<MyDataPackage> getLocalPackages(String type) {
		List<MyDataPackage> list = new ArrayList<MyDataPackage>();
		// This read doesn't check or set the inTransaction flag, and the column indexes used below
		// follow this select list.
		Cursor c = iplaymtgDB.database.rawQuery("select id,packid,name,type,cardSet,url,size,version,sort,status,dateline,tag,datasize"
				+ " from data_package where type = ? order by sort asc", new String[] { type });
		while (c.moveToNext()) {
			// Each row becomes a package built with the same context, so the returned objects can
			// call update and checkDownloaded themselves.
			MyDataPackage pack = new MyDataPackage(context);
			pack.id = c.getInt(0);
			pack.packid = c.getInt(1);
			pack.name = c.getString(2);
			pack.type = c.getString(3);
			pack.cardSet = c.getString(4);
			pack.url = c.getString(5);
			pack.size = c.getInt(6);
			pack.version = c.getInt(7);
			pack.sort = c.getInt(8);
			pack.status = c.getInt(9);
			pack.dateline = c.getInt(10);
			pack.tag = c.getString(11);
			pack.datasize = c.getInt(12);
			list.add(pack);
		}
		c.close();
		return list;
	}

	private int queryStatus(String sql, String[] args) {
		Cursor cursor = iplaymtgDB.database.rawQuery(sql, args);
		int status = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return status;
	}
}
