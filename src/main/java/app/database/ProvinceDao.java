/*
 * Stores and reads a region tree in the provinces table managed by ProvinceDatabaseHelper. The
 * constructor initialises the shared helper, which makes getInstance usable elsewhere, and opens a
 * writable connection. insertAreas replaces the whole table with the given list. queryAreas
 * returns the rows under one parent at a given depth.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evvirel.iplaymtg.shop.bean.AreaJsonBean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceDao {
    private SQLiteDatabase database;
    private ProvinceDatabaseHelper helper;
    public ContentValues values;

    public ProvinceDao(Context context){
        // init ignores later calls, so the first context passed wins. The application context is
        // what gets passed here.
        ProvinceDatabaseHelper.init(context.getApplicationContext());
        helper = ProvinceDatabaseHelper.getInstance();
        if (database == null) {
            database = helper.getWritableDatabase();
        }
        values = new ContentValues();
    }

    private List<AreaJsonBean.AllAreaBean> allAreas = new ArrayList<>();

    /**
     * clearAreas runs inside the transaction, so if any insert throws, endTransaction without
     * setTransactionSuccessful also rolls back the delete and the old rows remain.
     */
    public void insertAreas(List<AreaJsonBean.AllAreaBean> list) {
        try {
            database.beginTransaction();
            clearAreas();
            try {
                for (AreaJsonBean.AllAreaBean existInfo : list) {
                    // The null fills _id, and the seven values follow the column order id,
                    // zipcode, name, areacode, parentid, parentname, depth.
                    String execSQL = "INSERT INTO provinces VALUES(null, ?,?,?,?,?,?,?)";
                    database.execSQL(execSQL, new Object[]{
                            existInfo.getId(),
                            existInfo.getZipcode(),
                            existInfo.getName(),
                            existInfo.getAreacode(),
                            existInfo.getParentid(),
                            existInfo.getParentname(),
                            existInfo.getDepth(),
                    });
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (IllegalStateException e) {
            database.endTransaction();
        }
    }

    /**
     * Both filters are exact string matches on varchar columns, and there is no ORDER BY. The list
     * field is replaced on each call, so lists returned earlier are not changed.
     */
    public List<AreaJsonBean.AllAreaBean> queryAreas(String id, String depth) {
        allAreas = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from provinces where parentid=? and depth = ?", new String[]{id, depth});
        while (cursor.moveToNext()) {
            AreaJsonBean.AllAreaBean info = new AreaJsonBean.AllAreaBean();
            info.setId(cursor.getString(cursor.getColumnIndex("id")));
            info.setDepth(cursor.getString(cursor.getColumnIndex("depth")));
            info.setZipcode(cursor.getString(cursor.getColumnIndex("zipcode")));
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setAreacode(cursor.getString(cursor.getColumnIndex("areacode")));
            info.setParentid(cursor.getString(cursor.getColumnIndex("parentid")));
            info.setParentname(cursor.getString(cursor.getColumnIndex("parentname")));
            allAreas.add(info);
        }
        cursor.close();
        Log.e("allArea---->", allAreas.size()+"");
        return allAreas;
    }

    public void clearAreas() {
        database.delete("provinces", null, null);
    }

    /**
     * Reopens only when there is no connection or the current one has been closed, and it takes a
     * readable connection.
     */
    public void openReadable(){
        helper = ProvinceDatabaseHelper.getInstance();
        if(database == null || !database.isOpen()){
            database = helper.getReadableDatabase();
        }
    }
}
