/*
 * Keeps the app's local card database in step with a remote server through two separate update
 * paths. In the first, CheckUpdate starts CheckUpdateTask, which asks for the number of pending
 * change records after a per-game id kept in SharedPreferences. When there are any, update starts
 * an UpdateData thread that pulls batches of generic records, each tagged with a table name,
 * applies each batch in one transaction, and advances the stored id. In the second, the
 * checkUpdate overloads fetch a per-game series-and-cards payload on a worker thread,
 * JsonDataToUpdate maps it into model objects, and the upDate* writers store it before 1 or 0 is
 * posted to the caller's Handler. All writers share iplaymtgDB's isLocked flag, while progress,
 * count and wait are shared between worker threads and MyHandler.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.cardtools.bean.MyDataPackage;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDataUpdate {
	private Context context;
	private IplaymtgDB iplaymtgDB;
	private SharedPreferences preferences;
	/**
	 * Root for downloaded images, chosen once in the constructor: the external storage directory
	 * when it is mounted, otherwise the app's private files directory.
	 */
	private String imgdir;
	
	/**
	 * Highest change-record id applied for requests that name no game or an unknown one; -1 when
	 * nothing has been stored yet.
	 */
	private int data_update_latest_id;
	/**
	 * Per-game cursors for the record stream; each falls back to the general cursor when its own
	 * key is absent, so a first per-game run resumes from the general position.
	 */
	private int data_update_latest_id_magic;
	private int data_update_latest_id_stone;
	private int data_update_latest_id_doc;
	private int data_update_latest_id_zmdj;

	/**
	 * Number of change records applied since showDownloadDialog last reset it; incremented on the
	 * UpdateData thread and read by MyHandler for the progress bar.
	 */
	private int progress;
	/**
	 * Total pending records reported by CheckUpdateTask; MyHandler divides by it, e.g. progress 30
	 * with count 120 gives 25 percent.
	 */
	private int count;
	/**
	 * Server flag from the count request; when above zero a progress dialog is shown and MyHandler
	 * updates and dismisses it, and when zero the update runs without any UI.
	 */
	private int wait;
	
	private AlertDialog mDialog;
	private ProgressBar mProgress;
	/**
	 * Volatile because the dialog's cancel button writes it on the UI thread while the UpdateData
	 * loop reads it on its own thread.
	 */
	private volatile boolean cancelUpdate;
	/**
	 * Created on the thread that constructs this object, so progress messages are handled on that
	 * thread's looper.
	 */
	private Handler mHandler = new MyHandler(this);
	/**
	 * Message code for a progress tick, sent after every tenth applied record.
	 */
	private static final int DOWNLOAD = 291; 
	/**
	 * Message code sent once the UpdateData thread stops, whether by success, cancellation or
	 * exception.
	 */
	private static final int DOWNLOAD_FINISH = 292; 
	
	public MyDataUpdate(Context context){
		this.context = context;
		this.iplaymtgDB = IplaymtgDB.getInstance(this.context);
		this.preferences = context.getSharedPreferences("iplaymtg",Context.MODE_PRIVATE);
		// The general cursor is read first because it serves as the default for the four per-game
		// keys below.
		data_update_latest_id = preferences.getInt("data_update_latest_id", -1);
		
		data_update_latest_id_magic = preferences.getInt("data_update_latest_id_magic", data_update_latest_id);
		data_update_latest_id_stone = preferences.getInt("data_update_latest_id_stone", data_update_latest_id);
		data_update_latest_id_doc = preferences.getInt("data_update_latest_id_doc", data_update_latest_id);
		data_update_latest_id_zmdj = preferences.getInt("data_update_latest_id_zmdj", data_update_latest_id);
		
		progress = 0;
		count = 0;
		wait = 0;
		// External storage is used only when its state is exactly MEDIA_MOUNTED; a read-only mount
		// falls back to internal storage.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg/img";
		}
		else{
			imgdir = context.getFilesDir().getPath() + "/img";
		}
	}
	
	/**
	 * One change record from the server: id orders the stream and advances the cursor, table
	 * selects the handler in setData, type "delete" means remove and anything else means upsert,
	 * dataId is a string key used by data_package, and data holds the JSON payload as text.
	 */
	public class DataUpdate{
		private int id;
		private String table;
		private String dataId;
		private String type;
		private String data;
	}
	
	/**
	 * AsyncTask that asks the server how many change records are pending; it reports through the
	 * outer count and wait fields and its own success flag, not through its return value.
	 */
	private class CheckUpdateTask extends AsyncTask<String, Integer, String>{

		private int latest_id;
		private ConnStatus connStatus;
		private boolean success;
		private String game;
		
		/**
		 * Picks the cursor by exact, case-sensitive game name, so "Magic" matches here while
		 * "magic" falls through to the general cursor, as do null and unknown names.
		 */
		public CheckUpdateTask(String game){
			this.game = game;
			success = false;
			if(game == null)
				latest_id = data_update_latest_id;
			else if(game.equals("Magic"))
				latest_id = data_update_latest_id_magic;
			else if(game.equals("Stone"))
				latest_id = data_update_latest_id_stone;
			else if(game.equals("Doc"))
				latest_id = data_update_latest_id_doc;
			else if(game.equals("Zmdj"))
				latest_id = data_update_latest_id_zmdj;
			else
				latest_id = data_update_latest_id;
		}
		
		@Override
		protected String doInBackground(String... params) {
			connStatus = new ConnStatus(context);
			if(connStatus.getMobileStatus() || connStatus.getWifiStatus()){
				try {
					String url;
					// The game parameter is appended only when a game was given, so null asks for
					// the server's general stream.
					if(game == null)
						url = Config.host("http://api.cardgame.example/") + "app/api/common.php?action=getUpdateDataCount&id=" + latest_id;
					else
						url = Config.host("http://api.cardgame.example/") + "app/api/common.php?action=getUpdateDataCount&id=" + latest_id + "&game=" + game;
					Log.e("iplaymtg",url);
					String res = NetworkTool.getContent(url);
					
					// A response that is not a JSON object throws before count or wait are touched
					// and is swallowed below with success still false; missing keys read as 0 or
					// false through the opt getters.
					JSONObject jo = new JSONObject(res);
					count = jo.optInt("count");
					wait = jo.optInt("wait");
					success = jo.optBoolean("success");
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The result is unused; onPostExecute reads the fields set above.
			return null;
		}
		
		@Override
        protected void onPostExecute(String result) {
			if(success && count > 0){
				if(wait > 0){
					showDownloadDialog(game);
				}
				update(game);
			}
		}
	}
	
	/**
	 * 在后台线程中拉取更新数据并写入数据库
	 * @param game 
	 */
	public void update(String game){
		new UpdateData(game).start();
	}
	
	/**
	 * Entry point of the change-record path; AsyncTask.execute is meant to be called from the UI
	 * thread.
	 */
	public void CheckUpdate(String game){
		new CheckUpdateTask(game).execute();
	}
	
	/**
	 * 开始检查更新卡牌数据
	 * @param game
	 */
	public void checkUpdate(String game, Handler handler){
		String updateUrl = null;
		// The stored token is sent as a query parameter; an absent token is sent as an empty
		// value.
		String token = preferences.getString("Token", "");
		long updateTime = 0;
		if ("magic".equals(game)){
			// The stored value is in seconds, because JsonDataToUpdate writes
			// System.currentTimeMillis() / 1000; the literal default applies until the first
			// successful update for this game.
			updateTime = preferences.getLong("Magic_Update_Time", 1447223260);
			// The format fills in the server's game slug, the token and the timestamp in that
			// order; each game branch differs only in slug and preference key.
			updateUrl = String.format(Config.host("http://www.deckdata.example/") + "data/update/%s/series/check?token=%s&timestamp=%d",
					"magic",token,updateTime);
		}else if("Stone".equals(game)){
			updateTime = preferences.getLong("Stone_Update_Time", 1447223260);
			updateUrl = String.format(Config.host("http://www.deckdata.example/") + "data/update/%s/series/check?token=%s&timestamp=%d",
					"hearthstone",token,updateTime);
		}else if("Zmdj".equals(game)){
			updateTime = preferences.getLong("Sgs_Update_Time", 1447223260);
			updateUrl = String.format(Config.host("http://www.deckdata.example/") + "data/update/%s/series/check?token=%s&timestamp=%d",
					"sanguosha",token,updateTime);
		}else if("Hex".equals(game)){
			updateTime = preferences.getLong("Hex_Update_Time", 1447223260);
			updateUrl = String.format(Config.host("http://www.deckdata.example/") + "data/update/%s/series/check?token=%s&timestamp=%d",
					"hex",token,updateTime);
		}
		getUpdateDate(game, updateUrl, handler);
	}
	
	/**
	 * 按页查看新的系列
	 * @param game
	 * @param page
	 * @param handler
	 */
	public void checkUpdate(String game, int page, Handler handler){
		String updateUrl = null;
		String token = preferences.getString("Token", "");
		if ("magic".equals(game)){
			updateUrl = String.format(Config.host("http://app.carddata.example/") + "data/update/magic/series/check?token=%s&page=%d",
					token,page);
		}else if("Stone".equals(game)){
			updateUrl = String.format(Config.host("http://app.carddata.example/") + "data/update/hearthstone/series/check?token=%s&page=%d",
					token,page);
		}else if("Zmdj".equals(game)){
			updateUrl = String.format(Config.host("http://app.carddata.example/") + "data/update/sanguosha/series/check?token=%s&page=%d",
					token,page);
		}
		getUpdateDate(game, updateUrl, handler);
	}
	
	/**
	 * Fetches the URL on a new thread and passes the body to JsonDataToUpdate; every failure path
	 * ends with message 0 on the caller's handler, which delivers it on that handler's own thread.
	 */
	private void getUpdateDate(final String game, final String updateUrl, final Handler handler){
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				NetworkTool networkTool = new NetworkTool(context);
				try {
					// The regular expression replaces everything from "token=" up to the next "&"
					// so the token value does not reach the log.
					Log.i("iplaymtg", updateUrl.replaceAll("token=[^&]*", "token=***"));
					String data = networkTool.getArticle(updateUrl);
					// An empty or null body counts as failure and nothing is parsed.
					if(TextUtils.isEmpty(data)){
						handler.sendEmptyMessage(0);
					}else{
						JsonDataToUpdate(game, data, handler);
					}
				} catch (ConnectTimeoutException e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}catch (Exception e) {
					handler.sendEmptyMessage(0);
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Runs on the worker thread started by getUpdateDate. A payload whose success flag is false
	 * reports 0; otherwise the branch matching the game writes series and cards and 1 is posted.
	 * Only JSONException is caught here; other exceptions, such as database errors, propagate to
	 * getUpdateDate, which posts 0.
	 */
	private void JsonDataToUpdate(String game, String jsonData, Handler handler){
		try {
			JSONObject jo = new JSONObject(jsonData);
			if (jo.optBoolean("success")){
				// Packages are written before cards because updateStoneCard reads each card's
				// abbreviation from stone_package to fill package_name.
				if("Stone".equals(game)){
					// optJSONArray returns null when the key is missing or not an array, so the
					// empty array created here is always discarded.
					JSONArray series = new JSONArray();
					series = jo.optJSONArray("series");
					int seriesLength = 0;
					if (series != null) {
						seriesLength = series.length();
					}
					JSONObject jso ;
					if(seriesLength > 0) { //解析系列
						List<MyStonePackage> stonePackages = new ArrayList<>();
						for (int i = 0 ; i < seriesLength; i++){
							jso = series.optJSONObject(i);
							MyStonePackage sp = new MyStonePackage(context);
							sp.id = jso.optInt("id");
							sp.size = jso.optInt("size");
							sp.updateTime = jso.optInt("updated");
							sp.name = jso.optString("name");
							sp.pubTime = jso.optString("pubTime");
							sp.visible = jso.optInt("visible");
							sp.scored = jso.optInt("scored");
							sp.subName = jso.optString("abbr");
							// The type falls back to "default" when the payload has no clazz key.
							sp.type = jso.optString("clazz","default");
							
							stonePackages.add(sp);
						}
						if(stonePackages.size() > 0){
							updateStonePackage(stonePackages); //更新到数据库
							// The Stone timestamp advances only after a non-empty list is written,
							// unlike the other games, which advance theirs whenever parsing
							// reaches the end of the branch.
							preferences.edit().putLong("Stone_Update_Time", System.currentTimeMillis() / 1000).commit();
						}
					}
					
					//解析卡片
					JSONArray cards = jo.optJSONArray("cards");
					// A missing cards key counts as zero cards, so a payload carrying only series
					// still succeeds.
					int cardsLenght = cards == null ? 0 : cards.length();
					if (cardsLenght > 0){  //开始解析卡片
						List<MyStoneCard> cardsList = new ArrayList<MyStoneCard>();
						for (int i = 0; i < cardsLenght; i ++){
							MyStoneCard card = new MyStoneCard(context);
							jso = cards.optJSONObject(i);
							
							card.artist = jso.optString("artist");
							card.type = jso.optString("clazz");
							card.cName = jso.optString("cname");
							card.eName = jso.optString("ename");
							// Server keys map to differently named fields: description feeds
							// background, rule feeds description, faq feeds review and, below, hp
							// feeds life.
							card.background = jso.optString("description");
							card.faction = jso.optString("faction");
							card.review = jso.optString("faq");
							card.img = jso.optString("img");
							card.rarity = jso.optString("rarity");
							card.description = jso.optString("rule");
							card.thumbnail = jso.optString("thumbnail");
							
							
							card.arena_valid = jso.optInt("arena"); //是否可用于比赛
							card.attack = jso.optInt("attack");
							card.forge = jso.optInt("forge");
							
							card.decompose_gold = jso.optInt("goldDecompose");
							card.forge_gold = jso.optInt("goldForge");
							card.decompose = jso.optInt("decompose");
							
							card.life = jso.optInt("hp");
							card.id = jso.optInt("id");
							card.mana = jso.optInt("mana");
							
							card.serial = jso.optInt("series");
							card.pindex = jso.optInt("sindex");
							card.visible = jso.optInt("visible");
							// updated is read as a long and stored by updateStoneCard in the
							// updatetime column.
							card.updateTime = jso.optLong("updated");
							card.rate = jso.optInt("score");
							card.deckable = jso.optInt("deckable");
							
							cardsList.add(card);
						}
						
						if(cardsList.size() > 0){
							updateStoneCard(cardsList); //更新卡片数据
							preferences.edit().putLong("Stone_Update_Time", System.currentTimeMillis() / 1000).commit();
						}
					}
					
				} else if("magic".equals(game)){
					JSONArray series = new JSONArray();
					series = jo.optJSONArray("series");
					int seriesLength = 0;
					if (series != null) {
						seriesLength = series.length();
					}
					JSONObject jso ;
					if(seriesLength > 0) { //解析系列
						List<MyMagicSet> listMagicSets = new ArrayList<MyMagicSet>();
						for (int i = 0; i < seriesLength; i++) {
							jso = series.optJSONObject(i);
							MyMagicSet magicSet = new MyMagicSet(context);
							magicSet.cTitle = jso.optString("name");  //中文标题
							magicSet.name = jso.optString("abbr");    //缩写标题(英文缩写)
							magicSet.eTitle = jso.optString("ename"); //英文标题
							
							magicSet.env_cn = jso.optString("cEnvironment");  //环境
							magicSet.environment = jso.optString("eEnvironment");  //英文环境
							
							magicSet.format_modern = jso.optInt("modern");
							magicSet.format_t2 = jso.optInt("t20");
							magicSet.type = jso.optString("clazz");
							magicSet.size = jso.optInt("size");                //企划规模
							magicSet.time = jso.optString("pubTime");         //发行时间
							magicSet.id = jso.optInt("id");              //系列ID
							magicSet.visible = jso.optInt("visible");   //可见性，删除标记
							
							listMagicSets.add(magicSet);
						}
						if(listMagicSets.size() > 0){
							upDateMagicSet(listMagicSets);
						}
					}
						
					
					//开始解析卡片
					JSONArray cards = jo.optJSONArray("cards");
					int cardsLenght = cards == null ? 0 : cards.length();
					if (cardsLenght > 0){  
						List<MyMagicCard> listMagicCards = new ArrayList<MyMagicCard>();
						for (int i = 0; i < cardsLenght ; i++){
							// Unlike optJSONObject in the series loop, getJSONObject throws when
							// an entry is not an object; the outer catch then posts 0, although
							// sets written above are already committed.
							jso = cards.getJSONObject(i); 
							MyMagicCard card = new MyMagicCard(context);
							
							card.id = jso.optInt("id");
							card.artist = jso.optString("artist");  
							card.attack = jso.optInt("attack");  
							card.defense = jso.optInt("defense");  
							card.type = jso.optString("clazz");  
							card.cName = jso.optString("cname");  
							card.eName = jso.optString("ename");  
							card.faq = jso.optString("faq");  
							card.cRule = jso.optString("rule");  
							
							
							// optDouble returns NaN for a missing key, so the stored text becomes
							// "NaN"; a value of 2.5 becomes "2.5" and a whole number 3 becomes
							// "3.0".
							card.costH = String.valueOf(jso.optDouble("costH"));  
							card.costM = String.valueOf(jso.optDouble("costM"));  
							card.costL = String.valueOf(jso.optDouble("costL"));  
							
							
							card.img = jso.optString("img");  
							card.thumbnail = jso.optString("thumbnail");  
							card.mainType = jso.optString("mainType");  
							card.subType = jso.optString("subType");  
							card.mana = jso.optString("mana");	
							card.black = jso.optInt("black");  
							card.blue = jso.optInt("blue");  
							card.white = jso.optInt("white");  
							card.red = jso.optInt("red");  
							card.green = jso.optInt("green"); 
							card.colorless = jso.optInt("colorless");  
							
							card.cDescription = jso.optString("description");  
							// Both language fields are filled from the same description key.
							card.eDescription = jso.optString("description");  //描述没翻译文
							
							
							// The magic serial is kept as text, unlike the integer serials of the
							// other games.
							card.serial = jso.optString("sindex");    //序列号	
							card.setId = jso.optInt("series");    // 系列ID
							card.rarity = jso.optString("rarity");  
							card.totalmana = jso.optInt("totalmana");
							card.deckable = jso.optInt("deckable");
							// The server key is "drawable" even though the field is draftable; the
							// Zmdj and Hex branches do the same.
							card.draftable = jso.optInt("drawable");
							card.visible = jso.optInt("visible");    //可见性			
													
							listMagicCards.add(card);
						}
						
						if(listMagicCards.size() > 0) {
							upDateMagicCard(listMagicCards);
						}
					}
					// Advanced whenever this point is reached, even when the payload had no series
					// and no cards.
					preferences.edit().putLong("Magic_Update_Time", System.currentTimeMillis() / 1000).commit();
				} else if("Zmdj".equals(game)){
					 // This instance is used only as the enclosing object for the inner SgsSet and
					 // SgsCard classes created below.
					 MySgsCard mySgsCard = new MySgsCard(context);
					 
					 
					//这里获取系列
					 JSONArray series = new JSONArray();
					 series = jo.optJSONArray("series");
					 int seriesLength = 0;
					 if (series != null) {
							seriesLength = series.length();
					 }
					 JSONObject jso ;
					 if(seriesLength > 0) { //解析系列
							List<MySgsCard.SgsSet> listSgsSets = new ArrayList<MySgsCard.SgsSet>();
							for (int i = 0; i < seriesLength; i++) {
								jso = series.optJSONObject(i);
								MySgsCard.SgsSet sgsSet = mySgsCard.new SgsSet();
								
								sgsSet.name = jso.optString("name");
								sgsSet.abbr = jso.optString("abbr");
								sgsSet.size = jso.optInt("size");
								sgsSet.pubTime = jso.optString("pubTime");
								sgsSet.id = jso.optInt("id");
								// The key is read exactly as spelled here; upDateSgsSet writes a
								// constant 1 for scored, so this value is not stored.
								sgsSet.scored = jso.optInt("scrored");
								sgsSet.type = jso.optString("clazz");
								sgsSet.img = jso.optString("img");
								sgsSet.visible = jso.optInt("visible");
								 
								 listSgsSets.add(sgsSet);
							}
							if(listSgsSets.size() > 0){
								upDateSgsSet(listSgsSets);			 
							}
					 }
					 
					 
					 
					//开始解析卡片
					JSONArray cards = jo.optJSONArray("cards");
					int cardsLenght = cards == null ? 0 : cards.length();
					if (cardsLenght > 0){  
						List<MySgsCard.SgsCard> listSgsCards = new ArrayList<MySgsCard.SgsCard>();
						for (int i = 0; i < cardsLenght ; i++){
							JSONObject jo2 = cards.getJSONObject(i); 
							MySgsCard.SgsCard card = mySgsCard.new SgsCard();
			                         
						    card.id = jo2.optInt("id");                       //卡牌ID
					        card.name = jo2.optString("name");                   //卡牌名称
					        card.clazz = jo2.optString("clazz");
					        card.artist = jo2.optString("artist");               //卡牌画师 
					        // The stored type comes from mainType, while clazz is kept separately.
					        card.type = jo2.optString("mainType");               //卡牌类型 
					        card.faq = jo2.optString("faq");                    //卡牌faq
					        card.description = jo2.optString("description");
					        card.rule = jo2.optString("rule");                  //规则文本
					        card.subtype = jo2.optString("subType");             //卡牌子类别
					        card.attack = jo2.optInt("attack");                 //卡牌攻击力(有的话) 
					        card.hp = jo2.optInt("hp");                         //卡牌耐久值(有的话)
					        card.img = jo2.optString("img");                     //卡牌原画，
					        card.thumbnail = jo2.optString("thumbnail");         //卡牌缩略图
					        card.faction = jo2.optString("faction");             //卡牌势力
					        card.mana = jo2.optString("mana");                   //卡牌踢费
					        card.loyalty = jo2.optInt("loyalty");               //卡牌体力(有的话)
					        card.loyalty_str = jo2.optString("strLoyalty");       //字符体力(有的话)
					       
					        // optDouble yields NaN for any missing score, and that NaN is passed
					        // straight to the database.
					        card.score1 = jo2.optDouble("score1");                   //卡牌评分
					        card.score2 = jo2.optDouble("score2");
					        card.score3 = jo2.optDouble("score3");
					        card.score4 = jo2.optDouble("score4");
					        card.score5 = jo2.optDouble("score5");
					        
					        card.serial = jo2.optInt("sindex");
					        card.sid = jo2.optInt("series");
					        card.rarity = jo2.optString("rarity");
					        card.price = jo2.optDouble("price");
				
					        card.deckable = jo2.optInt("deckable");
					        card.draftable = jo2.optInt("drawable");
					        card.visible = jo2.optInt("visible");    //可见性
					        
					        listSgsCards.add(card);
						}
						
						if(listSgsCards.size() > 0) {
							upDateSgsCard(listSgsCards);
						}
					}
					
			        preferences.edit().putLong("Sgs_Update_Time", System.currentTimeMillis() / 1000).commit();
				} else if("Hex".equals(game)){
					//解析卡片
					JSONArray cards = jo.optJSONArray("cards");
					int cardsLenght = cards == null ? 0 : cards.length();
					if (cardsLenght > 0){  
						List<MyHexCard> listhexCards = new ArrayList<MyHexCard>();
						for (int i = 0; i < cardsLenght ; i++){
							JSONObject jo2 = cards.getJSONObject(i); 
							MyHexCard card = new MyHexCard(context);
			                         
							// Hex models use setters; the column names they end up in are fixed by
							// upDateHexCard.
							card.setCardid(jo2.optInt("id"));
							card.setArtist(jo2.optString("artist"));
							card.setAlign(jo2.optString("align"));
							card.setAttack(jo2.optInt("attack"));
							
							card.setBlue(jo2.optInt("blue"));
							card.setGreen(jo2.optInt("green"));
							card.setRed(jo2.optInt("red"));
							card.setPurple(jo2.optInt("purple"));
							card.setWhite(jo2.optInt("white"));
							
							card.setCflavor(jo2.optString("cflavor"));
							card.setEflavor(jo2.optString("eflavor"));
							card.setDefense(jo2.optInt("defense"));
							card.setCost(jo2.optInt("cost"));
							card.setType(jo2.optString("clazz"));
							card.setMainType(jo2.optString("mainType"));
							card.setSubType(jo2.optString("subType"));
							card.setCname(jo2.optString("cname"));
							card.setEname(jo2.optString("ename"));
							card.setFaq(jo2.optString("faq"));
							card.setCrule(jo2.optString("crule"));
							card.setImg(jo2.optString("img"));
							card.setThumbnail(jo2.optString("thumbnail"));
							
							card.setTotalmana(jo2.optInt("totalmana"));
							card.setSetid(jo2.optInt("series"));
							card.setSindex(jo2.optInt("sindex"));
							card.setRarity(jo2.optString("rarity"));
							card.setDeckable(jo2.optInt("deckable"));
							card.setDraftable(jo2.optInt("drawable"));
							card.setVisible(jo2.optInt("visible"));    //可见性
							card.setUpdated(jo2.optLong("updated"));
							card.setColor(jo2.optString("color"));
							card.setColorThreshold(jo2.optString("colorThreshold"));
							card.setErule(jo2.optString("erule"));
							
							listhexCards.add(card);
						}
						
						if(listhexCards.size() > 0) {
							upDateHexCard(listhexCards);
						}
					}
					
					//开始解析系列
					JSONArray series = new JSONArray();
					series = jo.optJSONArray("series");
					int seriesLength = 0;
					if (series != null) {
						seriesLength = series.length();
					}
					JSONObject jso ;
					if(seriesLength > 0) { //解析系列
						List<MyHexSet> listHexSets = new ArrayList<MyHexSet>();
						for (int i = 0; i < seriesLength; i++) {
							jso = series.optJSONObject(i);
							MyHexSet hexSet = new MyHexSet(context);
							
							hexSet.setAbbr(jso.optString("abbr"));
							hexSet.setcName(jso.optString("cname"));
							hexSet.seteName(jso.optString("ename"));
							hexSet.seteEnvironment(jso.optString("eEnvironment"));
							hexSet.setcEnvironment(jso.optString("cEnvironment"));
							hexSet.setType(jso.optString("clazz"));
							hexSet.setSize(jso.optInt("size"));
							hexSet.setPubTime(jso.optString("pubTime"));
							hexSet.setSetid(jso.optInt("id"));
							hexSet.setVisible(jso.optInt("visible"));
							hexSet.setUpdated(jso.optLong("updated"));
							
							listHexSets.add(hexSet);
						}
						
						if(listHexSets.size() > 0)
							upDateHaxSet(listHexSets);
					}
					preferences.edit().putLong("Hex_Update_Time", System.currentTimeMillis() / 1000).commit();
				}
				// Posted after any branch finishes without a JSONException, including a payload
				// with no series or cards.
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
		
	}
	
	/**
	 * Writes Hex sets in one transaction. When isLocked is already set the method waits, and a
	 * true result from waitForLock makes it return without writing. Otherwise it claims the flag,
	 * writes, commits and clears it. Each set row is deleted first, a hidden set (visible not 1)
	 * also loses all its cards, and a visible set is written back with replace.
	 */
	private void upDateHaxSet(List<MyHexSet> listHexSets) {
		if(iplaymtgDB.isLocked){
			boolean wLock = iplaymtgDB.waitForLock();
			if(wLock) return ;
		}
		iplaymtgDB.isLocked = true;
		iplaymtgDB.db.beginTransaction();
		String sql ;
		int length = listHexSets.size();
		for(int i=0; i<length; i++){
			MyHexSet hexSet = listHexSets.get(i);
			
			sql = "delete from hex_set where id = ?";
			iplaymtgDB.db.execSQL(sql,new Object[]{hexSet.getSetid()});
			// Any visible value other than exactly 1, including a missing one read as 0, counts as
			// a delete marker.
			if(hexSet.getVisible() != 1){
				sql = "delete from hex_card where setid = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{hexSet.getSetid()});
				continue;
			}
			
			// Text fields pass through sqliteEscape; data_package shows sqliteRegain reversing it
			// when reading back.
			sql = "replace into hex_set(id,abbr,type,cEnvironment,eEnvironment, eTitle,cTitle,size,pubTime,updatetime) values (?,?,?,?,?, ?,?,?,?,?)";
			iplaymtgDB.db.execSQL(sql,new Object[]{
					hexSet.getSetid(),IplaymtgDB.sqliteEscape(hexSet.getAbbr()),
					hexSet.getType(),IplaymtgDB.sqliteEscape(hexSet.getcEnvironment()),IplaymtgDB.sqliteEscape(hexSet.geteEnvironment()),
					IplaymtgDB.sqliteEscape(hexSet.geteName()),IplaymtgDB.sqliteEscape(hexSet.getcName()),
					hexSet.getSize(),hexSet.getPubTime(),hexSet.getUpdated()
			});
		}
		iplaymtgDB.db.setTransactionSuccessful();
		iplaymtgDB.db.endTransaction();
		iplaymtgDB.isLocked = false;
	}

	/**
	 * Writes Hex cards in one transaction under the same lock protocol as upDateHaxSet. Each
	 * card's row is deleted first, and only cards with visible equal to 1 are written back, so
	 * hidden cards end up removed.
	 */
	private void upDateHexCard(List<MyHexCard> listhexCards) {
		if(iplaymtgDB.isLocked){
			boolean wLock = iplaymtgDB.waitForLock();
			if(wLock) return ;
		}
		iplaymtgDB.isLocked = true;
		iplaymtgDB.db.beginTransaction();
		String sql ;
		
		int length = listhexCards.size();
		for(int i=0; i<length; i++){
			MyHexCard card = listhexCards.get(i);
			
			sql = "delete from hex_card where id = ?";  //删除原卡，然后进行更卡操作
			iplaymtgDB.db.execSQL(sql,new Object[]{card.getCardid()});
			if(card.getVisible() != 1)  //删除标记
			  continue;
			
			//插入卡片的操作
			sql = "replace into hex_card(" + 
		          "id,align,eName,cName,cost, " +
		          "setid,sindex,eRule,cRule,cDescription,  " +
		          "eDescription,faq,img,thumbnail,rarity, " +
				  "type,mainType,subType,attack,defense,  " +
		          "white,purple,blue,red,green,  " +
				  "color,colorThreshold,totalmana,artist,upTime, " +
		          "visible" + 
		          ") values (" +
				  "?,?,?,?,?,  " +
		          "?,?,?,?,?,  " +
				  "?,?,?,?,?,  " +
		          "?,?,?,?,?,  " +
		          "?,?,?,?,?,  " +
				  "?,?,?,?,?, " +
				  "?)";
			
			// The English and Chinese flavor texts go into eDescription and cDescription; the 31
			// values must stay in the same order as the 31 columns listed above.
			iplaymtgDB.db.execSQL(sql,new Object[]{
					card.getCardid(),IplaymtgDB.sqliteEscape(card.getAlign()),IplaymtgDB.sqliteEscape(card.getEname()),
					IplaymtgDB.sqliteEscape(card.getCname()),card.getCost(),
					card.getSetid(),card.getSindex(),card.getErule(),
					card.getCrule(),IplaymtgDB.sqliteEscape(card.getCflavor()),
					
					IplaymtgDB.sqliteEscape(card.getEflavor()),IplaymtgDB.sqliteEscape(card.getFaq()),
					IplaymtgDB.sqliteEscape(card.getImg()),IplaymtgDB.sqliteEscape(card.getThumbnail()),
					card.getRarity(),
					
					card.getType(),card.getMainType(),
					card.getSubType(),card.getAttack(),
					card.getDefense(),
					
					card.getWhite(),card.getPurple(),
					card.getBlue(),card.getRed(),
					card.getGreen(),
					
					card.getColor(),card.getColorThreshold(),
					card.getTotalmana(),card.getArtist(),
					card.getUpdated(),
					
					card.getVisible()});
		}
		
		iplaymtgDB.db.setTransactionSuccessful();
		iplaymtgDB.db.endTransaction();
		iplaymtgDB.isLocked = false;
	}

	/**
	 * Writes Sanguosha cards in one transaction under the shared lock protocol. Hidden cards are
	 * deleted by id; visible cards are written with replace into, which in SQLite deletes a row
	 * that clashes on a unique key before inserting.
	 */
	private void upDateSgsCard(List<MySgsCard.SgsCard> listSgsCards) {
		if(iplaymtgDB.isLocked){
			boolean wLock = iplaymtgDB.waitForLock();
			if(wLock) return ;
		}
		iplaymtgDB.isLocked = true;
		iplaymtgDB.db.beginTransaction();
		String sql ;
		int length = listSgsCards.size();
		for(int i=0; i<length; i++){
			MySgsCard.SgsCard card = listSgsCards.get(i);
			if(card.visible != 1){
				sql = "delete from sgs_card where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{card.id});
				continue;
			}
			
			// 28 placeholders for 28 columns; the trailing comma in the argument array below is
			// legal Java and adds no element.
			sql = "replace into sgs_card(id,name,img,thumbnail,sid,serial,faction,loyalty,loyalty_str,rarity,type,subtype,mana,attack,hp,rule,description,faq,price,artist,score1,score2,score3,score4,score5,clazz,deckable,draftable) values (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?)";
			iplaymtgDB.db.execSQL(sql,new Object[]{
					card.id,
					IplaymtgDB.sqliteEscape(card.name),
					IplaymtgDB.sqliteEscape(card.img),
					IplaymtgDB.sqliteEscape(card.thumbnail),
					card.sid,
					card.serial,
					card.faction,
					card.loyalty,
					card.loyalty_str,
					card.rarity,
					card.type,
					IplaymtgDB.sqliteEscape(card.subtype),
					card.mana,
					card.attack,
					card.hp,
					IplaymtgDB.sqliteEscape(card.rule),
					IplaymtgDB.sqliteEscape(card.description),
					IplaymtgDB.sqliteEscape(card.faq),
					card.price,
					IplaymtgDB.sqliteEscape(card.artist),
					card.score1,
					card.score2,
					card.score3,
					card.score4,
					card.score5,
					card.clazz,
					card.deckable,
					card.draftable,
			});
		}
		iplaymtgDB.db.setTransactionSuccessful();
		iplaymtgDB.db.endTransaction();
		iplaymtgDB.isLocked = false;
	}

	/**
	 * Writes Sanguosha sets under the shared lock protocol. A hidden set removes its own row and
	 * every card whose sid equals its id; a visible set is replaced with scored fixed to 1.
	 */
	private void upDateSgsSet(List<MySgsCard.SgsSet> listSgsSets) {
		if(iplaymtgDB.isLocked){
			boolean wLock = iplaymtgDB.waitForLock();
			if(wLock) return ;
		}
		iplaymtgDB.isLocked = true;
		iplaymtgDB.db.beginTransaction();
		String sql ;
		int length = listSgsSets.size();
		for(int i=0; i<length; i++){
			MySgsCard.SgsSet sgsSet = listSgsSets.get(i);
			if(sgsSet.visible != 1){
				sql = "delete from sgs_set where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{sgsSet.id});
				sql = "delete from sgs_card where sid = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{sgsSet.id});
				
				continue;
			}
			
			sql = "replace into sgs_set(id,name,abbr,img,size,publish_date,scored,type) values (?,?,?,?,?,?,?,?)";
			iplaymtgDB.db.execSQL(sql,new Object[]{
					sgsSet.id,
					IplaymtgDB.sqliteEscape(sgsSet.name),
					sgsSet.abbr,
					IplaymtgDB.sqliteEscape(sgsSet.img),
					sgsSet.size,
					sgsSet.pubTime,
					1,
					sgsSet.type
			});
		}
		iplaymtgDB.db.setTransactionSuccessful();
		iplaymtgDB.db.endTransaction();
		iplaymtgDB.isLocked = false;
	}

	/**
	 * Writes Magic cards under the shared lock protocol. Hidden cards are deleted. For a visible
	 * card any existing row is deleted first, so the plain insert below cannot clash on id.
	 * cardSet and setName are filled from the magic_set row with id setId, and stay as they were
	 * when no set row matches.
	 */
	private void upDateMagicCard(List<MyMagicCard> listMagicCards) {
		if(iplaymtgDB.isLocked){
			boolean wLock = iplaymtgDB.waitForLock();
			if(wLock) return ;
		}
		
		iplaymtgDB.isLocked = true;
		iplaymtgDB.db.beginTransaction();
		
		String sql ;
		int length = listMagicCards.size();
		for(int i=0; i<length; i++){
			MyMagicCard mc = listMagicCards.get(i);
			// Any visible value other than 1 deletes the card, so a missing value read as 0
			// removes it as well.
			if(1 != mc.visible){              //在这里需要判断下可见性，如果可见性为0，也要把卡给删除
				sql = "delete from magic_card where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{mc.id});
			   }else{
			     //先删除之前的，后面再重新添加
				  String select = "select * from magic_card where id = ?";
				  // The id is bound as a string because rawQuery takes only string arguments.
				  Cursor c = iplaymtgDB.db.rawQuery(select, new String[]{String.valueOf(mc.id)});
				  if(c.moveToNext()){ 
					  sql = "delete from magic_card where id = ?";
				      iplaymtgDB.db.execSQL(sql, new Object[]{mc.id});
				  }
				  c.close();
			   
			    //查询setName和cardSet
				select = "select name,cTitle from magic_set where id = ?";
				Cursor cursor = iplaymtgDB.db.rawQuery(select, new String[]{String.valueOf(mc.setId)});
				if(cursor.moveToNext()){
						// The set's Chinese title becomes setName and its abbreviation (stored as
						// name) becomes cardSet, matching how upDateMagicSet stores sets.
						mc.setName = cursor.getString(cursor.getColumnIndex("cTitle"));
						mc.cardSet = cursor.getString(cursor.getColumnIndex("name"));
				}
				cursor.close();
			
				
				//插入新卡
				String insert = "insert into magic_card("+
						"id,eName,cName,cardSet,setName,  " + 
						"serial,eRule,cRule,eDescription,cDescription," +
						"img,thumbnail,type,mainType,subType,   " + 
						"attack,defense,rarity,mana,white,black,blue,red,green,colorless, " + 
						"totalmana,artist,costL,costM,costH,    "+
						"usedNumber,faq,deckable,draftable) "+
						"values(?,?,?,?,?, "+
						"?,?,?,?,? "+
						",?,?,?,?,? "+
						",?,?,?,?,? "+
						",?,?,?,?,? "+
						",?,?,?,?,? "+
						",?,?,?,?)";
						
				// Values must follow the 34-column order of the insert; usedNumber is reset to 0
				// for each card written here.
				iplaymtgDB.db.execSQL(insert,new Object[]{
						mc.id,
						IplaymtgDB.sqliteEscape(mc.eName),
						IplaymtgDB.sqliteEscape(mc.cName),
						mc.cardSet,
						mc.setName,
						mc.serial,
						IplaymtgDB.sqliteEscape(mc.cRule),
						IplaymtgDB.sqliteEscape(mc.cRule),
						IplaymtgDB.sqliteEscape(mc.cDescription),
						IplaymtgDB.sqliteEscape(mc.eDescription),
						
						IplaymtgDB.sqliteEscape(mc.img),
						IplaymtgDB.sqliteEscape(mc.thumbnail),
						IplaymtgDB.sqliteEscape(mc.type),
						mc.mainType,
						mc.subType,
						
						mc.attack,
						mc.defense,
						mc.rarity,
						IplaymtgDB.sqliteEscape(mc.mana),
						mc.white,
						mc.black,
						mc.blue,
						mc.red,
						mc.green,
						mc.colorless,
						
						mc.totalmana,
						IplaymtgDB.sqliteEscape(mc.artist),
						IplaymtgDB.sqliteEscape(mc.costL),
						IplaymtgDB.sqliteEscape(mc.costM),
						IplaymtgDB.sqliteEscape(mc.costH),
						
						0,                                      // usedNumber
						IplaymtgDB.sqliteEscape(mc.faq),
						mc.deckable,
						mc.draftable
				});
			}
		}
		iplaymtgDB.db.setTransactionSuccessful();
		iplaymtgDB.db.endTransaction();
		iplaymtgDB.isLocked = false;
	}

	/**
	 * Writes Magic sets under the shared lock protocol. A hidden set removes its row and every
	 * card whose cardSet equals its abbreviation, which the parser stored in name. A visible set's
	 * existing row is deleted and the set is inserted again, with updatetime set to the current
	 * time in seconds.
	 */
	private void upDateMagicSet(List<MyMagicSet> listMagicSets) {
		if(iplaymtgDB.isLocked){
			boolean wLock = iplaymtgDB.waitForLock();
			if(wLock) return ;
		}
		iplaymtgDB.isLocked = true;
		iplaymtgDB.db.beginTransaction();
		
		for(int i=0; i<listMagicSets.size(); i++){
			MyMagicSet magicSet = listMagicSets.get(i);
		    int id = magicSet.id;
		    String sql;
			if(1 != magicSet.visible){              //在这里需要判断下可见性，如果可见性为0，也要把章给给删除
				sql = "delete from magic_set where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{id});
				
			    //顺便，要把card的也删除
			    sql = "delete from magic_card where cardSet = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{magicSet.name});
				continue;
			}

			String select = "select * from magic_set where id = ?";
			Cursor c = iplaymtgDB.db.rawQuery(select, new String[]{String.valueOf(id)});
			if(c.moveToNext()){ 
				sql = "delete from magic_set where id = ?";
				iplaymtgDB.db.execSQL(sql, new Object[]{id});
			}
			c.close();
			String insert = "insert into magic_set(id,name,type,environment,eTitle,cTitle,size,pubTime,env_cn,format_t2,format_modern,updatetime)" +
							" values(?,?,?,?,?,?,?,?,?,?,?,?)";
			long sysTime = System.currentTimeMillis() / 1000;
			iplaymtgDB.db.execSQL(insert,new Object[]{
					magicSet.id,
					magicSet.name,
					magicSet.type,
					magicSet.environment,
					magicSet.eTitle,
					magicSet.cTitle,
					magicSet.size,
					magicSet.time,
					magicSet.env_cn,
					magicSet.format_t2,
					magicSet.format_modern,
					sysTime
			});
		}
		
		iplaymtgDB.db.setTransactionSuccessful();
		iplaymtgDB.db.endTransaction();
		iplaymtgDB.isLocked = false;
	}
	
	/**
	 * Writes Hearthstone cards under the shared lock protocol. Hidden cards are deleted only where
	 * both id and serial match. Visible cards are replaced with _id and id both set to the card
	 * id, and package_name is taken from the abbreviation of the stone_package row whose id equals
	 * the card's serial.
	 */
	private void updateStoneCard(List<MyStoneCard> cardsList) {
		if(iplaymtgDB.isLocked){
			boolean wLock = iplaymtgDB.waitForLock();
			if(wLock) return ;
		}
		iplaymtgDB.isLocked = true;
		iplaymtgDB.db.beginTransaction();
		
		String sql;
		String selectsql;
		Cursor c;
		int size = cardsList.size();
		for(int i=0; i<size; i++){
			MyStoneCard mc = cardsList.get(i);
			if(mc.visible != 1){       //在这里需要判断可见性，如果可见性为0，卡也需要被删除
				sql = "delete from stone_card where id = ? and serial = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{mc.id,mc.serial});
			} else {
				// 28 columns and 28 placeholders; the value array below follows the same order.
				sql = "replace into stone_card(_id,id,eName,cName,faction,serial,type,mana,attack,life,description,rarity,race,img,thumbnail,rate,package_name,pindex,background,artist,forge,decompose,forge_gold,decompose_gold,review,deckable,updatetime,arena_valid)"
						+ " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
				
				//查询系列缩写
				selectsql = "select abbr from stone_package where id = ?";
				c = iplaymtgDB.db.rawQuery(selectsql, new String[]{String.valueOf(mc.serial)});
				if(c.moveToNext()){
					mc.package_name = c.getString(c.getColumnIndex("abbr"));
				}
				c.close();
				
				//然后，插入卡片
				iplaymtgDB.db.execSQL(sql,new Object[]{
					mc.id,
					mc.id,
					mc.eName,
					mc.cName,
					mc.faction,
					mc.serial,
					mc.type,
					mc.mana,
					mc.attack,
					mc.life,
					mc.description,
					mc.rarity,
					mc.race,
					mc.img,
					mc.thumbnail,
					mc.rate,
					mc.package_name,
					mc.pindex,
					mc.background,
					mc.artist,
					mc.forge,
					mc.decompose,
					mc.forge_gold,
					mc.decompose_gold,
					mc.review,
					mc.deckable,
					mc.updateTime,
					mc.arena_valid
				});
			}
		}
		
		iplaymtgDB.db.setTransactionSuccessful();
		iplaymtgDB.db.endTransaction();
		iplaymtgDB.isLocked = false;
	}

	/**
	 * Writes Hearthstone packages under the shared lock protocol. A hidden package removes its row
	 * and every card whose serial equals the package id; a visible one is replaced with _id and id
	 * both set to its id and img fixed to "demo".
	 */
	private void updateStonePackage(List<MyStonePackage> sp) {
		if(iplaymtgDB.isLocked){
			boolean wLock = iplaymtgDB.waitForLock();
			if(wLock) return ;
		}
		iplaymtgDB.isLocked = true;
		iplaymtgDB.db.beginTransaction();
		
		String sql;
		int size = sp.size();
		for(int i=0; i<size; i++){
			MyStonePackage msp = sp.get(i);
			
			if(msp.visible != 1){
				//不可见的系列要删除
				sql = "delete from stone_package where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{msp.id});
				
				//还要把关联的卡也删除
				sql = "delete from stone_card where serial = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{msp.id});	
				continue;
			}
			msp.img = "demo";
			sql = "replace into stone_package(_id,id,name,img,size,abbr,scored,pubtime,updateTime) values (?,?,?,?,?,?,?,?,?)";
			iplaymtgDB.db.execSQL(sql,new Object[]{
					msp.id,
					msp.id,
					msp.name,
					msp.img,
					msp.size,
					msp.subName,
					msp.scored,
					msp.pubTime,
					msp.updateTime,
			});
		}
		
		iplaymtgDB.db.setTransactionSuccessful();
		iplaymtgDB.db.endTransaction();
		iplaymtgDB.isLocked = false;
	}
	
	/**
	 * Worker thread that drains the server's change-record stream for one game in batches and
	 * applies each batch through setData.
	 */
	private class UpdateData extends Thread{
		private String game;
		private int latest_id;
		private String latest_id_key;
		private ConnStatus connStatus;
		private List<DataUpdate> listDatas;

		/**
		 * Chooses both the cursor value and the preference key it is saved under, using the same
		 * exact-name mapping as CheckUpdateTask.
		 */
		public UpdateData(String game){
			this.game = game;
			if(game == null){
				latest_id = data_update_latest_id;
				latest_id_key = "data_update_latest_id";
			}else if(game.equals("Magic")){
				latest_id = data_update_latest_id_magic;
				latest_id_key = "data_update_latest_id_magic";
			}else if(game.equals("Stone")){
				latest_id = data_update_latest_id_stone;
				latest_id_key = "data_update_latest_id_stone";
			}else if(game.equals("Doc")){
				latest_id = data_update_latest_id_doc;
				latest_id_key = "data_update_latest_id_doc";
			}else if(game.equals("Zmdj")){
				latest_id = data_update_latest_id_zmdj;
				latest_id_key = "data_update_latest_id_zmdj";
			}else{
				latest_id = data_update_latest_id;
				latest_id_key = "data_update_latest_id";
			}
		}
		
		@Override
		public void run() {
			connStatus = new ConnStatus(context);
			if(connStatus.getMobileStatus() || connStatus.getWifiStatus()){
				try {
					// Kept across batches, so maxId is always the largest id seen so far in this
					// run.
					int maxId = 0;
					boolean run = true;
					// Cancellation is checked only between batches; a batch already being applied
					// runs to the end.
					while(run && !cancelUpdate){
						String url;
						if(game == null)
							url = Config.host("http://api.cardgame.example/") + "app/api/common.php?action=getUpdateData&id=" + latest_id;
						else
							url = Config.host("http://api.cardgame.example/") + "app/api/common.php?action=getUpdateData&id=" + latest_id + "&game=" + game;
						String res = NetworkTool.getContent(url);
						
						// The body must be a JSON array; anything else throws and ends the run
						// with DOWNLOAD_FINISH and the cursor unchanged.
						JSONArray ja = new JSONArray(res);
						listDatas = new ArrayList<DataUpdate>();
						for(int i=0; i<ja.length(); i++){
							JSONObject jo = ja.getJSONObject(i);
							DataUpdate data = new DataUpdate();
							data.id = jo.optInt("id");
							data.data = jo.optString("data");
							data.dataId = jo.optString("dataId");
							data.table = jo.optString("table");
							data.type = jo.optString("type");
							
							if(data.id > maxId){
								maxId = data.id;
							}
							listDatas.add(data);
						}
						
						// This local count shadows the field set by CheckUpdateTask, which
						// MyHandler keeps using as the divisor.
						int count = listDatas.size();
						if(count > 0){
							setData();
							
							listDatas.clear();
							latest_id = maxId;
							// Saved only after setData returns normally; if it throws, the stored
							// cursor stays put and the same batch is fetched again on the next
							// run.
							preferences.edit().putInt(latest_id_key, maxId).commit();
						}else{
							run = false;
						}
					}
					// Sent both when the stream runs dry and when cancelUpdate stops the loop.
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				}
			}
		}
		
		/**
		 * Applies one batch in a single transaction under the shared lock protocol. The finally
		 * block always ends the transaction and clears isLocked. When an exception skips
		 * setTransactionSuccessful, Android's SQLiteDatabase rolls the whole batch back and the
		 * exception reaches run.
		 */
		private void setData() throws Exception{
			if(iplaymtgDB.isLocked){
				boolean wLock = iplaymtgDB.waitForLock();
				if(wLock) return ;
			}
			iplaymtgDB.isLocked = true;
			iplaymtgDB.db.beginTransaction();
			try {
			
			DataUpdate data;
			int size = listDatas.size();
			for(int i=0; i<size; i++){
				data = listDatas.get(i);
				
				// Records for tables not listed here are skipped but still counted toward
				// progress.
				if(data.table.equals("data_package")){
					data_package(data);
				}else if(data.table.equals("magic_format")){
					magic_format(data);
				}else if(data.table.equals("magic_set")){
					magic_set(data);
				}else if(data.table.equals("magic_card")){
					magic_card(data);
				}else if(data.table.equals("magic_card_data")){
					magic_card_data(data);
				}else if(data.table.equals("magic_format_forbidden")){
					magic_format_forbidden(data);
				}else if(data.table.equals("stone_package")){
					stone_package(data);
				}else if(data.table.equals("stone_set")){
					stone_set(data);
				}else if(data.table.equals("stone_card")){
					stone_card(data);
				}else if(data.table.equals("stone_card_hero")){
					stone_card_hero(data);
				}else if(data.table.equals("sgs_set")){
					sgs_set(data);
				}else if(data.table.equals("sgs_card")){
					sgs_card(data);
				}
				
				// progress is never reset within a run, so the ten-record ticks continue across
				// batches; for example, the tenth, twentieth and thirtieth records each trigger a
				// bar update.
				progress++;
				if(progress % 10 == 0){
					mHandler.sendEmptyMessage(DOWNLOAD);
				}
			}
			
			iplaymtgDB.db.setTransactionSuccessful();
			} finally {
				iplaymtgDB.db.endTransaction();
				iplaymtgDB.isLocked = false;
			}
		}
		
		/**
		 * Keyed by the record's string dataId, not its numeric id. New packages go in with status
		 * and dateline 0, and insert or ignore leaves any clashing row untouched. For existing
		 * packages a version change resets status: 2 becomes 1 and anything else becomes 0, while
		 * an unchanged version keeps status as it is.
		 */
		private void data_package(DataUpdate data) throws Exception{
			if(data.type.equals("delete")){
				String sql = "delete from data_package where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{data.dataId});
			}else{
				MyDataPackage p = null;
				String sql = "select id,name,type,cardSet,url,size,version,sort,status,dateline from data_package where id = ?";
				Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{data.dataId});
				if(c.moveToNext()){
					p = new MyDataPackage(context);
					p.id = c.getInt(c.getColumnIndex("id"));
					p.name = c.getString(c.getColumnIndex("name"));
					p.type = c.getString(c.getColumnIndex("type"));
					p.cardSet = c.getString(c.getColumnIndex("cardSet"));
					// The stored url is escaped on write, so it is passed through sqliteRegain
					// when read back.
					p.url = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("url")));
					p.size = c.getInt(c.getColumnIndex("size"));
					p.version = c.getInt(c.getColumnIndex("version"));
					p.sort = c.getInt(c.getColumnIndex("sort"));
					p.status = c.getInt(c.getColumnIndex("status"));
					p.dateline = c.getInt(c.getColumnIndex("dateline"));
				}
				c.close();
				JSONObject jo = new JSONObject(data.data);
				if(p == null){
					sql = "insert or ignore into data_package(id,name,type,cardSet,url,size,version,sort,status,dateline) values(?,?,?,?,?,?,?,?,?,?)";
					iplaymtgDB.db.execSQL(sql,new Object[]{
							jo.optInt("id"),
							jo.optString("name"),
							jo.optString("type"),
							jo.optString("cardSet"),
							IplaymtgDB.sqliteEscape(jo.optString("url")),
							jo.optInt("size"),
							jo.optInt("version"),
							jo.optInt("sort"),
							0,
							0
					});
				}else{
					int version = jo.optInt("version");
					if(p.version != version){
						int status;
						// Example: local version 2, status 2 and server version 3 give status 1;
						// local status 1 with the same change gives 0.
						if(p.status == 2){
		                    status = 1;
						}else{
		                    status = 0;
						}
	                    sql = "update data_package set name = ?, url=?, version = ?, status = ? , size = ?, dateline = ? where id = ?";
	                    iplaymtgDB.db.execSQL(sql,new Object[]{
	                            jo.optString("name"),
	                            IplaymtgDB.sqliteEscape(jo.optString("url")),
	                            version,
	                            status,
	                            jo.optInt("size"),
	                            jo.optInt("dateline"),
	                            jo.optInt("id")
	                    });
					}else{
                        // Same version: the metadata is refreshed but status is left alone.
                        sql = "update data_package set name = ?, url=?, version = ?,  size = ?, dateline = ? where id = ?";
                        iplaymtgDB.db.execSQL(sql,new Object[]{
                                jo.optString("name"),
                                IplaymtgDB.sqliteEscape(jo.optString("url")),
                                version,
                                jo.optInt("size"),
                                jo.optInt("dateline"),
                                jo.optInt("id")
                        });
					}
                }
			}
		}
		
		/**
		 * Both delete and upsert use the record's numeric id for the row key only on delete; the
		 * upsert takes the id from the payload.
		 */
		private void magic_format(DataUpdate data) throws JSONException{
			if(data.type.equals("delete")){
				String sql = "delete from magic_format where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{data.id});
		   }else{
			   JSONObject jo = new JSONObject(data.data);
			   String sql = "replace into magic_format(id,name) values (?,?)";
		       iplaymtgDB.db.execSQL(sql,new Object[]{
				  jo.optInt("id"),
				  jo.optString("name")
			   });
		  }
		}
		
		/**
		 * Upserts a Magic set, taking its id from the payload's sid key, then downloads its icons
		 * on this same thread while the batch transaction is still open.
		 */
		private void magic_set(DataUpdate data) throws JSONException{
			if(data.type.equals("delete")){
			    String sql = "delete from magic_set where id = ?";
			    iplaymtgDB.db.execSQL(sql,new Object[]{data.id});
			}else{
				JSONObject jo = new JSONObject(data.data);
				String sql = "replace into magic_set(id,name,type,environment,eTitle,cTitle,size,pubTime,env_cn,format_t2,format_modern) values(?,?,?,?,?,?,?,?,?,?,?)";
			    iplaymtgDB.db.execSQL(sql,new Object[]{
			    	jo.optInt("sid"),
			    	jo.optString("name"),
			    	jo.optString("type"),
			    	IplaymtgDB.sqliteEscape(jo.optString("environment")),
			    	IplaymtgDB.sqliteEscape(jo.optString("eTitle")),
			    	IplaymtgDB.sqliteEscape(jo.optString("cTitle")),
			    	jo.optInt("size"),
			    	jo.optInt("pubTime"),
			    	jo.optString("env_cn"),
			    	jo.optInt("format_t2"),
			    	jo.optInt("format_modern")
			    });
			    downloadMagicSetImg(jo.optString("name"));
			}
		}
		
		/**
		 * Downloads a set icon and five rarity icons for a set abbreviation, but only when the set
		 * icon file is missing. Both target paths must resolve inside their own folders, so a name
		 * such as "../x" is rejected before any file access. If the app's bundled assets already
		 * hold a non-empty Common rarity icon for the set, nothing is downloaded; a missing asset
		 * throws, the exception is ignored, and the downloads proceed.
		 */
		private void downloadMagicSetImg(String cardSet){
			String img_dir = imgdir + "/magic";
			String dir = img_dir + "/set/" + cardSet + ".png";
			File f = new File(dir);
			if(!isInsideDir(new File(img_dir + "/set"), f)
					|| !isInsideDir(new File(img_dir + "/rarity"), new File(img_dir + "/rarity/" + cardSet))){
				return;
			}
			if(!f.exists()){
				try {
					dir = "img/magic/rarity"+"/" + cardSet +"/Common.png";
					AssetManager am = context.getAssets();
					InputStream is = am.open(dir);
					try {
						if(null != is && is.available() > 0){
							return ;
						}
					} finally {
						if(null != is) is.close();
					}
				} catch (Exception e) {
				}
				String img = Config.host("http://api.cardgame.example/") + "app/img/magic/set/" + cardSet + ".png";
				String fileImgName = img_dir + "/set/" + cardSet + ".png";
				FileManager.saveHttpImg(fileImgName, img, false);

				img = Config.host("http://api.cardgame.example/") + "app/img/magic/rarity"+"/" + cardSet +"/Common.png";
				FileManager.saveHttpImg(img_dir + "/rarity/" + cardSet+"/Common.png", img, false);
				img = Config.host("http://api.cardgame.example/") + "app/img/magic/rarity"+"/" + cardSet +"/Land.png";
				FileManager.saveHttpImg(img_dir+"/rarity/"+ cardSet+"/Land.png", img, false);
				// The remote path encodes the space as %20 while the local file name keeps the
				// literal space.
				img = Config.host("http://api.cardgame.example/") + "app/img/magic/rarity"+"/" + cardSet +"/Mythic%20Rare.png";
				FileManager.saveHttpImg(img_dir+"/rarity/"+ cardSet+"/Mythic Rare.png", img, false);
				img = Config.host("http://api.cardgame.example/") + "app/img/magic/rarity"+"/" + cardSet +"/Rare.png";
				FileManager.saveHttpImg(img_dir+"/rarity/"+ cardSet+"/Rare.png", img, false);
				img = Config.host("http://api.cardgame.example/") + "app/img/magic/rarity"+"/" + cardSet +"/Uncommon.png";
				FileManager.saveHttpImg(img_dir+"/rarity/"+ cardSet+"/Uncommon.png", img, false);
			}
		}
		
		/**
		 * Upserts a Magic card by replace into, with the row's id taken from the payload rather
		 * than the record id.
		 */
		private void magic_card(DataUpdate data) throws JSONException{
			if(data.type.equals("delete")){
				String sql = "delete from magic_card where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{data.id});
			}else{
				JSONObject jo = new JSONObject(data.data);
				
                String sql = "replace into magic_card(" + 
						"id,eName,cName,cardSet,setName, " + 
						"serial,eRule,cRule,eDescription,cDescription," +
						" img,thumbnail,type,mainType,subType,   " + 
						"attack,defense,rarity,mana,white,black,blue,red,green,colourless, " + 
						"totalmana,artist,costL,costM,costH,    "+
						"usedNumber,faq)  " +
						"values(?,?,?,?,?, "+
						"?,?,?,?,? "+
						",?,?,?,?,? "+
						",?,?,?,?,? "+
						",?,?,?,?,? "+
						",?,?,?,?,? "+
						",?,?)";
				iplaymtgDB.db.execSQL(sql,new Object[]{
						jo.optInt("id"),
						IplaymtgDB.sqliteEscape(jo.optString("eName")),
						IplaymtgDB.sqliteEscape(jo.optString("cName")),
						jo.optString("cardSet"),
						jo.optString("setName"),
						jo.optString("serial"),
						IplaymtgDB.sqliteEscape(jo.optString("eRule")),
						IplaymtgDB.sqliteEscape(jo.optString("cRule")),
						IplaymtgDB.sqliteEscape(jo.optString("eDescription")),
						IplaymtgDB.sqliteEscape(jo.optString("cDescription")),
						
						IplaymtgDB.sqliteEscape(jo.optString("img")),
						IplaymtgDB.sqliteEscape(jo.optString("thumbnail")),
						IplaymtgDB.sqliteEscape(jo.optString("type")),
						jo.optString("mainType"),
						jo.optString("subType"),
						
						jo.optInt("attack"),
						jo.optInt("defense"),
						jo.optString("rarity"),
						IplaymtgDB.sqliteEscape(jo.optString("mana")),
						jo.optInt("white"),
						jo.optInt("black"),
						jo.optInt("blue"),
						jo.optInt("red"),
						jo.optInt("green"),
						jo.optInt("colourless"),
						
						jo.optInt("totalmana"),
						IplaymtgDB.sqliteEscape(jo.optString("artist")),
						IplaymtgDB.sqliteEscape(jo.optString("costL")),
						IplaymtgDB.sqliteEscape(jo.optString("costM")),
						IplaymtgDB.sqliteEscape(jo.optString("costH")),
						
						jo.optInt("usedNumber"),
						IplaymtgDB.sqliteEscape(jo.optString("faq"))
				});
			}
		}
		
		/**
		 * Rows of magic_card_data are keyed by cid; a delete uses the record's id as that cid.
		 */
		private void magic_card_data(DataUpdate data) throws JSONException{
			if(data.type.equals("delete")){
				String sql = "delete from magic_card_data where cid = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{data.id});
			}else{
				JSONObject jo = new JSONObject(data.data);
				String sql = "replace into magic_card_data(cid,cardSet,serial, score1,score2,score3,score4,score5,score6,score7, draft_number,draft) "
						+ "values(?,?,?,?,?,?,?,?,?,?,?,?)";
				iplaymtgDB.db.execSQL(sql,new Object[]{
					jo.optInt("cid"),
					jo.optString("cardSet"),
					jo.optString("serial"),
					jo.optDouble("score1"),
					jo.optDouble("score2"),
					jo.optDouble("score3"),
					jo.optDouble("score4"),
					jo.optDouble("score5"),
					jo.optDouble("score6"),
					jo.optDouble("score7"),
					jo.optString("draft_number"),
					IplaymtgDB.sqliteEscape(jo.optString("draft"))
				});
			}
		}
		
		/**
		 * The payload is parsed even for deletes, because this table's key is the pair fid and cid
		 * taken from the payload.
		 */
		private void magic_format_forbidden(DataUpdate data) throws JSONException{
			JSONObject jo = new JSONObject(data.data);
			if(data.type.equals("delete")){
				String sql = "delete from magic_format_forbidden where fid = ? and cid = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{jo.optInt("fid"),jo.optInt("cid")});
			}else{
				String sql = "replace into magic_format_forbidden(fid,fName,cid,cName,sName) values (?,?,?,?,?)";
				iplaymtgDB.db.execSQL(sql,new Object[]{
					jo.optInt("fid"),
					jo.optString("fName"),
					jo.optInt("cid"),
					jo.optString("cName"),
					jo.optString("sName")
				});
			}
		}
		
		/**
		 * Upserts a Hearthstone package by id; a delete removes only the package row, not its
		 * cards.
		 */
		private void stone_package(DataUpdate data) throws JSONException{
			if(data.type.equals("delete")){
				String sql = "delete from stone_package where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{data.id});
			}else{
				JSONObject jo = new JSONObject(data.data);
				String sql = "replace into stone_package(id,name,img,size,updateTime) values (?,?,?,?,?)";
			    iplaymtgDB.db.execSQL(sql,new Object[]{
			    	jo.optInt("id"),
			    	jo.optString("name"),
			    	jo.optString("img"),
			    	jo.optInt("size"),
			    	jo.optInt("updateTime")
			    });
			}
		}
		
		/**
		 * Upserts a Hearthstone set and then fetches its faction image, named after the English
		 * name, on this same thread.
		 */
		private void stone_set(DataUpdate data) throws JSONException{
			if(data.type.equals("delete")){
				String sql = "delete from stone_set where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{data.id});
			}else{
				JSONObject jo = new JSONObject(data.data);
				String sql = "replace into stone_set(id,eName,cName,img,size,updateTime) values(?,?,?,?,?,?)";
			    iplaymtgDB.db.execSQL(sql,new Object[]{
			    	jo.optInt("id"),
			    	IplaymtgDB.sqliteEscape(jo.optString("ename")),
			    	IplaymtgDB.sqliteEscape(jo.optString("cname")),
			    	IplaymtgDB.sqliteEscape(jo.optString("img")),
			    	jo.optInt("size"),
			    	jo.optInt("updateTime")
			    });
			    downloadStoneSetImg(jo.optString("ename"));
			}
		}
		
		/**
		 * Downloads the image into the stone set folder only when it is missing; a name that
		 * resolves outside that folder is skipped.
		 */
		private void downloadStoneSetImg(String faction){
			String img_dir = imgdir + "/stone";
			String dir = img_dir + "/set/" + faction + ".png";
			File f = new File(dir);
			if(!isInsideDir(new File(img_dir + "/set"), f)){
				return;
			}
			if(!f.exists()){
				String img = Config.host("http://api.cardgame.example/") + "app/img/stone/faction/"+""+faction+".png";
				FileManager.saveHttpImg(dir, img, false);
			}
		}
		
		/**
		 * Upserts a Hearthstone card; the package abbreviation comes straight from the payload's
		 * package key here, not from a stone_package lookup.
		 */
		private void stone_card(DataUpdate data) throws JSONException{
			if(data.type.equals("delete")){
				String sql = "delete from stone_card where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{data.id});
			}else{
				JSONObject jo = new JSONObject(data.data);
                String sql = "replace into stone_card(" + 
							 "id,eName,cName,faction,serial, " + 
                              "type,mana,attack,life,description," +
                              "rarity,race,img,thumbnail,rate, " + 
                              "package_name,pindex,background,artist,forge, "+ 
                              "decompose,forge_gold,decompose_gold,review,arena_valid) "+ 
                             "values(?,?,?,?,?, "+ 
							 "?,?,?,?,?, " +
                             "?,?,?,?,?, " +
                             "?,?,?,?,?, " +
                             "?,?,?,?,?)";
			
			iplaymtgDB.db.execSQL(sql,new Object[]{
				jo.optInt("id"),
				IplaymtgDB.sqliteEscape(jo.optString("ename")),
			    IplaymtgDB.sqliteEscape(jo.optString("cname")),
			    jo.optString("faction"),
			    jo.optInt("serial"),
			    
			    jo.optString("type"),
			    jo.optInt("mana"),
			    jo.optInt("attack"),
			    jo.optInt("life"),
			    IplaymtgDB.sqliteEscape(jo.optString("description")),
			   
				jo.optString("rarity"),
				jo.optString("race"),
				IplaymtgDB.sqliteEscape(jo.optString("img")),
			    IplaymtgDB.sqliteEscape(jo.optString("thumbnail")),
			    jo.optInt("rate"),
			    
			    jo.optString("package"),
			    jo.optInt("pindex"),
			    IplaymtgDB.sqliteEscape(jo.optString("background")),
			    IplaymtgDB.sqliteEscape(jo.optString("artist")),
			    jo.optInt("forge"),
			    
			    jo.optInt("decompose"),
			    jo.optInt("forge_gold"),
			    jo.optInt("decompose_gold"),
			    IplaymtgDB.sqliteEscape(jo.optString("review")),
			    jo.optInt("arena_valid")
			});
			}
		}
		
		/**
		 * Upserts a hero and fetches its picture and thumbnail first. Each local file name is the
		 * text after the last "/", so ".../Hero/abc.png" is saved as abc.png and a value with no
		 * "/" is used whole; each save happens only when the resulting path stays inside its
		 * folder. The database keeps the full remote strings.
		 */
		private void stone_card_hero(DataUpdate data) throws JSONException{
			if(data.type.equals("delete")){
				String sql = "delete from stone_hero where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{data.id});
			}else{
				JSONObject jo = new JSONObject(data.data);
				String sql = "replace into stone_hero(id,ename,cname,faction,life,description,img,thumbnail) values(?,?,?,?, ?,?,?,?)";
				
				String img = jo.optString("img");
				String[] strs = img.split("/");
			    String fileImgName = imgdir + "/stone/card/Hero/" + strs[strs.length - 1];
			    if(isInsideDir(new File(imgdir + "/stone/card/Hero"), new File(fileImgName))){
			    	FileManager.saveHttpImg(fileImgName, img, false);
			    }
			    String thumbnail = jo.optString("thumbnail");
			    strs = thumbnail.split("/");
			    String thumbImgName = imgdir+"/thumb/Hero/" + strs[strs.length - 1];
			    if(isInsideDir(new File(imgdir + "/thumb/Hero"), new File(thumbImgName))){
			    	FileManager.saveHttpImg(thumbImgName, thumbnail, false);
			    }
				
			    iplaymtgDB.db.execSQL(sql,new Object[]{
			    	jo.optInt("id"),
			    	IplaymtgDB.sqliteEscape(jo.optString("ename")),
			    	IplaymtgDB.sqliteEscape(jo.optString("cname")),
			    	jo.optString("faction"),
			    	jo.optInt("life"),
			    	IplaymtgDB.sqliteEscape(jo.optString("description")),
			    	IplaymtgDB.sqliteEscape(img),
			    	IplaymtgDB.sqliteEscape(thumbnail)
			    });
			}
		}
		
		/**
		 * Upserts a Sanguosha set; unlike upDateSgsSet, scored comes from the payload.
		 */
		private void sgs_set(DataUpdate data) throws JSONException{
			if(data.type.equals("delete")){
				String sql = "delete from sgs_set where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{data.id});
			}else{
				JSONObject jo = new JSONObject(data.data);
				String sql = "replace into sgs_set(id,name,abbr,img,size,publish_date,scored) values (?,?,?,?,?,?,?)";
			    iplaymtgDB.db.execSQL(sql,new Object[]{
			    	jo.optInt("id"),
			    	IplaymtgDB.sqliteEscape(jo.optString("name")),
			    	jo.optString("abbr"),
			    	IplaymtgDB.sqliteEscape(jo.optString("img")),
			    	jo.optInt("size"),
			    	jo.optInt("publish_date"),
			    	jo.optInt("scored")
			    });
			}
		}
		
		/**
		 * Upserts a Sanguosha card with 25 columns; clazz, deckable and draftable, which
		 * upDateSgsCard also writes, are not part of this statement.
		 */
		private void sgs_card(DataUpdate data) throws JSONException{
			if(data.type.equals("delete")){
				String sql = "delete from sgs_card where id = ?";
				iplaymtgDB.db.execSQL(sql,new Object[]{data.id});
			}else{
				JSONObject jo = new JSONObject(data.data);
				String sql = "replace into sgs_card(id,name,img,thumbnail,sid,serial,faction,loyalty,loyalty_str,rarity,type,subtype,mana,attack,hp,rule,description,faq,price,artist,score1,score2,score3,score4,score5) " +
						 "values (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?)";
	            iplaymtgDB.db.execSQL(sql,new Object[]{
	            	jo.optInt("id"),
	            	IplaymtgDB.sqliteEscape(jo.optString("name")),
	            	IplaymtgDB.sqliteEscape(jo.optString("img")),
	            	IplaymtgDB.sqliteEscape(jo.optString("thumbnail")),
	            	jo.optInt("sid"),
	            	jo.optInt("serial"),
	            	jo.optString("faction"),
	            	jo.optInt("loyalty"),
	            	jo.optString("loyalty_str"),
	            	jo.optString("rarity"),
	            	jo.optString("type"),
	            	IplaymtgDB.sqliteEscape(jo.optString("subtype")),
	            	jo.optString("mana"),
	            	jo.optInt("attack"),
	            	jo.optInt("hp"),
	            	IplaymtgDB.sqliteEscape(jo.optString("rule")),
	            	IplaymtgDB.sqliteEscape(jo.optString("description")),
	            	IplaymtgDB.sqliteEscape(jo.optString("faq")),
	            	jo.optDouble("price"),
	            	IplaymtgDB.sqliteEscape(jo.optString("artist")),
	            	jo.optDouble("score1"),
	            	jo.optDouble("score2"),
	            	jo.optDouble("score3"),
	            	jo.optDouble("score4"),
	            	jo.optDouble("score5")
	            });
			}
		}
	}
	
	/**
	 * Resolves both paths canonically, removing ".." segments and following symbolic links, and
	 * accepts the file only if its path starts with the folder path plus a separator. The
	 * separator keeps "/img/set2/x.png" from passing as inside "/img/set". An IOException counts
	 * as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Shows a non-cancelable progress dialog titled for the game, with a generic title for null or
	 * other names. It resets cancelUpdate and progress so a new run starts clean. The cancel
	 * button dismisses the dialog and sets cancelUpdate, which stops UpdateData before its next
	 * batch. Because the dialog is non-cancelable, the back key does not close it.
	 */
	private void showDownloadDialog(String game) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if ("Magic".equals(game)) {
			builder.setTitle("万智牌卡牌数据更新");
		} else if ("Stone".equals(game)) {
			builder.setTitle("炉石传说卡牌数据更新");
		} else if ("Doc".equals(game)) {
			builder.setTitle("冠军对决卡牌数据更新");	
		} else
			builder.setTitle("数据更新");
		
		final LayoutInflater inflater = LayoutInflater.from(context);
		// mProgress is assigned only here, which is why MyHandler touches it only when wait is
		// positive.
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);

		cancelUpdate = false;
		progress = 0;
		builder.setNegativeButton(R.string.soft_update_cancel,
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelUpdate = true;
					}
				});
		mDialog = builder.create();
		mDialog.setCancelable(false);
		mDialog.show();
	}
	
	/**
	 * Handles progress messages on the looper of the thread that built the outer object. It holds
	 * that object only weakly, so queued messages do not keep it alive; once it has been
	 * collected, messages are ignored.
	 */
	private static class MyHandler extends Handler {
        WeakReference<MyDataUpdate> myDataUpdate;

        MyHandler(MyDataUpdate myDataUpdate) {
            this.myDataUpdate = new WeakReference<>(myDataUpdate);
        }
        @Override
        public void handleMessage(Message msg) {
        	MyDataUpdate mym = myDataUpdate.get();
        	if (mym != null) {
    			switch (msg.what) {
    			// Integer arithmetic gives the percentage, e.g. 45 * 100 / 120 = 37; the bar
    			// exists only when a dialog was shown, hence the wait check.
    			case DOWNLOAD:
    				if(mym.wait > 0)
    					mym.mProgress.setProgress(mym.progress * 100 / mym.count);
    				break;
    			// Closes the dialog only when one was shown for this run.
    			case DOWNLOAD_FINISH:
    				if(mym.wait > 0)
    					mym.mDialog.dismiss();
    				break;
    			default:
    				break;
    			}
        	}
        }
    }
}
