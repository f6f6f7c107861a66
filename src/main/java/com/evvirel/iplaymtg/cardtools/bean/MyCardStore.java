/*
 * Keeps a user's collected cards in card_collection_table and their tag lists in
 * collection_tag_table, and mirrors each collect and uncollect to the server. insert and delete
 * first try the server on a background thread. When a reply confirms success, they write the
 * confirmed result locally. Otherwise, when there is no network, the reply is empty, success is
 * false or an exception occurs, they write a local change with updateState 0. The private helpers
 * do the actual writes, and each reader queries the tables directly.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.evvirel.iplaymtg.R;

import app.constants.AppConstants;
import app.database.CardDatabase;
import app.util3.HttpUtils2;
import app.util3.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/** 
 * 类描述：对于我的卡牌收藏的操作   包括收藏与删除
 */
public class MyCardStore {
	private Context context;
	/**
	 * The helper comes from CardDatabase.getInstance. Each method here that runs SQL itself,
	 * except the three-argument getTotal, sets the helper's inTransaction flag before its
	 * statements and clears it afterwards. If the flag is already set and waitForTransactionIdle
	 * returns true, the method returns early: writes are skipped and reads return false, 0 or an
	 * empty list.
	 */
	private CardDatabase iplaymtgDB;
	public int uid;
	public int cid;// 卡牌ID
	public int dateline;

	public MyCardStore(Context context) {
		this.context = context;
		iplaymtgDB = CardDatabase.getInstance(context);
	}

	/**
	 * Removes the card's row outright. It is called when the server confirms a removal, or
	 * straight away when the card never got a server collection id (collectid 0).
	 */
	private void deleteCollectionCard(int cardid, int uid, int game) {
		if (iplaymtgDB.inTransaction)
			if (iplaymtgDB.waitForTransactionIdle())
				return;
		iplaymtgDB.inTransaction = true;
		iplaymtgDB.database.execSQL(
				"delete from card_collection_table where cardid = ? and userid = ? and game = ?",
				new Object[] { cardid, uid, game });
		iplaymtgDB.inTransaction = false;
	}

	/**
	 * Writes one visible collection row. columnid is the server's collection id, or 0 when the
	 * server did not confirm. uptime is in seconds. updateState is 1 for a confirmed save and 0
	 * otherwise.
	 */
	private void insertCardInfo(int cardid, int columnid, int uid, int game,
			long uptime, String data3, int updateState) {
		if (iplaymtgDB.inTransaction)
			if (iplaymtgDB.waitForTransactionIdle())
				return;
		iplaymtgDB.inTransaction = true;
		// Deleting any earlier row for this card, user and game first means the values written
		// next are the only ones kept for that key.
		iplaymtgDB.database
				.execSQL(
						"delete from card_collection_table where cardid=? and userid=? and game = ?",
						new Object[] { cardid, uid, game });
		iplaymtgDB.database
				.execSQL(
						"insert or ignore into card_collection_table(cardid,colectid,userid,game,uptime,updateState,visible,data3)  values(?,?,?,?,?,?,1,?)",
						new Object[] { cardid, columnid, uid, game, uptime,
								updateState, data3 });
		iplaymtgDB.inTransaction = false;
	}

	/**
	 * Soft delete, used when the server did not confirm a removal. The row stays but is hidden
	 * (visible 0) and has updateState 0, so checkStored and the four-argument getTotal no longer
	 * count it.
	 */
	private void updateDeleteCollectionCard(int cardid, int uid, int game) {
		if (iplaymtgDB.inTransaction) {
			if (iplaymtgDB.waitForTransactionIdle()) {
				return;
			}
		}
		iplaymtgDB.inTransaction = true;
		ContentValues values = new ContentValues();
		values.put("visible", 0);
		values.put("updateState", 0);
		iplaymtgDB.database.update("card_collection_table", values,
				"cardid = ? and userid = ? and game = ?", new String[] {
						String.valueOf(cardid), String.valueOf(uid),
						String.valueOf(game) });
		iplaymtgDB.inTransaction = false;
	}

	/**
	 * Returns true only when at least one matching row has visible = 1, so a soft-deleted card
	 * reads as not stored. It also returns false when the busy wait gives up.
	 */
	public boolean checkStored(int userID, int game, int cardId) {
		int result = 0;
		if (iplaymtgDB.inTransaction) {
			if (iplaymtgDB.waitForTransactionIdle()) {
				return false;
			}
		}
		iplaymtgDB.inTransaction = true;
		Cursor cursor = iplaymtgDB.database
				.rawQuery(
						"select count(*) from card_collection_table where cardid = ? and userid = ? and game = ? and visible = 1",
						new String[] { Integer.toString(cardId),
								Integer.toString(userID), Integer.toString(game) });
		// count(*) always returns one row; result stays 0 only if no row comes back.
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		iplaymtgDB.inTransaction = false;
		return result > 0 ? true : false;
	}

