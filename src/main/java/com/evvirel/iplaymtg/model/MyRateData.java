/*
 * Loads rate rows from two local SQLite tables, sgs_rates_table filtered by setid and
 * magic_rates_table filtered by seriesName, and turns each row into a MyRateData object. Each
 * object holds ids, names, a type and fifteen numbered integer slots, which callers read by number
 * through getPosI. Every instance keeps the Context it was built with and the IplaymtgDB it got
 * from it, so any instance can run the queries. The query methods build a new instance for each
 * row, passing on the same context. Failures are printed and never thrown, so callers always get a
 * list back, possibly empty or cut short.
 */
package com.evvirel.iplaymtg.model;

import android.content.Context;
import android.database.Cursor;

import com.evvirel.iplaymtg.tool.IplaymtgDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyRateData {
    private Context context;
    /**
     * Fetched in the constructor through IplaymtgDB.getInstance; both query methods run SQL on its
     * db field.
     */
    private IplaymtgDB iplaymtgDB;

    private int id;
    /**
     * Unlike the other fields this one is public, so callers can read or set it directly as well
     * as through getCardid and setCardid.
     */
    public int cardid;
    private int setid;
    private String cardName;
    private String seriesName;
    private String type;
    /**
     * The slots pos1 to pos15 start at 0. getSgsRateData fills only pos1 to pos12, while
     * getMagicRateData fills all fifteen.
     */
    private int pos1;
    private int pos2;
    private int pos3;
    private int pos4;
    private int pos5;
    private int pos6;
    private int pos7;
    private int pos8;
    private int pos9;
    private int pos10;
    private int pos11;
    private int pos12;
    private int pos13;
    private int pos14;
    private int pos15;

    public MyRateData(Context context) {
        super();
        this.context = context;
        iplaymtgDB = IplaymtgDB.getInstance(this.context);
    }

    /**
     * Parses content and looks up its "card" object. A malformed string or a missing "card" key is
     * caught and printed rather than thrown.
     */
    public void paserJsonCard(String content, int cardid) {
        try {
            new JSONObject(content).getJSONObject("card");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns one MyRateData per sgs_rates_table row whose setid matches, in cursor order. If
     * nothing matches, the list is empty. An exception midway, such as a missing column, keeps the
     * rows already added.
     */
    public List<MyRateData> getSgsRateData(int setid) {
        List<MyRateData> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            String sql = "select * from sgs_rates_table where setid = ?";
            // The setid is passed as a bound string argument rather than joined into the SQL text.
            cursor = iplaymtgDB.db.rawQuery(sql, new String[]{String.valueOf(setid)});
            while (cursor.moveToNext()) {
                MyRateData data = new MyRateData(context);
                data.setId(cursor.getInt(cursor.getColumnIndex("id")));
                data.setCardid(cursor.getInt(cursor.getColumnIndex("cardid")));
                data.setSetid(cursor.getInt(cursor.getColumnIndex("setid")));

                data.setCardName(cursor.getString(cursor.getColumnIndex("cardName")));
                data.setSeriesName(cursor.getString(cursor.getColumnIndex("seriesName")));
                data.setType(cursor.getString(cursor.getColumnIndex("type")));

                // Only twelve slots are read for this table, so getPosI(13) to getPosI(15) return
                // 0 for these rows.
                data.pos1 = cursor.getInt(cursor.getColumnIndex("pos1"));
                data.pos2 = cursor.getInt(cursor.getColumnIndex("pos2"));
                data.pos3 = cursor.getInt(cursor.getColumnIndex("pos3"));
                data.pos4 = cursor.getInt(cursor.getColumnIndex("pos4"));
                data.pos5 = cursor.getInt(cursor.getColumnIndex("pos5"));
                data.pos6 = cursor.getInt(cursor.getColumnIndex("pos6"));
                data.pos7 = cursor.getInt(cursor.getColumnIndex("pos7"));
                data.pos8 = cursor.getInt(cursor.getColumnIndex("pos8"));
                data.pos9 = cursor.getInt(cursor.getColumnIndex("pos9"));
                data.pos10 = cursor.getInt(cursor.getColumnIndex("pos10"));

                data.pos11 = cursor.getInt(cursor.getColumnIndex("pos11"));
                data.pos12 = cursor.getInt(cursor.getColumnIndex("pos12"));

                list.add(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor stays null if rawQuery itself threw. The finally block closes it after
            // both normal and failed reads.
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Same row-to-object mapping as getSgsRateData, but it selects magic_rates_table rows by
     * seriesName and reads all fifteen slots.
     */
    public List<MyRateData> getMagicRateData(String seriesName) {
        List<MyRateData> list = new ArrayList<>();

        Cursor cursor = null;
        try {
            String sql = "select * from magic_rates_table where seriesName = ?";
            cursor = iplaymtgDB.db.rawQuery(sql, new String[]{seriesName});
            while (cursor.moveToNext()) {
                MyRateData data = new MyRateData(context);
                data.setId(cursor.getInt(cursor.getColumnIndex("id")));
                data.setCardid(cursor.getInt(cursor.getColumnIndex("cardid")));
                data.setSetid(cursor.getInt(cursor.getColumnIndex("setid")));

                data.setCardName(cursor.getString(cursor.getColumnIndex("cardName")));
                data.setSeriesName(cursor.getString(cursor.getColumnIndex("seriesName")));
                data.setType(cursor.getString(cursor.getColumnIndex("type")));

                // Every slot from pos1 to pos15 is read here, so getPosI(15) returns a stored
                // value for these rows.
                data.pos1 = cursor.getInt(cursor.getColumnIndex("pos1"));
                data.pos2 = cursor.getInt(cursor.getColumnIndex("pos2"));
                data.pos3 = cursor.getInt(cursor.getColumnIndex("pos3"));
                data.pos4 = cursor.getInt(cursor.getColumnIndex("pos4"));
                data.pos5 = cursor.getInt(cursor.getColumnIndex("pos5"));
                data.pos6 = cursor.getInt(cursor.getColumnIndex("pos6"));
                data.pos7 = cursor.getInt(cursor.getColumnIndex("pos7"));
                data.pos8 = cursor.getInt(cursor.getColumnIndex("pos8"));
                data.pos9 = cursor.getInt(cursor.getColumnIndex("pos9"));
                data.pos10 = cursor.getInt(cursor.getColumnIndex("pos10"));

                data.pos11 = cursor.getInt(cursor.getColumnIndex("pos11"));
                data.pos12 = cursor.getInt(cursor.getColumnIndex("pos12"));
                data.pos13 = cursor.getInt(cursor.getColumnIndex("pos13"));
                data.pos14 = cursor.getInt(cursor.getColumnIndex("pos14"));
                data.pos15 = cursor.getInt(cursor.getColumnIndex("pos15"));

                list.add(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCardid() {
        return cardid;
    }

    public void setCardid(int cardid) {
        this.cardid = cardid;
    }

    public int getSetid() {
        return setid;
    }

    public void setSetid(int setid) {
        this.setid = setid;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Replacing the database or context changes only what later queries on this instance use.
     * Objects already built keep their own references.
     */
    public IplaymtgDB getIplaymtgDB() {
        return iplaymtgDB;
    }

    public void setIplaymtgDB(IplaymtgDB iplaymtgDB) {
        this.iplaymtgDB = iplaymtgDB;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Maps a number from 1 to 15 onto its slot, so getPosI(3) returns pos3. Any other index,
     * including 0 or a negative one, returns 0, and that cannot be told apart from a slot that
     * holds 0.
     */
    public int getPosI(int i) {
        switch (i) {
            case 1:
                return pos1;
            case 2:
                return pos2;
            case 3:
                return pos3;
            case 4:
                return pos4;
            case 5:
                return pos5;
            case 6:
                return pos6;
            case 7:
                return pos7;
            case 8:
                return pos8;
            case 9:
                return pos9;
            case 10:
                return pos10;
            case 11:
                return pos11;
            case 12:
                return pos12;
            case 13:
                return pos13;
            case 14:
                return pos14;
            case 15:
                return pos15;
            default:
                return 0;
        }
    }

    /**
     * Indexes outside 1 to 15 fall to the default branch and change no slot.
     */
    public void setPosI(int i) {
        switch (i) {
            case 1:
                pos1 = i;
                break;
            case 2:
                pos2 = i;
                break;
            case 3:
                pos3 = i;
                break;
            case 4:
                pos4 = i;
                break;
            case 5:
                pos5 = i;
                break;
            case 6:
                pos6 = i;
                break;
            case 7:
                pos7 = i;
                break;
            case 8:
                pos8 = i;
                break;
            case 9:
                pos9 = i;
                break;
            case 10:
                pos10 = i;
                break;
            case 11:
                pos11 = i;
                break;
            case 12:
                pos12 = i;
                break;
            case 13:
                pos13 = i;
                break;
            case 14:
                pos14 = i;
                break;
            case 15:
                pos15 = i;
                break;

            default:
                break;
        }
    }

}
