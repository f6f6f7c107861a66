package com.evvirel.iplaymtg.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.evvirel.iplaymtg.tool.IplaymtgDB;

import java.util.ArrayList;
import java.util.List;

/**
 * A card-game event (tournament) of the old event list, as the server lists it and as it is kept
 * in event_set_table per game. time is the event's begin date.
 */
public class MyEventManager {
	private Context context;
	public int id;
	public int game;
	public int userid;
	public String name;
	public String type;
	public String format;
	public String time;
	public String location;
	public String img;
	public String url;
	public int rate;
	public int visible;
	public long created;
	public long updated;

	public MyEventManager() {
	}

	public MyEventManager(Context context) {
		this.context = context;
	}

	/** Local file for the event image: the image url's file name under img/<gameName>/event. */
	public String getImgPath(String gameName) {
		String[] strs = img.split("/");
		return Environment.getExternalStorageDirectory() + "/iplaymtg/img/" + gameName + "/event/" + strs[strs.length - 1];
	}

	/** Stores the events, each replacing the stored copy of the same id and game. */
	public void insertdata(List<MyEventManager> list) {
		IplaymtgDB db = IplaymtgDB.getInstance(context);
		for (MyEventManager e : list) {
			db.db.execSQL("delete from event_set_table where id = ? and game = ?", new Object[] { e.id, e.game });
			db.db.execSQL("insert into event_set_table(id,game,name,userid,img,description,location,url,rate,type,format,created,updated,dateline)"
					+ " values(?,?,?,?,?,'',?,?,?,?,?,?,?,?)",
					new Object[] { e.id, e.game, e.name, e.userid, e.img, e.location, e.url, e.rate, e.type, e.format, e.created, e.updated, e.time });
		}
	}

	/** The stored events of a game, latest update first. */
	public List<MyEventManager> getLocalEventList(int game) {
		List<MyEventManager> list = new ArrayList<MyEventManager>();
		Cursor c = IplaymtgDB.getInstance(context).db.rawQuery("select id,game,name,userid,img,location,url,rate,type,format,created,updated,dateline"
				+ " from event_set_table where game = ? order by updated desc", new String[] { String.valueOf(game) });
		while (c.moveToNext()) {
			MyEventManager e = new MyEventManager(context);
			e.id = c.getInt(0);
			e.game = c.getInt(1);
			e.name = c.getString(2);
			e.userid = c.getInt(3);
			e.img = c.getString(4);
			e.location = c.getString(5);
			e.url = c.getString(6);
			e.rate = c.getInt(7);
			e.type = c.getString(8);
			e.format = c.getString(9);
			e.created = c.getLong(10);
			e.updated = c.getLong(11);
			e.time = c.getString(12);
			list.add(e);
		}
		c.close();
		return list;
	}
}
