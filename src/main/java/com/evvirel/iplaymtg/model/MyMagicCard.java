/*
 * Models a Magic card and also serves as the gateway that fills card objects, from the local
 * SQLite tables magic_card and magic_set or from a JSON web response. An instance built with a
 * Context resolves its image folder and database handle once, and every query helper then creates
 * new cards through that same constructor, so the results share its setup. Search runs two ways:
 * getQuery builds SQL that query() runs with a matching column order, and getLineQuery builds the
 * equivalent request URL for the server. The single-card loaders getLocalCard, getLocalCardByName,
 * getLocalCardBySet, paserJsonCard and getNetCard write into this object's own fields. Parcel
 * support carries only a small subset of those fields.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.NetStateUtils;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyMagicCard implements Parcelable {
	public int id;
	public String eName;
    public String cName;
    public String cardSet;
    public String setName;
    public String serial;
    public String eRule;
    public String cRule;
    /**
     * Starts as an empty string rather than null, and no method shown here changes it.
     */
    public String special = "";
    public String eDescription;
    public String cDescription;
	public String img;
	public String thumbnail;
	public String type;
	public String mainType;
	public String subType;
	public int attack;
	public int defense;
	public String rarity;
	public String mana;
	/**
	 * Per-color counts; the SQL filters only test whether each is above zero or equal to zero.
	 */
	public int white;
	/**
	 * Column order matters: getLocalCardList reads white, blue, black, while getLocalCardByName
	 * and getLocalCardBySet read white, black, blue, each matching its own select list.
	 */
	public int black;
	public int blue;
	public int red;
	public int green;
	public int colorless;
	/**
	 * Compared against the mana filter: getQuery matches listed values, and any value above 7 when
	 * the list holds a number above 7.
	 */
	public int totalmana;
	public String artist;
	public String costL;
	public String costM;
	public String costH;
	public String faq;
	public int usedNumber;
    /**
     * Set only by the Context constructor; every database-backed method depends on iplaymtgDB, so
     * those methods need an instance built that way.
     */
    private Context context;
    private IplaymtgDB iplaymtgDB;
	/**
	 * Relative until the Context constructor prefixes it with a storage root; instances from the
	 * no-arg constructor or from a Parcel keep this bare value.
	 */
	private String imgdir = "/img/magic";
    /**
     * Both defaults are relative paths with no storage prefix, unlike the paths getImgPath builds
     * from imgdir.
     */
    public static final String default_img_big = "img/magic/magic_card_back.png";
    public static final String default_img_small = "img/magic/magic_card_default.png";
    public int setId;
    public int anycolor;
    public int collectid;
    public double scored;
    public int visible;
    public int setSize;
    public int deckable;
    public int size;
    public int draftable;
    /**
     * Format flags; the SQL filters test each for 1, and getLineQuery sends the same names with
     * the value 1.
     */
    public int t10;
    public int t15;
    public int t20;
    public int edh;
    public int modern;
    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one side must be
     * mirrored on the other.
     */
    public static final Creator<MyMagicCard> CREATOR = new Creator<MyMagicCard>() {

        @Override
        public MyMagicCard[] newArray(int size) {
            return new MyMagicCard[size];
        }

        @Override
        public MyMagicCard createFromParcel(Parcel source) {
            // Uses the no-arg constructor, so the rebuilt card has no context or database handle
            // and an unprefixed imgdir.
            MyMagicCard stu = new MyMagicCard();
            // serial is written twice by writeToParcel, so it is read here and again below; the
            // second read overwrites the first with the same value.
            stu.serial = source.readString();
            stu.cardSet = source.readString();
            stu.id = source.readInt();
            stu.eName=source.readString();
            stu.cName=source.readString();
            stu.setName=source.readString();
            stu.rarity=source.readString();
            stu.serial=source.readString();
            stu.mana=source.readString();
            stu.type=source.readString();
            stu.subType=source.readString();
            stu.mainType=source.readString();
            stu.thumbnail=source.readString();
            stu.setId=source.readInt();
            stu.attack=source.readInt();
            stu.defense=source.readInt();
            return stu;
        }
    };

    public MyMagicCard(){}

    /**
     * Chooses the image root once: external storage plus "/iplaymtg/img/magic" when it is mounted,
     * otherwise the app's internal files folder plus "/img/magic".
     */
    public MyMagicCard(Context c){
        context = c;
        iplaymtgDB= IplaymtgDB.getInstance(context);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            imgdir  = (Environment.getExternalStorageDirectory() + "/iplaymtg" + imgdir);
        } else {
            imgdir = context.getFilesDir().getPath() + imgdir;
        }
	}
    /**
     * Expects a non-null type; "card" gives the large card back, "thumb" a thumbnail default, and
     * any other value the small default.
     */
    public String getDefaultImgPath(String type){
        if(type.equals("card")){
            return default_img_big;
        }else if(type.equals("thumb")){
            return "img/default/card_thumb_default.png";
        }
        return default_img_small;
    }
    /**
     * For "card" the serial loses every 'a' and 'b', so serial "123a" in set "M19" gives imgdir +
     * "/card/M19/123.jpg"; any other type keeps the full serial, for example imgdir +
     * "/thumb/M19/123a.jpg".
     */
    public String getImgPath(String type){
        String tserial = this.serial;
        if(type.equals("card"))tserial = this.serial.replace("a", "").replace("b", "");
        return imgdir + "/" +type +"/"+this.cardSet+"/"+tserial+".jpg";
    }
    /**
     * Builds imgdir/series/abbr/type/mid.jpg with the platform separator; type "thumb", abbr
     * "M19", mid 5 gives imgdir + "/series/M19/thumb/5.jpg" on Android.
     */
    public String getImgPath(String type,String abbr,int mid){
        StringBuilder sb = new StringBuilder();
        sb.append(imgdir).append(File.separator).append("series").append(File.separator).append(abbr).append(File.separator)
            .append(type).append(File.separator).append(mid).append(".jpg");
        return sb.toString();
    }
    public String getImgPath(String type,String abbr,String mid){
        StringBuilder sb =  new StringBuilder();
        // Only "thumb" and "card" end in .jpg; every other type, such as a rarity icon, ends in
        // .png.
        if(!"thumb".equals(type) && !"card".equals(type)){
            sb.append(imgdir).append(File.separator).append("series").append(File.separator).append(abbr).append(File.separator)
            .append(type).append(File.separator).append(mid).append(".png");
        }else{
            sb.append(imgdir).append(File.separator).append("series").append(File.separator).append(abbr).append(File.separator)
            .append(type).append(File.separator).append(mid).append(".jpg");
        }
        return sb.toString();
    }

    /**
     * Returns the draftable cards of one set in ascending id order, with color counts and img
     * filled in; the parameter is bound, not concatenated.
     */
    public List<MyMagicCard> getLocalCardList(String set) {
        List<MyMagicCard> listCard = new ArrayList<MyMagicCard>();
        try {
            String sql = "select id,eName,cName,cardSet,setName, "
                    + "serial,thumbnail,type,rarity,mana,mainType,white,blue,black,red,green,img,colorless from magic_card where cardSet = ? and draftable = 1 order by id asc";
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{set});
            while (c.moveToNext()) {
                // Each row becomes a card built with this object's context, so it gets its own
                // database handle and image folder and can run further lookups.
                MyMagicCard card = new MyMagicCard(context);
                card.id = c.getInt(0);
                card.eName = IplaymtgDB.sqliteRegain(c.getString(1));
                card.cName = IplaymtgDB.sqliteRegain(c.getString(2));
                card.cardSet = c.getString(3);
                card.setName = c.getString(4);
                card.serial = c.getString(5);
                card.thumbnail = IplaymtgDB.sqliteRegain(c.getString(6));
                card.type = IplaymtgDB.sqliteRegain(c.getString(7));
                card.rarity = c.getString(8);
                card.mana = IplaymtgDB.sqliteRegain(c.getString(9));
                card.mainType = IplaymtgDB.sqliteRegain(c.getString(10));
                card.white = c.getInt(11);
                card.blue = c.getInt(12);
                card.black = c.getInt(13);
                card.red = c.getInt(14);
                card.green = c.getInt(15);
                card.img = IplaymtgDB.sqliteRegain(c.getString(16));
                card.colorless = c.getInt(17);
                listCard.add(card);
            }
            c.close();
            // On any exception the rows read so far are returned, which means an empty list if the
            // query itself fails.
            return listCard;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listCard;
    }

    /**
     * Looks up a set name by numeric id; returns "" when no row matches or the query throws.
     */
    public String getPackageName(int packageId){
        String package_name="";
        try{
            Cursor c = iplaymtgDB.db.rawQuery("select name from magic_set where id = ?", new String[]{String.valueOf(packageId)});
            if(c.moveToNext()){
                package_name = c.getString(0);
            }
            c.close();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return  package_name;
    }
    /**
     * Builds, but does not run, a search SELECT whose columns match what query() reads. Each
     * filter adds an "and" clause to a "where 1=1" base, so empty or null filters simply add
     * nothing. Text values are embedded with single quotes doubled, for example O'Neil becomes
     * O''Neil inside the quoted literal.
     */
    public String getQuery(String name,List<String> colors, boolean containsUnselectedColor,
                                     List<Integer> manas,String rule_keywords,
                                     List<String> sets, String format, List<String> mainType,String subType,List<String> rarities, int start, int count) {
        String where = "where 1=1";
        if(name!=null&& name.length()>0) {
            String safeName = name.replace("'", "''");
            where+=" and ( eName like '%"+safeName+"%' or cName like '%"+safeName+"%')";
        }
        // Split drops the trailing empty piece but keeps the leading one, giving seven entries:
        // "", red, blue, green, black, white, colorless; the length checks below skip the empty
        // one.
        String[] all_colors = "|red|blue|green|black|white|colorless|".split("\\|");
        int size = all_colors.length;
        if(colors!=null&& colors.size()>0) {
            // Starting from "1 = 0" lets every picked color be joined with "or"; colors [red,
            // blue] gives " and ( 1 = 0 or red > 0 or blue > 0 ) ". Entries that are not one of
            // the six names add nothing.
            String tmp = " and ( 1 = 0 ";
            for(int i=0;i<size;i++){
                if(all_colors[i].length()!=0){
                    if(colors.contains(all_colors[i])) {
                        tmp += " or " + all_colors[i] + " > 0";
                    }
                }
            }
            tmp+=" ) ";
            where += tmp;
        }
        // unless unselected colors are allowed, exclude every color that was not picked
        String tmp="";
        for(int i=0;i<size;i++){
            if(all_colors[i].length()!=0){
                // With containsUnselectedColor false and colors [red], this adds blue = 0, green =
                // 0, black = 0, white = 0 and colorless = 0. With null colors and false, all six
                // counts must be zero.
                if(containsUnselectedColor==false&&(colors==null||(!colors.contains(all_colors[i])))){
                    tmp+=" and "+all_colors[i]+" = 0";
                }
            }
        }
        where+=tmp;
        if (manas != null) {
            size = manas.size();
            if (size > 0) {
                boolean more = false;
                tmp = "(";
                for (int i = 0; i < size; i++) {
                    // Any value above 7 means "8 or more", so manas [2, 3, 8] gives " and (
                    // totalmana in (2,3,8) or totalmana > 7 )", while [2, 3] gives " and totalmana
                    // in (2,3)".
                    if (manas.get(i) > 7) {
                        more = true;
                    }
                    if (i == size - 1) {
                        tmp += manas.get(i) + ")";
                    } else {
                        tmp += manas.get(i) + ",";
                    }
                }
                if (more) {
                    tmp = " and ( totalmana in " + tmp + " or totalmana > 7 )";
                } else {
                    tmp = " and totalmana in " + tmp;
                }
                where += tmp;
            }
        }


        if (sets != null) {
            size = sets.size();
            if (size > 0) {
                tmp = "(";
                for (int i = 0; i < size; i++) {
                    if (i == size - 1) {
                        tmp += "'" + sets.get(i).replace("'", "''") + "')";
                    } else {
                        tmp += "'" + sets.get(i).replace("'", "''") + "',";
                    }
                }
                tmp = " and cardSet in " + tmp;
                where += tmp;
            }
        }
        if (format != null && format.length() > 0) {
            // "All" and any unrecognised format add no clause; T2, Modern, T1.5 and EDH each
            // require their flag column to be 1.
            if (!format.equals("All")) {
                if(format.equals("T2")){
                    where += " and t20 = 1";
                }else if(format.equals("Modern")){
                    where += " and modern = 1";
                }else if(format.equals("T1.5")){
                    where += " and t15 = 1";
                }else if(format.equals("EDH")){
                    where += " and edh = 1";
                }
            }
        }
        if (mainType != null) {
            size = mainType.size();
            if (size > 0) {
                // Type names are alternatives joined by "or" inside one bracket; [Creature,
                // Artifact] gives " and ( mainType like '%Creature%' or mainType like '%Artifact%'
                // )".
                tmp = " and (";
                for(int i=0;i<size;i++){
                    if(i>0){
                        tmp+=" or mainType like '%"+mainType.get(i).replace("'", "''")+"%'";
                    }else{
                        tmp+=" mainType like '%"+mainType.get(i).replace("'", "''")+"%'";
                    }
                }
                tmp += " )";
                where += tmp;
            }
        }
        if (rarities != null) {
            size = rarities.size();
            if(size>0){
                tmp="(";
                for(int i=0;i<size;i++){
                    if(i==size-1){
                        tmp+="'"+rarities.get(i).replace("'", "''")+"')";
                    }else{
                        tmp+="'"+rarities.get(i).replace("'", "''")+"',";
                    }
                }
                tmp=" and rarity in "+tmp;
                where+=tmp;
            }
        }
        if (rule_keywords != null && rule_keywords.length() > 0) {
            where+=" and cRule like '%"+rule_keywords.replace("'", "''")+"%'";
        }
        if(subType!=null&&subType.length()>0){
            where+=" and subType like '%"+subType.replace("'", "''")+"%'";
        }
        String limit;
        // Paging needs start of at least 0 and count of at least 1; otherwise the first 1000 rows
        // are taken.
        if (start >= 0 && count > 0) {
            limit = " limit "+start+","+count;
        } else {
            limit = " limit 0, 1000";
        }
        // The limit sits inside the subquery, so a page is cut from magic_card first and only then
        // joined to magic_set and ordered by set publish time, newest first, then id. Cards whose
        // cardSet has no magic_set row are dropped by the join.
        String sql = "select a.* from (select id,eName,cName,cardSet,setName, "
                + "serial,thumbnail,type,rarity,mana from magic_card "
                + where + limit + ") a, magic_set b where a.cardSet=b.name order by b.pubtime desc, a.id asc";
        Log.i("iplaymtg",sql);
        return sql;
    }
    /**
     * Joins list items with commas under one parameter; ["C", "U"] with "rarity" gives
     * "&rarity=C,U", and a null or empty list gives "".
     */
    public String queryLine(List<String> data,String jsonname){
        String tmp="";
        if (data != null) {
            if(data.size()>0){
                tmp+="&"+jsonname+"=";
                for(int i=0;i<data.size();i++){
                    if(i==data.size()-1){
                        tmp+=data.get(i);
                    }else{
                        tmp+=data.get(i)+ ",";
                    }
                }
            }
        }
        return tmp;
    }

    /**
     * The value 8 is sent on its own as "&manaMore=8" and every other value goes in the comma
     * list; [2, 8, 3] with "manaNormal" gives "&manaNormal=2,3&manaMore=8", and [8] alone gives
     * just "&manaMore=8".
     */
    public String queryLineInt(List<Integer> data,String jsonname){
        String tmp="";
        boolean more = false;
        if (data != null) {
            if(data.size()>0){
                String vals="";
                for(int i=0;i<data.size();i++){
                    if(data.get(i)==8){
                        more = true;
                    }else{
                        if(vals.length()>0){
                            vals+=",";
                        }
                        vals+=data.get(i);
                    }
                }
                if(vals.length()>0){
                    tmp+="&"+jsonname+"="+vals;
                }
                if(more){
                    tmp+= "&manaMore=8";
                }
            }
        }
        return tmp;
    }

    /**
     * Maps the display format names to the server's field names; any other name, including "All",
     * comes back unchanged. name must be non-null.
     */
    public String changeFormatName(String name){
        if(name.equals("T2")){
            name="t20";
        }
        if(name.equals("T1.5")){
            name="t15";
        }
        if(name.equals("Modern")){
            name="modern";
        }
        if(name.equals("EDH")){
            name="edh";
        }
        return name;
    }
    /**
     * Builds the server search URL from the same filters as getQuery. Free-text values are
     * URL-encoded, while list values are appended as given; start is sent as the page number.
     */
    public String getLineQuery(String name,List<String> colors, boolean containsUnselectedColor,
                           List<Integer> manas,String rule_keywords,
                           List<String> sets, String format, List<String> mainType,String subType,List<String> rarities,int start, int count,String token){
        String url= Config.host("http://www.cardhub.example/") + "magic/card/search/vertical?token="+token;
        if(name!=null&&name.length()>0){
            url+="&name="+encodeParam(name);
        }
        if(subType!=null&&subType.length()>0){
            url+="&subType="+encodeParam(subType);
        }
        if(rule_keywords!=null&&rule_keywords.length()>0){
            url+="&rule="+encodeParam(rule_keywords);
        }
        if (format != null) {
            if (format.length() > 0) {
                if (!format.equals("All")) {
                    // Format "T2" becomes "&t20=1" after changeFormatName.
                    url+="&"+changeFormatName(format)+"="+1;
                }
            }
        }
        // Sent whenever unselected colors are not allowed, even if no color was picked.
        if(containsUnselectedColor==false)
            url+="&colorOnly=1";
        // Colors [red, blue] give "&red=1&blue=1"; with a null or empty list only a lone "&" is
        // appended.
        String tmp= "&";
        if(colors!=null){
            if(colors.size()>0){
                for(int i=0;i<colors.size();i++){
                    if(i==colors.size()-1){
                        tmp+=colors.get(i)+"="+1;
                    }else{
                        tmp+=colors.get(i)+"=1&";
                    }
                }
            }
        }
        url+=tmp;
        url+=queryLine(rarities,"rarity");
        url+=queryLineInt(manas,"manaNormal");
        url+=queryLine(mainType,"mainType");
        url+=queryLine(sets,"series");
        url+="&page="+start;
        return url;
    }

    /**
     * UTF-8 is always available to URLEncoder, so the fallback to the raw string is not expected
     * to run; spaces become "+".
     */
    private static String encodeParam(String s){
        try{
            return URLEncoder.encode(s, "UTF-8");
        }catch(UnsupportedEncodingException e){
            return s;
        }
    }

    /**
     * Runs SQL from getQuery, or any query with the same first ten columns in the order id, eName,
     * cName, cardSet, setName, serial, thumbnail, type, rarity, mana. Other fields of each card
     * keep their defaults.
     */
    public List<MyMagicCard> query(String sql){
        List<MyMagicCard> listCard = new ArrayList<MyMagicCard>();
        try {
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{});
            while (c.moveToNext()) {
                MyMagicCard card = new MyMagicCard(context);
                card.id = c.getInt(0);
                card.eName = IplaymtgDB.sqliteRegain(c.getString(1));
                card.cName = IplaymtgDB.sqliteRegain(c.getString(2));
                card.cardSet = c.getString(3);
                card.setName = c.getString(4);
                card.serial = c.getString(5);
                card.thumbnail = IplaymtgDB.sqliteRegain(c.getString(6));
                card.type = IplaymtgDB.sqliteRegain(c.getString(7));
                card.rarity = c.getString(8);
                card.mana = IplaymtgDB.sqliteRegain(c.getString(9));
                listCard.add(card);
            }
            c.close();
            // On an exception the rows collected so far are returned instead of the error.
            return listCard;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listCard;
    }
    /**
     * Local card browser with name, set and format filters, ordered newest id first.
     */
    public List<MyMagicCard> selectLocalCardList(String name,String format,String set, int start, int count) {
        List<MyMagicCard> listCard = new ArrayList<MyMagicCard>();
        try {
            String where= "where 1 = 1 ";
            if (name != null && name.length() > 0) {
                String safeName = name.replace("'", "''");
                where+=" and ( eName like '%"+safeName+"%' or cName like '%"+safeName+"%' )";
            }
            if(set!=null&&set.length()>0){
                // The pseudo-set "myFavor" adds no set clause, so that case searches every set.
                if(!set.equals("myFavor"))
                    where+=" and cardSet = '"+set.replace("'", "''")+"'";
            }
            if (format != null && format.length() > 0) {
                if (!format.equals("All")) {
                    if(format.equals("T2")){
                        where+=" and t20 = 1";
                    }else if(format.equals("Modern")){
                        where+=" and modern = 1";
                    }else if(format.equals("T1.5")){
                        where+=" and t15 = 1";
                    }else if(format.equals("EDH")){
                        where+=" and edh = 1";
                    }
                }
            }
            String limit="";
            // A negative start or count means no limit at all, and a count of 0 gives "limit
            // start,0", which returns no rows.
            if (start >= 0 && count >= 0) {
                limit = " limit "+start+","+count ;
            }

            String sql = "select id,eName,cName,cardSet,setName, "
                    + "serial,thumbnail,type,rarity,mana from magic_card "
                    + where+" order by id desc"+limit;
            Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{});
            while (c.moveToNext()) {
                MyMagicCard card = new MyMagicCard(context);
                card.id = c.getInt(0);
                card.eName = IplaymtgDB.sqliteRegain(c.getString(1));
                card.cName = IplaymtgDB.sqliteRegain(c.getString(2));
                card.cardSet = c.getString(3);
                card.setName = c.getString(4);
                card.serial = c.getString(5);
                card.thumbnail = IplaymtgDB.sqliteRegain(c.getString(6));
                card.type = IplaymtgDB.sqliteRegain(c.getString(7));
                card.rarity = c.getString(8);
                card.mana = IplaymtgDB.sqliteRegain(c.getString(9));
                listCard.add(card);
            }
            c.close();
            return listCard;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listCard;
    }
    /**
     * Resets the descriptive fields to empty strings and zeros. The format flags, setId, setSize
     * and the other numeric extras keep their values.
     */
    public void initData(){
        eRule="";
        cRule="";
        eDescription="";
        cDescription="";
        id = 0;
        eName="";
        cName="";
        serial="";
        img = "";
        thumbnail="";
        mainType="";
        subType="";
        attack=0;
        defense=0;
        rarity="";
        mana="";
        white=0;
        black=0;
        blue=0;
        red=0;
        green=0;
        colorless = 0;
        anycolor = 0;
        totalmana=0;
        artist="";
        costL="";
        costM="";
        costH="";
        faq="";
        usedNumber=0;
        type="";
        cardSet="";
        setName="";
    }
    /**
     * Expects a JSON object with a "card" member; if that member is missing, getJSONObject throws,
     * the exception is caught and no field changes. Missing string keys become "" and missing
     * numbers become 0 through the opt getters, so a missing "costL" yields costL = "0".
     */
    public void paserJsonCard(String data,int id){
        try{
            JSONObject jo = new JSONObject(data);
            JSONObject card = jo.getJSONObject("card");
            // The response carries one rule and one description, so both language variants get the
            // same text.
            eRule=card.optString("rule");
            cRule=card.optString("rule");
            eDescription=card.optString("description");
            cDescription=card.optString("description");
            // The id comes from the caller, not from the JSON.
            this.id = id;
            eName=card.optString("ename");
            cName=card.optString("cname");
            serial=card.optString("sindex");
            img = card.optString("img");
            thumbnail=card.optString("thumbnail");
            mainType=card.optString("mainType");
            subType=card.optString("subType");
            attack=card.optInt("attack");
            defense=card.optInt("defense");
            rarity=card.optString("rarity");
            mana=card.optString("mana");
            white=card.optInt("white");
            black=card.optInt("black");
            blue=card.optInt("blue");
            red=card.optInt("red");
            green=card.optInt("green");
            colorless = card.optInt("colorless");
            anycolor = card.optInt("anycolor");
            totalmana=card.optInt("totalmana");
            artist=card.optString("artist");
            costL=String.valueOf(card.optInt("costL"));
            costM=String.valueOf(card.optInt("costM"));
            costH=String.valueOf(card.optInt("costH"));
            faq=card.optString("faq");
            usedNumber=0;
            // The card type is read from the "clazz" key.
            type=card.optString("clazz");
            t10 = card.optInt("t10",0);
            t15 = card.optInt("t15",0);
            t20 = card.optInt("t20",0);
            edh = card.optInt("edh",0);
            modern = card.optInt("modern",0);
            // cardSet takes the series' short name, the same value the local tables store in
            // cardSet.
            cardSet=card.optString("seriesEname");
            setName=card.optString("seriesName");
            setSize = card.optInt("seriesSize",0);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns false right away when offline. True only means a background fetch was started;
     * success is signalled later by a message with what = 1 on the given handler, and no message
     * at all is sent on failure.
     */
    public boolean getNetCard(final int id,final Handler handler){
        boolean res = false;
        if(!NetStateUtils.isConnected(context)){
            return res;
        }
        res = true;
        // The id fills the %d slot, so id 42 yields the host's "magic/card/42".
        final String url = String.format(Config.host("http://www.cardhub.example/") + "magic/card/%d",id);
        Thread t = new Thread(new Runnable(){
            public void run(){
                Message msg = new Message();
                msg.what = 1;
                try {
                    String data=NetworkTool.getContent(url);
                    if(!TextUtils.isEmpty(data)){
                        // Checks that a "card" object exists before parsing, because paserJsonCard
                        // swallows that error; a bad response then ends in the catch and sends no
                        // message.
                        new JSONObject(data).getJSONObject("card");
                        // Fields are written on the worker thread, and the message is sent only
                        // after they are all set, so the handler can read this card once it
                        // receives what = 1.
                        paserJsonCard(data,id);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
        return res;
    }
    /**
     * Loads every column of one card by id into this object; this.id is set first and stays cid
     * whether or not a row exists.
     */
    public boolean getLocalCard(int cid) {
        boolean res = true;
        this.id=cid;
        String sql = "select id,eName,cName,cardSet,setName, "
                + "serial,eRule,cRule,eDescription,cDescription,img,thumbnail,type,mainType,subType, "
                + "attack,defense,rarity,mana,white,black,blue,red,green,colorless, "
                + "totalmana,artist,costL,costM,costH,usedNumber,faq,anycolor,t10,t15,t20,edh,modern "
                + " from magic_card where id = ?";

        Cursor c = iplaymtgDB.db.rawQuery(sql,
                new String[] { Integer.toString(id) });
        if (c.moveToNext()) {
            eName = IplaymtgDB.sqliteRegain(c.getString(1));
            cName = IplaymtgDB.sqliteRegain(c.getString(2));
            cardSet = c.getString(3);
            setName = c.getString(4);
            serial = c.getString(5);
            eRule = IplaymtgDB.sqliteRegain(c.getString(6));
            cRule = IplaymtgDB.sqliteRegain(c.getString(7));
            eDescription = IplaymtgDB.sqliteRegain(c.getString(8));
            cDescription = IplaymtgDB.sqliteRegain(c.getString(9));
            img = IplaymtgDB.sqliteRegain(c.getString(10));
            thumbnail = IplaymtgDB.sqliteRegain(c.getString(11));
            type = IplaymtgDB.sqliteRegain(c.getString(12));
            mainType = c.getString(13);
            subType = c.getString(14);
            attack = c.getInt(15);
            defense = c.getInt(16);
            rarity = c.getString(17);
            mana = IplaymtgDB.sqliteRegain(c.getString(18));
            white = c.getInt(19);
            black = c.getInt(20);
            blue = c.getInt(21);
            red = c.getInt(22);
            green = c.getInt(23);
            colorless = c.getInt(24);
            // anycolor is column 32 in the select list, after faq; the other numeric columns
            // follow the list order above.
            anycolor = c.getInt(32);
            totalmana = c.getInt(25);
            artist = IplaymtgDB.sqliteRegain(c.getString(26));
            costL = IplaymtgDB.sqliteRegain(c.getString(27));
            costM = IplaymtgDB.sqliteRegain(c.getString(28));
            costH = IplaymtgDB.sqliteRegain(c.getString(29));
            usedNumber = c.getInt(30);
            faq = IplaymtgDB.sqliteRegain(c.getString(31));
            // The format flags are looked up by column name, so their position in the select list
            // does not matter.
            t10 = c.getInt(c.getColumnIndex("t10"));
            t15 = c.getInt(c.getColumnIndex("t15"));
            t20 = c.getInt(c.getColumnIndex("t20"));
            edh = c.getInt(c.getColumnIndex("edh"));
            modern = c.getInt(c.getColumnIndex("modern"));
            c.close();
        } else {
            t10 = 0;
            t15 = 0;
            t20 = 0;
            edh = 0;
            modern = 0;
            res=false;
            c.close();
            eName = "";
            cName = "";
            cardSet = "";
            setName = "";
            serial = "";
            eRule = "";
            cRule = "";
            eDescription = "";
            cDescription = "";
            img = "";
            thumbnail = "";
            type = "";
            mainType = "";
            subType = "";
            attack = 0;
            defense = 0;
            rarity = "";
            mana = "";
            white = 0;
            black = 0;
            blue = 0;
            red = 0;
            green = 0;
            colorless = 0;
            anycolor = 0;
            totalmana = 0;
            artist = "";
            costL = "";
            costM = "";
            costH = "";
            usedNumber = 0;
            faq = "";
        }
        return res;
    }
    /**
     * Exact match on either the Chinese or the English name, loading only the summary fields. The
     * query has no ordering, so with several printings of one name the database picks the row. On
     * a miss nothing changes and false is returned.
     */
    public boolean getLocalCardByName(String name){
        boolean res = true;
        String sql = "select id,eName,cName,cardSet,setName,serial,"
                + "thumbnail,type,rarity,mana,white,black,blue,red,green,img,colorless from magic_card where cname = ? or ename = ?";
        Cursor c = iplaymtgDB.db.rawQuery(sql,
                new String[] { name,name });
        if (c.moveToNext()) {
            id = c.getInt(0);
            eName = IplaymtgDB.sqliteRegain(c.getString(1));
            cName = IplaymtgDB.sqliteRegain(c.getString(2));
            cardSet = c.getString(3);
            setName = c.getString(4);
            serial = c.getString(5);
            thumbnail = IplaymtgDB.sqliteRegain(c.getString(6));
            type = IplaymtgDB.sqliteRegain(c.getString(7));
            rarity = c.getString(8);
            mana = IplaymtgDB.sqliteRegain(c.getString(9));
            white = c.getInt(10);
            black = c.getInt(11);
            blue = c.getInt(12);
            red = c.getInt(13);
            green = c.getInt(14);
            img = IplaymtgDB.sqliteRegain(c.getString(15));
            colorless = c.getInt(16);
            c.close();
        } else {
            res = false;
            c.close();
        }
        return res;
    }
    /**
     * cardSet and serial are stored before the query, so they keep the requested values even when
     * false is returned and the other fields are left untouched.
     */
    public boolean getLocalCardBySet(String cardSet,String serial){
        boolean res = true;
        this.cardSet = cardSet;
        this.serial = serial;
        String sql = "select id,eName,cName,setName,"
                + "thumbnail,type,rarity,mana,white,black,blue,red,green,img,colorless from magic_card where cardSet = ? and serial = ?";
        Cursor c = iplaymtgDB.db.rawQuery(sql,
                new String[] { cardSet,serial });
        if (c.moveToNext()) {
            id = c.getInt(0);
            eName = IplaymtgDB.sqliteRegain(c.getString(1));
            cName = IplaymtgDB.sqliteRegain(c.getString(2));
            setName = c.getString(3);
            thumbnail = IplaymtgDB.sqliteRegain(c.getString(4));
            type = IplaymtgDB.sqliteRegain(c.getString(5));
            rarity = c.getString(6);
            mana = IplaymtgDB.sqliteRegain(c.getString(7));
            white = c.getInt(8);
            black = c.getInt(9);
            blue = c.getInt(10);
            red = c.getInt(11);
            green = c.getInt(12);
            img = IplaymtgDB.sqliteRegain(c.getString(13));
            colorless = c.getInt(14);
            c.close();
        } else {
            res = false;
            c.close();
        }
        return res;
    }
    /**
     * Lists other printings that share the English name, newest set first by pubTime, leaving out
     * the card cid itself and any card whose rarity is "Land". Returns an empty list when there
     * are none.
     */
    public List<SameCard> getSameCards(int cid,String ename){
        List<SameCard> cards = new ArrayList<SameCard>();
        String sql = "select a.id, a.cardSet, a.setName from magic_card a, magic_set b where a.ename = ? " +
                "and a.rarity != \"Land\" and a.cardSet = b.name order by b.pubTime desc";
        Cursor c = iplaymtgDB.db.rawQuery(sql,new String[]{ename});
        while(c.moveToNext()){
            if(c.getInt(0)!=cid){
                // SameCard is an inner class, so each one is created bound to this MyMagicCard.
                SameCard card = new SameCard();
                card.id = c.getInt(0);
                card.cardSet = c.getString(1);
                card.setName = c.getString(2);
                cards.add(card);
            }
        }
        c.close();
        return cards;
    }
    /**
     * Returns the four format flags for card cid, all 0 when no row matches. t10 is selected but
     * not returned. The cardSet argument does not enter the query.
     */
    public Map<String,Integer> getCardFormats(int cid,String cardSet){
        Map<String,Integer> formats = new HashMap<>();
        int t2=0;
        int t15=0,edh=0,modern=0;
        String sql = "select t10,t15,t20,modern,edh from magic_card where id = "+cid;
        Cursor c = iplaymtgDB.db.rawQuery(sql,new String[]{});
        while(c.moveToNext()){
            t15 = c.getInt(c.getColumnIndex("t15"));
            // t20 is not declared locally here, so this writes this object's t20 field as well as
            // feeding the returned "T2" value.
            t20 = c.getInt(c.getColumnIndex("t20"));
            t2 = t20;
            modern = c.getInt(c.getColumnIndex("modern"));
            edh = c.getInt(c.getColumnIndex("edh"));
        }
        c.close();
        formats.put("T2",t2);
        formats.put("T1.5",t15);
        formats.put("EDH",edh);
        formats.put("Modern",modern);
        return formats;
    }
    /**
     * Takes a set's display title (cTitle) and returns that set's name, or "" when no set has that
     * title.
     */
    public String getPackageName(String package_name){
        String package_id = "";
        String sql = "select name from magic_set where cTitle = ?";
        Cursor c = iplaymtgDB.db.rawQuery(sql, new String[]{package_name});
        if(c.moveToNext()){
            package_id = c.getString(0);
        }
        c.close();
        return package_id;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only 16 values, serial twice, in the order createFromParcel reads them; every other
     * field is lost when a card is passed through a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serial);
        dest.writeString(cardSet);
        dest.writeInt(id);
        dest.writeString(eName);
        dest.writeString(cName);
        dest.writeString(setName);
        dest.writeString(rarity);
        dest.writeString(serial);
        dest.writeString(mana);
        dest.writeString(type);
        dest.writeString(subType);
        dest.writeString(mainType);
        dest.writeString(thumbnail);
        dest.writeInt(setId);
        dest.writeInt(attack);
        dest.writeInt(defense);
    }

    public class SameCard{
        public int id;
        public String cardSet;
        public String setName;
    }
    public class MagicCardPrice{
        public String set;
        public String serial;
        public double high;
        public double low;
        public double mid;
        public double exchange_rate;
        public void getPrice(){
            if(set!=null){
                if(set.length()>0){
                    ConnStatus connStatus = new ConnStatus(context);
                    if (connStatus.getMobileStatus()||connStatus.getWifiStatus()){

                    }
                }
            }
        }
    }
    /**
     * Thumbnail URLs differ by overload: a numeric id gives series/name/thumb/id.png, a string id
     * gives .jpg.
     */
    public String getThumbUrl(String name,int id){
        StringBuilder sb = new StringBuilder();
        sb.append(Config.host("http://images.cardhub.example/")).append("card/magic/series/").append(name).append("/thumb/").append(id).append(".png");
        return sb.toString();
    }
    public String getThumbUrl(String name,String id){
        StringBuilder sb = new StringBuilder();
        sb.append(Config.host("http://images.cardhub.example/")).append("card/magic/series/").append(name).append("/thumb/").append(id).append(".jpg");
        return sb.toString();
    }
    /**
     * Both full-card overloads produce series/name/card/id.jpg; they differ only in the type of
     * id.
     */
    public String getImgUrl(String name,int id){
        StringBuilder sb = new StringBuilder();
        sb.append(Config.host("http://images.cardhub.example/")).append("card/magic/series/").append(name).append("/card/").append(id).append(".jpg");
        return sb.toString();
    }
    public String getImgUrl(String name,String id){
        StringBuilder sb = new StringBuilder();
        sb.append(Config.host("http://images.cardhub.example/")).append("card/magic/series/").append(name).append("/card/").append(id).append(".jpg");
        return sb.toString();
    }
    /**
     * Builds series/name/rarity/rarity.png, where rarity is the rarity code as given.
     */
    public String getRarityUrl(String name,String rarity){
        StringBuilder sb = new StringBuilder();
        sb.append(Config.host("http://images.cardhub.example/")).append("card/magic/series/").append(name).append("/rarity/").append(rarity).append(".png");
        return sb.toString();
    }
}
