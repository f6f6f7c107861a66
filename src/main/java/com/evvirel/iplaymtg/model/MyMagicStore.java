/*
 * Manages a user's stored cards in the magic_store table, where each row holds a card id, a user
 * id and a dateline. Reads join magic_store to magic_card, and also join magic_set by set name
 * when filtering by format; card rows are copied into MyMagicCard by column position. insert,
 * delete and checkStored set the shared IplaymtgDB isLocked flag around their statement and clear
 * it afterwards. Every method except getTotal first waits through waitForLock when that flag is
 * already set.
 */
package com.evvirel.iplaymtg.model;

import android.content.Context;
import android.database.Cursor;

import com.evvirel.iplaymtg.tool.IplaymtgDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类主要定义了一个正在被收藏的卡牌的结构体,
 * 主要用于卡牌数据的收藏管理 包括增/删/查询/列表显示
 */
public class MyMagicStore {
	private Context context;
	private IplaymtgDB iplaymtgDB;
	
    /**
     * 基本值
     */
	public int cid;				// 被收藏卡牌的id
	public int uid;				// 收藏者的uid
	/**
	 * Seconds since the epoch, in the form insert writes it.
	 */
	public int dateline;		// 收藏行为的发生时间
    
    /**
     * 构造函数
     */
	public MyMagicStore(Context context)
    {
        this.context = context;
        iplaymtgDB = IplaymtgDB.getInstance(this.context);
    }

