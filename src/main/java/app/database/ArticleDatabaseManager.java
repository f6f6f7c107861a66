/*
 * Stores per-article reading positions and the emoticon series and expressions shown to the user,
 * all in article.db. open() takes a writable connection on the first of any nested calls, and
 * closeDatabase or release closes it when the count returns to zero. Most methods use the database
 * field directly, so open() must come first. getPosition also purges positions saved more than 30
 * days ago. Expressions are replaced wholesale by saveExpressions, while series are appended,
 * removed by id or flagged as clicked.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvirel.iplaymtg.news.bean.ExpressionsBean;
import com.evvirel.iplaymtg.news.bean.SeriesBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ArticleDatabaseManager {

    private String TAG = "ArticleDatabaseManager";
    private static ArticleDbHelper helper;
    /**
     * Null until open() or one of the methods that call the helper directly assigns it.
     */
    private SQLiteDatabase         database;
    /**
     * Nesting depth of open() calls; closeDatabase closes the connection only when this reaches
     * zero.
     */
    private AtomicInteger          openCount = new AtomicInteger();

    private static ArticleDatabaseManager instance;

    public static synchronized ArticleDatabaseManager getInstance(Context context) {
        if (instance == null) {
            init(new ArticleDbHelper(context.getApplicationContext()));
        }
        return instance;
    }

    /**
     * The first call fixes the helper; later calls do nothing.
     */
    public static synchronized void init(ArticleDbHelper h) {
        if (instance == null) {
            instance = new ArticleDatabaseManager();
            helper = h;
        }
    }

    /**
     * Upsert keyed on id: it updates the existing row, or inserts one when none exists. The time
     * is in milliseconds, which is what getPosition's 30-day purge compares against.
     */
    public synchronized void savePosition(int id, int position){
        long savetime = System.currentTimeMillis();
        // The cursor is closed before writing, so only the existence flag carries over.
        Cursor cursor = database.rawQuery("select * from articlePositionTable where id= ? ", new String[] {String.valueOf(id)});
        boolean exists = cursor.moveToNext();
        cursor.close();
        if (exists) {
            try {
                database.beginTransaction();
                try {
                    database.execSQL("UPDATE articlePositionTable SET  position=?,time=? where id=?",
                            new Object[] { position, savetime, id });
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }else {
            try {
                database.beginTransaction();
                try {
                    // null fills _id; the values then follow the column order id, position, time.
                    database.execSQL("INSERT INTO articlePositionTable VALUES(null, ?,?,?)",
                            new Object[] { id, position, savetime });
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 保存展示的表情,每一次保存都是对数据库表中表情的完全更新
     * @param beans 所有的表情
     */
    public void saveExpressions(List<ExpressionsBean> beans) {
        // The clear and the inserts share one transaction, so an exception before
        // setTransactionSuccessful rolls back and the previous expressions remain. An empty list
        // commits an empty table.
        try {
            database.beginTransaction();
            try {
                clearExpressions();
                for (ExpressionsBean bean : beans) {
                    // Values follow the column order series, img, weight, after the null _id.
                    database.execSQL("INSERT INTO expressionTable VALUES(null, ?,?,?)",
                            new Object[] { bean.getSeries(), bean.getImg(), bean.getWeight()});
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存需要显示的表情分组
     * @param beans 所有的表情分组
     */
    public void saveSeries(List<SeriesBean> beans) {
        // Unlike saveExpressions this appends without clearing, so saving the same series twice
        // leaves duplicate rows unless clearSeries runs first.
        try {
            database.beginTransaction();
            try {
                for (SeriesBean bean : beans) {
                    database.execSQL("INSERT INTO expressionSeries VALUES(null, ?,?,?,?,?)",
                            new Object[] { bean.getId(), bean.getIcon(), bean.getWeight(),bean.getTitle(),bean.getIsClick()});
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    public synchronized int getPosition(int id) {
        // Reopens the connection if closeDatabase has shut it.
        if(!database.isOpen()) {
            database = database = helper.getReadableDatabase();
        }
        Cursor cursor = database.rawQuery("select * from articlePositionTable where id= ? ", new String[] {String.valueOf(id)});
        // 0 is returned when no position is stored for the id.
        int position = 0;
        if (cursor.moveToNext()) {
            position = cursor.getInt(cursor.getColumnIndex("position"));
        }
        cursor.close();
        // 删除30天前保存的阅读位置
        String executeSql = "delete from articlePositionTable where time<" + (System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000);
        database.execSQL(executeSql);
        return position;
    }


    public void release(){
        closeDatabase();
    }

    /**
     * 关闭当前数据库
     */
    public synchronized void closeDatabase() {
        // Each open() needs exactly one matching closeDatabase or release call before the
        // connection actually closes.
        if(openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    /**
     * 删除表情组,不再显示
     * @param series 要不显示的表情系列
     */
    public void deleteSeries(List<SeriesBean> series) {
        // This reassigns the field from the helper without touching openCount. Each id is deleted
        // separately, and a failure on one is logged while the loop continues.
        database = helper.getReadableDatabase();
        for(SeriesBean bean : series) {
            try {
                database.delete("expressionSeries", "id = ?" , new String[]{String.valueOf(bean.getId())});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void clearExpressions() {
        // Not synchronized; inside saveExpressions it runs in that method's transaction.
        database.delete("expressionTable", null, null);
    }


    public void clearSeries() {
        database.delete("expressionSeries", null, null);
    }

    /**
     * 获取属于已有表情分组的表情数据,按分组权重和表情权重降序
     */
    public synchronized ArrayList<ExpressionsBean> getExpressions() {
        ArrayList<ExpressionsBean> beans = new ArrayList<>();
        // The join keeps only expressions whose series still exists, so deleting a series hides
        // its expressions without deleting them. distinct folds the duplicates that repeated
        // series rows would otherwise produce.
        String sql = "select distinct a.* from  expressionTable a ,expressionSeries b where a.series = b.id order by  b.weight desc ,a.weight desc" ;
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            ExpressionsBean bean = new ExpressionsBean();
            bean.setImg(cursor.getString(cursor.getColumnIndex("img")));
            bean.setSeries(cursor.getInt(cursor.getColumnIndex("series")));
            bean.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    /**
     * 获取表情分组的数据
     */
    public synchronized ArrayList<SeriesBean> getSeries() {
        ArrayList<SeriesBean> beans = new ArrayList<>();
        // Highest weight first.
        String sql = "select * from expressionSeries order by weight desc" ;
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            SeriesBean bean = new SeriesBean();
            bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bean.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            bean.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
            bean.setIsClick(cursor.getInt(cursor.getColumnIndex("isClick")));
            beans.add(bean);
        }
        cursor.close();
        return beans;
    }

    public synchronized void open() {
        // Only the first of the nested calls gets a connection; later calls just raise the count.
        if(openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
    }


    /**
     * 标记已经点击过了新的表情组
     * @param series 被点击过的表情组item
     */
    public void markClicked(SeriesBean series) {
        // Sets isClick to 1 on every row carrying this series id.
        database = helper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("isClick",1);
        try {
            database.update("expressionSeries", values,"id = ?" , new String[]{String.valueOf(series.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
