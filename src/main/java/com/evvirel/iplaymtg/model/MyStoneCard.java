/*
 * Holds one card's attributes and also serves as the data-access helper that fills such cards from
 * the local SQLite tables stone_card, stone_set and stone_package, or from a JSON reply fetched
 * over the network. Each instance needs a Context: the constructor takes the database helper from
 * IplaymtgDB.getInstance and resolves the image directory, so every card a query creates resolves
 * it again the same way. The list queries join each card row to its stone_set row by faction and
 * copy the 26 selected columns by position into new cards, with the set's cName landing in
 * setName. getQuery builds a filter SQL string for query() to run, and getLineQuery builds the
 * matching search URL for the server. getLocalCard, paserJsonCard and getNetCard instead overwrite
 * the fields of the card they are called on, and writeToParcel flattens a subset of fields.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyStoneCard implements Cloneable, Parcelable {
	public int id = 0;
	public String eName = "";
	public String cName = "";  
	public String faction;                                      //英雄
	public int serial;                                          //所属系列
	public String type;                                         //种类
	public int mana = 0;                                        //法力消耗
	public int attack;                                          //攻击力
	public int life;                                            //生命值
	public String description;                                  //规则
	public String rarity;                                       //稀有度
	public String race;                                         //种族
	public String img;
	public String thumbnail;                                    //缩略图
	public int rate;                                            //星级评分
	public String package_name;                                 //系列中文名
	public String packageName;                                  //系列英文名
	public int pindex;                                          //系列中索引
	public String background;                                   //卡牌背景
	public String artist;                                       //制作者
	public int forge;                                           //是否可铸造
	public int arena_valid;                                     //是否适用竞技场
	public int forge_gold;                                      //铸造金币花费
	public int decompose_gold;                                  //分解金币返还
	public int decompose;                                       //能否分解
	public String review;                                       //勘误
    public String setName;
    public int visible;
    public int deckable;
    /**
     * Stays -1 unless paserJsonCard finds no local stone_package row for the card's series and
     * copies seriesSize from the JSON.
     */
    public int packsize = -1;
	public int collectid;
    public long updateTime;
	/**
	 * Starts as a relative suffix; the constructor prefixes it with a storage root, so read it
	 * only after construction.
	 */
	public String imgdir = "/img/stone";
	/**
	 * Kept so that clone and the query methods can build new cards with the same Context.
	 */
	private Context context;
	private IplaymtgDB iplaymtgDB;
	/**
	 * Every query result is built through this constructor, so the storage check and the helper
	 * lookup run once per returned card.
	 */
	public MyStoneCard(Context ctx) {
		context = ctx;
		iplaymtgDB = IplaymtgDB.getInstance(context);
		// When external storage is mounted, images live under its root plus "/iplaymtg/img/stone";
		// otherwise they go under the app's private files directory plus "/img/stone".
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg" + imgdir;
		} else {
			imgdir = context.getFilesDir().getPath() + imgdir;
		}
	}
	/**
	 * 复制一张牌
	 */
	@Override
     public Object clone() {
		 // The new card gets its own imgdir from the constructor. setName, packageName, visible,
		 // deckable, collectid and updateTime are not assigned here, so they keep their declared
		 // defaults (null or 0), and packsize stays -1.
		 MyStoneCard card = new MyStoneCard(context);
		 card.id = id;
		 card.eName = eName;
		 card.cName = cName;
		 card.faction = faction;
		 card.serial = serial;
		 card.type = type;
		 card.mana = mana;
		 card.attack = attack;
		 card.life = life;
		 card.description = description;
		 card.rarity = rarity;
		 card.race = race;
		 card.img = img;
		 card.thumbnail = thumbnail;
		 card.rate = rate;
		 card.package_name = package_name;
		 card.pindex = pindex;
		 card.background = background;
		 card.artist = artist;
		 card.forge = forge;
		 card.decompose = decompose;
		 card.forge_gold = forge_gold;
		 card.decompose_gold = decompose_gold;
		 card.review = review;
		 card.arena_valid = arena_valid;
		 return card;
    }
	 
	/**
	 * "card" picks the large default and "thumb" the thumbnail default; any other value, including
	 * an empty string, falls to the third path. A null type throws NullPointerException at equals.
	 */
	public String getDefaultImgPath(String type) {
		String defaultImgPath;
		if (type.equals("card"))
			defaultImgPath = "img/stone/stone_big_default.png";
		else if (type.equals("thumb"))
			defaultImgPath = "img/default/card_thumb_default.png";
		else
			defaultImgPath = "img/stone/stone_card_default.png";
		return defaultImgPath;
	}
	
	/**
	 * Serials below 10 get a leading zero, so faction "Mage" with serial 7 gives
	 * ".../Mage/Mage07.png", while serial 12 gives ".../Mage/Mage12.png".
	 */
	public String getImgPath1(String faction, int serial, String isThumb) {
		if (serial < 10)
			return imgdir + "/" + isThumb + "/" + faction + "/" + faction + "0" + serial + ".png";
		else
			return imgdir + "/" + isThumb + "/" + faction + "/" + faction + serial + ".png";
	}
	
	public String getImgPath(String isThumb, String packageName, int index) {
		// Produces imgdir/series/<packageName>/<isThumb>/<index>.png, with the platform separator
		// between parts; index is not padded.
		return imgdir + File.separator + "series" + File.separator + packageName + File.separator + isThumb + File.separator + index + ".png";
	}

	/*转义sql字符串中的单引号*/
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside one quoted SQL literal, so O'Neil
		// becomes O''Neil; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	private static String encodeParam(String value) {
		try {
			// Encodes as form data, so spaces become '+' and non-ASCII characters become UTF-8
			// percent escapes; if the charset were rejected, the raw value would be sent instead.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/*查询对应英雄的牌组要求的卡牌*/
	public List<MyStoneCard> getLocalCardList(String faction, boolean isArena) {
	     List<MyStoneCard> listCard = new ArrayList<MyStoneCard>();
	     try {
	    	 // Only deckable rows of the given faction are returned, sorted by mana, lowest first;
	    	 // the faction is bound as a parameter rather than concatenated.
	    	 String sql = "select a.id,a.eName,a.cName,a.faction,a.serial, a.type,a.mana,a.attack,a.life,a.description,a.rarity,a.race,a.img,a.thumbnail,a.rate,a.package_name,a.pindex,a.background,a.artist,a.forge,a.decompose,a.forge_gold,a.decompose_gold,a.review,a.arena_valid,b.cName from stone_card a, stone_set b where a.faction = ? and a.deckable = 1 and b.eName= a.faction order by a.mana asc";
			 Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] {faction});
			 while (c.moveToNext()) {
				 MyStoneCard card = new MyStoneCard(context);
				 // This reads the id by column name, while every other field is read by position.
				 // The column order in the select list must therefore stay as written.
				 card.id = c.getInt(c.getColumnIndex("id"));
				 card.eName = IplaymtgDB.sqliteRegain(c.getString(1));
			     card.cName = IplaymtgDB.sqliteRegain(c.getString(2));
			     card.faction = c.getString(3);
			     card.serial = c.getInt(4);
			     card.type=c.getString(5);
			     card.mana = c.getInt(6);
			     card.attack = c.getInt(7);
			     card.life = c.getInt(8);
			     card.description = IplaymtgDB.sqliteRegain(c.getString(9));
			     card.rarity = c.getString(10);
			     card.race = c.getString(11);
			     card.img = c.getString(12);
			     card.thumbnail = c.getString(13);
			     card.rate = c.getInt(14);
			     card.package_name = c.getString(15);
			     card.pindex = c.getInt(16);
			     card.background =IplaymtgDB.sqliteRegain(c.getString(17));
			     card.artist = IplaymtgDB.sqliteRegain(c.getString(18));
			     card.forge = c.getInt(19);
			     card.decompose = c.getInt(20);
			     card.forge_gold = c.getInt(21);
			     card.decompose_gold = c.getInt(22);
			     card.review = IplaymtgDB.sqliteRegain(c.getString(23));
			     card.arena_valid = c.getInt(24);
			     // Column 25 is b.cName, the joined set's name, not the card's own cName, which is
			     // column 2.
			     card.setName = c.getString(25);
			     // The where clause does not filter arena_valid, so in arena mode only rows
			     // with arena_valid = 1 are kept here.
			     if(!isArena || card.arena_valid == 1)
			    	 listCard.add(card);/*如果不是竞技场模式，或者可以进入竞技场，则加入列表*/
			 }
			 c.close();
	     } catch (Exception e) {
	    	 // Any database error is printed and swallowed, so the caller gets the cards read so
	    	 // far, possibly none.
	    	 e.printStackTrace();
	     }
		 return listCard;
	}
	
	/*查询某个系列的卡牌*/
	public List<MyStoneCard> getPackageCardList(String package_name) {
	     List<MyStoneCard> listCard = new ArrayList<MyStoneCard>();
	     try {
	    	 // Unlike the hero query, this has no deckable or arena filter and sorts first by set
	    	 // id, then by mana.
	    	 String sql = "select a.id,a.eName,a.cName,a.faction,a.serial, a.type,a.mana,a.attack,a.life,a.description,a.rarity,a.race,a.img,a.thumbnail,a.rate,a.package_name,a.pindex,a.background,a.artist,a.forge,a.decompose,a.forge_gold,a.decompose_gold,a.review,a.arena_valid,b.cName from stone_card a, stone_set b where a.package_name = ? and b.eName= a.faction order by b.id asc, a.mana asc";
			 Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] {package_name});
			 while (c.moveToNext()) {
				 MyStoneCard card = new MyStoneCard(context);
				 card.id = c.getInt(0);
				 card.eName = IplaymtgDB.sqliteRegain(c.getString(1));
			     card.cName = IplaymtgDB.sqliteRegain(c.getString(2));
			     card.faction = c.getString(3);
			     card.serial = c.getInt(4);
			     card.type=c.getString(5);
			     card.mana = c.getInt(6);
			     card.attack = c.getInt(7);
			     card.life = c.getInt(8);
			     card.description = IplaymtgDB.sqliteRegain(c.getString(9));
			     card.rarity = c.getString(10);
			     card.race = c.getString(11);
			     card.img = c.getString(12);
			     card.thumbnail = c.getString(13);
			     card.rate = c.getInt(14);
			     card.package_name = c.getString(15);
			     card.pindex = c.getInt(16);
			     card.background =IplaymtgDB.sqliteRegain(c.getString(17));
			     card.artist = IplaymtgDB.sqliteRegain(c.getString(18));
			     card.forge = c.getInt(19);
			     card.decompose = c.getInt(20);
			     card.forge_gold = c.getInt(21);
			     card.decompose_gold = c.getInt(22);
			     card.review = IplaymtgDB.sqliteRegain(c.getString(23));
			     card.arena_valid = c.getInt(24);
			     card.setName = c.getString(25);
			     listCard.add(card);
			 }
			 c.close();
	     } catch (Exception e) {
	    	 e.printStackTrace();
	     }
		 return listCard;
	}
	
	/**
	 * 
	 * @param keyword  标题搜索word
	 * @param factons   职业搜索
	 * @param rule_keywords  规则搜索word
	 * @param manas  法力值
	 * @param page  页数
	 * @return 搜索url
	 */
	public String getLineQuery(String keyword, List<String> factons, List<String> packages, 
			List<String> types, List<String> rarities, String rule_keywords, List<Integer> manas, String token, int page) {
		String urlStr = "";
		// The token is appended as given. Only keyword and rule_keywords are URL-encoded below;
		// list entries are joined with commas unencoded.
		urlStr += Config.host("http://www.cards.example/") + "hearthstone/card/search/vertical?token=" + token;
		if(keyword != null && keyword.length() > 0)
			urlStr += "&name=" + encodeParam(keyword);
		if(rule_keywords != null && rule_keywords.length() > 0)
			urlStr += "&rule=" + encodeParam(rule_keywords);
		if(manas != null){
			int size = manas.size();
			if(size > 0){
				boolean more = false;
				String tmp = "&manaNormal=";
				for (int i = 0; i < size; i++) {
					// Any mana above 10 turns on manaMore. For manas [1,3,12], this yields
					// "&manaNormal=1,3,12&manaMore=11"; for [2,5], it yields
					// "&manaNormal=2,5&manaMore=".
					if(manas.get(i) > 10)
						more = true;
					if(i == size-1)
						tmp += manas.get(i);
					else
						tmp += manas.get(i) + ",";
				}
				if(more)
					tmp += "&manaMore="+11;
				else
					tmp += "&manaMore=";
				urlStr += tmp;
			}
		}
		// A null or empty list adds no parameter at all; otherwise entries are joined with commas
		// and no trailing comma, e.g. ["Mage","Neutral"] gives "&faction=Mage,Neutral".
		if(factons != null){
			int size = factons.size();
			if(size > 0){
				String tmp = "&faction=";
				for (int i = 0; i < size; i++) {
					if(i == size-1)
						tmp += factons.get(i);
					else
						tmp += factons.get(i) + ",";
				}
				urlStr += tmp;
			}
		}
		if(packages != null){
			int size = packages.size();
			if(size > 0){
				String tmp = "&series=";
				for (int i = 0; i < size; i++) {
					if(i == size-1)
						tmp += packages.get(i);
					else
						tmp += packages.get(i) + ",";
				}
				urlStr += tmp;
			}
		}
        if(types != null){
        	int size = types.size();
			if(size > 0){
				String tmp = "&clazz=";
				for (int i = 0; i < size; i++) {
					if(i == size-1)
						tmp += types.get(i);
					else
						tmp += types.get(i) + ",";
				}
				urlStr += tmp;
			}
		}
        if(rarities != null){
        	int size = rarities.size();
			if(size > 0){
				String tmp = "&rarity=";
				for (int i = 0; i < size; i++) {
					if(i == size-1)
						tmp += rarities.get(i);
					else
						tmp += rarities.get(i) + ",";
				}
				urlStr += tmp;
			}
		}
		// The page number is always appended, even when no filter was added.
		urlStr += "&page=" + page;
		return urlStr;
	}
	
	/**
	 * Returns SQL text for query() to execute. The filter order mirrors getLineQuery, but each
	 * text value is quoted and passed through escapeSql, and mana values are concatenated as
	 * integers.
	 */
	public String getQuery(String keyword, List<String> factons, List<String> packages, 
			List<String> types, List<String> rarities, String rule_keywords, List<Integer> manas) {
		// The always-true "1=1" lets every filter below start with " and " without tracking
		// whether it is the first.
		String where = "where 1=1";
		if(keyword != null && keyword.length() > 0)
			where += " and ( a.eName like \'%" + escapeSql(keyword) + "%\'" + " or a.cName like \'%" + escapeSql(keyword) + "%\')";
		if(factons != null){
			int size = factons.size();
			if(size > 0){
				String tmp = "(";
				for (int i = 0; i < size; i++) {
					if(i == size-1)
						tmp += "\'" + escapeSql(factons.get(i)) + "\')";
					else
						tmp += "\'" + escapeSql(factons.get(i)) + "\',";
				}
				tmp = " and a.faction in " + tmp;
				where += tmp;
			}
		}
		if(manas != null){
			int size = manas.size();
			if(size > 0){
				boolean more = false;
				String tmp = "(";
				for (int i = 0; i < size; i++) {
					// As with the URL, one value above 10 widens the clause. [2,11] gives " and (
					// a.mana in (2,11) or a.mana > 10 )", so every card costing more than 10
					// matches.
					if(manas.get(i) > 10)
						more = true;
					if(i == size-1)
						tmp += manas.get(i) + ")";
					else
						tmp += manas.get(i) + ",";
				}
				if(more)
					tmp = " and ( " + "a.mana in " + tmp + " or a.mana > 10 )";
				else
					tmp = " and a.mana in " + tmp;
				where += tmp;
			}
		}
		if(rule_keywords != null && rule_keywords.length() > 0)
			where += " and a.description like \'%" + escapeSql(rule_keywords) + "%\'";
        if(types != null){
        	int size = types.size();
			if(size > 0){
				String tmp = "(";
				for (int i = 0; i < size; i++) {
					if(i == size-1)
						tmp += "\'" + escapeSql(types.get(i)) + "\')";
					else
						tmp += "\'" + escapeSql(types.get(i)) + "\',";
				}
				tmp = " and a.type in " + tmp;
				where += tmp;
			}
		}
        if(rarities != null){
        	int size = rarities.size();
			if(size > 0){
				String tmp = "(";
				for (int i = 0; i < size; i++) {
					if(i == size-1)
						tmp += "\'" + escapeSql(rarities.get(i)) + "\')";
					else
						tmp += "\'" + escapeSql(rarities.get(i)) + "\',";
				}
				tmp = " and a.rarity in " + tmp;
				where += tmp;
			}
		}
        if(packages != null){
        	int size = packages.size();
			if(size > 0){
				String tmp = "(";
				for (int i = 0; i < size; i++) {
					if(i == size-1)
						tmp += "\'" + escapeSql(packages.get(i)) + "\')";
					else
						tmp += "\'" + escapeSql(packages.get(i)) + "\',";
				}
				tmp = " and a.package_name in " + tmp;
				where += tmp;
			}
		}
	     // The join condition follows the built where clause. Results are ordered by set id, then
	     // serial, unlike the mana ordering of the list helpers.
	     String sql = "select a.id,a.eName,a.cName,a.faction,a.serial, a.type,a.mana,a.attack,a.life,a.description,a.rarity,a.race,a.img,a.thumbnail,a.rate,a.package_name,a.pindex,a.background,a.artist,a.forge,a.decompose,a.forge_gold,a.decompose_gold,a.review,a.arena_valid,b.cName  from stone_card a, stone_set b " + where + " and b.eName= a.faction order by b.id asc, a.serial asc";
		return sql;
	}
	