    /**
     * 取得用户收藏总数
     * @param uid	用户id
     * @param format	规则
     * @return	总数
     */
    public int getTotal(int uid, String format)
    {
        int total = 0;
        // With any other format every stored row for uid is counted; "T2" and "Modern" count only
        // cards whose set, matched by name, has that flag. There is no lock check or exception
        // handling here, so a query error reaches the caller.
        String sql = "select count(*) from magic_store where uid = ?";
        if (format.equals("T2"))
            sql = "select count(*) from magic_store a, magic_card b, magic_set c where a.uid = ? and a.cid = b.id and b.cardSet = c.name and c.format_t2 = 1";
        else if(format.equals("Modern"))
            sql = "select count(*) from magic_store a, magic_card b, magic_set c where a.uid = ? and a.cid = b.id and b.cardSet = c.name and c.format_modern = 1";
        Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(uid)});
        if (c.moveToNext())
        {
            total = c.getInt(0);
        }
        c.close();
        return total;
    }

    /**
     * 取得用户收藏列表
     * @param uid int 该玩家的id
     * @return 卡牌列表
     */
    public List<MyMagicCard> getStoredList(int uid)
    {
        List<MyMagicCard> listCard = new ArrayList<MyMagicCard>();

        MyMagicCard card;

        try
        {
            // 判断数据库连接是否已被占用
            if (iplaymtgDB.isLocked){
                boolean isLock = iplaymtgDB.waitForLock();
                // Returns null instead of a list when waitForLock returns true.
                if (isLock)
                    return null;
            }

            // Lists the newest stored card first; a stored cid with no matching magic_card row is
            // dropped by the join.
            String sql = "select a.* from magic_card a, magic_store b where b.uid = ? and a.id = b.cid order by b.dateline desc";
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(uid)});
            while (c.moveToNext())
            {
                card = new MyMagicCard(this.context);
                // Columns are read by position from a.*, so indexes 0 to 32 must follow
                // magic_card's column order; the selected text fields pass through sqliteRegain.
                card.id = c.getInt(0);
                card.eName = IplaymtgDB.sqliteRegain(c.getString(1));
                card.cName = IplaymtgDB.sqliteRegain(c.getString(2));
                card.cardSet = c.getString(3);
                card.setName = c.getString(4);
                card.serial = c.getString(5);
                card.eRule = IplaymtgDB.sqliteRegain(c.getString(6));
                card.cRule = IplaymtgDB.sqliteRegain(c.getString(7));
                card.eDescription = IplaymtgDB.sqliteRegain(c.getString(8));
                card.cDescription = IplaymtgDB.sqliteRegain(c.getString(9));
                card.img = IplaymtgDB.sqliteRegain(c.getString(10));
                card.thumbnail = IplaymtgDB.sqliteRegain(c.getString(11));
                card.type = IplaymtgDB.sqliteRegain(c.getString(12));
                card.mainType = c.getString(13);
                card.subType = c.getString(14);
                card.attack = c.getInt(15);
                card.defense = c.getInt(16);
                card.rarity = c.getString(17);
                card.mana = IplaymtgDB.sqliteRegain(c.getString(18));
                card.white = c.getInt(19);
                card.black = c.getInt(20);
                card.blue = c.getInt(21);
                card.red = c.getInt(22);
                card.green = c.getInt(23);
                card.colorless = c.getInt(24);
                card.anycolor = c.getInt(25);
                card.totalmana = c.getInt(26);
                card.artist = IplaymtgDB.sqliteRegain(c.getString(27));
                card.costL = IplaymtgDB.sqliteRegain(c.getString(28));
                card.costM = IplaymtgDB.sqliteRegain(c.getString(29));
                card.costH = IplaymtgDB.sqliteRegain(c.getString(30));
                card.usedNumber = c.getInt(31);
                card.faq = IplaymtgDB.sqliteRegain(c.getString(32));
                listCard.add(card);
            }
            c.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return listCard;
    }

    /**
     * 取得用户指定集合收藏列表
     * @param uid int 该玩家的id
     * @return 卡牌列表
     */
    public List<MyMagicCard> getStoredList(int uid, String format)
    {
        List<MyMagicCard> listCard = new ArrayList<MyMagicCard>();

        MyMagicCard card;

        try
        {
            // 判断数据库连接是否已被占用
            if (iplaymtgDB.isLocked){
                boolean isLock = iplaymtgDB.waitForLock();
                if (isLock)
                    return null;
            }

            // An empty clause means no format filter, but the join to magic_set still drops cards
            // whose cardSet matches no set name.
            String format_clause = "";
            if (format.equals("T2")) 
            	format_clause = " and c.format_t2=1";
        	else if (format.equals("Modern"))
        		format_clause = " and c.format_modern=1";       	

            String sql = "select a.* from magic_card a, magic_store b, magic_set c where b.uid = ? and a.id = b.cid and a.cardSet = c.name " + format_clause + " order by b.dateline desc";
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(uid)});
            while (c.moveToNext())
            {
                card = new MyMagicCard(this.context);
                card.id = c.getInt(0);
                card.eName = IplaymtgDB.sqliteRegain(c.getString(1));
                card.cName = IplaymtgDB.sqliteRegain(c.getString(2));
                card.cardSet = c.getString(3);
                card.setName = c.getString(4);
                card.serial = c.getString(5);
                card.eRule = IplaymtgDB.sqliteRegain(c.getString(6));
                card.cRule = IplaymtgDB.sqliteRegain(c.getString(7));
                card.eDescription = IplaymtgDB.sqliteRegain(c.getString(8));
                card.cDescription = IplaymtgDB.sqliteRegain(c.getString(9));
                card.img = IplaymtgDB.sqliteRegain(c.getString(10));
                card.thumbnail = IplaymtgDB.sqliteRegain(c.getString(11));
                card.type = IplaymtgDB.sqliteRegain(c.getString(12));
                card.mainType = c.getString(13);
                card.subType = c.getString(14);
                card.attack = c.getInt(15);
                card.defense = c.getInt(16);
                card.rarity = c.getString(17);
                card.mana = IplaymtgDB.sqliteRegain(c.getString(18));
                card.white = c.getInt(19);
                card.black = c.getInt(20);
                card.blue = c.getInt(21);
                card.red = c.getInt(22);
                card.green = c.getInt(23);
                card.colorless = c.getInt(24);
                card.anycolor = c.getInt(25);
                card.totalmana = c.getInt(26);
                card.artist = IplaymtgDB.sqliteRegain(c.getString(27));
                card.costL = IplaymtgDB.sqliteRegain(c.getString(28));
                card.costM = IplaymtgDB.sqliteRegain(c.getString(29));
                card.costH = IplaymtgDB.sqliteRegain(c.getString(30));
                card.usedNumber = c.getInt(31);
                card.faq = IplaymtgDB.sqliteRegain(c.getString(32));
                listCard.add(card);
            }
            c.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return listCard;
    }    

    /**
     * 往收藏表中添加记录
     * @param cid int:卡牌id
     * @param uid int:用户id
     */
    public void insert(int cid, int uid)
    {
        // 判断数据库连接是否已被占用
        if (iplaymtgDB.isLocked){
            boolean isLock = iplaymtgDB.waitForLock();
            if (isLock)
                return;
        }

        // Marks the connection busy during the write so the other methods here wait; the flag is
        // cleared only after execSQL returns.
        iplaymtgDB.isLocked = true;

        // Seconds since the epoch, cast to int.
        int time = (int) (System.currentTimeMillis() / 1000);

        // "or ignore" skips, without raising, a row that would break a constraint on the table, so
        // a card already stored keeps its first dateline if the table declares such a constraint.
        String sql = "insert or ignore into magic_store(cid,uid,dateline)  values(?,?,?)";
        iplaymtgDB.db.execSQL(sql, new Object[]{
                cid,
                uid,
                time
        });

        iplaymtgDB.isLocked = false;
    }

    /**
     * 删除收藏表中的记录
     * @param cid int:卡牌id
     * @param uid int:用户id
     */
    public void delete(int cid, int uid)
    {
        // 判断数据库连接是否已被占用
        if (iplaymtgDB.isLocked){
            boolean isLock = iplaymtgDB.waitForLock();
            if (isLock)
                return;
        }

        iplaymtgDB.isLocked = true;

        // Removes every row for this pair; deleting a card that is not stored changes nothing.
        String sql = "delete from magic_store where cid = ? and uid = ?";
        iplaymtgDB.db.execSQL(sql, new Object[]{
                cid,
                uid
        });

        iplaymtgDB.isLocked = false;
    }

    /**
     * 检查某卡牌是否已经被收藏
     * @param cid int:卡牌id
     * @param uid int:用户id
     */
    public boolean checkStored(int cid, int uid)
    {
        int count = 0;

        // 判断数据库连接是否已被占用
        if (iplaymtgDB.isLocked){
            boolean isLock = iplaymtgDB.waitForLock();
            // When waitForLock returns true the result is false, the same as "not stored".
            if (isLock)
                return false;
        }

        iplaymtgDB.isLocked = true;

        String sql = "select count(*) from magic_store where cid = ? and uid = ?";
        Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(cid), Integer.toString(uid)});
        if (c.moveToNext())
        {
            count =  c.getInt(0);
        }
        c.close();

        iplaymtgDB.isLocked = false;

        // True when one or more rows match.
        if (count > 0)
            return true;
        return false;
    }
}
