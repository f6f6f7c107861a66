/*
 * Caches video entries for app modules in the local video table and syncs them with a remote API.
 * getVideoList fetches a page as JSON, insert writes one entry, and getLocalVideoList reads the
 * newest rows back. deleteOldVideo clears a module's rows and trims the image cache. getUpdate
 * sends the highest stored ids per position to the server to learn how many new entries exist.
 * Writers set the shared isLocked flag around their statements, and readers wait on it.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频类
 */
public class MyVideo {
	public static final String default_img_big = "img/video/video_default_big.png";
	public static final String default_img_small = "img/video/video_default_small.png";
	public String imgdir = "/img/video";
	private Context context;
	private IplaymtgDB iplaymtgDB;
	
	public int id;
	public int tvid;
	public int tid;
	public String cid;
	public String title;
	public String img;
	public String module;
	public String position;
	public int dateline;

	public MyVideo(Context context){
		this.context = context;

		iplaymtgDB = IplaymtgDB.getInstance(this.context);

		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			this.imgdir = Environment.getExternalStorageDirectory()+"/iplaymtg"+imgdir;
		}else{//没有sd卡，使用内嵌路径  getFilesDir() ==/data/data/<package_name>/files
			this.imgdir = context.getFilesDir().getPath() + this.imgdir;}
	}

	/**
	 * 获取本地数据库中的视频列表
	 * @return
	 */
	public List<MyVideo> getLocalVideoList(String module, String position, int size){
		List<MyVideo> listVideo = new ArrayList<MyVideo>();

		try {
			// When the database is locked and waitForLock returns true, null is returned instead
			// of a list.
			if(iplaymtgDB.isLocked){
				boolean wLock = iplaymtgDB.waitForLock();
				if(wLock){
					return null;
				}
			}

			// size is concatenated into LIMIT, and rows come back newest first by id.
			String sql = "select id,tvid,tid,cid,title,img,module,position,dateline from video where module = ? and position = ? order by id desc limit "+size;
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{module, position});
			while(c.moveToNext()){
				MyVideo video = new MyVideo(context);
				video.id = c.getInt(0);
				video.tvid = c.getInt(1);
				video.tid = c.getInt(2);
				video.cid = c.getString(3);
				// insert escapes title and img, so sqliteRegain reverses that here.
				video.title = IplaymtgDB.sqliteRegain(c.getString(4));
				video.img = IplaymtgDB.sqliteRegain(c.getString(5));
				video.module = c.getString(6);
				video.position = c.getString(7);
				video.dateline = c.getInt(8);
				
				listVideo.add(video);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listVideo;
	}

	public void insert(){
		if(iplaymtgDB.isLocked){
			boolean wLock = iplaymtgDB.waitForLock();
			if(wLock){
				return;
			}
		}
		// Set before the write and cleared after it, so other methods that check isLocked wait in
		// the meantime.
		iplaymtgDB.isLocked = true;

		// replace into overwrites a row that conflicts on a unique key instead of failing.
		String sql = "replace into video(id,tvid,tid,cid,title,img,module,position,dateline) values(?,?,?,?,?,?,?,?,?)";
		iplaymtgDB.db.execSQL(sql, new Object[]{id, tvid, tid, cid, IplaymtgDB.sqliteEscape(title), IplaymtgDB.sqliteEscape(img), module, position, dateline});
		iplaymtgDB.isLocked = false;
	}
	
	/**
	 * 删除本地数据库中该模块的视频数据，并清理图片缓存
	 * @param module
	 */
	public void deleteOldVideo(String module){
		if(iplaymtgDB.isLocked){
			boolean wLock = iplaymtgDB.waitForLock();
			if(wLock){
				return;
			}
		}
		iplaymtgDB.isLocked = true;
		
		String sql = "delete from video where module = ?";
		iplaymtgDB.db.execSQL(sql, new Object[]{module});
		iplaymtgDB.isLocked = false;
		
		// The image cache is trimmed only after the rows are deleted and the lock is released.
		FileManager.cleanDir(this.imgdir, 2, 0.5);
	}

	public List<MyVideo> getVideoList(String module, String position, String mode, int id, int size){
		List<MyVideo> listVideo = new ArrayList<MyVideo>();

		try {
			String url = Config.host("http://api.cardapp.example/") + "app/api/video.php?action=getAppVideoList&module="+module+"&position="+position+"&mode="+mode+"&id="+id+"&size="+size;
			String result = NetworkTool.getContent(url);
			
			// A failed request or a missing videolist key is logged, and the method returns the
			// entries parsed so far, possibly none.
			JSONObject jsonObj = new JSONObject(result);
			JSONArray ja = jsonObj.getJSONArray("videolist");
			for(int i=0; i<ja.length(); i++){
				MyVideo video = new MyVideo(context);
				JSONObject jo = ja.getJSONObject(i);
				video.id = jo.getInt("id");
				video.tvid = jo.getInt("tvid");
				video.tid = jo.getInt("tid");
				video.cid = jo.getString("cid");
				// Values are kept as received; insert escapes title and img when saving.
				video.title = jo.getString("title");
				video.module = jo.getString("module");
				video.position = jo.getString("position");
				video.img = jo.getString("img");
				video.dateline = jo.getInt("dateline");

				listVideo.add(video);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listVideo;
	}
	public String getImgPath(String url){
		// Keeps only the last path segment; for example, "videos/2/thumb.jpg" maps to imgdir +
		// "/thumb.jpg".
		String[] strs = url.split("/");
		String fileImgName = this.imgdir + "/" + strs[strs.length-1];
		return fileImgName;
	}
	
	public int getUpdate(String module){
		int count = 0;
		try {
			if(iplaymtgDB.isLocked){
				boolean wLock = iplaymtgDB.waitForLock();
				if(wLock){
					// Unlike the list reader, a lock wait that returns true yields 0 here rather
					// than null.
					return count;
				}
			}

			int maxList = 0;
			int maxCarousel = 0;
			
			// Returns one row per position with its highest id; "list" fills maxList and any other
			// position fills maxCarousel, so with several non-list positions the last row read
			// wins.
			String sql = "select position, max(id) from video where module = ? group by position";
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{module});
			while(c.moveToNext()){
				if(c.getString(0).equals("list")){
					maxList = c.getInt(1);
				}else{
					maxCarousel = c.getInt(1);
				}
			}
			c.close();

			String url = Config.host("http://api.cardapp.example/") + "app/api/video.php?action=getAppVideoUpdateNumber&module="+module+"&maxList="+maxList+"&maxCarousel="+maxCarousel;
			String result = NetworkTool.getContent(url);
			count = Integer.parseInt(result.trim());
			// Caps the count at 20, so a reply of "35" yields 20; a non-numeric reply throws in
			// parseInt and leaves count at 0.
			if(count > 20)count=20;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
}
