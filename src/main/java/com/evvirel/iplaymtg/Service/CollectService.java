/*
 * Syncs the user's article favorites from the server into the local collection database. Each
 * intent reads token and userId from its extras and requests the collection check with timestamp
 * 0; a nonempty reply adds visible entries not yet stored and removes entries marked hidden. The
 * database manager is reused across intents and closed in onDestroy.
 */
package com.evvirel.iplaymtg.Service;

import com.evvirel.iplaymtg.config.Config;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvirel.iplaymtg.db.CollectDBManager;
import com.evvirel.iplaymtg.model.UserCollectionArticle;
import com.evvirel.iplaymtg.tool.NetworkTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectService extends IntentService {

	private int userId;
	

	private CollectDBManager dbManager;
	

	public CollectService() {
		super("yyyyyyyyyyy");// 调用父类的有参构造函数
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle data = intent.getExtras();
		String token = data.getString("token", null);
		userId = data.getInt("userId", 0);

		if (dbManager == null) {
			dbManager = new CollectDBManager(this);
		}
		// t stays 0, so the URL always carries timestamp=0.
		int t=0;
		
		String url = String.format(
				Config.host("http://www.cardhub.example/") + "article/collection/check?timestamp=%s&token=%s",
				String.valueOf(t), token);

		try {
			new NetworkTool(this.getApplicationContext());
			String content = NetworkTool.getContent(url);
			if (!TextUtils.isEmpty(content)) {
				paserJson(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses each item's own user field, not userId. visible 1 adds the article only if
	 * queryIsCollect reports it absent, avoiding duplicate rows; visible 0 deletes it; other
	 * values are ignored. A JSONException from getJSONArray or getJSONObject stops the loop for
	 * the remaining items.
	 */
	protected void paserJson(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			if (jo.optBoolean("success")) {
				JSONArray ja = jo.getJSONArray("data");
				if (ja.length() > 0) {
					for (int i = 0; i < ja.length(); i++) {
						UserCollectionArticle t = new UserCollectionArticle();
						JSONObject jso = ja.getJSONObject(i);
						int user=jso.optInt("user");
						if(jso.optInt("visible")==1){
							t.setCreated(jso.optLong("created"));
							t.setId(jso.optInt("article"));
							t.setTitle("");

							if (!dbManager.queryIsCollect(user,
									t.getId())) {
								dbManager.add(jso.optInt("article"),
										String.valueOf(user), t.getTitle(),
										jso.optInt("id"), jso.optLong("created"));// 添加进数据库
							}
						}else if(jso.optInt("visible")==0){
							dbManager.deleteVisibleRelative(jso.optInt("article"), String.valueOf(user));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (dbManager != null) {
			dbManager.closeDB();
		}

	}
}
