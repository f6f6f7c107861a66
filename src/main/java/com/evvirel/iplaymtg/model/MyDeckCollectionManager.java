/*
 * Keeps a user's decks in two local SQLite tables in step with a card server: mine_edit_deck holds
 * decks the user edits and deck_collection_table holds decks the user collected; rows from the
 * older stone_deck, magic_deck and sgs_deck tables are also moved up to the server. Network calls
 * run on new threads through NetworkTool, their results are written back to the tables, and
 * callers hear the outcome through Handler messages. Rows that could not be sent keep upStatus or
 * updatestatus 0, and new decks get a negative local id from getMinId, so GetNoUpdateMyEditDeck
 * can send them again later. Many database methods check the shared isLocked flag of IplaymtgDB:
 * when it is set they call waitForLock and return a default value if that returns true; otherwise
 * they set the flag, do their work and clear it.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.cardtools.bean.MyDeckCollection;
import com.evvirel.iplaymtg.config.Config;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.JsonTools;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Game codes 1 to 4 map to the path segments hearthstone, magic, sanguosha and hex wherever the
 * class switches on them. Game 2 stores its colour where the other games store faction.
 */
public class MyDeckCollectionManager {
	/**
	 * Passed to NetStateUtils for the connection checks and to each NetworkTool that a worker
	 * thread creates.
	 */
	private Context context;
	/**
	 * Shared game path segment: createMyStoneDeck and updateMyEditDeck set it before starting
	 * their upload thread, and that thread reads it when it runs.
	 */
	String gameStr = "";

	/**
	 * Obtained from IplaymtgDB.getInstance. Its db handle and isLocked flag are used by almost
	 * every method here.
	 */
	private IplaymtgDB iplaymtgDB;

	/**
	 * Only stores the context and fetches the database helper; no query runs until a method is
	 * called.
	 */
	public MyDeckCollectionManager(Context context) {
		this.context = context;
		iplaymtgDB = IplaymtgDB.getInstance(this.context);
	}

