/*
 * Stores a user's card collection in the local card_collection_table and keeps it in step with a
 * remote collection service. The game number picks the remote class name: 1 is hearthstone, 2
 * magic, 3 sanguosha and 4 hex. Read methods query the table and join it to the per-game card
 * tables to build card objects; write methods change rows locally and send requests on background
 * threads. Most methods share the isLocked flag on the single IplaymtgDB instance as a hand-made
 * lock. Sync runs both ways: getSynchronousData pulls server records newer than the last synced
 * uptime, and checkUpdate4Net pushes rows whose updateState is still 0.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.JsonTools;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyCardStore {
	public int uid;
	public int cid;
	public int dateline;
	private IplaymtgDB iplaymtgDB;
	private Context context;
	
	/**
	 * Takes its database from IplaymtgDB.getInstance, so every MyCardStore built on the same
	 * context reads and writes the same db and shares the same isLocked flag.
	 */
	public MyCardStore(Context context){
		this.context = context;
		this.iplaymtgDB = IplaymtgDB.getInstance(this.context);
	}
	
	/**
	 * Builds the collected card list for one faction from stone_card joined to
	 * card_collection_table, sorted by mana ascending. Unlike most methods here, it neither checks
	 * nor sets isLocked. Any exception is printed and swallowed, so the caller gets whatever cards
	 * were added before the failure, or an empty list.
	 */
	public List<MyStoneCard> getStoredList(int uid, String faction, boolean arena ) {
		List<MyStoneCard> listCard = new ArrayList<MyStoneCard>();
		
		try{
			String sql;
			
			// The join filters only on userid and faction, not on game or visible, so every
			// collection row whose cardid matches a stone_card id is returned.
			sql = "select a.* from stone_card a, card_collection_table b " +
			"where b.userid = ? and a.faction = ? and a.id = b.cardid " +
			"order by a.mana asc";
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(uid), faction});
			
			while(c.moveToNext()){
				MyStoneCard card = new MyStoneCard(context);
				card.id = c.getInt(c.getColumnIndex("id"));
				card.eName = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("eName")));
				card.cName = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("cName")));
				card.faction = c.getString(c.getColumnIndex("faction"));
				card.serial = c.getInt(c.getColumnIndex("serial"));
				card.type = c.getString(c.getColumnIndex("type"));
				card.mana = c.getInt(c.getColumnIndex("mana"));
				card.attack = c.getInt(c.getColumnIndex("attack"));
				card.life = c.getInt(c.getColumnIndex("life"));
				card.description = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("description")));
				card.rarity = c.getString(c.getColumnIndex("rarity"));
				card.race = c.getString(c.getColumnIndex("race"));
				card.img = c.getString(c.getColumnIndex("img"));
				card.thumbnail = c.getString(c.getColumnIndex("thumbnail"));
				card.rate = c.getInt(c.getColumnIndex("rate"));
				card.package_name = c.getString(c.getColumnIndex("package_name"));
				card.pindex = c.getInt(c.getColumnIndex("pindex"));
				card.background = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("background")));
				card.artist = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("artist")));
				card.forge = c.getInt(c.getColumnIndex("forge"));
				card.decompose = c.getInt(c.getColumnIndex("decompose"));
				card.forge_gold = c.getInt(c.getColumnIndex("forge_gold"));
				card.decompose_gold = c.getInt(c.getColumnIndex("decompose_gold"));
				card.review = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("review")));
				card.arena_valid = c.getInt(c.getColumnIndex("arena_valid"));
				// The SQL has already restricted faction, so in arena mode the extra checks keep
				// only cards with arena_valid equal to 1 whose type is not the literal 英雄. Outside
				// arena mode every joined row is kept.
				if(arena) {
					if(card.arena_valid == 1 && card.faction.equals(faction) &&
							!card.type.equals("英雄")) {
						listCard.add(card);
					}
				}else {
					listCard.add(card);
				}
				
			}
			c.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		return listCard;
	}

	/**
	 * Reads the saved tag list for a user, game and type from collection_tag_table, in whatever
	 * order SQLite returns the rows. insertTags writes this list.
	 */
	public List<String> getCommentUseTags(int uid, int game, int type) {
		List<String> list = new ArrayList<String>();
		// The lock pattern used throughout: if another call holds isLocked, waitForLock is called,
		// and when it returns true the method gives up and returns its default, here an empty
		// list, without querying.
		if(iplaymtgDB.isLocked){
			boolean wLock = iplaymtgDB.waitForLock();
			if(wLock){
				return list;
			}
		}
		// The flag is set before the query and cleared after it. Any method that returns or throws
		// between the two leaves other callers waiting on the flag.
		iplaymtgDB.isLocked = true;
		String sql = "select tag from collection_tag_table where userid = ? and game = ? and type = ?";
		Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{String.valueOf(uid), 
				String.valueOf(game), String.valueOf(type)});
		while(c.moveToNext()){
			list.add(c.getString(0));
		}
		c.close();
		iplaymtgDB.isLocked = false;
		return list;
	}

	/**
	 * Lists the visible magic cards (game 2) the user has collected, newest uptime first,
	 * optionally filtered by one tag. Each collection row triggers a second query against
	 * magic_card to fill in the card details.
	 */
	public List<MyMagicCard> getMagicCard4CollectionList(int uid, String tag) {
		List<MyMagicCard> cards = null;
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return new ArrayList<MyMagicCard>();
			}
		}
		iplaymtgDB.isLocked = true;
		cards = new ArrayList<MyMagicCard>();
		try {
			Cursor cursor = null;
			String sql;
			// The literal 全部 turns off tag filtering. Any other value must equal one of tag1 to
			// tag6 exactly, so a tag stored in tag4 still matches.
			if("全部".equals(tag)){
				String allSql = "select cardid ,colectid,data3 from card_collection_table where game=? and userid = ? and visible=1 order by uptime desc ";
				cursor = iplaymtgDB.db.rawQuery(allSql, new String[]{String.valueOf(2),String.valueOf(uid)});
			}else{
				sql = "select cardid ,colectid,data3 from card_collection_table  where game=? and userid = ?  and visible=1 and (tag1 = ? or tag2= ? or tag3= ? or tag4= ? or tag5= ?or tag6= ?) order by uptime desc ";
				cursor = iplaymtgDB.db.rawQuery(sql, new String[] {String.valueOf(2), String.valueOf(uid),tag, tag, tag, tag, tag, tag });
			}
			while (cursor.moveToNext()) {
				MyMagicCard card = new MyMagicCard(context);
				card.id = cursor.getInt(cursor.getColumnIndex("cardid"));
				card.collectid = cursor.getInt(cursor.getColumnIndex("colectid"));
				card.cName = cursor.getString(cursor.getColumnIndex("data3"));
				// If magic_card has the card, its cName replaces the data3 name stored in the
				// collection row. If it does not, the else branch keeps data3 as cName and fills
				// the other fields with empty strings and zeros, so display code never reads nulls
				// from a missing card.
				sql = "select * from magic_card where id = ?";
				Cursor c = iplaymtgDB.db.rawQuery(sql,
						new String[] { String.valueOf(card.id) });
				if (c.moveToNext()) {
					card.eName = IplaymtgDB.sqliteRegain(c.getString(c
							.getColumnIndex("eName")));
					card.cName = IplaymtgDB.sqliteRegain(c.getString(c
							.getColumnIndex("cName")));
					card.serial = c.getString(c.getColumnIndex("serial"));
					card.type = c.getString(c.getColumnIndex("type"));
					card.mana = c.getString(c.getColumnIndex("mana"));
					card.attack = c.getInt(c.getColumnIndex("attack"));
					card.cDescription = IplaymtgDB.sqliteRegain(c.getString(c
							.getColumnIndex("cDescription")));
					card.rarity = c.getString(c.getColumnIndex("rarity"));
					card.img = c.getString(c.getColumnIndex("img"));
					card.thumbnail = c.getString(c.getColumnIndex("thumbnail"));
					card.artist = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("artist")));
					card.deckable = c.getInt(c.getColumnIndex("deckable"));
					
					card.cardSet = c.getString(c.getColumnIndex("cardSet"));
					card.setName = c.getString(c.getColumnIndex("setName"));
					card.type = c.getString(c.getColumnIndex("type"));
					card.mainType = c.getString(c.getColumnIndex("mainType"));
					card.white = c.getInt(c.getColumnIndex("white"));
					card.blue = c.getInt(c.getColumnIndex("blue"));
					card.black = c.getInt(c.getColumnIndex("black"));
					card.red = c.getInt(c.getColumnIndex("red"));
					card.green = c.getInt(c.getColumnIndex("green"));
				}else {
					card.eName ="";
					card.serial ="";
					card.type ="";
					card.mana = "";
					card.attack = 0;
					card.cDescription = "";
					card.rarity = "";
					card.img ="";
					card.thumbnail = "";
					card.artist = "";
					card.deckable = 0;
					card.cardSet ="";
					card.setName = "";
					card.type = "";
					card.mainType = "";
					card.white = 0;
					card.blue = 0;
					card.black = 0;
					card.red = 0;
					card.green = 0;
				}
				c.close();
				cards.add(card);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after both normal completion and a caught exception, so the lock is released
		// either way. The list then holds only the cards read before any failure.
		iplaymtgDB.isLocked = false;
		return cards;
	}

	/**
	 * Same contract as the magic variant but for game 4, and done in one join with hex_card
	 * instead of a query per row. A collection row whose cardid has no hex_card entry does not
	 * appear at all, and no uptime ordering is applied.
	 */
	public List<MyMagicCard> getHexCard4CollectionList(int uid, String tag) {
		List<MyMagicCard> cards = null;
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return new ArrayList<MyMagicCard>();
			}
		}
		iplaymtgDB.isLocked = true;
		cards = new ArrayList<MyMagicCard>();
		try {
			Cursor c = null;
			if("全部".equals(tag)){
				// b.* returns hex_card's own id column next to a.cardid. The card id is read from
				// cardid so it is not confused with the joined id.
				String sql = "select a.cardid ,a.colectid,a.data3, b.* from card_collection_table a,hex_card b where a.game=? and a.userid = ? and b.id = a.cardid and a.visible=1";
				c = iplaymtgDB.db.rawQuery(sql, new String[]{String.valueOf(4),String.valueOf(uid)});
			}else{
				String sql = "select a.cardid ,a.colectid,a.data3, b.* from card_collection_table a,hex_card b where a.game=? and a.userid = ? and b.id = a.cardid and a.visible=1 and (a.tag1 = ? or a.tag2= ? or a.tag3= ? or a.tag4= ? or a.tag5= ?or a.tag6= ?)";
				c = iplaymtgDB.db.rawQuery(sql, new String[] { String.valueOf(4), String.valueOf(uid), tag, tag, tag,
						tag, tag, tag });
			}
			
			while (c.moveToNext()) {
				MyMagicCard card = new MyMagicCard(context);
				card.id = c.getInt(c.getColumnIndex("cardid"));
				card.collectid = c.getInt(c.getColumnIndex("colectid"));
				card.eName = IplaymtgDB.sqliteRegain(c.getString(c
						.getColumnIndex("eName")));
				card.cName = IplaymtgDB.sqliteRegain(c.getString(c
						.getColumnIndex("cName")));
				card.type = c.getString(c.getColumnIndex("type"));
				card.rarity = c.getString(c.getColumnIndex("rarity"));
				card.img = c.getString(c.getColumnIndex("img"));
				card.thumbnail = c.getString(c.getColumnIndex("thumbnail"));
				card.artist = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("artist")));
				card.deckable = c.getInt(c.getColumnIndex("deckable"));
				
				card.cardSet = c.getString(c.getColumnIndex("cardSet"));
				card.setName = c.getString(c.getColumnIndex("setName"));
				card.type = c.getString(c.getColumnIndex("type"));
				card.mainType = c.getString(c.getColumnIndex("mainType"));
				card.white = c.getInt(c.getColumnIndex("white"));
				card.blue = c.getInt(c.getColumnIndex("blue"));
				card.red = c.getInt(c.getColumnIndex("red"));
				card.green = c.getInt(c.getColumnIndex("green"));
				cards.add(card);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		iplaymtgDB.isLocked = false;
		return cards;
	}

	/**
	 * Lists visible sanguosha collection cards (game 3), newest first. For each row it reads the
	 * card from sgs_card, then looks up the set abbreviation in sgs_set by the card's sid.
	 */
	public List<MySgsCard.SgsCard> getSgsCard4CollectionList(int uid, String tag) {
		List<MySgsCard.SgsCard> cards = null;
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return new ArrayList<MySgsCard.SgsCard>();
			}
		}
		iplaymtgDB.isLocked = true;
		cards = new ArrayList<MySgsCard.SgsCard>();
		try {
			// SgsCard is an inner class, so one MySgsCard instance is created as the outer object
			// and every card is made from it with mycard.new.
			MySgsCard mycard = new MySgsCard(context);
			Cursor cursor = null;
			String sql;
			if("全部".equals(tag)){
				String allSql = "select cardid ,colectid,data3 from card_collection_table where game=? and userid = ? and visible=1 order by uptime desc ";
				cursor = iplaymtgDB.db.rawQuery(allSql, new String[]{String.valueOf(3),String.valueOf(uid)});
			}else{
				sql = "select cardid ,colectid ,data3 from card_collection_table  where game=? and userid = ? and visible=1 and (tag1 = ? or tag2= ? or tag3= ? or tag4= ? or tag5= ?or tag6= ?) order by uptime desc ";
				cursor = iplaymtgDB.db.rawQuery(sql, new String[] { String.valueOf(3),String.valueOf(uid),tag, tag, tag, tag, tag, tag });
			}
			
			while (cursor.moveToNext()) {
				MySgsCard.SgsCard card = mycard.new SgsCard();
				card.id = cursor.getInt(cursor.getColumnIndex("cardid"));
				card.collectid = cursor.getInt(cursor.getColumnIndex("colectid"));
				card.name = cursor.getString(cursor.getColumnIndex("data3"));
				sql = "select * from sgs_card where id = ?";
				Cursor c = iplaymtgDB.db.rawQuery(sql,
						new String[] { String.valueOf(card.id) });
				if (c.moveToNext()) {
					card.name = IplaymtgDB.sqliteRegain(c.getString(c
							.getColumnIndex("name")));
					card.img = IplaymtgDB.sqliteRegain(c.getString(c
							.getColumnIndex("img")));
					card.thumbnail = IplaymtgDB.sqliteRegain(c.getString(c
							.getColumnIndex("thumbnail")));
					card.sid = c.getInt(c.getColumnIndex("sid"));
					card.serial = c.getInt(c.getColumnIndex("serial"));
					card.faction = c.getString(c.getColumnIndex("faction"));
					card.loyalty = c.getInt(c.getColumnIndex("loyalty"));
					card.loyalty_str = c.getString(c
							.getColumnIndex("loyalty_str"));
					card.rarity = c.getString(c.getColumnIndex("rarity"));
					card.type = IplaymtgDB.sqliteRegain(c.getString(c
							.getColumnIndex("type")));
					card.subtype = IplaymtgDB.sqliteRegain(c.getString(c
							.getColumnIndex("subtype")));
					card.mana = c.getString(c.getColumnIndex("mana"));
					card.attack = c.getInt(c.getColumnIndex("attack"));
					card.hp = c.getInt(c.getColumnIndex("hp"));
					card.rule = IplaymtgDB.sqliteRegain(c.getString(c
							.getColumnIndex("rule")));
					card.description = IplaymtgDB.sqliteRegain(c.getString(c
							.getColumnIndex("description")));
					card.faq = IplaymtgDB.sqliteRegain(c.getString(c
							.getColumnIndex("faq")));
					card.price = c.getDouble(c.getColumnIndex("price"));
					card.artist = c.getString(c.getColumnIndex("artist"));
					card.score1 = c.getDouble(c.getColumnIndex("score1"));
					card.score2 = c.getDouble(c.getColumnIndex("score2"));
					card.score3 = c.getDouble(c.getColumnIndex("score3"));
					card.score4 = c.getDouble(c.getColumnIndex("score4"));
					card.score5 = c.getDouble(c.getColumnIndex("score5"));
					card.deckable = c.getInt(c.getColumnIndex("deckable"));
					card.draftable = c.getInt(c.getColumnIndex("draftable"));
					card.clazz = c.getString(c.getColumnIndex("clazz"));
				}else {
					card.img = "";
					card.thumbnail ="";
					card.sid = 0;
					card.serial = 0;
					card.faction = "";
					card.loyalty = 0;
					card.loyalty_str = "";
					card.rarity = "";
					card.type = "";
					card.subtype ="";
					// With no sgs_card row, attack is set to -1 rather than 0, while mana and hp
					// are not set in this branch and keep whatever MySgsCard.SgsCard gives them by
					// default.
					card.attack = -1;
					card.rule = "";
					card.description = "";
					card.faq = "";
					card.price = 0;
					card.artist = "";
					card.score1 = 0;
					card.score2 = 0;
					card.score3 = 0;
					card.score4=0;
					card.score5 = 0;
					card.deckable =0;
					card.draftable = 0;
					card.clazz = "";
				}
				c.close();
				
				// sid is an int, so concatenating it into the SQL gives a plain number. For a
				// missing card, sid was set to 0 above, and set_abbr is only filled if sgs_set has
				// a row with id 0. With several matching rows the loop keeps the last abbr.
				String setSql = "select * from sgs_set where id = " + card.sid;
				Cursor setCursor = iplaymtgDB.db.rawQuery(setSql, new String[]{});
				while(setCursor.moveToNext()) {
					card.set_abbr = setCursor.getString(setCursor.getColumnIndex("abbr"));
				}
				setCursor.close();
				
				cards.add(card);
			}
			
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		iplaymtgDB.isLocked = false;
		return cards;
	}

	/**
	 * Lists visible hearthstone collection cards (game 1), newest first, with the same tag filter
	 * as the other collection lists. Each row is completed from stone_card.
	 */
	public List<MyStoneCard> getStoneCard4CollectionList(int uid, String tag) {
		List<MyStoneCard> cards = null;
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return new ArrayList<MyStoneCard>();
			}
		}
		iplaymtgDB.isLocked = true;
		cards = new ArrayList<MyStoneCard>();
		try {
			Cursor c = null;
			String sql;
			if("全部".equals(tag)){
				String allSql = "select cardid ,colectid ,data3 from card_collection_table where game=? and userid = ? and visible=1 order by uptime desc ";
				c = iplaymtgDB.db.rawQuery(allSql, new String[]{String.valueOf(1),String.valueOf(uid)});
			}else{
				sql = "select cardid ,colectid ,data3 from card_collection_table  where game=? and userid = ? and visible=1 and (tag1 = ? or tag2= ? or tag3= ? or tag4= ? or tag5= ?or tag6= ?) order by uptime desc ";
				c = iplaymtgDB.db.rawQuery(sql, new String[] { String.valueOf(1),String.valueOf(uid),tag, tag, tag, tag, tag, tag });
			}
			
			while (c.moveToNext()) {
				MyStoneCard card = new MyStoneCard(context);
				card.id = c.getInt(c.getColumnIndex("cardid"));
				card.collectid = c.getInt(c.getColumnIndex("colectid"));
				// data3 is the name stored when the card was collected, and it stays as cName if
				// stone_card no longer has the card.
				card.cName = c.getString(c.getColumnIndex("data3"));
				sql = "select * from stone_card where id = ?";
				Cursor cursor = iplaymtgDB.db.rawQuery(sql,
						new String[] { String.valueOf(card.id) });
				if (cursor.moveToNext()) {
					card.cName = IplaymtgDB.sqliteRegain(cursor
							.getString(cursor.getColumnIndex("cName")));
					card.eName = IplaymtgDB.sqliteRegain(cursor
							.getString(cursor.getColumnIndex("eName")));
					card.faction = cursor.getString(cursor
							.getColumnIndex("faction"));
					card.serial = cursor.getInt(cursor
							.getColumnIndex("serial"));
					card.type = cursor.getString(cursor.getColumnIndex("type"));
					card.mana = cursor.getInt(cursor.getColumnIndex("mana"));
					card.attack = cursor
							.getInt(cursor.getColumnIndex("attack"));
					card.life = cursor.getInt(cursor.getColumnIndex("life"));
					card.description = IplaymtgDB.sqliteRegain(cursor
							.getString(cursor.getColumnIndex("description")));
					card.rarity = cursor.getString(cursor
							.getColumnIndex("rarity"));
					card.race = cursor.getString(cursor.getColumnIndex("race"));
					card.img = cursor.getString(cursor.getColumnIndex("img"));
					card.thumbnail = cursor.getString(cursor
							.getColumnIndex("thumbnail"));
					card.rate = cursor.getInt(cursor.getColumnIndex("rate"));
					card.package_name = cursor.getString(cursor
							.getColumnIndex("package_name"));
					card.pindex = cursor.getInt(cursor.getColumnIndex("pindex"));
					card.background = IplaymtgDB.sqliteRegain(cursor
							.getString(cursor.getColumnIndex("background")));
					card.artist = IplaymtgDB.sqliteRegain(cursor.getString(cursor.getColumnIndex("artist")));
					card.forge = cursor.getInt(cursor.getColumnIndex("forge"));
					card.decompose = cursor.getInt(cursor
							.getColumnIndex("decompose"));
					card.forge_gold = cursor.getInt(cursor
							.getColumnIndex("forge_gold"));
					card.decompose_gold = cursor.getInt(cursor
							.getColumnIndex("decompose_gold"));
					card.review = IplaymtgDB.sqliteRegain(cursor.getString(cursor
									.getColumnIndex("review")));
					card.arena_valid = cursor.getInt(cursor.getColumnIndex("arena_valid"));
					card.deckable = cursor.getInt(cursor.getColumnIndex("deckable"));
				}else {
					card.eName = "";
					card.faction = "";
					card.serial = 0;
					card.type = "";
					// For a missing stone_card row, mana, attack and life are set to -1 rather
					// than 0, so a caller can tell a card that is not in the local card table from
					// a real zero-cost or zero-stat card.
					card.mana = -1;
					card.attack = -1;
					card.life = -1;
					card.description = "";
					card.rarity = "";
					card.race = "";
					card.img = "";
					card.thumbnail = "";
					card.rate = 0;
					card.package_name = "";
					card.pindex = 0;
					card.background ="";
					card.artist = "";
					card.forge = 0;
					card.decompose = 0;
					card.forge_gold = 0;
					card.decompose_gold = 0;
					card.review = "";
					card.arena_valid = 0;
					card.deckable = 0;
				}
				cursor.close();
				cards.add(card);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		iplaymtgDB.isLocked = false;
		return cards;
	}

	/**
	 * Counts how often each tag is used across every collection row of a user and game and returns
	 * the distinct tags, most used first. Rows are not filtered on visible, so tags on hidden rows
	 * still count.
	 */
	public List<String> getHotTags(int uid, int game) {
		Map<String, Integer> maps = new HashMap<String, Integer>();
		List<String> tags = new ArrayList<String>();

		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return tags;
			}
		}
		iplaymtgDB.isLocked = true;
		Cursor c = null;
		try {
			String sql = "select * from card_collection_table where userid = ? and game = ?";
			c = iplaymtgDB.db.rawQuery(sql, new String[] { String.valueOf(uid), String.valueOf(game) });
			while (c.moveToNext()) {
				// Each row adds up to six tags. Empty and null tag columns are skipped by
				// setMapData, so only real tags are counted.
				maps = setMapData(maps, c.getString(c.getColumnIndex("tag1")));
				maps = setMapData(maps, c.getString(c.getColumnIndex("tag2")));
				maps = setMapData(maps, c.getString(c.getColumnIndex("tag3")));
				maps = setMapData(maps, c.getString(c.getColumnIndex("tag4")));
				maps = setMapData(maps, c.getString(c.getColumnIndex("tag5")));
				maps = setMapData(maps, c.getString(c.getColumnIndex("tag6")));
			}
			List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(maps.entrySet());

			// most used tags first
			Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
				@Override
				public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
					// Sorting by descending count: for {a=3, b=1, c=2} the order is a, c, b.
					// Collections.sort is stable, so tags with equal counts keep the HashMap's
					// iteration order, which is not defined.
					return o2.getValue() - o1.getValue();
				}

			});
			for (int i = 0; i < list.size(); i++) {
				tags.add(list.get(i).getKey());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the cursor is closed here because the close on the normal path was
			// skipped. The tags list is still empty at that point, since it is filled only after
			// sorting.
			if (c != null) {
				c.close();
			}
		}

		iplaymtgDB.isLocked = false;
		return tags;

	}

	/**
	 * Adds one to the count for key, or starts it at 1, and returns the same map it was given. A
	 * null or empty key leaves the map unchanged. Example: calling it twice with "x" on an empty
	 * map leaves {x=2}.
	 */
	private Map<String, Integer> setMapData(Map<String, Integer> map, String key) {
		if (key == null || key.length() <= 0) {
			return map;
		}
		if (map.containsKey(key)) {
			Integer count = map.get(key);
			count = count + 1;
			map.put(key, count);
		} else {
			map.put(key, 1);
		}
		return map;
	}

	/**
	 * Returns the non-empty tags of one collected card in column order tag1 to tag6. If there is
	 * no matching row the list is empty.
	 */
	public List<String> getCardTags(int uid, int cid, int game) {

		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return new ArrayList<String>();
			}
		}
		List<String> list = new ArrayList<String>();
		iplaymtgDB.isLocked = true;
		String sql = "select tag1,tag2,tag3,tag4,tag5,tag6 from card_collection_table where userid=? and cardid=? and game=?";
		Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] { String.valueOf(uid), String.valueOf(cid),
				String.valueOf(game) });
		if (c.moveToNext()) {
			String tag1 = c.getString(c.getColumnIndex("tag1"));
			String tag2 = c.getString(c.getColumnIndex("tag2"));
			String tag3 = c.getString(c.getColumnIndex("tag3"));
			String tag4 = c.getString(c.getColumnIndex("tag4"));
			String tag5 = c.getString(c.getColumnIndex("tag5"));
			String tag6 = c.getString(c.getColumnIndex("tag6"));
			// A tag column that holds SQL NULL would throw here. The rows written by
			// insertCollectCARD and updateTagsAndDes store "" for unused slots, which this check
			// skips; rows made by insertCardInfo never set the tag columns.
			if (tag1.length() > 0) {
				list.add(tag1);
			}
			if (tag2.length() > 0) {
				list.add(tag2);
			}
			if (tag3.length() > 0) {
				list.add(tag3);
			}
			if (tag4.length() > 0) {
				list.add(tag4);
			}
			if (tag5.length() > 0) {
				list.add(tag5);
			}
			if (tag6.length() > 0) {
				list.add(tag6);
			}
		}
		c.close();
		iplaymtgDB.isLocked = false;
		return list;
	}

	/**
	 * Returns the collection remark stored in the description column for one card. It returns null
	 * when there is no row, and also when waitForLock returns true.
	 */
	public String getCardDescription(int uid, int cid, int game) {
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return null;
			}
		}
		iplaymtgDB.isLocked = true;
		String s = null;
		String sql = "select description from card_collection_table where userid=? and cardid=? and game=?";
		Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] { String.valueOf(uid), String.valueOf(cid),
				String.valueOf(game) });
		if (c.moveToNext()) {
			s = c.getString(0);
		}
		c.close();
		iplaymtgDB.isLocked = false;
		return s;
	}
	

	/**
	 * Counts hearthstone cards without using the lock. In arena mode it counts collection rows
	 * joined to stone_card with arena_valid 1, the given faction and a type other than 英雄.
	 * Otherwise it counts rows in stone_store for the user and ignores faction.
	 */
	public int getTotal(int uid, String faction, boolean arena) {
		int count = 0;
		String sql;
		String[] args;
		
		if (arena) {
			sql = "select count(*) from card_collection_table a, stone_card b " +
					"where a.userid = ? and a.cardid = b.id and b.arena_valid = 1 " +
					"and b.faction = ? and b.type != \"英雄\"" ;
			args = new String[] { Integer.toString(uid), String.valueOf(faction) };
		}
		else {
			sql = "select count(*) from stone_store where uid = ?";
			args = new String[] { Integer.toString(uid) };
		}
		Cursor c = iplaymtgDB.db.rawQuery(sql, args);
		if (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}

	/**
	 * Counts collection rows for any game, guarded by the lock. The arena form joins stone_card
	 * and requires deckable 1 and the faction, whatever game is passed. The plain form counts rows
	 * with visible above 0. It returns 0 when the lock wait returns true.
	 */
	public int getTotal(int uid, int game, String faction, boolean arena) {
		int count = 0;
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return count;
			}
		}
		iplaymtgDB.isLocked = true;
		
		String sql;
		String[] args;
		
		if (arena) {
			sql = "select count(*) from card_collection_table a ,stone_card b" +
					" where a.userid = ? and a.game = ? and a.cardid = b.id and visible >0 and  b.deckable = 1" +
					" and b.faction = ?";
			args = new String[] { String.valueOf(uid), String.valueOf(game), String.valueOf(faction) };
		}
		else {
			sql = "select count(*) from card_collection_table where userid = ? and game = ? and visible > 0";
			args = new String[] { String.valueOf(uid), String.valueOf(game) };
		}

		Cursor c = iplaymtgDB.db.rawQuery(
				sql,
				args);
		if (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();

		iplaymtgDB.isLocked = false;
		return count;
	}

	/**
	 * Pulls collection changes from the server for one game and merges them into the local table.
	 * The result is reported through handler with arg1 1: what is 0 for offline, empty response or
	 * error, and 1 when perJsonData accepts the response.
	 */
	public void getSynchronousData(final String token, final int game, final int uid,
			final Handler handler) {
		
		// getUpdateTime returns milliseconds, so dividing by 1000 gives back the seconds stored in
		// uptime. Example: a newest synced uptime of 1500 comes back as 1500000 and is sent as
		// timestamp=1500. Only rows with updateState 1 count, so unsynced local edits do not move
		// the timestamp forward.
		long updateTime = getUpdateTime(uid, game, 1)/1000;
		final long dateline = updateTime;
		// One Message is shared by every failure path. Each path sends it at most once, because
		// the outer catch only covers starting the thread, and inside the thread an exception
		// stops before a second send.
		final Message msg = new Message();
		msg.arg1 = 1;

		try {
			if (NetStateUtils.isConnected(context)) {
				final NetworkTool tool = new NetworkTool(context);
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {

						try {
							String clazz;
							// Unknown game numbers fall back to hearthstone, so a bad game value
							// queries the hearthstone collection instead of failing.
							switch (game) {
							case 1: {
								clazz = "hearthstone";
								break;
							}
							case 2: {
								clazz = "magic";
								break;
							}
							case 3: {
								clazz = "sanguosha";
								break;
							}
							case 4: {
								clazz = "hex";
								break;
							}
							default: {
								clazz = "hearthstone";
								break;
							}
							}

							
							final String url = String.format(
									Config.host("http://www.cardhub.example/") + "card/collection/%s/check?token=%s&timestamp=%d&cardInfo=1", clazz,token,dateline);
							final String data = tool.getArticle(url);
							// An empty response is treated as failure. Any non-empty text goes to
							// perJsonData, which sends its own message, so the shared msg is not
							// sent on that path.
							if (TextUtils.isEmpty(data)) {
								msg.what = 0;
								handler.sendMessage(msg);
							} else {
								perJsonData(data, handler, game);
							}

						} catch (ConnectTimeoutException e) {
							e.printStackTrace();
							msg.what = 0;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							msg.what = 0;
							handler.sendMessage(msg);
						}

					}
				});
				t.start();
			} else {
				msg.what = 0;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			msg.what = 0;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Parses the sync response and passes each returned collection record to updateFromNet. It
	 * sends a new Message with arg1 1: what 1 when success is true, even if the data array is
	 * empty, and what 0 when success is false or parsing throws.
	 */
	protected void perJsonData(String data, Handler handler, int game) {
		Message message = new Message();
		message.arg1 = 1;
		try {
			JSONObject jo = new JSONObject(data);
			if (jo.optBoolean("success")) {
				JSONArray ja = jo.optJSONArray("data");
				// optJSONArray returns null when "data" is missing, and calling length on it then
				// throws, which the catch turns into a what 0 message.
				if(ja.length()>0){
					int length =ja.length();
					for(int i = 0;i<length ;i++){
						JSONObject jso = ja.optJSONObject(i);
						MyCardCollection card = new MyCardCollection();
						JSONObject cardinfo =  jso.optJSONObject("card");
						JSONObject collect = jso.optJSONObject("collection");
						card.cardid = collect.optInt("card");
						// Records with card 0, including ones whose "card" field is missing
						// (optInt gives 0), are skipped and never reach the local table.
						if (card.cardid != 0) {
							// The name comes from "cname" for games 1 and 2 and from "name" for
							// game 3. For game 4 and other values name stays at its default, so
							// insertCollectCARD writes that default into data3.
							if(game ==2){
								card.name = cardinfo.optString("cname","");
							}else if(game ==1){
								card.name = cardinfo.optString("cname","");
							}else if(game ==3){
								card.name = cardinfo.optString("name","");
							}
							
							card.collectionid=collect.optInt("id");
							card.description = collect.optString("remark");
							if(TextUtils.isEmpty(card.description)){
								card.description ="";
							}
							// Server records are marked as synced (updateState 1), so
							// checkUpdate4Net will not send them back and getUpdateTime counts
							// them for the next pull.
							card.updateState = 1;
							card.uid = collect.optInt("user");
							card.uptime = collect.optLong("updated");
							card.game = game;
							card.visible = collect.optInt("visible");
							card.tags = new ArrayList<String>();
							// tags is a string that JsonTools.getTagsList turns into a list. When
							// it is empty the list stays empty, and insertCollectCARD pads it to
							// six blank slots.
							String tags = collect.optString("tags");
							if (!TextUtils.isEmpty(tags)) {
								card.tags = JsonTools.getTagsList(tags);
							}
							updateFromNet(card);
						}
						
					}
				}
				
				message.what = 1;
				handler.sendMessage(message);
			} else {
				message.what = 0;
				handler.sendMessage(message);
			}

		} catch (Exception e) {
			e.printStackTrace();
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	/**
	 * Pushes every local row with updateState 0 for this user and game to the server through
	 * updateCardInfo. This method itself takes no lock, and the outer cursor stays open until the
	 * end, after all updates have been started.
	 */
	public void checkUpdate4Net(int game, int uid, String token, Handler handler) {

		String sql = "select * from card_collection_table where userid = ? and game = ? and updateState = 0";
		Cursor c = iplaymtgDB.db.rawQuery(
				sql,
				new String[] { String.valueOf(uid), String.valueOf(game) });
		List<MyCardCollection> cards = new ArrayList<MyCardCollection>();
		while (c.moveToNext()) {
			MyCardCollection card = new MyCardCollection();
			List<String> list = new ArrayList<String>();

			card.cardid = c.getInt(c.getColumnIndex("cardid"));
			card.uid = c.getInt(c.getColumnIndex("userid"));
			card.collectionid = c.getInt(c.getColumnIndex("colectid"));
			card.game = c.getInt(c.getColumnIndex("game"));
			card.description = c.getString(c.getColumnIndex("description"));
			card.uptime = c.getLong(c.getColumnIndex("uptime"));
			String tag1 = c.getString(c.getColumnIndex("tag1"));
			String tag2 = c.getString(c.getColumnIndex("tag2"));
			String tag3 = c.getString(c.getColumnIndex("tag3"));
			String tag4 = c.getString(c.getColumnIndex("tag4"));
			String tag5 = c.getString(c.getColumnIndex("tag5"));
			String tag6 = c.getString(c.getColumnIndex("tag6"));
			// Same null caveat as getCardTags: a NULL tag column throws here and stops the whole
			// upload.
			if (tag1.length() > 0) {
				list.add(tag1);
			}
			if (tag2.length() > 0) {
				list.add(tag2);
			}
			if (tag3.length() > 0) {
				list.add(tag3);
			}
			if (tag4.length() > 0) {
				list.add(tag4);
			}
			if (tag5.length() > 0) {
				list.add(tag5);
			}
			if (tag6.length() > 0) {
				list.add(tag6);
			}
			card.tags = list;
			cards.add(card);

		}
		// When online, each updateCardInfo call starts its own thread, so uploads run at the same
		// time. Each one ends in updateTagsAndDes, which takes the shared flag and sends a message
		// with arg1 51.
		for (int i = 0; i < cards.size(); i++) {
			updateCardInfo(cards.get(i), token, handler);
		}
		// The arg1 2 message is sent as soon as the loop has started the uploads. When online it
		// can reach the handler before any of the arg1 51 messages.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 2;
		handler.sendMessage(msg);
		c.close();
	}

	/**
	 * Merges one server record into the local table, keyed on user, card and game. An existing row
	 * is replaced only when the server uptime is strictly newer, so equal or older server copies
	 * never overwrite local data.
	 */
	private void updateFromNet(MyCardCollection card) {
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return;
			}

		}
		iplaymtgDB.isLocked = true;
		String sql = "select * from card_collection_table where userid = ? and cardid = ? and game = ?";
		Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] { String.valueOf(card.uid), String.valueOf(card.cardid),
				String.valueOf(card.game) });
		if (c.moveToNext()) {
			long time = c.getLong(c.getColumnIndex("uptime"));
			// Replacing is a delete followed by an optional insert. A newer server record with
			// visible other than 1 therefore removes the local row and does not insert a new one,
			// which is how deletions made elsewhere arrive.
			if (card.uptime > time) {
				sql = "delete from card_collection_table where userid = ? and cardid = ? and game = ?";
				iplaymtgDB.db.execSQL(sql,
						new Object[] { card.uid, card.cardid, card.game });
				if(card.visible ==1){
					insertCollectCARD(card);
				}
				
			}
		}else {
			if(card.visible==1){
				insertCollectCARD(card);
			}
			
		}
		
		c.close();
		iplaymtgDB.isLocked = false;

	}

	/**
	 * Inserts a row built from a server record, with visible forced to 1 and the card name in
	 * data3. It takes no lock itself; its only caller here, updateFromNet, already holds it.
	 */
	private void insertCollectCARD(MyCardCollection card) {
		// The insert always reads six tag slots. Example: tags [x, y] become [x, y, "", "", "",
		// ""]. Lists longer than six keep their extra entries, but only the first six are stored.
		// The padding changes the caller's list in place.
		if (card.tags.size() < 6) {
			int size = card.tags.size();
			for (int i = size; i < 6; i++) {
				card.tags.add("");
			}
		}
		String sql = "insert into card_collection_table(userid,colectid,cardid,updateState,game,uptime,tag1,tag2,tag3,tag4,tag5,tag6,description,visible,data3)values(?,?,?,?,?,  ?,?,?,?,?,  ?,?,?,?,?)";
		iplaymtgDB.db.execSQL(
				sql,
				new Object[] { card.uid, card.collectionid,card.cardid, card.updateState, card.game, card.uptime,
						card.tags.get(0), card.tags.get(1), card.tags.get(2), card.tags.get(3), card.tags.get(4),
						card.tags.get(5), card.description, 1 ,card.name});
	}
	
	/**
	 * Collects a card. When online it posts to the server on a new thread and stores the result
	 * with insertCardInfo. Every failure path, including offline, still stores the card locally
	 * with collection id 0 and updateState 0, so checkUpdate4Net can retry it later. No result is
	 * reported to the caller.
	 */
	public void insert(final int cid, final int uid,final int game ,final String cname, final String token) {
		try {
			boolean connected = NetStateUtils.isConnected(context);
			if (connected) {
				new NetworkTool(context);
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							List<String> keys = new ArrayList<String>();
							List<String> values = new ArrayList<String>();

							String clazz;
							switch (game) {
							case 1: {
								clazz = "hearthstone";
								break;
							}
							case 2: {
								clazz = "magic";
								break;
							}
							case 3: {
								clazz = "sanguosha";
								break;
							}
							case 4: {
								clazz = "hex";
								break;
							}
							default: {
								clazz = "hearthstone";
								break;
							}
							}
							keys.add("token");
							keys.add("card");
							keys.add("clazz");
							values.add(token);
							values.add(String.valueOf(cid));
							values.add(clazz);
							// The post is a static NetworkTool call, so the NetworkTool built
							// above is not used by it.
							String dopsot = NetworkTool.post(Config.host("http://www.cardhub.example/") + "card/collection", keys, values);
							if (TextUtils.isEmpty(dopsot)) {
								insertCardInfo(cid, 0, uid, game, System.currentTimeMillis() / 1000,cname, 0);
							} else {
								JSONObject jo = new JSONObject(dopsot);
								// On success the server's collection id and updated time are
								// stored, with updateState 1, so the row counts as synced. Local
								// fallbacks use the device clock in seconds to match the unit the
								// server's updated field is stored in here.
								if (jo.optBoolean("success")) {
									JSONObject jso = jo.optJSONObject("collection");
									long updated = jso.optLong("updated");
									int collectid = jso.optInt("id");
									insertCardInfo(cid, collectid, uid, game, updated,
											cname, 1);
								} else {
									insertCardInfo(cid, 0, uid, game, System.currentTimeMillis() / 1000,cname, 0);
								}
							}
						} catch (ConnectTimeoutException e) {
							e.printStackTrace();
							insertCardInfo(cid, 0, uid, game, System.currentTimeMillis() / 1000,
									cname, 0);
						} catch (Exception e) {
							e.printStackTrace();
							insertCardInfo(cid, 0, uid, game, System.currentTimeMillis() / 1000,
									cname, 0);
						}

					}
				});
				t.start();
			} else {
				insertCardInfo(cid, 0, uid, game, System.currentTimeMillis() / 1000,
						cname, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			insertCardInfo(cid, 0, uid, game, System.currentTimeMillis() / 1000, cname,
					 0);
		}

	}

	/**
	 * Writes one collected card by deleting any existing row for the user, card and game and then
	 * inserting a fresh visible row. The delete first is what keeps a single row per card even
	 * when the table has no matching unique constraint.
	 */
	private void insertCardInfo(int cid, int collectid, int uid, int game, long uptime,
			String cName, int updatestate) {
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return;
			}
		}
		iplaymtgDB.isLocked = true;
		String sql = "delete from card_collection_table where cardid=? and userid=? and game = ?";
		iplaymtgDB.db.execSQL(sql, new Object[] { cid, uid, game });
		// Only the key columns, uptime, updateState, visible and data3 are written. Tags and
		// description are left to the table's defaults, which is why readers of those columns must
		// allow for NULL.
		sql = "insert or ignore into card_collection_table(cardid,colectid,userid,game,uptime,updateState,visible,data3)  values(?,?,?,?,?,?,1,?)";
		iplaymtgDB.db.execSQL(sql, new Object[] { cid, collectid, uid, game, uptime, updatestate, cName });
		iplaymtgDB.isLocked = false;

	}

	/**
	 * Sends a card's tags and remark to the server: a POST that creates the record when
	 * collectionid is 0, otherwise a PUT to that record. Whatever the outcome, it ends in
	 * updateTagsAndDes, which writes the current values locally and notifies handler. updateState
	 * becomes 1 only when the server reports success.
	 */
	public void updateCardInfo(final MyCardCollection c, final String token, final Handler handler) {
		try {
			boolean connected = NetStateUtils.isConnected(context);
			if (connected) {
				final NetworkTool tool = new NetworkTool(context);
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// Tags are sent as one string with each non-empty tag in brackets.
							// Example: [red, "", blue] becomes "[red][blue]", and an empty list
							// sends "".
							String tag = "";
							for (int i = 0; i < c.tags.size(); i++) {
								if (!TextUtils.isEmpty(c.tags.get(i))) {
									tag = tag + "[" + c.tags.get(i) + "]";
								}
							}
							List<String> keys = new ArrayList<String>();
							List<String> values = new ArrayList<String>();
							keys.add("token");
							keys.add("remark");
							keys.add("tags");

							values.add(token);
							values.add(c.description);
							values.add(tag);
							String data;
							// The card id and class name are needed only when a new record is
							// created, so they are added to keys and values in this branch alone
							// and stay in the same order.
							if (c.collectionid == 0) {
								// 新增收藏
								keys.add("card");
								keys.add("clazz");
								String clazz;
								switch (c.game) {
								case 1: {
									clazz = "hearthstone";
									break;
								}
								case 2: {
									clazz = "magic";
									break;
								}
								case 3: {
									clazz = "sanguosha";
									break;
								}
								case 4: {
									clazz = "hex";
									break;
								}
								default: {
									clazz = "hearthstone";
									break;
								}
								}
								values.add(String.valueOf(c.cardid));
								values.add(clazz);
								data = NetworkTool.post(Config.host("http://www.cardhub.example/") + "card/collection", keys, values);
							} else {
								// 修改收藏
								String url = String.format(Config.host("http://www.cardhub.example/") + "card/collection/%d",
										c.collectionid);
								data = tool.doPut(url, keys, values);
							}
							if (TextUtils.isEmpty(data)) {
								updateTagsAndDes(c, handler);
							} else {
								Log.i("iplaymtg", data);
								JSONObject jo = new JSONObject(data);
								if (jo.optBoolean("success")) {
									// For an existing record only updateState changes; uptime
									// keeps its local value. For a new record the server's id is
									// saved so later edits use PUT, and uptime is set to the
									// device clock in seconds.
									if (c.collectionid > 0) {
										c.updateState = 1;
										updateTagsAndDes(c, handler);
									} else {
										JSONObject jso = jo.optJSONObject("collection");
										c.collectionid = jso.optInt("id");
										c.updateState = 1;
										c.uptime = System.currentTimeMillis()/1000;
										updateTagsAndDes(c, handler);
									}
								} else {
									updateTagsAndDes(c, handler);
								}
							}
						} catch (ConnectTimeoutException e) {
							e.printStackTrace();
							updateTagsAndDes(c, handler);
						} catch (Exception e) {
							e.printStackTrace();
							updateTagsAndDes(c, handler);
						}

					}
				});
				t.start();
			} else {
				updateTagsAndDes(c, handler);
			}
		} catch (Exception e) {
			e.printStackTrace();
			updateTagsAndDes(c, handler);
		}

	}

	/**
	 * Writes tags, uptime, updateState, colectid and, when not empty, description to the row for
	 * the card, then sends a message with arg1 51 and what left at 0. If waitForLock returns true
	 * it returns before both the write and the message.
	 */
	protected void updateTagsAndDes(MyCardCollection card, Handler handler) {
		Message message = new Message();
		message.arg1 = 51;

		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return;
			}
		}
		iplaymtgDB.isLocked = true;
		// The six tag columns are always written, so removing a tag from the list clears its
		// column. The list is padded in place the same way as in insertCollectCARD.
		if (card.tags.size() < 6) {
			int size = card.tags.size();
			for (int i = size; i < 6; i++) {
				card.tags.add("");
			}
		}
		ContentValues values = new ContentValues();
		values.put("tag1", card.tags.get(0));
		values.put("tag2", card.tags.get(1));
		values.put("tag3", card.tags.get(2));
		values.put("tag4", card.tags.get(3));
		values.put("tag5", card.tags.get(4));
		values.put("tag6", card.tags.get(5));
		values.put("uptime", card.uptime);
		values.put("updateState", card.updateState);
		values.put("colectid", card.collectionid);
		// An empty description is left out of the update, so this path cannot clear a stored
		// remark.
		if (card.description.length() > 0) {
			values.put("description", card.description);
		}
		iplaymtgDB.db.update("card_collection_table", values,
				"userid = ? and cardid= ? and game =?",
				new String[] { String.valueOf(card.uid), String.valueOf(card.cardid), String.valueOf(card.game) });
		iplaymtgDB.isLocked = false;
		// The message is sent after the flag is cleared, so the handler can call lock-taking
		// methods straight away.
		handler.sendMessage(message);
	}

	/**
	 * Returns the newest uptime among the user's rows for a game with the given updateState,
	 * converted from seconds to milliseconds. It is 0 when the lock wait returns true. max()
	 * always gives back one row, so the cursor step runs even for an empty table.
	 */
	public long getUpdateTime(int uid, int game, int updateState) {

		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return 0;
			}
		}

		iplaymtgDB.isLocked = true;
		long time = 0;
		String select = "select max(uptime) from card_collection_table where userid = ? and game = ? and updateState = ?";
		Cursor c = iplaymtgDB.db.rawQuery(select, new String[] { String.valueOf(uid), String.valueOf(game), String.valueOf(updateState) });
		if (c.moveToNext()) {
			time = c.getLong(0);
		}
		c.close();
		iplaymtgDB.isLocked = false;

		return time * 1000;
	}

	/**
	 * Returns the updateState of one collected card, 1 when last synced and 0 when a local change
	 * is pending. It also returns 0 when there is no row or the lock wait returns true, so 0 alone
	 * cannot tell these cases apart.
	 */
	public int getupdateState(int uid, int game, int cid) {
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return 0;
			}
		}
		iplaymtgDB.isLocked = true;
		int i = 0;

		String select = "select updateState from card_collection_table where userid = ? and game = ? and cardid = ?";
		Cursor c = iplaymtgDB.db.rawQuery(select,
				new String[] { String.valueOf(uid), String.valueOf(game), String.valueOf(cid) });
		if (c.moveToNext()) {
			i = c.getInt(0);
		}
		c.close();
		iplaymtgDB.isLocked = false;
		return i;
	}

	/**
	 * Replaces the saved tag list for a user, game and type: it deletes every existing entry, then
	 * inserts the given tags in list order.
	 */
	public void insertTags(List<String> tags, int uid, int game, int type) {

		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return;
			}
		}

		iplaymtgDB.isLocked = true;
		String sql = "delete from collection_tag_table  where userid= ? and game = ? and type=?";
		iplaymtgDB.db.execSQL(sql, new Object[] { uid, game, type });
		sql = "insert into collection_tag_table(userid,game,type,tag) values(?,?,?,?)";

		// The select before each insert skips duplicates within the list. Example: [a, b, a, ""]
		// stores a and b once each, and the empty tag is never stored.
		String select = "select * from collection_tag_table where userid= ? and game = ? and type=? and tag = ?";
		int size = tags.size();

		for (int i = 0; i < size; i++) {
			String tag = tags.get(i);
			Cursor c = iplaymtgDB.db.rawQuery(select, new String[] { String.valueOf(uid), String.valueOf(game),
					String.valueOf(type), tag });
			if (!c.moveToNext()) {
				if (tag.length() > 0) {
					iplaymtgDB.db.execSQL(sql, new Object[] { uid, game, type, tag });
				}
			}
			c.close();
		}
		iplaymtgDB.isLocked = false;
	}

	/**
	 * Removes a card from the collection. A row with collection id 0 was never stored on the
	 * server, so it is deleted locally with no request. Otherwise the server record is hidden by a
	 * PUT with visible 0 on a background thread.
	 */
	public void delete(final int cid, final int uid, final int game, final int collectid, final String token) {
		if (collectid == 0) {

			deleteCollectionCard(cid, uid, game);

		} else {

			try {
				boolean connected = NetStateUtils.isConnected(context);

				if (connected) {
					final NetworkTool tool = new NetworkTool(context);
					Thread t = new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								List<String> keys = new ArrayList<String>();
								List<String> values = new ArrayList<String>();
								final String url = String.format(Config.host("http://www.cardhub.example/") + "card/collection/%d",
										collectid);
								keys.add("visible");
								values.add("0");
								keys.add("token");
								values.add(token);

								final String doPut = tool.doPut(url, keys, values);
								// When the server does not confirm the change, the row is kept but
								// hidden with updateState 0 instead of deleted. The readers filter
								// on visible, so it disappears from lists while staying marked as
								// unsynced.
								if (TextUtils.isEmpty(doPut)) {
									updateDeleteCollectionCard(cid, uid, game);
								} else {
									JSONObject jo = new JSONObject(doPut);
									if (jo.optBoolean("success")) {
										deleteCollectionCard(cid, uid, game);
									} else {
										updateDeleteCollectionCard(cid, uid, game);
									}
								}

							} catch (ConnectTimeoutException e) {
								e.printStackTrace();
								updateDeleteCollectionCard(cid, uid, game);
							} catch (Exception e) {
								e.printStackTrace();
								updateDeleteCollectionCard(cid, uid, game);
							}

						}
					});
					t.start();
				} else {
					updateDeleteCollectionCard(cid, uid, game);
				}

			} catch (Exception e) {
				e.printStackTrace();
				updateDeleteCollectionCard(cid, uid, game);
			}

		}
	}

	/**
	 * Marks a card hidden and unsynced. visible 0 keeps it out of the collection lists and
	 * checkStored, and updateState 0 leaves it among the rows checkUpdate4Net selects.
	 */
	private void updateDeleteCollectionCard(int cid, int uid, int game) {
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return;
			}

		}
		iplaymtgDB.isLocked = true;
		ContentValues values = new ContentValues();
		values.put("visible", 0);
		values.put("updateState", 0);
		iplaymtgDB.db.update("card_collection_table", values, "cardid = ? and userid = ? and game = ?", new String[] {
				String.valueOf(cid), String.valueOf(uid), String.valueOf(game) });
		iplaymtgDB.isLocked = false;

	}

	/**
	 * Deletes the row for one user, card and game outright. It is used when the server has
	 * confirmed the removal or never had the record.
	 */
	private void deleteCollectionCard(int cid, int uid, int game) {
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return;
			}
		}

		iplaymtgDB.isLocked = true;
		String sql = "delete from card_collection_table where cardid = ? and userid = ? and game = ?";
		iplaymtgDB.db.execSQL(
				sql,
				new Object[] { cid, uid, game });
		iplaymtgDB.isLocked = false;
	}

	/**
	 * Reports whether the card is in the user's visible collection for that game. Hidden rows do
	 * not count, and a lock wait that returns true gives false.
	 */
	public boolean checkStored(int cid, int uid, int game) {
		boolean stored = false;
		int count = 0;
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return stored;
			}
		}
		iplaymtgDB.isLocked = true;
		String sql = "select count(*) from card_collection_table where cardid = ? and userid = ? and game = ? and visible = 1";
		Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] { Integer.toString(cid), Integer.toString(uid),
				Integer.toString(game) });
		if (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		iplaymtgDB.isLocked = false;
		if (count > 0) {
			stored = true;
		}
		return stored;
	}

	/**
	 * Returns the server collection id stored for a card, or 0 when there is no row, the card was
	 * stored only locally, or the lock wait returns true. Hidden rows are not excluded.
	 */
	public int getCollectionID(int cid, int uid, int game) {
		int count = 0;
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return count;
			}
		}
		iplaymtgDB.isLocked = true;
		String sql = "select colectid from card_collection_table where cardid = ? and userid = ? and game = ?";
		Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] { Integer.toString(cid), Integer.toString(uid),
				Integer.toString(game) });
		if (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		iplaymtgDB.isLocked = false;
		return count;
	}

	/**
	 * Sends card names from sgs_fav, stone_store and magic_store to the server in three separate
	 * requests, one per game, using up2Net.
	 */
	public void check2UpdateOldData(int uid, String token) {
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return;
				}
			}
			// Names are joined with a trailing comma, so two cards give "A,B,". Any single name
			// makes the string at least two characters long, so the length check below only skips
			// a game with no rows.
			String cardNames = "";
			iplaymtgDB.isLocked = true;
			// 三国杀
			String sql = "select a.name from sgs_card a ,sgs_fav b where a.id = b.cid and b.uid = ?";
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] { String.valueOf(uid) });
			while (c.moveToNext()) {
				cardNames = cardNames + c.getString(0) + ",";
			}
			if (cardNames.length() > 1) {
				up2Net(cardNames, token, "sanguosha");
			}
			c.close();
			// 炉石
			sql = "select a.cName from stone_card a ,stone_store b where a.id = b.cid and b.uid = ?";
			c = iplaymtgDB.db.rawQuery(sql, new String[] { String.valueOf(uid) });
			cardNames = "";
			while (c.moveToNext()) {
				cardNames = cardNames + c.getString(0) + ",";
			}
			if (cardNames.length() > 1) {
				up2Net(cardNames, token, "hearthstone");
			}
			c.close();
			// 魔法
			sql = "select a.cName from magic_card a ,magic_store b where a.id = b.cid and b.uid = ?";
			c = iplaymtgDB.db.rawQuery(sql, new String[] { String.valueOf(uid) });
			cardNames = "";
			while (c.moveToNext()) {
				cardNames = cardNames + c.getString(0) + ",";
			}
			if (cardNames.length() > 1) {
				up2Net(cardNames, token, "magic");
			}
			c.close();
			// The flag is cleared only at the end of the try. An exception from a query or from
			// up2Net is printed by the catch, which does not reset the flag.
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * When online, posts the comma-joined names and token to the byname endpoint for the given
	 * game name on a new thread. The response is ignored, and errors inside the thread are only
	 * printed. When offline nothing is sent.
	 */
	public void up2Net(String names, String token, final String games)throws ConnectTimeoutException , Exception {
		boolean connected = NetStateUtils.isConnected(context);
		if (connected) {
			final List<String> keys = new ArrayList<String>();
			final List<String> values = new ArrayList<String>();
			keys.add("token");
			keys.add("names");

			values.add(token);
			values.add(names);
			final String url = String.format(Config.host("http://www.cardhub.example/") + "card/collection/%s/byname",games);

			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						NetworkTool.dopost(url, keys, values);
					} catch (ConnectTimeoutException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			t.start();

		}
	}

	

}