	/**
	 * Removes a card from the user's collection. collectid is the server collection id stored with
	 * the row. A card with collectid 0 has no server copy and is deleted only locally. Otherwise
	 * the removal is sent to the server, and the local row is deleted or soft-deleted depending on
	 * the reply.
	 */
	public void delete(final int cardid, final int uid, final int game,
			final int collectid, final String token) {
		if (collectid == 0) {
			deleteCollectionCard(cardid, uid, game);
		} else {
			try {
				// Without a network, the row is soft-deleted at once and no request is sent.
				if (NetworkUtils.isNetworkConnected(context)) {
					final HttpUtils2 tool = new HttpUtils2(context);
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								List<String> paramsName = new ArrayList<String>();
								List<String> paramsValues = new ArrayList<String>();
								// The collection id fills CardCollectionItemUrlFormat to address
								// this single collection entry on the server.
								String url = String.format(
										AppConstants.CardCollectionItemUrlFormat,
										collectid);
								// The PUT sets visible to 0 and clears tags and remark along with
								// the token. These four parameters go in the same order as their
								// values.
								paramsName.add("visible");
								paramsValues.add("0");
								paramsName.add("token");
								paramsValues.add(token);
								paramsName.add("tags");
								paramsValues.add("");
								paramsName.add("remark");
								paramsValues.add("");
								String result = tool.httpPut(url, paramsName,
										paramsValues);
								// An empty reply counts as unconfirmed, so the row is only hidden
								// and not removed.
								if (TextUtils.isEmpty(result)) {
									updateDeleteCollectionCard(cardid, uid,
											game);
								} else {
									JSONObject object = new JSONObject(result);
									boolean success = object
											.optBoolean("success");
									if (success) {
										deleteCollectionCard(cardid, uid, game);
									} else {
										updateDeleteCollectionCard(cardid, uid,
												game);
									}
								}
							} catch (ConnectTimeoutException e) {
								// A timeout is handled the same way as any other failure: the row
								// is soft-deleted, so the card still disappears from the
								// collection.
								e.printStackTrace();
								updateDeleteCollectionCard(cardid, uid, game);
							} catch (Exception e) {
								e.printStackTrace();
								updateDeleteCollectionCard(cardid, uid, game);
							}
						}
					}).start();
				} else {
					updateDeleteCollectionCard(cardid, uid, game);
				}
			} catch (Exception e) {
				// Any failure while checking the network or starting the thread also falls back to
				// a soft delete.
				e.printStackTrace();
				updateDeleteCollectionCard(cardid, uid, game);
			}
		}
	}

	/**
	 * Reads tag1 to tag6 from the first matching row and keeps the non-empty ones in column order.
	 * For example, tags "a", "", "b", "", "", "" give ["a", "b"]. When no row matches, or the busy
	 * wait gives up, it returns an empty list. This query has no visible filter, so hidden rows
	 * are read as well.
	 */
	public List<String> getCardTags(int uid, int cardid, int game) {
		if (iplaymtgDB.inTransaction) {
			if (iplaymtgDB.waitForTransactionIdle()) {
				return new ArrayList<String>();
			}
		}
		List<String> tags = new ArrayList<String>();
		iplaymtgDB.inTransaction = true;
		Cursor cursor = iplaymtgDB.database
				.rawQuery(
						"select tag1,tag2,tag3,tag4,tag5,tag6 from card_collection_table where userid=? and cardid=? and game=?",
						new String[] { String.valueOf(uid),
								String.valueOf(cardid), String.valueOf(game) });
		if (cursor.moveToNext()) {
			String tag1 = cursor.getString(cursor.getColumnIndex("tag1"));
			String tag2 = cursor.getString(cursor.getColumnIndex("tag2"));
			String tag3 = cursor.getString(cursor.getColumnIndex("tag3"));
			String tag4 = cursor.getString(cursor.getColumnIndex("tag4"));
			String tag5 = cursor.getString(cursor.getColumnIndex("tag5"));
			String tag6 = cursor.getString(cursor.getColumnIndex("tag6"));

			if (tag1.length() > 0) {
				tags.add(tag1);
			}
			if (tag2.length() > 0) {
				tags.add(tag2);
			}
			if (tag3.length() > 0) {
				tags.add(tag3);
			}
			if (tag4.length() > 0) {
				tags.add(tag4);
			}
			if (tag5.length() > 0) {
				tags.add(tag5);
			}
			if (tag6.length() > 0) {
				tags.add(tag6);
			}
		}
		cursor.close();
		iplaymtgDB.inTransaction = false;
		return tags;
	}

	/**
	 * Returns every saved tag for this user, game and type, in the order the cursor yields them.
	 */
	public List<String> getCommentUseTags(int userId, int game, int type) {
		List<String> tags = new ArrayList<String>();
		try {
			if (iplaymtgDB.inTransaction) {
				if (iplaymtgDB.waitForTransactionIdle()) {
					return tags;
				}
			}
			iplaymtgDB.inTransaction = true;
			Cursor cursor = iplaymtgDB.database.rawQuery(
					"select tag from collection_tag_table "
							+ "where userid = ? and game = ? and type = ?",
					new String[] { String.valueOf(userId), String.valueOf(game),
							String.valueOf(type) });
			while (cursor.moveToNext()) {
				tags.add(cursor.getString(0));
			}
			cursor.close();
			iplaymtgDB.inTransaction = false;
		} catch (Exception e) {
			// Exceptions are only printed, so the caller gets whatever tags were read before the
			// failure, possibly none.
			e.printStackTrace();
		}
		return tags;
	}

	/**
	 * 根据用户的ID 查询当前用户下所有的卡牌
	 * 
	 * @param uid
	 *            用户ID
	 * @return int
	 */
	public int getTotal(int uid, String faction, boolean isDecks) {
		int result = 0;
		// By default it counts rows in stone_store for the user, with no game filter.
		String query = "select count(*) from stone_store where uid = ?";
		String[] args = new String[] { Integer.toString(uid) };
		// In deck mode it counts the user's collected cards that are arena-valid, of the given
		// faction, and whose type is not the localized hero string. It uses no game or visible
		// filter.
		if (isDecks) {
			query = "select count(*) from card_collection_table a, stone_card b where a.userid = ? and a.cardid = b.id and b.arena_valid = 1 "
					+ "and b.faction = ? and b.type != ?";
			args = new String[] { Integer.toString(uid),
					String.valueOf(faction),
					context.getString(R.string.hero) };
		}
		// This overload neither checks nor sets the inTransaction flag.
		Cursor cursor = iplaymtgDB.database.rawQuery(query, args);
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		return result;
	}

	/**
	 * Returns updateState of the first row for this user, game and card, including hidden rows. It
	 * returns 0 when no row exists or the busy wait gives up, so a return of 0 alone doesn't show
	 * that a row exists.
	 */
	public int getupdateState(int userID, int game, int cardId) {
		int result = 0;
		if (iplaymtgDB.inTransaction) {
			if (iplaymtgDB.waitForTransactionIdle()) {
				return 0;
			}
		}
		iplaymtgDB.inTransaction = true;
		Cursor cursor = iplaymtgDB.database
				.rawQuery(
						"select updateState from card_collection_table where userid = ? and game = ? and cardid = ?",
						new String[] { String.valueOf(userID),
								String.valueOf(game), String.valueOf(cardId) });
		if (cursor.moveToNext()) {
			result = cursor.getInt(0);
		}
		cursor.close();
		iplaymtgDB.inTransaction = false;
		return result;
	}

	/**
	 * Adds a card to the user's collection. data3 is stored as given. With a reply of success
	 * true, the row gets the server's collection id and updated time and updateState 1. In every
	 * other case the row gets id 0, the current time in seconds and updateState 0.
	 */
	public void insert(final int cardid, final int uid, final int game,
			final String data3, final String token) {
		try {
			if (NetworkUtils.isNetworkConnected(context)) {
				final HttpUtils2 tool = new HttpUtils2(context);
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							List<String> paramsName = new ArrayList<String>();
							List<String> paramsValues = new ArrayList<String>();
							// Game numbers map to group names: 1 is hearthstone, 2 magic, 3
							// sanguosha and 4 hex. Any other number keeps hearthstone.
							String groupName = "hearthstone";
							switch (game) {
							case 1:
								groupName = "hearthstone";
								break;
							case 2:
								groupName = "magic";
								break;
							case 3:
								groupName = "sanguosha";
								break;
							case 4:
								groupName = "hex";
								break;
							default:
								break;
							}
							paramsName.add("token");
							paramsName.add("card");
							paramsName.add("clazz");
							paramsValues.add(token);
							paramsValues.add(String.valueOf(cardid));
							paramsValues.add(groupName);
							// This uses the static postFormEncoded, so the tool instance created
							// above is not used in this path.
							String result = HttpUtils2.postFormEncoded(
									AppConstants.CardCollectionUrl, paramsName,
									paramsValues);
							if (TextUtils.isEmpty(result)) {
								insertCardInfo(cardid, 0, uid, game,
										System.currentTimeMillis() / 1000, data3,
										0);
							} else {
								JSONObject object = new JSONObject(result);
								boolean success = object.optBoolean("success");
								if (success) {
									// A successful reply carries a collection object. Its updated
									// value becomes uptime and its id becomes the stored colectid.
									object = object.optJSONObject("collection");
									long uptime = object.optLong("updated");
									int colectionid = object.optInt("id");
									insertCardInfo(cardid, colectionid, uid,
											game, uptime, data3, 1);
								} else {
									// If the server answers but reports failure, the card is still
									// saved locally, just as when there is no network.
									insertCardInfo(cardid, 0, uid, game,
											System.currentTimeMillis() / 1000,
											data3, 0);
								}
							}
						} catch (ConnectTimeoutException e) {
							e.printStackTrace();
							insertCardInfo(cardid, 0, uid, game,
									System.currentTimeMillis() / 1000, data3, 0);
						} catch (Exception e) {
							e.printStackTrace();
							insertCardInfo(cardid, 0, uid, game,
									System.currentTimeMillis() / 1000, data3, 0);
						}
					}
				}).start();
			} else {
				insertCardInfo(cardid, 0, uid, game,
						System.currentTimeMillis() / 1000, data3, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while checking the network or starting the thread also saves the card
			// locally with updateState 0.
			insertCardInfo(cardid, 0, uid, game,
					System.currentTimeMillis() / 1000, data3, 0);
		}
	}

	/**
	 * Replaces the whole tag set for this user, game and type with the given list. For example,
	 * ["a", "", "a"] leaves a single row "a".
	 */
	public void insertTags(List<String> tags, int userId, int game, int type) {
		if (iplaymtgDB.inTransaction) {
			if (iplaymtgDB.waitForTransactionIdle()) {
				return;
			}
		}
		iplaymtgDB.inTransaction = true;
		// Clearing the old set first means any tag left out of the new list is dropped.
		iplaymtgDB.database
				.execSQL(
						" delete from collection_tag_table "
								+ " where userid= ? and game = ? and type=?",
						new Object[] { userId, game, type });
		for (int i = 0, count = tags.size(); i < count; i++) {
			String name = tags.get(i);
			Cursor cursor = iplaymtgDB.database
					.rawQuery(
							"select * from collection_tag_table where userid= ? and game = ? and type=? and tag = ?",
							new String[] { String.valueOf(userId),
									String.valueOf(game), String.valueOf(type),
									name });
			// The lookup skips names already inserted earlier in this loop, so a repeated tag is
			// stored only once.
			if (!cursor.moveToNext()) {
				// Empty names are never stored.
				if (name.length() > 0) {
					iplaymtgDB.database
							.execSQL(
									" insert into collection_tag_table(userid,game,type,tag)"
											+ " values(?,?,?,?)",
									new Object[] { userId, game, type, name });
				}
			}
			cursor.close();
		}
		iplaymtgDB.inTransaction = false;
	}
    
    /**
     * Counts the user's visible collected cards for one game. In deck mode it counts only those
     * joined to a deckable stone_card of the given faction. Soft-deleted rows (visible 0) are
     * never counted.
     */
    public int getTotal(int uid, int game, String faction, boolean isDecks) {
        int result = 0;
        if (iplaymtgDB.inTransaction) {
            if (iplaymtgDB.waitForTransactionIdle()) {
                return 0;
            }
        }
        iplaymtgDB.inTransaction = true;
        
        String query = "select count(*) from card_collection_table where userid = ? and game = ? and visible > 0";
        String[] args = new String[] { String.valueOf(uid), String.valueOf(game) };
        if (isDecks) {
			query = "select count(*) from card_collection_table a ,stone_card b where a.userid = ? and a.game = ? and a.cardid = b.id and visible >0 and  b.deckable = 1 and b.faction = ?";
			args = new String[] { String.valueOf(uid), String.valueOf(game),
					String.valueOf(faction) };
		}
        Cursor cursor = iplaymtgDB.database.rawQuery(query, args);
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        iplaymtgDB.inTransaction = false;
        return result;
    }
}
