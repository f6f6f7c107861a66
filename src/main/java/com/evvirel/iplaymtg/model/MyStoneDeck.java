/*
 * Holds one card deck's fields and moves them between two remote services, a set of local SQLite
 * tables and JSON. Reader methods fill this instance's own fields from one table row. The network
 * methods either build new instances from a JSON deck list and cache them in stone_deck_net, or
 * upload this instance. Writer methods store fields in the draft, mine, edit and card tables.
 * Every write is guarded by the isLocked flag on the IplaymtgDB wrapper: a method waits while the
 * flag is set, sets it before writing and clears it afterwards. Draft ids start at 1000000
 * (getDraftDeckID), and addToMyDeckList relies on that range to choose its source table.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.JsonTools;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStoneDeck {
    public int id;
    public String name;
    public String player;
    /**
     * Seconds since the epoch where this code sets it (currentTimeMillis / 1000); the table
     * readers load it with getInt.
     */
    public long dateline;
    public String hero;
    public String faction;
    public String cards;
    public String rounds;
    public int score;
    public double average;
    public int totalScore;
    public int m0;
    public int m1;
    public int m2;
    public int m3;
    public int m4;
    public int m5;
    public int m6;
    public int m7;
    public int m7more;
    public int maxScore;
    public int own;
    public int eventID;
    public String tag0;
    public String tag1;
    public String tag2;
    public String tag3;
    public String tag4;
    public String tag5;
    public int  visible;
    public String rank;
    public String description;
    public String price;
    public int likes;
    /**
     * Holds non-empty tag strings. Local readers collect up to six from tag1..tag6, and network
     * readers take what JsonTools.getTagsList returns. getDeckList and getDeckListByCard read
     * indexes 0 to 5, so they expect at least six entries.
     */
    public List<String> tags;  
    /**
     * Set to true by filterCards(String, int) when a card has no local data. Only the constructor
     * sets it to false, so once set it stays true for this instance.
     */
    public boolean hasNoDown;
    private Context context;
    /**
     * Database wrapper from IplaymtgDB.getInstance. Its isLocked flag is how the methods here wait
     * for one another before writing.
     */
    private IplaymtgDB iplaymtgDB;

    /**
     * hasNoDown starts false and likes at 0. The database handle is fetched once per instance.
     */
    @SuppressWarnings("static-access")
    public MyStoneDeck(Context context) {
        this.hasNoDown = false;
        this.likes = 0;
        this.context = context;
        this.iplaymtgDB = IplaymtgDB.getInstance(this.context);
    }

    /**
     * Loads the cached network deck with this deckid from stone_deck_net into this instance's
     * fields. With several matching rows the last row's values remain; with none, nothing changes.
     */
    @SuppressWarnings("static-access")
    public void getLocalDeckNet(int deckid) {
        try {
            // If waitForLock returns true the method returns without loading. Otherwise it reads
            // without setting the flag itself.
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) { 
                    return;
                }
            }
            String sql = "select deckid,userid,player,name,dateline,hero,faction,cards,tag1,tag2,tag3,tag4,tag5,tag6,description,data3 from stone_deck_net where deckid = ?";
            Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[] {Integer.toString(deckid)});
            while (c.moveToNext()) {
            	this.id = c.getInt(c.getColumnIndex("deckid"));
            	// Name and player go through sqliteRegain, the counterpart of the sqliteEscape the
            	// writers here use. Hero, faction, cards and description are read as stored.
            	this.name = this.iplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("name")));
            	this.player =  this.iplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("player")));
            	this.dateline = c.getInt(c.getColumnIndex("dateline"));
            	this.hero = c.getString(c.getColumnIndex("hero"));
            	this.faction = c.getString(c.getColumnIndex("faction"));
            	this.cards = c.getString(c.getColumnIndex("cards"));
            	this.description = c.getString(c.getColumnIndex("description"));
            	// Price lives in the data3 column, which is where getDeckList writes deck.price.
            	this.price = c.getString(c.getColumnIndex("data3"));
            	List<String> list = new ArrayList<String>();
            	String[] tagNames = {"tag1","tag2","tag3","tag4","tag5","tag6"};
            	for (int m = 0; m < 6; m++) {
                    // Expects the tag columns to hold non-null strings. Empty strings are skipped,
                    // so a row with tags only in tag2 and tag5 yields a two-element list.
                    if (!c.getString(c.getColumnIndex(tagNames[m])).equals("")) {
                        list.add(c.getString(c.getColumnIndex(tagNames[m])));
                    }
	            }
            	
            	this.tags = list;
            }
            c.close();
        } catch (Exception e) { 
        	// Any failure is printed and swallowed, so callers can only notice it through fields
        	// left at their earlier values.
        	e.printStackTrace();
        }
    }

    /**
     * Loads a draft from stone_deck_draft by id alone, without a user filter. It reads fewer
     * columns than the two-argument overload, so dateline, rounds and score keep their earlier
     * values.
     */
    @SuppressWarnings("static-access")
    public void getLocalDeckDraft(int deckid) {
        try {
            if (iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            String sql = "select deckid,userid,player,name,dateline,hero,faction,cards from stone_deck_draft where deckid = ?";
            Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[] {Integer.toString(deckid)});
            while (c.moveToNext()) {
            	this.id = c.getInt(c.getColumnIndex("deckid"));
            	this.name = this.iplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("name")));
            	this.player =  this.iplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("player")));
            	this.hero = c.getString(c.getColumnIndex("hero"));
            	this.faction = c.getString(c.getColumnIndex("faction"));
            	// Cards are unescaped here because insert2draft stores them through sqliteEscape.
            	this.cards = this.iplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("cards")));
            	
            }
            c.close();
        } catch (Exception e) { 
        	e.printStackTrace();
        }
    }

    /**
     * Loads one user's collected deck from deck_collection_table, always restricted to game 1. It
     * fills the same fields and tag list as the stone_deck_net reader.
     */
    @SuppressWarnings("static-access")
    public void getLocalDeckNet(int deckid, int uid) {
        try {
            if (this.iplaymtgDB.isLocked) {
                boolean wLock = this.iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            String sql = "select deckid,userid,player,name,dateline,hero,faction,cards,tag1,tag2,tag3,tag4,tag5,tag6,description, data3 from deck_collection_table where deckid = ? and game = ? and userid = ?";
            Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[] {Integer.toString(deckid), Integer.toString(1), Integer.toString(uid)});
            while (c.moveToNext()) {
            	this.id = c.getInt(c.getColumnIndex("deckid"));
            	this.name = this.iplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("name")));
            	this.player =  this.iplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("player")));
            	this.dateline = c.getInt(c.getColumnIndex("dateline"));
            	this.hero = c.getString(c.getColumnIndex("hero"));
            	this.faction = c.getString(c.getColumnIndex("faction"));
            	this.cards = c.getString(c.getColumnIndex("cards"));
            	this.description = c.getString(c.getColumnIndex("description"));
            	this.price = c.getString(c.getColumnIndex("data3"));
            	/**
            	 * 这一段里使用List的add方法，必须使用集合初始化
            	 */
            	List<String> list = new ArrayList<String>();
            	String[] tagNames = {"tag1","tag2","tag3","tag4","tag5","tag6"};
            	for (int m = 0; m < 6; m++) {
                    if (!c.getString(c.getColumnIndex(tagNames[m])).equals("")) {
                        list.add(c.getString(c.getColumnIndex(tagNames[m])));
                    }
	            }
            	
            	this.tags = list;
            }
            c.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    /**
     * Reads the user's editable deck from mine_edit_deck for the given game. It uses select *, so
     * the row must carry tag1..tag6 and description. Price is not read.
     */
    public void getLocalDeckMine(int deckid, int uid, int game){
    	try {
    		if (this.iplaymtgDB.isLocked) {
                boolean wLock = this.iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
	        String sql = "select * from mine_edit_deck where deckid = ? and userid = ? and game = ?";
	        Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[] {Integer.toString(deckid), String.valueOf(uid), String.valueOf(game)});
	        while (c.moveToNext()) {
	        	this.id = c.getInt(c.getColumnIndex("deckid"));
	        	this.name = this.iplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("name")));
	        	this.player =  this.iplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("player")));
	        	this.dateline = c.getInt(c.getColumnIndex("dateline"));
	        	this.hero = c.getString(c.getColumnIndex("hero"));
	        	this.faction = c.getString(c.getColumnIndex("faction"));
	        	this.cards = c.getString(c.getColumnIndex("cards"));
	        	this.description = c.getString(c.getColumnIndex("description"));
	        	/**
            	 * 这一段里使用List的add方法，必须使用集合初始化
            	 */
	        	List<String> list = new ArrayList<String>();
            	String[] tagNames = {"tag1","tag2","tag3","tag4","tag5","tag6"};
            	for (int m = 0; m < 6; m++) {
                    if (!c.getString(c.getColumnIndex(tagNames[m])).equals("")) {
                        list.add(c.getString(c.getColumnIndex(tagNames[m])));
                    }
	            }
	        	this.tags = list;
	        }
	        c.close();
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    }

    /**
     * Loads one user's draft including rounds and score. Cards and rounds are unescaped to undo
     * the sqliteEscape applied by insert2draft.
     */
    @SuppressWarnings("static-access")
    public void getLocalDeckDraft(int deckid, int uid) {
        try {
            if (this.iplaymtgDB.isLocked) {
                boolean wLock = this.iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            String sql = "select deckid,userid,player,name,dateline,hero,faction,cards,rounds,score from stone_deck_draft where deckid = ? and userid = ?";
            Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[] {Integer.toString(deckid), String.valueOf(uid)});
            while (c.moveToNext()) {
                this.id = c.getInt(c.getColumnIndex("deckid"));
                this.name = this.iplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("name")));
                this.player = this.iplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("player")));
                this.dateline = c.getInt(c.getColumnIndex("dateline"));
                this.hero = c.getString(c.getColumnIndex("hero"));
                this.score = c.getInt(c.getColumnIndex("score"));
                this.faction = c.getString(c.getColumnIndex("faction"));
                this.cards = this.iplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("cards")));
                this.rounds = this.iplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("rounds")));
            }
            c.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    /**
     * 获取社区炉石卡组
     * @param eventID
     * @param token
     * @param page
     * @return
     */
    @SuppressWarnings("static-access")
	public List<MyStoneDeck> getDeckList(int eventID, String token, int page) {
        // Returns null when neither mobile data nor Wi-Fi is connected, and an empty list when the
        // body is empty or success is false. Otherwise it returns the parsed decks and also caches
        // them in stone_deck_net under the eventID argument, not under each deck's own setId.
        List<MyStoneDeck> listDeck= null;
        ConnStatus CS = new ConnStatus(context);
        if (CS.getMobileStatus() || CS.getWifiStatus()) {
        	listDeck = new ArrayList<MyStoneDeck>();
            try {
            	// Page size is fixed at 30. The page number is passed through unchanged, so the
            	// caller decides its base.
            	String getDeckListUrl = String.format(Config.host("https://www.deck-site.example/") + "%s/set/%d/decks?token=%s&size=30&page=%d", "hearthstone",
                        eventID, token,page);
                NetworkTool tool = new NetworkTool(context);
                String data = tool.getArticle(getDeckListUrl);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jo = new JSONObject(data);
                    // Only a response whose success field is true is parsed. Each deck sits under
                    // list[i].deck.
                    if (jo.optBoolean("success")) {
                    	JSONArray ja = jo.optJSONArray("list");
                        int length = ja.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jao = ja.optJSONObject(i);
                            JSONObject jso = jao.optJSONObject("deck");
                            MyStoneDeck deck = new MyStoneDeck(this.context);
                            deck.id = jso.optInt("id");
                            deck.name = jso.optString("name");
                            deck.player = jso.optString("player");
                            deck.rank = jso.optString("rank");
                            deck.faction = jso.optString("faction");
                            deck.hero = jso.optString("hero");
                            deck.eventID = jso.optInt("setId");
                            deck.dateline = jso.optInt("updated");
                            deck.visible = jso.optInt("visible");
                            // Price arrives as a number and is kept as its decimal string, so a
                            // missing price becomes "0".
                            deck.price = String.valueOf(jso.optInt("price"));
                            deck.description = jso.optString("remark");
                            deck.tags = JsonTools.getTagsList(jso.optString("tags"));
                            listDeck.add(deck);
                        }
                    
                        //将数据存入db
                        int size = listDeck.size();
                        // If the lock wait returns true the method returns null and discards the
                        // list it has already parsed. Callers therefore see null both when offline
                        // and in this case.
                        if (this.iplaymtgDB.isLocked) {
                        	boolean wLock = iplaymtgDB.waitForLock();
                        	if(wLock){
                        		return null; 
                        	}
                        }
                        // The flag is set before the transaction begins, so other methods here
                        // wait while the batch of deletes and inserts runs.
                        this.iplaymtgDB.isLocked = true;
                        iplaymtgDB.db.beginTransaction();
                        for (int i = 0; i < size; i++) {
                            MyStoneDeck deck = listDeck.get(i);
                            int deckid = deck.id;
                            List<String> list = new ArrayList<String>();
                            List<String> tags = deck.tags;
                            
                            String sql = "select deckid from stone_deck_net where eventid = ? and deckid= ?";
                            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] {String.valueOf(eventID), String.valueOf(deckid)});
                            // An existing row for the same event and deck is deleted first, so the
                            // insert or ignore below writes fresh values instead of keeping the
                            // old row.
                            if (c.moveToNext()) {
                                sql = "delete from stone_deck_net where eventid = ? and deckid= ?";
                                iplaymtgDB.db.execSQL(sql, new Object[] {eventID, deckid});
                            }
                            c.close();
                            sql = "insert or ignore into stone_deck_net(eventid,deckid,userid,faction,name,player,hero,rank,dateline,tag1,tag2,tag3,tag4,tag5,tag6,description,data3) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                            // userid is stored as 0 for these network decks, and tags 0 to 5 fill
                            // tag1 to tag6. A tag list shorter than six throws here, and the catch
                            // below then rolls the whole batch back.
                            iplaymtgDB.db.execSQL(sql, new Object[] {eventID, deckid, 0, deck.faction, deck.name, deck.player, deck.hero, deck.rank, deck.dateline,tags.get(0),tags.get(1),
                            						tags.get(2), tags.get(3),tags.get(4),tags.get(5), deck.description, deck.price});
                        }
                        // setTransactionSuccessful followed by endTransaction commits every row
                        // written in the loop.
                        this.iplaymtgDB.isLocked = false;
                        iplaymtgDB.db.setTransactionSuccessful();
                        iplaymtgDB.db.endTransaction();
                    }
                }
            } catch (Exception e) {
            	e.printStackTrace();
            	// On failure an open transaction is ended without being marked successful, which
            	// rolls back the partial cache update. The flag is also released so later calls do
            	// not wait on it.
            	if (iplaymtgDB.db.inTransaction()) {
            		iplaymtgDB.db.endTransaction();
            		this.iplaymtgDB.isLocked = false;
            	}
            }
        }
        return listDeck;
    }

    /**
     * 根据卡牌id 获取卡组
     * @param card
     * @param page
     * @param handler
     * @param clazz
     * @return
     */
    @SuppressWarnings("static-access")
    public List<MyStoneDeck> getDeckListByCard(int card, int page, Handler handler,int clazz) {
    	// Fetches decks that contain one card, for a given page and class filter, and keeps only
    	// visible ones. It caches them in stone_deck_net and returns them. The list is never null.
    	// The handler gets message 0 on an empty body, an unsuccessful reply or an exception, but
    	// nothing is sent when there is no connection.
    	List<MyStoneDeck> listDeck= new ArrayList<MyStoneDeck>();
        ConnStatus CS = new ConnStatus(context);
        if (CS.getMobileStatus()|| CS.getWifiStatus()) {
            try {
            	String getDeckListUrl = String.format(Config.host("https://www.deck-site.example/") + "%s/card/decks?cards=%d&page=%d&clazz=%d", "hearthstone",
                        card, page, clazz);
                NetworkTool tool = new NetworkTool(context);
                String data = tool.getArticle(getDeckListUrl);
                if (!TextUtils.isEmpty(data)) {
                	JSONObject jo = new JSONObject(data);
                    if (jo.optBoolean("success")) {
                    	JSONArray ja = jo.optJSONArray("decks");
                        int length = ja.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jao = ja.optJSONObject(i);
                            JSONObject jso = jao.optJSONObject("deck");
                            	
                            MyStoneDeck deck = new MyStoneDeck(this.context);
                            deck.id = jso.optInt("id");
                            deck.name = jso.optString("name");
                            deck.player = jso.optString("player");
                            deck.rank = jso.optString("rank");
                            deck.faction = jso.optString("faction");
                            deck.hero = jso.optString("hero");
                            deck.eventID = jso.optInt("setId");
                            deck.dateline = jso.optInt("updated");
                            deck.visible = jso.optInt("visible");
                            deck.price = String.valueOf(jso.optInt("price"));
                            //tags-list
                            deck.tags = JsonTools.getTagsList(jso.optString("tags"));
                            deck.description = jso.optString("remark");
                            // Decks whose visible field is 0 or missing are neither returned nor
                            // cached.
                            if(jso.optInt("visible")>0){
                            listDeck.add(deck);
                            }
                        }
                    
                        //将数据存入db
                        int size = listDeck.size();
                        if (this.iplaymtgDB.isLocked) {
                        	boolean wLock = iplaymtgDB.waitForLock();
                        	if(wLock){
                        		// When the lock wait returns true, the visible decks are returned
                        		// without being cached.
                        		return listDeck;
                        	}
                        }
                        this.iplaymtgDB.isLocked = true;
                        this.iplaymtgDB.db.beginTransaction();
                        
                        for (int i = 0; i < size; i++) {
                            MyStoneDeck deck = listDeck.get(i);
                            int deckid = deck.id;
                            List<String> list = new ArrayList<String>();
                            List<String> tags = deck.tags;
                            
                            String sql = "select deckid from stone_deck_net where eventid = ? and deckid= ?";
                            // Uses each deck's own eventID, so one page may write rows for several
                            // events.
                            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] {String.valueOf(deck.eventID), String.valueOf(deckid)});
                            if (c.moveToNext()) {
                                sql = "delete from stone_deck_net where eventid = ? and deckid= ?";
                                iplaymtgDB.db.execSQL(sql, new Object[] {deck.eventID, deckid});
                            }
                            c.close();
                            sql = "insert or ignore into stone_deck_net(eventid,deckid,userid,faction,name,player,hero,rank,dateline,tag1,tag2,tag3,tag4,tag5,tag6,description,data3) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                            iplaymtgDB.db.execSQL(sql, new Object[] {deck.eventID, deckid, 0, deck.faction, deck.name, deck.player, deck.hero, deck.rank, deck.dateline,
                            		tags.get(0),tags.get(1),
                        			tags.get(2), tags.get(3),tags.get(4),tags.get(5), deck.description, deck.price});
                        }
                        this.iplaymtgDB.isLocked = false;
                        iplaymtgDB.db.setTransactionSuccessful();
                        iplaymtgDB.db.endTransaction();
                    } else {
                    	handler.sendEmptyMessage(0);
                    }
                } else {
                	handler.sendEmptyMessage(0);
                }
            } catch (Exception e) {
            	// Same rollback and unlock as getDeckList, followed by the failure message to the
            	// handler.
            	if (iplaymtgDB.db.inTransaction()) {
            		iplaymtgDB.db.endTransaction();
            		this.iplaymtgDB.isLocked = false;
            	}
            	handler.sendEmptyMessage(0);
            }
        }
        return listDeck;
    }

    /**
     * 复制卡组（社区卡组到我的卡组）
     * @param deckid
     * @param uid
     */
    @SuppressWarnings("static-access")
    public void insert(int deckid, int uid) {
        // Copies this instance's header fields into stone_deck_mine under the given deckid and
        // user, with upStatus 0; cards are not copied. Player and name are escaped. If the table
        // rejects the row, insert or ignore skips it silently.
        if (this.iplaymtgDB.isLocked) {
            boolean wLock = this.iplaymtgDB.waitForLock();
            if(wLock) {
                return;
            }
        }
        this.iplaymtgDB.isLocked = true;
        String sql = "insert or ignore into stone_deck_mine(deckid,userid,player,faction,name,hero,dateline,upStatus) values( ?,?,?,?,?,?,?,?)";
        this.iplaymtgDB.db.execSQL(sql, new Object[] {deckid, uid, this.iplaymtgDB.sqliteEscape(this.player), this.faction, this.iplaymtgDB.sqliteEscape(this.name), this.hero, this.dateline, 0});
        this.iplaymtgDB.isLocked = false;
    }
 
    /**
     * Inserts this deck as a new stone_deck row and stores the new id in this.id. The new id is
     * one above the current maximum, raised to at least 100000. The insert is positional, so the
     * 24 values must follow stone_deck's column order.
     */
    @SuppressWarnings("static-access")
    public void insert2() {
        if (iplaymtgDB.isLocked) {
            boolean wLock = iplaymtgDB.waitForLock();
            if (wLock) {
                return;
            }
        }
        this.iplaymtgDB.isLocked = true;
        String sql = "select max(id) from stone_deck";
        Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[0]);
        if (c.moveToNext()) {
            // Example: a maximum of 100041 gives 100042, while a maximum of 57 gives 58, which is
            // then raised to 100000.
            this.id = c.getInt(0) + 1;
            c.close();
        }
        if (this.id < 100000) {
            this.id = 100000;
        }
        sql = "insert or ignore into stone_deck values( ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,? )";
        this.iplaymtgDB.db.execSQL(sql, new Object[] {this.id, this.iplaymtgDB.sqliteEscape(this.name), this.iplaymtgDB.sqliteEscape(this.player), this.dateline, this.hero, this.faction, this.iplaymtgDB.sqliteEscape(this.cards), this.iplaymtgDB.sqliteEscape(this.rounds), this.score, this.totalScore, this.maxScore, this.m0, this.m1, this.m2, this.m3, this.m4, this.m5, this.m6, this.m7, this.m7more, this.average, this.own, this.eventID, this.rank});
        this.iplaymtgDB.isLocked = false;
    }

    /**
     * Returns the next draft id: max(deckid)+1 from stone_deck_draft, with a floor of 1000000.
     * That keeps drafts in the range addToMyDeckList reads from stone_deck_draft. It waits for the
     * lock but does not check the wait's result before setting the flag.
     */
    @SuppressWarnings("static-access")
    public int getDraftDeckID() {
        if (this.iplaymtgDB.isLocked) {
            this.iplaymtgDB.waitForLock();
        }
        this.iplaymtgDB.isLocked = true;
        int deckid = 0;
        String sql = "select max(deckid)+1 from stone_deck_draft";
        Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[0]);
        if (c.moveToNext()) {
            deckid = c.getInt(0);
            c.close();
        }
        // Example: a maximum of 1000004 yields 1000005, while a maximum of 20 yields 21, which is
        // raised to 1000000.
        if (deckid < 1000000) {
            deckid = 1000000;
        }
        this.iplaymtgDB.isLocked = false;
        return deckid;
    }

    /**
     * Saves this deck as a draft for the user, stamped with the current time in seconds. Name,
     * rounds and cards are escaped with sqliteEscape and have to be read back through
     * sqliteRegain, as getLocalDeckDraft does.
     */
    @SuppressWarnings("static-access")
    public void insert2draft(int deckid, int userid, String userName) {
        if (this.iplaymtgDB.isLocked) {
            boolean wLock = this.iplaymtgDB.waitForLock();
            if (wLock) {
                return;
            }
        }
        this.iplaymtgDB.isLocked = true;
        // Card rows held under deck id -1 are removed before the draft row is written.
        String deleteTmp = "delete from stone_deck_card where deckid = ?";
        this.iplaymtgDB.db.execSQL(deleteTmp, new Object[] {-1});
        String sql = "insert or ignore into stone_deck_draft(deckid,userid,player,name,faction,hero,rounds,cards,score,dateline) values(?,?,?,?,?,?,?,?,?,?)";
        long dateline = System.currentTimeMillis() / 1000;
        this.iplaymtgDB.db.execSQL(sql, new Object[] {deckid, userid, this.iplaymtgDB.sqliteEscape(userName), this.iplaymtgDB.sqliteEscape(this.name), this.faction, this.hero, this.iplaymtgDB.sqliteEscape(this.rounds), this.iplaymtgDB.sqliteEscape(this.cards), this.score, dateline});
        this.iplaymtgDB.isLocked = false;
    }

    /**
     * Removes the user's row from stone_deck_mine, then every stone_deck_card row for that deckid.
     * The card delete filters on deck id only, so it ignores the user.
     */
    @SuppressWarnings("static-access")
    public void delete4mine(int deckid, int uid) {
        if (this.iplaymtgDB.isLocked) {
            boolean wLock = this.iplaymtgDB.waitForLock();
            if (wLock) {
                return;
            }
        }
        this.iplaymtgDB.isLocked = true;
        String sql = "delete from stone_deck_mine where deckid = ? and userid = ?";
        this.iplaymtgDB.db.execSQL(sql, new Object[] {deckid, uid});
        sql = "delete from stone_deck_card where deckid = ?";
        this.iplaymtgDB.db.execSQL(sql, new Object[] {deckid});
        this.iplaymtgDB.isLocked = false;
    }
    
    /**
     * Same two-step removal as delete4mine, applied to stone_deck_draft.
     */
    @SuppressWarnings("static-access")
    public void delete4draft(int deckid, int uid) {
        if (this.iplaymtgDB.isLocked) {
            boolean wLock = this.iplaymtgDB.waitForLock();
            if (wLock) {
                return;
            }
        }
        this.iplaymtgDB.isLocked = true;
        String sql = "delete from stone_deck_draft where deckid = ? and userid = ?";
        this.iplaymtgDB.db.execSQL(sql, new Object[] {deckid, uid});
        sql = "delete from stone_deck_card where deckid = ?";
        this.iplaymtgDB.db.execSQL(sql, new Object[] {deckid});
        this.iplaymtgDB.isLocked = false;
    }

    /**
     * Builds an image address ending in type/faction/faction, then a two-digit serial and .png.
     * Example: faction "a", type "b" and serial 7 give .../b/a/a07.png, and serial 12 gives
     * a12.png.
     */
    public String getThumbImgUrl(String faction, int serial, String type) {
        String url = Config.host("http://app-server.example/") + "app/img/stone/"+type+"/"+faction+"/"+faction;
        if (serial < 10) {
            url = url+ "0"+serial+".png";
        } else {
            url = url+ serial+".png";
        }
        return url;
    }

    /**
     * Serialises this deck's fields and statistics to JSON and posts them with action
     * uploadStoneDeck. Returns the id field of the JSON reply, or -1 when the post or parsing
     * fails. If building the JSON throws, data stays an empty string and is still posted.
     */
    public int upload() {
        JSONObject jo = new JSONObject();
        String data = "";
        try {
        	jo.put("name", this.name);
        	jo.put("player", this.player);
        	jo.put("dateline", this.dateline);
        	jo.put("hero", this.hero);
        	jo.put("faction", this.faction);
        	jo.put("cards", this.cards);
        	jo.put("rounds", this.rounds);
        	jo.put("score", this.score);
        	jo.put("totalScore", this.totalScore);
        	jo.put("maxScore", this.maxScore);
        	jo.put("m0", this.m0);
        	jo.put("m1", this.m1);
        	jo.put("m2", this.m2);
        	jo.put("m3", this.m3);
        	jo.put("m4", this.m4);
        	jo.put("m5", this.m5);
        	jo.put("m6", this.m6);
        	jo.put("m7", this.m7);
        	jo.put("m7more", this.m7more);
        	jo.put("average", this.average);
        	jo.put("eventID", this.eventID);
        	// rank is always sent empty, whatever this.rank holds.
        	jo.put("rank", "");
        	data = jo.toString();
        } catch (JSONException e) {
        	
        }
    
        List<String> keys = new ArrayList<String>();
        keys.add("action");
        keys.add("data");
        List<String> values = new ArrayList<String>();
        values.add("uploadStoneDeck");
        values.add(data);
        int i = -1;
        try {
            String id = NetworkTool.post(Config.host("https://app-server.example/") + "app/api/stone.php?", keys, values);
            JSONObject json = new JSONObject(id);
            i = json.getInt("id");
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return i;
    }
    
    /**
     * Posts this.id as sid, plus the user id, header fields and cards, with action
     * uploadStoneUserDeck. Returns the reply's id field, or -1 on any failure, as upload does.
     */
    public int uploadUserDeck(int userId) {
    	JSONObject jo = new JSONObject();
        String data = "";
        try {
        	jo.put("sid", this.id);
        	jo.put("name", this.name);
        	jo.put("uid", userId);
        	jo.put("player", this.player);
        	jo.put("dateline", this.dateline);
        	jo.put("hero", this.hero);
        	jo.put("faction", this.faction);
        	jo.put("cards", this.cards);
        	data = jo.toString();
        } catch (JSONException e) {
        	
        }
        List<String> keys = new ArrayList<String>();
        keys.add("action");
        keys.add("data");
        List<String> values = new ArrayList<String>();
        values.add("uploadStoneUserDeck");
        values.add(data);
        int i = -1;
        try {
            String id = NetworkTool.post(Config.host("https://app-server.example/") + "app/api/stone.php?", keys, values);
            JSONObject jsonobje = new JSONObject(id);
            i = jsonobje.getInt("id");
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return i;
    }

    /**
     * Reads max(id) from stone_deck without touching the lock flag, and returns 0 if the query
     * fails. insert2 runs the same query to pick its next id.
     */
    public int getMaxId() {
        int id = 0;
        try {
            String sql = "select max(id) from stone_deck";
            Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[0]);
            if (c.moveToNext()) {
                id = c.getInt(0);
            }
            c.close();
        } catch(Exception e) {
        	e.printStackTrace();
        }
        return id;
    }

    /**
     * Fetches one deck's cards from the app server, keeps them in this.cards and writes them to
     * stone_deck for that id. this.cards is set before the lock wait, so if the wait returns true
     * the field changes but the table does not.
     */
    public void getDeckCards(int id) {
        try {
            String url = Config.host("https://app-server.example/") + "app/api/stone.php?action=getAppStoneDeck&id="+ id;
            String data = NetworkTool.getContent(url);
            JSONObject jo = new JSONObject(data);
            if (jo.optBoolean("success")) {
                this.cards = jo.getJSONObject("deck").getString("cards");
                if (this.iplaymtgDB.isLocked) {
                    boolean wLock = this.iplaymtgDB.waitForLock();
                    if (wLock) {
                        return;
                    }
                }
                this.iplaymtgDB.isLocked = true;
                String sql = "update stone_deck set cards = ? where id = ?";
                this.iplaymtgDB.db.execSQL(sql, new Object[] {this.cards, Integer.valueOf(id)});
                this.iplaymtgDB.isLocked = false;
            }
        } catch(Exception e) {
        	e.printStackTrace();
        }
    } 
    /**
     * 根据id获取deck表数据并且保存
     * @param id
     * @param token
     * @param from
     * @param handler
     */
    public void getDeckCards(int id, String token, int from, Handler handler) {
    	// Loads a deck from the deck service and stores its like count in this.likes. It writes
    	// the raw cards array to the table chosen by from and upserts each card into
    	// stone_deck_card. Message 273 goes to the handler only after a successful reply; a
    	// missing deck or cards array lands in the catch with no message.
    	try {
    		String url = String.format(Config.host("https://www.deck-site.example/") + "%s/deck/%d/standard?token=%s", "hearthstone", id, token); 
    		NetworkTool networkTool = new NetworkTool(context);
    		String data = networkTool.getArticle(url);
    		if(!TextUtils.isEmpty(data)){
    			JSONObject jo = new JSONObject(data);
    			if(jo.optBoolean("success")){
    				JSONObject deck = jo.optJSONObject("deck");
    				this.likes = deck.optInt("likes");
    				JSONArray ja = jo.optJSONArray("cards");
    				int length = ja.length();
    				// An empty cards array leaves the stored deck row untouched, so an empty reply
    				// never wipes saved cards.
    				if(length > 0){
    					String cards = ja.toString();
    					updatedDeckData(cards, from, id);
    				}
    				
    				for(int i=0; i<length; i++){
    					JSONObject jso = ja.optJSONObject(i);
    					int cid = jso.optInt("cid");
    					String cName = jso.optString("name");
    					int size = jso.optInt("size");
    					// Each card row goes under the card's own did field rather than the id
    					// argument.
    					int did = jso.optInt("did");
    					
    					insertCard4deck(cid, cName, size, did);
    				}
    				//刷新
    				handler.sendEmptyMessage(273);
    			}
    		}
    		
    	} catch (Exception e){
    		e.printStackTrace();
    	}
    	
    } 
    
    /**
     * Writes the cards JSON and a fresh timestamp in seconds into one table picked by from. 0
     * means stone_deck_net by deckid; 1 means deck_collection_table and 2 means mine_edit_deck,
     * both limited to game 1. Any other value updates nothing but still sets and clears the lock.
     */
    private void updatedDeckData(String cards, int from, int deckid){
    	if (this.iplaymtgDB.isLocked) {
            boolean wLock = this.iplaymtgDB.waitForLock();
            if (wLock) {
                return;
            }
        }
        this.iplaymtgDB.isLocked = true;
        
        ContentValues values = new ContentValues();
        values.put("cards", cards);
        values.put("dateline", System.currentTimeMillis() / 1000l);
        switch (from) {
		case 0:
			iplaymtgDB.db.update("stone_deck_net", values, "deckid=?", new String[]{String.valueOf(deckid)});
			break;
		case 1:
			iplaymtgDB.db.update("deck_collection_table", values, "deckid=? and game = ?", 
										new String[]{String.valueOf(deckid), String.valueOf(1)});
			break;
		case 2:
			iplaymtgDB.db.update("mine_edit_deck", values, "deckid=? and game = ?", 
					new String[]{String.valueOf(deckid), String.valueOf(1)});
			break;
		}
        
        this.iplaymtgDB.isLocked = false;
    }
    
    /**
     * Replaces one card's row in stone_deck_card: an existing row for the deck and card is
     * deleted, then a new row with name and count is inserted. This keeps repeated loads from
     * piling up duplicates.
     */
    private void insertCard4deck(int cid, String cName, int size, int did){
    	if (this.iplaymtgDB.isLocked) {
            boolean wLock = this.iplaymtgDB.waitForLock();
            if (wLock) {
                return;
            }
        }
        this.iplaymtgDB.isLocked = true;
        
        String sql = "select * from stone_deck_card where deckid = ? and cardid = ?";
        Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[] {String.valueOf(did), String.valueOf(cid)});
        if(c.moveToNext()){
        	sql = "delete from stone_deck_card where deckid = ? and cardid = ?";
        	iplaymtgDB.db.execSQL(sql, new Object[]{did, cid});
        }
        c.close();
        sql = "insert into stone_deck_card(deckid,cardid,cName,count) values(?,?,?,?)";
        this.iplaymtgDB.db.execSQL(sql, new Object[]{did, cid, cName, size});
        this.iplaymtgDB.isLocked = false;
    }

    /**
     * 把json转成jsonobject
     * @param cards
     * @param from
     * @return
     */
    @SuppressWarnings("static-access")
    public JSONObject filterCards(String cards, int from) {
        // Groups a stored cards array into a JSONObject of four fixed category arrays, placing
        // each card by its input tag. Cards found by the three-table join get full details; others
        // get a placeholder and set hasNoDown. An empty array returns the four empty arrays, while
        // a parse failure returns an object with no keys.
        JSONObject object = null;
        try {
        	// Only these four keys exist, so a card whose tag is none of them is dropped by the
        	// has(type) checks below.
        	String inital = "{\"随从\":[],\"法术\":[],\"装备\":[],\"其它\":[]}";
        	object = new JSONObject(inital);
        	//按类型分组放入JSONObject
            JSONArray ja;
            ja = new JSONArray(cards);
            if(ja.length()>0) {
            	//所有的卡牌
            	for(int i = 0;i<ja.length();i++){
            		JSONObject jo = ja.optJSONObject(i);
            		String name = jo.optString("name");
            		String type = jo.optString("tag");
            		int cardid = jo.optInt("cid");
            		int count = jo.optInt("size");
            		//是否全下载过卡牌了
            		String sql = "select a.id,a.cName,a.eName,a.faction,a.serial,a.thumbnail,a.mana,a.type,a.rarity,c.name as setName,a.attack,a.life,a.img,a.package_name,b.cName as heroName,a.pindex from stone_card a ,stone_set b,stone_package c where a.id = ? and a.faction = b.eName and c.abbr=a.package_name";
            		Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[] {String.valueOf(cardid)});
            		if(c.moveToNext()) {    
            			JSONObject JNewCard = new JSONObject();
            			JNewCard.put("id", c.getInt(c.getColumnIndex("id")));
            			JNewCard.put("cName", c.getString(c.getColumnIndex("cName")));
            			JNewCard.put("eName", c.getString(c.getColumnIndex("eName")));
            			JNewCard.put("amount", count);
            			JNewCard.put("faction", c.getString(c.getColumnIndex("faction")));
            			JNewCard.put("serial", c.getInt(c.getColumnIndex("serial")));
            			JNewCard.put("thumbnail", c.getString(c.getColumnIndex("thumbnail")));
            			JNewCard.put("mana", c.getInt(c.getColumnIndex("mana")));
            			JNewCard.put("type", c.getString(c.getColumnIndex("type")));
            			JNewCard.put("rarity", c.getString(c.getColumnIndex("rarity")));
            			// setName is filled from the joined hero name, not from the package name
            			// selected as setName.
            			JNewCard.put("setName", c.getString(c.getColumnIndex("heroName")));
            			JNewCard.put("attack", c.getInt(c.getColumnIndex("attack")));
            			JNewCard.put("life", c.getInt(c.getColumnIndex("life")));
            			JNewCard.put("img", c.getString(c.getColumnIndex("img")));
            			JNewCard.put("package_name", c.getString(c.getColumnIndex("package_name")));
            			
            			JNewCard.put("pindex", c.getInt(c.getColumnIndex("pindex")));
            			 // Grouping uses the tag from the input JSON, not the type column read
            			 // from the database.
            			 if(object.has(type)){
            				 object.getJSONArray(type).put(JNewCard);
            			 }
            		} else {
            			// A card missing from the local tables whose tag is the hero tag is
            			// skipped without setting hasNoDown. Its cursor is closed here because
            			// continue bypasses the close at the end of the loop.
            			if(type.equals("英雄")){
            				c.close();
                			continue; //库里面没有，就不进入
                		}
                	//没下载，那么显示所有卡片
            			hasNoDown = true;
            			JSONObject JNewCard = new JSONObject();
            			JNewCard.put("id", cardid);
            			JNewCard.put("cName",name);
            			JNewCard.put("amount", count);
            			JNewCard.put("type", type);
            			
            			// mana -1 marks the cost as unknown for placeholder cards.
            			JNewCard.put("mana", -1);//now,do not know
            			//no down-----
           				JNewCard.put("eName","");//eName
            			JNewCard.put("thumbnail","");
            			JNewCard.put("rarity", "");
            			JNewCard.put("pindex", 0);
        				if(object.has(type)){
        					object.getJSONArray(type).put(JNewCard);
        					}
            		}
            		c.close();
            	}
            	return object;
            }
        } catch (Exception e) {
        	object = new JSONObject();
        }
        return object;
    }
    /**
     * 过滤卡牌，转为jsonarray
     * @param cards
     * @return
     */
    public JSONArray filterCardsforDeck(String cards) {
    	// Turns a stored cards array into a flat JSONArray in input order. It uses the same join
    	// as filterCards but always takes type from the input tag. Missing cards get a placeholder
    	// with mana -1 and leave hasNoDown alone. Unlike filterCards, rarity is read here as an
    	// int.
    	JSONArray array = new JSONArray();
    	try {
            JSONArray ja = new JSONArray(cards);
            if(ja.length()>0) {
            	//所有的卡牌
            	for(int i = 0;i<ja.length();i++){
            		JSONObject jo = ja.optJSONObject(i);
            		String name = jo.optString("name");
            		String type = jo.optString("tag");
            		int cardid = jo.optInt("cid");
            		int count = jo.optInt("size");
            		
            		String sql = "select a.id,a.cName,a.eName,a.faction,a.serial,a.thumbnail,a.mana,a.type,a.rarity,c.name as setName,a.attack,a.life,a.img,a.package_name,b.cName as heroName from stone_card a ,stone_set b,stone_package c where a.id = ? and a.faction = b.eName and c.abbr=a.package_name";
            		Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[] {String.valueOf(cardid)});
            		if(c.moveToNext()) {    
            			JSONObject JNewCard = new JSONObject();
            			JNewCard.put("id", c.getInt(c.getColumnIndex("id")));
            			JNewCard.put("cName", c.getString(c.getColumnIndex("cName")));
            			JNewCard.put("eName", c.getString(c.getColumnIndex("eName")));
            			JNewCard.put("amount", count);
            			JNewCard.put("faction", c.getString(c.getColumnIndex("faction")));
            			JNewCard.put("serial", c.getInt(c.getColumnIndex("serial")));
            			JNewCard.put("thumbnail", c.getString(c.getColumnIndex("thumbnail")));
            			JNewCard.put("mana", c.getInt(c.getColumnIndex("mana")));
            			JNewCard.put("type", type);//强制类型
            			JNewCard.put("rarity", c.getInt(c.getColumnIndex("rarity")));
            			JNewCard.put("setName", c.getString(c.getColumnIndex("heroName")));
            			JNewCard.put("attack", c.getInt(c.getColumnIndex("attack")));
            			JNewCard.put("life", c.getInt(c.getColumnIndex("life")));
            			JNewCard.put("img", c.getString(c.getColumnIndex("img")));
            			JNewCard.put("package_name", c.getString(c.getColumnIndex("package_name")));
            			
            			array.put(JNewCard);
            		} else {
            			JSONObject JNewCard = new JSONObject();
            			JNewCard.put("id", cardid);
            			JNewCard.put("cName", name);
            			JNewCard.put("amount", count);
            			JNewCard.put("mana", -1);//now,do not know
            			JNewCard.put("type", type);
            			//no down-----
           				JNewCard.put("eName","");//eName
            			JNewCard.put("thumbnail","");
            			JNewCard.put("rarity", "");
						
        				array.put(JNewCard);
            		}
            		c.close();
            	}
            	return array;
            }
        } catch (Exception e) {
        	// If parsing fails partway, the cards already added are returned; only an empty result
        	// is replaced by a fresh empty array.
        	if(array == null||array.length() <= 0){
            	array = new JSONArray();
            }
        }
        return array;
    }
    /**
     * 把卡牌json按类型分组转成json对象
     * @param cards
     * @return
     */
    @SuppressWarnings("static-access")
    @SuppressLint("DefaultLocale")
    public JSONObject filterCards(String cards) {
        // Groups a card list into the same four category arrays, but looks each card up by faction
        // and cName instead of id. amount is read with getInt, so a card without amount aborts the
        // whole call, which then returns an object with no keys.
        JSONObject object = null;
        try {
            JSONArray ja = new JSONArray(cards);
             String inital = "{\"随从\":[],\"法术\":[],\"装备\":[],\"其它\":[]}";
             object = new JSONObject(inital);

            // Columns are read by position below, so the select order matters: 0 id, 1 a.cName, 2
            // eName, 3 thumbnail, 4 mana, 5 type, 6 rarity, 7 b.cName, 8 attack, 9 life.
            String sql = "select a.id,a.cName,a.eName,a.thumbnail,a.mana,a.type,a.rarity,b.cName,a.attack,a.life,a.package_name,a.img from stone_card a, stone_set b where a.faction = ? and a.cName = ? and a.faction = b.eName";
            for (int i = 0; i< ja.length(); i++) {
                JSONObject JNewCard = new JSONObject();
                JSONObject jo = ja.getJSONObject(i);
                //所有的卡牌
                String faction = jo.optString("faction");
                // A faction shorter than three characters, an empty one included, is replaced by
                // eFaction.
                if(faction.length()<3) {
                    faction = jo.optString("eFaction");
                }
                // The lookup name prefers cname and falls back to name when cname is empty.
                String serial = jo.optString("cname");
                if (TextUtils.isEmpty(serial)||serial.length()<1) {
                    serial = jo.optString("name");
                }
                int amount = jo.getInt("amount");
                Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[] {faction,serial});
                String type = "";
                if (c.moveToNext()) {
                    JNewCard.put("id", c.getInt(0));
                    JNewCard.put("cName", c.getString(1));
                    JNewCard.put("eName", c.getString(2));
                    JNewCard.put("amount", amount);
                    JNewCard.put("faction", faction);
                    // Matched cards get serial 1, whereas unmatched cards below carry the lookup
                    // name in serial.
                    JNewCard.put("serial", 1);
					JNewCard.put("thumbnail", c.getString(3));
                    JNewCard.put("mana", c.getInt(4));
                    JNewCard.put("type", c.getString(5));
                    JNewCard.put("rarity", c.getString(6));
                    JNewCard.put("setName", c.getString(7));
                    JNewCard.put("attack", c.getInt(8));
                    JNewCard.put("life", c.getInt(9));
                    JNewCard.put("img", c.getString(c.getColumnIndex("img")));
                    JNewCard.put("package_name", c.getString(c.getColumnIndex("package_name")));
                    type = c.getString(5);
                    c.close();
                } else {
                    // Unmatched cards get id -1 and always go under the fourth fixed key.
                    JNewCard.put("id", -1);
                    JNewCard.put("cName", jo.getString("name"));
                    JNewCard.put("eName", jo.getString("name"));
                    JNewCard.put("amount", amount);
                    JNewCard.put("faction", faction);
                    JNewCard.put("serial", serial);
                    JNewCard.put("img", "");
                    JNewCard.put("type", "其它");
                    JNewCard.put("rarity", "基本");
                    type = "其它";
                    c.close();
                }
                // A matched card whose database type is not one of the four keys is dropped.
                if(object.has(type)){
                    object.getJSONArray(type).put(JNewCard);
                }
            }
            return object;
        } catch (Exception e) {
            object = new JSONObject();
        } 

        return object;
    }

    /**
     * Copies a deck into stone_deck_mine with the current time and upStatus 0. Ids of 1000000 and
     * above come from stone_deck_draft and lower ids from stone_deck_net. The copied row keeps the
     * source's deckid and userid; uid is recorded only in the deck_relatied row, next to the next
     * mine id and the source deck id.
     */
    @SuppressWarnings("static-access")
    public void addToMyDeckList(int deckId, int uid,String userName) {
    	try{
        	if (this.iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            this.iplaymtgDB.isLocked = true;
            int max = 100000;
            String sql = "select max(deckid) from stone_deck_mine";
            Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[0]);
            if (c.moveToNext()) {
                max = c.getInt(0);
            }
            c.close();
            // Example: a maximum of 100012 gives 100013, while a maximum below 100000 gives
            // exactly 100000, with no one added.
            if (max < 100000) {
                max = 100000;
            } else {
                max++;
            }
            //move to mine_deck
            int dateline = (int)(System.currentTimeMillis()/1000);
            if (deckId >= 1000000) {
                sql = "insert into stone_deck_mine(deckid,userid,player,faction,name,hero,cards,dateline,upStatus) select deckid,userid,player,faction,name,hero,cards," + dateline + ",0 from stone_deck_draft where deckid = ?";
            } else {
            	/**
            	 * 从stone_deck_net读取
            	 */
                sql = "insert into stone_deck_mine(deckid,userid,player,faction,name,hero,cards,dateline,upStatus) select deckid,userid,player,faction,name,hero,cards," + dateline + ",0 from stone_deck_net where deckid = ?";
            }
            iplaymtgDB.db.execSQL(sql, new Object[] {Integer.valueOf(deckId)});
            // The relation row is inserted positionally with its type fixed to stone. checkFavor
            // and delFromMyDeckList later find it by sid and uid.
            sql = "insert into deck_relatied values(?,?,?,\"stone\")";
            iplaymtgDB.db.execSQL(sql, new Object[] {Integer.valueOf(max), Integer.valueOf(deckId), Integer.valueOf(uid)});
            this.iplaymtgDB.isLocked = false;
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Reports whether deck_relatied holds at least one stone row with this sid and uid. It also
     * returns false when the lock wait returns true or the query fails, so false does not prove
     * that the row is absent.
     */
    @SuppressWarnings("static-access")
	public boolean checkFavor(int id, int uid) {
    	boolean flag = false;
        try{
        	if (this.iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return flag;
                }
            }
            this.iplaymtgDB.isLocked = true;
            int count = 0;
            String sql = "select count(*) from deck_relatied where type = \"stone\" and sid = ? and uid = ? ";
            Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[] {Integer.toString(id), Integer.toString(uid)});
            if (c.moveToNext()) {
                count = c.getInt(0);
            }
            c.close();
            this.iplaymtgDB.isLocked = false;
            if(count>0) {
            	flag = true;
            }
          } catch (Exception e) {
        	  e.printStackTrace();
          }
        return flag;
    }
    
    /**
     * Reads the tid of the stone relation for this sid and uid. Only when tid is above zero are
     * those relation rows deleted, along with the stone_deck row whose id equals tid. With several
     * matches the first row's tid is used, while the delete removes all of them.
     */
    @SuppressWarnings("static-access")
	public void delFromMyDeckList(int id, int uid) {
        try{
        	if (this.iplaymtgDB.isLocked) {
                boolean wLock = iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            this.iplaymtgDB.isLocked = true;
            int tid = 0;
            String sql = "select tid from deck_relatied where type = \"stone\" and sid = ? and uid = ? ";
            Cursor c = this.iplaymtgDB.db.rawQuery(sql, new String[] {Integer.toString(id), Integer.toString(uid)});
            if (c.moveToNext()) {
                tid = c.getInt(0);
            }
            c.close();
            if(tid > 0){
	            sql = "delete from deck_relatied where type = \"stone\" and sid = ? and uid = ? ";
	            iplaymtgDB.db.execSQL(sql, new Object[] {Integer.valueOf(id), Integer.valueOf(uid)});
	            sql = "delete from stone_deck where id = ?";
	            iplaymtgDB.db.execSQL(sql, new Object[] {Integer.valueOf(tid)});
            }
            this.iplaymtgDB.isLocked = false;
          } catch (Exception e) {
        	  e.printStackTrace();
          }
    }
    
    /**
     * Writes this instance's hero and faction to the mine_edit_deck row for this.id, the user and
     * game 1. this.id must already be set, for example by getLocalDeckMine.
     */
    @SuppressWarnings("static-access")
	public void setFaction(int userid) {
    	try {
    		if (this.iplaymtgDB.isLocked) {
                boolean wLock = this.iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            this.iplaymtgDB.isLocked = true;
    		String sql = "update mine_edit_deck set hero = ?, faction = ? where deckid = ? and userid = ? and game =?";
            this.iplaymtgDB.db.execSQL(sql, new Object[]{this.hero,this.faction,this.id,userid,1});
            this.iplaymtgDB.isLocked = false;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Same row targeting as setFaction, updating only the name.
     */
    @SuppressWarnings("static-access")
	public void setName(int userid) {
    	try {
    		if (this.iplaymtgDB.isLocked) {
                boolean wLock = this.iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            this.iplaymtgDB.isLocked = true;
    		String sql = "update mine_edit_deck set name = ? where deckid = ? and userid = ? and game =?";
            this.iplaymtgDB.db.execSQL(sql, new Object[]{this.name, this.id, userid, 1});
            this.iplaymtgDB.isLocked = false;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Sets one card's count in a deck: it updates the existing stone_deck_card row, or inserts one
     * with the given name if none exists. A count of zero is stored as is; removing a card is done
     * with deleteCardForDeck.
     */
    @SuppressWarnings("static-access")
	public void setCard(int did, int cid, String name, int count) {
    	try {
    		if (this.iplaymtgDB.isLocked) {
                boolean wLock = this.iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            this.iplaymtgDB.isLocked = true;
    		String select = "select * from stone_deck_card where deckid = ? and cardid= ?";
            Cursor cursor = this.iplaymtgDB.db.rawQuery(select, new String[] { String.valueOf(did), String.valueOf(cid) });
            if (cursor.moveToNext()) {
                String sql = "update stone_deck_card set count=? where deckid = ? and cardid=?";
                this.iplaymtgDB.db.execSQL(sql, new Object[] { count, did, cid });
            } else {
                String sql = "insert into stone_deck_card(deckid,cardid,cName,count) values(?,?,?,?)";
                this.iplaymtgDB.db.execSQL(sql, new Object[] { did, cid, name, count });
            }
            cursor.close();
            this.iplaymtgDB.isLocked = false;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Removes one card from a deck. The arguments are card id first and deck id second, the
     * reverse of setCard.
     */
    @SuppressWarnings("static-access")
	public void deleteCardForDeck(int cid, int did) {
    	try {
    		if (this.iplaymtgDB.isLocked) {
                boolean wLock = this.iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            this.iplaymtgDB.isLocked = true;
            String deleteSql = "delete from stone_deck_card where deckid = ? and cardid= ?";
            this.iplaymtgDB.db.execSQL(deleteSql, new Object[] { did, cid });
            this.iplaymtgDB.isLocked = false;
    	} catch (Exception e) {
    		 e.printStackTrace();
    	}
    }
    
    /**
     * 删除临时导入数据
     * @param deckid
     */
    @SuppressWarnings("static-access")
	public void deleteCard4Draft(int deckid){
    	// Removes every card row for the deck id. There is no try block here, so a database error
    	// reaches the caller.
    	if (this.iplaymtgDB.isLocked) {
            boolean wLock = this.iplaymtgDB.waitForLock();
            if (wLock) {
                return;
            }
        }
        this.iplaymtgDB.isLocked = true;
        String sql = "delete from stone_deck_card where deckid = ?";
        this.iplaymtgDB.db.execSQL(sql, new Object[]{deckid});
        this.iplaymtgDB.isLocked = false;
    }
    
    /**
     * Saves this.cards to the user's mine_edit_deck row for this.id in game 1. It also stamps the
     * current time in seconds, records the given player and resets upStatus to 0.
     */
    @SuppressWarnings("static-access")
	public void setCards(int uid, String player) {
    	try {
    		if (this.iplaymtgDB.isLocked) {
                boolean wLock = this.iplaymtgDB.waitForLock();
                if (wLock) {
                    return;
                }
            }
            this.iplaymtgDB.isLocked = true;
            int dateline = (int)(System.currentTimeMillis()/1000);
    		String sql = "update mine_edit_deck set cards = ?, dateline = ?,upStatus = 0,player = ? where deckid = ? and userid =? and game = 1";
            this.iplaymtgDB.db.execSQL(sql, new Object[]{this.cards, dateline, player,this.id,uid});
            this.iplaymtgDB.isLocked = false;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Moves the user's mine_edit_deck row from this.id to deckid, sets its dateline to updateTime
     * and resets upStatus to 0. Returns true once the statement runs without an exception, even if
     * no row matched. this.id is not changed, so later setters on this instance still target the
     * old id.
     */
    @SuppressWarnings("static-access")
	public boolean updateMineDeckInfo(int deckid, long updateTime, int userid) {
    	boolean flag = false;
    	try {
    		if (this.iplaymtgDB.isLocked) {
                boolean wLock = this.iplaymtgDB.waitForLock();
                if (wLock) {
                    return flag;
                }
            }
            this.iplaymtgDB.isLocked = true;
    		String sql = "update mine_edit_deck set deckid = ?, dateline = ? ,upStatus = 0 where deckid = ? and userid = ? and game = ?";
            this.iplaymtgDB.db.execSQL(sql, new Object[]{deckid,updateTime,this.id,userid,1/*game*/});
            this.iplaymtgDB.isLocked = false;
            flag = true;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return flag;
    }
}
