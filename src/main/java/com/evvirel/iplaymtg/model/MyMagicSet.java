/*
 * Describes one card set read from the magic_set table, and builds the image locations for sets,
 * rarities, card art and mana symbols. Each instance sets imgdir in its constructor: under
 * external storage when it is mounted, otherwise under the app's private files. The local path
 * builders append to imgdir, while the URL builders start from Config.host. setById, setByName and
 * getFormatSetList read the same eleven columns in the same order from the shared IplaymtgDB
 * connection, and each first waits if that connection's isLocked flag is set. setColors parses a
 * mana cost string into a row of MyImageView icons, each given a local mana path and a remote URL
 * to load from.
 */
package com.evvirel.iplaymtg.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.view.MyImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类主要定义了一个万智牌系列
 */
public class MyMagicSet {
    /**
     * Kept so that sets built by getFormatSetList and icons built by setColors use the same
     * context.
     */
    private Context context;
    /**
     * Shared helper from IplaymtgDB.getInstance; most queries here first check its isLocked flag.
     */
    private IplaymtgDB iplaymtgDB;

    /**
     * 基本值
     */
    public int id;
    public String name;
    public String type;
    public String environment;
    public String time;
    public int pubTime;

    public double scored;
    public int format_edh;
    public String eTitle;
    public String cTitle;
    public String env_cn;
    public int size;
    public int visible;
    public int format_t1;
    public int format_t2;
    public int format_t15;
    public int format_modern;
    /**
     * Starts as a relative suffix; the constructor puts a storage root in front of it, so after
     * construction it is an absolute directory.
     */
    public String imgdir = "/img/magic";
    /**
     * Asset-relative path, in the same form getColorBitmap opens from the AssetManager.
     */
    public static final String default_img = "img/magic/magic_card_default.png";


