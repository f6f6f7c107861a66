/*
 * Models a Hearthstone event and holds the data helpers around it: reading cached events and decks
 * from the local SQLite tables, refreshing the event cache from the server, and building image
 * paths. Each instance keeps a context and the shared IplaymtgDB object, and the list methods
 * build a fresh instance per row, so one object serves both as a query helper and as a row. Most
 * database methods first call waitForLock when the shared isLocked flag is set. The deck-list
 * readers, getEventList and setOldDataToNEW also set the flag while they work and clear it
 * afterwards. getEventList is the only method here that writes stone_event.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.text.TextUtils;

import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事
 */
public class MyStoneEvent {
	/**
	 * Shared database wrapper from getInstance; its isLocked flag is the cooperative lock that
	 * every query method here checks before touching db.
	 */
	private IplaymtgDB iplaymtgDB;
	/**
	 * Kept so that each row object built by the list methods gets the same context.
	 */
	private Context context = null;
	
	public int id = 0;
	public String name;
	public int uid;
	public int type = 0;
	public String format;
	public String attendance;
	public int decks;
	public int rate = 0;
	public int beginDate = 0;
	public long updated = 0;
	public String url;
	public String host;
	public String img;
	public String remark;
	public int visible;
	
	
	public MyStoneEvent(Context c) {
		context = c;
		iplaymtgDB = IplaymtgDB.getInstance(context);
	}
	
	public List<MyStoneEvent> getLocalEventList() {
		List<MyStoneEvent> listEvent = new ArrayList<MyStoneEvent>();
		
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				// When waitForLock reports true, the method returns null instead of an empty list,
				// so callers must handle both.
				if (wLock) return null;
			}
			
