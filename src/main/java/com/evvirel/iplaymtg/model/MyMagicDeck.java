/*
 * MyMagicDeck holds one deck's fields and also serves as a data-access helper for decks. It reads
 * and writes deck rows in several SQLite tables through the IplaymtgDB instance. It fetches deck
 * lists and card lists over HTTP and caches them locally, and it turns a card JSON array into
 * sectioned list items. Most database methods first check the isLocked flag and call waitForLock,
 * giving up when it returns true; many also set isLocked around their writes. The instance fields
 * are filled by newDeck or the load methods and are read back by save, updateName and
 * uploadUserDeck, while filterDeck fills magic_list, cardIds and the card counts that getDeck
 * exposes.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.JsonTools;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMagicDeck {
	
	private Context context;
	/**
	 * Obtained through IplaymtgDB.getInstance; its db handle and isLocked flag are used by every
	 * query in this class.
	 */
	private IplaymtgDB iplaymtgDB;
	
	public int id;
	public String name;
	public String format;
	public String archetype;
	public long dateline;
	public String player;
	public String color;
	public String cards;
	public int eventID;
	/**
	 * For user-owned rows (own = 1) this holds the owner's uid as a string, and newDeck and
	 * getMyDeckList filter on it; for event decks it carries the server's rank and orders
	 * getLocalDeckList.
	 */
	public String rank;
	/**
	 * 1 marks a user-owned deck in magic_deck; getLocalDeckList reads only rows with 0.
	 */
	public int own;
	
	/**
	 * Filled by filterDeck with every card id repeated once per copy, separated by spaces.
	 */
	public String cardIds;
	public int likes = 0;
	public int main_card_number;
	public int sub_card_number;
	public String description;
	/**
	 * Copied from the server; getDeckList keeps only decks whose value is above 0.
	 */
	public int visible; 
	public List<String> tags;
	
	/**
	 * Main-deck cards only, with one entry per copy; filterDeck clears and rebuilds it.
	 */
	public ArrayList<MyMagicCard> magic_list = new ArrayList<MyMagicCard>();
	
	public MyMagicDeck(Context con){
		this.context = con;
		iplaymtgDB = IplaymtgDB.getInstance(context);
	}
	
	/**
	 * Creates an owned deck row with default values and returns its id. It returns -1 when
	 * waitForLock returns true; on any other exception it returns whatever id already held.
	 */
	public int newDeck(String format,int uid,String userName) {
		try {
			// If another operation holds the lock, waitForLock is called, and a true result makes
			// the method abandon the insert.
			if(iplaymtgDB.isLocked){
				boolean lockFlag=iplaymtgDB.waitForLock();
				if(lockFlag) return -1;
			}
			// The number of this user's existing decks of the same format becomes the suffix of
			// the default name, so with two existing decks the new one ends in 2.
			String sql="select count(*) from magic_deck where own = 1 and format = ? and rank = ?";
			int count=0;
			Cursor c=iplaymtgDB.db.rawQuery(sql, new String[]{format,Integer.toString(uid)});
			while(c.moveToNext()) count=c.getInt(0);
			c.close();
			sql="select max(id) from magic_deck ";
			int newid=0;
			c=iplaymtgDB.db.rawQuery(sql, new String[]{});
			while(c.moveToNext()) newid=c.getInt(0);
			c.close();
			// The new id is at least 1000000: a max id of 42 gives 1000000, and a max id of
			// 1000005 gives 1000006.
			if(newid < 1000000) newid=1000000;
			else newid++;
			id = newid;
			this.name = "我的"+format+"套牌"+count;
			this.format = format;
			this.archetype = "";
			// Stored as whole seconds since the epoch, the same unit save and updatedDeckData use.
			this.dateline = System.currentTimeMillis()/1000;
			this.player = userName;
			this.color = "[]";
			this.cards = "{}";
			this.eventID = -1;
			this.rank = Integer.toString(uid);
			this.own = 1;
			// The insert is positional, matching the column order id, name, format, archetype,
			// dateline, player, color, cards, eventID, rank, own. Reordering the table's columns
			// would misplace these values.
			sql="insert into magic_deck values( ?, ?, ?, ?, ?, ?, ?, ?, -1, ?, 1 )";
			iplaymtgDB.db.execSQL(sql,new Object[]{id,IplaymtgDB.sqliteEscape(this.name),format,archetype,this.dateline,
					IplaymtgDB.sqliteEscape(this.player),IplaymtgDB.sqliteEscape(this.color),IplaymtgDB.sqliteEscape(cards),rank});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	
	public void delete(int id){
		try {
			if(iplaymtgDB.isLocked){
				boolean lockFlag=iplaymtgDB.waitForLock();
				if(lockFlag)return;
			}
			iplaymtgDB.isLocked=true;
			String sql="delete from magic_deck where id = ?";
			iplaymtgDB.db.execSQL(sql, new Object[]{id});
			iplaymtgDB.isLocked=false;
    	} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads a cached server deck from magic_deck_net into this object. If no row matches, the
	 * fields keep their old values; if several rows match, the last one wins.
	 */
	public void getLocalDeckNet(int deckid){
		String sql;
		try {
			if(iplaymtgDB.isLocked){
				boolean lockFlag=iplaymtgDB.waitForLock();
				if(lockFlag)return;
			}
			sql="select deckid,userid,player,name,dateline,faction,cards,"
					+ "tag1,tag2,tag3,tag4,tag5,tag6,description "
					+ "from magic_deck_net where deckid = ?";
			Cursor c=iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(deckid)});
			while(c.moveToNext()){
				id = c.getInt(c.getColumnIndex("deckid"));
				name = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("name")));
				player = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("player")));
				dateline = c.getInt(c.getColumnIndex("dateline"));
				color = c.getString(c.getColumnIndex("faction"));
				cards = c.getString(c.getColumnIndex("cards"));
				description = c.getString(c.getColumnIndex("description"));
				List<String> list = new ArrayList<String>();
				String[] tagS = {"tag1","tag2","tag3","tag4","tag5","tag6"};
				// Only non-empty tag columns among tag1 to tag6 are kept, so tags may hold
				// anywhere from zero to six entries.
				for(int m=0;m<tagS.length;m++){
					if(!c.getString(c.getColumnIndex(tagS[m])).equals("")){
						list.add(c.getString(c.getColumnIndex(tagS[m])));
					}
				}
				tags = list;
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the single-argument version, but it reads deck_collection_table, limited to game 2
	 * and the given user.
	 */
	public void getLocalDeckNet(int deckid,int uid){
		String sql;
		try {
			if(iplaymtgDB.isLocked){
				boolean lockFlag=iplaymtgDB.waitForLock();
				if(lockFlag)return;
			}
			sql="select deckid,userid,player,name,dateline,hero,faction,"
					+ "tag1,tag2,tag3,tag4,tag5,tag6,description,cards "
					+ "from deck_collection_table where deckid = ? and game = ? and userid = ?";
			Cursor c=iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(deckid),Integer.toString(2),Integer.toString(uid)});
			while(c.moveToNext()){
				id = c.getInt(c.getColumnIndex("deckid"));
				name = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("name")));
				player = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("player")));
				dateline = c.getInt(c.getColumnIndex("dateline"));
				color = c.getString(c.getColumnIndex("faction"));
				cards = c.getString(c.getColumnIndex("cards"));
				description = c.getString(c.getColumnIndex("description"));
				List<String> list = new ArrayList<String>();
				String[] tagS = {"tag1","tag2","tag3","tag4","tag5","tag6"};
				for(int m=0;m<tagS.length;m++){
					if(!c.getString(c.getColumnIndex(tagS[m])).equals("")){
						list.add(c.getString(c.getColumnIndex(tagS[m])));
					}
				}
				tags = list;
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the user's editable deck from mine_edit_deck for the given game, filling this object's
	 * fields and non-empty tags.
	 */
	public void getLocalDeckMine(int deckid,int uid,int game){
		String sql;
		try {
			if(iplaymtgDB.isLocked){
				boolean lockFlag=iplaymtgDB.waitForLock();
				if(lockFlag)return;
			}
			sql="select * from mine_edit_deck where deckid = ? and userid = ? and game = ?";
			Cursor c=iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(deckid),String.valueOf(uid),String.valueOf(game)});
			while(c.moveToNext()){
				id = c.getInt(c.getColumnIndex("deckid"));
				name = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("name")));
				player = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("player")));
				dateline = c.getInt(c.getColumnIndex("dateline"));
				color = c.getString(c.getColumnIndex("faction"));
				cards = c.getString(c.getColumnIndex("cards"));
				description = c.getString(c.getColumnIndex("description"));
				List<String> list = new ArrayList<String>();
				String[] tagS = {"tag1","tag2","tag3","tag4","tag5","tag6"};
				for(int m=0;m<tagS.length;m++){
					if(!c.getString(c.getColumnIndex(tagS[m])).equals("")){
						list.add(c.getString(c.getColumnIndex(tagS[m])));
					}
				}
				tags = list;
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns up to 50 event decks (own = 0) for the event, ordered by rank ascending, each as a
	 * new MyMagicDeck. It returns null when waitForLock returns true.
	 */
	public List<MyMagicDeck> getLocalDeckList(int eventID){
		List<MyMagicDeck> listDeck = new ArrayList<MyMagicDeck>();
		String sql;
		try {
			if(iplaymtgDB.isLocked){
				boolean lockFlag=iplaymtgDB.waitForLock();
				if(lockFlag)return null;
			}
			sql="select id,name,format,archetype,dateline,player,color,cards,"
					+ "eventID,rank,own from magic_deck where own = 0 and eventID = ? order by rank asc limit 50";
			Cursor c=iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(eventID)});
			while(c.moveToNext()){
				MyMagicDeck deck=new MyMagicDeck(context);
				deck.id = c.getInt(0);
				deck.name = IplaymtgDB.sqliteRegain(c.getString(1));
				deck.format = c.getString(2);
				deck.archetype = IplaymtgDB.sqliteRegain(c.getString(3));
				deck.dateline = c.getInt(4);
				deck.player = IplaymtgDB.sqliteRegain(c.getString(5));
				deck.color = IplaymtgDB.sqliteRegain(c.getString(6));
				deck.cards = IplaymtgDB.sqliteRegain(c.getString(7));
				deck.eventID = c.getInt(8);
				deck.rank = c.getString(9);
				deck.own = c.getInt(10);
				listDeck.add(deck);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listDeck;
	}
	
	/**
	 * Fetches deck summaries only when a mobile or Wi-Fi connection is reported. Decks with
	 * visible above 0 are kept, then cached in magic_deck_net under this eventID. The parsed list
	 * is returned even if caching is skipped or fails, and the list is empty when offline or when
	 * the response is not successful.
	 */
	public List<MyMagicDeck> getDeckList(int eventID,String token,int page,int type,int clazz) {
		ConnStatus connStatus = new ConnStatus(context);
		List<MyMagicDeck> listDeck = new ArrayList<MyMagicDeck>();
		if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
			try {
				String getDeckListUrl = null;
				// Type 4 asks for decks containing a card, paged and filtered by clazz; other
				// types ask for a set's decks using the token.
				if(type == 4) getDeckListUrl = String.format(Config.host("http://www.deckhub.example/") + "%s/card/decks?cards=%d&page=%d&clazz=%d", "magic",eventID,page,clazz);
				else getDeckListUrl = String.format(Config.host("http://www.deckhub.example/") + "%s/set/%d/decks?token=%s&size=30&page=%d", "magic",eventID,token,0);
				NetworkTool tool= new NetworkTool(context);
				String data = tool.getArticle(getDeckListUrl);
				if(!TextUtils.isEmpty(data)){
					JSONObject jo =new JSONObject(data);
					if(jo.optBoolean("success")){
						JSONArray ja;
						// The two endpoints wrap the array under different keys, "decks" or
						// "list", and each element nests its fields under "deck".
						if(type == 4) ja = jo.optJSONArray("decks");
						else ja = jo.optJSONArray("list");
						int length = ja.length();
						JSONObject jao,jso;
						for(int i=0;i<length;i++){
							MyMagicDeck deck = new MyMagicDeck(context);
							jao = ja.optJSONObject(i);
							jso = jao.optJSONObject("deck");
							deck.description = jso.optString("remark");
							// Blank remarks and blank players are replaced with the defaults used
							// below, so later code does not see empty values.
							if(TextUtils.isEmpty(deck.description)) deck.description = "";
							deck.tags = JsonTools.getTagsList(jso.optString("tags"));
							deck.id = jso.optInt("id");
							deck.name = jso.optString("name");
							deck.player = jso.optString("player");
							if(TextUtils.isEmpty(deck.player)) deck.player = "cardsite";
							deck.rank = jso.optString("rank");
							deck.color = jso.optString("color");
							deck.eventID = jso.optInt("setId");
							deck.dateline = jso.optInt("updated");
							deck.visible = jso.optInt("visible");
							if(jso.optInt("visible") > 0) listDeck.add(deck);
						}
						int size = listDeck.size();
						if(iplaymtgDB.isLocked){
							boolean lockFlag=iplaymtgDB.waitForLock();
							if(lockFlag)return listDeck;
						}
						MyMagicDeck deck;
						// The lock is held for the whole caching loop, and the finally block
						// clears it even if an insert throws.
						iplaymtgDB.isLocked = true;
						try {
						for(int i=0;i<size;i++){
							deck = listDeck.get(i);
							int deckid = deck.id;
							List<String> list = new ArrayList<String>();
							list = deck.tags;
							String sql="select deckid from magic_deck_net where eventid = ? and deckid= ?";
							Cursor c=iplaymtgDB.db.rawQuery(sql, new String[]{String.valueOf(eventID),String.valueOf(deckid)});
							// Any existing row for this event and deck is removed first, so the
							// insert replaces it instead of adding a duplicate.
							if(c.moveToNext()){
								sql="delete from magic_deck_net where eventid = ? and deckid= ?";
								iplaymtgDB.db.execSQL(sql, new Object[]{eventID,deckid});
							}
							c.close();
							sql="insert into magic_deck_net(eventid,deckid,userid,faction,name,player,rank,dateline,"
									+ "tag1,tag2,tag3,tag4,tag5,tag6,description) values(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?)";
							// Six tag entries are read here, so deck.tags must hold at least six;
							// otherwise the exception ends the loop and the outer catch logs it.
							iplaymtgDB.db.execSQL(sql, new Object[]{eventID,deckid,0,deck.color,deck.name,deck.player,deck.rank,deck.dateline,
									list.get(0),list.get(1),list.get(2),list.get(3),list.get(4),list.get(5),deck.description});
						}
						} finally {
							iplaymtgDB.isLocked = false;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return listDeck;
	}
	
	/**
	 * Downloads a deck's card list and returns it as a JSON string, or an empty string when
	 * offline, on failure, or when the list is empty. A non-empty list is stored in the table
	 * chosen by from, and each card is stored in magic_deck_card. Finally, message 0x111 is sent
	 * to the handler with the deck's likes in arg1 and the card JSON in obj.
	 */
	public String getDeckCards(int id,String token,int uid,int from,Handler handler) {
		String card = "";
		if(NetStateUtils.isConnected(context)){
			try {
				String url = String.format(Config.host("http://www.deckhub.example/") + "%s/deck/%d/standard?token=%s", "magic",id,token);
				String data = new NetworkTool(context).getArticle(url);
				if(!TextUtils.isEmpty(data)){
					JSONObject jo = new JSONObject(data);
					if(jo.optBoolean("success")){
						JSONArray ja = jo.optJSONArray("cards");
						int length = ja.length();
						if(length > 0){
							card = ja.toString();
							updatedDeckData(card,from,id,uid);
						}
						JSONObject jso;
						for(int i=0;i < length;i++){
							jso = ja.optJSONObject(i);
							int cid = jso.optInt("cid");
							String cName = jso.optString("name");
							int size = jso.optInt("size");
							int did = jso.optInt("did");
							String position = jso.optString("position");
							String tag = jso.optString("tag");
							// Each card carries its own did, which becomes the deckid key of its
							// magic_deck_card row.
							insertCard4deck(cid,cName,size,did,position,tag);
						}
						JSONObject deck = jo.optJSONObject("deck");
						Message msg = Message.obtain();
						msg.what = 0x111;
						msg.arg1 = deck.optInt("likes");
						msg.obj = card;
						handler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return card;
	}
	
	/**
	 * Replaces the magic_deck_card row for this deck and card by deleting any existing row and
	 * then inserting, so a deck never holds two rows for one card.
	 */
	private void insertCard4deck(int cid,String cName,int size,int did,String position,String tag){
		if(iplaymtgDB.isLocked){
			boolean lockFlag=iplaymtgDB.waitForLock();
			if(lockFlag)return;
		}
		iplaymtgDB.isLocked = true;
		String sql="select * from magic_deck_card where deckid = ? and cardid = ?";
		Cursor c=iplaymtgDB.db.rawQuery(sql, new String[]{String.valueOf(did),String.valueOf(cid)});
		if(c.moveToNext()){
			sql="delete from magic_deck_card where deckid = ? and cardid = ?";
			iplaymtgDB.db.execSQL(sql, new Object[]{did,cid});
		}
		c.close();
		sql = "insert into magic_deck_card(deckid,cardid,cName,count,position,tag) values(?,?,?,?,?,?)";
		iplaymtgDB.db.execSQL(sql, new Object[]{did,cid,cName,size,position,tag});
		iplaymtgDB.isLocked = false;
	}
	
	/**
	 * Writes the card JSON and the current time to the source table. A from of 0 targets
	 * magic_deck_net; 1 targets deck_collection_table for game 2; 2 targets mine_edit_deck for the
	 * user and game 2. Any other value updates nothing.
	 */
	private void updatedDeckData(String cards,int from,int deckid,int uid){
		if(iplaymtgDB.isLocked){
			boolean lockFlag=iplaymtgDB.waitForLock();
			if(lockFlag)return;
		}
		iplaymtgDB.isLocked = true;
		ContentValues values = new ContentValues();
		values.put("cards", cards);
		values.put("dateline", System.currentTimeMillis()/1000);
		switch (from) {
		case 0:
			iplaymtgDB.db.update("magic_deck_net", values, "deckid=?", new String[] {String.valueOf(deckid)});
			break;
		case 1:
			iplaymtgDB.db.update("deck_collection_table", values, "deckid=? and game = ?", new String[] {String.valueOf(deckid),String.valueOf(2)});
			break;
		case 2:
			iplaymtgDB.db.update("mine_edit_deck", values, "deckid=? and userid = ? and game = ?", new String[] {String.valueOf(deckid),String.valueOf(uid),String.valueOf(2)});
			break;
		}
		iplaymtgDB.isLocked = false;
	}
	
	/**
	 * Fetches a deck from the card site by id and stores its "cards" string both in this.cards and
	 * in the magic_deck row. It skips the lock check, and any failure is only logged.
	 */
	public void getDeckCards(int id){
		try {
			String url = Config.host("http://cardsite.provider.example/") + "app/api/magic.php?action=getAppMagicDeck&id=" + id;
			String data = NetworkTool.getContent(url);
			JSONObject jo = new JSONObject(data);
			JSONObject item = jo.getJSONObject("deck");
			cards = item.getString("cards");
			String sql="update magic_deck set cards = ? where id = ?";
			iplaymtgDB.db.execSQL(sql, new Object[]{cards,Integer.valueOf(id)});
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Groups a card array into {"MD":{"Creature","Land","Other"},"SB":[]}. Cards whose position is
	 * "主牌" go into MD by tag: "生物" goes to Creature, "地" to Land, and anything else to Other.
	 * Every other position goes to SB. For example, [{position:"主牌",tag:"地"},{position:"备牌"}] puts
	 * the first card in MD.Land and the second in SB. Any parse error, including a card without a
	 * position, yields an empty object.
	 */
	@SuppressLint("DefaultLocale")
	public JSONObject filterCards(String cards){
		JSONObject object;
		try {
			JSONArray ja = new JSONArray(cards);
			String inital = "{\"MD\":{\"Creature\":[],\"Land\":[],\"Other\":[]},\"SB\":[]}";
			object = new JSONObject(inital);
			JSONObject jo;
			String type;
			for(int i=0;i<ja.length();i++){
				jo = ja.getJSONObject(i);
				if(jo.getString("position").equals("主牌")){
					type = jo.optString("tag");
					if(type.equalsIgnoreCase("生物")) type="Creature";
					else if(type.equalsIgnoreCase("地")) type="Land";
					else type="Other";
					object.getJSONObject("MD").getJSONArray(type).put(jo);
				}else{
					object.getJSONArray("SB").put(jo);
				}
			}
		} catch (Exception e) {
			object = new JSONObject();
		}
		return object;
	}
	
	/***************************************************************************************
	 *                                 用户套牌相关操作
	 ****************************************************************************************/
	public List<MyMagicDeck> getMyDeckList(String format,int uid){
		// Returns the user's own decks of one format, newest dateline first. It returns null when
		// waitForLock returns true.
		List<MyMagicDeck> listDeck = new ArrayList<MyMagicDeck>();
		String sql;
		try {
			if(iplaymtgDB.isLocked){
				boolean lockFlag=iplaymtgDB.waitForLock();
				if(lockFlag)return null;
			}
			sql="select id,name,format,archetype,dateline,player,color,cards,"
					+ "eventID,rank,own from magic_deck where own = 1 and format = ? and rank = ? order by dateline desc";
			Cursor c=iplaymtgDB.db.rawQuery(sql, new String[]{format,Integer.toString(uid)});
			while(c.moveToNext()){
				MyMagicDeck deck=new MyMagicDeck(context);
				deck.id = c.getInt(0);
				deck.name = IplaymtgDB.sqliteRegain(c.getString(1));
				deck.format = c.getString(2);
				deck.archetype = IplaymtgDB.sqliteRegain(c.getString(3));
				deck.dateline = c.getInt(4);
				deck.player = IplaymtgDB.sqliteRegain(c.getString(5));
				deck.color = IplaymtgDB.sqliteRegain(c.getString(6));
				deck.cards = IplaymtgDB.sqliteRegain(c.getString(7));
				deck.eventID = c.getInt(8);
				deck.rank = c.getString(9);
				deck.own = c.getInt(10);
				listDeck.add(deck);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listDeck;
	}
	
	/**
	 * Copies deck id into a new owned row for uid and links the copy to its source in
	 * deck_relatied. The new id is at least 10000000: a max id of 500 gives 10000000, and a max id
	 * of 10000002 gives 10000003.
	 */
	public void addToMyDeckList(int id,int uid){
		try {
			if(iplaymtgDB.isLocked){
				boolean lockFlag=iplaymtgDB.waitForLock();
				if(lockFlag)return;
			}
			iplaymtgDB.isLocked = true;
			String sql="select max(id) from magic_deck";
			int newid=10000000;
			Cursor c=iplaymtgDB.db.rawQuery(sql, new String[]{});
			while(c.moveToNext()) newid=c.getInt(0);
			c.close();
			if(newid < 10000000) newid=10000000;
			else newid++;
			int dateline = (int) (System.currentTimeMillis()/1000);
			// newid, dateline and uid are ints concatenated into the SQL; the remaining columns
			// are copied from the source row selected by the bound id.
			sql="insert into magic_deck select "+newid
					+",name,format,archetype,"+dateline
					+",player,color,cards,eventID,\""+uid+"\",1 from magic_deck where id = ?";
			iplaymtgDB.db.execSQL(sql, new Object[]{id});
			// The link row holds the copy, the source and the user; delFromMyDeckList later finds
			// the copy through the source id and the user.
			sql="insert into deck_relatied values(?,?,?,\"magic\")";
			iplaymtgDB.db.execSQL(sql, new Object[]{newid,id,uid});
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true when at least one "magic" link exists for this source deck and user. It reads
	 * without checking the lock.
	 */
	public boolean checkFavor(int id,int uid){
		String sql = "select count(*) from deck_relatied where type = \"magic\" and sid = ? and uid = ? ";
		int count = 0;
		Cursor c=iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(id),Integer.toString(uid)});
		while(c.moveToNext()) count=c.getInt(0);
		c.close();
		if(count > 0) return true;
		else return false;
	}
	
	/**
	 * Removes the user's copy of a source deck along with its link row. If several links match,
	 * the last tid read is the one deleted. Nothing is deleted when no link is found.
	 */
	public void delFromMyDeckList(int id,int uid){
		try {
			if(iplaymtgDB.isLocked){
				boolean lockFlag=iplaymtgDB.waitForLock();
				if(lockFlag)return;
			}
			iplaymtgDB.isLocked = true;
			int tid = 0;
			String sql = "select tid from deck_relatied where type = \"magic\" and sid = ? and uid = ? ";
			Cursor c=iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(id),Integer.toString(uid)});
			while(c.moveToNext()) tid=c.getInt(0);
			c.close();
			if(tid > 0){
				sql = "delete from deck_relatied where type = \"magic\" and sid = ? and uid = ? ";
				iplaymtgDB.db.execSQL(sql, new Object[]{Integer.valueOf(id),Integer.valueOf(uid)});
				sql = "delete from magic_deck where id = ?";
				iplaymtgDB.db.execSQL(sql, new Object[]{Integer.valueOf(tid)});
			}
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/***************************************************************************************
	 *                                   用户操作
	 ****************************************************************************************/
	public void updateName(int userid){
		// Writes this.name to the user's mine_edit_deck row for this.id and game 2. Unlike most
		// methods here, it runs outside a try block.
		if(iplaymtgDB.isLocked){
			boolean lockFlag=iplaymtgDB.waitForLock();
			if(lockFlag)return;
		}
		iplaymtgDB.isLocked = true;
		String sql="update mine_edit_deck set name = ? where deckid = ? and game = ? and userid = ?";
		iplaymtgDB.db.execSQL(sql, new Object[]{name,Integer.valueOf(id),Integer.valueOf(2),Integer.valueOf(userid)});
		iplaymtgDB.isLocked = false;
	}
	
	/**
	 * Saves this.cards and this.color into the magic_deck row with id this.id and stamps the
	 * current time.
	 */
	public void save() {
		try {
			if(iplaymtgDB.isLocked){
				boolean lockFlag=iplaymtgDB.waitForLock();
				if(lockFlag)return;
			}
			iplaymtgDB.isLocked = true;
			//更新日期为当前时间
			int dateline = (int) (System.currentTimeMillis()/1000);
			//更新数据库中的卡牌数据以及日期
			String sql="update magic_deck set cards = ?, color = ? , dateline = ? where id = ?";
			iplaymtgDB.db.execSQL(sql, new Object[]{cards,color,dateline,id});
			
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Saves this.cards and the player into the user's mine_edit_deck row for game 2, and resets
	 * upStatus to 0.
	 */
	public void save(int uid,String player) {
		try {
			if(iplaymtgDB.isLocked){
				boolean lockFlag=iplaymtgDB.waitForLock();
				if(lockFlag)return;
			}
			iplaymtgDB.isLocked = true;
			//更新日期为当前时间
			int dateline = (int) (System.currentTimeMillis()/1000);
			//更新数据库中的卡牌数据以及日期
			String sql="update mine_edit_deck set cards = ?, dateline = ?,upStatus = 0,player = ? where deckid = ? and userid =? and game = ?";
			iplaymtgDB.db.execSQL(sql, new Object[]{cards,dateline,player,id,uid,2});
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts this deck as JSON in the form fields action and data, and returns the "id" from the
	 * response, or -1 on any failure. If building the JSON fails, an empty data string is sent.
	 */
	public int uploadUserDeck(int userId){
		JSONObject jo = new JSONObject();
		String data = "";
		try {
			jo.put("sid", id);
			jo.put("name", name);
			jo.put("uid", userId);
			jo.put("player", player);
			jo.put("dateline", dateline);
			jo.put("cards", cards);
			jo.put("color", color);
			jo.put("format", format);
			data = jo.toString();
		} catch (JSONException e) {}
		List<String> keys = new ArrayList<String>();
		keys.add("action");
		keys.add("data");
		List<String> values = new ArrayList<String>();
		values.add("uploadMagicUserDeck");
		values.add(data);
		int i;
        try {
			// This local id shadows the field id, which was already written into the JSON above.
			String id = NetworkTool.post(Config.host("http://cardsite.provider.example/") + "app/api/magic.php?", keys, values);
			i = new JSONObject(id).getInt("id");
		} catch (Exception e) {
			i = -1;
			e.printStackTrace();
		}
        return i;
	}
	
	/**
	 * 获取卡组中所有的主牌
	 */
	public ArrayList<MyMagicCard> getDeck() {
		// Returns the live list that filterDeck fills, not a copy.
		return magic_list;
	}
	
	/**
	 * Turns a card JSON array into a flat list of section headers and card rows, and resets and
	 * refills magic_list, cardIds, main_card_number and sub_card_number. Null or empty data
	 * returns an empty list, as does a true result from waitForLock.
	 */
	public ArrayList<Item> filterDeck(String data){
		magic_list.clear();
		cardIds = "";
		ArrayList<Item> listItems = new ArrayList<Item>();
		//如果数据为空，直接返回
		if( (data==null) || (data.length()==0) ) return listItems;
		try {
			if(iplaymtgDB.isLocked){
				boolean lockFlag=iplaymtgDB.waitForLock();
				if(lockFlag)return listItems;
			}
			int cardid;
			JSONObject jo;
			main_card_number=0;
			sub_card_number=0;
			SectionItem section;
			SectionItem sectionItem;
			int sectionIndex=0;
	        int sectionPos = 0;
	        int amount=0;
			String sql="select a.* ,b.id as setId ,b.name as cardSet1 from magic_card a , magic_set b where a.id = ? and b.name =a.cardSet ";
			JSONArray ja =new JSONArray(data);
			if(ja!=null && ja.length() > 0){
				int length = ja.length();
				// This starting section is never added to the list, so the first card opens a real
				// section unless its position and tag are both empty.
				section= new SectionItem("", "",0);
				for(int i=0; i<length; i++){
					jo = ja.optJSONObject(i);
					// Tags are normalized first. Sideboard cards ("备牌") get an empty tag. Main
					// cards ("主牌") with a tag containing "地" become "地", a tag of exactly "生物" is
					// kept, and any other tag becomes "其他".
					if(jo.optString("position").equals("备牌")) jo.put("tag", "");
					if(jo.optString("position").equals("主牌")) {
						if(!(jo.optString("tag").contains("地"))){
							if(!jo.optString("tag").equals("生物")){
								jo.put("tag","其他");
							}
						}else{
							jo.put("tag","地");
						}
					}
					// A new section opens whenever position or tag differs from the previous
					// card's, so sections follow input order; unsorted input yields repeated
					// sections.
					if(!(section.position.equals(jo.optString("position")) && section.tag.equals(jo.optString("tag")))){
						// Before a new section opens, the previous one gets the summed size of its
						// cards, overwriting the first card's size that its constructor received.
						if(listItems.size()>0) {
							((SectionItem)listItems.get(sectionPos)).amount = amount; 
						}
						sectionItem=new SectionItem(jo.optString("tag"),jo.optString("position"),jo.optInt("size"));
						section=sectionItem;
						listItems.add(sectionItem);
						sectionIndex+=1;
						sectionPos=listItems.size() - 1;
						amount=0;
					}
					if(jo.optString("position").equals("主牌")){
						this.main_card_number+=jo.optInt("size");
					}else{
						this.sub_card_number+=jo.optInt("size");
					}
					amount+=jo.optInt("size");
					cardid = jo.optInt("cid");
					MyMagicCard card = new MyMagicCard();
					card.id = cardid;
					card.cName = jo.optString("name");
					// Card details come from magic_card joined to magic_set by set name; a card
					// with no match gets blank defaults.
					Cursor c=iplaymtgDB.db.rawQuery(sql, new String[]{String.valueOf(card.id)});
					if(c.moveToNext()){
						card.thumbnail=IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("thumbnail")));
						card.setId=c.getInt(c.getColumnIndex("setId"));
						card.setName=c.getString(c.getColumnIndex("setName"));
						card.eName=IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("eName")));
						card.rarity=c.getString(c.getColumnIndex("rarity"));
						card.serial=c.getString(c.getColumnIndex("serial"));
						card.mana=c.getString(c.getColumnIndex("mana"));
						card.type=c.getString(c.getColumnIndex("type"));
						card.subType=c.getString(c.getColumnIndex("subType"));
						card.mainType=c.getString(c.getColumnIndex("mainType"));
						card.attack=c.getInt(c.getColumnIndex("attack"));
						card.defense=c.getInt(c.getColumnIndex("defense"));
						card.cardSet=c.getString(c.getColumnIndex("cardSet1"));
						card.rarity=c.getString(c.getColumnIndex("rarity"));
					}else{
						card.thumbnail="";
						card.setId=0;
						card.setName="";
						card.eName="";
						card.rarity="";
						card.serial="";
						card.mana="";
						card.type="";
						card.subType="";
						card.mainType="";
						card.attack=0;
						card.defense=0;
						card.cardSet="";
						card.rarity="";
					}
					c.close();
					//得到用于比较的卡牌ID数据
					for(int m=0;m<jo.optInt("size");m++){
						cardIds=cardIds+card.id+" ";
					}
					// The index counts card rows only. The first card gives 1 - 1 = 0 and the next
					// card in that section gives 2 - 1 = 1. A card opening the second section
					// gives 4 - 2 = 2.
					DeckItem entryItem=new DeckItem(jo.optInt("size"),card,section,listItems.size()-sectionIndex);
					listItems.add(entryItem);
					if(jo.optString("position").equals("主牌")){
						//得到卡组中所有的卡牌张数
						for(int k=0;k<jo.optInt("size");k++){
							magic_list.add(card);
						}
					}
				}
				// The last section's total is set here, since no further section change triggers
				// it.
				if(listItems.size()>0) {
					((SectionItem)listItems.get(sectionPos)).amount = amount;
				}
				// Drops the trailing space left by the loop above.
				cardIds=cardIds.trim();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listItems;
	}
	
	/**
	 * Header row for one position and tag group. getText shows "备牌 (n)" for the sideboard and
	 * otherwise "主牌 - tag (n)", so the tag "地" with 24 cards shows "主牌 - 地 (24)".
	 */
	public class SectionItem implements Item {
		
		public String tag;
		public String position;
        public int amount;

        public SectionItem(String tag,String position,int amount) {
            this.amount = amount;
            this.tag = tag;
            this.position = position;
        }

        @Override
        public boolean isSection() {
            return true;
        }
        
        public String getText(){
			String text;
        	String mainPos = "主牌";
        	String sidePos = "备牌";
    		if(position.equals(sidePos)){
    			text = sidePos + " ("+amount+")";
    		}else{
    			text = mainPos + " - "+tag+" ("+amount+")";
    		}
    		return text;
        }
    }
	
	/**
	 * Card row holding the copy count, the owning section and a zero-based index over all card
	 * rows.
	 */
	public class DeckItem implements Item {
		
        public SectionItem section;
        public MyMagicCard card=null;
        public int amount=0;
        public int index;

        public DeckItem(int amount,MyMagicCard card,SectionItem section,int index) {
        	this.card=card;
            this.amount=amount;
            this.section=section;
            this.index=index;
        }

        @Override
        public boolean isSection() {
            return false;
        }
    }
	
	/**
	 * Common type for the mixed list built by filterDeck; isSection tells headers apart from card
	 * rows.
	 */
	public interface Item {
        /**
         * Indicates whether this item is a section.
         */
        boolean isSection();
    }
}
