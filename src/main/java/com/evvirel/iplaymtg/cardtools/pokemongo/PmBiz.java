/*
 * Static helpers around the type table and score data. toScoreJson turns complete score rows into
 * a JSON array string. The other three readers parse the types array from an assets JSON file,
 * choosing the _tw file when complexFont is true, and turn it into a colour string, a
 * title-to-drawable map or a list of PmTypeBean. TypeColor links each type title to a drawable
 * through valueOf, so titles in the file must equal the constant names exactly. Each reader
 * catches all exceptions, prints them and returns whatever it had built, or its default.
 */
package com.evvirel.iplaymtg.cardtools.pokemongo;

import android.content.Context;
import android.text.TextUtils;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.cardtools.bean.PmTestDataBean;
import com.evvirel.iplaymtg.cardtools.bean.PmTypeBean;

import app.util3.StreamReader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PmBiz {

    /**
     * 将计分数组转为json
     * @param list 计分数组
     * @return json
     */
    public static String toScoreJson(ArrayList<PmTestDataBean> list) {
        JSONArray array = new JSONArray();

        try {
            for (PmTestDataBean bean : list) {
                // Incomplete rows are skipped, so an input with none complete yields "[]".
                if (bean.isComplete()) {
                    JSONObject object = new JSONObject();
                    // Each kept row becomes an object with keys cp, hp and dust, in list order.
                    object.put("cp", bean.getCp());
                    object.put("hp", bean.getHp());
                    object.put("dust", bean.getDust());
                    array.put(object);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array.toString().trim();
    }

    /**
     * 获得精灵属性颜色
     * @param context 当前context
     * @param type 属性type
     * @param complexFont 是否繁体
     * @return 颜色值
     */
    public static String getTypeColor(Context context, String type, boolean complexFont) {
        // Default returned when type is empty or its first part has no entry in the file.
        String color = "#335888";
        if (!TextUtils.isEmpty(type)) {
            // For a dual type such as "火/飞行", only the part before the slash, 火, is looked up.
            String[] parts = type.split("/");
            String firstType = parts[0];

            Map<String, String> colors = new HashMap<>();

            try {
                // The asset is read and parsed again on every call; nothing is cached.
                String path = complexFont?"data/pmTypes_tw.txt":"data/pmTypes.txt";
                InputStream is = context.getAssets().open(path);
                String content = new StreamReader().readStream(is);
                JSONObject root = new JSONObject(content);
                JSONArray types = root.getJSONArray("types");
                int length = types.length();
                if (length > 0) {
                    for(int i = 0; i < length; ++i) {
                        JSONObject item = types.getJSONObject(i);
                        colors.put(item.getString("cTitle"), item.getString("dColor"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty or missing colour for the first type keeps the default.
            if (!TextUtils.isEmpty((CharSequence)colors.get(firstType))) {
                color = colors.get(firstType);
            }
        }

        return color;
    }

    /**
     * 读取精灵属性对应的图标资源
     * @param context 当前context
     * @param complexFont 是否繁体
     * @return 属性名到图标资源的映射
     */
    public static Map<String, Integer> loadTypeColors(Context context, boolean complexFont) {
        // Values are TypeColor drawable ids, not the file's dColor strings.
        Map<String, Integer> map = new HashMap<>();

        try {
            String path = complexFont ? "data/pmTypes_tw.txt" : "data/pmTypes.txt";
            InputStream is = context.getAssets().open(path);
            String content = new StreamReader().readStream(is);
            JSONObject root = new JSONObject(content);
            JSONArray jsonArray = root.getJSONArray("types");
            int length = jsonArray.length();
            if (length > 0) {
                for(int i = 0; i < length; ++i) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    map.put(item.getString("cTitle"), TypeColor.valueOf(item.getString("cTitle")).getValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Builds one PmTypeBean per entry in file order; PMElfListActivity relies on this order,
     * treating index 0 as the 全部 item.
     */
    public static List<PmTypeBean> loadTypeBeans(Context context, boolean complexFont) {
        List<PmTypeBean> list = new ArrayList<>();

        try {
            String path = complexFont ? "data/pmTypes_tw.txt" : "data/pmTypes.txt";
            InputStream is = context.getAssets().open(path);
            String content = new StreamReader().readStream(is);
            JSONObject root = new JSONObject(content);
            JSONArray jsonArray = root.getJSONArray("types");
            int length = jsonArray.length();
            if (length > 0) {
                for(int i = 0; i < length; ++i) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    PmTypeBean bean = new PmTypeBean();
                    bean.setcTitle(item.getString("cTitle"));
                    bean.setId(item.getInt("id"));
                    bean.setdColor(item.getString("dColor"));
                    // The drawable is only set for a non-empty title; otherwise the bean keeps its
                    // default.
                    if (!TextUtils.isEmpty(bean.getcTitle())) {
                        bean.setDrawableId(TypeColor.valueOf(bean.getcTitle()).getValue());
                    }

                    // Only the bean whose title equals the R.string.all text starts checked.
                    if (bean.getcTitle().equals(context.getString(R.string.all))) {
                        bean.setIsChecked(true);
                    } else {
                        bean.setIsChecked(false);
                    }

                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Each constant name is a type title as it appears in cTitle, and its value is the drawable
     * shown for that type.
     */
    public static enum TypeColor {
        全部(R.drawable.nav_335888),
        一般(R.drawable.nav_4a4a4a),
        格斗(R.drawable.nav_8b492a),
        地面(R.drawable.nav_e39f00),
        飞行(R.drawable.nav_88b1e1),
        毒(R.drawable.nav_714795),
        草(R.drawable.nav_63bb6e),
        幽灵(R.drawable.nav_5b5bcc),
        钢(R.drawable.nav_92a1ac),
        水(R.drawable.nav_0985d4),
        电(R.drawable.nav_ffaf2b),
        火(R.drawable.nav_d0021b),
        虫(R.drawable.nav_7a9f52),
        冰(R.drawable.nav_66a4ff),
        龙(R.drawable.nav_8c4ad6),
        岩石(R.drawable.nav_9e6e27),
        恶(R.drawable.nav_60484d),
        超能(R.drawable.nav_ff3498),
        妖精(R.drawable.nav_ff7dff);

        private int value;

        private TypeColor(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