			// Only the 25 highest ids are loaded, so the list shows the newest cached events
			// first; type, uid, url and updated are not read and keep their defaults.
			String sql = "select id,name,beginDate,rate,decks,remark,host,img"+
					" from stone_event order by id desc limit 25";
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{});
			
			while (c.moveToNext()) {
				MyStoneEvent event = new MyStoneEvent(context);
				event.beginDate = c.getInt(c.getColumnIndex("beginDate"));
				event.id = c.getInt(c.getColumnIndex("id"));
				event.img = c.getString(c.getColumnIndex("img"));
				event.name = c.getString(c.getColumnIndex("name"));
				event.remark = c.getString(c.getColumnIndex("remark"));
				event.host = c.getString(c.getColumnIndex("host"));
				event.decks = c.getInt(c.getColumnIndex("decks"));
				event.rate = c.getInt(c.getColumnIndex("rate"));
				
				listEvent.add(event);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listEvent;
	}
	
	public List<MyStoneDeck> getLocalDeckList(int eventID) {
		List<MyStoneDeck> listDeck = new ArrayList<MyStoneDeck>();
		
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) return null;
			}
			// Held for the whole read so that a concurrent writer such as getEventList, which
			// checks the same flag, waits until this cursor is drained.
			iplaymtgDB.isLocked = true;
			String sql = "select * from stone_deck_net where eventid = ? order by rank asc ";
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(eventID)});
			
			while (c.moveToNext()) {
				MyStoneDeck deck = new MyStoneDeck(context);
				deck.id = c.getInt(c.getColumnIndex("deckid"));
				// Name and player go through sqliteRegain, while hero, faction and rank are read
				// raw.
				deck.name = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("name")));
				deck.player = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("player")));
				deck.dateline = c.getInt(c.getColumnIndex("dateline"));
				deck.hero = c.getString(c.getColumnIndex("hero"));
				deck.faction = c.getString(c.getColumnIndex("faction"));
				deck.eventID = c.getInt(c.getColumnIndex("eventid"));
				deck.rank = c.getString(c.getColumnIndex("rank"));
				
				listDeck.add(deck);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared here, after the try, so that a failed query still releases the flag.
		iplaymtgDB.isLocked = false;
		return listDeck;
	}
	
	public List<MyStoneEvent> getEventList(String token, long updateTime) {
		ConnStatus connStatus = new ConnStatus(context);
		List<MyStoneEvent> listEvent = null;
		// With neither mobile nor Wi-Fi connected, the method returns null without touching the
		// network or the cache.
		if (!connStatus.getMobileStatus() && !connStatus.getWifiStatus()) {
			return listEvent;
		}
		listEvent = new ArrayList<MyStoneEvent>();
		try {
			// updateTime fills the page parameter through %d; page size is fixed at 30.
			String getStoneDeckUrl = String.format(Config.host("https://www.events-host.example/") + "%s/set/list?token=%s&page=%d&size=30",
				"hearthstone", token, updateTime);
			NetworkTool networkTool = new NetworkTool(context);
			String data = networkTool.getArticle(getStoneDeckUrl);
			
			if (!TextUtils.isEmpty(data)) {
				JSONObject jo = new JSONObject(data);
				// A missing or false success leaves the empty list as the result, and a missing
				// systemSets array throws inside the try, so the empty list is returned as well.
				boolean success = jo.optBoolean("success");
				if (success) {
					JSONArray ja = jo.optJSONArray("systemSets");
					int N = ja.length();
					for (int i = 0; i < N; i++) {
						JSONObject jso = ja.optJSONObject(i);
						MyStoneEvent event = new MyStoneEvent(context);
						event.id = jso.optInt("id");
						event.name = jso.optString("name");
						event.type = jso.optInt("clazz");
						event.uid = jso.optInt("user");
						event.beginDate = jso.optInt("begin");
						// The server value is read as an int and widened into the long field.
						event.updated = jso.optInt("updated");
						event.url = jso.optString("url");
						event.rate = jso.optInt("rate");
						event.host = jso.optString("host");
						event.img = jso.optString("img");
						event.visible = jso.optInt("visible");
						listEvent.add(event);
					}
					N = listEvent.size();
					if (N > 0) {
						if (iplaymtgDB.isLocked) {
							boolean wLock = iplaymtgDB.waitForLock();
							// Reached after parsing, so a true lock-wait result discards the
							// parsed events and returns null.
							if (wLock) return null;
						}
						iplaymtgDB.isLocked = true;
						// All deletes and inserts for this batch run in one transaction; the
						// finally block ends it and clears isLocked even when a statement throws.
						iplaymtgDB.db.beginTransaction();
						try {
						// 先清除
						for (int i = 0; i < N; i++) {
							String sql = "select * from stone_event where id = ? and userId = ?";
							MyStoneEvent event = listEvent.get(i);
							Cursor c = iplaymtgDB.db.rawQuery(sql, 
								new String[]{String.valueOf(event.id), String.valueOf(event.uid)});
							if (c.moveToNext()) {
								sql = "delete from stone_event where id = ? and userId = ?";
								iplaymtgDB.db.execSQL(sql, new Object[]{event.id, event.uid});
							}
							c.close();
							// An event with visible other than 1 is not re-inserted; its cached
							// decks are removed, cards first via each deckid, then the
							// stone_deck_net rows, e.g. a hidden event 12 with decks 5 and 6 loses
							// card rows for decks 5 and 6 and both deck rows.
							if (event.visible != 1) {
								sql = "select * from stone_deck_net where eventid= ?";
								Cursor cursor = iplaymtgDB.db.rawQuery(sql, new String[]{String.valueOf(event.id)});
								while (cursor.moveToNext()) {
									int deckid = cursor.getInt(cursor.getColumnIndex("deckid"));
									sql = "delete from stone_deck_card where deckid = ?";
									iplaymtgDB.db.execSQL(sql, new Object[]{deckid});
								}
								sql = "delete from stone_deck_net where eventid = ?";
								iplaymtgDB.db.execSQL(sql, new Object[]{event.id});
								cursor.close();
							} else {
								// insert or ignore keeps the batch going if a row with a matching
								// key still exists.
								sql = "insert or ignore into stone_event(id,userId,type,name," +
									"beginDate,updated,rate,host,url,img) " +
									"values( ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
								iplaymtgDB.db.execSQL(sql, new Object[] {
									event.id, event.uid, event.type, event.name,
									event.beginDate, event.updated, event.rate, 
									event.host, event.url, event.img
								});
								c.close();
							}
						}
						iplaymtgDB.db.setTransactionSuccessful();
						} finally {
						iplaymtgDB.db.endTransaction();
						iplaymtgDB.isLocked = false;
						}
					}
					// The returned list contains every parsed event, hidden ones included, not
					// just the rows written to the cache.
					return listEvent;
				}
			}
		} catch (Exception e) {}
		return listEvent;
	}
	
	/**
	 * Resolves the local file for this event's img by taking the text after the last '/' (or '\\'
	 * if none) and placing it under iplaymtg/img/stone/event on external storage when mounted,
	 * else under the app files directory; img must be non-null.
	 */
	public String getImgPath() {
		String imgdir = "/img/stone/event/";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg" + imgdir;
		} else {
			imgdir = context.getFilesDir().getPath() + imgdir;
		}
		// Example: img "pics/event/a1.png" gives pos at the last '/', so the result ends in
		// "/img/stone/event/a1.png".
		int pos = img.lastIndexOf("/");
		if (pos < 0) {
			pos = img.lastIndexOf("\\");
		}
		if (pos < 0) {
			// An img with no separator at all yields null rather than a path.
			imgdir = null;
		} else {
			imgdir += img.substring(pos + 1);
		}
		return imgdir;
	}
	
	/**
	 * Counts the user's own decks in stone_deck_mine; returns 0 when the lock wait reports true or
	 * a query fails.
	 */
	public int getMyDeckNumber(int uid) {
		int number = 0;
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) return 0;
			}
			
			String sql = "select count(*) from stone_deck_mine where userid= ?";
			
			Cursor c = iplaymtgDB.db.rawQuery(sql,new String[]{String.valueOf(uid)});
			if (c.moveToNext()) {
				number = c.getInt(0);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return number;
	}
	
	/**
	 * Returns the newest dateline among the user's own decks, or 0 on a true lock-wait result or a
	 * failed query.
	 */
	public int getMyDeckLastModifyTime(int uid) {
		int dateline = 0;
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) return 0;
			}
			
			String sql = "select max(dateline) from stone_deck_mine where userid = ?";
			
			Cursor c = iplaymtgDB.db.rawQuery(sql,new String[]{String.valueOf(uid)});
			if (c.moveToNext()) {
				dateline = c.getInt(0);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return dateline;
	}
	
	/**
	 * Migrates card lists held as JSON in stone_deck into stone_deck_card rows for decks with own
	 * greater than zero and an empty rounds value.
	 */
	public void setOldDataToNEW() throws JSONException {
		// Uses a newly constructed IplaymtgDB rather than the shared instance, and replaces the
		// field with it.
		iplaymtgDB = new IplaymtgDB(context);
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) return ;
		}
		iplaymtgDB.isLocked = true;
		// No transaction wraps these inserts, and a malformed cards value throws JSONException out
		// of the method before the cursor is closed and the flag cleared.
		String setdata = "select id,cards from stone_deck where own >0 and rounds=''";
		Cursor c = iplaymtgDB.db.rawQuery(setdata, null);
		
		while (c.moveToNext()) {
			String cards= IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("cards")));
			int deckid=c.getInt(c.getColumnIndex("id"));

			JSONArray ja = new JSONArray(cards);
			if (ja.length() > 0) {
				int length = ja.length();
				String insert, select;
				select="select id,cName from stone_card  where faction = ? and cName = ? ";
				Cursor cursor = null;
				for (int i = 0; i < length; i++) {
					JSONObject jo = ja.optJSONObject(i);
					String faction = jo.optString("faction");
					String cName = jo.optString("name");
					int count = jo.optInt("amount");
					// Each JSON entry is matched to a stone_card row by both faction and name;
					// entries with no match are skipped, so the new deck may hold fewer cards than
					// the JSON listed.
					cursor=iplaymtgDB.db.rawQuery(select,new String[]{faction,cName});
					
					if(cursor.moveToNext()){
						int cardid=cursor.getInt(cursor.getColumnIndex("id"));
						insert="insert into stone_deck_card(deckid,cardid,cName,count) VALUES(?,?,?,?)";
						iplaymtgDB.db.execSQL(insert,new Object[]{deckid,cardid,cName,count});
					}
					cursor.close();
				}
			}
		}
		c.close();
		iplaymtgDB.isLocked = false;
	}
	
	/**
	 * Reads the user's own decks, newest dateline first, with the same lock handling as
	 * getLocalDeckList.
	 */
	public List<MyStoneDeck> getLocalMineDeckList(int userid) {
		List<MyStoneDeck> listDeck = new ArrayList<MyStoneDeck>();
		
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) return null;
			}
			iplaymtgDB.isLocked = true;
			String sql = "select * from stone_deck_mine where userid=? order by dateline desc ";
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{String.valueOf(userid)});
			
			while (c.moveToNext()) {
				MyStoneDeck deck = new MyStoneDeck(context);
				deck.id = c.getInt(c.getColumnIndex("deckid"));
				deck.name = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("name")));
				deck.player = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("player")));
				deck.dateline = c.getInt(c.getColumnIndex("dateline"));
				deck.hero = c.getString(c.getColumnIndex("hero"));
				deck.faction = c.getString(c.getColumnIndex("faction"));
				
				listDeck.add(deck);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		iplaymtgDB.isLocked = false;
		return listDeck;
	}

	/**
	 * Like getLocalMineDeckList but from stone_deck_draft, also filling score, rounds and the raw
	 * cards text, which is not passed through sqliteRegain.
	 */
	public List<MyStoneDeck> getLocalDraftDeckList(int userid) {
		List<MyStoneDeck> listDeck = new ArrayList<MyStoneDeck>();
		
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) return null;
			}
			iplaymtgDB.isLocked = true;
			String sql = "select * from stone_deck_draft where userid=? order by dateline desc ";
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{String.valueOf(userid)});
			
			while (c.moveToNext()) {
				MyStoneDeck deck = new MyStoneDeck(context);
				deck.id = c.getInt(c.getColumnIndex("deckid"));
				deck.name = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("name")));
				deck.player = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("player")));
				deck.dateline = c.getInt(c.getColumnIndex("dateline"));
				deck.score = c.getInt(c.getColumnIndex("score"));
				deck.hero = c.getString(c.getColumnIndex("hero"));
				deck.faction = c.getString(c.getColumnIndex("faction"));
				deck.rounds = c.getString(c.getColumnIndex("rounds"));
				deck.cards = c.getString(c.getColumnIndex("cards"));
				
				listDeck.add(deck);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		iplaymtgDB.isLocked = false;
		return listDeck;
	}
	
	/**
	 * Builds a relative path from the id alone, independent of img; e.g. id 7 gives
	 * "/img/stone//event/7.png".
	 */
	public String getImgPath (int id) {
		return "/img/stone//event/" + id + ".png";
	}
	
	/**
	 * Returns the same relative path as getImgPath(int).
	 */
	public String getEventUrl (int id) {
		return "/img/stone//event/" + id + ".png";
	}

}
