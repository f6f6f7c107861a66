/*
 * Holds one deck round record and reads and writes it in the magic_deck_round table, where ids at
 * or above MINE_ID are rounds made on the device and ids below it are master decks from the
 * server. Local rounds go through insert, getlocalDeck, delete and the non-master branch of
 * getLocalDeckList. Master decks arrive through getDeckList, which caches their summaries, and
 * getDeckCards, which fills in cards and rounds afterwards. Before touching the database most
 * methods check iplaymtgDB.isLocked and call waitForLock, and they give up with 0, null or no
 * action when it returns true.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.database.Cursor;

import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMagicDeckRound {
	
	// ids from here upward belong to locally created rounds, below it to downloaded master decks
	public static int MINE_ID = 10000000;
	public int id;
	public String name;
	public String format;
	public long dateline;
	public String player;
	public String color;
	public String cards;
	public int score;
	public String rounds;
	
	private  IplaymtgDB iplaymtgDB;
	private Context context;
	
	public MyMagicDeckRound(Context context) {
		this.context = context;
		iplaymtgDB = IplaymtgDB.getInstance(this.context);
	}
	
	/**
	 * Picks the next id above both the current maximum and MINE_ID, stores this object's fields as
	 * a new row and returns that id. Example: a largest id of 10000004 gives 10000005, while a
	 * table holding only master decks with largest id 42 gives 43, which the floor raises to
	 * 10000000.
	 */
	public int insert() {
		if (iplaymtgDB.isLocked) {
			boolean boWait = iplaymtgDB.waitForLock();
			if (boWait) return 0;
		}
		iplaymtgDB.isLocked = true;
		
		String selectSQL = "select max(id)+1 from magic_deck_round";
		Cursor cursor = iplaymtgDB.db.rawQuery(selectSQL, new String[]{});
		while (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		if (id < MINE_ID) {
			id = MINE_ID;
		}
		
		// The values are positional, so they must follow the table's column order, which is the
		// order getlocalDeck selects. With "or ignore", an existing row with this id is kept as it
		// is and the id is still returned.
		String sql = "insert or ignore into magic_deck_round values( ?, ?, ?, ?, ?, ?, ?, ?, ? )";
		iplaymtgDB.db.execSQL(sql, new Object[]{ 
			id,
			IplaymtgDB.sqliteEscape(name),
			format,
			dateline,
			IplaymtgDB.sqliteEscape(player),
			IplaymtgDB.sqliteEscape(color),
			IplaymtgDB.sqliteEscape(cards),
			score,
			IplaymtgDB.sqliteEscape(rounds)
		});
		iplaymtgDB.isLocked = false;
		return id;
	}
	
	public void delete(int id) {
		try {
			if (iplaymtgDB.isLocked) {
				boolean boWait = iplaymtgDB.waitForLock();
				if (boWait) return;
			}
			String sql = "delete from magic_deck_round where id = ?";
			iplaymtgDB.db.execSQL(sql, new Object[]{id});
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the row with the given id into this object and undoes sqliteEscape on the text columns
	 * with sqliteRegain. If no row matches, the fields keep their previous values.
	 */
	public void getlocalDeck(int id) {
		try {
			if (iplaymtgDB.isLocked) {
				boolean boWait = iplaymtgDB.waitForLock();
				if (boWait) return;
			}
			String selectSQL = "select id,name,format,dateline,player,color,cards,score,rounds from magic_deck_round where id = ?";
			Cursor cursor = iplaymtgDB.db.rawQuery(selectSQL, new String[]{Integer.toString(id)});
			while (cursor.moveToNext()) {
				this.id = cursor.getInt(0);
				this.name = IplaymtgDB.sqliteRegain(cursor.getString(1));
				this.format = cursor.getString(2);
				this.dateline = cursor.getInt(3);
				this.player = IplaymtgDB.sqliteRegain(cursor.getString(4));
				this.color = IplaymtgDB.sqliteRegain(cursor.getString(5));
				this.cards = IplaymtgDB.sqliteRegain(cursor.getString(6));
				this.score = cursor.getInt(7);	
				this.rounds = IplaymtgDB.sqliteRegain(cursor.getString(8));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns at most 50 summaries, newest id first. With master false these are the user's own
	 * rounds (player equals userName, id at or above MINE_ID); with master true they are the
	 * cached master decks below MINE_ID. cards and rounds are left empty, so a caller that needs
	 * them loads the record with getlocalDeck or getDeckCards.
	 */
	public List<MyMagicDeckRound> getLocalDeckList(String userName, boolean master) {
		List<MyMagicDeckRound> listDeck = new ArrayList<MyMagicDeckRound>();
		try {
			if (iplaymtgDB.isLocked) {
				boolean boWait = iplaymtgDB.waitForLock();
				if (boWait) return null;
			}
			
			Cursor cursor;
			if (!master) {
				String sql = "select id,name,format,dateline,player,color,score from magic_deck_round where player = ? and id >= " + MINE_ID + " order by id desc limit 50";
				cursor = iplaymtgDB.db.rawQuery(sql, new String[]{userName});
			} else {
				String sql = "select id,name,format,dateline,player,color,score from magic_deck_round where id < " + MINE_ID + " order by id desc limit 50";
				cursor = iplaymtgDB.db.rawQuery(sql, new String[]{});
			}
			while (cursor.moveToNext()) {
				MyMagicDeckRound deckRound = new MyMagicDeckRound(context);
				deckRound.id = cursor.getInt(0);
				deckRound.name = IplaymtgDB.sqliteRegain(cursor.getString(1));
				deckRound.format = cursor.getString(2);
				deckRound.dateline = cursor.getInt(3);
				deckRound.player = IplaymtgDB.sqliteRegain(cursor.getString(4));
				deckRound.color = IplaymtgDB.sqliteRegain(cursor.getString(5));
				deckRound.score = cursor.getInt(6);
				
				deckRound.cards = "";
				deckRound.rounds = "";
				listDeck.add(deckRound);
			}
			cursor.close();
			return listDeck;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listDeck;
	}
	
	/**
	 * Downloads a page of master deck summaries and caches them. It returns null when neither
	 * mobile data nor wifi is connected; on a network or JSON failure it returns the entries
	 * parsed before the failure. maxDeckId and size are sent only when positive, an empty format
	 * falls back to T2, and only player is URL-encoded.
	 */
	public List<MyMagicDeckRound> getDeckList(String format, String player, int maxDeckId, int size) {
		ConnStatus connStatus = new ConnStatus(context);
		List<MyMagicDeckRound> listDeck = null;
		if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
			listDeck = new ArrayList<MyMagicDeckRound>();
			try {
				String url = Config.host("http://api.example/") + "app/api/magic.php?action=getMagicMasterDeckList";
				if (maxDeckId > 0) url += "&maxDeckId=" + maxDeckId;
				if (format != null && format.length() > 0) {
					url += "&format=" + format;
				} else url += "&format=T2";
				if (size > 0) url += "&size=" + size;
				if (player != null && player.length() > 0) url += "&player=" + URLEncoder.encode(player, "UTF-8");		
				
				String result = NetworkTool.getContent(url);	
				JSONObject object = new JSONObject(result);
				JSONArray array = object.getJSONArray("deckList");
				for (int i = 0; i < array.length(); i++) {
					MyMagicDeckRound deckRound = new MyMagicDeckRound(context);
					JSONObject o = array.getJSONObject(i);
					
					deckRound.id = o.getInt("id");
					deckRound.name = o.getString("name");
					deckRound.format = o.getString("format");
					deckRound.dateline = o.getInt("dateline");
					deckRound.player = o.getString("player");					
					deckRound.color = o.getString("color");
					deckRound.cards = "";
					deckRound.score = o.getInt("score");
					deckRound.rounds = "";
					listDeck.add(deckRound);
				}
				
				int iSize = listDeck.size();
				if (iSize > 0) {
					if (iplaymtgDB.isLocked) {
						boolean boWait = iplaymtgDB.waitForLock();
						if (boWait) return null;
					}
					iplaymtgDB.isLocked = true;
					iplaymtgDB.db.beginTransaction();
					try {
					
					// Insert or ignore leaves existing rows untouched, so cards and rounds stored
					// earlier by getDeckCards survive a refresh of the list.
					String sql = "insert or ignore into magic_deck_round values( ?, ?, ?, ?, ?, ?, ?, ?, ? )";
					for (int i = 0; i < iSize; i++) {
						MyMagicDeckRound deck = listDeck.get(i);
						iplaymtgDB.db.execSQL(sql, new Object[]{ 
							deck.id,
							IplaymtgDB.sqliteEscape(deck.name),
							deck.format,
							deck.dateline,
							IplaymtgDB.sqliteEscape(deck.player),
							IplaymtgDB.sqliteEscape(deck.color),
							deck.cards,
							deck.score,
							deck.rounds	
						});
					}
					
					// trim cached master decks lying past the newest 200
					sql = "delete from magic_deck_round where id in (select id from magic_deck_round where id < " + MINE_ID + " order by id desc limit 200,200)";
					// The limit 200,200 skips the newest 200 master ids and deletes at most the
					// next 200. With 450 cached master decks, one call removes the 201st to 400th
					// and leaves 50 beyond the limit for later calls.
					iplaymtgDB.db.execSQL(sql);				
					iplaymtgDB.db.setTransactionSuccessful();
					} finally {
					// endTransaction rolls back the inserts and the trim unless
					// setTransactionSuccessful was reached, and the flag is cleared in both cases.
					iplaymtgDB.db.endTransaction();
					iplaymtgDB.isLocked = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return listDeck;
	}
	
	/**
	 * Fetches the full cards and rounds of one master deck, keeps them in this object's fields and
	 * writes them, escaped, into the cached row with that id. Nothing is stored if the request
	 * fails, and the update changes nothing if no row has that id.
	 */
	public void getDeckCards(int id) {
		try {			
			String url = Config.host("http://api.example/") + "app/api/magic.php?action=getMagicMasterDeck&id=" + id;
						
			String result = NetworkTool.getContent(url);
			JSONObject object = new JSONObject(result);
			JSONObject deck = object.getJSONObject("deck");
			cards = deck.getString("cards");
			rounds = deck.getString("rounds");
			
			String sql = "update magic_deck_round set cards = ?, rounds = ? where id = ?";
			iplaymtgDB.db.execSQL(sql, new Object[]{ 
				IplaymtgDB.sqliteEscape(cards),
				IplaymtgDB.sqliteEscape(rounds),
				id
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the largest cached master deck id for the format; it returns 0 when waitForLock
	 * returns true or the query fails.
	 */
	public int getMaxId(String format) {
		int maxId = 0;
		try {
			if (iplaymtgDB.isLocked) {
				boolean boWait = iplaymtgDB.waitForLock();
				if (boWait) return 0;
			}		
			String sql = "select max(id) from magic_deck_round where format = ? and id < " + MINE_ID;				
			Cursor cursor = iplaymtgDB.db.rawQuery(sql, new String[]{format});
			while (cursor.moveToNext()) {
				maxId = cursor.getInt(0);	                
			}			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return maxId;
	}
}
