/*
 * Keeps a local deck_collection_table in step with deck collection records, keying every row by
 * game, deckid and userid. saveDeckListToTable walks a batch of records. Rows whose visible is 3
 * are deleted. For other rows it compares the stored updated time with the incoming one, then
 * either writes through insertOrUpdateCollectDeck or deletes. delDeck4Collection either deletes
 * one row or rewrites only its state columns. Both methods share the inTransaction flag on the
 * CardDatabase singleton. If the flag is set they call waitForTransactionIdle and give up when it
 * returns true, then hold the flag while writing and clear it afterwards.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import app.database.CardDatabase;

import java.util.List;

public class MyDeckCollectionManager {
    /**
     * Shared helper from CardDatabase.getInstance; every method here uses its database handle, and
     * the flag-guarded methods also use its inTransaction flag.
     */
    private CardDatabase iplaymtgDB;
    private Context context;

    public MyDeckCollectionManager(Context context) {
        this.context = context;
        iplaymtgDB = CardDatabase.getInstance(context);
    }

    /**
     * Writes one record as an upsert keyed by game, deckid and userid. An existing row gets only
     * its editable columns rewritten, and name, cards and dateline keep their stored values. A new
     * row receives all twenty columns, with price stored in data3. The caller's tags list is
     * modified in place; a list longer than six keeps its extra tags, but only the first six are
     * written.
     */
    private void insertOrUpdateCollectDeck(MyDeckCollection myDeckCollection) {
        // pad the tag list so every one of the six tag columns has a value
        for (int i = myDeckCollection.tags.size(); i < 6; i++)
            myDeckCollection.tags.add("");
        // The query only tests whether a row with this key exists; its columns are never read.
        Cursor c = iplaymtgDB.database.rawQuery("select * from deck_collection_table where game = ? and deckid = ? and userid = ?",
                new String[]{String.valueOf(myDeckCollection.game), String.valueOf(myDeckCollection.deckid), String.valueOf(myDeckCollection.userid)});
        if (c.moveToNext()) {

            ContentValues cv = new ContentValues();
            cv.put("collectid", myDeckCollection.collectid);
            cv.put("tag1", myDeckCollection.tags.get(0));
            cv.put("tag2", myDeckCollection.tags.get(1));
            cv.put("tag3", myDeckCollection.tags.get(2));
            cv.put("tag4", myDeckCollection.tags.get(3));
            cv.put("tag5", myDeckCollection.tags.get(4));
            cv.put("tag6", myDeckCollection.tags.get(5));
            cv.put("description", myDeckCollection.description);
            cv.put("faction", myDeckCollection.faction);
            cv.put("visible", myDeckCollection.visible);
            cv.put("updatestatus", myDeckCollection.updatestatus);
            cv.put("updated", myDeckCollection.updated);
            cv.put("player", myDeckCollection.player);


            iplaymtgDB.database.update("deck_collection_table", cv
                    , "game = ? and deckid = ? and userid = ?",
                    new String[]{String.valueOf(myDeckCollection.game), String.valueOf(myDeckCollection.deckid), String.valueOf(myDeckCollection.userid)});
        } else {
            // setTransactionSuccessful must come before endTransaction, otherwise SQLite rolls the
            // insert back.
            iplaymtgDB.database.beginTransaction();
            iplaymtgDB.database.execSQL("insert into deck_collection_table(collectid,deckid,game,userid,faction,name,cards,player,dateline,tag1,tag2,tag3,tag4,tag5,tag6," +
                            "description,updatestatus,visible,updated,data3) values(?,?,?,?,?,  ?,?,?,?,?,  ?,?,?,?,?,  ?,?,?,?,?)",
                    new Object[]{myDeckCollection.collectid, myDeckCollection.deckid, myDeckCollection.game, myDeckCollection.userid, myDeckCollection.faction, myDeckCollection.name,
                            myDeckCollection.cards, myDeckCollection.player, myDeckCollection.dateline, myDeckCollection.tags.get(0), myDeckCollection.tags.get(1), myDeckCollection.tags.get(2)
                            , myDeckCollection.tags.get(3), myDeckCollection.tags.get(4), myDeckCollection.tags.get(5),
                            myDeckCollection.description, myDeckCollection.updatestatus, myDeckCollection.visible, myDeckCollection.updated, myDeckCollection.price
                    });
            iplaymtgDB.database.setTransactionSuccessful();
            iplaymtgDB.database.endTransaction();
        }
        // The cursor is closed after either branch, so both the update and the insert path release
        // it.
        c.close();
    }

    /**
     * Applies a batch of records in list order, one at a time, so a later record for the same key
     * sees the effect of an earlier one.
     */
    private void saveDeckListToTable(List<MyDeckCollection> mdcs) {

        // If another operation holds the flag, this waits; when waitForTransactionIdle returns
        // true, the whole batch is dropped without any write and the flag is left untouched.
        if (iplaymtgDB.inTransaction) {
            if (iplaymtgDB.waitForTransactionIdle())
                return;
        }
        iplaymtgDB.inTransaction = true;
        Cursor c;
        for (int i = 0; i < mdcs.size(); i++) {
            MyDeckCollection mdc = mdcs.get(i);
            // visible 3 deletes the row at once, with no timestamp comparison and whether or not a
            // row exists.
            if (mdc.visible == 3) {
                iplaymtgDB.database.execSQL("delete from deck_collection_table where deckid = ? and userid = ? and game = ?", new Object[]{mdc.deckid, mdc.userid, mdc.game});
            } else {
                c = iplaymtgDB.database.rawQuery("select updated,visible from deck_collection_table where deckid = ? and userid = ? and game = ?", new String[]{String.valueOf(mdc.deckid), String.valueOf(mdc.userid), String.valueOf(mdc.game)});
                if (c.moveToNext()) {
                    long olddateline = c.getLong(0);
                    c.getInt(1);
                    // Only strictly newer incoming data changes a stored row: stored 100 and
                    // incoming 120 rewrites or removes it, while incoming 100 or lower leaves it
                    // as is.
                    if (olddateline < mdc.updated) {
                        // A positive visible marks the record with updatestatus 1 and writes it;
                        // visible 0 or below removes the stored row instead.
                        if (mdc.visible > 0) {
                            mdc.updatestatus = 1;
                            insertOrUpdateCollectDeck(mdc);
                        } else {
                            // inTransaction is still held by this batch, so the row is deleted
                            // directly and the flag stays set for the rest of the batch.
                            iplaymtgDB.database.execSQL("delete from deck_collection_table where game = ? and deckid = ? and userid =?", new Object[]{
                                    mdc.game, mdc.deckid, mdc.userid
                            });
                        }
                    }

                } else {
                    // A record with no stored row is inserted only when visible is positive, so
                    // hidden records that were never stored stay absent.
                    if (mdc.visible > 0) {
                        mdc.updatestatus = 1;
                        insertOrUpdateCollectDeck(mdc);
                    }
                }
                c.close();
            }
        }
        // The flag is cleared only after the loop finishes, so other guarded callers wait for the
        // whole batch.
        iplaymtgDB.inTransaction = false;
    }

    /**
     * showhint true deletes the row outright. false keeps the row and overwrites just visible,
     * updatestatus and updated from mdc. Any exception is printed and not rethrown.
     */
    public void delDeck4Collection(boolean showhint, MyDeckCollection mdc, final Handler handler) {
        try {
            if (iplaymtgDB.inTransaction) {
                if (iplaymtgDB.waitForTransactionIdle())
                    return;
            }
            iplaymtgDB.inTransaction = true;
            if (showhint) {
                iplaymtgDB.database.execSQL("delete from deck_collection_table where game = ? and deckid = ? and userid =?", new Object[]{
                        mdc.game, mdc.deckid, mdc.userid
                });
            } else {
                ContentValues cv = new ContentValues();
                cv.put("visible", mdc.visible);
                cv.put("updatestatus", mdc.updatestatus);
                cv.put("updated", mdc.updated);

                iplaymtgDB.database.update("deck_collection_table", cv
                        , "game = ? and deckid = ? and userid =?",
                        new String[]{String.valueOf(mdc.game), String.valueOf(mdc.deckid), String.valueOf(mdc.userid)});
            }
            iplaymtgDB.inTransaction = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
