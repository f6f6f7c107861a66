/*
 * Keeps the local SQLite data for the deck-building tools: deck rows and card rows, each held in a
 * committed table and a matching tmp (draft) table and keyed by deck id plus a game string, along
 * with a per-user tool click history and a separate hs_card_table tally. backupDeckToTmp copies a
 * committed deck and its cards into the tmp tables. The editing methods (updateCardSize,
 * updateTmpDeckField, replaceTmpCards, saveTmpDeck) change only the tmp rows, and commitDeck and
 * commitCards copy them back. Readers rebuild beans from each row's JSON "card" column with Gson,
 * choosing the bean class from the game string. The singleton is created through getInstance or
 * initialize, and openDatabase must run before most methods, because they use the database field
 * without a null check.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.CardBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckBean;
import com.evvirel.iplaymtg.cardtools.bean.DeckDetailJson;
import com.evvirel.iplaymtg.cardtools.bean.GwentCardBean;
import com.evvirel.iplaymtg.cardtools.bean.GwentDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneBean;
import com.evvirel.iplaymtg.cardtools.bean.HearthStoneDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.LohCardBean;
import com.evvirel.iplaymtg.cardtools.bean.LohDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicCardBean;
import com.evvirel.iplaymtg.cardtools.bean.MagicDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.NewDeckBean;
import com.evvirel.iplaymtg.cardtools.bean.PertainBean;
import com.evvirel.iplaymtg.cardtools.bean.UnPackCardsJsonBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseCardBean;
import com.evvirel.iplaymtg.cardtools.bean.VerseDeckBean;
import com.evvirel.iplaymtg.common.MyApplication;
import com.evvirel.iplaymtg.cardtools.bean.ToolsBean;
import com.google.gson.Gson;

import app.util3.EmptyUtils;
import app.util3.NumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 存放组卡工具相关的数据库
 */
public class DeckDatabase {
    //牌组表
    public final static String DECK_TABLE = "deck_table";
    //牌组临时表
    public final static String DECK_TMP_TABLE = "deck_tmp_table";
    //牌表
    public final static String CARD_TABLE = "card_table";
    //牌临时表
    public final static String CARD_TMP_TABLE = "card_tmp_table";
    /**
     * Table name for the per-user history of clicked tools, written by saveToolClick and read
     * newest-first by getToolsRecords.
     */
    public final static String TOOLS_CLICK_RECORD = "tools_click_record";
    /**
     * The single shared instance; it is assigned once by initialize and never replaced afterwards.
     */
    private static DeckDatabase instance;
    /**
     * Static helper stored together with the instance on first initialization; openDatabase asks
     * it for the writable handle.
     */
    private static CardToolDbHelper dbHelper;
    /**
     * Stays null until openDatabase runs. Only replaceCards, deleteDeck, getDeckDetail, getDecks
     * and getUpdateStatus check it for null; every other method dereferences it directly.
     */
    private SQLiteDatabase database;
    /**
     * Counter that close decrements; the handle is closed only when that decrement lands exactly
     * on zero.
     */
    private AtomicInteger openCount = new AtomicInteger();

    /**
     * Appends a card to a display group, creating the group's header row on the first add. The
     * header has id -1, so the save loops in this class, which skip negative ids, never write it.
     * Its seriesSize is a running total of deck sizes: adding cards of size 2 and then 3 gives a
     * list of [header, card1, card2] with a header seriesSize that goes from 2 to 5.
     */
    private void addCardToGroup(List<CardBean> list, CardBean bean, String group) {
        if (list.size() == 0) {
            CardBean header = new CardBean();
            header.setId(-1);
            // The header takes its seriesName from the first card's posTag and stores the caller's
            // group label as seriesAbbr.
            header.setSeriesName(bean.getPosTag());
            header.setSeriesAbbr(group);
            header.setSeriesSize(bean.getDeckSize());
            list.add(header);
        } else {
            // For later cards, the header (always at index 0) only has its copy count increased;
            // no second header is made.
            list.get(0).setSeriesSize(list.get(0).getSeriesSize() + bean.getDeckSize());
        }
        list.add(bean);
    }

    /**
     * Lazily creates the singleton on first use, building the helper from the application context
     * rather than the caller's context. Once an instance exists, the context passed by later
     * callers is ignored.
     */
    public static synchronized DeckDatabase getInstance(Context context) {
        if (instance == null) {
            // This local variable shadows the static field; the static field is set only inside
            // initialize.
            CardToolDbHelper dbHelper = new CardToolDbHelper(context.getApplicationContext());
            initialize(dbHelper);
        }
        return instance;
    }

    /**
     * Sets up the singleton with a given helper. If an instance already exists, the helper
     * argument is dropped entirely and the existing one stays.
     */
    public static synchronized void initialize(CardToolDbHelper helper) {
        if (instance == null) {
            instance = new DeckDatabase();
            DeckDatabase.dbHelper = helper;
        }
    }

