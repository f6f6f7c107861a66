/*
 * Holds static caches of the tavern beans for the whole process and reads two settings from the
 * "iplaymtg" SharedPreferences file. The static fields have no synchronization and can be read or
 * replaced by any caller.
 */
package app.tavern.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.ConfigBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.HeroEchelonBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.HeroInfoBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.SchoolEchelonBean;
import com.evvirel.iplaymtg.cardtools.tavernbanner.bean.SchoolInfoBean;

public class TavernStore {

    /*
     * 緩存英雄列表
     * */
    public static HeroEchelonBean heroEchelon;

    /*
     * 緩存英雄信息
     * */
    public static HeroInfoBean heroInfo;

    /*
     * 緩存流派列表
     * */
    public static SchoolEchelonBean schoolEchelon;

    /*
     * 緩存流派信息
     * */
    public static SchoolInfoBean schoolInfo;

    /*
     * 緩存基本配置
     * */
    public static ConfigBean config;

    /**
     * Returns the stored Token. If the key is missing or holds an empty string it returns
     * "nologin", so the result is never empty.
     */
    public static String getToken(Context context){
        SharedPreferences pre = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
        String t = pre.getString("Token", "");

        if (TextUtils.isEmpty(t)){
            t = "nologin";
        }
        return t;
    }

    /**
     * Reads the ComplexFont flag, which is false when the key has never been written.
     */
    public static boolean isComplexFont(Context context){
        return context.getSharedPreferences("iplaymtg",Context.MODE_PRIVATE).getBoolean("ComplexFont", false);
    }
}
