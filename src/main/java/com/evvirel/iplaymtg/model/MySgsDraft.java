/*
 * Keeps drafts in step between the remote sgs.php API and the local sgs_draft table. Each network
 * method first asks ConnStatus whether mobile data or wifi is up. When neither is, it returns its
 * default at once; otherwise it posts or fetches, parses the JSON reply, and writes what it
 * received into sgs_draft. selectDrafts caches summary rows with blank cards, cards_export and
 * rounds, and getDraft later fills in the detail for one id. getLocalDraftList and getLocalDraft
 * then serve those rows without a network. Local writes happen only while myDB.getLock has granted
 * the lock, and exceptions are printed, with the default value returned.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.database.Cursor;

import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySgsDraft {
	private Context context;
	/**
	 * Fetched through IplaymtgDB.getInstance. Every method reads or writes its db field, and the
	 * writing methods take its lock first.
	 */
	private IplaymtgDB myDB;
	
	public MySgsDraft(Context context) {
		super();
		this.context = context;
		myDB = IplaymtgDB.getInstance(context);
	}
	
	/**
	 * 本地掉卡器ID的起始值
	 */
	public static int MINE_ID = 10000000;
	
	/**
	 * 插入掉卡器数据
	 */
	public int insert(SgsDraft draft) {
		// Returns 0 when the lock is not granted, and in that case nothing is written.
		int id = 0;
		if (myDB.getLock()) {
			// A draft with id 0 or less gets the next id: max(id)+1, raised to at least MINE_ID.
			// If the table's highest id is 42, the result 43 becomes 10000000. If the highest is
			// 10000005, the draft gets 10000006.
			if (draft.id <= 0) {
				String sql = "select max(id)+1 from sgs_draft";
				Cursor cursor = myDB.db.rawQuery(sql, new String[]{});
				if (cursor.moveToNext()) {
					draft.id = cursor.getInt(0);
					cursor.close();
				}
				
				if (draft.id < MINE_ID) {
					draft.id = MINE_ID;
				}
			}
			// The eleven values are bound in column order: id, uid, user_name, score, cards,
			// cards_export, rounds, card_number, faction, type, dateline. getLocalDraft selects
			// the same order, and the text fields it reads back go through sqliteRegain.
			String sqlB = "insert or replace into sgs_draft values( ?,?,?,?,?, ?,?,?,?,?, ? )";
			
			myDB.db.execSQL(sqlB, new Object[]{
				draft.id, draft.uid, IplaymtgDB.sqliteEscape(draft.user_name), draft.score, IplaymtgDB.sqliteEscape(draft.cards), 
				IplaymtgDB.sqliteEscape(draft.cards_export), IplaymtgDB.sqliteEscape(draft.rounds), draft.card_number, draft.faction, 
				draft.type, draft.dateline
			});
			
			myDB.releaseLock();
			
			id = draft.id;
		}
		
		return id;
	}
	
	/**
	 * @param type : user & sys
	 */
	public int newDraft(int uid, String user_name, String type, int score, String cards, String rounds) {
		// Returns -1 when cards or rounds is null or empty, when offline, or when the request or
		// parse fails. Otherwise it returns the server's "id", and optInt yields 0 if that key is
		// missing.
		int id = -1;
		
		if (cards == null || cards.length() == 0 || rounds == null || rounds.length() == 0)
			return id;

		ConnStatus conn = new ConnStatus(context);
		if (!conn.getMobileStatus() && !conn.getWifiStatus())
			return id;
		
		try {
			// keys and values are parallel lists, so the pair at each index is one form field and
			// the two must be added in the same order.
			List<String> keys = new ArrayList<String>();
			List<String> values = new ArrayList<String>();

			keys.add("action");
			values.add("newDraft");
			
			keys.add("uid");
			values.add(Integer.toString(uid));
			
			keys.add("user_name");
			// A uid of 0 or less always sends "anonymous", whatever user_name holds.
			if (uid <= 0) {
				values.add("anonymous");
			} else {
				values.add(user_name);
			}
			
			keys.add("type");
			if (type != null && type.length() > 0) {
				values.add(type);
			} else {
				values.add("user");
			}
			
			keys.add("score");
			values.add(Integer.toString(score));
			
			keys.add("cards");
			values.add(cards);
			
			keys.add("rounds");
			values.add(rounds);
			
			String url = Config.host("http://cards.example/") + "app/api/sgs.php?";
			String result = NetworkTool.post(url, keys, values);
			
			JSONObject jo = new JSONObject(result);
			
			id = jo.optInt("id");
			
			return id;

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return id;
	}
	
	/**
	 * 删除一个掉卡器
	 */
	public boolean delDraft(int id) {
		// Returns false without touching the table when offline or when the lock is refused. The
		// local row is deleted before the server call, so it is gone even when the server reports
		// failure. The return value is the server's "success" flag.
		boolean success = false;
		
		ConnStatus conn = new ConnStatus(context);
		if (!conn.getMobileStatus() && !conn.getWifiStatus())
			return success;
		
		try {
			if (!myDB.getLock())
				return success;
			
			// id is an int, so only its decimal digits reach the SQL text.
			String sql = "delete from sgs_draft where id = " + id;
			myDB.db.execSQL(sql);
			
			myDB.releaseLock();
			
			String url = Config.host("http://cards.example/") + "app/api/sgs.php?action=delDraft&id=" + id;
			String result = NetworkTool.getContent(url);

			JSONObject jsonObject = new JSONObject(result);
			success = jsonObject.optBoolean("success");

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return success;
	}
	
	/**
	 * 一批结果，不包含详细信息
	 */
	public List<SgsDraft> selectDrafts(int uid, String user_name, int cid, String card_name, String faction, 
										String type, int start, int size) {
		// Each filter is appended only when it is set, and uid and cid are appended only when
		// positive. user_name and card_name are URL-encoded. An empty type becomes "sys".
		List<SgsDraft> list = new ArrayList<SgsDraft>();
		
		ConnStatus conn = new ConnStatus(context);
		if (!conn.getMobileStatus() && !conn.getWifiStatus())
			return list;
		
		try {
			String url = Config.host("http://cards.example/") + "app/api/sgs.php?action=selectDrafts";
			
			if (uid > 0) {
				url += "&uid=" + uid;
			}
			
			if (user_name != null && user_name.length() > 0) {
				url += "&user_name=" + URLEncoder.encode(user_name, "UTF-8");
			}
			
			if (cid > 0) {
				url += "&cid=" + cid;
			}
			
			if (card_name != null && card_name.length() > 0) {
				url += "&card_name=" + URLEncoder.encode(card_name, "UTF-8");
			}
			
			if (faction != null && faction.length() > 0) {
				url += "&faction=" + faction;
			}
			
			if (type != null && type.length() > 0) {
				url += "&type=" + type;
			} else {
				url += "&type=sys";
			}
			
			
			// A negative start becomes 0, and a size below 0 or above 30 becomes 30. So a size of
			// 50 asks for 30, while a size of 0 is sent as 0.
			if (start < 0) start = 0;
			if (size < 0 || size > 30) size = 30;
			
			url += "&start=" + start + "&size=" + size;
			
			String result = NetworkTool.getContent(url);
			
			JSONObject jsonObject = new JSONObject(result);
			// A reply without a "drafts" array gives an empty list, and then nothing is cached.
			JSONArray ja = jsonObject.optJSONArray("drafts");
			
			if (ja != null && ja.length() > 0) {
				for (int i = 0; i < ja.length(); i++) {
					SgsDraft draft = new SgsDraft();
					JSONObject job = ja.getJSONObject(i);
					
					draft.id = job.optInt("id");
					draft.uid = job.optInt("uid");
					draft.user_name = job.optString("user_name");
					
					draft.card_number = job.optInt("card_number");
					draft.score = job.optInt("score");
					
					draft.faction = job.optString("faction");
					draft.type = job.optString("type");
					draft.dateline = job.optInt("dateline");
					
					list.add(draft);
				}
			}
			

			// Each row is stored with empty cards, cards_export and rounds. Because the insert
			// replaces, it clears any detail getDraft saved earlier for the same id.
			int listSize = list.size();
			if (listSize > 0 && myDB.getLock()) {
				String sql = "insert or replace into sgs_draft values( ?,?,?,?,'', '','',?,?,?, ? )";
				for (int i = 0; i < listSize; i++) {
					SgsDraft draft = list.get(i);
					myDB.db.execSQL(sql, new Object[]{
						draft.id, draft.uid, IplaymtgDB.sqliteEscape(draft.user_name), draft.score, 
						draft.card_number, draft.faction, draft.type, draft.dateline
					});
				}
				myDB.releaseLock();
			}
			
			return list;

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 一批结果，不包含详细信息
	 */
	public List<SgsDraft> getLocalDraftList(int uid, String user_name, int cid, String card_name, String faction, 
										String type, int from, int num) {
		// from and num are clamped like start and size in selectDrafts. Any type other than "user"
		// becomes "sys", so only one of those two words is ever joined into the SQL.
		List<SgsDraft> list = new ArrayList<SgsDraft>();
		
		try {
			if (from < 0) from = 0;
			if (num < 0 || num > 30) num = 30;
			
			if (type == null || !type.equals("user"))
				type = "sys";
			
			
			String where = " where type = '" + type + "' ";
			List<String> args = new ArrayList<String>();
			
			// The "user" type always filters on uid, even when uid is 0 or less. For example, uid
			// 0 matches rows stored with uid 0.
			if (uid > 0 || type.equals("user"))
				where += " and uid = " + uid;
			
			if (user_name != null && user_name.length() > 0) {
				where += " and user_name = ? ";
				args.add(user_name);
			}
			
			if (cid > 0) {
				where += " and cid = " + cid;
			}
			
			if (card_name != null && card_name.length() > 0) {
				where += " and card_name = ? ";
				args.add(card_name);
			}
			
			if (faction != null && faction.length() > 0) {
				where += " and faction = ? ";
				args.add(faction);
			}

			String limit = "";
			// After clamping, from is never negative, so num alone decides. With num 0 no limit is
			// added and every match returns. From 20 and num 10 gives "limit 20,10", which skips
			// 20 rows and returns the next 10.
			if (from >= 0 && num > 0)
				limit = "limit " + from + "," + num;

			String sql = "select id,uid,user_name,score,card_number,faction,type,dateline from sgs_draft "
					+ where + " order by id desc " + limit;

			Cursor cursor = myDB.db.rawQuery(sql, args.toArray(new String[0]));
			while (cursor.moveToNext()) {
				SgsDraft draft = new SgsDraft();
				draft.id = cursor.getInt(0);
				draft.uid = cursor.getInt(1);
				draft.user_name = IplaymtgDB.sqliteRegain(cursor.getString(2));
				draft.score = cursor.getInt(3);
				draft.card_number = cursor.getInt(4);
				
				// The list holds summaries only, so the detail fields are set blank, and
				// getLocalDraft reads them.
				draft.cards = "";
				draft.cards_export = "";
				draft.rounds = "";
				
				draft.faction = cursor.getString(5);
				draft.type = cursor.getString(6);
				draft.dateline = cursor.getInt(7);

				list.add(draft);
			}
			
			cursor.close();
			
			return list;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
	
	
	/**
	 * 只获取详细信息
	 * @param data_format : json|txt
	 */
	public SgsDraft getDraft(int id, String data_format) {
		// When online, the result has only id, cards and rounds set from the reply, and the other
		// fields keep their defaults. When offline, it is the default draft with id -1.
		SgsDraft draft = new SgsDraft();
		
		ConnStatus conn = new ConnStatus(context);
		if (!conn.getMobileStatus() && !conn.getWifiStatus())
			return draft;
		
		try {
			String url = Config.host("http://cards.example/") + "app/api/sgs.php?action=getDraft";
			
			if (id > 0) {
				url += "&id=" + id;
			}
			
			if (data_format != null && data_format.length() > 0) {
				url += "&data_format=" + data_format;
			} else {
				url += "&data_format=json";
			}
			
			String result = NetworkTool.getContent(url);
			
			JSONObject jsonObject = new JSONObject(result);

			
			draft.cards = jsonObject.optString("cards");
			draft.rounds = jsonObject.optString("rounds");
			draft.id = id;
			
			
			if (draft.cards != null && draft.cards.length() > 0 && myDB.getLock()) {
				// A "txt" format is stored in cards_export; anything else goes to cards. The
				// UPDATE changes only an existing row, so nothing is saved for an id not already
				// in sgs_draft.
				String field = "cards";
				if (data_format != null && data_format.equals("txt"))
					field = "cards_export";
				
				String sql = "update sgs_draft set " + field + " = ?, rounds = ? where id = ?";
				myDB.db.execSQL(sql, new Object[]{
					IplaymtgDB.sqliteEscape(draft.cards), 
					IplaymtgDB.sqliteEscape(draft.rounds),
					Integer.toString(id)
				});
				myDB.releaseLock();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return draft;
	}
	
	/**
	 * 从本地读取一个掉卡器的完整信息
	 */
	public SgsDraft getLocalDraft(int id) {
		// When no row has this id, the default draft comes back, with id -1 and empty strings.
		SgsDraft draft = new SgsDraft();
		
		try {
			String sql = "select id,uid,user_name,score,cards,cards_export,rounds,card_number,faction,type,dateline"
						+ " from sgs_draft where id = " + id;
			
			Cursor cursor = myDB.db.rawQuery(sql, new String[]{});
			if (cursor.moveToNext()) {
				draft.id = cursor.getInt(0);
				draft.uid = cursor.getInt(1);
				draft.user_name = IplaymtgDB.sqliteRegain(cursor.getString(2));
				draft.score = cursor.getInt(3);
				
				draft.cards = IplaymtgDB.sqliteRegain(cursor.getString(4));
				draft.cards_export = IplaymtgDB.sqliteRegain(cursor.getString(5));
				draft.rounds = IplaymtgDB.sqliteRegain(cursor.getString(6));

				draft.card_number = cursor.getInt(7);
				draft.faction = cursor.getString(8);
				draft.type = cursor.getString(9);
				draft.dateline = cursor.getInt(10);
			}
			
			cursor.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return draft;
	}
	
	/**
	 * 获取本地官方掉卡器的总数
	 */
	public int getSysDraftCount() {
		int count = 0;
		try {
			// Counts only rows whose type is exactly 'sys', which includes summaries cached by
			// selectDrafts with that type.
			String sql = "select count(*) from sgs_draft where type = 'sys'";
			
			Cursor cur = myDB.db.rawQuery(sql, new String[]{});
			if (cur.moveToNext()) {
				count = cur.getInt(0);
			}
			cur.close();
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return count;
	}
	
	
	/**
	 * Being an inner class, it needs a MySgsDraft instance to exist. The default id of -1 makes
	 * insert assign a fresh id, and a default type of "user" applies unless one is set.
	 */
	public class SgsDraft {
		public int id = -1;
		public int uid = -1;
		public String user_name = "anonymous";
		public int score = 0;
		public String cards = "";
		public String cards_export = "";
		public String rounds = "";
		public int card_number = 0;
		public String faction = "";
		public String type = "user";
		public int dateline = 0;
	}
	
}