    /**
     * Adds exactly the first five cards of the record to the hs_card_table tally, one saveHsCard
     * call each. If the record holds fewer than five cards, get throws and the exception is caught
     * here; the cards saved before that point stay saved, because no transaction wraps the loop.
     */
    public synchronized void saveHearthStoneCards(UnPackCardsJsonBean.CardRecordBean recordBean) {
        try {
            for (int i = 0; i < 5; i++) {
                saveHsCard(recordBean.getCards().get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开数据库
     */
    public synchronized void openDatabase() {
        // Can be called more than once: the writable handle is fetched only the first time and
        // then reused by every method in this class.
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * 更新牌的字段
     */
    public synchronized void updateCardField(String key, String val, int id, String game) {
        // Writes val into the column named by key on every card row of this deck in the committed
        // table. The key becomes a column name through ContentValues, so it must match an existing
        // column, or update fails.
        ContentValues values = new ContentValues();
        // Putting deckId writes back the same value the where clause matched, so the rows stay
        // attached to the same deck.
        values.put("deckId", id);
        values.put(key, val);
        database.update(CARD_TABLE, values, "deckId = ? and game = ?", new String[]{String.valueOf(id), game});
    }

    /**
     * 更新牌组字段
     */
    public synchronized void updateDeckField(String key, String val, int id, String game) {
        // Sets one column of the committed deck row and stamps "updated" with the current time in
        // whole seconds. Any key other than "faction" also resets updateStatus to 0, which
        // getDecks requires before it lists a deck.
        ContentValues values = new ContentValues();
        // getDeckDetail writes the recomputed colour string through the "faction" key, so
        // recalculating colours leaves updateStatus untouched.
        if (!key.equals("faction")) {
            values.put("updateStatus", 0);
        }
        values.put(key, val);
        // Integer division drops the milliseconds, so 5500 ms is stored as 5.
        values.put("updated", System.currentTimeMillis() / 1000);
        database.update(DECK_TABLE, values, "id = ? and game = ?", new String[]{String.valueOf(id), game});
    }

    /**
     * 以牌组为单位批量插入卡牌，会删除已有的牌
     */
    public synchronized void replaceCards(List<CardBean> cards, int id, String game) {
        // Returns silently when openDatabase has not run, leaving both card tables as they were.
        if (database == null) return;
        // Both the committed and the tmp card rows for this deck are removed and then rewritten
        // from the same list, so afterwards the two tables hold identical cards for it.
        database.execSQL("delete from " + CARD_TABLE + " where deckId = ? and game = ? ", new String[]{String.valueOf(id), game});
        database.execSQL("delete from " + CARD_TMP_TABLE + " where deckId = ? and game = ? ", new String[]{String.valueOf(id), game});

        for (CardBean c : cards) {
            // Negative ids are group headers from addCardToGroup, and counts of zero or below are
            // dropped, so only real cards with at least one copy are stored.
            if (c.getId() < 0) continue;
            if (c.getDeckSize() <= 0) continue;
            // Each saveCard call runs in its own transaction and first deletes any row with the
            // same card id, posTag, deck and game.
            saveCard(c, CARD_TABLE, id, game);
            saveCard(c, CARD_TMP_TABLE, id, game);
        }
    }

    /**
     * Publishes the draft deck row: the committed row is deleted and replaced with a copy of the
     * tmp row. The insert uses select *, which depends on both deck tables having the same column
     * layout in the same order.
     */
    public synchronized void commitDeck(int id, String game) {
        // Shared guard pattern: when this thread holds the database lock, waitForDbUnlock polls
        // for up to about three seconds, and if the lock is still held the method returns without
        // writing anything.
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return;
        }

        try {
            database.execSQL("delete from " + DECK_TABLE + " where id = ? and game = ?  ", new Object[]{id, game});
            // The two statements run one after another with no transaction around them; if no tmp
            // row exists for this id and game, the committed row is removed and nothing replaces
            // it.
            database.execSQL("insert into " + DECK_TABLE + " select * from " + DECK_TMP_TABLE + " where id = ? and game = ?", new Object[]{id, game});
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a draft from the saved state by copying the committed deck row and its card rows into
     * the tmp tables. A null or empty game string returns at once, before the lock check.
     */
    public synchronized void backupDeckToTmp(int id, String game) {
        if (EmptyUtils.isEmptyString(game)) return;
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return;
        }
        try {
            // Each copy deletes first and then inserts, so repeated backups never leave more than
            // one set of tmp rows for this deck.
            database.execSQL("delete from " + DECK_TMP_TABLE + " where id = ? and game = ?  ", new Object[]{id, game});
            database.execSQL("insert into " + DECK_TMP_TABLE + " select * from " + DECK_TABLE + " where id = ? and game = ?", new Object[]{id, game});

            // Card rows are matched on deckId rather than id, because in the card tables id holds
            // the card's own id.
            database.execSQL("delete from " + CARD_TMP_TABLE + " where deckId = ? and game = ?  ", new Object[]{id, game});
            database.execSQL("insert into " + CARD_TMP_TABLE + " select * from " + CARD_TABLE + " where deckId = ? and game = ?", new Object[]{id, game});
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建牌组时保存牌组数据，同时保存与之关联的卡牌数据
     */
    public synchronized void saveDeck(DeckBean bean, String game, int id, List<CardBean> cards) {
        // Creates or overwrites a deck in both the committed and the tmp tables, deleting the old
        // deck and card rows for bean.getId() first. The separate id argument is not a key: it is
        // written into the column after the deck id.
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return;
        }
        try {
            // These four deletes run before beginTransaction, so they stay applied even when the
            // inserts below fail and are rolled back.
            database.execSQL("delete  from " + DECK_TABLE + " where id = ? and game = ?", new String[]{String.valueOf(bean.getId()), game});
            database.execSQL("delete  from " + CARD_TABLE + " where deckId = ? and game = ?", new String[]{String.valueOf(bean.getId()), game});
            database.execSQL("delete  from " + DECK_TMP_TABLE + " where id = ? and game = ?", new String[]{String.valueOf(bean.getId()), game});
            database.execSQL("delete  from " + CARD_TMP_TABLE + " where deckId = ? and game = ?", new String[]{String.valueOf(bean.getId()), game});
            // Everything between here and setTransactionSuccessful commits or rolls back as one
            // unit, including the nested saveCard transactions.
            database.beginTransaction();
            try {
                // One branch per game key, differing only in which bean fields fill the fourth and
                // fifth values and the last two. "magic" stores its colour, "herolegend" its
                // skill, "gwent" its leader, and the rest their faction and format; only
                // "hearthstone" and "herolegend" store clazzCount and price, the others "" and 0.
                // A game string with no branch inserts nothing, but the deletes above still apply.
                if (game.equals("magic")) {
                    MagicDeckBean deckBean = (MagicDeckBean) bean;
                    // Fourteen bound values follow the leading null: deck id, the id argument,
                    // faction or colour, format, name, player, remark, tags, created,
                    // updateStatus, game, visible, clazzCount and price. The same row goes into
                    // both deck tables.
                    database.execSQL("INSERT INTO " + DeckDatabase.DECK_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deckBean.getColor(), deckBean.getFormat(), bean.getName(), deckBean.getPlayer(), deckBean.getRemark(),
                                    bean.getTags(), deckBean.getCreated(), deckBean.getUpdateStatus(), game,deckBean.getVisible(),"",0});
                    database.execSQL("INSERT INTO " + DeckDatabase.DECK_TMP_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deckBean.getColor(), deckBean.getFormat(), bean.getName(), deckBean.getPlayer(), deckBean.getRemark(),
                                    bean.getTags(), deckBean.getCreated(), deckBean.getUpdateStatus(), game,deckBean.getVisible(),"",0});

                    // Headers (negative id) and cards with no copies are skipped; each kept card
                    // is written to both card tables.
                    for (CardBean c : cards) {
                        if (c.getId() < 0) continue;
                        if (c.getDeckSize() <= 0) continue;
                        // saveCard starts a nested transaction here. On Android, if a nested
                        // transaction ends without being marked successful, the whole outer
                        // transaction is rolled back.
                        saveCard(c, DeckDatabase.CARD_TABLE, bean.getId(), game);
                        saveCard(c, DeckDatabase.CARD_TMP_TABLE, bean.getId(), game);
                    }
                } else if (game.equals("hearthstone")) {
                    // The cast assumes the caller passed the bean subclass that matches the game
                    // string; a mismatch throws ClassCastException, which the
                    // IllegalStateException catch below does not handle.
                    HearthStoneDeckBean deck = (HearthStoneDeckBean) bean;
                    database.execSQL("INSERT INTO " + DECK_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deck.getFaction(), deck.getFormat(), bean.getName(), deck.getPlayer(), deck.getRemark(),
                                    bean.getTags(), deck.getCreated(), deck.getUpdateStatus(),game,deck.getVisible(),deck.getClazzCount(),deck.getPrice()});
                    database.execSQL("INSERT INTO " + DECK_TMP_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deck.getFaction(), deck.getFormat(), bean.getName(), deck.getPlayer(), deck.getRemark(),
                                    bean.getTags(), deck.getCreated(), deck.getUpdateStatus(),game,deck.getVisible(),deck.getClazzCount(),deck.getPrice()});
                    for (CardBean c : cards) {
                        if (c.getId() < 0) continue;
                        if (c.getDeckSize() <= 0) continue;
                        saveCard(c, DeckDatabase.CARD_TABLE, bean.getId(), game);
                        saveCard(c, DeckDatabase.CARD_TMP_TABLE, bean.getId(), game);
                    }
                } else if (game.equals("herolegend")) {
                    // In this branch the skill takes the format slot, and loadDeck and getDecks
                    // read it back from the "format" column into setSkill.
                    LohDeckBean deck = (LohDeckBean) bean;
                    database.execSQL("INSERT INTO " + DECK_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deck.getFaction(), deck.getSkill(), bean.getName(), deck.getPlayer(), deck.getRemark(),
                                    bean.getTags(), deck.getCreated(), deck.getUpdateStatus(),game,deck.getVisible(),deck.getClazzCount(),deck.getPrice()});
                    database.execSQL("INSERT INTO " + DECK_TMP_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deck.getFaction(), deck.getSkill(), bean.getName(), deck.getPlayer(), deck.getRemark(),
                                    bean.getTags(), deck.getCreated(), deck.getUpdateStatus(),game,deck.getVisible(),deck.getClazzCount(),deck.getPrice()});
                    for (CardBean c : cards) {
                        if (c.getId() < 0) continue;
                        if (c.getDeckSize() <= 0) continue;
                        saveCard(c, DeckDatabase.CARD_TABLE, bean.getId(), game);
                        saveCard(c, DeckDatabase.CARD_TMP_TABLE, bean.getId(), game);
                    }
                } else if (game.equals("gwent")) {
                    // The leader is stored in the format slot; loadDeck and getDecks parse it back
                    // with Integer.parseInt, so it needs to be numeric text.
                    GwentDeckBean deck = (GwentDeckBean) bean;
                    database.execSQL("INSERT INTO " + DECK_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deck.getFaction(), deck.getLeader(), bean.getName(), deck.getPlayer(), deck.getRemark(),
                                    bean.getTags(), deck.getCreated(), deck.getUpdateStatus(),game,deck.getVisible(),"",0});
                    database.execSQL("INSERT INTO " + DECK_TMP_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deck.getFaction(), deck.getLeader(), bean.getName(), deck.getPlayer(), deck.getRemark(),
                                    bean.getTags(), deck.getCreated(), deck.getUpdateStatus(),game,deck.getVisible(),"",0});
                    for (CardBean c : cards) {
                        if (c.getId() < 0) continue;
                        if (c.getDeckSize() <= 0) continue;
                        saveCard(c, DeckDatabase.CARD_TABLE, bean.getId(), game);
                        saveCard(c, DeckDatabase.CARD_TMP_TABLE, bean.getId(), game);
                    }
                } else if (game.equals("verse")) {
                    VerseDeckBean deck = (VerseDeckBean) bean;
                    database.execSQL("INSERT INTO " + DECK_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deck.getFaction(), deck.getFormat(), bean.getName(), deck.getPlayer(), deck.getRemark(),
                                    bean.getTags(), deck.getCreated(), deck.getUpdateStatus(),game,deck.getVisible(),"",0});
                    database.execSQL("INSERT INTO " + DECK_TMP_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deck.getFaction(), deck.getFormat(), bean.getName(), deck.getPlayer(), deck.getRemark(),
                                    bean.getTags(), deck.getCreated(), deck.getUpdateStatus(),game,deck.getVisible(),"",0});
                    for (CardBean c : cards) {
                        if (c.getId() < 0) continue;
                        if (c.getDeckSize() <= 0) continue;
                        saveCard(c, DeckDatabase.CARD_TABLE, bean.getId(), game);
                        saveCard(c, DeckDatabase.CARD_TMP_TABLE, bean.getId(), game);
                    }

                } else if (game.equals("hundred")) {
                    // "hundred" and the next branch, "lor", both use NewDeckBean and write the
                    // same columns.
                    NewDeckBean deck = (NewDeckBean) bean;
                    database.execSQL("INSERT INTO " + DECK_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deck.getFaction(), deck.getFormat(), bean.getName(), deck.getPlayer(), deck.getRemark(),
                                    bean.getTags(), deck.getCreated(), deck.getUpdateStatus(),game,deck.getVisible(),"",0});
                    database.execSQL("INSERT INTO " + DECK_TMP_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deck.getFaction(), deck.getFormat(), bean.getName(), deck.getPlayer(), deck.getRemark(),
                                    bean.getTags(), deck.getCreated(), deck.getUpdateStatus(),game,deck.getVisible(),"",0});
                    for (CardBean c : cards) {
                        if (c.getId() < 0) continue;
                        if (c.getDeckSize() <= 0) continue;
                        saveCard(c, DeckDatabase.CARD_TABLE, bean.getId(), game);
                        saveCard(c, DeckDatabase.CARD_TMP_TABLE, bean.getId(), game);
                    }
                } else if (game.equals("lor")) {
                    NewDeckBean deck = (NewDeckBean) bean;
                    database.execSQL("INSERT INTO " + DECK_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deck.getFaction(), deck.getFormat(), bean.getName(), deck.getPlayer(), deck.getRemark(),
                                    bean.getTags(), deck.getCreated(), deck.getUpdateStatus(),game,deck.getVisible(),"",0});
                    database.execSQL("INSERT INTO " + DECK_TMP_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deck.getFaction(), deck.getFormat(), bean.getName(), deck.getPlayer(), deck.getRemark(),
                                    bean.getTags(), deck.getCreated(), deck.getUpdateStatus(),game,deck.getVisible(),"",0});
                    for (CardBean c : cards) {
                        if (c.getId() < 0) continue;
                        if (c.getDeckSize() <= 0) continue;
                        saveCard(c, DeckDatabase.CARD_TABLE, bean.getId(), game);
                        saveCard(c, DeckDatabase.CARD_TMP_TABLE, bean.getId(), game);
                    }

                }

                // Reached only when every insert succeeded. Any exception skips it, so
                // endTransaction rolls back all the inserts.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (IllegalStateException e) {
            // Only IllegalStateException is swallowed here; SQL errors and cast errors from the
            // branches propagate to the caller after the rollback.
            e.printStackTrace();

        }
    }

    /**
     * 设置临时表的数据到正式表
     */
    public synchronized void commitCards(int id, String game) {
        // Publishes draft cards: the committed card rows for the deck are replaced with the tmp
        // rows. Like commitDeck, it runs two separate statements with no transaction.
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return;
        }
        try {
            database.execSQL("delete from " + CARD_TABLE + " where deckId = ? and game = ?  ", new Object[]{id, game});
            database.execSQL("insert into " + CARD_TABLE + " select * from " + CARD_TMP_TABLE + " where deckId = ? and game = ?", new Object[]{id, game});
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets one card's copy count in the draft. A new size of 0 deletes the tmp row; any other
     * value, including a negative one, updates size in place. For "hearthstone", "verse", "gwent"
     * and "herolegend" the row is matched on the R.string.master_card text instead of the bean's
     * posTag. For example, setting a card to 3 updates its row, and setting it to 0 removes the
     * row.
     */
    public synchronized void updateCardSize(CardBean bean, int id, String game) {
        Context context = MyApplication.getContext();
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return;
        }
        try {
            if (bean.getDeckSize() == 0) {
                if (game.equals("hearthstone") || game.equals("verse")||game.equals("gwent")||game.equals("herolegend")) {
                    database.execSQL("delete from " + CARD_TMP_TABLE + " where   deckId = ? and id= ? and posTag = ? and game = ?",
                            new Object[]{id, bean.getId(), context.getString(R.string.master_card), game});
                } else {
                    database.execSQL("delete from " + CARD_TMP_TABLE + " where   deckId = ? and id= ? and posTag = ? and game = ?",
                            new Object[]{id, bean.getId(), bean.getPosTag(), game});
                }
            } else {
                if (game.equals("hearthstone") || game.equals("verse")||game.equals("gwent")||game.equals("herolegend")) {
                    database.execSQL("update  " + CARD_TMP_TABLE + " set size = ? where deckId = ? and id= ? and posTag = ? and game = ?  ",
                            new Object[]{bean.getDeckSize(), id, bean.getId(), context.getString(R.string.master_card), game});
                } else {
                    database.execSQL("update  " + CARD_TMP_TABLE + " set size = ? where deckId = ? and id= ? and posTag = ? and game = ?  ",
                            new Object[]{bean.getDeckSize(), id, bean.getId(), bean.getPosTag(), game});
                }
            }
            // After any size change, the tmp deck row is marked with updateStatus 0 and a fresh
            // "updated" time in seconds, so the draft counts as changed.
            database.execSQL("update " + DeckDatabase.DECK_TMP_TABLE + " set updateStatus = 0 , updated = ? where  id = ? and game = ? ",
                    new Object[]{System.currentTimeMillis() / 1000, id, game});
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * 更新临时牌的字段
     */
    public synchronized void updateTmpCardField(String key, String val, int id, String game) {
        // Same as updateCardField, but applied to the tmp card rows of the deck.
        ContentValues values = new ContentValues();
        values.put("deckId", id);
        values.put(key, val);
        database.update(DeckDatabase.CARD_TMP_TABLE, values, "deckId = ? and game = ?", new String[]{String.valueOf(id), game});
    }

    /**
     * 更新临时组的字段
     */
    public synchronized void updateTmpDeckField(String key, String val, int id, String game) {
        // Draft counterpart of updateDeckField: keys other than "faction" reset updateStatus to 0,
        // and "updated" is always refreshed.
        ContentValues values = new ContentValues();
        if (!"faction".equals(key))
            values.put("updateStatus", 0);
        values.put(key, val);
        values.put("updated", System.currentTimeMillis() / 1000);
        database.update(DECK_TMP_TABLE, values, "id = ? and game = ?", new String[]{String.valueOf(id), game});

    }

    /**
     * 以牌组为单位批量插入临时牌，会删除已有的牌
     */
    public synchronized void replaceTmpCards(List<CardBean> cards, int id, String game) {

        // Replaces only the tmp card rows, leaving the committed cards alone. It has no null or
        // lock check, so openDatabase must have run first.
        database.execSQL("delete from " + CARD_TMP_TABLE + " where deckId = ? and game = ? ", new String[]{String.valueOf(id), game});
        for (CardBean c : cards) {
            if (c.getId() < 0) continue;
            if (c.getDeckSize() <= 0) continue;
            saveCard(c, DeckDatabase.CARD_TMP_TABLE, id, game);
        }
    }

    /**
     * Polls in 10 ms sleeps while this thread holds the database lock and gives up once the total
     * passes 3000 ms, which is after 301 sleeps (3010 ms). It returns whether the lock is still
     * held, and callers treat true as a reason to abort.
     */
    public boolean waitForDbUnlock() {
        int time = 0;
        while (database.isDbLockedByCurrentThread()) {
            try {
                Thread.sleep(10);
                time += 10;
            } catch (InterruptedException e) {
                e.printStackTrace();
                continue;
            }
            if (time > 3 * 1000)
                break;
        }
        return database.isDbLockedByCurrentThread();
    }

    /**
     * Records a tool click for a user. A null bean or an empty url is ignored. The existing row
     * for the same url and user is deleted first, so re-clicking a tool leaves one row with a new,
     * higher _id, which moves it to the top of getToolsRecords.
     */
    public synchronized void saveToolClick(ToolsBean bean, String game, int user) {
        if (bean == null) return;
        if (EmptyUtils.isEmptyString(bean.getUrl())) return;
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return;
        }
        try {
            // This delete runs before beginTransaction and is not rolled back if the insert fails.
            database.execSQL("delete from " + TOOLS_CLICK_RECORD + " where url = ? and userid = ?", new Object[]{bean.getUrl(), user});
            database.beginTransaction();
            // The game string is bound in the slot between the user id and the url; the leading
            // null lets SQLite assign the next _id.
            database.execSQL("insert into " + TOOLS_CLICK_RECORD + " values(null,?,?,?,?,?)", new Object[]{user,game,bean.getUrl(), bean.getIcon(), bean.getTitle()});
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // beginTransaction may never be reached when the delete throws, so the transaction is
            // ended only if one is actually open.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    /**
     * Closes the shared handle only when decrementing openCount gives exactly zero; otherwise the
     * handle stays open and the field keeps pointing at it.
     */
    public synchronized void close() {
        if (database != null && database.isOpen()) {
            if (openCount.decrementAndGet() == 0) {
                database.close();
            }
        }
    }

    /**
     * Removes the deck and its cards from all four tables. Deck tables match on id and card tables
     * on deckId. There is no lock wait and no transaction, and it does nothing when the database
     * was never opened.
     */
    public synchronized void deleteDeck(int id, String game) {
        if (database == null) return;
        database.delete(DECK_TABLE, "id = ? and game = ?", new String[]{String.valueOf(id), game});
        database.delete(DECK_TMP_TABLE, "id = ? and game = ?", new String[]{String.valueOf(id), game});

        database.delete(CARD_TABLE, "deckId = ? and game = ?", new String[]{String.valueOf(id), game});
        database.delete(CARD_TMP_TABLE, "deckId = ? and game = ?", new String[]{String.valueOf(id), game});
    }

    /**
     * Empties the whole hs_card_table tally, for every card and both gold states.
     */
    public synchronized void deleteHsCards() {
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return;
        }
        database.execSQL("delete  from hs_card_table ", new Object[0]);
    }

    /**
     * 统计牌组相应标签的牌的数量
     */
    public synchronized int getCardCountByPosTag(String tag, int id, String game) {
        // Adds up the copy counts of one posTag group in the draft and returns 0 when the lock
        // wait times out. sum() always yields exactly one row, which is NULL when nothing matches.
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return 0;
        }
        Cursor cursor = database.rawQuery("select sum(size) from " + CARD_TMP_TABLE + " where deckId = ? and posTag = ? and game = ?",
                new String[]{String.valueOf(id), tag, game});

        int count = 0;
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * 获取工具点击记录
     */
    public synchronized List<ToolsBean> getToolsRecords(int user) {
        // Returns at most eight click records for the user, newest first by _id, or an empty list
        // if the lock wait times out or the query fails.
        List<ToolsBean> list = new ArrayList<>();
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock())
                return list;
        }
        Cursor cursor = null;
        try {
            // The limit of eight and the descending _id order together make this a
            // most-recent-first history, since saveToolClick re-inserts a repeated url with a
            // fresh _id.
            cursor = database.rawQuery("select * from " + TOOLS_CLICK_RECORD+" where userid=? order by _id desc limit 8", new String[]{String.valueOf(user)});
            while (cursor.moveToNext()) {
                ToolsBean tool = new ToolsBean();
                tool.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                tool.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                tool.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                tool.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                tool.setUserId(cursor.getInt(cursor.getColumnIndex("userid")));
                list.add(tool);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Builds the deck bean for one row of the given deck table, choosing the subclass from the
     * game string. It returns null when no row matches, when the game has no branch, or when
     * reading throws. The "magic" branch does not read faction; getDeckDetail recomputes the
     * colour.
     */
    public synchronized DeckBean loadDeck(int id, String table, String game) {
        DeckBean deckBean = null;
        Cursor deckCursor = null;
        try {
            String sql = "select * from " + table + " where id = ? and game = ?";
            deckCursor = database.rawQuery(sql, new String[]{String.valueOf(id), game});
            if (deckCursor.moveToNext()) {
                // Only "hearthstone" and "herolegend" read price and clazzCount back, matching the
                // only branches in saveDeck that store them.
                if (game.equals("hearthstone")) {
                    HearthStoneDeckBean bookBean = new HearthStoneDeckBean();
                    bookBean.setName(deckCursor.getString(deckCursor.getColumnIndex("name")));
                    bookBean.setPlayer(deckCursor.getString(deckCursor.getColumnIndex("player")));
                    bookBean.setRemark(deckCursor.getString(deckCursor.getColumnIndex("remark")));
                    bookBean.setTags(deckCursor.getString(deckCursor.getColumnIndex("tags")));
                    bookBean.setFormat(deckCursor.getString(deckCursor.getColumnIndex("format")));
                    bookBean.setPrice(deckCursor.getInt(deckCursor.getColumnIndex("price")));
                    bookBean.setClazzCount(deckCursor.getString(deckCursor.getColumnIndex("clazzCount")));
                    bookBean.setFaction(deckCursor.getString(deckCursor.getColumnIndex("faction")));
                    bookBean.setId(id);
                    deckBean = bookBean;
                }else if (game.equals("herolegend")){
                    LohDeckBean bookBean = new LohDeckBean();
                    bookBean.setName(deckCursor.getString(deckCursor.getColumnIndex("name")));
                    bookBean.setPlayer(deckCursor.getString(deckCursor.getColumnIndex("player")));
                    bookBean.setRemark(deckCursor.getString(deckCursor.getColumnIndex("remark")));
                    bookBean.setTags(deckCursor.getString(deckCursor.getColumnIndex("tags")));
                    bookBean.setSkill(deckCursor.getString(deckCursor.getColumnIndex("format")));
                    bookBean.setPrice(deckCursor.getInt(deckCursor.getColumnIndex("price")));
                    bookBean.setClazzCount(deckCursor.getString(deckCursor.getColumnIndex("clazzCount")));
                    bookBean.setFaction(deckCursor.getString(deckCursor.getColumnIndex("faction")));
                    bookBean.setId(id);
                    deckBean = bookBean;
                }else if (game.equals("gwent")) {
                    GwentDeckBean bookBean = new GwentDeckBean();
                    bookBean.setName(deckCursor.getString(deckCursor.getColumnIndex("name")));
                    bookBean.setPlayer(deckCursor.getString(deckCursor.getColumnIndex("player")));
                    bookBean.setRemark(deckCursor.getString(deckCursor.getColumnIndex("remark")));
                    bookBean.setTags(deckCursor.getString(deckCursor.getColumnIndex("tags")));
                    // Parses the leader from the format column; non-numeric text throws
                    // NumberFormatException, which is caught, so the method returns null.
                    bookBean.setLeader(Integer.parseInt(deckCursor.getString(deckCursor.getColumnIndex("format"))));
                    bookBean.setFaction(deckCursor.getString(deckCursor.getColumnIndex("faction")));
                    bookBean.setId(id);
                    deckBean = bookBean;
                }else if (game.equals("verse")){
                    VerseDeckBean bookBean = new VerseDeckBean();
                    bookBean.setName(deckCursor.getString(deckCursor.getColumnIndex("name")));
                    bookBean.setPlayer(deckCursor.getString(deckCursor.getColumnIndex("player")));
                    bookBean.setRemark(deckCursor.getString(deckCursor.getColumnIndex("remark")));
                    bookBean.setTags(deckCursor.getString(deckCursor.getColumnIndex("tags")));
                    bookBean.setFormat(deckCursor.getString(deckCursor.getColumnIndex("format")));
                    bookBean.setFaction(deckCursor.getString(deckCursor.getColumnIndex("faction")));
                    bookBean.setId(id);
                    deckBean = bookBean;
                }else if (game.equals("magic")) {
                    MagicDeckBean bookBean = new MagicDeckBean();
                    bookBean.setName(deckCursor.getString(deckCursor.getColumnIndex("name")));
                    bookBean.setPlayer(deckCursor.getString(deckCursor.getColumnIndex("player")));
                    bookBean.setRemark(deckCursor.getString(deckCursor.getColumnIndex("remark")));
                    bookBean.setTags(deckCursor.getString(deckCursor.getColumnIndex("tags")));
                    bookBean.setFormat(deckCursor.getString(deckCursor.getColumnIndex("format")));
                    bookBean.setId(id);
                    deckBean = bookBean;
                }else if(game.equals("hundred")||game.equals("lor")){
                    NewDeckBean bookBean = new NewDeckBean();
                    bookBean.setName(deckCursor.getString(deckCursor.getColumnIndex("name")));
                    bookBean.setPlayer(deckCursor.getString(deckCursor.getColumnIndex("player")));
                    bookBean.setRemark(deckCursor.getString(deckCursor.getColumnIndex("remark")));
                    bookBean.setTags(deckCursor.getString(deckCursor.getColumnIndex("tags")));
                    bookBean.setFormat(deckCursor.getString(deckCursor.getColumnIndex("format")));
                    bookBean.setId(id);
                    deckBean = bookBean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (deckCursor != null) deckCursor.close();
        }
        return deckBean;
    }


    /**
     * 通过title查找所有牌
     */
    public synchronized HashMap<Integer, CardBean> getCardMapByPosTag(String title, int id, String game) {
        // Maps card id to card for one posTag group of a draft deck. Every row is parsed as
        // MagicCardBean whatever the game, and the size column overrides the count stored in the
        // JSON.
        HashMap<Integer, CardBean> maps = new HashMap<>();
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return maps;
        }
        try {
            Cursor cardCursor = database.rawQuery("select * from " + CARD_TMP_TABLE + " where deckId = ? and posTag = ? and game = ? ", new String[]{String.valueOf(id), title, game});
            while (cardCursor.moveToNext()) {
                Gson gson = new Gson();
                CardBean bean = gson.fromJson(cardCursor.getString(cardCursor.getColumnIndex("card")), MagicCardBean.class);
                bean.setDeckSize(cardCursor.getInt(cardCursor.getColumnIndex("size")));
                // saveCard keeps at most one row per card id, posTag, deck and game, so within a
                // single posTag each id appears at most once and no entry is overwritten.
                maps.put(bean.getId(), bean);
            }
            cardCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maps;
    }

    /**
     * 通过title查找所有牌
     */
    public synchronized ArrayList<CardBean> getCardListByPosTag(String title, int id, String game) {
        // List version of getCardMapByPosTag. The query has no ORDER BY, so the card order is
        // whatever SQLite returns.
        ArrayList<CardBean> beanArrayList = new ArrayList<>();
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return beanArrayList;
        }
        try {
            Cursor cardCursor = database.rawQuery("select * from " + CARD_TMP_TABLE + " where deckId = ? and posTag = ? and game = ? ", new String[]{String.valueOf(id), title, game});
            while (cardCursor.moveToNext()) {
                Gson gson = new Gson();
                CardBean bean = gson.fromJson(cardCursor.getString(cardCursor.getColumnIndex("card")), MagicCardBean.class);
                bean.setDeckSize(cardCursor.getInt(cardCursor.getColumnIndex("size")));
                beanArrayList.add(bean);
            }
            cardCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beanArrayList;
    }

    /**
     * 查询临时牌表中某张牌在牌组该标签下的数量
     */
    public synchronized int getCardSize(String table, int deckId, int cardId, String game) {
        // The parameter named table is matched against the posTag column, while the query always
        // reads CARD_TMP_TABLE. It returns 0 when the lock wait times out, no row matches, or the
        // query fails.
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return 0;
        }
        int count = 0;
        try {
            Cursor cursor = database.rawQuery("select size from " + CARD_TMP_TABLE + " where deckId = ? and posTag = ? and id = ? and game = ? ", new String[]{String.valueOf(deckId), table, String.valueOf(cardId), game});
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Assembles the full view of one deck: it loads the deck bean, reads the card rows, groups or
     * sorts them per game with header rows from addCardToGroup, and adds up price and copy counts
     * on the bean. It returns null when the database is unopened or stays locked; after an
     * exception it returns whatever was set on the result before the failure.
     */
    public synchronized DeckDetailJson getDeckDetail(int deckId, String table, String game) {
        Context context = MyApplication.getContext();
        DeckDetailJson deckDetailJson = new DeckDetailJson();
        ArrayList<CardBean> deckBeans = new ArrayList<>();
        List<CardBean> creatureCards = new ArrayList<>();
        List<CardBean> otherCards = new ArrayList<>();
        List<CardBean> landCards = new ArrayList<>();
        List<CardBean> sideBoardCards = new ArrayList<>();
        List<CardBean> gwentStandCards = new ArrayList<>();
        List<CardBean> gwentMeleeAttackCards = new ArrayList<>();
        List<CardBean> sortedCards = new ArrayList<>();
        List<CardBean> gwentSpecialCards = new ArrayList<>();
        DeckBean deckBean = null;
        if (database == null) return null;
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return null;
        }
        try {
            // A table argument equal to CARD_TABLE pairs with DECK_TABLE; any other value, such as
            // CARD_TMP_TABLE, pairs with DECK_TMP_TABLE.
            if (table.equals(CARD_TABLE)) {
                deckBean = loadDeck(deckId, DECK_TABLE, game);
            } else {
                deckBean = loadDeck(deckId, DECK_TMP_TABLE, game);
            }

            // loadDeck read the stored price, and the loop below adds forge values onto
            // getPrice(), so the price is reset first; otherwise the stored total would be counted
            // twice.
            if (game.equals("hearthstone")) {
                ((HearthStoneDeckBean) deckBean).setPrice(0);
            }
            deckDetailJson.setBean(deckBean);
            List<String> colors = new ArrayList<>();
            Cursor cardCursor;
            StringBuilder colorStringBuilder = new StringBuilder();
            // Rows come back in descending order of the mana column; "hearthstone" and
            // "herolegend" re-sort afterwards, while the other games keep this order within each
            // group.
            cardCursor = database.rawQuery("select * from " + table + " where deckId = ? and game = ? order by mana desc", new String[]{String.valueOf(deckId), game});

            while (cardCursor.moveToNext()) {
                Gson gson = new Gson();
                CardBean cardBean = null;
                // For main-deck cards, a colour letter is added once, the first time any such card
                // has that colour above zero, checked in the order U, W, R, G, B, C. For example,
                // a blue-red card gives "UR", and a later white card makes it "URW".
                if (game.equals("magic")) {
                    cardBean = gson.fromJson(cardCursor.getString(cardCursor.getColumnIndex("card")), MagicCardBean.class);
                    if (cardBean.getPosTag().equals(context.getString(R.string.master_card))) {
                        if (!colors.contains("U") && ((MagicCardBean) cardBean).getBlue() > 0) {
                            colors.add("U");
                            colorStringBuilder.append("U");
                        }
                        if (!colors.contains("W") && ((MagicCardBean) cardBean).getWhite() > 0) {
                            colors.add("W");
                            colorStringBuilder.append("W");
                        }
                        if (!colors.contains("R") && ((MagicCardBean) cardBean).getRed() > 0) {
                            colors.add("R");
                            colorStringBuilder.append("R");
                        }
                        if (!colors.contains("G") && ((MagicCardBean) cardBean).getGreen() > 0) {
                            colors.add("G");
                            colorStringBuilder.append("G");
                        }
                        if (!colors.contains("B") && ((MagicCardBean) cardBean).getBlack() > 0) {
                            colors.add("B");
                            colorStringBuilder.append("B");
                        }
                        if (!colors.contains("C") && ((MagicCardBean) cardBean).getColorless() > 0) {
                            colors.add("C");
                            colorStringBuilder.append("C");
                        }
                    }
                    // The price adds the rounded midPrice times the copy count, so a card at 1.235
                    // with 2 copies adds 2.47. The double goes to float through its decimal text,
                    // and zero-copy rows add 0 before they are skipped.
                    cardBean.setDeckSize(cardCursor.getInt(cardCursor.getColumnIndex("size")));
                    double price = NumberUtil.roundDouble(((MagicCardBean) cardBean).getMidPrice() * cardBean.getDeckSize(), 2);
                    ((MagicDeckBean) deckBean).setPrice(((MagicDeckBean) deckBean).getPrice() + Float.valueOf(String.valueOf(price)));
                    if (cardBean.getDeckSize() == 0) {
                        continue;
                    }
                    // The row's posTag column replaces the value parsed from the JSON, because
                    // updateCardSize and saveCard key rows on that column.
                    cardBean.setPosTag(cardCursor.getString(cardCursor.getColumnIndex("posTag")));

                    String type = ((MagicCardBean) cardBean).getClazz();
                    // Main-deck cards are grouped by clazz into land, creature or other, each
                    // under its own header, and add to mainCount. Every other posTag goes into a
                    // sideboard group with an empty label and adds to subCount.
                    if (cardBean.getPosTag().equals(context.getString(R.string.master_card))) {
                        if (type.equals(context.getString(R.string.land)))
                            addCardToGroup(landCards, cardBean, context.getString(R.string.land));
                        else if (type.equals(context.getString(R.string.biology)))
                            addCardToGroup(creatureCards, cardBean, context.getString(R.string.biology));
                        else
                            addCardToGroup(otherCards, cardBean, context.getString(R.string.other));
                        deckBean.setMainCount(deckBean.getMainCount() + cardBean.getDeckSize());
                    } else {
                        addCardToGroup(sideBoardCards, cardBean, "");
                        deckBean.setSubCount(deckBean.getSubCount() + cardBean.getDeckSize());
                    }
                } else if (game.equals("hearthstone")) {
                    // Zero or negative counts are skipped before pricing. goldPrice adds goldForge
                    // times the count and price adds forge times the count, and the cards stay in
                    // a flat list that is sorted by mana below.
                    cardBean = gson.fromJson(cardCursor.getString(cardCursor.getColumnIndex("card")), HearthStoneBean.class);
                    cardBean.setDeckSize(cardCursor.getInt(cardCursor.getColumnIndex("size")));
                    if (cardBean.getDeckSize() <= 0) continue;
                    ((HearthStoneDeckBean) deckBean).setGoldPrice(((HearthStoneDeckBean) deckBean).getGoldPrice() + ((HearthStoneBean) cardBean).getGoldForge() * cardBean.getDeckSize());
                    ((HearthStoneDeckBean) deckBean).setPrice(((HearthStoneDeckBean) deckBean).getPrice() + ((HearthStoneBean) cardBean).getForge() * cardBean.getDeckSize());
                    cardBean.setPosTag(cardCursor.getString(cardCursor.getColumnIndex("posTag")));
                    sortedCards.add(cardBean);
                }else if (game.equals("herolegend")){
                    // Same flat-list treatment as above, except that only price, from forge times
                    // the count, is added up.
                    cardBean = gson.fromJson(cardCursor.getString(cardCursor.getColumnIndex("card")), LohCardBean.class);
                    cardBean.setDeckSize(cardCursor.getInt(cardCursor.getColumnIndex("size")));
                    if (cardBean.getDeckSize() <= 0) continue;
                    ((LohDeckBean) deckBean).setPrice(((LohDeckBean) deckBean).getPrice() + ((LohCardBean) cardBean).getForge() * cardBean.getDeckSize());
                    cardBean.setPosTag(cardCursor.getString(cardCursor.getColumnIndex("posTag")));
                    sortedCards.add(cardBean);

                } else if (game.equals("gwent")) {
                    // Here forge times the count is added before the zero-count check. The typee
                    // values Leader, Gold, Silver and Bronze each pick a group; any other typee
                    // joins no group but still adds to mainCount.
                    cardBean = gson.fromJson(cardCursor.getString(cardCursor.getColumnIndex("card")), GwentCardBean.class);
                    cardBean.setDeckSize(cardCursor.getInt(cardCursor.getColumnIndex("size")));
                    ((GwentDeckBean) deckBean).setPrice(((GwentDeckBean) deckBean).getPrice() + ((GwentCardBean) cardBean).getForge() * cardBean.getDeckSize());
                    if (cardBean.getDeckSize() == 0) {
                        continue;
                    }
                    cardBean.setPosTag(cardCursor.getString(cardCursor.getColumnIndex("posTag")));
                    if (((GwentCardBean) cardBean).getTypee().equals("Leader"))
                        addCardToGroup(landCards, cardBean, context.getString(R.string.hero));
                    else if (((GwentCardBean) cardBean).getTypee().equals("Gold"))
                        addCardToGroup(gwentStandCards, cardBean, context.getString(R.string.gold));
                    else if (((GwentCardBean) cardBean).getTypee().equals("Silver"))
                        addCardToGroup(gwentSpecialCards, cardBean, context.getString(R.string.silver));
                    else if (((GwentCardBean) cardBean).getTypee().equals("Bronze"))
                        addCardToGroup(gwentMeleeAttackCards, cardBean, context.getString(R.string.copper));
                    deckBean.setMainCount(deckBean.getMainCount() + cardBean.getDeckSize());

                } else if (game.equals("verse")) {
                    // Groups by main type against three resource strings, and anything unmatched
                    // goes under R.string.other. Price is added before the zero-count check, as in
                    // the branch above.
                    cardBean = gson.fromJson(cardCursor.getString(cardCursor.getColumnIndex("card")), VerseCardBean.class);
                    cardBean.setDeckSize(cardCursor.getInt(cardCursor.getColumnIndex("size")));
                    ((VerseDeckBean)deckBean).setPrice(((VerseDeckBean)deckBean).getPrice()+((VerseCardBean)cardBean).getForge() * cardBean.getDeckSize());
                    if (cardBean.getDeckSize() == 0) continue;
                    cardBean.setPosTag(cardCursor.getString(cardCursor.getColumnIndex("posTag")));
                    //主要分类
                    if(((VerseCardBean)cardBean).getMainType().equals(context.getString(R.string.accompany)))
                        addCardToGroup(gwentMeleeAttackCards,cardBean,context.getString(R.string.accompany));
                    else if (((VerseCardBean)cardBean).getMainType().equals(context.getString(R.string.conjuring)))
                        addCardToGroup(landCards,cardBean,context.getString(R.string.conjuring));
                    else if (((VerseCardBean)cardBean).getMainType().equals(context.getString(R.string.enchantment)))
                        addCardToGroup(gwentSpecialCards,cardBean,context.getString(R.string.enchantment));
                    else
                        addCardToGroup(gwentStandCards,cardBean,context.getString(R.string.other));

                    deckBean.setMainCount(deckBean.getMainCount() + cardBean.getDeckSize());
                }
            }
            cardCursor.close();
            //魔法牌组
            if (game.equals("magic")) {
                ((MagicDeckBean) deckBean).setColor(colorStringBuilder.toString());

                // The recomputed colour string is written to the faction column of both deck
                // tables; the "faction" key leaves updateStatus as it was and only refreshes
                // "updated".
                updateTmpDeckField("faction", colorStringBuilder.toString(), deckId, game);
                updateDeckField("faction", colorStringBuilder.toString(), deckId, game);
                // Final order is land, creature, other, then sideboard, with each non-empty group
                // led by its header row.
                deckBeans.addAll(landCards);
                deckBeans.addAll(creatureCards);
                deckBeans.addAll(otherCards);
                deckBeans.addAll(sideBoardCards);
                deckDetailJson.setCards(deckBeans);
            } else if (game.equals("gwent")) {
                Collections.sort(landCards, new GwentCardComparator());
                Collections.sort(gwentStandCards, new GwentCardComparator());
                Collections.sort(gwentSpecialCards, new GwentCardComparator());
                Collections.sort(gwentMeleeAttackCards, new GwentCardComparator());

                // The Leader group (held in landCards) comes first, then Gold, Silver and Bronze.
                deckBeans.addAll(landCards);
                deckBeans.addAll(gwentStandCards);
                deckBeans.addAll(gwentSpecialCards);
                deckBeans.addAll(gwentMeleeAttackCards);

                deckDetailJson.setCards(deckBeans);

            } else if (game.equals("verse")) {
                // The groups are concatenated in the order accompany, conjuring, enchantment, then
                // other.
                deckBeans.addAll(gwentMeleeAttackCards);
                deckBeans.addAll(landCards);
                deckBeans.addAll(gwentSpecialCards);
                deckBeans.addAll(gwentStandCards);
                deckDetailJson.setCards(deckBeans);


            } else if (game.equals("hearthstone")) {
                // Sorts ascending by mana. Collections.sort is stable, so cards with equal mana
                // keep the order the query returned.
                Collections.sort(sortedCards, new Comparator<CardBean>() {

                    @Override
                    public int compare(CardBean o1, CardBean o2) {
                        if (((HearthStoneBean) o1).getMana() < ((HearthStoneBean) o2).getMana()) {
                            return -1;
                        } else if (((HearthStoneBean) o1).getMana() > ((HearthStoneBean) o2).getMana()) {
                            return 1;
                        }
                        return 0;
                    }
                });

                deckBeans.addAll(sortedCards);
                deckDetailJson.setCards(deckBeans);
            } else if (game.equals("herolegend")){
                // Sorts ascending by cost, with ties keeping query order just as in the mana sort
                // above.
                Collections.sort(sortedCards, new Comparator<CardBean>() {
                    @Override
                    public int compare(CardBean o1, CardBean o2) {
                        if (((LohCardBean)o1).getCost() < ((LohCardBean)o2).getCost())
                            return -1;
                        else if (((LohCardBean)o1).getCost() > ((LohCardBean)o2).getCost())
                            return 1;
                        return 0;
                    }
                });
                deckBeans.addAll(sortedCards);
                deckDetailJson.setCards(deckBeans);
            }else {
                // Reached for any game without a branch above; it appends whatever sortedCards and
                // otherCards hold.
                deckBeans.addAll(sortedCards);
                deckBeans.addAll(otherCards);
                deckDetailJson.setCards(deckBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deckDetailJson;
    }

    /**
     * 获取下一个本地牌组的id
     */
    public synchronized int getNextLocalDeckId() {
        // Local decks get negative ids counting downward. The smallest id across the whole deck
        // table, for every user and game, is taken if it is negative, and then 1 is subtracted.
        // With ids {5, -3, -7} the result is -8; with ids {5, 12} the start of -100 stays and -101
        // is returned. A lock timeout returns -100 without the subtraction.
        int id = -100;
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) {
                return id;
            }
        }

        Cursor cursor;
        try {
            cursor = database.rawQuery("select min(id) from " + DECK_TABLE + "  ",
                    new String[0]);
            if (cursor.moveToNext()) {
                int min = cursor.getInt(0);
                if (min < 0) id = min;
            } else {
                // When the query yields no row, counting starts from 0, so the next local id
                // becomes -1.
                id = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 查询失败时从 0 开始递减
            return -1;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        id -= 1;
        return id;
    }

    /**
     * Lists the user's decks for one game that have updateStatus 0, rebuilding the bean subclass
     * per game. Rows for games without a branch here, such as "hundred" or "lor", are read but not
     * added. An empty list comes back when the database is unopened or stays locked.
     */
    public synchronized ArrayList<DeckBean> getDecks(String tags, int user, String game) {

        Context context = MyApplication.getContext();
        ArrayList<DeckBean> decks = new ArrayList<>();
        if (database == null) return decks;
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return decks;
        }
        Cursor cursor;
        String deckTags;
        String sql;
        // Passing the R.string.all text turns off the tag filter; any other value is wrapped in
        // brackets and matched as a substring.
        if (tags.equals(context.getString(R.string.all))) {
            deckTags = "";
            sql = "select * from " + DECK_TABLE + " where user = ? and " + " updateStatus= 0 and game = ?";
        } else {
            deckTags = "[" + tags + "]";
            sql = "select * from " + DECK_TABLE + " where tags like ? and user = ?" + " and updateStatus= 0 and game = ?";
        }
        try {
            if (TextUtils.isEmpty(deckTags)) {
                cursor = database.rawQuery(sql,new String[]{String.valueOf(user),game});
            } else {
                // SQLite LIKE gives special meaning only to % and _, so the brackets match
                // literally: a tag "abc" finds tags text that contains "[abc]".
                cursor = database.rawQuery(sql, new String[]{"%" + deckTags + "%", String.valueOf(user),game});
            }
            while (cursor.moveToNext()) {
                if (game.equals("magic")) {
                    MagicDeckBean bookBean = new MagicDeckBean();
                    bookBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bookBean.setPlayer(cursor.getString(cursor.getColumnIndex("player")));
                    bookBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    bookBean.setTags(cursor.getString(cursor.getColumnIndex("tags")));
                    bookBean.setFormat(cursor.getString(cursor.getColumnIndex("format")));
                    bookBean.setColor(cursor.getString(cursor.getColumnIndex("faction")));
                    bookBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    bookBean.setUpdateStatus(cursor.getInt(cursor.getColumnIndex("updateStatus")));
                    // The created field is filled from the "updated" column, so the list carries
                    // the last-modified time in seconds.
                    bookBean.setCreated(cursor.getInt(cursor.getColumnIndex("updated")));
                    decks.add(bookBean);
                } else if (game.equals("hearthstone")) {
                    HearthStoneDeckBean bookBean = new HearthStoneDeckBean();
                    bookBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bookBean.setPlayer(cursor.getString(cursor.getColumnIndex("player")));
                    bookBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    bookBean.setTags(cursor.getString(cursor.getColumnIndex("tags")));
                    bookBean.setFaction(cursor.getString(cursor.getColumnIndex("faction")));
                    bookBean.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
                    bookBean.setClazzCount(cursor.getString(cursor.getColumnIndex("clazzCount")));
                    bookBean.setFormat(cursor.getString(cursor.getColumnIndex("format")));

                    bookBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    bookBean.setUpdateStatus(cursor.getInt(cursor.getColumnIndex("updateStatus")));
                    bookBean.setCreated(cursor.getInt(cursor.getColumnIndex("updated")));
                    decks.add(bookBean);
                }else if(game.equals("herolegend")){
                    LohDeckBean bookBean = new LohDeckBean();
                    bookBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bookBean.setPlayer(cursor.getString(cursor.getColumnIndex("player")));
                    bookBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    bookBean.setTags(cursor.getString(cursor.getColumnIndex("tags")));
                    bookBean.setFaction(cursor.getString(cursor.getColumnIndex("faction")));
                    bookBean.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
                    bookBean.setClazzCount(cursor.getString(cursor.getColumnIndex("clazzCount")));
                    bookBean.setSkill(cursor.getString(cursor.getColumnIndex("format")));

                    bookBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    bookBean.setUpdateStatus(cursor.getInt(cursor.getColumnIndex("updateStatus")));
                    bookBean.setCreated(cursor.getInt(cursor.getColumnIndex("updated")));
                    decks.add(bookBean);

                }else if (game.equals("gwent")) {
                    GwentDeckBean bookBean = new GwentDeckBean();
                    bookBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bookBean.setPlayer(cursor.getString(cursor.getColumnIndex("player")));
                    bookBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    bookBean.setTags(cursor.getString(cursor.getColumnIndex("tags")));
                    bookBean.setFaction(cursor.getString(cursor.getColumnIndex("faction")));
                    // A leader value that is not numeric throws here. The catch ends the whole
                    // loop, so the list keeps only the decks read before that row.
                    bookBean.setLeader(Integer.parseInt(cursor.getString(cursor.getColumnIndex("format"))));
                    bookBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    bookBean.setUpdateStatus(cursor.getInt(cursor.getColumnIndex("updateStatus")));
                    bookBean.setCreated(cursor.getInt(cursor.getColumnIndex("updated")));
                    decks.add(bookBean);
                }  else if (game.equals("verse")) {
                    VerseDeckBean bookBean = new VerseDeckBean();
                    bookBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bookBean.setPlayer(cursor.getString(cursor.getColumnIndex("player")));
                    bookBean.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                    bookBean.setTags(cursor.getString(cursor.getColumnIndex("tags")));
                    bookBean.setFaction(cursor.getString(cursor.getColumnIndex("faction")));
                    bookBean.setFormat(cursor.getString(cursor.getColumnIndex("format")));
                    bookBean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    bookBean.setUpdateStatus(cursor.getInt(cursor.getColumnIndex("updateStatus")));
                    bookBean.setCreated(cursor.getInt(cursor.getColumnIndex("updated")));
                    decks.add(bookBean);
                }
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return decks;
    }

    /**
     * 统计所有本地牌组的数量
     */
    public synchronized int countLocalDecks(String tags, int user, String game) {
        // Counts local decks only (id below 0) with the same user, updateStatus, game and tag
        // filters as getDecks. There is no try/catch, so a query error reaches the caller.
        Context context = MyApplication.getContext();
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return 0;
        }
        Cursor cursor;
        String deckTags;
        String sql = null;
        if (tags.equals(context.getString(R.string.all))) {
            deckTags = "";
            sql = "select count(*)  from " + DECK_TABLE + " where user = ? and "
                    + " updateStatus= 0 and game = ? and id<0";
        } else {
            deckTags = "[" + tags + "]";
            sql = "select count(*)  from " + DECK_TABLE + " where tags like ? and user = ?"
                    + " and updateStatus= 0 and game = ? and id<0";
        }
        if (TextUtils.isEmpty(deckTags)) {
            cursor = database.rawQuery(sql,new String[]{String.valueOf(user),game});
        } else {
            cursor = database.rawQuery(sql, new String[]{"%" + deckTags + "%", String.valueOf(user),game});
        }

        int count = 0;

        if (cursor.moveToNext())
            count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * 获取牌组中的所有卡
     */
    public synchronized ArrayList<CardBean> getCards(int id, String table,String game) {
        // Reads every card row of a deck from the named table, choosing the Gson class by game,
        // with MagicCardBean for any other game. The size and posTag columns override the JSON,
        // and zero-count rows are kept.
        ArrayList<CardBean> beans = new ArrayList<>();
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return beans;
        }
        try {
            String sql = "select * from " + table + " where deckId = ? and game = ? ";
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(id),game});
            while (cursor.moveToNext()) {
                Gson gson = new Gson();
                CardBean bean;
                String cardContent = cursor.getString(cursor.getColumnIndex("card"));
                if (game.equals("hearthstone")) {
                    bean = gson.fromJson(cardContent, HearthStoneBean.class);
                }else if (game.equals("herolegend")){
                    bean = gson.fromJson(cardContent, LohCardBean.class);
                } else if (game.equals("gwent")) {
                    bean = gson.fromJson(cardContent, GwentCardBean.class);
                } else if (game.equals("verse")) {
                    bean = gson.fromJson(cardContent, VerseCardBean.class);
                } else {
                    bean = gson.fromJson(cardContent, MagicCardBean.class);
                }
                bean.setDeckSize(cursor.getInt(cursor.getColumnIndex("size")));
                bean.setPosTag(cursor.getString(cursor.getColumnIndex("posTag")));
                beans.add(bean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * 按照id->card的形式返回卡牌内容
     */
    public synchronized HashMap<Integer, CardBean> getCardMap(int id, String game) {
        // Maps card id to card across every posTag of a draft deck. The same card can have one row
        // per posTag, so a later row replaces an earlier one with the same id. Games without their
        // own branch are parsed as VerseCardBean, not MagicCardBean as in getCards.
        HashMap<Integer, CardBean> maps = new HashMap<>();
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return maps;
        }
        try {
            Cursor cardCursor = database.rawQuery("select * from " + CARD_TMP_TABLE + " where deckId = ?  and game = ? ", new String[]{String.valueOf(id), game});
            while (cardCursor.moveToNext()) {
                Gson gson = new Gson();
                CardBean bean;
                if (game.equals("gwent")) {
                    bean = gson.fromJson(cardCursor.getString(cardCursor.getColumnIndex("card")), GwentCardBean.class);
                } else if (game.equals("hearthstone")) {
                    bean = gson.fromJson(cardCursor.getString(cardCursor.getColumnIndex("card")), HearthStoneBean.class);
                }else if(game.equals("herolegend")){
                    bean = gson.fromJson(cardCursor.getString(cardCursor.getColumnIndex("card")), LohCardBean.class);
                } else {
                    bean = gson.fromJson(cardCursor.getString(cardCursor.getColumnIndex("card")), VerseCardBean.class);
                }
                bean.setDeckSize(cardCursor.getInt(cardCursor.getColumnIndex("size")));
                maps.put(bean.getId(), bean);
            }
            cardCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maps;
    }

    /**
     * 获取tmp表的更新状态
     */
    public synchronized int getTmpUpdateStatus(int id, String game) {
        // Returns the draft deck's updateStatus, or 1 when no row matches or the query fails. This
        // query waits on no lock.
        int status = 1;
        try {
            Cursor cursor = database.rawQuery("select updateStatus from deck_tmp_table where id = ? and game = ?", new String[]{String.valueOf(id), game});
            if (cursor.moveToNext()) {
                status = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 获取可分解的总值
     */
    public synchronized String getHsDecomposeTotal() {
        // Total decompose value of the tally: goldDecompose times the count for gold rows plus
        // decompose times the count for the others. One gold card worth 400 and two regular cards
        // worth 5 each give 400 + 10 = 410, returned as text.
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return String.valueOf(0);
        }
        int count = 0;
        try {
            Cursor cursor = database.rawQuery("select sum(goldDecompose*size) from hs_card_table where goldCard = 1", new String[0]);
            if (cursor.moveToNext()) {
                count += cursor.getInt(0);
            }
            cursor.close();
            Cursor tmpCursor = database.rawQuery("select sum(decompose*size) from hs_card_table  where goldCard = 0", new String[0]);
            if (tmpCursor.moveToNext()) {
                count += tmpCursor.getInt(0);
            }
            tmpCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(count);
    }

    public synchronized ArrayList<CardBean> getHsCards() {
        ArrayList<CardBean> cards = new ArrayList<>();
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock())
                return cards;
        }
        try {
            // Sorted by decompose value, highest first, with gold rows ahead of regular ones at
            // equal value. Only the columns the tally stores are set on each bean.
            Cursor cursor = database.rawQuery("select * from hs_card_table order by decompose desc,goldCard desc", new String[0]);
            while (cursor.moveToNext()) {
                HearthStoneBean bean = new HearthStoneBean();
                bean.setDeckSize(cursor.getInt(cursor.getColumnIndex("size")));
                bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                bean.setGoldCard(cursor.getInt(cursor.getColumnIndex("goldCard")));
                bean.setGoldDecompose(cursor.getInt(cursor.getColumnIndex("goldDecompose")));
                bean.setDecompose(cursor.getInt(cursor.getColumnIndex("decompose")));
                bean.setCname(cursor.getString(cursor.getColumnIndex("cname")));
                bean.setImg(cursor.getString(cursor.getColumnIndex("img")));
                cards.add(bean);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cards;
    }

    /**
     * Returns, as text, the total number of copies in the tally whose decompose value equals d,
     * counting gold and regular rows alike.
     */
    public synchronized String getDecomposeCount(int d) {
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return String.valueOf(0);
        }
        int count = 0;
        try {
            Cursor cursor = database.rawQuery("select sum(size) from hs_card_table where decompose = ?", new String[]{String.valueOf(d)});
            if (cursor.moveToNext()) {
                count += cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(count);
    }

    /**
     * 获取原始表的更新状态
     */
    public synchronized int getUpdateStatus(int id, String game) {
        // Returns the committed deck's updateStatus, or 1 when the database is unopened, no row
        // matches, or the query fails.
        if (database == null) return 1;
        int status = 1;
        try {
            Cursor cursor = database.rawQuery("select updateStatus from deck_table where id = ? and game = ?", new String[]{String.valueOf(id), game});
            if (cursor.moveToNext()) {
                status = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Upserts one card row: it deletes the row with the same card id, posTag, deck and game, then
     * inserts the new one, so there is at most one row per that key. The value written to the mana
     * column comes from a per-game field; "lor" casts to PertainBean and any other unlisted game
     * to VerseCardBean.
     */
    public synchronized void saveCard(CardBean bean, String table, int id, String game) {

        try {
            // When the caller already has a transaction open, this one nests inside it, and a
            // failure here also rolls back the caller's work.
            database.beginTransaction();
            try {
                Gson gson = new Gson();
                String sql = "delete from " + table + " where id = ? and posTag = ? and  deckId = ? and game = ?";
                database.execSQL(sql, new String[]{String.valueOf(bean.getId()), bean.getPosTag(), String.valueOf(id), game});

                String insertSql = "INSERT INTO " + table + " VALUES(null, ?,?,?,?,?,?,?)";
                int total = 0;
                if ("magic".equals(game)) {
                    total = ((MagicCardBean) bean).getTotalmana();
                }else if ("gwent".equals(game)) {
                    total = ((GwentCardBean) bean).getPower();
                } else if ("hearthstone".equals(game)) {
                    total = ((HearthStoneBean) bean).getMana();
                } else if ("herolegend".equals(game)){
                    total = ((LohCardBean) bean).getCost();
                }else if ("verse".equals(game)) {
                    total = ((VerseCardBean) bean).getMana();
                }else if ("lor".equals(game)) {
                    total = ((PertainBean) bean).getCost();
                } else {
                    total = ((VerseCardBean) bean).getMana();
                }

                // Values are card id, copy count, deck id, the per-game total, the card as trimmed
                // Gson JSON, the game and the posTag; the readers later parse that JSON back with
                // Gson.
                database.execSQL(insertSql, new Object[]{bean.getId(), bean.getDeckSize(), id, total, gson.toJson(bean).trim(), game, bean.getPosTag()});

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存临时牌组
     */
    public synchronized void saveTmpDeck(DeckBean bean, String game, int id, List<CardBean> cards) {
        // Rewrites only the draft deck row and its draft cards, leaving the committed tables
        // alone.
        if (database.isDbLockedByCurrentThread()) {
            if (waitForDbUnlock()) return;
        }
        try {
            // These deletes run before the transaction and stay applied even if the inserts fail
            // and roll back.
            database.execSQL("delete  from " + DECK_TMP_TABLE + " where id = ? and game = ?", new String[]{String.valueOf(bean.getId()), game});
            database.execSQL("delete  from " + CARD_TMP_TABLE + " where deckId = ? and game = ?", new String[]{String.valueOf(bean.getId()), game});
            database.beginTransaction();
            try {
                if (game.equals("hearthstone")) {
                    HearthStoneDeckBean deck = (HearthStoneDeckBean) bean;
                    // Here created is taken from getUpdated, and the last two values are written
                    // as clazzCount, then price. Only hearthstone, herolegend and magic are
                    // inserted. For other games this method just clears the draft rows.
                    database.execSQL("INSERT INTO " + DECK_TMP_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deck.getFaction(), deck.getFormat(), bean.getName(), deck.getPlayer(), deck.getRemark(),
                                    bean.getTags(), deck.getUpdated(), deck.getUpdateStatus(),game,deck.getVisible(),deck.getClazzCount(),deck.getPrice()});

                    for (CardBean c : cards) {
                        if (c.getId() < 0) continue;
                        if (c.getDeckSize() <= 0) continue;
                        saveCard(c, DeckDatabase.CARD_TMP_TABLE, bean.getId(), game);
                    }
                }else if (game.equals("herolegend")){
                    LohDeckBean deckBean = (LohDeckBean)bean;
                    database.execSQL("INSERT INTO " + DECK_TMP_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deckBean.getFaction(), deckBean.getSkill(), bean.getName(), deckBean.getPlayer(), deckBean.getRemark(),
                                    bean.getTags(), deckBean.getUpdated(), deckBean.getUpdateStatus(),game,deckBean.getVisible(),deckBean.getClazzCount(),deckBean.getPrice()});

                    for (CardBean c : cards) {
                        if (c.getId() < 0) continue;
                        if (c.getDeckSize() <= 0) continue;
                        saveCard(c, DeckDatabase.CARD_TMP_TABLE, bean.getId(), game);
                    }

                }else if (game.equals("magic")) {
                    MagicDeckBean deckBean = (MagicDeckBean) bean;
                    database.execSQL("INSERT INTO " + DECK_TMP_TABLE + " VALUES(null, ?,?,?,?,?,?,?,?,?,? ,?,?,?,?)",
                            new Object[]{bean.getId(), id, deckBean.getColor(), deckBean.getFormat(), bean.getName(), deckBean.getPlayer(), deckBean.getRemark(),
                                    bean.getTags(), deckBean.getUpdated(), deckBean.getUpdateStatus(),game,deckBean.getVisible(),"",0});

                    for (CardBean c : cards) {
                        if (c.getId() < 0) continue;
                        if (c.getDeckSize() <= 0) continue;
                        saveCard(c, DeckDatabase.CARD_TMP_TABLE, bean.getId(), game);
                    }
                }
                // Also reached when the game matched no branch, so the transaction commits with
                // only the earlier deletes applied.
                database.setTransactionSuccessful();

            } finally {
                database.endTransaction();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one copy to the tally, keyed by card id and gold state: an existing row gets size plus
     * 1, otherwise a new row is inserted with size 1. Saving the same regular card twice gives one
     * row of size 2, and its gold version gets a separate row.
     */
    public synchronized void saveHsCard(HearthStoneBean bean) {
        try {
            Cursor cursor = database.rawQuery("select * from hs_card_table where id = ? and goldCard = ?", new String[]{String.valueOf(bean.getId()), String.valueOf(bean.getGoldCard())});
            if (cursor.moveToNext()) {
                int size = cursor.getInt(cursor.getColumnIndex("size")) + 1;
                ContentValues values = new ContentValues();
                values.put("size", size);
                database.update("hs_card_table", values, "id =  ? and goldCard = ? ", new String[]{String.valueOf(bean.getId()), String.valueOf(bean.getGoldCard())});
            } else {
                // The bound values are id, a starting size of 1, goldCard, goldDecompose,
                // decompose, cname and img; getHsCards reads the same columns back.
                database.execSQL("INSERT INTO hs_card_table VALUES(null, ?,?,?,?,?, ?,?)",
                        new Object[]{bean.getId(), 1, bean.getGoldCard(), bean.getGoldDecompose(), bean.getDecompose(), bean.getCname(), bean.getImg()});
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders Gwent cards by rank: Gold first, then Silver, then every other typee, ascending. If
     * either object is not a GwentCardBean, the two compare as equal.
     */
    public class GwentCardComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            if (o1 instanceof GwentCardBean && o2 instanceof GwentCardBean) {
                GwentCardBean c1 = (GwentCardBean) o1;
                GwentCardBean c2 = (GwentCardBean) o2;

                int type1, type2;

                // The rank mapping is Gold 1, Silver 2 and everything else 3, so Bronze and Leader
                // share the last rank.
                if (c1.getTypee().equals("Gold")) {
                    type1 = 1;
                } else if (c1.getTypee().equals("Silver")) {
                    type1 = 2;
                } else {
                    type1 = 3;
                }
                if (c2.getTypee().equals("Gold")) {
                    type2 = 1;
                } else if (c2.getTypee().equals("Silver")) {
                    type2 = 2;
                } else {
                    type2 = 3;
                }
                // Only the ranks are compared; cards of the same rank compare as equal, and a
                // stable sort keeps them in their current order.
                if (type1 < type2) {
                    return -1;
                } else if (type1 > type2) {
                    return 1;
                }
            }
            return 0;
        }
    }
}
