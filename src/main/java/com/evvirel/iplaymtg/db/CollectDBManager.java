/*
 * Local SQLite storage for a user's favourited articles (table usercollect) and for a cached list
 * of shop goods (table shopItem). Each instance opens its own writable database in the constructor
 * and keeps it until closeDB, so every other method needs the instance still open. Favourites are
 * matched by the uid and articleid columns and ordered by cid. Goods rows are written one at a
 * time with insert, read back per position with getLocalArticleList, and wiped with deleteOldShop.
 */
package com.evvirel.iplaymtg.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.UserDatabaseHelper;

import com.evvirel.iplaymtg.shop.bean.Goods;
import com.evvirel.iplaymtg.model.UserCollectionArticle;

import java.util.ArrayList;
import java.util.List;

public class CollectDBManager {
	private UserDatabaseHelper helper;
	/**
	 * Opened once in the constructor and used by every method; once closeDB closes it, further
	 * calls on this instance throw.
	 */
	private SQLiteDatabase db;

	public CollectDBManager(Context context) {
		helper = new UserDatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * 添加收藏
	 * @param aid			收藏的帖子id
	 * @param uid			用户id
	 * @param title			收藏的帖子标题
	 * @param cid			收藏id
	 * @param timestamp		收藏时间
	 */
	public void add(int aid, String uid, String title,int cid,long timestamp) {
		db.beginTransaction(); // 开始事务
		try {
			// The leading null lets SQLite assign the row id. The VALUES list is positional, so
			// the five text values must follow the table's column order after the id.
			db.execSQL("INSERT INTO usercollect VALUES(null,?,?,?,?,?)",
					new Object[] { uid, String.valueOf(aid),title,String.valueOf(cid),String.valueOf(timestamp) });

			db.setTransactionSuccessful();
		} finally {
			// If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls the
			// insert back before the exception propagates.
			db.endTransaction();
		}
	}

	/**
	 * 删除收藏根据文章id与用户id
	 * @param aid
	 * @param uid
	 */
	public void deleteVisibleRelative(int aid, String uid) {
		db.beginTransaction(); // 开始事务
		try {
			// Removes every favourite row for this user and article, so repeated adds of the same
			// article are all cleared together.
			db.execSQL("delete from usercollect where uid = ? and articleid = ?", new Object[] { uid, String.valueOf(aid) });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	/**
	 * 查询当前所有收藏的最大时间
	 * @return
	 */
	public int getMaxCreatedTime(){
		String select = "select Max(timestamp) from usercollect";
		// Max over the table returns exactly one row even when the table is empty, so the result
		// always comes from that row. The rows are not filtered by user.
		Cursor c = db.rawQuery(select, null);
		int maxID = 0;
		if (c.moveToNext()) {
			maxID = c.getInt(0);
		}
		c.close();
		return maxID;
	}
	
	/**
	 * 查询收藏中的最大cid值
	 * @param uid  用户id
	 * @return
	 */
	public int getMaxId(int uid){
		String select = "select Max(cid) from usercollect where uid = ?";
		// Max always yields one row, so the starting value of 1 is always replaced by what getInt
		// reads, including when this uid has no favourites.
		Cursor c = db.rawQuery(select, new String[] { String.valueOf(uid) });
		int maxID = 1;
		if (c.moveToNext()) {
			maxID = c.getInt(0);
		}
		c.close();
		return maxID;
	}

	/**
	 * 转义SQLite中的特殊字符
	 * 
	 * @param keyWord
	 * @return
	 */
	public static String sqliteEscape(String keyWord) {
		if (keyWord == null)
			return "";
		// Slash is the escape character, so it is doubled first; doing it later would also double
		// the slashes added by the following replacements. Example: a_b% becomes a/_b/% and it's
		// becomes it''s. A LIKE using the result needs ESCAPE '/'.
		keyWord = keyWord.replace("/", "//");
		keyWord = keyWord.replace("'", "''");
		keyWord = keyWord.replace("[", "/[");
		keyWord = keyWord.replace("]", "/]");
		keyWord = keyWord.replace("%", "/%");
		keyWord = keyWord.replace("&", "/&");
		keyWord = keyWord.replace("_", "/_");
		keyWord = keyWord.replace("(", "/(");
		keyWord = keyWord.replace(")", "/)");
		return keyWord;
	}

	/**
	 * 获取本地存储中的MTG商品列表
	 * 
	 * @param position
	 * @param size
	 * @return
	 */
	public List<Goods> getLocalArticleList(String position, int size) {
		List<Goods> listGoods = new ArrayList<Goods>();
		// size is concatenated into LIMIT, and SQLite treats a negative LIMIT as no limit.
		// Descending goodsId puts the highest ids first.
		String sql = "select * from shopItem where position = ? order by goodsId desc limit " + size;
		Cursor c = db.rawQuery(sql, new String[] { position });
		while (c.moveToNext()) {
			Goods goods = new Goods();
			// Columns are read by position, not by name: goodsId at 1 through frequency at 23.
			// Each index is the column's place in insert's column list plus one, assuming the id
			// column comes first, so reordering shopItem's columns breaks this mapping.
			goods.setBegin(c.getLong(13));
			goods.setClazz(c.getString(3));
			// type is stored as text and parsed here; a non-numeric value throws
			// NumberFormatException and ends the whole read.
			goods.setType(Integer.parseInt(c.getString(4)));
			goods.setDetail(c.getString(6));
			goods.setEnd(c.getLong(14));
			goods.setPrice(c.getInt(8));
			goods.setGoodsId(c.getInt(1));
			goods.setIcon(c.getString(9));
			goods.setImgs(c.getString(10));
			goods.setLast(c.getInt(16));
			goods.setName(c.getString(2));
			goods.setOthername(c.getString(15));
			goods.setTatal(c.getInt(18));
			goods.setPlatform(c.getString(11));
			goods.setCredits(c.getInt(5));
			goods.setEx_faction(c.getString(7));
			goods.setSummary(c.getString(12));
			goods.setBottom(c.getString(21));
			goods.setExlevel(c.getString(20));
			goods.setFrequency(c.getInt(23));
			listGoods.add(goods);
		}
		c.close();
		return listGoods;
	}

	/**
	 * 向数据库插入MTG商品，visible固定写入1
	 */
	public void insert(String module, String position, int goodsId, String name, String clazz, int type, int credits,
					   String detail, String ex_faction, int price, String icon, String imgs, String platform,
					   String summary, long begin, long end, String othername, int last, int top, int tatal,
					   int visible, String exlevel, String bottom, int frequency) {
		String sql = "insert into shopItem(goodsId,name,clazz,type,credits,detail,ex_faction,price,icon,imgs,platform,summary,begin,end,othername,last,top,tatal,visible,exlevel,bottom,position,frequency) " +
				" values(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?)";
		// visible is always written as 1, whatever is passed. Text values are bound as given, so
		// stored text reads back unchanged.
		db.execSQL(sql, new Object[] {goodsId,name,clazz,type,
		credits,detail,ex_faction,price,icon,imgs,platform,summary,
		begin,end,othername,last,top,tatal,1,exlevel,bottom,position,frequency});
	}

	/**
	 * 删除MTG商品列表
	 */
	public void deleteOldShop() {
		// Clears goods for every position, not just one.
		String sql = "delete from shopItem";
		db.execSQL(sql, new Object[] {});
	}

	/**
	 * 删除指定条件的用户收藏
	 * @param uid
	 * @param aid
	 */
	public void deleteOldPerson(int uid,int aid) {
		// The arguments are plain integer strings with no % or _, so LIKE acts as an equality
		// test.
		db.delete("usercollect", "uid like ? and articleid like ?", new String[] {String.valueOf(uid),String.valueOf(aid)});
	}
	
	/**
	 * 根据文章id与用户id判断帖子是否收藏过
	 * @param uid
	 * @param aid
	 * @return
	 */
	public boolean queryIsCollect(int uid,int aid) {
		Cursor c = db.query("usercollect", null, "uid like ? and articleid like ?", new String[] {String.valueOf(uid),String.valueOf(aid)}, null, null, "_id");
		boolean isCollect = false;
		while (c.moveToNext()) {
			isCollect = true;
		}
		c.close();
		return isCollect;
	}
	
	/**
	 * 返回特定uid下的收藏
	 * @param uid  user id  	用户id
	 * @param time
	 * @return
	 */
	public List<UserCollectionArticle> query(int uid,long time) {
		List<UserCollectionArticle> list = new ArrayList<UserCollectionArticle>();
		// Rows come highest cid first; rows whose title is null are skipped.
		Cursor c = db.query("usercollect", null, "uid = ? ", new String[] { String.valueOf(uid) }, null, null, "cid desc");
		while (c.moveToNext()) {
			if(c.getString(c.getColumnIndex("title")) != null){
				UserCollectionArticle article = new UserCollectionArticle();
				// timestamp is stored as text and parsed back; a non-numeric value throws
				// NumberFormatException.
				article.setCreated(Long.valueOf(c.getString(c.getColumnIndex("timestamp"))));
				article.setId(c.getInt(c.getColumnIndex("articleid"))); 
				article.setTitle(c.getString(c.getColumnIndex("title")));
				article.setCid(c.getInt(c.getColumnIndex("cid")));
				list.add(article);
			}

		}
		// 最多返回20条
		if (list.size() > 20) { 
			// Every row is read before trimming, so the 20 kept are the titled rows with the
			// highest cid. subList returns a view backed by the full list.
			list = list.subList(0, 20);
		}
		return list;
	}
	
	/**
	 * 判断全部收藏是否为空
	 * @param uid
	 * @return
	 */
	public boolean queryIsCollect(int uid) {
		Cursor c = db.query("usercollect", null, "uid like ?", new String[] { String.valueOf(uid) }, null, null, "_id", "1");
		boolean isShuc = false;
		while (c.moveToNext()) {
			isShuc = true;
		}
		c.close();
		return isShuc;
	}
	
	/**
	 * 删除所有收藏
	 * @param uid
	 */
	public void deleteCollection(int uid) {
		String delete4Colletion = "delete from usercollect";
		// Deletes every row in usercollect, whatever the uid.
		db.execSQL(delete4Colletion);
	}
	
	/**
	 * 执行完成后关闭数据库
	 */
	public void closeDB() {
		db.close();
	}
}
