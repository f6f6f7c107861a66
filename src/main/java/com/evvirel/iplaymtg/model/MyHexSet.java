/*
 * Holds one hex series through getters and setters, and lists stored series from the hex_set
 * table. getHexSet runs one select on the shared IplaymtgDB, optionally limited to deckable
 * series, sorted newest pubTime first. It builds a new MyHexSet per row, sharing this instance's
 * Context. getDefaultImgPath only builds a path string inside the assets folder.
 */
package com.evvirel.iplaymtg.model;

import android.content.Context;
import android.database.Cursor;

import com.evvirel.iplaymtg.tool.IplaymtgDB;

import java.util.ArrayList;
import java.util.List;

/**
 * One hex series as the card data update reads it from the server and stores it in hex_set.
 */
public class MyHexSet {
	/**
	 * Used by getHexSet to reach IplaymtgDB and passed on to each set it builds.
	 */
	private Context context;

	private int setid;
	private String abbr;
	private String cName;
	private String eName;
	private String cEnvironment;
	private String eEnvironment;
	private String type;
	private int size;
	private String pubTime;
	private int visible;
	private long updated;
	private String img;

	public MyHexSet(Context context) {
		this.context = context;
	}

	public int getSetid() {
		return setid;
	}

	public void setSetid(int setid) {
		this.setid = setid;
	}

	public String getAbbr() {
		return abbr;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String geteName() {
		return eName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public String getcEnvironment() {
		return cEnvironment;
	}

	public void setcEnvironment(String cEnvironment) {
		this.cEnvironment = cEnvironment;
	}

	public String geteEnvironment() {
		return eEnvironment;
	}

	public void seteEnvironment(String eEnvironment) {
		this.eEnvironment = eEnvironment;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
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

	/**
	 * img has no setter; it is filled only on the sets that getHexSet builds.
	 */
	public String getImg() {
		return img;
	}

	/** Bundled image of a series, e.g. ("set", name) gives img/hex/set/name.png. */
	public String getDefaultImgPath(String type, String name) {
		// type and name are joined as given, so a null name gives "img/hex/set/null.png".
		return "img/hex/" + type + "/" + name + ".png";
	}

	/** The stored hex series, newest first; deckableOnly keeps those that decks may use. */
	public List<MyHexSet> getHexSet(boolean deckableOnly) {
		List<MyHexSet> list = new ArrayList<MyHexSet>();
		// The where clause is added only for deckableOnly. The table's id, cTitle and eTitle
		// columns fill setid, cName and eName.
		String sql = "select id,abbr,cTitle,eTitle,cEnvironment,eEnvironment,type,size,img from hex_set"
				+ (deckableOnly ? " where deckable = 1" : "") + " order by pubTime desc";
		Cursor c = IplaymtgDB.getInstance(context).db.rawQuery(sql, null);
		while (c.moveToNext()) {
			MyHexSet set = new MyHexSet(context);
			// Columns are read by their position in the select above, so the two must be changed
			// together. pubTime, visible and updated are not selected and stay null or 0 on the
			// returned sets.
			set.setid = c.getInt(0);
			set.abbr = c.getString(1);
			set.cName = c.getString(2);
			set.eName = c.getString(3);
			set.cEnvironment = c.getString(4);
			set.eEnvironment = c.getString(5);
			set.type = c.getString(6);
			set.size = c.getInt(7);
			set.img = c.getString(8);
			list.add(set);
		}
		// With no stored series the loop never runs and an empty list is returned.
		c.close();
		return list;
	}
}
