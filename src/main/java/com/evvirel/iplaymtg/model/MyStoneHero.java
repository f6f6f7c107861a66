/*
 * Models a Hearthstone hero and reads the cached hero table from the local database. The
 * constructor fixes imgdir to external storage when it is mounted, otherwise to the app files
 * directory, and getBitmap uses it as the second of three image sources. getFactionCname turns the
 * stored English faction into its Chinese display name.
 */
package com.evvirel.iplaymtg.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.evvirel.iplaymtg.tool.IplaymtgDB;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 英雄介绍
 */
public class MyStoneHero {
	private IplaymtgDB iplaymtgDB;
	private Context context = null;
	
	public String imgdir = "/img/stone";
	
	public int id ;
	public String ename;
	public String cname;
	public String faction;
	public int life;
	public String description;
	public String img;
	public String thumbnail;
	
	public MyStoneHero(Context c) {
		context = c;
		iplaymtgDB = IplaymtgDB.getInstance(context);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg" + imgdir;
		} else {
			imgdir = context.getFilesDir().getPath() + imgdir;
		}
	}
	
	public List<MyStoneHero> getLocalHeroList() {
		List<MyStoneHero> listHero = new ArrayList<MyStoneHero>();
		
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) return null;
			}
			
			String sql = "select id,ename,cname,faction,life,description,img,thumbnail"+
					" from stone_hero";
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{});
			
			// Columns are read by position, so the index order must match the select list above.
			while (c.moveToNext()) {
				MyStoneHero hero = new MyStoneHero(context);
				hero.id = c.getInt(0);
				hero.ename = IplaymtgDB.sqliteRegain(c.getString(1));
				hero.cname = IplaymtgDB.sqliteRegain(c.getString(2));
				hero.faction = c.getString(3);
				hero.life = c.getInt(4);
				hero.description = IplaymtgDB.sqliteRegain(c.getString(5));
				hero.img = c.getString(6);
				hero.thumbnail = c.getString(7);
				
				listHero.add(hero);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listHero;
	}
	
	/**
	 * Tries the bundled asset img/stone/<type>/Hero/<serial>.png, then the same relative path
	 * under imgdir, then the card-back asset; returns null only when all three fail.
	 */
	public Bitmap getBitmap(String serial, String type) {
		String dir = "img/stone/" + type + "/Hero/" + serial + ".png";
		InputStream is;
		Bitmap bitmap = null;
		try {
			AssetManager am = context.getAssets();
			is = am.open(dir);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e){
			dir = imgdir + "/" + type + "/Hero/" + serial + ".png";
			try {
				FileInputStream fis = new FileInputStream(dir);
				bitmap = BitmapFactory.decodeStream(fis);
				fis.close();
			} catch (Exception e1) {
				try {
					InputStream isb = context.getAssets().open("img/stone/stone_card_back.png");
					bitmap = BitmapFactory.decodeStream(isb);
					isb.close();
				} catch (IOException e3) {
					bitmap = null;
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Matches case-insensitively, e.g. "MAGE" gives 法师; an unknown faction gives an empty string,
	 * and faction must be non-null.
	 */
	public String getFactionCname() {
		String name = "";
		if (faction.equalsIgnoreCase("Priest")) {
			name = "牧师";
		} else if (faction.equalsIgnoreCase("Rogue")) {
			name = "潜行者";
		} else if (faction.equalsIgnoreCase("Warrior")) {
			name = "战士";
		} else if (faction.equalsIgnoreCase("Warlock")) {
			name = "术士";
		} else if (faction.equalsIgnoreCase("Mage")) {
			name = "法师";
		} else if (faction.equalsIgnoreCase("Druid")) {
			name = "德鲁伊";
		} else if (faction.equalsIgnoreCase("Hunter")) {
			name = "猎人";
		} else if (faction.equalsIgnoreCase("Shaman")) {
			name = "萨满";
		} else if (faction.equalsIgnoreCase("Paladin")) {
			name = "圣骑士";
		}
		return name;
	}
}
