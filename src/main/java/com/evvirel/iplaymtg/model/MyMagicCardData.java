package com.evvirel.iplaymtg.model;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import com.evvirel.iplaymtg.tool.IplaymtgDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Draft scores of one magic card (table magic_card_data): score1..score7 are how much each of the
 * seven computer players (seats 1 to 7) wants the card.
 */
public class MyMagicCardData {
	private Context context;
	public int cid;
	public String cardSet;
	public String serial;
	private double[] scores = new double[7];

	public MyMagicCardData(Context context) {
		this.context = context;
	}

	/** Score of the card for a computer seat (1 to 7); other seats score 0. */
	public double getScore(int player) {
		return player >= 1 && player <= scores.length ? scores[player - 1] : 0;
	}

	/** The scored cards of one set, keyed by card id. */
	public SparseArray<MyMagicCardData> getCardScores(String set) {
		return queryScores("cardSet = ?", new String[] { set });
	}

	/** The scored cards of the three sets of a draft, keyed by card id. */
	public SparseArray<MyMagicCardData> getAllCardScores(String set1, String set2, String set3) {
		return queryScores("cardSet in (?, ?, ?)", new String[] { set1, set2, set3 });
	}

	/** The sets that have draft scores, newest first. */
	public List<MyMagicSet> getScoredSet() {
		List<MyMagicSet> list = new ArrayList<MyMagicSet>();
		Cursor c = IplaymtgDB.getInstance(context).db.rawQuery("select id,name,type,environment,eTitle,cTitle,size,pubTime from magic_set"
				+ " where name in (select distinct cardSet from magic_card_data) order by id desc", null);
		while (c.moveToNext()) {
			MyMagicSet set = new MyMagicSet(context);
			set.id = c.getInt(0);
			set.name = c.getString(1);
			set.type = c.getString(2);
			set.environment = IplaymtgDB.sqliteRegain(c.getString(3));
			set.eTitle = IplaymtgDB.sqliteRegain(c.getString(4));
			set.cTitle = IplaymtgDB.sqliteRegain(c.getString(5));
			set.size = c.getInt(6);
			set.pubTime = c.getInt(7);
			list.add(set);
		}
		c.close();
		return list;
	}

	private SparseArray<MyMagicCardData> queryScores(String where, String[] args) {
		SparseArray<MyMagicCardData> map = new SparseArray<MyMagicCardData>();
		Cursor c = IplaymtgDB.getInstance(context).db.rawQuery("select cid,cardSet,serial,score1,score2,score3,score4,score5,score6,score7"
				+ " from magic_card_data where " + where, args);
		while (c.moveToNext()) {
			MyMagicCardData data = new MyMagicCardData(context);
			data.cid = c.getInt(0);
			data.cardSet = c.getString(1);
			data.serial = c.getString(2);
			for (int i = 0; i < data.scores.length; i++) {
				data.scores[i] = c.getDouble(3 + i);
			}
			map.put(data.cid, data);
		}
		c.close();
		return map;
	}
}