/**
 * Maps rows by position, so it only works with SQL whose select list has the same 26 columns in
 * the same order as getQuery's.
 */
public List<MyStoneCard> query(String sql) {
	     List<MyStoneCard> listCard = new ArrayList<MyStoneCard>();
	     try {
			 // No bind arguments are passed, because any values are already embedded in the text
			 // by getQuery.
			 Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] {});
			 while (c.moveToNext()) {
				 MyStoneCard card = new MyStoneCard(context);
				 card.id = c.getInt(0);
				 card.eName = IplaymtgDB.sqliteRegain(c.getString(1));
			     card.cName = IplaymtgDB.sqliteRegain(c.getString(2));
			     card.faction = c.getString(3);
			     card.serial = c.getInt(4);
			     card.type=c.getString(5);
			     card.mana = c.getInt(6);
			     card.attack = c.getInt(7);
			     card.life = c.getInt(8);
			     card.description = IplaymtgDB.sqliteRegain(c.getString(9));
			     card.rarity = c.getString(10);
			     card.race = c.getString(11);
			     card.img = c.getString(12);
			     card.thumbnail = c.getString(13);
			     card.rate = c.getInt(14);
			     card.package_name = c.getString(15);
			     card.pindex = c.getInt(16);
			     card.background =IplaymtgDB.sqliteRegain(c.getString(17));
			     card.artist = IplaymtgDB.sqliteRegain(c.getString(18));
			     card.forge = c.getInt(19);
			     card.decompose = c.getInt(20);
			     card.forge_gold = c.getInt(21);
			     card.decompose_gold = c.getInt(22);
			     card.review = IplaymtgDB.sqliteRegain(c.getString(23));
			     card.arena_valid = c.getInt(24);
			     card.setName = c.getString(25);
			     listCard.add(card);
			 }
			 c.close();
	     } catch (Exception e) {
	    	 e.printStackTrace();
	     }
		 return listCard;
	}
	
	/*查询卡牌表，得到本地已安装的卡牌,deckId 大于0表示选择构筑的卡牌的列表，包括中立卡 */
	public List<MyStoneCard> selectLocalCardList(String keyword, String set, int deckId, int start, int count) {
	     List<MyStoneCard> listCard = new ArrayList<MyStoneCard>();
	     try {
	    	 // The "myFavor" set value, like an empty or null set, adds no faction filter, so all
	    	 // factions are returned.
	    	 String where = "where 1 = 1 ";
	    	 if(keyword != null && keyword.length() > 0)
					where += " and ( a.eName like \'%" + escapeSql(keyword) + "%\'" + " or a.cName like \'%" + escapeSql(keyword) + "%\' )";
			 if(set != null && set.length() > 0 && !set.equals("myFavor"))
			 {
				 // A positive deckId means cards are being picked for a deck, so neutral cards are
				 // included with the hero's faction; otherwise only the exact faction matches.
				 if(deckId <= 0)
		    	   where += " and a.faction = '" + escapeSql(set)+"'";				/*选择全部卡牌，或者某个系列*/
		    	 else                                                  	/*选择构筑卡牌，只选择对应的英雄或者中立卡*/
		    		 where += " and a.faction in('" + escapeSql(set) + "','Neutral')";
			 }
			 where += " and b.eName= a.faction ";
			 String limitSql ="";
			 // Paging applies only when both numbers are non-negative. start 20 with count 10
			 // gives " limit 20,10", skipping 20 rows and returning 10. Passing -1 for either
			 // returns all rows.
			 if(start>=0 && count >= 0){
				 limitSql = " limit " + start + "," + count;
			 }
	    	 String sql = "select a.id,a.eName,a.cName,a.faction,a.serial, a.type,a.mana,a.attack,a.life,a.description,a.rarity,a.race,a.img,a.thumbnail,a.rate,a.package_name,a.pindex,a.background,a.artist,a.forge,a.decompose,a.forge_gold,a.decompose_gold,a.review,a.arena_valid, b.cName from stone_card a, stone_set b "+where+" order by a.id asc"+limitSql;
			 Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] {});
			 while (c.moveToNext()) {
				 MyStoneCard card = new MyStoneCard(context);
				 card.id = c.getInt(0);
				 card.eName = IplaymtgDB.sqliteRegain(c.getString(1));
			     card.cName = IplaymtgDB.sqliteRegain(c.getString(2));
			     card.faction = c.getString(3);
			     card.serial = c.getInt(4);
			     card.type=c.getString(5);
			     card.mana = c.getInt(6);
			     card.attack = c.getInt(7);
			     card.life = c.getInt(8);
			     card.description = IplaymtgDB.sqliteRegain(c.getString(9));
			     card.rarity = c.getString(10);
			     card.race = c.getString(11);
			     card.img = c.getString(12);
			     card.thumbnail = c.getString(13);
			     card.rate = c.getInt(14);
			     card.package_name = c.getString(15);
			     card.pindex = c.getInt(16);
			     card.background =IplaymtgDB.sqliteRegain(c.getString(17));
			     card.artist = IplaymtgDB.sqliteRegain(c.getString(18));
			     card.forge = c.getInt(19);
			     card.decompose = c.getInt(20);
			     card.forge_gold = c.getInt(21);
			     card.decompose_gold = c.getInt(22);
			     card.review = IplaymtgDB.sqliteRegain(c.getString(23));
			     card.arena_valid = c.getInt(24);
			     card.setName = c.getString(25);
			     listCard.add(card);
			 }
			 c.close();
	     } catch (Exception e) {
	    	 e.printStackTrace();
	     }
		 return listCard; 
	}
	
	/*初始化card的各字段*/
	public void initCard() {
		// Resets the fields to zeros and empty strings. packsize, visible, deckable, collectid,
		// updateTime and imgdir are left as they were.
		id = 0;
		eName = "";
	    cName = "";  
	    faction = "";                                      //英雄
	    serial = 0;                                          //所属系列
	    type = "";                                         //种类
	    mana = 0;                                        //法力消耗
	    attack = 0;                                          //攻击力
	    life = 0;                                            //生命值
	    description = "";                                  //规则
	    rarity = "";                                       //稀有度
	    race = "";                                         //种族
	    img = "";
	    thumbnail = "";                                    //缩略图
	    rate = 0;                                            //星级评分
	    artist = "";                                       //制作者
	    forge = 0;                                           //是否可铸造
	    arena_valid = 0;                                     //是否适用竞技场
	    forge_gold = 0;                                      //铸造金币花费
	    decompose_gold = 0;                                  //分解金币返还
	    decompose = 0;                                       //能否分解
	    pindex = 0;                           //系列中索引
	    background = "";                                   //卡牌背景
	    review = "";                                       //勘误
	    setName = "";
	    package_name = "";
	    packageName = "";
	}
	
	/*解析从网络获取的card的json数据*/
	public void paserJsonCard(String dataJson){
		try {
			// The reply must carry its card under a top-level "card" object. Missing keys read
			// through optInt or optString become 0 or "".
			JSONObject jsonObj = new JSONObject(dataJson).getJSONObject("card");
			id = jsonObj.optInt("id");
			eName = jsonObj.optString("ename");
			cName = jsonObj.optString("cname");
			faction = jsonObj.optString("faction");
			serial = jsonObj.optInt("series");
			type = jsonObj.optString("clazz");
			mana = jsonObj.optInt("mana");
			attack = jsonObj.optInt("attack");
			// Several JSON keys differ from the field names: "hp" fills life, "rule" fills
			// description, "series" fills serial and "clazz" fills type.
			life = jsonObj.optInt("hp");
			description = jsonObj.optString("rule");
			rarity = jsonObj.optString("rarity");
			race = jsonObj.optString("race");
			img = jsonObj.optString("img");
			thumbnail = jsonObj.optString("thumbnail");
			rate = jsonObj.optInt("rate");
			artist = jsonObj.optString("artist");
			forge = jsonObj.optInt("forge");
			arena_valid = jsonObj.optInt("arena");
			forge_gold = jsonObj.optInt("goldForge");
			decompose_gold = jsonObj.optInt("goldDecompose");
			decompose = jsonObj.optInt("decompose");
			pindex = jsonObj.optInt("sindex");
			// The JSON "description" goes into background, and "faq" into review, so description
			// above and background here come from different keys.
			background = jsonObj.optString("description");
			review = jsonObj.optString("faq");
            setName = "";
            // The series id is looked up locally first. A local stone_package row supplies both
            // names and leaves packsize alone, while the JSON series fields are used only when no
            // row exists.
            Cursor c = iplaymtgDB.db.rawQuery("select name, abbr from stone_package where id = ?", new String[]{String.valueOf(serial)});
            if(c.moveToNext()){
                package_name = c.getString(0);
                packageName = c.getString(1);
            }else{
                package_name = jsonObj.optString("seriesName");
                packageName = jsonObj.optString("seriesAbbr");
                packsize = jsonObj.optInt("seriesSize", -1);
            }
            c.close();
		} catch (Exception e) {
			// Fields assigned before a failure keep their new values, so a partial parse leaves a
			// mixed card rather than rolling back.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the abbr column (index 1) of the package with this id, or "" when no row matches or
	 * the query fails.
	 */
	public String getPackageName(int series) {
		String name = "";
		try {
			Cursor c = iplaymtgDB.db.rawQuery("select name, abbr from stone_package where id = ?", new String[]{String.valueOf(series)});
			if(c.moveToNext()){
				name = c.getString(1);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}
	/**
	 * Returns true when the request thread has been started, and false without sending any message
	 * when the device is offline.
	 */
	public boolean getNetCard(int number, Handler handler) {
		if (NetStateUtils.isConnected(context)){
			final String artUrl = String.format(Config.host("http://www.cards.example/") + "hearthstone/card/%d", number);
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						// Runs on the new thread, so paserJsonCard writes this card's fields off
						// the thread that called getNetCard.
						String result = NetworkTool.getContent(artUrl);
						// An empty reply sends no message at all. paserJsonCard catches its own
						// errors, so a malformed body still sends what = 1.
						if (!TextUtils.isEmpty(result)) {
							paserJsonCard(result);
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						// what = 0 is sent only for exceptions thrown here, such as from
						// NetworkTool.getContent.
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}
				}
			}).start();
			return true;
		}
		return false;
	}
	
	/**
	 * Overwrites this card's fields. It returns false when no card has this id, or when the card's
	 * faction has no stone_set row, since the join then drops it.
	 */
	public boolean getLocalCard(int id) {
	     String sql = "select a.id,a.eName,a.cName,a.faction,a.serial, a.type,a.mana,a.attack,a.life,a.description,a.rarity,a.race,a.img,a.thumbnail,a.rate,a.package_name,a.pindex,a.background,a.artist,a.forge,a.decompose,a.forge_gold,a.decompose_gold,a.review,a.arena_valid,b.cName from stone_card a, stone_set b where a.id = ? and b.eName= a.faction";
		 Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] {Integer.toString(id)});
		 if (c.moveToNext()) {
			 this.id = c.getInt(0);
			 eName = IplaymtgDB.sqliteRegain(c.getString(1));
			 cName = IplaymtgDB.sqliteRegain(c.getString(2));
			 faction = c.getString(3);
			 serial = c.getInt(4);
			 type = c.getString(5);
			 mana = c.getInt(6);
			 attack = c.getInt(7);
			 life = c.getInt(8);
			 description = IplaymtgDB.sqliteRegain(c.getString(9));
			 rarity = c.getString(10);
			 race = c.getString(11);
			 img = c.getString(12);
			 thumbnail = c.getString(13);
			 rate = c.getInt(14);
	         // Here column 15, a.package_name, goes into packageName, whereas the list methods put
	         // it in package_name. The next lookup treats it as an abbr.
	         packageName = c.getString(15);
			 pindex = c.getInt(16);
			 background =IplaymtgDB.sqliteRegain(c.getString(17));
			 artist = IplaymtgDB.sqliteRegain(c.getString(18));
			 forge = c.getInt(19);
			 decompose = c.getInt(20);
			 forge_gold = c.getInt(21);
			 decompose_gold = c.getInt(22);
			 review = IplaymtgDB.sqliteRegain(c.getString(23));
			 arena_valid = c.getInt(24);
			 setName = c.getString(25);
	         c.close();
	         // Fills package_name from the stone_package row whose abbr matches; if none matches,
	         // package_name keeps its earlier value.
	         c = iplaymtgDB.db.rawQuery("select name from stone_package where abbr = ?", new String[]{packageName});
	         if(c.moveToNext())
	             package_name = c.getString(0);
	         c.close();
			 return true;
		 }
		 c.close();
		return false;  
	}
	
	/**
	 * Finds the package by its name column and returns its size, or 0 when no row matches.
	 */
	public int getPackageSize(String name) {
		int size = 0;
		String sql = "select size from stone_package where name = ?";
		Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{name});
		if (c.moveToNext()) 
			size = c.getInt(0);
		c.close();
		return size;
	}
	
	/**
	 * Returns 0 when no package has this name, so 0 also means not found.
	 */
	public int getPackageId(String name) {
		int id = 0;
		String sql = "select id from stone_package where name = ?";
		Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{name});
		if (c.moveToNext()) 
			id = c.getInt(0);
		c.close();
		return id;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, hence 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// Five ints, then nine strings, in this exact order. Anything reading the parcel must read
		// them back in the same order, and all other fields are not carried.
		dest.writeInt(mana);
		dest.writeInt(serial);
		dest.writeInt(attack);
		dest.writeInt(life);
		dest.writeInt(id);
		
		dest.writeString(setName);
		dest.writeString(package_name);
		dest.writeString(type);
		dest.writeString(rarity);
		dest.writeString(img);
		dest.writeString(thumbnail);
		dest.writeString(cName);
		dest.writeString(eName);
		dest.writeString(faction);
	}

    /**
     * Appends "card/hearthstone/series/<name>/thumb/<id>.png" to the configured host. Name 5 and
     * id 3 give ".../series/5/thumb/3.png", with name inserted without encoding.
     */
    public String getThumbUrl(String name, int id){
        return Config.host("http://img.cards.example/") + "card/"+"hearthstone/series/"+name+"/thumb/"+id+".png";
    }
    /**
     * Same layout as getThumbUrl, but with the "card" folder instead of "thumb".
     */
    public String getImgUrl(String name, int id){
        return Config.host("http://img.cards.example/") + "card/"+"hearthstone/series/"+name+"/card/"+id+".png";
    }
}
