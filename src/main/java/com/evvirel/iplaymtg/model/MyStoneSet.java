/*
 * Models a card set from the local stone_set table and supplies image locations for sets, mana
 * costs, rarities and factions. Each instance works out its own imgdir in the constructor: on
 * external storage when it is mounted, and in app-private files otherwise. The SD-card paths built
 * later all start from that directory. The two list methods first read stone_hero into a
 * faction-to-name map, then read stone_set rows and attach each set's hero name from that map. The
 * bitmap helpers read bundled assets, while setMana and setRarity pass a local path and a CDN URL
 * to MyImageView.
 */
package com.evvirel.iplaymtg.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.view.MyImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStoneSet {
	/**
	 * Holds only a relative suffix until the constructor adds a storage root, for example the
	 * external root + "/iplaymtg/img/stone".
	 */
	public String imgdir = "/img/stone";
	private Context context;
	private IplaymtgDB iplaymtgDB;
	
	public int id;
	public String eName;
	public String cName;
	public String hero;
	public String img;
	public int size;
	public int updateTime;

	public MyStoneSet(Context context){
		this.context = context;

		iplaymtgDB = IplaymtgDB.getInstance(this.context);

		// Checked once per instance, so sets built before and after storage is mounted or removed
		// can hold different roots.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			imgdir = Environment.getExternalStorageDirectory()+"/iplaymtg"+imgdir;
		}else{
			imgdir = context.getFilesDir().getPath() + imgdir;}
	}
	
	/**
	 * Looks up the display name for a set's eName and returns the cname of the first matching row,
	 * or an empty string when no row matches.
	 */
	public String getFactionName(String faction){
		String cname = "";
		String sql = "select cname from stone_set where ename = ?";
		Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{faction});
		if(c.moveToNext()){
			cname = c.getString(0);
		}
		c.close();
		return cname;
	}


	/**
	 * 获取本地数据库中的卡包列表
	 * @return
	 */
	public List<MyStoneSet> getLocalSetList(){
		List<MyStoneSet> listSet = new ArrayList<MyStoneSet>();

		try {
			// When the database is flagged locked and waitForLock returns true, the caller gets
			// null instead of a list, so callers must handle both null and an empty list.
			if(iplaymtgDB.isLocked){
				boolean wLock = iplaymtgDB.waitForLock();
				if(wLock){
					return null;
				}
			}

			// Keyed by faction, so a later row with the same faction overwrites an earlier one.
			Map<String, String> hero_list = new HashMap<String, String>();

			String sql = "select faction, cname from stone_hero";
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{});
			while(c.moveToNext()){
				hero_list.put(c.getString(0), c.getString(1));
			}
			c.close();

			sql = "select id,eName,cName,img,size,updateTime from stone_set order by id asc";
			c = iplaymtgDB.db.rawQuery(sql, new String[]{});
			while(c.moveToNext()){
				// Each row becomes a full instance, which again fetches the shared database handle
				// and recomputes imgdir.
				MyStoneSet set = new MyStoneSet(context);
				set.id = c.getInt(0);
				set.eName = c.getString(1);
				set.cName = c.getString(2);
				// Stored image values are escaped, so sqliteRegain restores them before use.
				set.img = IplaymtgDB.sqliteRegain(c.getString(3));
				set.size = c.getInt(4);
				set.updateTime = c.getInt(5);
				// Sets with no matching hero row get an empty hero rather than null.
				if(hero_list.containsKey(set.eName)){
					set.hero = hero_list.get(set.eName);
				}else{
					set.hero = "";
				}
				listSet.add(set);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listSet;
	}

	/**
	 * 根据职业，获取该职业卡包
	 * @param faction
	 * @return
	 */
	public List<MyStoneSet> getFactionSetList(String faction){
		List<MyStoneSet> listSet = new ArrayList<MyStoneSet>();

		try {
			if(iplaymtgDB.isLocked){
				boolean wLock = iplaymtgDB.waitForLock();
				if(wLock){
					return null;
				}
			}

			Map<String, String> hero_list = new HashMap<String, String>();

			String sql = "select faction, cname from stone_hero";
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{});
			while(c.moveToNext()){
				hero_list.put(c.getString(0), c.getString(1));
			}
			c.close();

			String[] args = new String[]{};
			// A non-empty faction returns the Neutral sets plus that faction's own; for example,
			// "Mage" matches rows whose eName is Neutral or Mage, while null or "" returns every
			// set.
			if(faction != null && faction.length() > 0){
				sql = "select id,eName,cName,img,size,updateTime from stone_set where eName in(\"Neutral\", ?) order by id asc";
				args = new String[]{faction};
			}else{
				sql = "select id,eName,cName,img,size,updateTime from stone_set order by id asc";
			}

			c = iplaymtgDB.db.rawQuery(sql, args);
			while(c.moveToNext()){
				MyStoneSet set = new MyStoneSet(context);
				set.id = c.getInt(0);
				set.eName = c.getString(1);
				set.cName = c.getString(2);
				set.img = IplaymtgDB.sqliteRegain(c.getString(3));
				set.size = c.getInt(4);
				set.updateTime = c.getInt(5);
				if(hero_list.containsKey(set.eName)){
					set.hero = hero_list.get(set.eName);
				}else{
					set.hero = "";
				}
				listSet.add(set);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listSet;
	}
	
	/**
	 * 获取稀有度的iamge bitmap图标
	 * 
	 * @param setName
	 * @param rarity
	 * @return
	 */
	public Bitmap getRarityBitmap(String setName, String rarity){
		Bitmap bitmap = null;
		// A null rarity and any label outside the four known rarities both yield null without
		// touching assets.
		if(rarity == null){
			return bitmap;
		}
		String dir = "img/stone/rarity/";
		if(rarity.equalsIgnoreCase("普通")){
			dir = dir+"common.png";
		}else if(rarity.equalsIgnoreCase("稀有")){
			dir = dir+"rare.png";
		}else if(rarity.equalsIgnoreCase("史诗")){
			dir = dir+"epic.png";
		}else if(rarity.equalsIgnoreCase("传说")){
			dir = dir+"legend.png";
		}else{
			return bitmap;
		}

		// A missing asset throws IOException, which is swallowed, so the result stays null.
		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open(dir);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
		}

		return bitmap;
	}
	
	/**
	 * 获取法力的image bitmap图标
	 * @param fc
	 * @return
	 */
	public Bitmap getManaBitmap(int fc){
		Bitmap bitmap = null;
		// The cost is embedded in the asset name; for example, fc = 3 opens
		// img/stone/mana/HS3.png.
		String dir = "img/stone/mana/HS" + fc + ".png";

		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open(dir);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	public void setMana(MyImageView color, int name) {
		try {
			String s = "";
			String temp = "";
			temp = "HS"+name;
			s = temp+".png";
			// MyImageView receives both the local path from getMyImgPath and a CDN URL built from
			// the same file name.
			color.SetMyBitmap(context, "", getMyImgPath(s, "mana"), Config.host("http://cdn.cardapp.example/") + "card/hearthstone/mana/"+s, "", Config.options);
			color.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} catch (Exception e) {
		}
	}
	public void setRarity(MyImageView color, String name) {
		String s = "";

		if(name.equalsIgnoreCase("普通") ){
			s = "common.png";
		}else if(name.equalsIgnoreCase("稀有") ){
			s = "rare.png";
		}else if(name.equalsIgnoreCase("史诗") ){
			s = "epic.png";
		}else if(name.equalsIgnoreCase("传说") ){
			s = "legend.png";
		}

		// A label that matches none of the four rarities leaves the file name empty for both the
		// local path and the URL.
		try {
			color.SetMyBitmap(context, "", getMyImgPath(s, "rarity"), Config.host("http://cdn.cardapp.example/") + "card/hearthstone/rarity/"+s, "", Config.options);
			color.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} catch (Exception e) {
		}
	}
	/**
	 * Only "mana" and "rarity" are recognised, and any other type returns an empty path; the given
	 * name gets ".png" appended after the type subfolder.
	 */
	public String getMyImgPath(String name, String type){
		String path = "";
		if(type.equals("mana")) {
			path = imgdir + File.separator + "mana" + File.separator + name+".png";
		}else if(type.equals("rarity")){
			path = imgdir + File.separator + "rarity" + File.separator + name+".png";
		}
		return path;
	}

	/**
	 * 根据卡牌法力消耗，获取对应的法力水晶图片Bitmap
	 * @param cFactionclass
	 * @return
	 */
	public Bitmap getManaBitmap(String cFactionclass){
		Bitmap bitmap = null;
		// Performs the same lookup as the int overload, but takes the cost as text; for example,
		// "7" opens img/stone/mana/HS7.png.
		String dir = "img/stone/mana/HS" + cFactionclass + ".png";

		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open(dir);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
		}
		return bitmap;
	}


	/**
	 * 获取默认的卡牌图片路径
	 * @return
	 */
	public String getFactionDefaultImgPath(){
		String path = "img/stone/stone_card_default.png";
		return path;
	}
	
	/**
	 * 获取职业的漫画图标，用于背景的那半个像
	 * @return
	 */
	public static String getFactionInitPath(String faction){
		String path = "img/stone/faction/"+faction+".png";
		// "myFavor" is compared case-insensitively and replaces the per-faction path with a single
		// favourites image.
		if(faction.equalsIgnoreCase("myFavor")){
			path = "img/favor_cards.png";
		}
		
		return path;
	}
	
	/**
	 * 获取职业的漫画图标SD卡Path
	 * @return
	 */
	public String getFactionImgPath(String faction){
		// Gives the SD-card counterpart of getFactionInitPath, placed under this instance's
		// imgdir.
		return imgdir+"/faction/"+faction+".png";
	}
	
	/**
	 * 获取职业的漫画图标网络Url
	 * @return
	 */
	public  String getFactionImgUrl(String faction){
		String path = Config.host("http://api.cardapp.example/") + "app/img/stone/faction/"+faction+".png";
		return path;
	}
	/**
	 * 获取职业的漫画图标 资源id
	 * @return
	 */
	public int getSetImageResourceID(String faction){
		int id;
		// Matching ignores case, and any name outside the eight listed, including Mage itself,
		// falls through to the mage drawable.
		if(faction.equalsIgnoreCase("Druid")){
			id = R.drawable.stone_faction_druid;
		}else if(faction.equalsIgnoreCase("Hunter")){
			id = R.drawable.stone_faction_hunter;
		}else if(faction.equalsIgnoreCase("Paladin")){
			id = R.drawable.stone_faction_paladin;
		}else if(faction.equalsIgnoreCase("Priest")){
			id = R.drawable.stone_faction_priest;
		}else if(faction.equalsIgnoreCase("Rogue")){
			id = R.drawable.stone_faction_rogue;
		}else if(faction.equalsIgnoreCase("Shaman")){
			id = R.drawable.stone_faction_shaman;
		}else if(faction.equalsIgnoreCase("Warlock")){
			id = R.drawable.stone_faction_warlock;
		}else if(faction.equalsIgnoreCase("Warrior")){
			id =  R.drawable.stone_faction_warrior;
		}else{
			id = R.drawable.stone_faction_mage;
		}
		return id;
	}
	
	
	public  String getFactionUrl(String name){
		// Built from Config.host like getFactionImgUrl, but on the CDN base under
		// card/hearthstone/faction.
		String path = Config.host("http://cdn.cardapp.example/") + "card/hearthstone/faction/" + name + ".png";
		return path;
	}
	
}
