/*
 * Loads the locally saved user and other channel lists, fetches the visible module list from the
 * server and merges the two. Modules not seen locally are added to the user channels. Both lists
 * are then rebuilt to keep only ids the server still returns, using the server's copies, and the
 * database is rewritten. The list fields are shared: onHandleIntent fills the local lists,
 * paserJson builds newList, and setChanel and saveChannel consume them in that order.
 */
package com.evvirel.iplaymtg.Service;

import android.app.IntentService;
import android.content.Intent;
import android.database.SQLException;
import android.text.TextUtils;

import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.db.SQLHelper;
import com.evvirel.iplaymtg.model.ChannelItem;
import com.evvirel.iplaymtg.model.ChannelManage;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化模块
 */
public class InitModuleService extends IntentService {


    public InitModuleService() {
        super("yyyyyyyyyyy");
    }

    /**
     * Reloaded from the database on each intent. setChanel may append new modules to the user
     * list.
     */
    private List<ChannelItem> useList = new ArrayList<ChannelItem>();
    private List<ChannelItem> otherlIst = new ArrayList<ChannelItem>();
    /**
     * Holds what saveChannel writes: the surviving user and other channels in local order. Cleared
     * at the start of each rebuild.
     */
    private List<ChannelItem> useTmpList = new ArrayList<ChannelItem>();
    private List<ChannelItem> otherTmpIst = new ArrayList<ChannelItem>();


    /**
     * Stays null until a response with at least one module is parsed.
     */
    private List<ChannelItem> newList;
    private List<ChannelItem> oldList = new ArrayList<ChannelItem>();

    @Override
    protected void onHandleIntent(Intent intent) {

        useList = (ArrayList<ChannelItem>) ChannelManage.getManage(new SQLHelper(getApplicationContext())).getUserChannel();
        otherlIst = (ArrayList<ChannelItem>) ChannelManage.getManage(new SQLHelper(getApplicationContext())).getOtherChannel();
        // The union of both local lists, used only to decide which server modules are new to the
        // device.
        oldList = new ArrayList<ChannelItem>();
        oldList.addAll(otherlIst);
        oldList.addAll(useList);
        try {
            String URL = Config.host("http://www.cardsite.example/") + "article/module/list?visible=1&version=310";
            String content = NetworkTool.getContent(URL);
            if (!TextUtils.isEmpty(content)) {
                paserJson(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void setChanel() {
        // Too few modules means nothing changes. For example, a response with 3 modules returns
        // here and the saved channels are kept.
        if (newList == null || newList.size() <= 3) {

            return;
        }
        // No channels saved yet means every server module becomes a user channel, in server order.
        if (oldList.size() < 1) {
            useList = newList;

        } else {
            // 新增的模块加入用户频道，权重为0的放在最前
            for (int i = 0; i < newList.size(); i++) {
                boolean ss = false;
                Integer id = newList.get(i).id;
                for (int j = 0; j < oldList.size(); j++) {
                    if (id != null && id.equals(oldList.get(j).id)) {
                        ss = true;
                    }
                }
                if (!ss) {
                    ChannelItem channelItem = newList.get(i);
                    if (channelItem.getWeight() == 0) {
                        useList.add(0, channelItem);
                    } else {
                        useList.add(channelItem);
                    }
                }

            }
        }

        useTmpList.clear();
        otherTmpIst.clear();
        // 排副本List
        for (int i = 0; i < useList.size(); i++) {
            Integer id = useList.get(i).id;
            for (int j = 0; j < newList.size(); j++) {
                if (id != null && id.equals(newList.get(j).id)) {

                    useTmpList.add(newList.get(j));

                }

            }
        }
        // Newly found modules were added only to useList, so they never land in the other list.
        for (int i = 0; i < otherlIst.size(); i++) {
            Integer id = otherlIst.get(i).id;
            for (int j = 0; j < newList.size(); j++) {
                if (id != null && id.equals(newList.get(j).id)) {
                    otherTmpIst.add(newList.get(j));

                }

            }
        }


        // If no user channel survives the match, the database is left untouched.
        if (!useTmpList.isEmpty()) {
            saveChannel();
        }


    }

    /**
     * Deletes all channels first, then writes user rows, then other rows. Exceptions are
     * swallowed, so a failure stops the remaining steps with no log.
     */
    private void saveChannel() {
        try {
            ChannelManage.getManage(new SQLHelper(getApplicationContext())).deleteAllChannel();
            ChannelManage.getManage(new SQLHelper(getApplicationContext())).saveUserChannel(useTmpList);

            ChannelManage.getManage(new SQLHelper(getApplicationContext())).saveOtherChannel(otherTmpIst);
        } catch (SQLException e) {
        } catch (Exception e) {
        }
    }

    protected void paserJson(String content) {
        ChannelItem channelItem;
        try {
            JSONObject json = new JSONObject(content);
            boolean bool = json.optBoolean("success");
            if (bool) {
                JSONArray jsonArray = json.optJSONArray("modules");
                // A missing "modules" array makes jsonArray null. The resulting exception is not a
                // JSONException, so it reaches the catch in onHandleIntent.
                if (jsonArray.length() > 0) {
                    newList = new ArrayList<ChannelItem>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jso = jsonArray.optJSONObject(i);
                        channelItem = new ChannelItem();
                        // getInt and getString throw when a field is absent, which abandons the
                        // whole parse before setChanel runs.
                        channelItem.id = jso.getInt("id");
                        channelItem.name = jso.getString("title");
                        channelItem.nickname = jso.getString("tiny");
                        channelItem.weight = jso.getInt("weight");
                        newList.add(channelItem);

                    }
                    setChanel();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
