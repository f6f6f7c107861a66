/*
 * Fetches the user's task records with the saved token and mirrors them into the local task
 * database. Each task in the response replaces any stored row with the same id by deleting then
 * adding. The database manager is created on the first intent and closed in onDestroy.
 */
package com.evvirel.iplaymtg.Service;

import com.evvirel.iplaymtg.config.Config;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.evvirel.iplaymtg.db.TaskDDBManager;
import com.evvirel.iplaymtg.user.bean.UserTask;
import com.evvirel.iplaymtg.tool.NetworkTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAdService extends IntentService {
	private TaskDDBManager ddbManager;
	private String token;
	private SharedPreferences preferences;

	public GetAdService() {
		super("wanxiu");// 调用父类的有参构造函数
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (ddbManager != null) {
			ddbManager.closeDB();
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding throws, so the service can only be used through startService.
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		preferences = getSharedPreferences("iplaymtg",
				Context.MODE_PRIVATE);
		token = preferences.getString("Token", "");
		if (ddbManager == null) {
			ddbManager = new TaskDDBManager(this);
		}
		String url = String.format(
				Config.host("http://www.cardhub.example/") + "task/record?token=%s",token);
		try {
			String content=NetworkTool.getContent(url);
			if (!TextUtils.isEmpty(content)) {				
				paserJson(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Requires success true and a tasks array. credits and visible use getInt, so a task missing
	 * either throws and the remaining tasks are skipped; a null fire is stored as 0.
	 */
	private void paserJson(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if(jo.optBoolean("success")){
				JSONArray ja=jo.getJSONArray("tasks");
				if (ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						UserTask t = new UserTask();
						JSONObject jso = ja.getJSONObject(i);
						t.setTitle(jso.optString("title"));
						t.setRemark(jso.optString("remark"));
						t.setId(jso.optInt("id"));
						t.setCount(jso.optInt("count"));
						t.setCredits(jso.getInt("credits"));
						if (jso.isNull("fire")) {
							t.setFire(0);
						} else {
							t.setFire(jso.optInt("fire"));
						}
						t.setUrl(jso.optString("url"));
						t.setVisible(jso.getInt("visible"));
						t.setFrequency(jso.optInt("frequency"));
						// Delete before add keeps one row per task id, e.g. task 7 fetched twice
						// still leaves one row.
						ddbManager.delete(t.getId());
						ddbManager.add(t);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
