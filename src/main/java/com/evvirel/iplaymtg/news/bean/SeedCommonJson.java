/*
 * Holds several raw JSON strings and, after parseJsonStringToListOrBean runs, the objects parsed
 * from them, with copies of some values written to the app's private SharedPreferences. Until that
 * method is called with a Gson instance, the getters for the navigation list, SeedSimpleJson,
 * ExternalAdBean and ADBeanJson return only their initial values. Parsing of the navigation list,
 * the category object and the float ad sits in try blocks, so a bad string leaves the earlier
 * value in place.
 */
package com.evvirel.iplaymtg.news.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvirel.iplaymtg.common.bean.ADBeanJson;
import com.evvirel.iplaymtg.common.bean.BaseBean;
import com.evvirel.iplaymtg.common.bean.NavigationBarBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util3.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

public class SeedCommonJson extends BaseBean {
    /**
     * Starts as an empty string, so when nothing sets it, the navigation_bar preference is written
     * as empty rather than skipped.
     */
    private String        actively_item_json = "";
    private String        ad_platform_json;
    private ExternalAdBean externalAdBean;
    private String        top_category_json;
    private String        float_ad_json      = "";
    private SeedSimpleJson seedSimpleJson;
    private ADBeanJson     adBeanJson;

    /**
     * Starts as an empty list and is replaced only when actively_item_json is non-empty and
     * parses.
     */
    private List<NavigationBarBean> activelyItemListBean = new ArrayList<>();

    public List<NavigationBarBean> getActivelyItemListBean() {
        return activelyItemListBean;
    }

    public String getActively_item_json() {
        return actively_item_json;
    }

    public ADBeanJson getAdBeanJson() {
        return adBeanJson;
    }

    public String getAd_platform_json() {
        return ad_platform_json;
    }

    public ExternalAdBean getExternalAdBean() {
        return externalAdBean;
    }

    public SeedSimpleJson getSeedSimpleJson() {
        return seedSimpleJson;
    }

    public String getTop_category_json() {
        return top_category_json;
    }

    public void parseJsonStringToListOrBean(Context context, Gson gson) {
        if (!TextUtils.isEmpty(actively_item_json)) {
            try {
                activelyItemListBean =
                    gson.fromJson(actively_item_json, new TypeToken<ArrayList<NavigationBarBean>>(){}.getType());
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(top_category_json)) {
            try {
                seedSimpleJson = gson.fromJson(top_category_json, SeedSimpleJson.class);
            } catch (Exception e) {
            }
        }

        // One editor serves every write below, and each apply call commits what had been put up to
        // that point.
        SharedPreferences.Editor editor = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE).edit();
        // The four ad keys are written on both branches, so an empty ad_platform_json clears
        // values left by an earlier call instead of keeping them.
        if (!TextUtils.isEmpty(ad_platform_json)) {
            externalAdBean = gson.fromJson(ad_platform_json, ExternalAdBean.class);
            editor.putString("ad_community", externalAdBean.getCommunity());
            editor.putString("ad_open", externalAdBean.getOpen());
            editor.putString("ad_news", externalAdBean.getNews());
            editor.putString("ad_recommend", externalAdBean.getRecommend());
        } else {
            editor.putString("ad_community", "");
            editor.putString("ad_open", "");
            editor.putString("ad_news", "");
            editor.putString("ad_recommend", "");
        }
        editor.apply();

        try {
            // Stores the raw string, not the parsed list, so whatever reads navigation_bar has to
            // parse it again.
            editor.putString("navigation_bar", actively_item_json).apply();
        } catch (Exception e) {
        }

        try {
            if (!EmptyUtils.isEmptyString(float_ad_json)) {
                adBeanJson = gson.fromJson(float_ad_json, ADBeanJson.class);
            }
            // Runs whether or not float_ad_json was empty, and is skipped only when the parse
            // above throws.
            editor.putString("suspend_main_ad", float_ad_json).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setAdBeanJson(ADBeanJson adBeanJson) {
        this.adBeanJson = adBeanJson;
    }
}
