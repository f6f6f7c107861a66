/*
 * Handles account sign-up and third-party login against the card site, and records the resulting
 * session in the "iplaymtg" SharedPreferences. regist and Signup follow one flow: check mobile or
 * Wi-Fi connectivity, post form fields, and parse a JSON reply with success, msg, access and user.
 * They then write the user id, credits, token and login state. Both try to download the avatar
 * into app files and store that local path, falling back to the remote URL. ResolveOldQQUser
 * rewrites ownership in several local tables once, guarded by a preference flag.
 */
package com.evvirel.iplaymtg.model;

import com.evvirel.iplaymtg.config.Config;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.tool.FileManager;
import com.evvirel.iplaymtg.tool.IplaymtgDB;
import com.evvirel.iplaymtg.tool.NetworkTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyUser {
	public static String default_img = "img/user/noavatar.jpg";

	/**
	 * Static and shared by all instances; the static block or the first constructor turns it into
	 * an absolute directory.
	 */
	public static String imgdir = "/img/user/";
	private String url;
	private Context context;
	static {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			MyUser.imgdir = Environment.getExternalStorageDirectory()+"/iplaymtg"+MyUser.imgdir;
		}
	}
	
	public MyUser(Context context){
		this.context = context;
		
		// 静态块未设置SD卡路径时，使用内嵌路径
		if(MyUser.imgdir.length()<12){
			MyUser.imgdir = context.getFilesDir().getPath() + MyUser.imgdir;
		}
	}

	/**
	 * 用户注册,img_file为头像文件名称；成功返回null，否则返回错误信息
	 * @param name
	 * @param pwd
	 * @param img_file
	 * @return
	 */
	public String regist(String name, String pwd, String email, String phone, String img_file){
		// Stays null on success; otherwise it holds a server message or a fixed failure text.
		String result = null;
		ConnStatus connStatus = new ConnStatus(context);
		if(connStatus.getMobileStatus() || connStatus.getWifiStatus()){
			try {
				// Keys and values are parallel lists passed to NetworkTool.post, and the order of
				// the add calls keeps each key at the same index as its value.
				List<String> keys = new ArrayList<String>();
				List<String> values = new ArrayList<String>();

				keys.add("username");
				values.add(name);
				keys.add("password");
				values.add(pwd);
				keys.add("head");
				values.add(img_file);
				keys.add("email");
				values.add(email);
				keys.add("phone");
				values.add(phone);

				String data = NetworkTool.post(Config.host("http://www.cardsite.example/") + "user/signup",keys,values);
				JSONObject jRes = new JSONObject(data);

				Boolean success = jRes.optBoolean("success");
				if(!success){
					result = jRes.optString("msg");
				}else{
					String Token = jRes.optString("access");
					// The user object is read with optJSONObject, so if it is missing the
					// following reads throw and the catch returns the registration-failure text.
					JSONObject userRes = jRes.optJSONObject("user");
					int credits = userRes.optInt("credits");
					int userId = userRes.optInt("id");
					String IconUrl = userRes.optString("head");
					int SignState = userRes.optInt("reg");

					SharedPreferences preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
					SharedPreferences.Editor pEdit = preferences.edit();

					// Seconds since the epoch, truncated to int and stored next to the millisecond
					// value.
					int dateline = (int) (System.currentTimeMillis()/1000);
					pEdit.putInt("userLoginTime", dateline);
					pEdit.putLong("lastLiginTime", System.currentTimeMillis());
					pEdit.putInt("userId", userId);
					pEdit.putInt("credits", credits);
					pEdit.putString("userName", name);
					if(!TextUtils.isEmpty(email)){
						pEdit.putString("email", email);
					}
					pEdit.putString("LAST_LOGIN_USER_NAME", name);
					// Holds the remote URL until the download result below decides whether to
					// replace it with the local file.
					pEdit.putString("userIcon", IconUrl);
					pEdit.putString("Token", Token);
					pEdit.putBoolean("user_login_state", true);
					pEdit.putString("userPwd", pwd);
					pEdit.putInt("SignState", SignState);

					// 下载用户头像到本地
					String filename = context.getFilesDir().getPath()+"/img/user/"+userId+"."+FileManager.getExtention(IconUrl);
					String downResult = FileManager.saveHttpImg(filename, IconUrl, true);
					// Only these two result strings count as success; any other result keeps the
					// remote URL.
					if(downResult.equals("Success Recover") || downResult.equals("Success Download")){
						pEdit.putString("userIcon", filename);
					}else{
						pEdit.putString("userIcon", IconUrl);
					}
					// commit writes synchronously, so the stored session is in place when the
					// method returns.
					pEdit.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "注册失败";
			}
		}else{
			result = "网络不给力";
		}
		return result;
	}
	
	/**
	 * QQ老用户将发帖署名更改至用户名，同时userId也变更至新用户ID
	 * @param context
	 * @param uid 新用户ID
	 * @param userName 新用户名
	 */
	public static void ResolveOldQQUser(Context context, int uid, String userName){
		SharedPreferences preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		// The flag makes the migration run at most once per install, and it is set only after all
		// updates have run.
		boolean OldQQUserResolved = preferences.getBoolean("OldQQUserResolved", false);  
		if(!OldQQUserResolved){
			IplaymtgDB iplaymtgDB = IplaymtgDB.getInstance(context);

			// Rows tied to the fixed id are reassigned to the new uid; uid is an int, so the
			// concatenation inserts only digits.
			String sql = "update magic_store set uid = "+uid+" where uid = 59768";
			iplaymtgDB.db.execSQL(sql);
			sql = "update magic_deck set rank = "+uid+" where own = 1 and rank = 59768";
			iplaymtgDB.db.execSQL(sql);

			sql = "update stone_store set uid = "+uid+" where uid = 59768";
			iplaymtgDB.db.execSQL(sql);
			sql = "update stone_deck set player = ? where own = 1 and player = \"营地APP匿名用户\"";
			iplaymtgDB.db.execSQL(sql, new Object[]{userName});
			
			// Only rounds with ids below MyMagicDeckRound.MINE_ID are renamed.
			sql = "update magic_deck_round set player = ? where id < "+MyMagicDeckRound.MINE_ID+" and player = \"营地APP匿名用户\"";
			iplaymtgDB.db.execSQL(sql, new Object[]{userName});
			
			SharedPreferences.Editor pEdit = preferences.edit();  
			pEdit.putBoolean("OldQQUserResolved", true);  
			pEdit.commit();
		}
	}

	/**
	 * 第三方账号注册/登录，type为3时为QQ，4时为QQ老用户，6时为微博
	 * 成功返回null，否则返回错误信息
	 * @param type
	 * @param keys
	 * @param values
	 * @return
	 */
	
	public String Signup(int type, List<String> keys, List<String> values){
		String result = null;

		// Types 3, 4 and 6 select the endpoint; any other type leaves url as an earlier call set
		// it, or null on a new instance.
		switch (type) {
			case 3:
				url = Config.host("http://www.cardsite.example/") + "user/signup/qq";
				break;
			case 4:
				url = Config.host("http://www.cardsite.example/") + "user/signin/qqold";
				break;
			case 6:
				url = Config.host("http://www.cardsite.example/") + "user/signup/weibo";
				break;
			default:
				break;
		}

		ConnStatus connStatus = new ConnStatus(context);
		if(connStatus.getMobileStatus() || connStatus.getWifiStatus()){
			try {
				String data = NetworkTool.post(url, keys, values);
				JSONObject jRes = new JSONObject(data);

				Boolean success = jRes.optBoolean("success");
				if(!success){
					result = jRes.optString("msg");
				}else{
					String Token = jRes.optString("access");
					JSONObject userRes = jRes.optJSONObject("user");
					// getInt throws when credits is absent, which sends the flow to the catch and
					// the login-failure message, unlike the optInt read in regist.
					int credits = userRes.getInt("credits");
					int userId = userRes.optInt("id");
					String IconUrl = userRes.optString("head");
					// Here the stored user name comes from the server reply, not from the caller's
					// fields.
					String username = userRes.optString("username");
					int SignState = userRes.optInt("reg");
					SharedPreferences preferences = context.getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
					SharedPreferences.Editor pEdit = preferences.edit();
					
					int dateline = (int) (System.currentTimeMillis()/1000);
					pEdit.putInt("userLoginTime", dateline);
					pEdit.putLong("lastLiginTime", System.currentTimeMillis());
					pEdit.putInt("SignState", SignState);
					pEdit.putInt("userId", userId);
					pEdit.putInt("credits", credits);
					pEdit.putString("userName", username);
					pEdit.putString("LAST_LOGIN_USER_NAME", username);
					pEdit.putBoolean("user_login_state", true);
					pEdit.putString("userIcon", IconUrl);
					pEdit.putString("Token", Token);

					// 下载用户头像到本地
					String filename = context.getFilesDir().getPath()+"/img/user/"+userId+"."+FileManager.getExtention(IconUrl);
					String downResult = FileManager.saveHttpImg(filename, IconUrl, true);
					if(downResult.equals("Success Recover") || downResult.equals("Success Download")){
						pEdit.putString("userIcon", filename);
					}else{
						pEdit.putString("userIcon", IconUrl);
					}
				
					pEdit.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "登录失败";
			}
		}else{
			result = "网络不给力";
		}
		return result;
	}
}