	/**
	 * 判断卡组是否已收藏
	 * 
	 * @param game
	 * @param deckid
	 * @return
	 */
	public boolean checkIsCollection(int game, int deckid, int userid) {
		// Returns true only when a row with visible=1 exists for this game, deck and user. The
		// false default comes back unchanged when waitForLock returns true or the query throws.
		boolean isCollection = false;
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return isCollection;
				}
			}
			// Other guarded methods wait while the flag is set. It is cleared only after the
			// cursor is closed.
			iplaymtgDB.isLocked = true;
			String sql = "select * from deck_collection_table where game = ? and deckid = ? and userid = ? and visible=1";
			Cursor c = iplaymtgDB.db.rawQuery(
					sql,
					new String[] { String.valueOf(game), String.valueOf(deckid),
							String.valueOf(userid) });
			if (c.moveToNext()) {
				isCollection = true;
			}
			c.close();
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCollection;
	}

	/**
	 * 检查上传旧的卡组数据
	 * 
	 * @param uid
	 * @param token
	 * @param uName
	 */
	public void check2UpdateOldData(int uid, String token, String uName) {
		// Uploads each legacy deck from the three older tables in turn: hearthstone, then magic,
		// then sanguosha. up2Net starts one thread per deck, and each thread deletes its source
		// row only after a successful reply, so decks that fail stay for a later call. uid is
		// passed to the readers, but the stone query filters on the player name alone.
		try {

			List<MyDeckCollection> oldStoneDeck = getOldStoneDeck(uid, uName);

			for (int i = 0; i < oldStoneDeck.size(); i++) {
				up2Net(oldStoneDeck.get(i), token, "hearthstone");
			}

			List<MyDeckCollection> oldMagicDeck = getOldMagicDeck(uid, uName);
			for (int i = 0; i < oldMagicDeck.size(); i++) {
				up2Net(oldMagicDeck.get(i), token, "magic");
			}

			List<MyDeckCollection> oldSgsDeck = getOldSgsDeck(uid, uName);
			for (int i = 0; i < oldSgsDeck.size(); i++) {
				up2Net(oldSgsDeck.get(i), token, "sanguosha");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 上传数据到服务器
	 * 
	 * @param md
	 * @param token
	 * @param games
	 * @throws ConnectTimeoutException
	 * @throws Exception
	 */
	public void up2Net(final MyDeckCollection md, final String token,
			String games) throws ConnectTimeoutException, Exception {
		// Does nothing when offline, so the legacy row stays. keys and values are parallel lists
		// sent as form fields in the same order: token, cards, name, player, then color for magic
		// or faction for the others.
		if (NetStateUtils.isConnected(context)) {
			List<String> keys = new ArrayList<String>();
			List<String> values = new ArrayList<String>();
			keys.add("token");
			keys.add("cards");
			keys.add("name");
			keys.add("player");

			// md.faction holds a magic deck's colour because getOldMagicDeck reads the color
			// column into it.
			if ("magic".equals(games)) {
				keys.add("color");
			} else {
				keys.add("faction");
			}

			values.add(token);
			values.add(md.cards);
			values.add(md.name);
			values.add(md.player);
			values.add(md.faction);

			// The game string becomes the first path segment; for example, games=magic gives a
			// path ending in magic/deck.
			final String url = String.format(
					Config.host("http://www.cardhub.example/") + "%s/deck", games);
			// Maps the game string back to the legacy table the row came from: magic to
			// magic_deck, hearthstone to stone_deck, and any other value to sgs_deck.
			final String table = "magic".equals(games) ? "magic_deck" : "hearthstone".equals(games) ? "stone_deck" : "sgs_deck";
			new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						// Runs on its own thread. The later delete uses md.deckid, which the
						// getOld methods filled from the legacy table's id column.
						String result = NetworkTool.dopost(url, keys, values);
						// 上传成功后才删除本地旧卡组，失败时留待下次启动再传
						if (result != null && new JSONObject(result).optBoolean("success")) {
							// The table name can be joined into the SQL only because it is one of
							// the three fixed names chosen above; the id is still bound as a
							// parameter.
							iplaymtgDB.db.execSQL("delete from " + table + " where id = ?", new Object[] { md.deckid });
						}
					} catch (ConnectTimeoutException e) {

						e.printStackTrace();
					} catch (Exception e) {

						e.printStackTrace();
					}

				}
			}).start();

		}
	}

	/**
	 * 获取旧卡组炉石数据
	 * 
	 * @param uid
	 * @param userName
	 */
	public List<MyDeckCollection> getOldStoneDeck(int uid, String userName) {
		// Reads legacy hearthstone decks whose player equals userName and whose own column is
		// greater than 1. Each row's cards JSON is flattened to text by getDeckCards, and its name
		// is passed through IplaymtgDB.sqliteRegain.
		List<MyDeckCollection> list = new ArrayList<MyDeckCollection>();
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return list;
				}
			}
			iplaymtgDB.isLocked = true;
			String sql = "select * from stone_deck where player = ? and own > 1 ";
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] { userName });
			while (c.moveToNext()) {
				MyDeckCollection md = new MyDeckCollection();
				// deckid keeps the legacy row id so that up2Net can delete exactly this row after
				// the upload.
				md.deckid = c.getInt(c.getColumnIndex("id"));
				md.cards = getDeckCards(c.getString(c.getColumnIndex("cards")));
				md.faction = c.getString(c.getColumnIndex("faction"));
				md.name = IplaymtgDB.sqliteRegain(c.getString(c
						.getColumnIndex("name")));
				md.player = userName;
				list.add(md);
			}
			c.close();
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取旧卡组万智牌数据
	 * 
	 * @param uid
	 * @param userName
	 */
	public List<MyDeckCollection> getOldMagicDeck(int uid, String userName) {
		// Selects magic_deck rows whose rank column equals uid and whose own is exactly 1. The
		// color column goes into faction so up2Net can send it under the key color.
		List<MyDeckCollection> list = new ArrayList<MyDeckCollection>();
		try {

			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return list;
				}
			}
			iplaymtgDB.isLocked = true;
			String sql = "select * from magic_deck where rank = ? and own =1 ";
			Cursor c = iplaymtgDB.db.rawQuery(sql,
					new String[] { String.valueOf(uid) });
			while (c.moveToNext()) {
				MyDeckCollection md = new MyDeckCollection();
				md.deckid = c.getInt(c.getColumnIndex("id"));
				md.cards = getDeckCards(c.getString(c.getColumnIndex("cards")));
				md.faction = IplaymtgDB.sqliteRegain(c.getString(c
						.getColumnIndex("color")));
				md.name = IplaymtgDB.sqliteRegain(c.getString(c
						.getColumnIndex("name")));
				md.player = userName;
				list.add(md);
			}
			c.close();
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获得旧的三国杀卡组
	 * 
	 * @param uid
	 * @param userName
	 */
	public List<MyDeckCollection> getOldSgsDeck(int uid, String userName) {
		// Matches on both uid and user_name. Here the cards text, not the name, goes through
		// sqliteRegain, and getSgsDeckCards reads its grouped layout.
		List<MyDeckCollection> list = new ArrayList<MyDeckCollection>();
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return list;
				}
			}
			iplaymtgDB.isLocked = true;
			String sql = "select * from sgs_deck where uid = ?  and user_name = ?";
			Cursor c = iplaymtgDB.db.rawQuery(sql, new String[] {
					String.valueOf(uid), userName });
			while (c.moveToNext()) {
				MyDeckCollection md = new MyDeckCollection();
				md.deckid = c.getInt(c.getColumnIndex("id"));
				md.cards = getSgsDeckCards(IplaymtgDB.sqliteRegain(c
						.getString(c.getColumnIndex("cards"))));
				md.faction = c.getString(c.getColumnIndex("faction"));
				md.name = c.getString(c.getColumnIndex("name"));
				md.player = userName;
				list.add(md);
			}
			c.close();
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析数据获得卡组
	 * 
	 * @param json
	 * @return
	 */
	private String getDeckCards(String json) {
		// Turns a JSON array of card objects into plain text: a heading line, one "amount name"
		// line per main-deck card, then a second heading and one line per other card. Example:
		// [{amount:2,cname:A},{position:SB,amount:1,ename:B}] gives the first heading, "2 A", the
		// second heading, "1 B". A parse error or a null entry is swallowed and the empty string
		// is returned.
		String cards = "";
		try {
			JSONArray ja = new JSONArray(json);
			String main = "主牌\n";
			String sub = "备牌\n";
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.optJSONObject(i);
				// A card with no position counts as MD (main deck); every other value goes to the
				// second section.
				String pos = jo.optString("position", "MD");
				// The name falls back from cname to ename to name, taking the first non-empty one.
				String name = jo.optString("cname");
				if (TextUtils.isEmpty(name)) {
					name = jo.optString("ename");
				}
				if (TextUtils.isEmpty(name)) {
					name = jo.optString("name");
				}
				if ("MD".equals(pos)) {
					main += jo.optInt("amount") + " " + name + "\n";
				} else {
					sub += jo.optInt("amount") + " " + name + "\n";
				}
			}
			// Both headings are always present, so an empty array yields just the two heading
			// lines.
			cards = main + sub;
		} catch (Exception e) {
		}
		return cards;
	}

	/**
	 * 获取三国杀卡组的内容
	 * 
	 * @param json
	 * @return
	 */
	private String getSgsDeckCards(String json) {
		// Gives the same output as getDeckCards, but each top-level element is a group with its
		// own position and a nested cards array, and every card in it takes the group's position.
		// A group without a cards array leaves jsa null; the exception that follows is swallowed
		// and the result is the empty string.
		String cards = "";
		try {
			JSONArray ja = new JSONArray(json);
			String main = "主牌\n";
			String sub = "备牌\n";
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.optJSONObject(i);
				String pos = jo.optString("position", "MD");
				JSONArray jsa = jo.optJSONArray("cards");
				for (int j = 0; j < jsa.length(); j++) {

					JSONObject joo = jsa.optJSONObject(j);
					String name = joo.optString("cname");
					if (TextUtils.isEmpty(name)) {
						name = joo.optString("ename");
					}

					if (TextUtils.isEmpty(name)) {
						name = joo.optString("name");
					}

					if ("MD".equals(pos)) {
						main += joo.optInt("amount") + " " + name + "\n";
					} else {
						sub += joo.optInt("amount") + " " + name + "\n";
					}
				}

			}
			cards = main + sub;
		} catch (Exception e) {
		}
		return cards;
	}

	/**
	 * 获取我编辑的卡组
	 */
	public void GetMyEditDeckList(final String token, final String gameStr,
			final int game, final int uid, final Handler handler) {

		// Asks the server for edited decks changed since the local timestamp, then merges the
		// reply through paserJsonMyDeck on a worker thread. When offline, nothing happens.
		try {
			if (NetStateUtils.isConnected(context)) {
				// getMyDeckUpdateTime returns -2 when there is no visible row or when waitForLock
				// returns true, and that value is sent as the timestamp.
				long updateTime = getMyDeckUpdateTime(uid, game);
				final String url = Config.host("http://www.cardhub.example/") + String
						.format("data/update/%s/deck/check?token=%s&timestamp=%d",
								gameStr, token, updateTime);
				// The GET runs on a new thread. Empty replies are ignored, and exceptions are only
				// logged.
				new Thread(new Runnable() {
					@Override
					public void run() {
						NetworkTool tool = new NetworkTool(context);
						try {
							String data = tool.getArticle(url);
							if (!TextUtils.isEmpty(data)) {
								paserJsonMyDeck(data, game, uid);
							}
						} catch (ConnectTimeoutException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取收藏卡组列表
	 * 
	 * @param uid
	 * @param handler
	 */
	public void GetCollectList(final String token, final String gameStr,
			final int game, final int uid, final Handler handler) {
		// Same flow for collected decks. The timestamp is max(updated) from deck_collection_table,
		// or 0 when waitForLock returns true.
		try {
			if (NetStateUtils.isConnected(context)) {
				long updateTime = getUpdateTime(uid, game);
				final String url = Config.host("http://www.cardhub.example/") + String
						.format("deck/collection/%s/check?token=%s&timestamp=%d",
								gameStr, token, updateTime);
				new Thread(new Runnable() {
					@Override
					public void run() {
						NetworkTool tool = new NetworkTool(context);
						try {
							String data = tool.getArticle(url);
							if (!TextUtils.isEmpty(data)) {
								paserJson(data, game);
								// Message 1 is sent after paserJson returns for any non-empty
								// reply, whether or not that reply reported success; an exception
								// sends nothing.
								handler.sendEmptyMessage(1);
							}
						} catch (ConnectTimeoutException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析json,获取我编辑过的卡组
	 * 
	 * @param data
	 * @param game
	 * @param uid
	 */
	protected void paserJsonMyDeck(String data, int game, int uid) {
		// Expects an object with success and a decks array. Each entry becomes a MyDeckCollection
		// stamped with the given uid and game and with updatestatus 1; cards is set to the empty
		// string. When success is false, nothing is written.
		try {
			JSONObject jo = new JSONObject(data);
			if (jo.optBoolean("success")) {
				List<MyDeckCollection> collections = new ArrayList<MyDeckCollection>();

				JSONArray ja = jo.optJSONArray("decks");
				int size = ja.length();
				for (int i = 0; i < size; i++) {
					MyDeckCollection de = new MyDeckCollection();
					JSONObject jso = ja.optJSONObject(i);
					de.updated = jso.optLong("updated");
					de.deckid = jso.optInt("id");
					de.userid = uid;
					de.game = game;
					de.player = jso.optString("player");
					// Game 2 keeps its colour under color; the other games use faction.
					if (game == 2) {
						de.faction = jso.optString("color");
					} else {
						de.faction = jso.optString("faction");
					}
					de.description = jso.optString("remark");
					de.name = jso.optString("name");
					de.visible = jso.optInt("visible");
					// tags is whatever JsonTools.getTagsList builds from the server's tag string;
					// insertOrUpdateMyEditDeck later pads it to six entries.
					de.tags = JsonTools.getTagsList(jso.optString("tags"));
					de.cards = "";
					de.updatestatus = 1;
					collections.add(de);
				}
				saveMyDeckListToTable(collections);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 保存获取的编辑卡组列表
	 * 
	 * @param collections
	 */
	private void saveMyDeckListToTable(List<MyDeckCollection> collections) {
		// Merges server decks into mine_edit_deck by comparing the local dateline with the
		// server's updated value. Example: local dateline 100 and server updated 150 with visible
		// 1 rewrites the row; updated 90 leaves it alone; visible 0 with updated 150 deletes it. A
		// deck with no local row is inserted only when visible is non-zero.
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return;
			}
		}

		// The flag stays set for the whole loop, so the reads and writes for every deck run as one
		// guarded pass.
		iplaymtgDB.isLocked = true;

		for (int i = 0; i < collections.size(); i++) {
			MyDeckCollection deck = collections.get(i);
			String sql = "select dateline from mine_edit_deck where deckid = ? and userid = ? and game = ?";
			Cursor c = iplaymtgDB.db
					.rawQuery(
							sql,
							new String[] { String.valueOf(deck.deckid),
									String.valueOf(deck.userid),
									String.valueOf(deck.game) });
			if (c.moveToNext()) {
				long time = c.getLong(0);
				if (time < deck.updated) {
					if (deck.visible != 0) {
						deck.updatestatus = 1;
						insertOrUpdateMyEditDeck(deck);
					} else {
						// delDeck4Mine runs its own isLocked check while this method still holds
						// the flag, so the delete depends on what waitForLock returns.
						delDeck4Mine(true, deck, null);
					}
				}
			} else {
				if (deck.visible != 0) {
					deck.updatestatus = 1;
					insertOrUpdateMyEditDeck(deck);
				}
			}
			c.close();

		}

		iplaymtgDB.isLocked = false;
	}

	/**
	 * 上传没有保存成功的数据
	 * 
	 * @param game
	 * @param uid
	 * @param token
	 */
	public void GetNoUpdateMyEditDeck(int game, int uid, String token) {
		// Sends again the work that earlier failed to reach the server: first edited decks with
		// upStatus 0, then collected decks with updatestatus 0, both for this user and game. Rows
		// with visible 0 are deletions and go to the delete calls; the rest are uploaded again.
		// Each call starts its own thread, so this method returns before they finish, and it reads
		// the tables without the isLocked guard.
		List<MyDeckCollection> editDecks = new ArrayList<MyDeckCollection>();
		List<MyDeckCollection> collectedDecks = new ArrayList<MyDeckCollection>();
		try {
			if (NetStateUtils.isConnected(context)) {
				Cursor c;
				MyDeckCollection md;
				String sql = "select * from mine_edit_deck where upStatus= 0 and userid = ? and game = ?";

				c = iplaymtgDB.db.rawQuery(
						sql,
						new String[] { String.valueOf(uid),
								String.valueOf(game) });

				// The rows are copied into a list and the cursor is closed before any upload
				// starts, so the later calls, which also query mine_edit_deck, never run while
				// this cursor is open.
				while (c.moveToNext()) {
					MyDeckCollection deck = new MyDeckCollection();
					deck.deckid = c.getInt(c.getColumnIndex("deckid"));
					deck.game = c.getInt(c.getColumnIndex("game"));
					deck.userid = c.getInt(c.getColumnIndex("userid"));
					deck.player = c.getString(c.getColumnIndex("player"));
					deck.visible = c.getInt(c.getColumnIndex("visible"));
					deck.dateline = c.getLong(c.getColumnIndex("dateline"));
					deck.updatestatus = c.getInt(c.getColumnIndex("upStatus"));
					deck.faction = c.getString(c.getColumnIndex("faction"));
					deck.name = c.getString(c.getColumnIndex("name"));
					deck.description = c.getString(c
							.getColumnIndex("description"));
					editDecks.add(deck);

				}
				c.close();

				for (int i = 0; i < editDecks.size(); i++) {
					md = editDecks.get(i);
					if (md.visible == 0) {
						delMyEditDeck(token, md, null);
					} else {
						// SaveMyDeck reads the full row again, including cards, which this loop
						// does not load. new Handler() needs a Looper on the calling thread, as
						// the Android Handler constructor requires.
						SaveMyDeck(md.deckid, md.userid, md.game, token,
								new Handler());
					}
				}

				sql = "select * from deck_collection_table where updatestatus = 0 and userid = ? and game= ?";
				c = iplaymtgDB.db.rawQuery(
						sql,
						new String[] { String.valueOf(uid),
								String.valueOf(game) });

				while (c.moveToNext()) {

					MyDeckCollection deck = new MyDeckCollection();

					deck.collectid = c.getInt(c.getColumnIndex("collectid"));
					deck.deckid = c.getInt(c.getColumnIndex("deckid"));
					deck.userid = uid;
					deck.visible = c.getInt(c.getColumnIndex("visible"));
					deck.game = game;

					deck.tags = new ArrayList<String>();
					// The tag columns are expected to hold strings, empty when unused. Only
					// non-empty ones are kept, in tag1 to tag6 order.
					if (!(c.getString(c.getColumnIndex("tag1"))).equals("")) {
						deck.tags.add(c.getString(c.getColumnIndex("tag1")));
					}

					if (!(c.getString(c.getColumnIndex("tag2"))).equals("")) {
						deck.tags.add(c.getString(c.getColumnIndex("tag2")));
					}

					if (!(c.getString(c.getColumnIndex("tag3"))).equals("")) {
						deck.tags.add(c.getString(c.getColumnIndex("tag3")));
					}

					if (!(c.getString(c.getColumnIndex("tag4"))).equals("")) {
						deck.tags.add(c.getString(c.getColumnIndex("tag4")));
					}

					if (!(c.getString(c.getColumnIndex("tag5"))).equals("")) {
						deck.tags.add(c.getString(c.getColumnIndex("tag5")));
					}

					if (!(c.getString(c.getColumnIndex("tag6"))).equals("")) {
						deck.tags.add(c.getString(c.getColumnIndex("tag6")));
					}

					collectedDecks.add(deck);
				}
				c.close();

				for (int i = 0; i < collectedDecks.size(); i++) {
					md = collectedDecks.get(i);
					if (md.visible == 0) {
						// Both calls write their outcome back to deck_collection_table: a success
						// removes the row or sets updatestatus to 1.
						delCollectDeck(token, md, new Handler());
					} else {
						saveDeck2Collection(md, new Handler(), token);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存数据到表(mine_edit_deck)
	 * 
	 * @param mdc
	 */
	private void insertOrUpdateMyEditDeck(MyDeckCollection mdc) {

		// Pads mdc.tags in place with empty strings up to six entries, so get(0) to get(5) below
		// stay in range; two tags, for example, become those two followed by four empty strings.
		// tags must not be null. A list longer than six keeps its extra entries, but only the
		// first six are stored.
		int size = mdc.tags.size();
		for (int i = size; i < 6; i++) {
			mdc.tags.add("");
		}

		// An existing row is updated in place without touching its name or cards columns, so list
		// syncs, which carry empty cards, keep the card list stored locally.
		String sql = "select * from mine_edit_deck where game = ? and deckid = ? and userid = ?";
		Cursor c = iplaymtgDB.db.rawQuery(
				sql,
				new String[] { String.valueOf(mdc.game),
						String.valueOf(mdc.deckid), String.valueOf(mdc.userid) });

		if (c.moveToNext()) {
			ContentValues values = new ContentValues();
			values.put("tag1", mdc.tags.get(0));
			values.put("tag2", mdc.tags.get(1));
			values.put("tag3", mdc.tags.get(2));
			values.put("tag4", mdc.tags.get(3));
			values.put("tag5", mdc.tags.get(4));
			values.put("tag6", mdc.tags.get(5));
			values.put("description", mdc.description);
			values.put("faction", mdc.faction);
			values.put("visible", mdc.visible);
			values.put("upStatus", mdc.updatestatus);
			values.put("dateline", mdc.updated);
			values.put("player", mdc.player);
			iplaymtgDB.db.update("mine_edit_deck", values,
					"game = ? and deckid = ? and userid = ?",
					new String[] { String.valueOf(mdc.game),
							String.valueOf(mdc.deckid),
							String.valueOf(mdc.userid) });
		} else {
			// A new row is inserted inside a transaction. mdc.updated goes into dateline, so the
			// server timestamp becomes the value that later syncs compare against.
			iplaymtgDB.db.beginTransaction();
			sql = "insert into mine_edit_deck(deckid,game,userid,faction,name,cards,player,dateline,tag1,tag2,tag3,tag4,tag5,tag6,description,upStatus,visible) values(?,?,?,?,?,  ?,?,?,?,?, ?,?,?,?,?,  ?,?)";
			iplaymtgDB.db.execSQL(
					sql,
					new Object[] { mdc.deckid, mdc.game, mdc.userid,
							mdc.faction, mdc.name, mdc.cards, mdc.player,
							mdc.updated, mdc.tags.get(0), mdc.tags.get(1),
							mdc.tags.get(2), mdc.tags.get(3), mdc.tags.get(4),
							mdc.tags.get(5), mdc.description, mdc.updatestatus,
							mdc.visible });
			iplaymtgDB.db.setTransactionSuccessful();
			iplaymtgDB.db.endTransaction();
		}
		c.close();
	}

	/**
	 * 获取我卡组的更新时间
	 * 
	 * @param uid
	 * @param game
	 */
	public long getMyDeckUpdateTime(int uid, int game) {
		// Returns the dateline of the first matching row that SQLite yields, because the query has
		// no max or ORDER BY. -2 means there is no visible row, or that waitForLock returned true.
		long time = -2;
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return time;
			}
		}

		iplaymtgDB.isLocked = true;
		Cursor c = iplaymtgDB.db
				.rawQuery(
						"select dateline from mine_edit_deck where userid = ? and game= ? and visible != 0",
						new String[] { String.valueOf(uid),
								String.valueOf(game) });
		if (c.moveToNext()) {
			time = c.getLong(0);
		}

		c.close();
		iplaymtgDB.isLocked = false;

		return time;
	}

	/**
	 * 获取更新时间(卡组收藏表)
	 * 
	 * @param uid
	 * @param game
	 * @return
	 */
	public long getUpdateTime(int uid, int game) {
		// Returns the newest updated value among the user's visible collected decks for this game,
		// or 0 when waitForLock returns true.
		long time = 0;
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return time;
			}
		}
		iplaymtgDB.isLocked = true;
		Cursor c = iplaymtgDB.db
				.rawQuery(
						"select max(updated) from deck_collection_table where userid = ? and game= ? and visible != 0",
						new String[] { String.valueOf(uid),
								String.valueOf(game) });
		if (c.moveToNext()) {
			time = c.getLong(0);
		}

		c.close();
		iplaymtgDB.isLocked = false;
		return time;
	}

	/**
	 * 解析json 获取卡组
	 * 
	 * @param data
	 * @param game
	 */
	protected void paserJson(String data, int game) {
		// Expects an object with success and a list array. Each entry holds a collection object
		// and, for collections that are visible, a deck object. A collection with visible 0
		// becomes a record holding only ids, game and updated, which saveDeckListToTable treats as
		// a removal; the others also copy the deck's details.
		try {
			JSONObject jo = new JSONObject(data);
			if (jo.optBoolean("success")) {
				List<MyDeckCollection> collections = new ArrayList<MyDeckCollection>();
				JSONArray ja = jo.optJSONArray("list");
				int size = ja.length();

				for (int i = 0; i < size; i++) {
					MyDeckCollection de = new MyDeckCollection();
					JSONObject jso = ja.optJSONObject(i);
					JSONObject collect = jso.optJSONObject("collection");
					de.collectid = collect.optInt("id");
					de.updated = collect.optLong("updated");
					de.deckid = collect.optInt("deck");
					de.userid = collect.optInt("user");
					de.game = game;

					// A hidden collection skips the deck object entirely, so tags and details stay
					// unset and the record serves only for deletion.
					if (collect.optInt("visible") == 0) {
						de.visible = 0;
					} else {

						JSONObject deck = jso.optJSONObject("deck");
						de.dateline = deck.optLong("created");
						de.description = deck.optString("remark");
						// visible then comes from the deck object rather than from the collection,
						// so the deck's own value decides below whether the local copy is kept,
						// rewritten or removed.
						de.visible = deck.optInt("visible");
						de.player = deck.optString("player");
						de.name = deck.optString("name");
						de.cards = "";
						de.rank = deck.optString("rank");
						if (game == 2) {
							de.faction = deck.optString("color");
						} else {
							de.faction = deck.optString("faction");
						}
						de.tags = JsonTools.getTagsList(deck.optString("tags"));
						// price defaults to 0 when absent and is kept as text;
						// insertOrUpdateCollectDeck stores it in the data3 column on insert.
						de.price = String.valueOf(deck.optInt("price", 0));
					}
					collections.add(de);
				}
				saveDeckListToTable(collections);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 保存卡组到数据库
	 * 
	 * @param collections
	 */
	private void saveDeckListToTable(List<MyDeckCollection> collections) {
		// Merges collected decks into deck_collection_table. visible 3 deletes the local row at
		// once; otherwise the local updated value is compared with the server's. Example: local
		// 200 and server 250 with visible 1 rewrites the row with updatestatus 1; server 250 with
		// visible 0 or below removes it; server 180 leaves the row as it is.
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return;
			}
		}

		iplaymtgDB.isLocked = true;
		for (int i = 0; i < collections.size(); i++) {
			MyDeckCollection deck = collections.get(i);
			String sql = "delete from deck_collection_table where deckid = ? and userid = ? and game = ?";
			if (deck.visible == 3) {
				iplaymtgDB.db.execSQL(sql, new Object[] { deck.deckid,
						deck.userid, deck.game });
			} else {

				sql = "select updated from deck_collection_table where deckid = ? and userid = ? and game = ?";
				Cursor c = iplaymtgDB.db
						.rawQuery(
								sql,
								new String[] { String.valueOf(deck.deckid),
										String.valueOf(deck.userid),
										String.valueOf(deck.game) });

				if (c.moveToNext()) {
					long time = c.getLong(0);
					if (time < deck.updated) {
						if (deck.visible > 0) {
							deck.updatestatus = 1;
							insertOrUpdateCollectDeck(deck);
						} else {
							// 需要删除
							delDeck4Collection(true, deck, null);
						}
					}
				} else {
					if (deck.visible > 0) {
						deck.updatestatus = 1;
						insertOrUpdateCollectDeck(deck);
					}
				}
				c.close();
			}
		}

		iplaymtgDB.isLocked = false;
	}

	/**
	 * 保存卡组到卡组收藏
	 * 
	 * @param mdc
	 * @param handler
	 * @param token
	 */
	public void saveDeck2Collection(final MyDeckCollection mdc,
			final Handler handler, final String token) {
		// Posts the deck id to the collection path for mdc.game and records the outcome locally.
		// On success the row gets the server's collection id and updatestatus 1. On an empty
		// reply, a failure reply or any exception it gets a negative collectid from
		// getMinIdfromCollect and updatestatus 0, so GetNoUpdateMyEditDeck retries it later.
		try {
			List<String> keys = new ArrayList<String>();
			List<String> values = new ArrayList<String>();
			keys.add("token");
			keys.add("deck");
			values.add(token);
			values.add(String.valueOf(mdc.deckid));

			if (NetStateUtils.isConnected(context)) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String url = "";
						// Games 1 to 4 each pick a path segment; any other value leaves url as the
						// empty string.
						switch (mdc.game) {
						case 1:
							url = String.format(
									Config.host("http://www.cardhub.example/") + "deck/collection/%s",
									"hearthstone");
							break;
						case 2:
							url = String.format(
									Config.host("http://www.cardhub.example/") + "deck/collection/%s",
									"magic");
							break;
						case 3:
							url = String.format(
									Config.host("http://www.cardhub.example/") + "deck/collection/%s",
									"sanguosha");
							break;
						case 4:
							url = String.format(
									Config.host("http://www.cardhub.example/") + "deck/collection/%s",
									"hex");
							break;
						}

						try {
							String data = NetworkTool.post(url, keys, values);

							if (TextUtils.isEmpty(data)) {
								mdc.updatestatus = 0;
								mdc.collectid = getMinIdfromCollect();
								insertOrUpdateCollectDeck(mdc);
							} else {
								JSONObject jo = new JSONObject(data);
								if (jo.optBoolean("success")) {
									mdc.updatestatus = 1;
									// optJSONObject returns null when the reply has no collection
									// object; the exception that follows is handled by the generic
									// catch below as a failure.
									int collectid = jo.optJSONObject(
											"collection").optInt("id");
									mdc.collectid = collectid;
									insertOrUpdateCollectDeck(mdc);
								} else {
									mdc.collectid = getMinIdfromCollect();
									mdc.updatestatus = 0;
									insertOrUpdateCollectDeck(mdc);
								}
							}
						} catch (ConnectTimeoutException e) {
							e.printStackTrace();
							mdc.collectid = getMinIdfromCollect();
							mdc.updatestatus = 0;
							insertOrUpdateCollectDeck(mdc);
						} catch (Exception e) {
							e.printStackTrace();
							mdc.collectid = getMinIdfromCollect();
							mdc.updatestatus = 0;
							insertOrUpdateCollectDeck(mdc);
						}
					}

				}).start();
			} else {
				// No collectid is assigned when offline, so a new row takes whatever collectid mdc
				// already carries.
				mdc.updatestatus = 0;
				insertOrUpdateCollectDeck(mdc);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Insert-or-update keyed on game, deckid and userid, with the same in-place padding of tags to
	 * six entries as insertOrUpdateMyEditDeck. The update branch refreshes collectid, tags,
	 * description, faction, visible, updatestatus, updated and player, but leaves name, cards,
	 * dateline and data3 as they are.
	 */
	private void insertOrUpdateCollectDeck(MyDeckCollection mdc) {

		int size = mdc.tags.size();
		for (int i = size; i < 6; i++) {
			mdc.tags.add("");
		}

		String sql = "select * from deck_collection_table where game = ? and deckid = ? and userid = ?";
		Cursor c = iplaymtgDB.db.rawQuery(
				sql,
				new String[] { String.valueOf(mdc.game),
						String.valueOf(mdc.deckid), String.valueOf(mdc.userid) });
		if (c.moveToNext()) {
			ContentValues values = new ContentValues();
			values.put("collectid", mdc.collectid);
			values.put("tag1", mdc.tags.get(0));
			values.put("tag2", mdc.tags.get(1));
			values.put("tag3", mdc.tags.get(2));
			values.put("tag4", mdc.tags.get(3));
			values.put("tag5", mdc.tags.get(4));
			values.put("tag6", mdc.tags.get(5));
			values.put("description", mdc.description);
			values.put("faction", mdc.faction);
			values.put("visible", mdc.visible);
			values.put("updatestatus", mdc.updatestatus);
			values.put("updated", mdc.updated);
			values.put("player", mdc.player);
			iplaymtgDB.db.update("deck_collection_table", values,
					"game = ? and deckid = ? and userid = ?",
					new String[] { String.valueOf(mdc.game),
							String.valueOf(mdc.deckid),
							String.valueOf(mdc.userid) });
		} else {
			// The insert stores price in data3 and takes dateline from mdc.dateline, which
			// paserJson fills from the deck's created field.
			iplaymtgDB.db.beginTransaction();
			sql = "insert into deck_collection_table(collectid,deckid,game,userid,faction,name,cards,player,dateline,tag1,tag2,tag3,tag4,tag5,tag6,description,updatestatus,visible,updated,data3) values(?,?,?,?,?,  ?,?,?,?,?,  ?,?,?,?,?,  ?,?,?,?,?)";
			iplaymtgDB.db
					.execSQL(
							sql,
							new Object[] { mdc.collectid, mdc.deckid, mdc.game,
									mdc.userid, mdc.faction, mdc.name,
									mdc.cards, mdc.player, mdc.dateline,
									mdc.tags.get(0), mdc.tags.get(1),
									mdc.tags.get(2), mdc.tags.get(3),
									mdc.tags.get(4), mdc.tags.get(5),
									mdc.description, mdc.updatestatus,
									mdc.visible, mdc.updated, mdc.price });
			iplaymtgDB.db.setTransactionSuccessful();
			iplaymtgDB.db.endTransaction();
		}
		c.close();

	}

	/**
	 * 删除收藏
	 * 
	 * @param token
	 * @param md
	 * @param handler
	 */
	public void delCollectDeck(final String token, final MyDeckCollection md,
			final Handler handler) {
		// Sends a DELETE for md.collectid. Only a reply with success true removes the local row.
		// An empty reply, a failure reply, an exception or no connection each call
		// delDeck4Collection(false), which writes md's visible, updatestatus and updated onto the
		// row instead of deleting it.
		try {
			if (NetStateUtils.isConnected(context)) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						NetworkTool tool = new NetworkTool(context);
						// Uses the collection id, not the deck id; a negative id from
						// getMinIdfromCollect is sent as it is.
						String url = String.format(
								Config.host("http://www.cardhub.example/") + "deck/collection/%d?token=%s",
								md.collectid, token);

						try {
							String data = tool.doDelete(url);

							if (!TextUtils.isEmpty(data)) {
								JSONObject jo = new JSONObject(data);
								if (jo.optBoolean("success")) {
									delDeck4Collection(true, md, handler);
								} else {
									delDeck4Collection(false, md, handler);
								}
							} else {
								delDeck4Collection(false, md, handler);
							}

						} catch (ConnectTimeoutException e) {
							delDeck4Collection(false, md, handler);
							e.printStackTrace();
						} catch (Exception e) {
							delDeck4Collection(false, md, handler);
							e.printStackTrace();
						}

					}
				}).start();
			} else {
				delDeck4Collection(false, md, handler);
			}

		} catch (Exception e) {
			delDeck4Collection(false, md, handler);
			e.printStackTrace();
		}

	}

	/**
	 * isUp2Net true deletes the row for md's game, deckid and userid. false keeps the row and
	 * overwrites only visible, updatestatus and updated with md's values.
	 */
	public void delDeck4Collection(boolean isUp2Net, MyDeckCollection md,
			Handler handler) {
		try {

			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return;
				}
			}

			iplaymtgDB.isLocked = true;
			if (isUp2Net) {
				String sql = "delete from deck_collection_table where game = ? and deckid = ? and userid =?";
				iplaymtgDB.db.execSQL(sql, new Object[] { md.game, md.deckid,
						md.userid });

			} else {
				ContentValues values = new ContentValues();
				values.put("visible", md.visible);
				values.put("updatestatus", md.updatestatus);
				values.put("updated", md.updated);
				iplaymtgDB.db.update("deck_collection_table", values,
						"game = ? and deckid = ? and userid =?",
						new String[] { String.valueOf(md.game),
								String.valueOf(md.deckid),
								String.valueOf(md.userid) });
			}
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 获得热门标签
	 * 
	 * @param uid
	 * @param game
	 * @param type
	 * @return
	 */
	public List<String> getHotTags(int uid, int game, int type) {
		// Counts how often each non-empty tag appears across the six tag columns and returns the
		// tags, most used first. type 1 reads collected decks with visible exactly 1; any other
		// type reads edited decks with visible above 0. Example: tag A on three decks and B on one
		// gives [A, B]; tags with equal counts keep the HashMap's iteration order, because the
		// sort is stable.
		Map<String, Integer> maps = new HashMap<String, Integer>();
		List<String> tags = new ArrayList<String>();
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return tags;
			}
		}

		iplaymtgDB.isLocked = true;
		try {
			String sql = "";
			if (type == 1) {
				sql = "select * from deck_collection_table where userid = ? and game = ? and visible = 1";
			} else {
				sql = "select * from mine_edit_deck where userid = ? and game = ? and visible > 0";
			}
			Cursor c = iplaymtgDB.db.rawQuery(
					sql,
					new String[] { String.valueOf(uid), String.valueOf(game) });

			while (c.moveToNext()) {
				maps = setMapData(maps,
						c.getString(c.getColumnIndex("tag1")));
				maps = setMapData(maps,
						c.getString(c.getColumnIndex("tag2")));
				maps = setMapData(maps,
						c.getString(c.getColumnIndex("tag3")));
				maps = setMapData(maps,
						c.getString(c.getColumnIndex("tag4")));
				maps = setMapData(maps,
						c.getString(c.getColumnIndex("tag5")));
				maps = setMapData(maps,
						c.getString(c.getColumnIndex("tag6")));
			}
			List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(
					maps.entrySet());
			Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
				@Override
				public int compare(Map.Entry<String, Integer> o1,
						Map.Entry<String, Integer> o2) {

					// The operands are reversed so the sort runs from the highest count down.
					return (o2.getValue() - o1.getValue());
				}
			});
			for (int i = 0; i < list.size(); i++) {
				tags.add(list.get(i).getKey());
			}
			c.close();

		} catch (Exception e) {
		}

		// The flag is cleared even when the query throws, because the empty catch falls through to
		// here.
		iplaymtgDB.isLocked = false;

		return tags;
	}

	/**
	 * Adds one to key's count, starting at 1, and ignores null or empty keys so blank tag columns
	 * are not counted. The map is changed in place and also returned.
	 */
	private Map<String, Integer> setMapData(Map<String, Integer> map, String key) {
		if (key != null && key.length() > 0) {
			if (map.containsKey(key)) {
				Integer count = map.get(key);
				count++;
				map.put(key, count);
			} else {
				map.put(key, 1);
			}
		}
		return map;
	}

	/**
	 * 获得卡组列表
	 * 
	 * @param uid
	 * @param tag
	 * @param game
	 */
	public List<MyDeckCollection> getDeck4CollectionList(int uid, String tag,
			int game) {
		// Lists the user's visible collected decks for a game, newest updated first. The special
		// tag literal compared below returns every deck; any other tag must equal one of the six
		// tag columns.
		List<MyDeckCollection> decks;
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {

				decks = new ArrayList<MyDeckCollection>();
				return decks;
			}
		}

		iplaymtgDB.isLocked = true;

		decks = new ArrayList<MyDeckCollection>();

		try {

			Cursor c;
			String sql;
			if ("全部".equals(tag)) {
				sql = "select * from deck_collection_table where visible > 0 and game = ? and userid= ? order by  updated desc";
				c = iplaymtgDB.db.rawQuery(
						sql,
						new String[] { String.valueOf(game),
								String.valueOf(uid) });
			} else {

				sql = "select * from deck_collection_table where visible >0 and game = ? and userid= ?  and (tag1=? or tag2=? or tag3=? or tag4=? or tag5=? or tag6=?) order by  updated desc";
				c = iplaymtgDB.db.rawQuery(
						sql,
						new String[] { String.valueOf(game),
								String.valueOf(uid), tag, tag, tag, tag, tag,
								tag });
			}

			while (c.moveToNext()) {
				MyDeckCollection deck = new MyDeckCollection();
				deck.collectid = c.getInt(c.getColumnIndex("collectid"));
				deck.deckid = c.getInt(c.getColumnIndex("deckid"));
				deck.game = c.getInt(c.getColumnIndex("game"));
				deck.userid = c.getInt(c.getColumnIndex("userid"));
				deck.player = c.getString(c.getColumnIndex("player"));
				deck.visible = c.getInt(c.getColumnIndex("visible"));
				deck.dateline = c.getLong(c.getColumnIndex("dateline"));
				deck.updatestatus = c.getInt(c.getColumnIndex("updatestatus"));
				deck.faction = c.getString(c.getColumnIndex("faction"));
				deck.name = c.getString(c.getColumnIndex("name"));

				String tagValue1 = c.getString(c.getColumnIndex("tag1"));
				String tagValue2 = c.getString(c.getColumnIndex("tag2"));
				String tagValue3 = c.getString(c.getColumnIndex("tag3"));
				String tagValue4 = c.getString(c.getColumnIndex("tag4"));
				String tagValue5 = c.getString(c.getColumnIndex("tag5"));
				String tagValue6 = c.getString(c.getColumnIndex("tag6"));

				// Empty tag columns are skipped. deck.tags is used as MyDeckCollection creates it,
				// rather than replaced as in getDeck4MyStoneList.
				if (tagValue1.length() > 0) {
					deck.tags.add(tagValue1);
				}

				if (tagValue2.length() > 0) {
					deck.tags.add(tagValue2);
				}

				if (tagValue3.length() > 0) {
					deck.tags.add(tagValue3);
				}

				if (tagValue4.length() > 0) {
					deck.tags.add(tagValue4);
				}

				if (tagValue5.length() > 0) {
					deck.tags.add(tagValue5);
				}

				if (tagValue6.length() > 0) {
					deck.tags.add(tagValue6);
				}

				deck.description = c.getString(c.getColumnIndex("description"));
				decks.add(deck);

			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		iplaymtgDB.isLocked = false;

		return decks;
	}

	/**
	 * 获得我编辑过的
	 * 
	 * @param tag
	 * @param uid
	 * @param game
	 * @return
	 */
	public List<MyDeckCollection> getDeck4MyStoneList(String tag, int uid,
			int game) {
		// Same listing for edited decks in mine_edit_deck, newest dateline first, with upStatus
		// read into updatestatus. tag must not be null, since equals is called on it.
		ArrayList<MyDeckCollection> list = new ArrayList<MyDeckCollection>();
		try {

			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return list;
				}
			}
			iplaymtgDB.isLocked = true;
			MyDeckCollection deck;
			Cursor c;
			String sql;
			if (tag.equals("全部")) {
				sql = "select * from mine_edit_deck where userid = ? and game = ? and visible > 0 order by  dateline desc";
				c = iplaymtgDB.db.rawQuery(sql,
						new String[] { String.valueOf(uid),
								String.valueOf(game) });

			} else {
				sql = "select * from mine_edit_deck where userid = ? and game = ? and  visible > 0  and (tag1=? or tag2=? or tag3=? or tag4=? or tag5=? or tag6=?)  order by dateline desc";
				c = iplaymtgDB.db.rawQuery(
						sql,
						new String[] { String.valueOf(uid),
								String.valueOf(game), tag, tag, tag, tag, tag,
								tag });
			}

			while (c.moveToNext()) {
				deck = new MyDeckCollection();
				deck.deckid = c.getInt(c.getColumnIndex("deckid"));
				deck.game = c.getInt(c.getColumnIndex("game"));
				deck.userid = c.getInt(c.getColumnIndex("userid"));
				deck.player = c.getString(c.getColumnIndex("player"));
				deck.visible = c.getInt(c.getColumnIndex("visible"));
				deck.dateline = c.getLong(c.getColumnIndex("dateline"));
				deck.updatestatus = c.getInt(c.getColumnIndex("upStatus"));
				deck.faction = c.getString(c.getColumnIndex("faction"));
				deck.name = c.getString(c.getColumnIndex("name"));

				String tagValue1 = c.getString(c.getColumnIndex("tag1"));
				String tagValue2 = c.getString(c.getColumnIndex("tag2"));
				String tagValue3 = c.getString(c.getColumnIndex("tag3"));
				String tagValue4 = c.getString(c.getColumnIndex("tag4"));
				String tagValue5 = c.getString(c.getColumnIndex("tag5"));
				String tagValue6 = c.getString(c.getColumnIndex("tag6"));

				// A fresh list is built, so only the non-empty tag columns appear.
				deck.tags = new ArrayList<String>();
				if (tagValue1.length() > 0) {
					deck.tags.add(tagValue1);
				}

				if (tagValue2.length() > 0) {
					deck.tags.add(tagValue2);
				}

				if (tagValue3.length() > 0) {
					deck.tags.add(tagValue3);
				}

				if (tagValue4.length() > 0) {
					deck.tags.add(tagValue4);
				}

				if (tagValue5.length() > 0) {
					deck.tags.add(tagValue5);
				}

				if (tagValue6.length() > 0) {
					deck.tags.add(tagValue6);
				}

				deck.description = c.getString(c.getColumnIndex("description"));
				list.add(deck);

			}
			c.close();
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 导出卡牌到我编辑卡组
	 * 
	 * @param deckid
	 * @param userid
	 * @param game
	 * @param token
	 * @param handler
	 */
	public void Export2MineDeck(int deckid, int userid, int game, String token,
			Handler handler, int from) {
		// Copies a deck into the user's edited decks. from 1 reads the collected copy, from 2 the
		// edited copy, and any other value the game's net table keyed by deckid alone (game 1
		// stone, 2 magic, others sgs). The copy goes to createMyStoneDeck while the lock flag and
		// a transaction are held; the network part of that call runs later on its own thread,
		// outside both.
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return;
				}
			}
			iplaymtgDB.isLocked = true;
			iplaymtgDB.db.beginTransaction();
			String sql;
			MyDeckCollection collection;
			Cursor cursor;
			if (from == 1) {
				sql = "select * from deck_collection_table where game = ? and deckid=? and userid= ?";
				cursor = iplaymtgDB.db.rawQuery(sql,
						new String[] { String.valueOf(game),
								String.valueOf(deckid), String.valueOf(userid) });

			} else if (from == 2) {
				sql = "select * from mine_edit_deck where game = ? and deckid=? and userid= ?";
				cursor = iplaymtgDB.db.rawQuery(sql,
						new String[] { String.valueOf(game),
								String.valueOf(deckid), String.valueOf(userid) });

			} else {
				if (game == 1) {
					sql = "select * from stone_deck_net where  deckid=?";
				} else if (game == 2) {
					sql = "select * from magic_deck_net where deckid=? ";
				} else {
					sql = "select * from sgs_deck_net where deckid=? ";
				}
				cursor = iplaymtgDB.db.rawQuery(sql,
						new String[] { String.valueOf(deckid) });
			}

			collection = new MyDeckCollection();
			// Columns tag1 to tag6 fill tag0 to tag5, the fields saveMyStoneDeckDeckInfo reads.
			// When no row matches, only the ids are set.
			if (cursor.moveToNext()) {
				collection.cards = cursor.getString(cursor
						.getColumnIndex("cards"));
				collection.name = cursor.getString(cursor
						.getColumnIndex("name"));
				collection.description = cursor.getString(cursor
						.getColumnIndex("description"));
				collection.faction = cursor.getString(cursor
						.getColumnIndex("faction"));
				collection.player = cursor.getString(cursor
						.getColumnIndex("player"));
				collection.cards = cursor.getString(cursor
						.getColumnIndex("cards"));
				collection.game = game;
				collection.deckid = deckid;
				collection.tag0 = cursor.getString(cursor.getColumnIndex("tag1"));
				collection.tag1 = cursor.getString(cursor.getColumnIndex("tag2"));
				collection.tag2 = cursor.getString(cursor.getColumnIndex("tag3"));
				collection.tag3 = cursor.getString(cursor.getColumnIndex("tag4"));
				collection.tag4 = cursor.getString(cursor.getColumnIndex("tag5"));
				collection.tag5 = cursor.getString(cursor.getColumnIndex("tag6"));
			} else {
				collection.deckid = deckid;
				collection.game = game;
			}
			collection.userid = userid;
			cursor.close();

			// When there is no connection, createMyStoneDeck writes the row at once, inside this
			// transaction.
			createMyStoneDeck(handler, collection, token, game);
			iplaymtgDB.db.setTransactionSuccessful();
			iplaymtgDB.db.endTransaction();
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 导出卡组草稿（轮抓）
	 * 
	 * @param deckid
	 * @param userid
	 * @param token
	 * @param game
	 * @param handler
	 * @param from
	 */
	public void Export2MineDeckFromDraft(int deckid, int userid, String token,
			int game, Handler handler, int from) {

		// Copies a draft deck into the edited decks the same way. Game 1 reads stone_deck_draft by
		// deckid and userid, game 2 reads magic_deck_round by id only, and the others read
		// sgs_draft by id and uid. Drafts get a fixed description, a fixed name for games 2 and 3,
		// and six empty tags, so saveMyStoneDeckDeckInfo finds non-null tags.
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return;
				}
			}
			iplaymtgDB.isLocked = true;

			iplaymtgDB.db.beginTransaction();
			String sql;
			MyDeckCollection collection;
			Cursor cursor;

			if (game == 1) {
				sql = "select * from stone_deck_draft where deckid=? and userid= ?";
			} else if (game == 2) {
				sql = "select * from magic_deck_round where id=? ";
			} else {
				sql = "select * from sgs_draft where id=? and uid= ?";
			}

			// Only the magic query has a single placeholder, so it gets one bind argument; the
			// others take deckid and userid.
			if (game == 2) {
				cursor = iplaymtgDB.db.rawQuery(sql,
						new String[] { String.valueOf(deckid) });
			} else {
				cursor = iplaymtgDB.db
						.rawQuery(sql, new String[] { String.valueOf(deckid),
								String.valueOf(userid) });
			}

			collection = new MyDeckCollection();
			if (cursor.moveToNext()) {
				// Cards go through sqliteRegain for every game; name, player and colour do so only
				// in the branches that call it.
				collection.cards = IplaymtgDB.sqliteRegain(cursor
						.getString(cursor.getColumnIndex("cards")));
				if (game == 1) {
					collection.name = IplaymtgDB.sqliteRegain(cursor
							.getString(cursor.getColumnIndex("name")));
					collection.player = cursor.getString(cursor
							.getColumnIndex("player"));
					collection.faction = cursor.getString(cursor
							.getColumnIndex("faction"));
				} else if (game == 3) {
					collection.name = "轮抓套牌";
					collection.player = IplaymtgDB.sqliteRegain(cursor
							.getString(cursor.getColumnIndex("user_name")));
					collection.faction = cursor.getString(cursor
							.getColumnIndex("faction"));
				} else if (game == 2) {
					collection.name = "轮抓套牌";
					collection.player = IplaymtgDB.sqliteRegain(cursor
							.getString(cursor.getColumnIndex("player")));
					collection.faction = IplaymtgDB.sqliteRegain(cursor
							.getString(cursor.getColumnIndex("color")));
				}

				collection.game = game;
				collection.deckid = deckid;
				collection.description = "轮抓套牌";
				collection.tag0 = "";
				collection.tag1 = "";
				collection.tag2 = "";
				collection.tag3 = "";
				collection.tag4 = "";
				collection.tag5 = "";
			} else {
				collection.deckid = deckid;
				collection.game = game;
			}
			collection.userid = userid;
			cursor.close();

			createMyStoneDeck(handler, collection, token, game);
			iplaymtgDB.db.setTransactionSuccessful();
			iplaymtgDB.db.endTransaction();
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新建一个空卡组（未上传）保存到我编辑的卡组
	 * 
	 * @param md
	 */
	public void createNewDeck(MyDeckCollection md) {
		// Inserts an empty edited deck straight into mine_edit_deck without contacting the server.
		// cards is '[]', dateline is the current time in seconds, upStatus is 0 so
		// GetNoUpdateMyEditDeck will upload it, and visible is 1. md.deckid is stored as given;
		// getMinId yields the negative ids that updateMyEditDeck treats as not yet on the server.
		if (iplaymtgDB.isLocked) {
			boolean wLock = iplaymtgDB.waitForLock();
			if (wLock) {
				return;
			}
		}

		iplaymtgDB.isLocked = true;
		iplaymtgDB.db.beginTransaction();

		String sql = "insert into mine_edit_deck(deckid,userid,game,name,faction,player,cards,dateline,upStatus,visible) values(?,?,?,?,?,?,?,?,?,?)";
		// name and player go through sqliteEscape here, while the other writers in this class
		// store them as given.
		iplaymtgDB.db.execSQL(
				sql,
				new Object[] { md.deckid, md.userid, md.game,
						IplaymtgDB.sqliteEscape(md.name), md.faction,
						IplaymtgDB.sqliteEscape(md.player), "[]",
						System.currentTimeMillis() / 1000, 0, 1 });

		iplaymtgDB.db.setTransactionSuccessful();
		iplaymtgDB.db.endTransaction();
		iplaymtgDB.isLocked = false;
	}

	/**
	 * 上传新建的卡组到服务器并保存到系统数据库
	 * 
	 * @param game
	 * @param token
	 * @param handler
	 */
	public void createMyStoneDeck(final Handler handler,
			final MyDeckCollection md, final String token, final int game) {
		// Uploads a new deck and stores it as an edited deck. Empty cards only send failure
		// message 0. Online, it posts the JSON from saveMyStoneDeckDeckInfo on a worker thread:
		// success replaces md.deckid with the server's id, while an empty reply, a failure or an
		// exception gives md a negative id and upStatus 0 through getMinId(md). saveMyStoneDeck
		// then writes the row in every case; offline it does so at once.
		try {
			if (TextUtils.isEmpty(md.cards)) {
				sendMsg(handler, game);
			} else if (NetStateUtils.isConnected(context)) {
				String deckInfo = saveMyStoneDeckDeckInfo(md);
				final List<String> keys = new ArrayList<String>();
				final List<String> values = new ArrayList<String>();
				keys.add("token");
				keys.add("data");
				values.add(token);
				values.add(deckInfo);
				// Sets the shared gameStr field rather than a local, and the thread reads it when
				// it runs; updateMyEditDeck writes the same field.
				switch (game) {
				case 1:
					gameStr = "hearthstone";
					break;
				case 2:
					gameStr = "magic";
					break;
				case 3:
					gameStr = "sanguosha";
					break;
				case 4:
					gameStr = "hex";
					break;
				}

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							String post = NetworkTool.post(String.format(
									Config.host("http://www.cardhub.example/") + "%s/deck/standard",
									gameStr), keys, values);

							if (TextUtils.isEmpty(post)) {

								getMinId(md);
							} else {
								JSONObject jo = new JSONObject(post);
								if (jo.optBoolean("success")) {
									JSONObject jso = jo.optJSONObject("deck");
									md.deckid = jso.optInt("id");
								} else {

									getMinId(md);
								}
							}

							saveMyStoneDeck(md);
						} catch (ConnectTimeoutException e) {
							e.printStackTrace();
							getMinId(md);
							saveMyStoneDeck(md);
						} catch (Exception e) {
							e.printStackTrace();
							getMinId(md);
							saveMyStoneDeck(md);
						}
					}
				}).start();
			} else {
				getMinId(md);
				saveMyStoneDeck(md);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 编辑我的卡组并保存
	 * 
	 * @param deckid
	 * @param userid
	 * @param game
	 * @param token
	 * @param handler
	 */
	public void SaveMyDeck(int deckid, int userid, int game, String token,
			Handler handler) {
		// Loads one edited deck and pushes it to the server through updateMyEditDeck. It checks
		// isLocked but does not set it. The read happens inside a transaction, while the upload
		// itself runs on updateMyEditDeck's thread after that transaction has ended.
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return;
				}
			}
			iplaymtgDB.db.beginTransaction();
			String sql = "select * from mine_edit_deck where game = ? and deckid= ? and userid = ?";

			Cursor cursor = iplaymtgDB.db.rawQuery(sql,
					new String[] { String.valueOf(game),
							String.valueOf(deckid), String.valueOf(userid) });
			MyDeckCollection collection;
			if (cursor.moveToNext()) {
				collection = new MyDeckCollection();
				collection.cards = cursor.getString(cursor
						.getColumnIndex("cards"));
				collection.name = cursor.getString(cursor
						.getColumnIndex("name"));
				collection.description = cursor.getString(cursor
						.getColumnIndex("description"));
				collection.faction = cursor.getString(cursor
						.getColumnIndex("faction"));
				collection.player = cursor.getString(cursor
						.getColumnIndex("player"));
				collection.visible = cursor.getInt(cursor
						.getColumnIndex("visible"));

				collection.game = game;
				collection.deckid = deckid;

				// tag1 to tag6 fill tag0 to tag5, which saveMyStoneDeckDeckInfo turns into the
				// uploaded tag string.
				collection.tag0 = cursor.getString(cursor.getColumnIndex("tag1"));
				collection.tag1 = cursor.getString(cursor.getColumnIndex("tag2"));
				collection.tag2 = cursor.getString(cursor.getColumnIndex("tag3"));
				collection.tag3 = cursor.getString(cursor.getColumnIndex("tag4"));
				collection.tag4 = cursor.getString(cursor.getColumnIndex("tag5"));
				collection.tag5 = cursor.getString(cursor.getColumnIndex("tag6"));

			} else {
				collection = new MyDeckCollection();
				collection.deckid = deckid;
				collection.game = game;

			}
			collection.userid = userid;
			cursor.close();

			updateMyEditDeck(handler, collection, token, game);

			iplaymtgDB.db.setTransactionSuccessful();
			iplaymtgDB.db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除我编辑的卡组
	 * 
	 * @param token
	 * @param md
	 * @param handler
	 */
	public void delMyEditDeck(final String token, final MyDeckCollection md,
			final Handler handler) {

		// Deletes an edited deck on the server with a DELETE on the game's deck path. Only a
		// success reply removes the local row. Every other outcome, including no connection,
		// writes md's visible, upStatus and dateline through delDeck4Mine(false); when md carries
		// upStatus 0 and visible 0, GetNoUpdateMyEditDeck sends the delete again later.
		try {
			if (NetStateUtils.isConnected(context)) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						NetworkTool tool = new NetworkTool(context);
						String url2 = "";
						// This local gameStr hides the field, so this thread never touches the
						// shared value. A game outside 1 to 4 leaves it empty.
						String gameStr = "";
						switch (md.game) {
						case 1:
							gameStr = "hearthstone";
							break;
						case 2:
							gameStr = "magic";
							break;
						case 3:
							gameStr = "sanguosha";
							break;
						case 4:
							gameStr = "hex";
							break;
						}

						url2 = String.format(
								Config.host("http://www.cardhub.example/") + "%s/deck/%d?token=%s",
								gameStr, md.deckid, token);

						try {
							String data = tool.doDelete(url2);

							if (!TextUtils.isEmpty(data)) {

								JSONObject jo = new JSONObject(data);
								if (jo.optBoolean("success")) {
									delDeck4Mine(true, md, handler);
								} else {
									delDeck4Mine(false, md, handler);
								}
							} else {
								delDeck4Mine(false, md, handler);
							}

						} catch (ConnectTimeoutException e) {
							delDeck4Mine(false, md, handler);
							e.printStackTrace();
						} catch (Exception e) {
							delDeck4Mine(false, md, handler);
							e.printStackTrace();
						}

					}
				}).start();
			} else {
				delDeck4Mine(false, md, handler);
			}

		} catch (Exception e) {
			delDeck4Mine(false, md, handler);
			e.printStackTrace();
		}

	}

	/**
	 * isUp2Net true deletes the edited row for md's game, deckid and userid; false updates
	 * visible, upStatus and dateline from md. It checks isLocked but neither sets nor clears it.
	 */
	public void delDeck4Mine(boolean isUp2Net, MyDeckCollection md,
			Handler handler) {
		try {

			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return;
				}
			}
			if (isUp2Net) {
				String sql = "delete from mine_edit_deck where game = ? and deckid = ? and userid =?";
				iplaymtgDB.db.execSQL(sql, new Object[] { md.game, md.deckid,
						md.userid });

			} else {
				ContentValues values = new ContentValues();
				values.put("visible", md.visible);
				values.put("upStatus", md.updatestatus);
				values.put("dateline", md.updated);
				iplaymtgDB.db.update("mine_edit_deck", values,
						"game = ? and deckid = ? and userid =?",
						new String[] { String.valueOf(md.game),
								String.valueOf(md.deckid),
								String.valueOf(md.userid) });
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 上传更新卡组数据
	 * 
	 * @param handler
	 * @param md
	 * @param token
	 * @param game
	 */
	private void updateMyEditDeck(final Handler handler,
			final MyDeckCollection md, final String token, final int game) {
		// Sends an edited deck to the server. A negative deckid means the deck never reached the
		// server, so it is posted to the create path; any other id is sent with PUT to that deck's
		// path. On success the row's upStatus becomes 1, a new deck's deckid becomes the server
		// id, and message 1 carries game in arg1 and the final id in arg2. Empty or failure
		// replies send message 0 and rewrite the row with upStatus 0; exceptions send message 0
		// only.
		try {
			if (TextUtils.isEmpty(md.cards)) {
				sendMsg(handler, game);
			} else if (NetStateUtils.isConnected(context)) {
				String deckInfo = saveMyStoneDeckDeckInfo(md);
				final List<String> keys = new ArrayList<String>();
				final List<String> values = new ArrayList<String>();
				keys.add("token");
				keys.add("data");
				values.add(token);
				values.add(deckInfo);
				switch (game) {
				case 1:
					gameStr = "hearthstone";
					break;
				case 2:
					gameStr = "magic";
					break;
				case 3:
					gameStr = "sanguosha";
					break;
				case 4:
					gameStr = "hex";
					break;
				}

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String data;
							// 本地新建的卡组(负id)走新建接口，否则走更新接口
							if (md.deckid < 0) {
								data = NetworkTool
										.post(String
												.format(Config.host("http://www.cardhub.example/") + "%s/deck/standard",
														gameStr), keys, values);
							} else {
								NetworkTool tool = new NetworkTool(context);
								data = tool
										.doPut(String
												.format(Config.host("http://www.cardhub.example/") + "%s/deck/%d/standard",
														gameStr, md.deckid),
												keys, values);
							}

							if (TextUtils.isEmpty(data)) {
								sendMsg(handler, game);
								md.updatestatus = 0;
								saveMyStoneDeck(md);
							} else {
								JSONObject jo = new JSONObject(data);
								if (jo.optBoolean("success")) {
									// This ContentValues hides the outer form-field list named
									// values, which has already been sent.
									ContentValues values = new ContentValues();
									values.put("upStatus", 1);
									if (md.deckid < 0) {
										JSONObject jso = jo
												.optJSONObject("deck");
										int id = jso.optInt("id");
										// An id of 0 or less in the reply keeps the local negative
										// id. Example: local -3 with server id 512 moves the row
										// to 512. A reply with no deck object throws here and ends
										// in the generic catch with message 0, before any row
										// changes.
										if (id <= 0) {
											id = md.deckid;
										}
										values.put("deckid", id);
									}
									// The update matches on the old md.deckid, which md itself
									// still holds afterwards.
									iplaymtgDB.db.update("mine_edit_deck",
											values, "game = ? and deckid= ? and userid = ?",
											new String[] {
													String.valueOf(md.game),
													String.valueOf(md.deckid),
													String.valueOf(md.userid) });

									Message msg = new Message();
									msg.what = 1;
									msg.arg1 = md.game;
									// arg2 reports the server id for a new deck and the unchanged
									// deckid otherwise.
									msg.arg2 = values.containsKey("deckid") ? values
											.getAsInteger("deckid") : md.deckid;
									handler.sendMessage(msg);
								} else {
									sendMsg(handler, game);
									md.updatestatus = 0;
									saveMyStoneDeck(md);
								}
							}

						} catch (ConnectTimeoutException e) {
							sendMsg(handler, game);
							e.printStackTrace();
						} catch (Exception e) {
							sendMsg(handler, game);
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				sendMsg(handler, game);
				md.updatestatus = 0;
				saveMyStoneDeck(md);
			}

		} catch (Exception e) {
			sendMsg(handler, game);
			e.printStackTrace();
		}
	}

	/**
	 * Message 0, with the game in arg1, is the failure signal the upload methods send; handler
	 * must not be null.
	 */
	private void sendMsg(Handler handler, int game) {
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = game;
		handler.sendMessage(msg);
	}

	/**
	 * Picks the next unused negative id for a deck kept only on this device: -1 when the smallest
	 * deckid in mine_edit_deck is positive or no row comes back, otherwise one below the smallest.
	 * Example: smallest -3 gives -4, smallest 7 gives -1, smallest 0 gives -1. It also sets
	 * md.updatestatus to 0, which marks the deck for a later upload. The minimum is taken across
	 * every user and game.
	 */
	public void getMinId(MyDeckCollection md) {
		String sql = "select min(deckid) from mine_edit_deck";
		Cursor c = iplaymtgDB.db.rawQuery(sql, null);
		int did;
		if (c.moveToNext()) {
			if (c.getInt(0) > 0) {
				did = -1;
			} else {
				did = c.getInt(0) - 1;
			}
		} else {
			did = -1;
		}

		c.close();
		md.updatestatus = 0;
		md.deckid = did;
	}

	/**
	 * Same calculation, returned without touching any deck.
	 */
	public int getMinId() {
		String sql = "select min(deckid) from mine_edit_deck";
		Cursor c = iplaymtgDB.db.rawQuery(sql, null);
		int did;
		if (c.moveToNext()) {
			if (c.getInt(0) > 0) {
				did = -1;
			} else {
				did = c.getInt(0) - 1;
			}
		} else {
			did = -1;
		}

		c.close();
		return did;
	}

	/**
	 * Same scheme over collectid in deck_collection_table; it gives negative ids to collections
	 * the server has not yet accepted.
	 */
	public int getMinIdfromCollect() {
		String sql = "select min(collectid) from deck_collection_table";
		Cursor c = iplaymtgDB.db.rawQuery(sql, null);
		int did;
		if (c.moveToNext()) {
			if (c.getInt(0) > 0) {
				did = -1;
			} else {
				did = c.getInt(0) - 1;
			}
		} else {
			did = -1;
		}

		c.close();
		return did;
	}

	/**
	 * Replaces the edited row for md's deckid, userid and game by deleting it and inserting a
	 * fresh one, so any column not listed in the insert goes back to its default. dateline becomes
	 * the current time in seconds, visible becomes 1 and hero the empty string, and tag0 to tag5
	 * go to tag1 to tag6. There is no isLocked check and no transaction here.
	 */
	private void saveMyStoneDeck(MyDeckCollection md) {
		String delete = "delete from mine_edit_deck where deckid = ? and userid = ? and game = ?";
		iplaymtgDB.db.execSQL(delete,
				new Object[] { md.deckid, md.userid, md.game });

		String sql = "insert into mine_edit_deck(deckid,userid,game,player,faction,name,hero,cards,dateline,upStatus,tag1,tag2,tag3,tag4,tag5,tag6,description,visible) values(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?,  ?,?,?)";
		iplaymtgDB.db.execSQL(
				sql,
				new Object[] { md.deckid, md.userid, md.game, md.player,
						md.faction, md.name, "", md.cards,
						System.currentTimeMillis() / 1000, md.updatestatus,
						md.tag0, md.tag1, md.tag2, md.tag3, md.tag4, md.tag5,
						md.description, 1 });

	}

	/**
	 * 保存我套牌组信息
	 * 
	 * @param md
	 * @return
	 */
	private String saveMyStoneDeckDeckInfo(MyDeckCollection md) {
		// Builds the upload body as an object with a deck object and a cards array. md.cards must
		// parse as a JSON array and tag0 to tag5 must be non-null; a JSON error returns null. The
		// deck object holds color for game 2 or faction otherwise, plus name, player, visible,
		// remark from description, rank "1", score 0 and tags as one bracketed string.
		try {
			String cards = md.cards;
			JSONArray ja = new JSONArray(cards);
			JSONObject jo = new JSONObject();
			JSONArray tags = new JSONArray();
			JSONObject d = new JSONObject();
			JSONArray cs = new JSONArray();
			tags.put(0, md.tag0);
			tags.put(1, md.tag1);
			tags.put(2, md.tag2);
			tags.put(3, md.tag3);
			tags.put(4, md.tag4);
			tags.put(5, md.tag5);
			// Non-empty tags are joined as bracketed items with no separator; for example, tag0
			// aggro, tag1 empty and tag2 fast give [aggro][fast].
			String tag = "";

			if (md.tag0.length() > 0) {
				tag += "[" + md.tag0 + "]";
			}

			if (md.tag1.length() > 0) {
				tag += "[" + md.tag1 + "]";
			}

			if (md.tag2.length() > 0) {
				tag += "[" + md.tag2 + "]";
			}

			if (md.tag3.length() > 0) {
				tag += "[" + md.tag3 + "]";
			}

			if (md.tag4.length() > 0) {
				tag += "[" + md.tag4 + "]";
			}

			if (md.tag5.length() > 0) {
				tag += "[" + md.tag5 + "]";
			}

			if (md.game == 2) {
				d.put("color", md.faction);
			} else {
				d.put("faction", md.faction);
			}

			d.put("name", md.name);
			d.put("player", md.player);
			d.put("visible", md.visible);
			d.put("remark", md.description);
			d.put("rank", "1");

			d.put("score", 0);
			d.put("tags", tag);

			int size = ja.length();

			for (int i = 0; i < size; i++) {

				JSONObject jso = ja.optJSONObject(i);
				JSONObject card = new JSONObject();
				// Each card keeps cid, position, name and size, and cid is sent both as id and as
				// cid.
				card.put("id", jso.optInt("cid"));
				card.put("position", jso.optString("position"));
				card.put("name", jso.optString("name"));
				card.put("cid", jso.optInt("cid"));
				card.put("size", jso.optInt("size"));

				if (card != null && card.toString().length() > 0) {
					cs.put(i, card);
				}
			}

			for (int i = 0; i < cs.length(); i++) {
				if (cs.isNull(i)) {
					cs.remove(i);
				}
			}
			jo.put("deck", d);
			jo.put("cards", cs);
			String cardsJson = jo.toString();
			return cardsJson;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Saves the edited tags and description for one edited deck. It pads md.tags in place to six
	 * entries, stamps dateline with the current time in seconds and sets upStatus 0, so
	 * GetNoUpdateMyEditDeck uploads the change.
	 */
	public void setMineDeckTags(MyDeckCollection md) {
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return;
				}
			}
			iplaymtgDB.isLocked = true;
			int size = md.tags.size();

			for (int i = size; i < 6; i++) {
				md.tags.add("");
			}

			ContentValues values = new ContentValues();
			values.put("upStatus", 0);
			values.put("tag1", md.tags.get(0));
			values.put("tag2", md.tags.get(1));
			values.put("tag3", md.tags.get(2));
			values.put("tag4", md.tags.get(3));
			values.put("tag5", md.tags.get(4));
			values.put("tag6", md.tags.get(5));
			values.put("description", md.description);
			values.put("dateline", System.currentTimeMillis() / 1000);

			iplaymtgDB.db.update(
					"mine_edit_deck",
					values,
					"deckid = ? and userid = ? and game = ?",
					new String[] { String.valueOf(md.deckid),
							String.valueOf(md.userid), String.valueOf(md.game) });
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Returns the stored description, or the empty string when no row matches, the query fails or
	 * waitForLock returns true.
	 */
	public String getMineDeckDescription(int game, int uid, int did) {
		String description = "";
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return "";
				}
			}
			iplaymtgDB.isLocked = true;

			String sql = "select description from mine_edit_deck where game = ? and deckid = ? and userid = ?";
			Cursor c = iplaymtgDB.db.rawQuery(
					sql,
					new String[] { String.valueOf(game), String.valueOf(did),
							String.valueOf(uid) });
			if (c.moveToNext()) {
				description = c.getString(0);
			}
			c.close();

			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return description;
	}

	/**
	 * Returns the non-empty tags of one edited deck in tag1 to tag6 order, or an empty list when
	 * no row matches. The tag columns must hold strings, since length() is called on each.
	 */
	public List<String> getMineDeckTags(int game, int uid, int did) {
		List<String> list = new ArrayList<String>();
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return list;
				}
			}
			iplaymtgDB.isLocked = true;

			String sql = "select tag1,tag2,tag3,tag4,tag5,tag6 from mine_edit_deck where game = ? and deckid = ? and userid = ?";

			Cursor c = iplaymtgDB.db.rawQuery(
					sql,
					new String[] { String.valueOf(game), String.valueOf(did),
							String.valueOf(uid) });

			if (c.moveToNext()) {
				if (c.getString(0).length() > 0) {
					list.add(c.getString(0));
				}

				if (c.getString(1).length() > 0) {
					list.add(c.getString(1));
				}

				if (c.getString(2).length() > 0) {
					list.add(c.getString(2));
				}

				if (c.getString(3).length() > 0) {
					list.add(c.getString(3));
				}

				if (c.getString(4).length() > 0) {
					list.add(c.getString(4));
				}

				if (c.getString(5).length() > 0) {
					list.add(c.getString(5));
				}
			}
			c.close();

			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return list;
	}

	/**
	 * Returns the newest timestamp among rows of both tables that are already uploaded and
	 * visible. Each value is multiplied by 1000, because this class writes these columns in
	 * seconds. Example: newest synced dateline 1000 and newest synced collection updated 1200 give
	 * 1200000. Returns 0 when waitForLock returns true.
	 */
	public long getLastSynchronizeTime(int uid, int game) {
		long time1 = 0, time2 = 0;
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return 0L;
				}
			}
			iplaymtgDB.isLocked = true;

			String sql = "select max(dateline) from mine_edit_deck where game = ? and userid = ? and upStatus=1 and visible>0";
			Cursor c = iplaymtgDB.db.rawQuery(
					sql,
					new String[] { String.valueOf(game), String.valueOf(uid) });
			if (c.moveToNext()) {
				time1 = c.getLong(0) * 1000;
			}
			c.close();

			sql = "select max(updated) from deck_collection_table where game = ? and userid = ? and updatestatus =1 and visible > 0";
			c = iplaymtgDB.db.rawQuery(
					sql,
					new String[] { String.valueOf(game), String.valueOf(uid) });
			if (c.moveToNext()) {
				time2 = c.getLong(0) * 1000;
			}
			c.close();

			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return time1 > time2 ? time1 : time2;
	}

	/**
	 * Same calculation over rows still waiting to be uploaded (upStatus or updatestatus 0),
	 * whatever their visible value, so pending deletions count too.
	 */
	public long getLastEditTime(int uid, int game) {
		long time1 = 0, time2 = 0;
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return 0L;
				}
			}
			iplaymtgDB.isLocked = true;

			String sql = "select max(dateline) from mine_edit_deck where game = ? and userid = ? and upStatus=0";
			Cursor c = iplaymtgDB.db.rawQuery(
					sql,
					new String[] { String.valueOf(game), String.valueOf(uid) });
			if (c.moveToNext()) {
				time1 = c.getLong(0) * 1000;
			}
			c.close();

			sql = "select max(updated) from deck_collection_table where game = ? and userid = ? and updatestatus =0";
			c = iplaymtgDB.db.rawQuery(
					sql,
					new String[] { String.valueOf(game), String.valueOf(uid) });
			if (c.moveToNext()) {
				time2 = c.getLong(0) * 1000;
			}
			c.close();

			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return time1 > time2 ? time1 : time2;
	}

	/**
	 * Adds up the visible rows of both tables for this user and game, so a deck that is both
	 * collected and edited counts twice.
	 */
	public int getCollectDecks(int uid, int game) {
		int count = 0;
		try {

			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return 0;
				}
			}
			iplaymtgDB.isLocked = true;

			String sql = "select count(deckid) from deck_collection_table where game = ? and userid = ? and visible>0";
			Cursor c = iplaymtgDB.db.rawQuery(sql,
					new String[] { String.valueOf(game), String.valueOf(uid) });

			if (c.moveToNext()) {
				count += c.getInt(0);
			}
			c.close();

			sql = "select count(deckid) from mine_edit_deck where game = ? and userid = ? and visible>0";
			c = iplaymtgDB.db.rawQuery(sql,
					new String[] { String.valueOf(game), String.valueOf(uid) });

			if (c.moveToNext()) {
				count += c.getInt(0);
			}
			c.close();

			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return count;
	}

	/**
	 * 获取可视度
	 * 
	 * @param deckid
	 * @param game
	 * @return
	 */
	public int getMineDeckVisible(int deckid, int game) {
		// Reads visible for an edited deck by game and deckid across all users and returns the
		// first match. Returns 1 when there is none or when waitForLock returns true.
		int visible = 1;
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return visible;
				}
			}
			iplaymtgDB.isLocked = true;
			String sql = "select visible from mine_edit_deck where game = ? and deckid = ?";

			Cursor c = iplaymtgDB.db.rawQuery(
					sql,
					new String[] { String.valueOf(game), String.valueOf(deckid) });

			if (c.moveToNext()) {
				visible = c.getInt(0);
			}
			c.close();

			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();

		}
		return visible;
	}

	/**
	 * 设置卡组可视度
	 * 
	 * @param deckid
	 * @param game
	 * @param visible
	 */
	public void setMineDeckVisible(int deckid, int game, int visible) {
		// Writes visible on every edited row with this game and deckid, whatever the user, without
		// changing upStatus or dateline.
		try {
			if (iplaymtgDB.isLocked) {
				boolean wLock = iplaymtgDB.waitForLock();
				if (wLock) {
					return;
				}
			}
			iplaymtgDB.isLocked = true;

			ContentValues values = new ContentValues();
			values.put("visible", visible);
			iplaymtgDB.db.update("mine_edit_deck", values,
					"game = ? and deckid = ?",
					new String[] { String.valueOf(game), String.valueOf(deckid) });
			iplaymtgDB.isLocked = false;
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 赞一下卡组
	 * 
	 * @param token
	 * @param deckid
	 * @param game
	 * @param type
	 * @param handler
	 */
	public void supportDeck(String token, final int deckid, final String game,
			final int type, final Handler handler) {

		// Posts a like with the deck id, the game string (sent as clazz) and type (sent as typee).
		// The result goes to handler: 1928 for a reply with success true, and 1927 for an empty
		// reply, a failure reply or any exception. The thread starts without a connection check.
		List<String> keys = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		try {

			keys.add("token");
			keys.add("deck");
			keys.add("clazz");
			keys.add("typee");

			values.add(token);
			values.add(String.valueOf(deckid));
			values.add(game);
			values.add(String.valueOf(type));
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String post = NetworkTool.post(
								Config.host("http://www.cardhub.example/") + "deck/comment", keys,
								values);
						if (TextUtils.isEmpty(post)) {
							handler.sendEmptyMessage(1927);
						} else {
							if (new JSONObject(post).optBoolean("success",
									false)) {
								handler.sendEmptyMessage(1928);
							} else {
								handler.sendEmptyMessage(1927);
							}
						}

					} catch (ConnectTimeoutException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1927);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(1927);
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1927);
		}
	}

	/**
	 * 获得卡组的点赞状态
	 * 
	 * @param token
	 * @param deckid
	 * @param game
	 * @param handler
	 */

	public void getsupportState(String token, final int deckid,
			final String game, final Handler handler) {
		// Asks whether this token has liked the deck. It sends 1929 only when the reply has
		// success true and liked false; every other outcome sends nothing.
		try {
			final String url = String
					.format(Config.host("http://www.cardhub.example/") + "deck/%d/liked?clazz=%s&token=%s",
							deckid, game, token);
			new Thread(new Runnable() {
				@Override
				public void run() {
					NetworkTool tool = new NetworkTool(context);
					try {
						String data = tool.getArticle(url);
						if (!TextUtils.isEmpty(data)) {
							JSONObject jo = new JSONObject(data);
							if (jo.optBoolean("success")) {
								if (!jo.optBoolean("liked")) {
									handler.sendEmptyMessage(1929);
								}

							}
						}
					} catch (ConnectTimeoutException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
