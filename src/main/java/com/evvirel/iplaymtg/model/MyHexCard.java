/*
 * Holds one hex card's fields through plain getters and setters, and reads stored cards from the
 * hex_card table. Both read methods go through queryCards, which runs one select on the shared
 * IplaymtgDB. It turns each row into a MyMagicCard, the type the magic card screens use, rather
 * than into a MyHexCard. The Context given to the constructor is what the queries use to open the
 * database and what each returned card is built with.
 */
package com.evvirel.iplaymtg.model;

import android.content.Context;
import android.database.Cursor;

import com.evvirel.iplaymtg.tool.IplaymtgDB;

import java.util.ArrayList;
import java.util.List;

/**
 * One hex card as the card data update reads it from the server and stores it in hex_card.
 */
public class MyHexCard {
	/**
	 * Used only by the query methods, to reach IplaymtgDB and to construct each returned
	 * MyMagicCard.
	 */
	private Context context;

	/**
	 * These fields are reached only through the getters and setters; the query methods fill new
	 * MyMagicCard objects and leave this instance's fields unchanged.
	 */
	private int cardid;
	private String align;
	private String ename;
	private String cname;
	private int cost;
	private int setid;
	private int sindex;
	private String erule;
	private String crule;
	private String cflavor;
	private String eflavor;
	private String faq;
	private String img;
	private String thumbnail;
	private String rarity;
	private String type;
	private String mainType;
	private String subType;
	private int attack;
	private int defense;
	private int white;
	private int purple;
	private int blue;
	private int red;
	private int green;
	private String color;
	private String colorThreshold;
	private int totalmana;
	private String artist;
	private int deckable;
	private int draftable;
	private int visible;
	private long updated;

	public MyHexCard(Context context) {
		this.context = context;
	}

	public int getCardid() {
		return cardid;
	}

	public void setCardid(int cardid) {
		this.cardid = cardid;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public int getCost() {
		return cost;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public int getSetid() {
		return setid;
	}

	public void setSetid(int setid) {
		this.setid = setid;
	}

	public int getSindex() {
		return sindex;
	}

	public void setSindex(int sindex) {
		this.sindex = sindex;
	}

	public String getErule() {
		return erule;
	}

	public void setErule(String erule) {
		this.erule = erule;
	}

	public String getCrule() {
		return crule;
	}

	public void setCrule(String crule) {
		this.crule = crule;
	}

	public String getCflavor() {
		return cflavor;
	}

	public void setCflavor(String cflavor) {
		this.cflavor = cflavor;
	}

	public String getEflavor() {
		return eflavor;
	}

	public void setEflavor(String eflavor) {
		this.eflavor = eflavor;
	}

	public String getFaq() {
		return faq;
	}

	public void setFaq(String faq) {
		this.faq = faq;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getRarity() {
		return rarity;
	}

	public void setRarity(String rarity) {
		this.rarity = rarity;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMainType() {
		return mainType;
	}

	public void setMainType(String mainType) {
		this.mainType = mainType;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public int getAttack() {
		return attack;
	}

	public void setAttack(int attack) {
		this.attack = attack;
	}

	public int getDefense() {
		return defense;
	}

	public void setDefense(int defense) {
		this.defense = defense;
	}

	public int getWhite() {
		return white;
	}

	public void setWhite(int white) {
		this.white = white;
	}

	public int getPurple() {
		return purple;
	}

	public void setPurple(int purple) {
		this.purple = purple;
	}

	public int getBlue() {
		return blue;
	}

	public void setBlue(int blue) {
		this.blue = blue;
	}

	public int getRed() {
		return red;
	}

	public void setRed(int red) {
		this.red = red;
	}

	public int getGreen() {
		return green;
	}

	public void setGreen(int green) {
		this.green = green;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getColorThreshold() {
		return colorThreshold;
	}

	public void setColorThreshold(String colorThreshold) {
		this.colorThreshold = colorThreshold;
	}

	public int getTotalmana() {
		return totalmana;
	}

	public void setTotalmana(int totalmana) {
		this.totalmana = totalmana;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public int getDeckable() {
		return deckable;
	}

	public void setDeckable(int deckable) {
		this.deckable = deckable;
	}

	public int getDraftable() {
		return draftable;
	}

	public void setDraftable(int draftable) {
		this.draftable = draftable;
	}

	public int getVisible() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public long getUpdated() {
		return updated;
	}

	public void setUpdated(long updated) {
		this.updated = updated;
	}

	/** The stored cards of one hex series in series order, as cards the magic screens list. */
	public List<MyMagicCard> getLocalHexCardList(int setid) {
		// The series id is bound as text, and rows come back sorted by sindex, e.g. cards stored
		// with sindex 3, 1, 2 come back in the order 1, 2, 3. A series with no stored cards gives
		// an empty list.
		return queryCards("setid = ? order by sindex asc", new String[] { String.valueOf(setid) });
	}

	/** One stored hex card of a series; null when it is not stored. */
	public MyMagicCard getHexCardInfo(int setid, int id) {
		// Matches both the series and the card id; when more than one row matches, the first row
		// the cursor returns is used.
		List<MyMagicCard> cards = queryCards("setid = ? and id = ?", new String[] { String.valueOf(setid), String.valueOf(id) });
		return cards.isEmpty() ? null : cards.get(0);
	}

	/**
	 * where is appended to the select as written, and args must supply one value for each ? in it.
	 */
	private List<MyMagicCard> queryCards(String where, String[] args) {
		List<MyMagicCard> list = new ArrayList<MyMagicCard>();
		// Columns are read back by position, so this list and the index in each getX call below
		// must change together; e.g. inserting a column before artist would move artist off index
		// 21.
		String sql = "select id,eName,cName,cardSet,setName,sindex,eRule,cRule,img,thumbnail,rarity,type,mainType,subType,"
				+ "attack,defense,white,blue,red,green,totalmana,artist,faq,setid from hex_card where " + where;
		Cursor c = IplaymtgDB.getInstance(context).db.rawQuery(sql, args);
		while (c.moveToNext()) {
			MyMagicCard card = new MyMagicCard(context);
			card.id = c.getInt(0);
			// Names and rule texts pass through sqliteRegain before use; the other text columns
			// are copied as stored.
			card.eName = IplaymtgDB.sqliteRegain(c.getString(1));
			card.cName = IplaymtgDB.sqliteRegain(c.getString(2));
			card.cardSet = c.getString(3);
			card.setName = c.getString(4);
			// The numeric series index becomes the card's serial as text, e.g. 7 gives "7".
			card.serial = String.valueOf(c.getInt(5));
			card.eRule = IplaymtgDB.sqliteRegain(c.getString(6));
			card.cRule = IplaymtgDB.sqliteRegain(c.getString(7));
			card.img = c.getString(8);
			card.thumbnail = c.getString(9);
			card.rarity = c.getString(10);
			card.type = c.getString(11);
			card.mainType = c.getString(12);
			card.subType = c.getString(13);
			card.attack = c.getInt(14);
			card.defense = c.getInt(15);
			card.white = c.getInt(16);
			card.blue = c.getInt(17);
			card.red = c.getInt(18);
			card.green = c.getInt(19);
			card.totalmana = c.getInt(20);
			card.artist = c.getString(21);
			card.faq = c.getString(22);
			// The stored setid column fills the card's setId.
			card.setId = c.getInt(23);
			list.add(card);
		}
		// Closed after the loop, once every row has been copied into the list.
		c.close();
		return list;
	}
}
