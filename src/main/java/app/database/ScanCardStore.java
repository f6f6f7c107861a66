/*
 * Stores scanned-card records in a single SQLite table and reads them back per game, behind one
 * process-wide instance. getInstance or init creates the instance and keeps the helper statically;
 * open() obtains the database from that helper and counts callers, and close() closes it only when
 * that count returns to zero. Writes run in their own transaction and swallow exceptions, while
 * the query methods reopen the database themselves if it is null or closed.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvirel.iplaymtg.cardrecog.bean.CardRecogBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ScanCardStore {
	private static final String TABLE_NAME = "scanCardTable";
	/**
	 * Number of open() calls not yet matched by a close(); shared by all callers of the single
	 * instance.
	 */
	private AtomicInteger openCount = new AtomicInteger();
	private static ScanCardStore instance;
	private static ScanCardDatabaseHelper helper;
	private SQLiteDatabase database;

	public static synchronized ScanCardStore getInstance(Context context) {
		if (instance == null) {
			init(new ScanCardDatabaseHelper(context.getApplicationContext()));
		}
		return instance;
	}

	/**
	 * Only the first call has effect; a later call with another helper leaves the stored helper
	 * unchanged.
	 */
	public static synchronized void init(ScanCardDatabaseHelper helper) {
		if (instance == null) {
			instance = new ScanCardStore();
			ScanCardStore.helper = helper;
		}
	}

	public synchronized void insert(CardRecogBean bean) {
		try {
			database.beginTransaction();
			// Scan time is stored as whole seconds since the epoch, and queryByGameId and
			// getOldestId sort on this value.
			int now = (int) (System.currentTimeMillis() / 1000);
			String sql = "INSERT INTO " + TABLE_NAME
					+ " VALUES(null,?,?,?,?,?,?,?,?,?,?)";
			Object[] params = { bean.getGame_id(), bean.getCard_id(),
					bean.getImg(), bean.getName(), bean.getEname(),
					bean.getSeries_name(), bean.getMin_price(),
					bean.getSpu_url(), bean.getWarning(), now };
			database.execSQL(sql, params);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If execSQL threw, the transaction was never marked successful, so ending it rolls the
		// insert back.
		database.endTransaction();
	}

	public synchronized void close() {
		// For example, two open() calls give a count of 2; the first close() brings it to 1 and
		// leaves the database open, and the second brings it to 0 and closes it.
		if (database.isOpen()) {
			int count = openCount.decrementAndGet();
			if (count == 0) {
				database.close();
			}
		}
	}

	public synchronized void deleteByGameId(String gameId) {
		try {
			database.beginTransaction();
			String sql = "delete from " + TABLE_NAME + " where game_id = ?";
			Object[] params = { gameId };
			database.execSQL(sql, params);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.endTransaction();
	}

	public synchronized void deleteById(long id) {
		try {
			database.beginTransaction();
			String sql = "delete from " + TABLE_NAME + " where _id = ?";
			Object[] params = { id };
			database.execSQL(sql, params);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		database.endTransaction();
	}

	public void clear() {
		if (database != null) {
			database.delete(TABLE_NAME, null, null);
		}
	}

	public synchronized List<CardRecogBean> queryByGameId(String gameId) {
		List<CardRecogBean> beans = new ArrayList<CardRecogBean>();

		String sql = "select * from " + TABLE_NAME
				+ " where game_id = ? order by scan_time desc";
		// Reopens on demand, so a query works even before open() or after the last close().
		if (database == null || !database.isOpen()) {
			database = helper.getReadableDatabase();
		}

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, new String[] { gameId });
			while (cursor.moveToNext()) {
				CardRecogBean bean = new CardRecogBean();

				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				bean.setId(_id);
				bean.setGame_id(gameId);

				int card_id = cursor.getInt(cursor.getColumnIndex("card_id"));
				bean.setCard_id(card_id);

				String img = cursor.getString(cursor.getColumnIndex("img"));
				bean.setImg(img);

				String name = cursor.getString(cursor.getColumnIndex("name"));
				bean.setName(name);

				String ename = cursor
						.getString(cursor.getColumnIndex("ename"));
				bean.setEname(ename);

				String series_name = cursor.getString(cursor
						.getColumnIndex("series_name"));
				bean.setSeries_name(series_name);

				int min_price = cursor.getInt(cursor
						.getColumnIndex("min_price"));
				bean.setMin_price(min_price);

				String spu_url = cursor.getString(cursor
						.getColumnIndex("spu_url"));
				bean.setSpu_url(spu_url);

				int warning = cursor.getInt(cursor.getColumnIndex("warning"));
				bean.setWarning(warning);

				int scan_time = cursor.getInt(cursor
						.getColumnIndex("scan_time"));
				bean.setScan_time(scan_time);

				beans.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Rows come back newest scan first; on a query error the list holds whatever rows were
		// read before the failure.
		return beans;
	}

	public synchronized int countByGameId(String gameId) {
		String sql = "select count(*) from " + TABLE_NAME
				+ " where game_id = ?";
		if (database == null || !database.isOpen()) {
			database = helper.getReadableDatabase();
		}

		Cursor cursor = null;
		int count = 0;
		try {
			cursor = database.rawQuery(sql, new String[] { gameId });
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Stays 0 when no row matches or the query fails.
		return count;
	}

	public synchronized long getOldestId(String gameId) {
		String sql = "select * from " + TABLE_NAME
				+ " where game_id = ? order by scan_time limit 1";
		if (database == null || !database.isOpen()) {
			database = helper.getReadableDatabase();
		}

		long id = 0;

		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, new String[] { gameId });
			while (cursor.moveToNext()) {
				id = cursor.getInt(cursor.getColumnIndex("_id"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}


	public synchronized void open() {
		openCount.incrementAndGet();
		// The counter is raised even when the database is already open, so each open() needs its
		// own close().
		if (database == null || !database.isOpen()) {
			database = helper.getReadableDatabase();
		}
	}

}
