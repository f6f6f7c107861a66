/*
 * Collects a deck's name, visibility, tags, description, hero skill and three card lists, and
 * flattens them into a request parameter map. Callers set fields or use the setters, then call
 * getParams. It wraps the three card lists in a DeckInfoBean and sends them as one Gson JSON
 * string under deck_info.
 */
package com.evvirel.iplaymtg.cardtools.CalriNia.Bean;

import android.text.TextUtils;

import com.evvirel.iplaymtg.cardtools.youxiwang.bean.DeckInfoBean;
import com.evvirel.iplaymtg.cardtools.youxiwang.cardfind.bean.CardBean;

import app.util3.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于创建卡组的请求参数
 */
public class CreateDeckParams {
    public String deck_name;//卡组名称
    public String deck_id;
    public String tags;
    public String desc;
    public String is_visible = "no";//是否公开,默认不公开
    public int source;//卡片来源
    public JSONObject skill;//技能
    public List<CardBean> main_cards;//卡组中的主卡
    public List<CardBean> extra_cards;//卡组中的额卡
    public List<CardBean> backup_cards;//卡组中的备选卡牌

    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("is_visible", is_visible);
        map.put("deck_name", deck_name);
        map.put("source", source);
        // deck_id, tags and desc are sent only when non-empty, while deck_name is put even when
        // null.
        if (!TextUtils.isEmpty(deck_id)) {
            map.put("deck_id", deck_id);
        }
        if (!TextUtils.isEmpty(tags)) {
            map.put("tags", tags);
        }
        if (!TextUtils.isEmpty(desc)) {
            map.put("desc", desc);
        }
        if (null != skill) {
            map.put("skill", skill);
        }
        // A null card list is replaced by an empty list and stored back in its field, so
        // DeckInfoBean never gets a null list.
        if (null == main_cards) {
            main_cards = new ArrayList<>();
        }
        if (null == extra_cards) {
            extra_cards = new ArrayList<>();
        }
        if (null == backup_cards) {
            backup_cards = new ArrayList<>();
        }
        DeckInfoBean deckInfoBean = new DeckInfoBean();
        deckInfoBean.setMain_cards(main_cards);
        deckInfoBean.setExtra_cards(extra_cards);
        deckInfoBean.setBackup_cards(backup_cards);
        map.put("deck_info", JsonUtils.getInstance().getGson().toJson(deckInfoBean));
        return map;
    }

    public void setMainCards(List<CardBean> main_cards) {
        this.main_cards = main_cards;
    }

    public void setExtraCards(List<CardBean> extra_cards) {
        this.extra_cards = extra_cards;
    }

    /**
     * Spare cards are stored as backup_cards and go out inside deck_info.
     */
    public void setSpareCards(List<CardBean> spare_cards) {
        this.backup_cards = spare_cards;
    }

    /**
     * Replaces skill with a new object holding heroname, skill and heroimg, which getParams then
     * sends under skill. On a JSONException the stack trace is printed and skill may be left
     * partly filled.
     */
    public void setSkill(String heroName, String skillName, String heroImg) {
        try {
            skill = new JSONObject();
            skill.put("heroname", heroName);
            skill.put("skill", skillName);
            skill.put("heroimg", heroImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
