/*
 * Provides the data layer for a card catalogue of sets and cards. It reads cards and sets from
 * local SQLite tables (sgs_card, sgs_set, sgs_fav, card_collection_table) through the shared
 * IplaymtgDB, builds SQL and remote search strings from filter lists, fetches single cards and
 * prices over HTTP, and maps cards to local image paths and remote image URLs. Filter lists pass
 * through the clause builders into getQuery, and query() then runs the SQL string it returns;
 * favourites are written under the database lock. Constructors resolve imgdir against external
 * storage or the app files directory, and the local image path builders other than
 * getDefaultImgPath append to it. getNetCard fills a card on a background thread and, through
 * paserJsonCard, also stores it as card1, while the icon maps used by the view helpers are built
 * on first use.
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.DisplayUtil;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MySgsCard {

	public static final String default_img_small = "img/sgs/sgs_card_small.png";
	/**
	 * Returned by getDefaultImgPath when type is "card".
	 */
	public static final String default_img_big = "img/sgs/sgs_card_big.png";

	/**
	 * Returned by getDefaultImgPath when type is "thumb".
	 */
	public static final String default_img_thumb = "img/default/card_thumb_default.png";
	
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so every instance shares it; each MySgsCard constructor and SgsCard(Context)
	 * reassigns it from IplaymtgDB.getInstance, and every query goes through its db field.
	 */
	private static IplaymtgDB myDB;
	/**
	 * Starts as a relative suffix that the constructors prefix, e.g. an external root of /sdcard
	 * gives /sdcard/iplaymtg/img/sgs when storage is mounted.
	 */
	private String imgdir = "/img/sgs";

	private Context context;
	/**
	 * Null until initIcons runs; setManas and setFactions test only mana_icons to decide whether
	 * all three maps exist.
	 */
	private Map<String, Integer> mana_icons;
	private Map<String, Integer> loyalty_icons;
	private Map<String, Integer> faction_icons;

	/**
	 * Card record filled by the SQL loaders, paserJsonCard or a Parcel; as an inner class each
	 * instance is bound to a MySgsCard. Fields start at -1, "" or 0, so a card nothing matched
	 * keeps id -1.
	 */
	public class SgsCard implements Parcelable{
		public int id = -1;
		public String name = "";
		public String img = "";
		public String thumbnail = "";
		public int sid = -1;
		public String set_name = "";
		public String set_abbr = "";
		public int set_size = 0;
		public int serial = 0;
		public String faction = "";
		public int loyalty = 0;
		public String loyalty_str = "";
		public String rarity = "";
		/**
		 * The only field without a default; only paserJsonCard and the Parcel creator set it, so
		 * cards loaded from SQL keep null.
		 */
		public String clazz;
		public String type = "";
		public String subtype = "";
		public String mana = "";
		public int attack = 0;
		public int hp = 0;
		public String rule = "";
		public String description = "";
		public String faq = "";
		public double price = 0;
		public String artist = "";
		public double score1 = 0;
		public double score2 = 0;
		public double score3 = 0;
		public double score4 = 0;
		public double score5 = 0;
	
		/**
		 * These five ints travel through the Parcel, but no loader in this class assigns them.
		 */
		public int collectid;
		public int updateTime;
		public int visible;
		public int draftable;
		public int deckable;
		public String special = "";
		
		private Context context;

		/**
		 * Besides storing the context, this writes the enclosing MySgsCard's static myDB and its
		 * imgdir, prefixing whatever value imgdir already holds.
		 */
		public SgsCard(Context context) {
			this.context = context;
			myDB = IplaymtgDB.getInstance(this.context);

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				imgdir = Environment.getExternalStorageDirectory()
						+ "/iplaymtg" + imgdir;
			} else {
				imgdir = context.getFilesDir().getPath() + imgdir;
			}
		}
		
		/**
		 * Used by every loader here and by the Parcel creator; it leaves context null and touches
		 * no shared state.
		 */
		public SgsCard(){
			
		}
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(clazz);
			dest.writeString(img);
			dest.writeString(set_abbr);
			dest.writeString(subtype);
			dest.writeString(rule);
			dest.writeString(description);
			dest.writeString(faq);
			dest.writeString(artist);
			dest.writeDouble(price);
			dest.writeDouble(score1);
			dest.writeDouble(score2);
			dest.writeDouble(score3);
			dest.writeDouble(score4);
			dest.writeDouble(score5);
			dest.writeInt(collectid);
			dest.writeInt(updateTime);
			dest.writeInt(visible);
			dest.writeInt(draftable);
			dest.writeInt(deckable);
			dest.writeInt(set_size);
			dest.writeInt(serial);
			dest.writeInt(id);
			dest.writeInt(sid);
			dest.writeInt(loyalty);
			dest.writeString(name);
			dest.writeString(thumbnail);
			dest.writeString(set_name);
			dest.writeString(rarity);
			dest.writeString(faction);
			dest.writeString(mana);
			dest.writeString(type);
			dest.writeString(loyalty_str);
			dest.writeString(special);
			dest.writeInt(attack);
			dest.writeInt(hp);
		}
		
		 
		/**
		 * Rebuilds a card through the no-argument constructor in exactly writeToParcel's order;
		 * reading a double where an int was written would shift every later field.
		 */
		public final Parcelable.Creator<SgsCard> CREATOR = new Parcelable.Creator<SgsCard>(){

			@Override
			public SgsCard createFromParcel(Parcel source) {
				SgsCard stu = new SgsCard();
				stu.clazz=source.readString();
				stu.img=source.readString();
				stu.set_abbr=source.readString();
				stu.subtype=source.readString();
				stu.rule=source.readString();
				stu.description=source.readString();
				stu.faq=source.readString();
				stu.artist=source.readString();
				stu.price=source.readDouble();
				stu.score1=source.readDouble();
				stu.score2=source.readDouble();
				stu.score3=source.readDouble();
				stu.score4=source.readDouble();
				stu.score5=source.readDouble();
				stu.collectid=source.readInt();
				stu.updateTime=source.readInt();
				stu.visible=source.readInt();
				stu.draftable=source.readInt();
				stu.deckable=source.readInt();
				stu.set_size=source.readInt();
				stu.serial=source.readInt();
				stu.id= source.readInt();
				stu.sid= source.readInt();
				stu.loyalty= source.readInt();
				stu.name= source.readString();
				stu.thumbnail= source.readString();
				stu.set_name= source.readString();
				stu.rarity= source.readString();
				stu.faction= source.readString();
				stu.mana= source.readString();
				stu.type= source.readString();
				stu.loyalty_str= source.readString();
				stu.special=source.readString();
				stu.attack=source.readInt();
				stu.hp=source.readInt();
				return stu;
			}

			@Override
			public SgsCard[] newArray(int size) {
				return new SgsCard[size];
			}
			
		};

	}

	/**
	 * Set row as read by getSet and the set lists; id stays -1 when no row matched, and pubTime,
	 * visible and type are never filled by this class.
	 */
	public class SgsSet {
		public int id = -1;
		public String name = "";
		public String abbr = "";
		public String img = "";
		public int size = 0;
		public int publish_date = 0;
		public int scored = 0;
		public String pubTime;
		public int visible;
		public String type;
	}

	/**
	 * Last card passed to setCard, which paserJsonCard calls after a network parse; it starts as
	 * an empty card.
	 */
	public SgsCard card1 = new SgsCard();

	/**
	 * Only getCard(cid, name, sid, serial) sets this, to true on a match; no method here sets it
	 * back to false.
	 */
	public boolean getCardSuccess = false;// 标记card赋值成功,false(赋值失败,card为空)
	/**
	 * The storage check runs once here, so later mount changes are not seen by the path builders.
	 */
	public MySgsCard(Context context) {
		this.context = context;
		myDB = IplaymtgDB.getInstance(this.context);

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg"
					+ imgdir;
		} else {
			imgdir = context.getFilesDir().getPath() + imgdir;
		}
	}

	// Doubles single quotes so the value is safe inside an SQL string literal.
	private static String escape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// Writes an integer value as-is and anything else as a quoted SQL string literal.
	private static String intLiteral(String value) {
		// Example: " 42 " returns 42 unquoted, "4a" returns '4a' quoted, and null returns the bare
		// word null.
		if (value == null)
			return "null";
		String trimmed = value.trim();
		if (trimmed.matches("-?\\d+"))
			return trimmed;
		return "'" + escape(value) + "'";
	}

	/**
	 * Looks up sgs_set.abbr by id with a bound parameter and returns "" when no row matches or the
	 * query throws.
	 */
	public String getPackageName(int gameid) {
		String package_name = "";
		try {
			String sql = "select abbr from sgs_set where id = ?";
			Cursor c = myDB.db.rawQuery(sql,
					new String[] { String.valueOf(gameid) });
			if (c.moveToNext()) {
				package_name = c.getString(0);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return package_name;
	}

	/**
	 * sid takes priority over name; with neither, the empty SgsSet (id -1) comes back without
	 * running a query.
	 */
	public SgsSet getSet(int sid, String name) {
		String where = "";
		SgsSet set = new SgsSet();
		boolean check = false;
		if (sid > 0) {
			where = " where id = " + sid;
			check = true;
		} else if (name != null && name.length() > 0) {
			where = " where name = '" + escape(name) + "'";
			check = true;
		}
		if (!check)
			return set;

		try {
			String sql = "select id,name,abbr,img,size,publish_date,scored from sgs_set"
					+ where;
			Cursor c = myDB.db.rawQuery(sql, new String[] {});
			// Only the first matching row is used.
			if (c.moveToNext()) {
				set.id = c.getInt(0);
				set.name = c.getString(1);
				set.abbr = c.getString(2);
				set.img = IplaymtgDB.sqliteRegain(c.getString(3));
				set.size = c.getInt(4);
				set.publish_date = c.getInt(5);
				set.scored = c.getInt(6);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return set;
	}

	/**
	 * Bound-parameter lookup; returns 0 when the name is absent or the query throws.
	 */
	public int getSetSize(String name) {
		int size = 0;
		try {
			String sql = "select size from sgs_set where name = ?";
			Cursor c = myDB.db.rawQuery(sql, new String[] { name });
			if (c.moveToNext()) {
				size = c.getInt(0);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Newest sets first by publish_date; an empty list on error or when the table has no rows.
	 */
	public List<SgsSet> getSetList() {
		List<SgsSet> listSet = new ArrayList<SgsSet>();
		try {
			String sql = "select id,name,abbr,img,size,publish_date,scored from sgs_set order by publish_date desc";
			Cursor c = myDB.db.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				SgsSet set = new SgsSet();
				set.id = c.getInt(0);
				set.name = c.getString(1);
				set.abbr = c.getString(2);
				set.img = IplaymtgDB.sqliteRegain(c.getString(3));
				set.size = c.getInt(4);
				set.publish_date = c.getInt(5);
				set.scored = c.getInt(6);
				listSet.add(set);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listSet;
	}

	/**
	 * Same columns and order as getSetList, restricted to rows with scored = 1.
	 */
	public List<SgsSet> getScoredSetList() {
		List<SgsSet> listSet = new ArrayList<SgsSet>();
		try {
			String sql = "select id,name,abbr,img,size,publish_date,scored from sgs_set where scored = 1 order by publish_date desc";
			Cursor c = myDB.db.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				SgsSet set = new SgsSet();
				set.id = c.getInt(0);
				set.name = c.getString(1);
				set.abbr = c.getString(2);
				set.img = IplaymtgDB.sqliteRegain(c.getString(3));
				set.size = c.getInt(4);
				set.publish_date = c.getInt(5);
				set.scored = c.getInt(6);
				listSet.add(set);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listSet;
	}

	/**
	 * The literal name "set" selects the set icon, e.g. id 5 gives .../app/img/sgs/set/5.png; any
	 * other name is read as a rarity file inside the id folder.
	 */
	public String getSetImgUrl(String name, int id) {
		String url = "";
		if (name.equals("set")) {
			url = Config.host("http://api.cardapp.example/") + "app/img/sgs/set/" + id + ".png";
		} else {
			url = Config.host("http://api.cardapp.example/") + "app/img/sgs/rarity/" + id + "/" + name + ".png";
		}
		return url;
	}

	/**
	 * Local mirror of getSetImgUrl's layout under imgdir.
	 */
	public String getSetImgPath(String name, int id) {
		String path = "";
		if (name.equals("set")) {
			path = imgdir + "/set/" + id + ".png";
		} else {
			path = imgdir + "/rarity/" + id + "/" + name + ".png";
		}
		return path;
	}

	public String getSetImgPathNew(String name, String abbr) {
		String path = "";
		// A null or empty abbr maps to the folder name "default".
		abbr = (abbr == null || abbr.equals("")) ? "default" : abbr;
		path = imgdir + "/series/" + abbr + "/rarity/" + name + ".png";
		return path;
	}

	/**
	 * Fills all three maps at once. Keys are single characters except the loyalty entry "群雄";
	 * faction_icons holds the one-character form, which per-character lookups can match.
	 */
	private void initIcons() {
		mana_icons = new HashMap<String, Integer>();
		mana_icons.put("0", R.drawable.sgs_mana_0);
		mana_icons.put("1", R.drawable.sgs_mana_1);
		mana_icons.put("2", R.drawable.sgs_mana_2);
		mana_icons.put("3", R.drawable.sgs_mana_3);
		mana_icons.put("4", R.drawable.sgs_mana_4);
		mana_icons.put("5", R.drawable.sgs_mana_5);
		mana_icons.put("6", R.drawable.sgs_mana_6);
		mana_icons.put("7", R.drawable.sgs_mana_7);
		mana_icons.put("8", R.drawable.sgs_mana_8);
		mana_icons.put("9", R.drawable.sgs_mana_9);
		mana_icons.put("10", R.drawable.sgs_mana_10);
		mana_icons.put("11", R.drawable.sgs_mana_11);
		mana_icons.put("12", R.drawable.sgs_mana_12);
		mana_icons.put("13", R.drawable.sgs_mana_13);
		mana_icons.put("14", R.drawable.sgs_mana_14);
		mana_icons.put("15", R.drawable.sgs_mana_15);
		mana_icons.put("x", R.drawable.sgs_mana_x);

		loyalty_icons = new HashMap<String, Integer>();
		loyalty_icons.put("魏", R.drawable.sgs_loyalty_wei_mini);
		loyalty_icons.put("蜀", R.drawable.sgs_loyalty_shu_mini);
		loyalty_icons.put("吴", R.drawable.sgs_loyalty_wu_mini);
		loyalty_icons.put("群雄", R.drawable.sgs_loyalty_qun_mini);

		faction_icons = new HashMap<String, Integer>();
		faction_icons.put("魏", R.drawable.sgs_loyalty_wei_mini);
		faction_icons.put("蜀", R.drawable.sgs_loyalty_shu_mini);
		faction_icons.put("吴", R.drawable.sgs_loyalty_wu_mini);
		faction_icons.put("群", R.drawable.sgs_loyalty_qun_mini);
	}

	/**
	 * Clears v, then adds one icon per character of loyalty_str, looked up in faction_icons,
	 * followed by one icon for mana. Icons are 20dp when screenWidth is above 1024 and 22dp
	 * otherwise, with 5px padding; e.g. a width of 1080 gives 20dp. loyalty_str must be non-null
	 * because its length is read.
	 */
	public void setManas(LinearLayout v, String mana, int loyalty, String faction, String loyalty_str,int screenWidth) {
		v.removeAllViews();
		if (mana_icons == null) {
			initIcons();
		}
		if (loyalty_str.length() > 0) {
			for (int i = 0; i < loyalty_str.length(); i++) {
				// Each character is its own key, so a two-character string adds two icons.
				int faction_icon = faction_icons.get(String.valueOf(loyalty_str
						.charAt(i)));
				ImageView icon = new ImageView(context);

				icon.setImageResource(faction_icon);
				icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				
				if(screenWidth>1024){
					icon.setLayoutParams(new AbsListView.LayoutParams(
							DisplayUtil.dip2px(context, 20),
							DisplayUtil.dip2px(context, 20)));
				}else{
					icon.setLayoutParams(new AbsListView.LayoutParams(
							DisplayUtil.dip2px(context, 22),
							DisplayUtil.dip2px(context, 22)));
				}
				
				icon.setPadding(5, 5, 5, 5);
				v.addView(icon);
			}

		}

		// A null or empty mana adds no icon; otherwise mana must be one of the keys "0" to "15" or
		// "x".
		boolean is_na = (mana == null) || (mana.length() == 0);
		if (!is_na) {
			int mana_icon = mana_icons.get(mana);
			ImageView icon = new ImageView(context);

			icon.setImageResource(mana_icon);
			icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			if(screenWidth>1024){
				icon.setLayoutParams(new AbsListView.LayoutParams(
						DisplayUtil.dip2px(context, 20),
						DisplayUtil.dip2px(context, 20)));
			}else{
				icon.setLayoutParams(new AbsListView.LayoutParams(
						DisplayUtil.dip2px(context, 22),
						DisplayUtil.dip2px(context, 22)));
			}
			
			icon.setPadding(5, 5, 5, 5);
			v.addView(icon);
		}
	}

	/**
	 * Returns before clearing when faction_str is empty, so v keeps its previous icons in that
	 * case.
	 */
	public void setFactions(LinearLayout v, String faction_str,int screenWidth) {
		if (faction_str == null || faction_str.length() == 0)
			return;
		v.removeAllViews();

		if (faction_str != null && faction_str.length() != 0) {
			if (mana_icons == null) {
				initIcons();
			}
			// one faction per character
			String[] manas = new String[faction_str.length()];
			for (int i = 0; i < manas.length; i++) {
				manas[i] = faction_str.substring(i, i + 1);
			}
			// Characters without an entry are skipped; icons are square at screenWidth/24 pixels,
			// e.g. 1080/24 = 45.
			for (int j = 0; j < manas.length; j++) {
				if (faction_icons.containsKey(manas[j])) {
					int mana_icon = faction_icons.get(manas[j]);

					ImageView icon = new ImageView(context);
					icon.setImageResource(mana_icon);
					icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					icon.setLayoutParams(new AbsListView.LayoutParams(
							screenWidth/24, screenWidth/24));
					v.addView(icon);
				}
			}
		}
	}

	/**
	 * Layout imgdir/type/sid/id.jpg, e.g. type thumb, sid 3 and id 120 give .../thumb/3/120.jpg.
	 */
	public String getCardImgPath(SgsCard card, String type) {
		String path = imgdir + "/" + type + "/" + card.sid + "/" + card.id
				+ ".jpg";
		return path;
	}

	
	/**
	 * Points at the thumb folder of the card's set abbreviation, with the file named by serial.
	 */
	public String getCardImgPathNew(SgsCard card,String type) {
		String path = imgdir + "/series/" + card.set_abbr + "/thumb/" + card.serial + ".jpg";
		return path;
	}
	
	/**
	 * Replaces every occurrence of "thumb" in the string, not only the folder segment.
	 */
	public String getCardImgUrlByThumb(String url) {
		url = url.replace("thumb","card");		
		return url;
	}

	/**
	 * Returns only draftable cards of set sid, joined to sgs_set for set name, abbr and size, in
	 * id order; the indices below follow the select list.
	 */
	public List<SgsCard> getCardList(int sid) {
		List<SgsCard> listCard = new ArrayList<SgsCard>();
		try {
			String sql = "select a.id,a.name,a.img,a.thumbnail,a.sid,b.name,b.abbr,b.size, a.serial,a.faction,a.loyalty,a.loyalty_str,a.rarity,a.type,a.subtype,a.mana,a.attack,a.hp,a.rule,a.description,a.faq,a.price,a.artist,a.score1,a.score2,a.score3,a.score4,a.score5 "
					+ " from sgs_card a, sgs_set b where a.sid = ? and a.draftable = 1 and a.sid = b.id "
					+ " order by a.id asc";
			Cursor c = myDB.db.rawQuery(sql,
					new String[] { Integer.toString(sid) });
			while (c.moveToNext()) {
				SgsCard card = new SgsCard();

				card.id = c.getInt(0);
				card.name = IplaymtgDB.sqliteRegain(c.getString(1));
				card.img = IplaymtgDB.sqliteRegain(c.getString(2));
				card.thumbnail = IplaymtgDB.sqliteRegain(c.getString(3));
				card.sid = c.getInt(4);
				card.set_name = c.getString(5);
				card.set_abbr = c.getString(6);
				card.set_size = c.getInt(7);
				card.serial = c.getInt(8);
				card.faction = c.getString(9);
				card.loyalty = c.getInt(10);
				card.loyalty_str = c.getString(11);
				card.rarity = c.getString(12);
				card.type = IplaymtgDB.sqliteRegain(c.getString(13));
				card.subtype = IplaymtgDB.sqliteRegain(c.getString(14));

				card.mana = c.getString(15);
				card.attack = c.getInt(16);
				card.hp = c.getInt(17);
				card.rule = IplaymtgDB.sqliteRegain(c.getString(18));
				card.description = IplaymtgDB.sqliteRegain(c.getString(19));
				card.faq = IplaymtgDB.sqliteRegain(c.getString(20));

				card.price = c.getDouble(21);
				card.artist = c.getString(22);
				card.score1 = c.getDouble(23);
				card.score2 = c.getDouble(24);
				card.score3 = c.getDouble(25);
				card.score4 = c.getDouble(26);
				card.score5 = c.getDouble(27);
				listCard.add(card);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listCard;
	}

	/**
	 * Cards in user uid's collection, with game fixed at 3. Columns 5 to 7 hold collection fields
	 * and are not read, so set_name, set_abbr and set_size keep their defaults.
	 */
	public List<SgsCard> getCardMine(int uid) {
		List<SgsCard> listCard = new ArrayList<SgsCard>();
		try {
			String sql = "select a.id,a.name,a.img,a.thumbnail,a.sid,b.userid,b.cardid,b.game, a.serial,a.faction,a.loyalty,a.loyalty_str,a.rarity,a.type,a.subtype,a.mana,a.attack,a.hp,a.rule,a.description,a.faq,a.price,a.artist,a.score1,a.score2,a.score3,a.score4,a.score5 "
					+ " from sgs_card a, card_collection_table b where b.userid = ? and b.game = ? and a.id = b.cardid"
					+ " order by a.id asc";
			Cursor c = myDB.db.rawQuery(sql, new String[] {
					Integer.toString(uid), String.valueOf(3) });
			while (c.moveToNext()) {
				SgsCard card = new SgsCard();

				card.id = c.getInt(0);
				card.name = IplaymtgDB.sqliteRegain(c.getString(1));
				card.img = IplaymtgDB.sqliteRegain(c.getString(2));
				card.thumbnail = IplaymtgDB.sqliteRegain(c.getString(3));
				card.sid = c.getInt(4);
				card.serial = c.getInt(8);
				card.faction = c.getString(9);
				card.loyalty = c.getInt(10);
				card.loyalty_str = c.getString(11);

				card.rarity = c.getString(12);
				card.type = IplaymtgDB.sqliteRegain(c.getString(13));
				card.subtype = IplaymtgDB.sqliteRegain(c.getString(14));

				card.mana = c.getString(15);
				card.attack = c.getInt(16);
				card.hp = c.getInt(17);
				card.rule = IplaymtgDB.sqliteRegain(c.getString(18));
				card.description = IplaymtgDB.sqliteRegain(c.getString(19));
				card.faq = IplaymtgDB.sqliteRegain(c.getString(20));

				card.price = c.getDouble(21);
				card.artist = c.getString(22);
				card.score1 = c.getDouble(23);
				card.score2 = c.getDouble(24);
				card.score3 = c.getDouble(25);
				card.score4 = c.getDouble(26);
				card.score5 = c.getDouble(27);
				listCard.add(card);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listCard;
	}

	/**
	 * Example: ["R"] gives " and rarity = 'R'", and ["R", "", "SR"] skips the empty entry and
	 * gives " and rarity in ('R','SR')". A single value is used even when it is empty.
	 */
	private String getStrClause(List<String> datas, String column) {
		String ret = "";
		if (datas == null || datas.size() == 0)
			return ret;
		int count = datas.size();
		String where = "";
		if (count == 1) {
			ret = " and " + column + " = '" + escape(datas.get(0)) + "'";
		} else {
			for (int i = 0; i < count; i++) {
				String data = datas.get(i);
				if (data == null || data.length() == 0)
					continue;
				where += ",'" + escape(data) + "'";
			}
			// substring(1) drops the leading comma added before the first value.
			ret = " and " + column + " in (" + where.substring(1) + ")";
		}
		return ret;
	}

	/**
	 * Each value becomes a substring match, and several are OR-ed inside parentheses, e.g.
	 * ["trick","equip"] on type gives " and ( type like '%trick%' or type like '%equip%' )".
	 */
	private String getStrLikeClause(List<String> datas, String column) {
		String ret = "";
		if (datas == null || datas.size() == 0)
			return ret;
		int count = datas.size();
		String where = "";
		if (count == 1) {
			ret = " and " + column + " like '%" + escape(datas.get(0)) + "%'";
		} else {
			for (int i = 0; i < count; i++) {
				String data = datas.get(i);
				if (data == null || data.length() == 0)
					continue;
				if (i > 0)
					where += " or ";
				where += column + " like '%" + escape(data) + "%'";
			}
			ret = " and ( " + where + " )";
		}
		return ret;
	}

	/**
	 * Like getStrClause, but values go through intLiteral and empty entries are not skipped, e.g.
	 * ["1","2"] on sid gives " and sid in (1,2)".
	 */
	private String getIntClause(List<String> datas, String column) {
		String ret = "";
		if (datas == null || datas.size() == 0)
			return ret;
		int count = datas.size();
		String where = "";
		if (count == 1) {
			ret = " and " + column + " = " + intLiteral(datas.get(0));
		} else {
			for (int i = 0; i < count; i++) {
				String data = datas.get(i);
				where += "," + intLiteral(data);
			}
			ret = " and " + column + " in (" + where.substring(1) + ")";
		}
		return ret;
	}
	
	
	/**
	 * Builds the remote search URL. The text filters are URL-encoded. start is
	 * sent as the page number.
	 */
	public String getLineQuery(String name,
			List<String> sets, List<String> rarities, List<String> manas,
			List<String> factions, List<String> loyalties, List<String> types,
			List<String> attacks, List<String> hps,String subtype, String rule, String artist,int start,int count,String token){
	
		// The token is appended as given; the four text filters are added only when non-empty and
		// are URL-encoded.
		String sb = Config.host("http://www.cardsite.example/") + "sanguosha/card/search/vertical?token="+token;
		if(name!=null&&name.length()>0)sb+="&name="+encodeParam(name);
		if(subtype!=null&&subtype.length()>0)sb+="&subType="+encodeParam(subtype);
		if(rule!=null&&rule.length()>0)sb+="&rule="+encodeParam(rule);
		if(artist!=null&&artist.length()>0)sb+="&artist="+encodeParam(artist);
		// List filters go through queryLine without encoding, e.g. rarities ["R","SR"] add
		// &rarity=R,SR.
		sb+=queryLine(rarities,"rarity");
		sb+=queryLine(factions,"faction");
		sb+=queryLine(manas,"manaNormal");
		sb+=queryLine(types, "mainType");

		sb+="&page="+start;
	
		return sb;
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the fallback to the raw string is
	 * not expected to run.
	 */
	private static String encodeParam(String s){
		try{
			return URLEncoder.encode(s, "UTF-8");
		}catch(UnsupportedEncodingException e){
			return s;
		}
	}
	
	/**
	 * Returns "" for a null or empty list; otherwise values are joined by commas after "&name=".
	 */
	public String queryLine(List<String> data,String jsonname){
		String tmp = "";
		if(data!=null&&data.size()>0){
			tmp+="&"+jsonname+"=";
			for(int i=0;i<data.size();i++){
				if(i==data.size()-1){
					tmp+=data.get(i);
				}else{
					tmp+=data.get(i)+",";
				}
			}
		}
		return tmp;
	}
	
	/**
	 * Builds the SQL for a filter search without running it; a null or empty list adds nothing
	 * because the clause builders return "". The base "where 1 = 1" lets every clause begin with "
	 * and ".
	 */
	public String getQuery(String name, List<String> sets, List<String> rarities, List<String> manas,
			List<String> factions, List<String> loyalties, List<String> types,
			List<String> attacks, List<String> hps,String subtype, String rule, String artist,
			int start, int count) {
		String where = "where 1 = 1 ";

		where += getIntClause(sets, "sid");
		where += getStrClause(rarities, "rarity");
		where += getStrClause(manas, "mana");
		where += getStrClause(factions, "faction");
		where += getIntClause(loyalties, "loyalty");
		where += getStrLikeClause(types, "type");
		where += getIntClause(attacks, "attack");
		where += getIntClause(hps, "hp");

		if (name != null && name.length() > 0)
			where += " and name like '%" + escape(name) + "%'";
		if (subtype != null && subtype.length() > 0)
			where += " and subType like '%" + escape(subtype) + "%'";
		if (rule != null && rule.length() > 0)
			where += " and rule like '%" + escape(rule) + "%'";
		if (artist != null && artist.length() > 0)
			where += " and artist like '%" + escape(artist) + "%'";

		// Paging applies inside the subquery to sgs_card rows, before the join and the final
		// ordering, e.g. start 20 and count 20 give limit 20,20. A negative start or a count of
		// zero or less falls back to the first 1000 rows.
		String limit = "";
		if (start >= 0 && count > 0) {
			limit = " limit " + start + "," + count;
		} else {
			limit = " limit 0, 1000";
		}

		// a.* expands to the inner column list, so the three set columns follow at positions 15 to
		// 17.
		String sql = "select a.*,b.name,b.abbr,b.size from (select id,name,img,thumbnail,sid,serial,type,subtype,rarity,mana,faction,loyalty,loyalty_str,attack,hp from sgs_card "
				+ where
				+ limit
				+ ") a, sgs_set b where a.sid=b.id order by b.publish_date desc, a.id asc";
		return sql;
	}

	/**
	 * Runs any SQL string with no bound arguments. Positions 0 to 12 and 14 are read by index,
	 * matching the column order built in getFavCardList and selectLocalCardList, while
	 * loyalty_str, abbr, attack and hp are found by name. On an exception it prints the error and
	 * returns the rows read so far.
	 */
	public List<SgsCard> query(String sql) {
		List<SgsCard> listCard = new ArrayList<SgsCard>();
		try {
			Cursor c = myDB.db.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				SgsCard card = new SgsCard();

				card.id = c.getInt(0);
				card.name = IplaymtgDB.sqliteRegain(c.getString(1));
				card.img = IplaymtgDB.sqliteRegain(c.getString(2));
				card.thumbnail = IplaymtgDB.sqliteRegain(c.getString(3));
				card.sid = c.getInt(4);
				card.serial = c.getInt(5);
				card.type = IplaymtgDB.sqliteRegain(c.getString(6));
				card.subtype = IplaymtgDB.sqliteRegain(c.getString(7));
				card.rarity = c.getString(8);
				card.mana = c.getString(9);
				card.faction = c.getString(10);
				card.loyalty = c.getInt(11);
				card.loyalty_str = c.getString(c.getColumnIndex("loyalty_str"));
				card.set_name = c.getString(12);
				card.set_abbr = c.getString(c.getColumnIndex("abbr"));
				card.set_size = c.getInt(14);
				card.attack = c.getInt(c.getColumnIndex("attack"));
				card.hp = c.getInt(c.getColumnIndex("hp"));

				listCard.add(card);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listCard;
	}

	/**
	 * A positive sid becomes a one-element set filter, and the result is capped at the first 100
	 * matching cards.
	 */
	public List<SgsCard> getNameCardList(String name, int sid) {
		String sql = "";
		List<String> listSet = null;
		if (sid > 0) {
			listSet = new ArrayList<String>();
			listSet.add(Integer.toString(sid));
		}
		sql = getQuery(name, listSet, null, null, null, null, null, null,
				null,null, null, null, 0, 100);
		List<SgsCard> listCard = query(sql);
		return listCard;
	}

	/**
	 * Newest favourites come first by dateline. A count of 0 yields limit start,0 and so no rows;
	 * a negative start or count drops the limit.
	 */
	public List<SgsCard> getFavCardList(int uid, int start, int count) {
		String sql = "";
		List<SgsCard> listCard = new ArrayList<SgsCard>();
		String where = " where c.uid = " + uid
				+ " and a.id = c.cid and a.sid = b.id order by c.dateline desc ";
		String limit = "";
		if (start >= 0 && count >= 0)
			limit = " limit " + start + "," + count;

		sql = "select a.id,a.name,a.img,a.thumbnail,a.sid,a.serial,a.type,a.subtype,a.rarity,a.mana,a.faction,a.loyalty,b.name,b.abbr,b.size,a.loyalty_str,a.attack,a.hp "
				+ " from sgs_card a, sgs_set b, sgs_fav c " + where + limit;
		listCard = query(sql);
		return listCard;
	}

	/**
	 * Name substring and positive sid are optional filters; paging follows getFavCardList's rule,
	 * and there is no order by.
	 */
	public List<SgsCard> selectLocalCardList(String name, int sid, int start,
			int count) {
		String sql = "";
		List<SgsCard> listCard = new ArrayList<SgsCard>();
		String where = " where 1 = 1 ";
		if (name != null && name.length() > 0) {
			where += " and a.name like '%" + escape(name) + "%'";
		}
		if (sid > 0) {
			where += " and a.sid = " + sid;
		}
		where += " and a.sid = b.id";
		String limit = "";
		if (start >= 0 && count >= 0)
			limit = " limit " + start + "," + count;

		sql = "select a.id,a.name,a.img,a.thumbnail,a.sid,a.serial,a.type,a.subtype,a.rarity,a.mana,a.faction,a.loyalty,b.name,b.abbr,b.size,a.loyalty_str,a.attack,a.hp "
				+ " from sgs_card a, sgs_set b " + where + limit;
		listCard = query(sql);
		return listCard;
	}
	
	/**
	 * Parses the "card" object of a JSON reply into card, then calls setCard so it also becomes
	 * card1. Missing numbers become 0 through optInt, so a card without mana gets mana "0". Any
	 * exception is printed, leaving card partly filled and card1 unchanged.
	 */
	public void paserJsonCard(String strResult, SgsCard card) {
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONObject jos = jsonObject.getJSONObject("card");
			card.id = jos.optInt("id");
			card.name = jos.optString("name");
			card.img = jos.optString("img");
			card.thumbnail = jos.optString("thumbnail");
			card.sid = jos.optInt("series");
			card.serial = jos.optInt("sindex");
			card.faction = jos.optString("faction");
			card.loyalty = jos.optInt("loyalty");
			card.loyalty_str = jos.optString("strLoyalty");
			card.rarity = jos.optString("rarity");
			card.clazz = jos.optString("clazz");
			card.type = jos.optString("mainType");
			card.subtype = jos.optString("subType");
			card.mana = String.valueOf(jos.optInt("mana")); 
			card.attack = jos.optInt("attack");
			card.hp = jos.optInt("hp");
			card.rule = jos.optString("rule");
			card.description = jos.optString("description");
			card.faq = jos.optString("faq");
			card.artist = jos.optString("artist");
			card.price = 0;
			card.score1 = jos.optInt("score");
			card.score2 = 0;
			card.score3 = 0;
			card.score4 = 0;
			card.score5 = 0;
			
			// The local set row wins; the JSON series fields are used only when the set id is
			// absent from sgs_set.
			Cursor c = myDB.db.rawQuery("select name, abbr, size from sgs_set where id = ?", new String[]{String.valueOf(card.sid)});
			if(c.moveToNext()){
				card.set_name = c.getString(0);
				card.set_abbr = c.getString(1);
				card.set_size = c.getInt(2);
			}else{
				card.set_name = jos.optString("seriesName");
				card.set_abbr = jos.optString("seriesAbbr");
				card.set_size = jos.optInt("seriesSize",0);
			}
			c.close();
			setCard(card);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCard(SgsCard card) {
		card1 = card;
	}

	public SgsCard getCard() {
		return card1;
	}

	/**
	 * Returns a new card at once, before it is filled; the thread fills that same object and sends
	 * handler a message with arg1 1 only after parsing a non-empty reply. When offline, the card
	 * stays empty and no message is sent, so callers must wait for the message before reading
	 * fields.
	 */
	public SgsCard getNetCard(final int cid, final Handler handler) {
		final SgsCard card = new SgsCard();

		if (NetStateUtils.isConnected(context)) {
			final String url = String.format(Config.host("http://www.cardsite.example/") + "sanguosha/card/%d",cid);
			
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message msg = new Message();
					msg.arg1 = 1; // 下载成功
					try {
						String strResult = NetworkTool.getContent(url);
						if (!TextUtils.isEmpty(strResult)) {
							paserJsonCard(strResult,card);							
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		return card;
	}

	/**
	 * Lookup order is cid, then name, then sid with serial, each needing a positive or non-empty
	 * value; with none of them, the empty card (id -1) is returned without a query. The query is
	 * not inside a try block, so database errors reach the caller.
	 */
	public SgsCard getCard(int cid, String name, int sid, int serial) {
		String sql = "";
		SgsCard card = new SgsCard();
		String where = "";
		boolean check = false;
		if (cid > 0) {
			where = " where a.id = " + cid + " and a.sid = b.id\t";
			check = true;
		} else if (name != null && name.length() > 0) {
			where = " where a.name = '" + escape(name) + "' and a.sid = b.id";
			check = true;
		} else if (sid > 0 && serial > 0) {
			where = " where a.sid = " + sid + " and a.serial = " + serial
					+ " and a.sid = b.id";
			check = true;
		}
		if (!check)
			return card;

		sql = "select a.id,a.name,a.img,a.thumbnail,a.sid,b.name,b.abbr,b.size, a.serial,a.faction,a.loyalty,a.loyalty_str,a.rarity,a.type,a.subtype,a.mana,a.attack,a.hp,a.rule,a.description,a.faq,a.price,a.artist,a.score1,a.score2,a.score3,a.score4,a.score5 "
				+ " from sgs_card a, sgs_set b "
				+ where;
		Cursor c = myDB.db.rawQuery(sql, new String[] {});
		if (c.moveToNext()) {
			card.id = c.getInt(0);
			card.name = IplaymtgDB.sqliteRegain(c.getString(1));
			card.img = IplaymtgDB.sqliteRegain(c.getString(2));
			card.thumbnail = IplaymtgDB.sqliteRegain(c.getString(3));
			card.sid = c.getInt(4);
			card.set_name = c.getString(5);
			card.set_abbr = c.getString(6);
			card.set_size = c.getInt(7);
			card.serial = c.getInt(8);
			card.faction = c.getString(9);
			card.loyalty = c.getInt(10);
			card.loyalty_str = c.getString(11);

			card.rarity = c.getString(12);
			card.type = IplaymtgDB.sqliteRegain(c.getString(13));
			card.subtype = IplaymtgDB.sqliteRegain(c.getString(14));

			card.mana = c.getString(15);
			card.attack = c.getInt(16);// 可能为null下考虑
			card.hp = c.getInt(17);
			card.rule = IplaymtgDB.sqliteRegain(c.getString(18));
			card.description = IplaymtgDB.sqliteRegain(c.getString(19));
			card.faq = IplaymtgDB.sqliteRegain(c.getString(20));

			card.price = c.getDouble(21);
			card.artist = c.getString(22);
			card.score1 = c.getDouble(23);
			card.score2 = c.getDouble(24);
			card.score3 = c.getDouble(25);
			card.score4 = c.getDouble(26);
			card.score5 = c.getDouble(27);
			
			getCardSuccess = true;
		}
		c.close();
		return card;
	}

	/**
	 * Counts sgs_fav rows for uid; the query is not inside a try block.
	 */
	public int getFavorCardNumber(int uid) {
		String sql = "select count(*) from sgs_fav where uid = ?";
		int count = 0;
		Cursor c = myDB.db.rawQuery(sql, new String[] { Integer.toString(uid) });
		if (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}

	/**
	 * Writes only when getLock succeeds and then releases the lock; otherwise the call does
	 * nothing. insert or ignore skips a row that would break a table constraint.
	 */
	public void fav(int cid, int uid) {
		if (myDB.getLock()) {
			// Seconds since the epoch, cast to int, stored as dateline and used for ordering in
			// getFavCardList.
			int time = (int) (System.currentTimeMillis() / 1000);
			String sql = "insert or ignore into sgs_fav(cid,uid,dateline) "
					+ " values(?,?,?)";
			myDB.db.execSQL(sql, new Object[] { cid, uid, time });
			myDB.releaseLock();
		}
	}

	/**
	 * Follows the same lock rule as fav.
	 */
	public void deleteFav(int cid, int uid) {
		if (myDB.getLock()) {
			String sql = "delete from sgs_fav where cid = ? and uid = ?";
			myDB.db.execSQL(sql, new Object[] { cid, uid });
			myDB.releaseLock();
		}
	}

	/**
	 * A missing row leaves dateline at 0, so a stored dateline of 0 also reads as not favoured.
	 */
	public boolean checkFavored(int cid, int uid) {
		String sql = "select dateline from sgs_fav where cid = ? and uid = ?";
		int dateline = 0;
		Cursor c = myDB.db.rawQuery(sql, new String[] { Integer.toString(cid),
				Integer.toString(uid) });
		if (c.moveToNext()) {
			dateline = c.getInt(0);
		}
		c.close();
		return (dateline > 0);
	}

	/**
	 * Returns -1 when neither mobile nor Wi-Fi is up or when the request or JSON parse throws; a
	 * reply without a price field gives NaN from optDouble.
	 */
	public double getCardPrice(int cid) {
		double price = -1;
		ConnStatus connStatus = new ConnStatus(context);
		if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
			try {
				String url = Config.host("http://api.cardapp.example/") + "app/api/sgs.php?action=getCardPrice&id=" + cid;
				String strResult = NetworkTool.getContent(url);

				JSONObject jsonObject = new JSONObject(strResult);

				price = jsonObject.optDouble("price");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return price;
	}
	
	/**
	 * Layout imgdir/series/abbr/type/cardid.jpg, built with the platform separator.
	 */
	public String getImgPath(String type,String seriesabbr,int cardid){
		return imgdir+File.separator+"series"+File.separator+
				seriesabbr+File.separator+
				type+File.separator+cardid+".jpg";
	}
	
	/**
	 * "card" and "thumb" map to the constants above, and any other type gets a fixed fallback
	 * path; type must be non-null.
	 */
	public String getDefaultImgPath(String type){
		return type.equals("card")?default_img_big:(type.equals("thumb")?default_img_thumb:"img/stone/stone_card_default.png");
	}
	
	/**
	 * Series logo path: imgdir/series/abbr/series/abbr.png.
	 */
	public String getImgPath(String seriesabbr){
		return imgdir+File.separator+"series"+File.separator+
				seriesabbr+File.separator+"series"+File.separator+seriesabbr+".png";
	}
	
	/**
	 * Remote counterpart of the local series logo path.
	 */
	public String getSeriesUrl(String abbr) {
		String url;
		url = Config.host("http://static.cardapp.example/") + "card/sanguosha/series/"+abbr+"/series/"+abbr+".png";
		return url;
	}
	
	/**
	 * Differs from getImgUrl only in the thumb folder, so getCardImgUrlByThumb turns one into the
	 * other as long as abbr contains no "thumb".
	 */
	public String getThumbUrl(String abbr,int sindex) {
		String url;
		url = Config.host("http://static.cardapp.example/") + "card/sanguosha/series/"+abbr+"/thumb/"+sindex+".jpg";
		return url;
	}
	
	public String getImgUrl(String abbr,int sindex) {
		String url;
		url = Config.host("http://static.cardapp.example/") + "card/sanguosha/series/"+abbr+"/card/"+sindex+".jpg";
		return url;
	}
	
	/**
	 * Rarity icon URL for a series, e.g. rarity SR gives .../rarity/SR.png.
	 */
	public String getRarityUrl(String abbr, String rarity) {
		String url;
		url = Config.host("http://static.cardapp.example/") + "card/sanguosha/series/"+abbr+"/rarity/"+rarity+".png";
		return url;
	}
	
}
