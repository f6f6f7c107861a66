/*
 * Handles decks and deck sets by sending form posts or query-string requests through NetworkTool
 * to remote APIs, parsing the JSON replies, and mirroring the results into local SQLite tables
 * through the IplaymtgDB singleton. Local readers serve those cached rows again, and some of them
 * also fill the public list and description fields as side outputs. Database writes are guarded in
 * one of two ways: getLock/releaseLock, or setting the shared isLocked flag around the work. Every
 * path that touches the database therefore contends on the same IplaymtgDB state. The inner Deck
 * class turns a deck's cards JSON into a flat list of section and card items, lets callers edit
 * that list, and serialises it back into JSON for saving.
 */
package com.evvirel.iplaymtg.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evvirel.iplaymtg.model.MySgsCard.SgsCard;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.JsonTools;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds a context, the shared database handle and an absolute image directory. The
 * list and description fields are written by getLocalDeck and getLocalDeckNet, so read them right
 * after one of those calls; a later call replaces what an earlier one left.
 */
public class MySgsDeck {
	private IplaymtgDB myDB;
	private Context context;
	/**
	 * Holds the non-empty tag1..tag6 columns from the most recent local deck read, in column
	 * order.
	 */
	public List<String> list = new ArrayList<String>();
	public String description;
	/**
	 * Starts as a relative suffix, and the constructor turns it into an absolute path.
	 * getDeckSetImgPath then appends the deck image file name to it.
	 */
	private String imgdir = "/img/sgs";

	public MySgsDeck(Context context) {
		this.context = context;
		this.myDB = IplaymtgDB.getInstance(this.context);
		// External storage is used only when its state string equals "mounted"; otherwise the
		// suffix is appended to the app's private files directory. The image root can therefore
		// differ between runs, depending on whether storage is mounted at construction time.
		if (Environment.getExternalStorageState().equals("mounted")) {
			this.imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg" + this.imgdir;
		} else {
			this.imgdir = context.getFilesDir().getPath() + this.imgdir;
		}
	}

