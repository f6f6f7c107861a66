/*
 * Models a Hearthstone card set and builds the paths and URLs for its images. The constructor
 * picks imgdir on external storage when mounted, otherwise in the app files directory.
 * getLocalPackageList reads the cached sets, newest id first.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.evvirel.iplaymtg.tool.IplaymtgDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 炉石系列
 */
public class MyStonePackage{
	private IplaymtgDB iplaymtgDB;
	private Context context = null;
	
	public String imgdir = "/img/stone";
	
	public int id ;
	public String name;
	public String img;
	public int size ;
	public int updateTime;
	public String subName;
	public String type;
	public int visible;
	public int scored;
	public String pubTime;
	
	public MyStonePackage(Context c) {
		context = c;
		iplaymtgDB = IplaymtgDB.getInstance(context);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg" + imgdir;
		} else {
			imgdir = context.getFilesDir().getPath() + imgdir;
		}
	}
	
	public List<MyStonePackage> getLocalPackageList() {
		List<MyStonePackage> listPackage = new ArrayList<MyStonePackage>();
		
		try {
			String sql = "select id,name,img,size,updateTime,abbr" +
					" from stone_package order by id desc";
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{});
			
			while (c.moveToNext()) {
				MyStonePackage pack = new MyStonePackage(context);
				pack.id = c.getInt(0);
				pack.name = c.getString(1);
				// Only img goes through sqliteRegain; name and abbr are used as stored.
				pack.img = IplaymtgDB.sqliteRegain(c.getString(2));
				pack.size = c.getInt(3);
				pack.updateTime = c.getInt(4);
				pack.subName = c.getString(c.getColumnIndex("abbr"));
				
				listPackage.add(pack);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listPackage;
	}
	
	public static String getInitPath (int id) {
		// A negative id selects the favourites image, e.g. -1 gives "img/favor_cards.png", while 3
		// gives "img/stone/package/3.png".
		return id < 0 ? "img/favor_cards.png" : "img/stone/package/" + id + ".png";
	}

	public String getImgPath (int id) {
		return imgdir + "/package/" + id + ".png";
	}
	public String getImgUrl (int id) {
		return Config.host("http://img.package-host.example/") + "app/img/stone/package/" + id + ".png";
	}
	/**
	 * The series name fills both the folder and the file name, e.g. "abc" gives
	 * ".../series/abc/series/abc.png".
	 */
	public String getSeriesUrl (String name) {
		return Config.host("http://series.storage-host.example/") + "card/hearthstone/series/"+name+"/series/"+name+".png";
	}
}
