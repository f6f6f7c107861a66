/*
 * Prepares reply-comment data for a user: onHandleIntent reads token and userId from the extras,
 * opens the comment and level databases once per service instance, and formats the reply-list URL
 * with id 0. paserJson turns a comments response into UserComment objects, keeping only type 2
 * entries, then fills each one's level from its credits. Both databases are closed in onDestroy.
 */
package com.evvirel.iplaymtg.Service;

import com.evvirel.iplaymtg.config.Config;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.evvirel.iplaymtg.db.CommentDBManager;
import com.evvirel.iplaymtg.db.LevelDBManager;
import com.evvirel.iplaymtg.model.UserComment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentService extends IntentService {

	private int userId;
	private CommentDBManager dbManager;
	private LevelDBManager levelDBManager;
	/**
	 * Rebuilt by each paserJson call whose comments array is nonempty; otherwise it keeps the
	 * previous list.
	 */
	private ArrayList<UserComment> newlist;
	public CommentService() {
		super("yyyyyyyyyyy");// 调用父类的有参构造函数
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle data = intent.getExtras();
		String token = data.getString("token", null);
		userId = data.getInt("userId", 0);
		if (dbManager == null) {
			dbManager = new CommentDBManager(this);
		}
		if (levelDBManager == null) {
			levelDBManager = new LevelDBManager(this);
		}
		String url = String.format(
				Config.host("http://www.cardhub.example/") + "comment/reply/list?id=%d&token=%s&version=311",0,
				token);
	}

	protected void paserJson(String content) {
		try {
			JSONObject jo = new JSONObject(content);
			if(jo.optBoolean("success")){
				JSONArray ja=jo.optJSONArray("comments");
				if (ja.length() >= 1) {
					newlist = new ArrayList<UserComment>();
					for(int i=0;i<ja.length();i++){
						UserComment t = new UserComment(this);
						JSONObject jso = ja.getJSONObject(i);
						// Type 2 entries must carry commentExt and userExt objects, since com1 and
						// userext are read directly.
						if (jso.optInt("type") == 2) {
							JSONObject com1 = jso.optJSONObject("commentExt");// 回复文章
							JSONObject userext = jso.optJSONObject("userExt");// 用户信息
							

							t.setArticletitle(jso.optString("articleTitle"));// 文章的名字
							// Article content and time are fixed strings rather than values from
							// the response.
							t.setArticlecontent("content");// 文章的内容
							t.setArticleid(String.valueOf(jso.optLong("article")));// 文章的id
							t.setArticletime("1");// 文章的发表时间
							
							t.setComcommentcontent(com1.optString("content"));// 回复文章的内容
							t.setComcommentcreated(String.valueOf(com1.optLong("created")));// 回复文章的时间

							t.setUsericon(userext.optString("head"));// 被评论者的头像

							t.setUsername(userext.optString("username"));// 被评论者的用户名
							t.setUsercreated(String.valueOf(userext.optLong("created")));// 被评论者的创建时间

							t.setUserid(String.valueOf(jso.optLong("someone")));// 被评论者的id
							t.setCredits(userext.optInt("credits"));// 被评论者的积分
							
							t.setCommentid(jso.optInt("id"));// 评论的id
							t.setCommenttype(jso.optInt("type"));// 评论的类型
							t.setCommentcontent(jso.optString("content"));// 评论的内容
							t.setCommentcreated(String.valueOf(jso.optLong("created")));// 评论的时间
							t.setTag(1);// 标记为回复评论
							newlist.add(t);//添加到集合
						}
					}
					// Levels are looked up after parsing, one levelDBManager query per comment by
					// credits; e.g. a user with 120 credits gets whatever query(120) returns.
					for (int i = 0; i < newlist.size(); i++) {// 根据积分获取等级
						String level = levelDBManager.query(newlist.get(i).getCredits());
						newlist.get(i).setUserlevel(level);
					}
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (dbManager != null) {
			dbManager.closeDB();
		}
		if (levelDBManager != null) {
			levelDBManager.closeDB();
		}

	}
}