	/**
	 * 【作用】新建牌组集
	 * 
	 * @param name
	 *            牌组集名称
	 * @param uid
	 *            创建者用户id, <=0则为匿名
	 * @param user_name
	 *            用户昵称
	 * @param type
	 *            牌组集类型:sys,user
	 * @return 若成功则返回 牌组集id, 失败返回-1
	 */
	public int newDeckSet(String name, int uid, String user_name, String type) {
		// Returns -1 when neither connection is up or when the request or JSON parsing throws. A
		// reply with no id key gives 0 from optInt, so both -1 and 0 mean that no usable id came
		// back.
		int id = -1;
		ConnStatus cs = new ConnStatus(context);
		// Either mobile or Wi-Fi connectivity counts as online. With neither, no request is sent
		// and the default result is returned.
		if (cs.getMobileStatus() || cs.getWifiStatus()) {
			try {
				// keys and values are parallel lists: entry i of keys pairs with entry i of
				// values. Every add to one list must therefore be matched by an add to the other,
				// in the same order.
				List<String> keys = new ArrayList<String>();
				List<String> values = new ArrayList<String>();

				keys.add("action");
				values.add("newDeckSet");

				keys.add("name");
				values.add(name);

				keys.add("uid");
				values.add(Integer.toString(uid));

				keys.add("user_name");
				// A uid of zero or less marks an anonymous creator, so user_name is ignored and
				// the literal anonymous is sent in its place.
				if (uid <= 0)
					values.add("anonymous");
				else
					values.add(user_name);

				keys.add("type");
				// A null or empty type is sent as user, so a deck set created without a type is
				// never sent as a sys set.
				if (type != null && type.length() > 0)
					values.add(type);
				else
					values.add("user");

				String st = NetworkTool.post("http://iplaymtg.evvirel.com/app/api/sgs.php?", keys, values);
				JSONObject jo = new JSONObject(st);
				id = jo.optInt("id");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return id;
	}

	/**
	 * 【作用】修改牌组集
	 * 
	 * @param id
	 *            牌组集id
	 * @param name
	 *            牌组集
	 * @param type
	 *            类型：sys,user
	 * @return 若成功则true
	 */
	public boolean modifyDeckSet(int id, String name, String type) {
		// Only the id is mandatory. name and type are added only when they are non-empty, so
		// passing null or "" leaves that field out of the request entirely.
		boolean success = false;
		ConnStatus cs = new ConnStatus(context);
		if (cs.getMobileStatus() || cs.getWifiStatus()) {
			try {
				List<String> keys = new ArrayList<String>();
				List<String> values = new ArrayList<String>();

				keys.add("action");
				values.add("modifyDeckSet");

				keys.add("id");
				values.add(Integer.toString(id));

				if (name != null && name.length() > 0) {
					keys.add("name");
					values.add(name);
				}

				if (type != null && type.length() > 0) {
					keys.add("type");
					values.add(type);
				}

				String st = NetworkTool.post("http://iplaymtg.evvirel.com/app/api/sgs.php?", keys, values);
				JSONObject jo = new JSONObject(st);

				// success is false both when the reply lacks the key and when any step before this
				// line throws.
				success = jo.optBoolean("success");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * 【作用】删除牌组集
	 * 
	 * @param id
	 *            牌组集id
	 * @return 若成功则true
	 */
	public boolean delDeckSet(int id) {
		boolean success = false;
		ConnStatus cs = new ConnStatus(context);
		if (cs.getMobileStatus() || cs.getWifiStatus()) {
			try {
				// Deletion is a plain GET with the id in the query string rather than a form post,
				// and the result comes from the reply's success flag.
				String url = "http://iplaymtg.evvirel.com/app/api/sgs.php?action=delDeckSet&id=" + id;

				String st = NetworkTool.getContent(url);
				JSONObject jo = new JSONObject(st);

				success = jo.optBoolean("success");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * 【作用】根据 uid，type从服务器查询牌组集(无则返回空数组)，并把结果缓存到本地
	 * 
	 * @param uid
	 * @param type
	 * @param start
	 *            选择的起点
	 * @param size
	 *            选择的牌组集数目 取值范围 0-30
	 * @return 牌组集列表，无网络时为空
	 */
	public List<SgsDeckSet> selectDeckSets(int uid, String type, int start, int size) {
		// Returns an empty list when offline, when any step throws, or when the reply has no
		// deckSets array. Sets that were parsed before an exception are still returned.
		List<SgsDeckSet> listDeckSets = new ArrayList<SgsDeckSet>();

		ConnStatus cs = new ConnStatus(context);
		if (cs.getMobileStatus() || cs.getWifiStatus()) {
			try {
				String url = "http://iplaymtg.evvirel.com/app/api/sgs.php?action=selectDeckSets";

				// The uid filter is added only for positive ids. The type filter is always present
				// and defaults to sys.
				if (uid > 0)
					url += "&uid=" + uid;

				if (type != null && type.length() > 0)
					url += "&type=" + type;
				else
					url += "&type=sys";

				// Out-of-range paging is clamped rather than rejected. For example, start -5
				// becomes 0, size 50 or size -1 becomes 30, and size 0 stays 0.
				if (start < 0)
					start = 0;

				if (size < 0 || size > 30)
					size = 30;

				url += "&start=" + start + "&size=" + size;

				String st = NetworkTool.getContent(url);
				JSONObject jo = new JSONObject(st);
				JSONArray ja = jo.optJSONArray("deckSets");
				// Each array element becomes one SgsDeckSet. Missing keys take
				// optInt/optLong/optString defaults: 0, 0L and "".
				if (ja != null && ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						SgsDeckSet deck_set = new SgsDeckSet();
						jo = ja.getJSONObject(i);
						deck_set.id = jo.optInt("id");
						deck_set.name = jo.optString("name");
						deck_set.uid = jo.optInt("uid");
						deck_set.user_name = jo.optString("user_name");
						deck_set.img = jo.optString("img");
						deck_set.description = jo.optString("description");
						deck_set.deck_number = jo.optInt("deck_number");
						deck_set.location = jo.optString("location");
						deck_set.attendance = jo.optString("attendance");
						deck_set.url = jo.optString("url");
						deck_set.rate = jo.optInt("rate");
						deck_set.type = jo.optString("type");
						deck_set.dateline = jo.optLong("dateline");
						listDeckSets.add(deck_set);
					}
				}

				// size is reused to hold the parsed count. The cache is rewritten only when at
				// least one set came back, so an empty reply leaves the earlier local rows in
				// place.
				size = listDeckSets.size();
				if (size > 0) {
					// The cache is written only when getLock succeeds. Otherwise the parsed list
					// is still returned and sgs_deck_set is left untouched. Old rows of the
					// requested type are deleted before the insert.
					if (myDB.getLock()) {
						// Rows of the requested type are cleared first, since the local reads depend on them.
						myDB.db.execSQL("delete from sgs_deck_set where type = ?",
								new Object[] { (type != null && type.length() > 0) ? type : "sys" });
						// The insert gives no column list, so the thirteen placeholders must
						// follow the column order of sgs_deck_set. The argument array below
						// follows the field order of SgsDeckSet.
						String sql = "insert into sgs_deck_set values( ?,?,?,?,?, ?,?,?,?,?, ?,?,? )";
						for (int i = 0; i < size; i++) {
							SgsDeckSet deck_set = listDeckSets.get(i);
							// Free-text fields go through sqliteEscape, and getLocalDeckSetList
							// reverses this with sqliteRegain on the same fields. attendance and
							// type are stored and read back without escaping.
							myDB.db.execSQL(sql, new Object[] { deck_set.id, IplaymtgDB.sqliteEscape(deck_set.name), deck_set.uid,
									IplaymtgDB.sqliteEscape(deck_set.user_name), IplaymtgDB.sqliteEscape(deck_set.img),
									IplaymtgDB.sqliteEscape(deck_set.description), deck_set.deck_number,
									IplaymtgDB.sqliteEscape(deck_set.location), deck_set.attendance,
									IplaymtgDB.sqliteEscape(deck_set.url), deck_set.rate, deck_set.type, deck_set.dateline });
						}
						myDB.releaseLock();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return listDeckSets;
	}

	/**
	 * 【作用】返回本地的 deckSet 列表 0-30
	 * 
	 * @param uid
	 * @param type
	 * @param start
	 * @param size
	 * @return
	 */
	public List<SgsDeckSet> getLocalDeckSetList(int uid, String type, int start, int size) {
		// Reads only the local cache, using the same start and size clamps as selectDeckSets.
		// Returns whatever rows were read before any exception.
		List<SgsDeckSet> listDeckSets = new ArrayList<SgsDeckSet>();

		try {
			if (start < 0)
				start = 0;

			if (size < 0 || size > 30)
				size = 30;

			// Any type other than exactly user is treated as sys, so the filter only ever matches
			// one of those two values.
			if (type == null || !type.equals("user"))
				type = "sys";
			String where = " where type = '" + type + "' ";

			// For user lists the uid filter is always added, even for uid 0. For sys lists only a
			// positive uid narrows the result. For example, type null with uid 0 gives "type =
			// 'sys'", while type user with uid 0 gives "type = 'user' and uid = 0".
			if (uid > 0 || type.equals("user"))
				where += " and uid = " + uid;

			// The newest id comes first. In SQLite's "limit start,size" form, start is the offset:
			// start 30 with size 30 returns the 31st to 60th rows in that order.
			String sql = "select id,name,uid,user_name,img,description,deck_number,location,attendance,url,rate,type,dateline from sgs_deck_set "
					+ where + " order by id desc limit " + start + "," + size;
			Cursor c = myDB.db.rawQuery(sql, new String[] {});
			while (c.moveToNext()) {
				SgsDeckSet deck_set = new SgsDeckSet();
				deck_set.id = c.getInt(0);
				deck_set.name = IplaymtgDB.sqliteRegain(c.getString(1));
				deck_set.uid = c.getInt(2);
				deck_set.user_name = IplaymtgDB.sqliteRegain(c.getString(3));
				deck_set.img = IplaymtgDB.sqliteRegain(c.getString(4));
				deck_set.description = IplaymtgDB.sqliteRegain(c.getString(5));
				deck_set.deck_number = c.getInt(6);
				deck_set.location = IplaymtgDB.sqliteRegain(c.getString(7));
				deck_set.attendance = c.getString(8);
				deck_set.url = IplaymtgDB.sqliteRegain(c.getString(9));
				deck_set.rate = c.getInt(10);
				deck_set.type = c.getString(11);
				deck_set.dateline = c.getLong(12);
				listDeckSets.add(deck_set);
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listDeckSets;
	}

	/**
	 * 【作用】返回该用户的牌组数量
	 * 
	 * @param uid
	 * @return
	 */
	public int getMyDeckNumber(int uid) {
		int number = 0;
		try {
			// Counts every sgs_deck row owned by uid, whatever its type, and returns 0 when the
			// query throws.
			String sql = "select count(*) from sgs_deck where uid = " + uid;
			Cursor c = myDB.db.rawQuery(sql, new String[] {});
			if (c.moveToNext()) {
				number = c.getInt(0);
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return number;
	}

	/**
	 * @param sid
	 *            活动id
	 * @param uid
	 *            用户id
	 * @return
	 */
	public int getMyDeckId(int sid, int uid) {
		int id = -1;
		try {
			// Looks up the favourite link for event sid and user uid. Only the first matching row
			// is used, and -1 means no link was found.
			String sql = "select tid from sgs_deck_fav where sid = ? and uid = ? ";
			Cursor c = myDB.db.rawQuery(sql, new String[] { Integer.toString(sid), Integer.toString(uid) });
			if (c.moveToNext()) {
				id = c.getInt(0);

			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * @param uid牌组所有者id
	 * @return 最后修改的时间戳 没有牌组就没有修改时间
	 */
	public int getMyDeckLastModifyTime(int uid) {
		int dateline = 0;
		try {
			// Only user-type decks count. The aggregate always yields exactly one row, so
			// moveToNext succeeds even when the user has no decks.
			String sql = "select max(dateline) from sgs_deck where type = 'user' and uid = ?";
			Cursor c = myDB.db.rawQuery(sql, new String[] { Integer.toString(uid) });
			if (c.moveToNext()) {
				dateline = c.getInt(0);
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return dateline;
	}

	/**
	 * @param id
	 *            牌组id
	 * @return 牌组图片的本地路径
	 */
	public String getDeckSetImgPath(int id) {
		// Builds the path only and does not check that the file exists. For example, id 42 gives
		// imgdir + "/deck/42.png".
		String path = imgdir + "/deck/" + id + ".png";
		return path;
	}

	/**
	 * 【作用】新建牌组
	 * 
	 * @param name
	 *            牌组名称
	 * @param uid
	 *            用户id
	 * @param user_name
	 *            用户昵称
	 * @param type
	 *            牌组类型
	 * @param data_format
	 *            数据格式类型
	 * @param cards
	 *            cards数据
	 * @return
	 */
	public int newDeck(String name, int uid, String user_name, int sid, String type, String data_format, String cards) {
		// The id is seeded from a counter in shared preferences, default 100000. Online, the id is
		// replaced by the server's id (0 if the reply has none). If the request throws, the id
		// stays at the unchanged counter value. Offline, the counter is incremented and saved, so
		// successive offline decks get 100001, 100002 and so on.
		int id = 0;

		SharedPreferences settings = context.getSharedPreferences("iplaymtg", 0);
		int sgs_deck_num = settings.getInt("sgs_deck_num", 100000);
		id = sgs_deck_num;

		ConnStatus cs = new ConnStatus(context);
		if (cs.getMobileStatus() || cs.getWifiStatus()) {
			try {
				List<String> keys = new ArrayList<String>();
				List<String> values = new ArrayList<String>();

				keys.add("action");
				values.add("newDeck");

				if (name != null && name.length() > 0) {
					keys.add("name");
					values.add(name);
				}

				keys.add("uid");
				values.add(Integer.toString(uid));

				keys.add("user_name");

				if (uid <= 0)
					values.add("anonymous");
				else
					values.add(user_name);

				keys.add("type");
				if (type != null && type.length() > 0) {
					values.add(type);
				} else {
					values.add("user");
				}

				if (data_format != null && data_format.length() > 0) {
					keys.add("data_format");
					values.add(data_format);
				}

				if (cards != null && cards.length() > 0) {
					keys.add("cards");
					values.add(cards);
				}

				String st = NetworkTool.post("http://iplaymtg.evvirel.com/app/api/sgs.php?", keys, values);

				JSONObject jo = new JSONObject(st);
				id = jo.optInt("id");

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 离线模式，使用临时id

			SharedPreferences.Editor editor = settings.edit();
			// The incremented counter is both returned and written back with commit, which saves
			// it before the method returns, so the next offline call starts from this value.
			id = sgs_deck_num + 1;
			editor.putInt("sgs_deck_num", id).commit();

		}
		return id;
	}

	/**
	 * 【作用】修改牌组信息
	 * 
	 * @param id
	 *            牌组id
	 * @param name
	 *            名称
	 * @param type
	 *            类型
	 * @param data_format
	 *            数据类型
	 * @param cards
	 *            卡牌信息
	 * @return
	 */
	public boolean modifyDeck(int id, String name, String type, String data_format, String cards) {
		// Same optional-field pattern as modifyDeckSet: every field except id is sent only when
		// non-empty, so null arguments are simply left out of the request.
		boolean success = false;
		ConnStatus cs = new ConnStatus(context);
		if (cs.getMobileStatus() || cs.getWifiStatus()) {
			try {
				List<String> keys = new ArrayList<String>();
				List<String> values = new ArrayList<String>();

				keys.add("action");
				values.add("modifyDeck");

				keys.add("id");
				values.add(Integer.toString(id));

				if (name != null && name.length() > 0) {
					keys.add("name");
					values.add(name);
				}

				if (type != null && type.length() > 0) {
					keys.add("type");
					values.add(type);
				}

				if (data_format != null && data_format.length() > 0) {
					keys.add("data_format");
					values.add(data_format);
				}

				if (cards != null && cards.length() > 0) {
					keys.add("cards");
					values.add(cards);
				}
				String st = NetworkTool.post("http://iplaymtg.evvirel.com/app/api/sgs.php?", keys, values);

				JSONObject jo = new JSONObject(st);
				success = jo.optBoolean("success");

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return success;
	}

	/**
	 * 【作用】删除牌组
	 * 
	 * @param id
	 *            牌组id
	 * @return 若成功则true
	 */
	public boolean delDeck(int id) {
		boolean success = false;
		ConnStatus cs = new ConnStatus(context);
		if (cs.getMobileStatus() || cs.getWifiStatus()) {
			try {
				String url = "http://iplaymtg.evvirel.com/app/api/sgs.php?action=delDeck&id=" + id;

				// Writes the request URL to the Android log before sending it.
				Log.i("iplaymtg", url + "           阵面删除url");
				String st = NetworkTool.getContent(url);
				JSONObject jo = new JSONObject(st);

				success = jo.optBoolean("success");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * 
	 * @param eventID
	 * @param token
	 * @param page
	 * @param type
	 *            4----卡牌相关的牌组，其它----大赛相关的牌组
	 * @param clazz
	 * @return
	 */
	public List<SgsDeck> getDeckList(int eventID, String token, int page, int type, int clazz) {

		// Fetches decks from a second web API, keeps only the visible ones, and caches them in
		// sgs_deck_net keyed by event id and deck id. The returned list holds the visible decks
		// even when caching is skipped.
		ConnStatus cs = new ConnStatus(context);
		String url;
		List<SgsDeck> listDeck = new ArrayList<SgsDeck>();
		if (cs.getMobileStatus() || cs.getWifiStatus()) {

			try {
				// type 4 builds a by-card query using eventID as the card id, plus page and clazz.
				// Any other type builds an event query with the token, a size of 30 and page index
				// 0.
				if (type == 4) {
					// type==4——卡牌相关的参赛牌组
					url = String.format("http://www.iyingdi.com/%s/card/decks?cards=%d&page=%d&clazz=%d", "sanguosha", eventID,
							page, clazz);
				} else {
					// type!=4——大赛相关的参赛牌组
					url = String.format("http://www.iyingdi.com/%s/set/%d/decks?token=%s&size=30&page=%d", "sanguosha",
							eventID, token, 0);
				}
				NetworkTool nt = new NetworkTool(context);
				String st = nt.getArticle(url);

				// An empty or null reply skips parsing and caching, and the empty list is
				// returned.
				if (st != null && st.length() > 0) {
					System.err.println(st);
					JSONObject jo = new JSONObject(st);
					if (jo.optBoolean("success")) {
						JSONArray ja;
						// The deck array key differs by branch, decks versus list, matching the
						// sample replies shown. Each element holds a deck object whose fields are
						// read below.
						if (type == 4) {
							// type==4——卡牌相关的参赛牌组
							// res={"result":0,"decks":[{"deck":{},"cards":[]},{}],"total":71,"state":"ok","success":true}
							ja = jo.optJSONArray("decks");
						} else {
							// 大赛相关的参赛牌组
							// res={"result":0,"list":[{"deck":{},"cards":[]},{}],"total":71,"state":"ok","success":true}
							ja = jo.optJSONArray("list");
						}
						for (int i = 0, length = ja.length(); i < length; i++) {
							SgsDeck deck = new SgsDeck();
							JSONObject jao = ja.optJSONObject(i);
							JSONObject jso = jao.optJSONObject("deck");
							deck.description = jso.optString("remark");
							// Fallbacks apply when the value is empty: the description becomes ""
							// and the player falls back to a fixed name.
							if (TextUtils.isEmpty(deck.description)) {
								deck.description = "";
							}
							deck.tags = JsonTools.getTagsList(jso.optString("tags"));
							deck.id = jso.optInt("id");
							deck.name = jso.optString("name");
							deck.user_name = jso.optString("player");
							if (TextUtils.isEmpty(deck.user_name)) {
								deck.user_name = "iplaymtg";
							}
							deck.rank = jso.optString("rank");
							deck.faction = jso.optString("faction");
							deck.sid = jso.optInt("setId");
							deck.dateline = jso.optInt("updated"); // 时间戳，从1970到现在
							deck.visible = jso.optInt("visible");
							// Decks with visible below 1 are parsed but dropped, and that includes
							// a missing key, which optInt reads as 0.
							if (jso.optInt("visible") >= 1) {
								// 只保留可见的牌组
								listDeck.add(deck);
							}
						}
						int size = listDeck.size();
						// If another path has set isLocked, waitForLock is called, and when it
						// reports true the list is returned without caching. Otherwise this method
						// sets isLocked itself and clears it after the loop. That marks this
						// caching block as busy for every other method here that checks the flag.
						if (myDB.isLocked) {
							boolean isSuccess = myDB.waitForLock();
							if (isSuccess)
								return listDeck;
						}
						myDB.isLocked = true;
						for (int i = 0; i < size; i++) {
							SgsDeck deck = listDeck.get(i);
							int deckid = deck.id;
							// Net decks are always cached with userid 0.
							int userid = 0;
							List<String> list = deck.tags;
							// Any existing row for the same event and deck is deleted before the
							// insert, so repeated fetches replace rows instead of duplicating
							// them.
							String sql = "select deckid from sgs_deck_net where eventid = ? and deckid= ?";
							Cursor c = myDB.db.rawQuery(sql, new String[] { String.valueOf(eventID), String.valueOf(deckid) });
							if (c.moveToNext()) {
								sql = "delete from sgs_deck_net where eventid = ? and deckid= ?";
								myDB.db.execSQL(sql, new Object[] { eventID, deckid });
							}
							c.close();
							sql = "insert into sgs_deck_net(eventid,deckid,userid,faction,name,player,rank,dateline,tag1,tag2,tag3,tag4,tag5,tag6,description) values(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?)";
							// Columns tag1..tag6 take entries 0 to 5 of deck.tags, in order.
							myDB.db.execSQL(sql, new Object[] { eventID, deckid, userid, deck.faction, deck.name, deck.user_name, deck.rank,
									deck.dateline, list.get(0), list.get(1), list.get(2), list.get(3), list.get(4), list.get(5),
									deck.description });
						}
						myDB.isLocked = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return listDeck;
	}

	/**
	 * 从服务端获取牌组的卡牌cards数据，并保存到本地
	 * 
	 * @param id
	 * @param token
	 * @param uid
	 * @param from
	 * @param handler
	 * @return
	 */
	public String getDeckCards(int id, String token, int uid, int from, Handler handler) {
		// Checks connectivity with NetStateUtils rather than ConnStatus. Returns the cards array
		// as JSON text. The result is "" when offline, on failure, when success is false, or when
		// the array is empty.
		String card = "";
		if (NetStateUtils.isConnected(context)) {
			try {
				String url;
				url = String.format("http://www.iyingdi.com/%s/deck/%d/standard?token=%s", "sanguosha", id, token);
				NetworkTool networkTool = new NetworkTool(context);
				String res = networkTool.getArticle(url);
				if (!TextUtils.isEmpty(res)) {
					JSONObject jo = new JSONObject(res);
					if (jo.optBoolean("success")) {
						JSONObject deck = jo.optJSONObject("deck");
						JSONArray ja = jo.optJSONArray("cards");
						int length = ja.length();
						// Only a non-empty cards array is written to the local table chosen by
						// from. An empty array still reaches the handler below, carrying "".
						if (length > 0) {
							card = ja.toString();
							// 写到本地
							updatedDeckData(card, from, id, uid);

						}
						// The handler gets the deck's likes in arg1 and the cards text in obj.
						// Message.obtain takes a message from Android's pool. No message is sent
						// when the reply is empty, when success is false, or when parsing throws.
						Message msg = Message.obtain();
						msg.what = 0x0111;
						msg.arg1 = deck.optInt("likes");
						msg.obj = card;
						handler.sendMessage(msg);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return card;

	}

	/**
	 * @param cards
	 * @param from
	 *            =0---sgs_deck_net，=1---deck_collection_table，=2---mine_edit_deck
	 * @param deckid
	 */
	private void updatedDeckData(String cards, int from, int deckid, int uid) {
		// Sets isLocked around the update unless waitForLock reports true, in which case nothing
		// is written.
		ContentValues values;
		if (myDB.isLocked) {
			boolean isSuccess = myDB.waitForLock();
			if (isSuccess)
				return;
		}
		myDB.isLocked = true;
		values = new ContentValues();
		values.put("cards", cards);
		// Both cards and a refreshed dateline are written. The dateline is whole seconds, for
		// example 1,234,567 ms becomes 1,234.
		values.put("dateline", System.currentTimeMillis() / 1000);
		// from chooses the table and key. 0 updates sgs_deck_net by deckid. 1 updates
		// deck_collection_table by deckid with game 3. 2 updates mine_edit_deck by deckid, userid
		// and game 3. Any other value writes nothing, but the flag is still set and cleared.
		switch (from) {
		case 0:
			myDB.db.update("sgs_deck_net", values, "deckid=?", new String[] { String.valueOf(deckid) });
			break;
		case 1:
			myDB.db.update("deck_collection_table", values, "deckid=? and game = ?", new String[] { String.valueOf(deckid),
					String.valueOf(3) });
			break;
		case 2:
			myDB.db.update("mine_edit_deck", values, "deckid=? and userid = ? and game = ?", new String[] { String.valueOf(deckid),
					String.valueOf(uid), String.valueOf(3) });
			break;
		default:
			break;
		}
		myDB.isLocked = false;
	}

	/**
	 * 目前仅取前30(从本地获取)
	 * 
	 * @param eventid
	 * @return
	 */
	public List<SgsDeck> getLocalDeckList(int eventid) {
		List<SgsDeck> listDeck = new ArrayList<SgsDeck>();
		try {
			// Returns null rather than an empty list when waitForLock reports true, so callers
			// must handle both null and empty.
			if (myDB.isLocked) {
				boolean isSuccess = myDB.waitForLock();
				if (isSuccess)
					return null;
			}
			String sql;
			// Returns at most 30 cached decks for the event, ordered by rank ascending.
			sql = "select * from sgs_deck_net where eventid = ? order by rank asc limit 30";
			Cursor c = myDB.db.rawQuery(sql, new String[] { Integer.toString(eventid) });
			while (c.moveToNext()) {
				SgsDeck deck = new SgsDeck();
				// Columns are looked up by name, so the column order of sgs_deck_net does not
				// matter here. Cards, tags and description are not loaded.
				deck.id = c.getInt(c.getColumnIndex("deckid"));
				deck.name = c.getString(c.getColumnIndex("name"));
				deck.dateline = c.getInt(c.getColumnIndex("dateline"));
				deck.user_name = c.getString(c.getColumnIndex("player"));
				deck.faction = c.getString(c.getColumnIndex("faction"));
				deck.sid = c.getInt(c.getColumnIndex("eventid"));
				deck.rank = c.getString(c.getColumnIndex("rank"));
				listDeck.add(deck);
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return listDeck;
	}

	/**
	 * Fetches a deck's cards from the first API and stores them in the matching sgs_deck row. id
	 * is sent only when positive, and data_format defaults to json.
	 */
	public String getDeckCards(int id, String data_format) {
		String cards = "";
		ConnStatus cs = new ConnStatus(context);
		if (cs.getMobileStatus() || cs.getWifiStatus()) {
			try {
				String url = "http://iplaymtg.evvirel.com/app/api/sgs.php?action=getDeckCards";

				if (id > 0)
					url += "&id=" + id;

				if (data_format != null && data_format.length() > 0)
					url += "&data_format=" + data_format;
				else
					url += "&data_format=json";

				String st = NetworkTool.getContent(url);
				JSONObject jo = new JSONObject(st);

				cards = jo.optString("cards");

				if (cards != null && cards.length() > 0) {
					if (myDB.getLock()) {
						String target = "cards";
						// txt replies are stored in cards_export and every other format goes into
						// cards. For example, data_format txt produces "update sgs_deck set
						// cards_export = ?".
						if (data_format != null && data_format.equals("txt"))
							target = "cards_export";

						String sql = "update sgs_deck set " + target + " = ? where id = ?";
						myDB.db.execSQL(sql, new Object[] { IplaymtgDB.sqliteEscape(cards), Integer.toString(id) });

						myDB.releaseLock();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return cards;
	}

	/**
	 * 【作用】获取牌组分享时地址 (ready时方可)
	 * 
	 * @return 若成功则true
	 */
	public boolean getDeckUrl() {
		boolean success = false;
		ConnStatus cs = new ConnStatus(context);
		if (cs.getMobileStatus() || cs.getWifiStatus()) {
			try {
				String url = "http://iplaymtg.evvirel.com/app/api/sgs.php?action=getDeckUrl";

				String st = NetworkTool.getContent(url);
				JSONObject jo = new JSONObject(st);
				success = jo.optBoolean("success");
				// On success the share URL and a ready flag are saved to preferences. On failure
				// preferences are left unchanged, so an earlier ready state and URL remain.
				if (success) {
					String res = jo.optString("url");
					SharedPreferences settings = context.getSharedPreferences("iplaymtg", 0);
					settings.edit().putBoolean("DeckShareReady", true).putString("DeckShareUrl", res).commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return success;
	}

	public SgsDeck getLocalDeckMine(int deckid, int uid, int game) {
		SgsDeck deck = new SgsDeck();
		try {
			// Returns the default SgsDeck (id -1) when waitForLock reports true or when no row
			// matches.
			if (myDB.isLocked) {
				boolean isSuccess = myDB.waitForLock();
				if (isSuccess)
					return deck;
			}
			String sql = "select * from mine_edit_deck where deckid = ? and userid = ? and game = ?";
			Cursor c = myDB.db.rawQuery(sql, new String[] { Integer.toString(deckid), String.valueOf(uid), String.valueOf(game) });
			// Each matching row overwrites the same deck object, so with several rows the last one
			// wins.
			while (c.moveToNext()) {
				deck.id = c.getInt(c.getColumnIndex("deckid"));
				deck.name = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("name")));
				deck.user_name = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("player")));
				deck.dateline = c.getInt(c.getColumnIndex("dateline"));
				deck.faction = c.getString(c.getColumnIndex("faction"));
				deck.cards = c.getString(c.getColumnIndex("cards"));
				deck.description = c.getString(c.getColumnIndex("description"));
				List<String> list = new ArrayList<String>();
				String[] columns = { "tag1", "tag2", "tag3", "tag4", "tag5", "tag6" };
				for (int m = 0; m < 6; m++) {
					// Only non-empty tag columns are kept, so tags holds 0 to 6 entries and loses
					// the column positions. For example, tag1 "a", tag2 "", tag3 "b" gives [a, b].
					if (!(c.getString(c.getColumnIndex(columns[m]))).equals("")) {
						list.add(c.getString(c.getColumnIndex(columns[m])));
					}
				}
				deck.tags = list;
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deck;
	}

	/**
	 * Reads a deck's cards from sgs_deck_net and, as side outputs, fills description and list.
	 * list is cleared first, but description keeps its previous value when no row matches.
	 */
	public String getLocalDeck(int id, String data_format) {
		String cards = "";

		try {
			list.clear();

			String target = "cards";
			if (data_format != null && data_format.equals("txt"))
				target = "cards_export";

			String sql = "select " + target + ",tag1,tag2,tag3,tag4,tag5,tag6,description from sgs_deck_net where deckid = " + id;
			Cursor c = myDB.db.rawQuery(sql, new String[] {});
			if (c.moveToNext()) {
				// Cards are passed through sqliteRegain here. getLocalDeckNet, by contrast,
				// returns its cards column unchanged.
				cards = IplaymtgDB.sqliteRegain(c.getString(0));
				description = c.getString(c.getColumnIndex("description"));
				String[] columns = { "tag1", "tag2", "tag3", "tag4", "tag5", "tag6" };
				for (int m = 0; m < 6; m++) {
					if (!(c.getString(c.getColumnIndex(columns[m]))).equals("")) {
						list.add(c.getString(c.getColumnIndex(columns[m])));
					}
				}
			}
			c.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return cards;
	}

	public List<String> getList() {
		return list;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * 从本地收藏表读取牌组的卡牌数据，同时更新描述和标签
	 * 
	 * @param deckid
	 * @param uid
	 * @return
	 */
	public String getLocalDeckNet(int deckid, int uid) {
		String cards = "";
		try {
			// Both side outputs are reset before reading, so after an early return or when no row
			// matches, description is "" and list is empty.
			description = "";
			list.clear();
			if (myDB.isLocked) {
				boolean isSuccess = myDB.waitForLock();
				if (isSuccess)
					return "";
			}
			String sql = "select deckid,userid,player,name,dateline,hero,faction,cards,tag1,tag2,tag3,tag4,tag5,tag6,description from deck_collection_table where deckid = ? and game = ? and userid = ?";
			// The lookup is limited to game 3 and the given user, and only the first matching row
			// is used.
			Cursor c = myDB.db.rawQuery(sql, new String[] { Integer.toString(deckid), Integer.toString(3), Integer.toString(uid) });
			if (c.moveToNext()) {
				cards = (c.getString(c.getColumnIndex("cards")));
				description = c.getString(c.getColumnIndex("description"));

				String[] columns = { "tag1", "tag2", "tag3", "tag4", "tag5", "tag6" };
				for (int m = 0; m < 6; m++) {
					if (!(c.getString(c.getColumnIndex(columns[m]))).equals("")) {
						list.add(c.getString(c.getColumnIndex(columns[m])));
					}
				}
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cards;
	}

	public String getTag(String type) {
		String tag;
		// Takes the last two characters of the type. For example, "abcde" gives "de". A null type
		// or one shorter than two characters gives 其它.
		if (type != null && type.length() >= 2) {
			tag = type.substring(type.length() - 2);
		} else
			tag = "其它";

		return tag;
	}

	public String getLoyalStr(int id, int sid) {
		Cursor c;
		// LIKE is given numeric strings with no wildcards, so it matches the whole text: id 12
		// does not match 123. The method returns null when there is no row.
		c = myDB.db.query("sgs_card", new String[] { "loyalty_str" }, "id like ? and sid like ?",
				new String[] { String.valueOf(id), String.valueOf(sid) }, null, null, null);
		if (c.moveToNext()) {
			String name;
			name = c.getString(c.getColumnIndex("loyalty_str"));
			c.close();
			return name;
		} else {
			c.close();
			return null;
		}
	}

	/**
	 * Editable form of one SgsDeck. listItems is a flat list in which each SectionItem is followed
	 * by its DeckItems. main_card_number and sub_card_number count copies by position. cardIds
	 * repeats each card id once per copy. The filterDeck methods build these from deck.cards, and
	 * exportDeck writes them back.
	 */
	public class Deck { // 卡牌组
		public SgsDeck deck;
		public int main_card_number;
		public int sub_card_number;
		public String cardIds;
		public ArrayList<SgsCard> decklist;
		/**
		 * cids and index are filled only by setIds.
		 */
		public int[] cids;
		public int index;
		public List<Item> listItems;
		/**
		 * Starts as "" and is not read anywhere in this class.
		 */
		public String cards_local;

		public Deck() {
			cards_local = "";
			deck = new SgsDeck();
			main_card_number = 0;
			sub_card_number = 0;
			cardIds = "";
			decklist = new ArrayList<SgsCard>();
			listItems = new ArrayList<Item>();

		}

		public ArrayList<SgsCard> getDeck() {
			return decklist;
		}

		/**
		 * Parses deck.cards in the nested form: an array of sections, each with tag, position,
		 * amount and a cards array whose entries carry their own amount and card fields. decklist
		 * is not changed here.
		 */
		public void filterDeck() { // 整理组卡内容，分主备
			if (deck == null || deck.cards == null || deck.cards.length() == 0)
				return;
			try {
				listItems.clear();
				main_card_number = 0;
				sub_card_number = 0;
				cardIds = "";

				MySgsCard myCard = new MySgsCard(context);

				JSONArray ja = new JSONArray(deck.cards);
				if (ja != null && ja.length() > 0) {
					for (int i = 0, length = ja.length(); i < length; i++) {
						JSONObject jo = ja.optJSONObject(i);

						SectionItem sectionItem = new SectionItem(jo.optString("tag"), jo.optString("position"), jo.optInt("amount"));
						listItems.add(sectionItem);
						// A section's amount goes to main_card_number only when its position
						// equals 主牌. Every other position adds to sub_card_number.
						if (sectionItem.position.equals("主牌")) {
							main_card_number += sectionItem.amount;
						} else {
							sub_card_number += sectionItem.amount;
						}

						JSONArray ja2 = jo.optJSONArray("cards");
						if (ja2 != null && ja2.length() > 0) {
							for (int j = 0, length2 = ja2.length(); j < length2; j++) {
								JSONObject jo2 = ja2.optJSONObject(j);
								int amount = jo2.optInt("amount");
								SgsCard card = myCard.new SgsCard();
								card.id = jo2.optInt("id");
								card.name = jo2.optString("name");
								card.thumbnail = jo2.optString("thumbnail");
								card.sid = jo2.optInt("sid");
								card.set_name = jo2.optString("set_name");
								card.rarity = jo2.optString("rarity");
								card.faction = jo2.optString("faction");
								card.loyalty = jo2.optInt("loyalty");
								card.mana = jo2.optString("mana");
								card.type = jo2.optString("type");

								// Each card triggers one sgs_card query through getLoyalStr.
								card.loyalty_str = getLoyalStr(card.id, card.sid);

								card.attack = 0;
								card.hp = 0;
								// A type containing a space is split into type, attack and hp. For
								// example, "X 3/4" gives type "X", attack 3 and hp 4. Types
								// without a space keep attack and hp at 0.
								if (card.type.contains(" ")) {
									int p = card.type.indexOf(" ");
									int q = card.type.indexOf("/", p);
									card.attack = Integer.parseInt(card.type.substring(p + 1, q));
									card.hp = Integer.parseInt(card.type.substring(q + 1));
									card.type = card.type.substring(0, p);

								}

								// The id is added once per copy: id 7 with amount 3 adds "7 7 7 ".
								// The trailing space is trimmed after the loop.
								for (int m = 0; m < amount; m++) {
									cardIds += card.id + " ";
								}

								DeckItem entryItem = new DeckItem(amount, card, sectionItem);
								listItems.add(entryItem);
							}
						}

					}
					cardIds = cardIds.trim();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Parses deck.cards in the flat form, with one object per card holding position, tag, cid,
		 * name and size. Each card is enriched from sgs_card joined with sgs_set. Main copies are
		 * also expanded into decklist.
		 */
		public void filterDeck(String cardsJson) { // 整理组卡内容，分主备，并填充decklist
			// decklist is cleared before the empty check. With no cards it ends up empty, while
			// listItems and the counters keep their previous values.
			decklist.clear();
			if (deck == null || deck.cards == null || deck.cards.length() == 0)
				return;

			try {

				// Returns without rebuilding anything when the database is flagged locked and
				// waitForLock reports true.
				if (myDB.isLocked) {
					boolean isSuccess = myDB.waitForLock();
					if (isSuccess)
						return;
				}

				listItems.clear();
				main_card_number = 0;
				sub_card_number = 0;
				cardIds = "";
				MySgsCard myCard = new MySgsCard(context);
				int subCount = 0;
				int mark = 0;
				String sql = "select a.* ,b.name as setName ,b.abbr as set_abbr from sgs_card a , sgs_set b where a.id = ? and b.id =a.sid ";
				// The placeholder tag is the text "null", so the first entry always opens a new
				// section unless its own tag is that exact text.
				SectionItem sectionItem = new SectionItem("null", "null", 0);

				JSONArray ja = new JSONArray(deck.cards);
				if (ja != null && ja.length() > 0) {
					for (int i = 0, length = ja.length(); i < length; i++) {

						JSONObject jo = ja.optJSONObject(i);
						// Tags are normalised before grouping. Entries at 备牌 all get an empty tag
						// and so share sections. Entries at 主牌 whose tag is neither 领土 nor 单位 are
						// relabelled 其他. The replaced tags are also written back into the parsed
						// JSON objects.
						if (jo.optString("position").equals("备牌")) {
							jo.put("tag", "");
						}
						if (jo.optString("position").equals("主牌") && !jo.optString("tag").equals("领土") && !jo.optString("tag").equals("单位")) {
							jo.put("tag", "其他");
						}

						// A new section starts whenever the tag differs from the current one, so
						// grouping follows input order: tags A, A, B, A give three sections.
						// Before switching, the finished section's amount is set to subCount, the
						// summed size of its entries, which replaces the size it was created with.
						if (!sectionItem.tag.equals(jo.optString("tag"))) {
							if (listItems.size() > 0) {
								((SectionItem) listItems.get(mark)).amount = subCount;
							}
							sectionItem = new SectionItem(jo.optString("tag"), jo.optString("position"), jo.optInt("size"));
							listItems.add(sectionItem);
							mark = listItems.size() - 1;
							subCount = 0;

						}
						if (jo.optString("position").equals("主牌")) {
							main_card_number += jo.optInt("size");
						} else {
							sub_card_number += jo.optInt("size");
						}
						subCount += jo.optInt("size");
						SgsCard card = myCard.new SgsCard();
						card.id = jo.optInt("cid");
						card.name = jo.optString("name");
						// Cards missing from sgs_card get empty or zero fields and set
						// deck.hasNoDown. Found cards take every listed column from the joined
						// row.
						Cursor c = myDB.db.rawQuery(sql, new String[] { String.valueOf(card.id) });
						if (c.moveToNext()) {
							card.thumbnail = IplaymtgDB.sqliteRegain(c.getString(c.getColumnIndex("thumbnail")));
							card.sid = c.getInt(c.getColumnIndex("sid"));
							card.set_name = c.getString(c.getColumnIndex("setName"));
							card.rarity = c.getString(c.getColumnIndex("rarity"));
							card.faction = c.getString(c.getColumnIndex("faction"));
							card.loyalty = c.getInt(c.getColumnIndex("loyalty"));
							card.mana = c.getString(c.getColumnIndex("mana"));
							card.type = c.getString(c.getColumnIndex("type"));
							card.loyalty_str = c.getString(c.getColumnIndex("loyalty_str"));
							card.set_abbr = c.getString(c.getColumnIndex("set_abbr"));
							card.attack = c.getInt(c.getColumnIndex("attack"));
							card.hp = c.getInt(c.getColumnIndex("hp"));
							card.serial = c.getInt(c.getColumnIndex("serial"));

						} else {
							card.thumbnail = "";
							card.sid = 0;
							card.set_name = "";
							card.rarity = "";
							card.faction = "";
							card.loyalty = 0;
							card.mana = "";
							card.type = "";
							card.loyalty_str = "";
							card.set_abbr = "";
							card.attack = 0;
							card.hp = 0;
							card.serial = 0;
							deck.hasNoDown = true;

						}
						c.close();

						for (int m = 0; m < jo.optInt("size"); m++) {
							cardIds += card.id + " ";
						}

						DeckItem entryItem = new DeckItem(jo.optInt("size"), card, sectionItem);
						listItems.add(entryItem);
						// Only main cards go into decklist, with the same card object added once
						// per copy. For example, size 2 adds it twice.
						if (jo.optString("position").equals("主牌")) {
							for (int k = 0; k < jo.optInt("size"); k++) {
								decklist.add(card);
							}
						}

					}
					// Closes the last section with its summed count, because the loop only closes
					// a section when the next one starts.
					if (listItems.size() > 0) {
						((SectionItem) listItems.get(mark)).amount = subCount;
					}
					cardIds = cardIds.trim();
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		/**
		 * Rebuilds deck.cards in the flat form read by filterDeck(String), recomputes card_number,
		 * and derives deck.faction. Each card takes position and tag from the nearest section
		 * before it. Before any section, position defaults to 主牌 and tag to the card's type.
		 */
		public void exportDeck() {
			SectionItem sectionItem;
			DeckItem entryItem;
			// Maps each faction to its total copies across all card items, main and side alike. It
			// feeds the faction string built after the loop.
			Map<String, Integer> mapFactions = new HashMap<String, Integer>();
			JSONObject card = null;
			deck.card_number = 0;

			int size = listItems.size();
			String cardsJson = null;

			try {
				String tag = "",pos="";
				JSONArray cs = new JSONArray();
				for (int i = 0; i < size; i++) {
					Item item = listItems.get(i);
					card=null;
					if (!item.isSection()) { // 是卡牌
						card = new JSONObject();
						entryItem = (DeckItem) item;

						card.put("id", entryItem.card.id);
						card.put("position", TextUtils.isEmpty(pos) ? "主牌" : pos);
						card.put("tag", TextUtils.isEmpty(tag) ? entryItem.card.type : tag);
						card.put("cid", entryItem.card.id);
						card.put("name", entryItem.card.name);
						card.put("size", entryItem.amount);

						// 取得势力统计信息
						if (mapFactions.containsKey(entryItem.card.faction)) { // 已经有该阵营
							int number = mapFactions.get(entryItem.card.faction);
							mapFactions.put(entryItem.card.faction, Integer.valueOf(number + entryItem.amount));
						} else {
							mapFactions.put(entryItem.card.faction, Integer.valueOf(entryItem.amount));
						}
						deck.card_number += entryItem.amount;
					}

					else {
						sectionItem = (SectionItem) item;
						pos=sectionItem.position;
						tag=sectionItem.tag;
					}
					// Only card items are appended; section rows only update pos and tag for the
					// cards that follow them.
					if(card!=null&&card.toString().length()>0){
						cs.put(cs.length(), card);
					}
				}
				for(int i=0;i<cs.length();i++){
					if(cs.isNull(i)){
						cs.remove(i);
					}
				}

				// 处理势力
				deck.faction = "";
				Iterator<String> it = mapFactions.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next();
					int value = mapFactions.get(key).intValue();
					// A faction with more than 8 copies contributes its first character. For
					// example, counts A=9 and B=8 give "A". Characters follow HashMap iteration
					// order, which is not guaranteed.
					if (value > 8) { // 该势力卡牌张数超过8张，就记分
						if (key != null && key.length() > 0) {
							deck.faction += key.substring(0, 1);
						}
					}
				}
				cardsJson = cs.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If a JSONException occurs, cardsJson stays null and deck.cards is set to null.
			deck.faction = deck.faction.trim();
			deck.cards = cardsJson;
		}

		/**
		 * Works in two passes: the first counts card items to size cids, the second fills cids in
		 * list order. index becomes the card-only position of the item at list position pos. For
		 * example, [S, C1, C2, S, C3] with pos 4 gives cids of length 3 and index 2. If pos points
		 * at a section, index keeps its old value.
		 */
		public void setIds(int pos) {
			int size = listItems.size();
			int tmp = 0;
			for (int i = 0; i < size; i++) {
				Item item = listItems.get(i);
				if (!item.isSection()) {
					tmp++;
				}
			}
			cids = new int[tmp];
			tmp = 0;
			for (int i = 0; i < size; i++) {
				Item item = listItems.get(i);
				if (!item.isSection()) {
					DeckItem entryItem = (DeckItem) item;
					cids[tmp] = entryItem.card.id;
					if (i == pos) {
						index = tmp;
					}
					tmp++;
				}
			}
		}

		/**
		 * Produces the same space-separated, per-copy id string as filterDeck, but from the
		 * current listItems, so edits made to the list are reflected.
		 */
		public void exportCardIds() {
			DeckItem entryItem;
			int size = listItems.size();
			cardIds = "";
			StringBuilder tmpIds = new StringBuilder();

			for (int i = 0; i < size; i++) {
				Item item = listItems.get(i);
				if (!item.isSection()) { // 是卡牌
					entryItem = (DeckItem) item;
					for (int j = 0; j < entryItem.amount; j++) {
						tmpIds.append(entryItem.card.id + " ");
					}
				}
			}
			cardIds = tmpIds.toString().trim();
		}

		/**
		 * Sorts sgs_deck by id ascending and takes the last row, which is the largest id. Returns
		 * 0 for an empty table and 100000 when getLock fails.
		 */
		public int getMaxDeckId() {
			int makeDeckId = 100000;

			if (myDB.getLock()) {
				Cursor cDecks = myDB.db.query("sgs_deck", null, null, null, null, null, "id");
				if (cDecks.moveToLast()) {
					makeDeckId = cDecks.getInt(cDecks.getColumnIndex("id"));
				} else {
					makeDeckId = 0;
				}
				cDecks.close();
				myDB.releaseLock();
			}
			return makeDeckId;
		}

		/**
		 * Rebuilds listItems from cardIds. Repeated ids raise the existing item and its section by
		 * one. New ids are loaded with getCard and filed under a section tagged by getTag. Every
		 * card goes to a 主牌 section, so sub_card_number ends at 0.
		 */
		public void exportCardByIds() {
			String[] ids = cardIds.split(" ");
			MySgsCard mySgsCard = new MySgsCard(context);
			listItems.clear();
			main_card_number = 0;
			sub_card_number = 0;

			for (int i = 0; i < ids.length; i++) {
				// Blank tokens, for example from double spaces, are skipped. Every other token
				// must parse as a decimal integer, and only positive ids are used.
				ids[i] = ids[i].trim();
				if (ids[i].length() == 0) {
					continue;
				}
				int id = Integer.parseInt(ids[i]);
				if (id > 0) {
					boolean exist = false;
					// size is taken before any insert for this id and reused by the section search
					// below.
					int size = listItems.size();
					DeckItem entryItem;
					for (int j = 0; j < size; j++) {
						Item item = listItems.get(j);
						if (item instanceof DeckItem) {
							entryItem = (DeckItem) item;
							if (entryItem.card.id == id) {
								entryItem.amount++;
								entryItem.section.amount++;
								main_card_number++;
								exist = true;
								break;
							}
						}
					}

					if (!exist) { // 暂时没有该卡牌
						SgsCard card = mySgsCard.getCard(id, null, -1, -1);
						// A card whose lookup returns an id of 0 or less is skipped without
						// counting it.
						if (card.id > 0) {
							String tag = getTag(card.type);
							SectionItem sec = null;
							int pos = 0;
							exist = false;
							// Once the matching section is found, pos becomes the index of the
							// next section, so the card lands at the end of its own section. For
							// example, [Sa, c1, Sb, c2] plus a new card tagged a gives [Sa, c1,
							// new, Sb, c2]. If the match is the last section, pos stays 0 and the
							// card is appended.
							for (int j = 0; j < size; j++) {
								Item item = listItems.get(j);
								if (item instanceof SectionItem) {
									SectionItem secItem = (SectionItem) item;
									if (exist) {
										pos = j;
										break;
									}
									if (secItem.tag.equals(tag)) {
										sec = secItem;
										exist = true;
									}
								}
							}
							if (sec == null) {
								sec = new SectionItem(tag, "主牌", 1);
								listItems.add(sec);
							} else {
								sec.amount++;
							}
							entryItem = new DeckItem(1, card, sec);
							if (pos > 0) {
								listItems.add(pos, entryItem);
							} else {
								listItems.add(entryItem);
							}
							main_card_number++;
						}
					}

				}
			}

		}

		/**
		 * The positional insert has no column list: deck fields fill eleven slots, and fixed
		 * values -1, '' and 'user' fill the rest. dateline is the current time in seconds. Nothing
		 * is written if getLock fails.
		 */
		public void newDeck() { // 将当前组卡数据存入到sgs_deck表中
			try {
				if (myDB.getLock()) {
					int dateline = (int) (System.currentTimeMillis() / 1000);

					String sql = "insert into sgs_deck values(?,?,?,?,?, ?,?,-1,?,'', 'user',? )";
					myDB.db.execSQL(
							sql,
							new Object[] { deck.id, IplaymtgDB.sqliteEscape(deck.name), deck.uid, deck.user_name,
									IplaymtgDB.sqliteEscape(deck.cards), IplaymtgDB.sqliteEscape(deck.cards_export), deck.card_number,
									deck.faction, dateline });
					myDB.releaseLock();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Writes deck.cards and deck.faction exactly as they stand, so listItems edits reach the
		 * table only after exportDeck has refreshed both fields.
		 */
		public void updateDeck(String uName, int uid) {
			String sql;
			if (myDB.getLock()) {

				sql = "update mine_edit_deck set cards = ?, faction = ?, player = ? where deckid = ? and game = ? and userid=?";
				myDB.db.execSQL(sql,
						new Object[] { deck.cards, deck.faction, uName, deck.id, Integer.valueOf(3), Integer.valueOf(uid) });

				myDB.releaseLock();
			}

		}

		/**
		 * Only the name column of the user's game-3 row for this deck changes.
		 */
		public void updateDeckName(int uid) {
			if (myDB.getLock()) {
				String sql = "update mine_edit_deck set name = ? where userid = ? and  game = ? and deckid=?";
				myDB.db.execSQL(sql, new Object[] { deck.name, uid, 3, deck.id });
				myDB.releaseLock();
			}
		}

		/**
		 * Renames the id both in sgs_deck and in the sgs_deck_fav links, so favourites keep
		 * pointing at the deck, and then updates deck.id. If getLock fails, nothing changes,
		 * including deck.id. Example: a temporary id 100001 replaced by a server id.
		 */
		public void updateDeckId(int id) { // 把本地牌组id改为新的id
			String sql;
			if (myDB.getLock()) {
				sql = "update sgs_deck set id = ? where id = ?";
				myDB.db.execSQL(sql, new Object[] { id, deck.id });
				sql = "update sgs_deck_fav set tid = ? where tid = ?";
				myDB.db.execSQL(sql, new Object[] { id, deck.id });

				deck.id = id;
				myDB.releaseLock();
			}
		}

		/**
		 * Sets the card's main count to amount and its side count to change. The first pass turns
		 * main_get and sub_get into deltas: for example, 2 existing main copies with amount 3 give
		 * main_get 1. The second pass finds the first 备牌 section and the sections matching the
		 * card's tag. pos_change then tracks index shifts from main-side edits so the stored side
		 * positions stay valid.
		 */
		public void updateDeckItems(SgsCard card, int amount, int change) {
			SectionItem si;
			DeckItem ei;
			int main_get, sub_get;
			int pos_sec_main = -1, pos_sec_sub = -1, pos_card_main = -1, pos_card_sub = -1, pos_sec_change = 0;
			int pos_change = 0;

			main_get = amount;
			sub_get = change;
			String tag = getTag(card.type);

			int size = listItems.size();
			for (int i = 0; i < size; i++) {
				Item item = listItems.get(i);
				if (!item.isSection()) {
					ei = (DeckItem) item;
					if (ei.card.id == card.id) {
						if (ei.section.position.equals("主牌")) {
							pos_card_main = i;
							main_get -= ei.amount;
							pos_sec_main = listItems.indexOf(ei.section);
						} else {
							pos_card_sub = i;
							sub_get -= ei.amount;
							pos_sec_sub = listItems.indexOf(ei.section);
						}
					}
				}
			}
			for (int i = 0; i < size; i++) {
				Item item = listItems.get(i);
				if (item.isSection()) {
					si = (SectionItem) item;
					// pos_sec_change stays 0 when there is no 备牌 section, so a new main section is
					// then inserted at index 0.
					if (pos_sec_change == 0 && si.position.equals("备牌")) {
						pos_sec_change = i;
					}
					if (pos_sec_main < 0 && si.position.equals("主牌") && si.tag.equals(tag)) {
						pos_sec_main = i;
					}
					if (pos_sec_sub < 0 && si.position.equals("备牌") && si.tag.equals(tag)) {
						pos_sec_sub = i;
					}
				}
			}

			// The card totals change by the deltas before the list is edited.
			main_card_number += main_get;
			sub_card_number += sub_get;
			// At a main count of 0, the main entry is removed. Its section goes too when its
			// amount would drop to 0 or below. For example, a section holding 5 with a card
			// removing 2 keeps the section at 3. Each removal subtracts one from pos_change.
			if (amount == 0) { // 主牌数为0，移除该卡牌
				if (pos_card_main > 0) {
					ei = (DeckItem) listItems.get(pos_card_main);
					si = (SectionItem) listItems.get(pos_sec_main);

					if (si.amount + main_get > 0) { // 如果当前分区下,主牌减少后主牌数大于0
						si.amount += main_get;
					} else {
						pos_change--;
						pos_card_main--;
						listItems.remove(si);
					}

					pos_change--;
					listItems.remove(ei);

					if (pos_sec_sub > 0) {
						pos_sec_sub += pos_change;
					}
					if (pos_card_sub > 0) {
						pos_card_sub += pos_change;
					}
				}
			} else { // 主牌数不为0
				SectionItem sec;
				if (pos_card_main > 0) {
					ei = (DeckItem) listItems.get(pos_card_main);
					ei.amount += main_get;
					sec = (SectionItem) listItems.get(pos_sec_main);
					sec.amount += main_get;
				} else {
					// A card new to the main side gets a new section at pos_sec_change (before the
					// side area) unless a matching main section exists. The card is always
					// inserted right after that section. Each insert adds one to pos_change.
					if (pos_sec_main < 0) {
						si = new SectionItem(tag, "主牌", main_get);
						pos_sec_main = pos_sec_change;
						listItems.add(pos_sec_main, si);
						pos_change++;
					} else {
						si = (SectionItem) listItems.get(pos_sec_main);
						si.amount += main_get;
					}
					pos_card_main = pos_sec_main + 1;

					ei = new DeckItem(main_get, card, si);
					listItems.add(pos_card_main, ei);
					pos_change++;

					if (pos_sec_sub > 0) {
						pos_sec_sub += pos_change;
					}
					if (pos_card_sub > 0) {
						pos_card_sub += pos_change;
					}
				}
			}

			// Side-card removal mirrors the main side. The section is removed first when it would
			// be emptied, which is why pos_card_sub is decremented before the card is fetched.
			if (change == 0) { // 备牌数为0，移除该卡牌
				if (pos_card_sub > 0) {
					si = (SectionItem) listItems.get(pos_sec_sub);
					if (si.amount + sub_get > 0) { // 如果当前分区下,备牌减少后备牌数大于0
						si.amount += sub_get;
					} else {
						pos_card_sub--;
						listItems.remove(si);
					}
					ei = (DeckItem) listItems.get(pos_card_sub);
					listItems.remove(ei);
				}

			} else {
				SectionItem sec;
				if (pos_card_sub > 0) {
					ei = (DeckItem) listItems.get(pos_card_sub);
					ei.amount += sub_get;
					sec = (SectionItem) listItems.get(pos_sec_sub);
					sec.amount += sub_get;
				} else {
					// A new side section is appended at the end of the list, with the card placed
					// directly after it.
					if (pos_sec_sub < 0) {
						si = new SectionItem(tag, "备牌", sub_get);
						pos_sec_sub = listItems.size();
						listItems.add(pos_sec_sub, si);
					} else {
						si = (SectionItem) listItems.get(pos_sec_sub);
						si.amount += sub_get;
					}
					// 处理备牌

					pos_card_sub = pos_sec_sub + 1;
					ei = new DeckItem(sub_get, card, si);
					listItems.add(pos_card_sub, ei);
				}
			}
		}

	}

	/**
	 * One deck's data. id, uid and sid start at -1 to mark them unset. description and tags start
	 * null, while every other reference field starts non-null.
	 */
	public class SgsDeck { // 单个组卡

		public int id;
		public String name;
		public int uid;
		public String user_name;
		public String cards;
		public String cards_export;
		public int card_number;
		public int sid;
		public String faction;
		public String rank;
		public String type;
		public long dateline;
		public boolean hasNoDown;
		public int likes;
		public String description;
		public List<String> tags;
		public int visible;

		public SgsDeck() {
			this.id = -1;
			this.name = "";
			this.uid = -1;
			this.user_name = "anonymous";
			this.cards = "";
			this.cards_export = "";
			this.card_number = 0;
			this.sid = -1;
			this.faction = "";
			this.rank = "";
			this.type = "user";
			this.dateline = 0;
			this.hasNoDown = false;
			this.likes = 0;
		}

	}

	/**
	 * One deck set. Its field order matches the column order of the positional sgs_deck_set insert
	 * in selectDeckSets.
	 */
	public class SgsDeckSet { // 牌组集
		public int id;
		public String name;
		public int uid;
		public String user_name;
		public String img;
		public String description;
		public int deck_number;
		public String location;
		public String attendance;
		public String url;
		public int rate;
		public String type;
		public long dateline;

		public SgsDeckSet() {
			this.id = -1;
			this.name = "";
			this.uid = -1;
			this.user_name = "anonymous";
			this.img = "";
			this.description = "";
			this.deck_number = 0;
			this.location = "";
			this.attendance = "";
			this.url = "";
			this.rate = 0;
			this.type = "user";
			this.dateline = 0;
		}
	}

	/**
	 * Header row in Deck.listItems. amount is the total card copies in the section, and it is kept
	 * in step by every method that edits the list.
	 */
	public class SectionItem implements Item {
		public String tag;
		public String position;
		public int amount;

		public SectionItem(String tag, String position, int amount) {
			this.amount = amount;
			this.tag = tag;
			this.position = position;
		}

		@Override
		public boolean isSection() {
			return true;
		}

		/**
		 * 备牌 sections show only position and count, for example "备牌 (15)". Every other position is
		 * shown as 主牌 with its tag, for example "主牌 - X (30)".
		 */
		public String getText() {
			String text;
			String pos = "主牌";
			if (position.equals("备牌")) {
				pos = "备牌";
				text = pos + " (" + amount + ")";
			} else {
				text = pos + " - " + tag + " (" + amount + ")";
			}
			return text;
		}
	}

	/**
	 * Lets one list hold both section rows and card rows. Code checks isSection before casting to
	 * SectionItem or DeckItem.
	 */
	public interface Item {
		public abstract boolean isSection();
	}

	/**
	 * Card row with a copy count and a link to the section it belongs to. Code that changes amount
	 * also changes section.amount so the section total stays equal to the sum of its cards.
	 */
	public class DeckItem implements Item {
		public SgsCard card;
		public int amount;
		public SectionItem section;

		public DeckItem(int amount, SgsCard card, SectionItem section) {
			this.card = null;
			this.amount = 0;
			this.card = card;
			this.amount = amount;
			this.section = section;
		}

		@Override
		public boolean isSection() { // 是不是section
			return false;
		}
	}

}
