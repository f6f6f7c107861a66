/*
 * Holds one event record and keeps a per-format list of events in the magic_event table:
 * getEventList refreshes the list from the server and getLocalEventList reads it back. It also
 * reads the magic_deck table, counting and dating decks with own = 1 and grouping decks with own =
 * 0 by event, and it reads one event's decks from magic_deck_net. getImgPath maps img to a file
 * path on the device. The database methods use the same isLocked and waitForLock check and return
 * 0 or null when waitForLock returns true.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.util.SparseArray;

import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMagicEvent {
	public int id;
	public String name;
	public String format;
	public String location;
	public int beginDate;
	public int endDate;
	public String attendance;
	public String source;
	public int rate;
	public int decks;
	public String img;
	
	private IplaymtgDB iplaymtgDB;
	private Context context;
	
	public MyMagicEvent(Context context) {
		this.context = context;		
        this.iplaymtgDB = IplaymtgDB.getInstance(this.context);
	}
	
	/**
	 * Counts decks with own = 1 in the format whose rank column matches uid, with uid passed as
	 * text. Returns 0 when the query fails.
	 */
	public int getMyDeckNumber(String format, int uid) {
		int number = 0;
		try {
			if (iplaymtgDB.isLocked) {
				boolean boWait = iplaymtgDB.waitForLock();
				if (boWait) return 0;
			}
			
			String sql = "select count(*) from magic_deck where own = 1 and format = ? and rank = ?";			
			Cursor cursor = iplaymtgDB.db.rawQuery(sql, new String[]{format, Integer.toString(uid)});			
			while (cursor.moveToNext()) {
				number = cursor.getInt(0);	
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return number;
	}
	
	/**
	 * Returns the latest dateline among decks with own = 1 in the format, or 0 when the query
	 * fails.
	 */
	public int getMyDeckLastModifyTime(String format, int uid) {
		int lastModifyTime = 0;
		try {
			if (iplaymtgDB.isLocked) {
				boolean boWait = iplaymtgDB.waitForLock();
				if (boWait) return 0;
			}

			String sql = "select max(dateline) from magic_deck where own = 1 and format = ? ";			
			Cursor cursor = iplaymtgDB.db.rawQuery(sql, new String[]{format});			
			while (cursor.moveToNext()) {
				lastModifyTime = cursor.getInt(0);	                
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastModifyTime;
	}
	
	/**
	 * Returns up to 25 cached events of the format, latest beginDate first, with their text
	 * columns restored by sqliteRegain.
	 */
	public List<MyMagicEvent> getLocalEventList(String format) {
		List<MyMagicEvent> listEvent = new ArrayList<MyMagicEvent>();
		try {
			if (iplaymtgDB.isLocked) {
				boolean boWait = iplaymtgDB.waitForLock();
				if (boWait) return null;
			}
			String selectSQL = "select id,name,format,location,beginDate,endDate,attendance,source,rate,decks,img from magic_event where format = ? order by beginDate desc limit 25";
			Cursor cursor = iplaymtgDB.db.rawQuery(selectSQL, new String[]{format});
			while (cursor.moveToNext()) {		
				MyMagicEvent magicEvent = new MyMagicEvent(context);
				magicEvent.id = cursor.getInt(0);
				magicEvent.name = IplaymtgDB.sqliteRegain(cursor.getString(1));
				magicEvent.format = cursor.getString(2);
				magicEvent.location = IplaymtgDB.sqliteRegain(cursor.getString(3));
				magicEvent.beginDate = cursor.getInt(4);
				magicEvent.endDate = cursor.getInt(5);
				magicEvent.attendance = IplaymtgDB.sqliteRegain(cursor.getString(6));
				magicEvent.source = IplaymtgDB.sqliteRegain(cursor.getString(7));
				magicEvent.rate = cursor.getInt(8);
				magicEvent.decks = cursor.getInt(9);
				magicEvent.img = IplaymtgDB.sqliteRegain(cursor.getString(10));

				listEvent.add(magicEvent);
			}
			cursor.close();
			return listEvent;			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listEvent;
	}
	
	/**
	 * Reads up to 30 decks of one event from magic_deck_net, ordered by rank and looking up
	 * columns by name. The deckid column becomes id and faction becomes color.
	 */
	public List<MyMagicDeck> getLocalDeckList(int eventID) {
		List<MyMagicDeck> listDeck = new ArrayList<MyMagicDeck>();
		try {
			if (iplaymtgDB.isLocked) {
				boolean boWait = iplaymtgDB.waitForLock();
				if (boWait) return null;
			}
			
			String sql = "select * from magic_deck_net where eventid = ? order by rank asc limit 30";			
			Cursor cursor = iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(eventID)});
			while (cursor.moveToNext()) {
				MyMagicDeck deck = new MyMagicDeck(context);
				deck.id = cursor.getInt(cursor.getColumnIndex("deckid"));
				deck.name = cursor.getString(cursor.getColumnIndex("name"));
				deck.dateline = cursor.getInt(cursor.getColumnIndex("dateline"));
				deck.player = cursor.getString(cursor.getColumnIndex("player"));					
				deck.color = cursor.getString(cursor.getColumnIndex("faction"));
				deck.eventID = cursor.getInt(cursor.getColumnIndex("eventid"));
				deck.rank = cursor.getString(cursor.getColumnIndex("rank"));
				listDeck.add(deck);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listDeck;
	}

    /**
     * Groups decks by eventID. The subquery takes the 200 highest ids among decks with own = 0 in
     * the format, and the outer query sorts them ascending, so each event's list is in ascending
     * id order. Example: decks 7 and 9 in event 3 and deck 8 in event 4 give key 3 with [7, 9] and
     * key 4 with [8].
     */
    public SparseArray<List<MyMagicDeck>> getLocalDeckMap(String format) {   

        SparseArray<List<MyMagicDeck>> mapEventDeck = new SparseArray<List<MyMagicDeck>>();        
        try {
            if (iplaymtgDB.isLocked) {
				boolean boWait = iplaymtgDB.waitForLock();
				if (boWait) return null;
			}

			String sql = "select id,name,format,archetype,dateline,player,color,eventID,rank,own from magic_deck where id in (select id from magic_deck where format = ? and own = 0 order by id desc limit 200) order by id asc";
			Cursor cursor = iplaymtgDB.db.rawQuery(sql, new String[]{format});
			while (cursor.moveToNext()) {
				MyMagicDeck deck = new MyMagicDeck(context);				
                deck.id = cursor.getInt(0);
				deck.name = IplaymtgDB.sqliteRegain(cursor.getString(1));
				deck.format = cursor.getString(2);
                deck.archetype = IplaymtgDB.sqliteRegain(cursor.getString(3));
				deck.dateline = cursor.getInt(4);
				deck.player = IplaymtgDB.sqliteRegain(cursor.getString(5));
				deck.color = IplaymtgDB.sqliteRegain(cursor.getString(6));
				deck.cards = "";
				deck.eventID = cursor.getInt(7);
				deck.rank = cursor.getString(8);
                deck.own = cursor.getInt(9);

                List<MyMagicDeck> listMyMagicDeck = mapEventDeck.get(deck.eventID);
                if (listMyMagicDeck == null) {
                    listMyMagicDeck = new ArrayList<MyMagicDeck>();
                    listMyMagicDeck.add(deck);                    
                    mapEventDeck.put(deck.eventID, listMyMagicDeck);
                } else {
                    listMyMagicDeck.add(deck);
                }				
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
        }

        return mapEventDeck;
    }
	
	/**
	 * Downloads one page of events for the format and returns it, or null when neither mobile data
	 * nor wifi is connected. Missing fields default to 0 or an empty string through optInt and
	 * optString, but attendance is read with getString. An entry without attendance therefore
	 * throws, which ends parsing, skips the cache step and returns the events read before it.
	 */
	public List<MyMagicEvent> getEventList(String format, int start, int count) {
		ConnStatus connStatus = new ConnStatus(context);
		List<MyMagicEvent> listEvent = null;
		if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
			listEvent = new ArrayList<MyMagicEvent>();
			try {
				String url = Config.host("http://api.example/") + "app/api/magic.php?action=getAppMagicEventList&format="+format+"&start="+start+"&size="+count+"&version=2";
								
				String result = NetworkTool.getContent(url);
				JSONObject object = new JSONObject(result);
				JSONArray array = object.getJSONArray("eventList");
				for (int i = 0; i < array.length(); i++) {
					MyMagicEvent event = new MyMagicEvent(context);
					JSONObject o = array.getJSONObject(i);
					
					event.id = o.optInt("id");
					event.name = o.optString("name");
					event.format = o.optString("format");
					event.location = o.optString("location");
					event.beginDate = o.optInt("beginDate");
					event.endDate = o.optInt("endDate");
					event.attendance = o.getString("attendance");
					event.source = o.optString("source");
					event.rate = o.optInt("rate");
					event.decks = o.optInt("decks");
					event.img = o.optString("img");					
					listEvent.add(event);
				}
				
				int size2 = listEvent.size();
				if (size2 > 0) {
					if (iplaymtgDB.isLocked) {
						boolean boWait = iplaymtgDB.waitForLock();
						if (boWait) return null;
					}
					iplaymtgDB.isLocked = true;
					iplaymtgDB.db.beginTransaction();
					try {
					
					// A non-empty page replaces every cached event of the format, so the cache
					// holds only the last page fetched. After a request with start 25 and count
					// 25, getLocalEventList shows that page rather than the first one; an empty
					// response leaves the old cache in place.
					String sql = "delete from magic_event where format = ?";
					iplaymtgDB.db.execSQL(sql, new Object[]{format});

					sql = "insert or ignore into magic_event values( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
					for (int i = 0; i < size2; i++) {
						MyMagicEvent event = listEvent.get(i);
						iplaymtgDB.db.execSQL(sql, new Object[]{ 
							event.id,
							IplaymtgDB.sqliteEscape(event.name),
							event.format,
							IplaymtgDB.sqliteEscape(event.location),
							event.beginDate,
							event.endDate,
							IplaymtgDB.sqliteEscape(event.attendance),
							IplaymtgDB.sqliteEscape(event.source),
							event.rate,
							event.decks,
							IplaymtgDB.sqliteEscape(event.img)
						});
					}
					// Reached only when every insert ran; otherwise endTransaction also rolls back
					// the delete, which keeps the previous events.
					iplaymtgDB.db.setTransactionSuccessful();
					} finally {
					iplaymtgDB.db.endTransaction();
					iplaymtgDB.isLocked = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return listEvent;
	}
	
	/**
	 * Builds the local path for img. The folder is /img/magic/event/ under /iplaymtg on external
	 * storage when it is mounted, otherwise under the app's files directory. The file name is the
	 * part of img after its last slash or backslash, so img events/b.jpg gives a path ending in
	 * /img/magic/event/b.jpg. An img with no separator gives null, and img must not be null.
	 */
	public String getImgPath() {
        String path = "/img/magic/event/";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	path = Environment.getExternalStorageDirectory() + "/iplaymtg" + path;
        } else {
        	path = context.getFilesDir().getPath() + path;
        }
        
        int pos = img.lastIndexOf("/");
        if (pos < 0) pos = img.lastIndexOf("\\");
        if (pos >= 0) {
        	 path += img.substring(pos + 1);
        } else {
        	path = null;
        }
        return path;
    }
}
