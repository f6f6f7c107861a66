/*
 * Serves both as one row of the magic_set table and as a helper that reads that table and builds
 * image locations. getFormatSetList selects sets matching a format clause, newest id first, and
 * keeps only those whose data_package row has a status above zero. Local files live under imgdir,
 * which the constructor resolves. Remote URLs are built from Config.host plus a card/magic path.
 * The two setColors overloads split a mana cost string into symbols and add one MyImageView per
 * symbol to a LinearLayout, with each view's size taken from the given width.
 */
package com.evvirel.iplaymtg.cardtools.bean;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvirel.iplaymtg.view.MyImageView;

import app.constants.AppConstants;
import app.database.CardDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyMagicSet {
    public int id;
    public String name;
    public String type;
    public String environment;
    public int format_t2;
    public int format_modern;
    public String eTitle;
    public String cTitle;
    public int size;
    public int pubTime;
    public String env_cn;
    public double scored;
    public int visible;
    /**
     * Context and database handle are set by the constructor, so every set built in
     * getFormatSetList gets its own copy of both.
     */
    private Context context;
    private CardDatabase iplaymtgDB;
    /**
     * True only when the matching data_package row has status above zero.
     */
    public boolean isDown = false;
    public static final String default_img = "img/magic/magic_card_default.png";
    /**
     * Relative default that the constructor always replaces with an absolute directory.
     */
    public String imgdir = "/img/magic";
    public String time;

    public MyMagicSet(Context context) {
        this.context = context;
        iplaymtgDB = CardDatabase.getInstance(context);
        // Mounted external storage gives externalFilesDir + "/iplaymtg/img/magic"; otherwise
        // internal files dir + "/img/magic".
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED))
            imgdir = context.getExternalFilesDir(null).getAbsolutePath() + "/iplaymtg" + imgdir;
        else
            imgdir = context.getFilesDir().getPath() + imgdir;
    }

    /**
     * Returns null if waitForTransactionIdle returns true. On any exception it returns whatever
     * sets were collected so far. It only waits on the flag and never sets it itself.
     */
    public List<MyMagicSet> getFormatSetList(String formatstr, boolean fordownload) {
        List<MyMagicSet> mms = new ArrayList<MyMagicSet>();
        try {
            if (iplaymtgDB.inTransaction) {
                if (iplaymtgDB.waitForTransactionIdle())
                    return null;
            }
            String sql = "select id,name,type,environment,eTitle,cTitle,size,pubTime,env_cn,format_t2,format_modern from magic_set where "
                    + GetFormatClause(formatstr) + " order by id desc ";

            Cursor c = iplaymtgDB.database.rawQuery(sql, new String[]{});
            while (c.moveToNext()) {
                MyMagicSet mm = new MyMagicSet(context);
                mm.id = c.getInt(0);
                mm.name = c.getString(1);
                mm.type = c.getString(2);
                // environment, eTitle and cTitle are unescaped through CardDatabase; name, type
                // and env_cn are kept as stored.
                mm.environment = CardDatabase.unescapeSpecialChars(c.getString(3));
                mm.eTitle = CardDatabase.unescapeSpecialChars(c.getString(4));
                mm.cTitle = CardDatabase.unescapeSpecialChars(c.getString(5));
                mm.size = c.getInt(6);
                mm.pubTime = c.getInt(7);
                mm.env_cn = c.getString(8);
                mm.format_t2 = c.getInt(9);
                mm.format_modern = c.getInt(10);

                // The download status is looked up per set by the unescaped cTitle together with
                // the id, one extra query per row.
                Cursor c2 = iplaymtgDB.database.rawQuery("select status from data_package where name=? and id = ?", new String[]{mm.cTitle, String.valueOf(mm.id)});
                if (c2.moveToNext()) {
                    mm.isDown = c2.getInt(c2.getColumnIndex("status")) > 0;
                } else mm.isDown = false;
                c2.close();
                // A set with no data_package row, or with status 0, is left out of the result.
                if (mm.isDown)
                    mms.add(mm);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mms;
    }

    /**
     * An exact, case-sensitive match: "T2" filters on format_t2, "Modern" filters on
     * format_modern, and any other string yields a clause that is always true, so every set
     * matches. A null formatstr throws NullPointerException.
     */
    public static String GetFormatClause(String formatstr) {
        if (formatstr.equals("T2"))
            return " format_t2 = 1";
        else if (formatstr.equals("Modern"))
            return "  format_modern = 1";
        else return " 1 = 1";
    }

    /**
     * rarity "set" gives the same URL as getSeriesUrl; any other rarity gives the same URL as
     * getRarityUrl. For example, series "ABC" and rarity "rare" give the host +
     * "card/magic/series/ABC/rarity/rare.png".
     */
    public String getImgUrl(String rarity, String series) {
        if (rarity.equals("set"))
            return (Config.host("http://images.example/") + "card/magic/series/" + series + "/series/" + series + ".png");
        else
            return (Config.host("http://images.example/") + "card/magic/series/" + series + "/rarity/"
                    + rarity + ".png");
    }

    public String getSeriesUrl(String series) {
        return (Config.host("http://images.example/") + "card/magic/series/" + series + "/series/" + series + ".png");
    }

    public String getRarityUrl(String series, String rarity) {
        return (Config.host("http://images.example/") + "card/magic/series/" + series + "/rarity/"
                + rarity + ".png");
    }

    /**
     * "thumb" and "card" images are .jpg, and every other kind is .png. For example, series "ABC",
     * rarity "thumb" and img "12" give imgdir/series/ABC/thumb/12.jpg.
     */
    public String getImgPath(String rarity, String series, String img) {
        if (!"thumb".equals(rarity) && !"card".equals(rarity)) {
            return imgdir + File.separator + "series" + File.separator + series + File.separator + rarity + File.separator + img + ".png";
        } else {
            return imgdir + File.separator + "series" + File.separator + series + File.separator + rarity + File.separator + img + ".jpg";
        }

    }

    public String getManaPath(String mana) {
        return imgdir + File.separator + "color" + File.separator + mana + ".png";
    }

    /**
     * Returns 0 when no set has this name or when the query fails.
     */
    public int getSize(String set) {
        int size = 0;
        try {
            Cursor c = iplaymtgDB.database.rawQuery("select size  from magic_set where name = ?", new String[]{set});
            if (c.moveToNext())
                size = c.getInt(0);
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Clears the layout first, then strips slashes so "{W/U}" becomes "{WU}". For example,
     * "12{G}U" yields three images: 12, G and U. Any exception, such as a '{' with no closing '}'
     * or a null mp, is swallowed, and views already added stay in place.
     */
    public void setColors(LinearLayout llcolors, String mp, int width) {
        try {
            context.getAssets();
            llcolors.removeAllViews();
            mp = mp.replace("/", "");
            String manapath = "";
            // each symbol is a run of digits, a {braced} symbol or a single character
            for (int i = 0; i < mp.length(); i++) {
                char sc = mp.charAt(i);
                // Digits are accumulated in decimal: "12" gives 1*10+2 = 12. The loop stops with i
                // on the last digit, so the outer i++ moves to the next symbol.
                if (sc >= '0' && sc <= '9') {
                    int cnum = 0;
                    while (sc >= '0' && sc <= '9') {
                        cnum = cnum * 10 + sc - '0';
                        if (mp.length() != i + 1 && mp.charAt(i + 1) >= '0' && mp.charAt(i + 1) <= '9') {
                            i++;
                            sc = mp.charAt(i);
                        } else break;
                    }
                    manapath = "img/magic/color/" + cnum + ".png";
                } else if (sc == '{') {
                    i++;
                    sc = mp.charAt(i);
                    String nums = "";
                    while (sc != '}') {
                        nums = nums + sc;
                        i++;
                        sc = mp.charAt(i);
                    }
                    if (nums.length() > 0)
                        manapath = "img/magic/color/" + nums + ".png";
                } else {
                    manapath = "img/magic/color/" + sc + ".png";
                }

                MyImageView mi = new MyImageView(context);

                // The "img/magic/" prefix is stripped, so the local file is
                // imgdir/color/<symbol>.png and the remote one is host +
                // "card/magic/color/<symbol>.png".
                mi.loadBackgroundImage(context, "", imgdir + File.separator + manapath.replace("img/magic/", ""),
                        Config.host("http://assets.example/") + "card/magic/" + manapath.replace("img/magic/", ""),
                        "", AppConstants.BitmapDecodeOptions_565);
                mi.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Widths above 1280 use a 1/32 square and others a 1/24 square; for example, width
                // 1080 gives 45 px views.
                if (width > 1280)
                    mi.setLayoutParams(new AbsListView.LayoutParams(width / 32,
                            width / 32));
                else
                    mi.setLayoutParams(new AbsListView.LayoutParams(width / 24,
                            width / 24));
                llcolors.addView(mi);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Same parsing and sizing as the three-argument overload. The difference is that an empty mp
     * returns right after clearing, and the file name is built without any prefix. Exceptions are
     * swallowed here too.
     */
    public void setColors(LinearLayout llcolors, String mp, int width, String gatherid, String coursecourt_id) {
        try {
            context.getAssets();
            llcolors.removeAllViews();
            if (mp.equals(""))
                return;
            mp = mp.replace("/", "");
            String manafile = "";
            // each symbol is a run of digits, a {braced} symbol or a single character
            for (int i = 0; i < mp.length(); i++) {
                char sc = mp.charAt(i);
                if (sc >= '0' && sc <= '9') {
                    int cnum = 0;
                    while (sc >= '0' && sc <= '9') {
                        cnum = cnum * 10 + sc - '0';
                        if (mp.length() != i + 1 && mp.charAt(i + 1) >= '0' && mp.charAt(i + 1) <= '9') {
                            i++;
                            sc = mp.charAt(i);
                        } else break;
                    }
                    manafile = cnum + ".png";
                } else if (sc == '{') {
                    i++;
                    sc = mp.charAt(i);
                    String nums = "";
                    while (sc != '}') {
                        nums = nums + sc;
                        i++;
                        sc = mp.charAt(i);
                    }
                    if (nums.length() > 0)
                        manafile = nums + ".png";
                } else {
                    manafile = sc + ".png";
                }

                MyImageView mi = new MyImageView(context);

                mi.loadBackgroundImage(context, "", imgdir + File.separator + "color" + File.separator + manafile,
                        Config.host("http://assets.example/") + "card/magic/color/" + manafile, "", AppConstants.BitmapDecodeOptions_565);
                mi.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (width > 1280)
                    mi.setLayoutParams(new AbsListView.LayoutParams(width / 32,
                            width / 32));
                else
                    mi.setLayoutParams(new AbsListView.LayoutParams(width / 24,
                            width / 24));
                llcolors.addView(mi);

            }
        } catch (Exception e) {
        }
    }
}