    /**
     * 构造函数
     */
    public MyMagicSet(Context context) {
        this.context = context;
        iplaymtgDB = IplaymtgDB.getInstance(this.context);

        // Mounted external storage takes priority, giving external root + "/iplaymtg/img/magic";
        // only when it is not mounted do images go under getFilesDir(). The field initializer has
        // already run, so either branch adds the root exactly once.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 存在外部存储卡
            imgdir = Environment.getExternalStorageDirectory() + "/iplaymtg" + imgdir;
        } else {
            imgdir = context.getFilesDir().getPath() + imgdir;
        }
    }

    /**
     * 根据id取得系列结构体
     *
     * @param id int 数据表中id号
     */
    void setById(int id) {
        try {
            // 判断数据库连接是否已被占用
            if (iplaymtgDB.isLocked) {
                // When waitForLock returns true the method returns at once and leaves every field
                // as it was, including id.
                boolean isLock = iplaymtgDB.waitForLock();
                if (isLock)
                    return;
            }

            // id is set before the query, so it holds the requested value even when no row matches
            // and the other fields keep their old values.
            this.id = id;
            String sql = "select id,name,type,environment,eTitle,cTitle,size,pubTime,env_cn,format_t2,format_modern from magic_set where id = ?";
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{Integer.toString(id)});
            // Only the first matching row is read; column 0 is skipped because id was already set.
            if (c.moveToNext()) {
                this.name = c.getString(1);
                this.type = c.getString(2);
                // environment and both titles pass through sqliteRegain, while name, type and
                // env_cn are stored as read.
                this.environment = IplaymtgDB.sqliteRegain(c.getString(3));
                this.eTitle = IplaymtgDB.sqliteRegain(c.getString(4));
                this.cTitle = IplaymtgDB.sqliteRegain(c.getString(5));
                this.size = c.getInt(6);
                this.pubTime = c.getInt(7);
                this.env_cn = c.getString(8);
                this.format_t2 = c.getInt(9);
                this.format_modern = c.getInt(10);
            }
            c.close();
        } catch (Exception e) {
            // A query error is only printed; any fields assigned before it stay set.
            e.printStackTrace();
        }
    }

    /**
     * 根据系列名取得系列结构体
     *
     * @param name String 数据表中name
     */
    void setByName(String name) {
        try {
            // 判断数据库连接是否已被占用
            if (iplaymtgDB.isLocked) {
                boolean isLock = iplaymtgDB.waitForLock();
                if (isLock)
                    return;
            }

            // Matches name exactly; unlike setById, id comes from column 0, so on no match id is
            // left unchanged.
            String sql = "select id,name,type,environment,eTitle,cTitle,size,pubTime,env_cn,format_t2,format_modern from magic_set where name = ?";
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{name});
            if (c.moveToNext()) {
                this.id = c.getInt(0);
                this.name = c.getString(1);
                this.type = c.getString(2);
                this.environment = IplaymtgDB.sqliteRegain(c.getString(3));
                this.eTitle = IplaymtgDB.sqliteRegain(c.getString(4));
                this.cTitle = IplaymtgDB.sqliteRegain(c.getString(5));
                this.size = c.getInt(6);
                this.pubTime = c.getInt(7);
                this.env_cn = c.getString(8);
                this.format_t2 = c.getInt(9);
                this.format_modern = c.getInt(10);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 取得系列大小
     *
     * @param name String 系列名
     * @return 系列大小
     */
    public int getSize(String name) {
        int size = 0;

        try {
            // Reads without the isLocked check; the result stays 0 when no row matches or the
            // query fails.
            String sql = "select size  from magic_set where name = ?";
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{name});
            if (c.moveToNext()) {
                size = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * 得到集合过滤条件语句
     */
    public static String GetFormatClause(String format) {
        // The default " 1 = 1" matches every row, so an unknown format lists all sets. The match
        // is case-sensitive, e.g. "t2" falls back to the default, and a null format throws from
        // equals. Each fragment starts with a space so it can follow "where".
        String where = " 1 = 1";
        if (format.equals("T2"))
            where = " format_t2 = 1";
        else if (format.equals("Modern"))
            where = " format_modern = 1";
        return where;
    }

    /**
     * 指定规则下的系列列表
     *
     * @param format String:规则
     * @return List:系列数组
     */
    public List<MyMagicSet> getFormatSetList(String format) {
        List<MyMagicSet> listSet = new ArrayList<MyMagicSet>();

        MyMagicSet set;
        try {
            // 判断数据库连接是否已被占用
            if (iplaymtgDB.isLocked) {
                boolean isLock = iplaymtgDB.waitForLock();
                // Returns null rather than an empty list when waitForLock returns true, so callers
                // must handle both results.
                if (isLock)
                    return null;
            }

            String where = GetFormatClause(format);

            // The clause is concatenated into the statement and comes only from GetFormatClause's
            // fixed fragments; rows are listed with the highest id first.
            String sql = "select id,name,type,environment,eTitle,cTitle,size,pubTime,env_cn,format_t2,format_modern from magic_set where " + where + " order by id desc";
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{});
            while (c.moveToNext()) {
                // Each row gets its own MyMagicSet, whose constructor works out imgdir again from
                // the same context.
                set = new MyMagicSet(this.context);
                set.id = c.getInt(0);
                set.name = c.getString(1);
                set.type = c.getString(2);
                set.environment = IplaymtgDB.sqliteRegain(c.getString(3));
                set.eTitle = IplaymtgDB.sqliteRegain(c.getString(4));
                set.cTitle = IplaymtgDB.sqliteRegain(c.getString(5));
                set.size = c.getInt(6);
                set.pubTime = c.getInt(7);
                set.env_cn = c.getString(8);
                set.format_t2 = c.getInt(9);
                set.format_modern = c.getInt(10);

                listSet.add(set);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a failure happens part way through, the rows read before it are still returned.
        return listSet;
    }


    /**
     * 图片资源
     */
    public Bitmap getColorBitmap(AssetManager am, String mana) {
        Bitmap bitmap;
        try {
            // mana names the file, e.g. "W" opens img/magic/color/W.png from the assets; any
            // failure, including a missing asset, gives null.
            String dir = "img/magic/color/" + mana + ".png";
            InputStream is = am.open(dir);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 根据mana值显示颜色图片
     *
     * @param v   LinearLayout
     * @param mana String
     */
    public void setColors(LinearLayout v, String mana, int screenWidth) {
        try {
            // 取得相关资源
            AssetManager am = context.getAssets();
            String color = "img/magic/color/";

            // Existing icons are removed first, so repeated calls replace the row instead of
            // adding to it.
            v.removeAllViews();

            // Hybrid costs lose their separator, e.g. "W/U" becomes "WU" and shows as two separate
            // icons.
            mana = mana.replace("/", "");  // 去掉混合法术力中的分隔符

            for (int i = 0; i < mana.length(); i++) {
                char c = mana.charAt(i);
                String name = "";
                // A run of digits becomes one number. For "12W" the loop reads '1' and then '2' to
                // get 12, stops with i on the last digit, and the for loop's i++ then moves on to
                // 'W'.
                if (c >= '0' && c <= '9') {
                    int num = 0;
                    while (c >= '0' && c <= '9') {
                        num = num * 10 + c - '0';
                        // Breaks before advancing when the next character is missing or not a
                        // digit, so i never passes the end in this loop.
                        if (mana.length() == i + 1 || mana.charAt(i + 1) < '0' || mana.charAt(i + 1) > '9') {
                            break;
                        }
                        c = mana.charAt(++i);
                    }
                    name = color + num + ".png";
                } else if (c == '{') {
                    String text = "";
                    c = mana.charAt(++i);
                    while (c != '}') {
                        text += c;
                        c = mana.charAt(++i);
                    }
                    if (text.length() > 0) {
                        name = color + text + ".png";
                    }
                } else {
                    // Any other single character maps to its own file, e.g. 'G' to G.png.
                    name = color + c + ".png";
                }


                // 新建色块
                MyImageView imageView = new MyImageView(context);
                // Strips the asset prefix so that only the file part, e.g. "12.png", goes into the
                // local path and the remote URL.
                String file = name.replace(color, "");
                imageView.loadBackgroundImage(context, "",
                        getManaPath(file),
                        Config.host("http://assets.cardgame.example/") + "card/magic/color/" + file, "",
                        Config.options);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Icons are square: screens wider than 1280 use 1/32 of the width, others use
                // 1/24; e.g. 1440 gives 45 and 1080 also gives 45.
                if (screenWidth > 1280)
                    imageView.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 32, screenWidth / 32));
                else
                    imageView.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 24, screenWidth / 24));
                // 添加到容器
                v.addView(imageView);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 根据mana值显示颜色图片
     *
     * @param v   LinearLayout
     * @param mana String
     */
    public void setColors(LinearLayout v, String mana, int screenWidth, String type, String abbr) {
        // Parses mana the same way as the three-argument setColors, but name holds only the file
        // part, so there is no prefix to strip.
        try {
        /*
  		* 变量声明
  		*/
            String name = "";
            // 取得相关资源
            AssetManager am = context.getAssets();

            v.removeAllViews();

            mana = mana.replace("/", "");  // 去掉混合法术力中的分隔符

            for (int i = 0; i < mana.length(); i++) {
                char c = mana.charAt(i);
                if (c >= '0' && c <= '9') {
                    int num = 0;
                    while (c >= '0' && c <= '9') {
                        num = num * 10 + c - '0';
                        if (mana.length() == i + 1 || mana.charAt(i + 1) < '0' || mana.charAt(i + 1) > '9') {
                            break;
                        }
                        c = mana.charAt(++i);
                    }
                    // e.g. "3" gives "3.png" directly, with no asset prefix.
                    name = num + ".png";
                } else if (c == '{') {
                    String text = "";
                    c = mana.charAt(++i);
                    while (c != '}') {
                        text += c;
                        c = mana.charAt(++i);
                    }
                    if (text.length() > 0) {
                        name = text + ".png";
                    }
                } else {
                    name = c + ".png";
                }


                // 新建色块
                MyImageView imageView = new MyImageView(context);
                imageView.loadBackgroundImage(context, "",
                        getManaPath(name),
                        Config.host("http://assets.cardgame.example/") + "card/magic/color/" + name, "",
                        Config.options);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Uses the same square sizing rule as the three-argument version.
                if (screenWidth > 1280)
                    imageView.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 32, screenWidth / 32));
                else
                    imageView.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 24, screenWidth / 24));
                // 添加到容器
                v.addView(imageView);
            }
        } catch (Exception e) {

        }
    }

    /* 
    * 取得收藏卡的image绑定资源 
    */
    public Bitmap getFavorBitmap() {
        Bitmap bitmap;
        try {
            // Read from the app assets; only an IOException is caught and turned into null.
            String dir = "img/favor_cards.png";
            AssetManager am = context.getAssets();
            InputStream is = am.open(dir);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            bitmap = null;
        }
        return bitmap;
    }

    /* 
    * 图片URL
    */
    public String getImgUrl(String type, String name) {
        String url;
        // "set" selects the set's own icon, and any other type is taken as a rarity name, e.g.
        // type "rare" with name "ABC" gives .../series/ABC/rarity/rare.png.
        if (type.equals("set")) {
            url = Config.host("http://assets.cardgame.example/") + "card/magic/series/" + name + "/series/" + name + ".png";
        } else {
            url = Config.host("http://assets.cardgame.example/") + "card/magic/series/" + name + "/rarity/" + type + ".png";
        }
        return url;
    }

    /*
     * 图片URL
     * @params String system_abbr:系列缩写
     */
    public String getSeriesUrl(String system_abbr) {
        // Gives the same URL as getImgUrl with type "set".
        return Config.host("http://assets.cardgame.example/") + "card/magic/series/" + system_abbr + "/series/" + system_abbr + ".png";
    }


    /* 
    * 取得图片的引用地址
    */
    public String getImgPath(String type, String name) {
        String path;
        // Set icons sit directly in imgdir/set, and rarity icons are nested by set name as
        // imgdir/rarity/<name>/<type>.png.
        if (type.equals("set")) {
            path = imgdir + "/set/" + name + ".png";
        } else {
            path = imgdir + "/rarity/" + name + "/" + type + ".png";
        }
        return path;
    }


    /* 
    * 图片引用地址
    * @params String rarity : 稀有度 
    *         String set : 系列 
    */
    public String getImgPathNew(String rarity, String set) {
        // A null or empty set falls back to the folder named "default".
        if (set == null || set.equals("")) {
            set = "default";
        }

        return imgdir + "/series/" + set + "/rarity/" + rarity + ".png";
    }

    /* 
    * 取得默认图标的资源路径
    */
    public String getDefaultImgPath(String type, String name) {
        String path;
        // Same layout as getImgPath, but as asset-relative paths instead of paths under imgdir.
        if (type.equals("set")) {
            path = "img/magic/set/" + name + ".png";
        } else {
            path = "img/magic/rarity/" + name + "/" + type + ".png";
        }
        return path;
    }


    /**
     * 取得图片的引用地址(新的引用方式)
     *
     * @param type       String 大图/小图/缩略图
     * @param abbr       String 系列缩写
     * @param identifier String 卡牌标识
     * @return String 路径
     */
    public String getImgPath(String type, String abbr, String identifier) {
        // 返回结果
        String path;
        // 判断变量
        if ("thumb".equals(type) || "card".equals(type)) {
            // thumb and card images are JPEG files and every other type resolves to PNG, e.g. type
            // "thumb", abbr "ABC", identifier "12" gives imgdir/series/ABC/thumb/12.jpg.
            path = imgdir + File.separator + "series" + File.separator + abbr + File.separator + type + File.separator + identifier + ".jpg";
        } else {
            path = imgdir + File.separator + "series" + File.separator + abbr + File.separator + type + File.separator + identifier + ".png";
        }

        return path;
    }


    /**
     * 根据稀有度地址取图片
     *
     * @param system_abbr String 系列缩写
     * @param type        String 稀有度名称
     * @return String URL
     */
    public String getRarityUrl(String system_abbr, String type) {
        // Remote counterpart of the rarity path built by getImgPathNew.
        return Config.host("http://assets.cardgame.example/") + "card/magic/series/" + system_abbr + "/rarity/" + type + ".png";
    }

    /**
     * 根据缩略图地址取图片
     *
     * @param system_abbr String 系列缩写
     * @param picture     String 图片名
     * @return String URL
     */
    public String getThumbUrl(String system_abbr, String picture) {
        // Uses .jpg, matching the local thumb path built by the three-argument getImgPath.
        return Config.host("http://assets.cardgame.example/") + "card/magic/series/" + system_abbr + "/thumb/" + picture + ".jpg";
    }


    /**
     * 根据mana字符取相关图片本地地址
     *
     * @param mana String
     */
    public String getManaPath(String mana) {
        String path;
        // Appends ".png" itself, so mana is expected to be the bare symbol name.
        path = imgdir + File.separator + "color" + File.separator + mana + ".png";
        return path;
    }


}
