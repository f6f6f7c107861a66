/*
 * Holds the user id and name read from the "iplaymtg" preferences and reports device registration
 * and user actions to the server on background threads. getInstance creates one shared instance on
 * first use. setUserDevice sends the registration request once, recorded by a preferences flag,
 * and setUserAction posts an action as form fields, with login actions limited to one per hour.
 */
package com.evvirel.iplaymtg.tool;

import android.content.Context;
import android.content.SharedPreferences;

import app.constants.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class UserDataCollector {

	public static UserDataCollector instance=null;
	
	public int uid;
	public String userName;
	public DeviceToken deviceToken;
	private Context context;
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor pEditor;
	
	private static final String ISLOADED="isloaded";					//是否已经统计用户数据
	private static final String LASTLOGIN="lastlogin";					//上次记录登录的时间
	private static final String ACTION_LOGIN="登录";					//登录动作
	
	public UserDataCollector(Context context) {
		this.deviceToken=DeviceToken.getInstance();
		// The application context is kept so the shared instance does not hold on to an activity.
		this.context=context.getApplicationContext();
		preferences=context.getSharedPreferences("iplaymtg", 0);
		userName=preferences.getString("userName", "");
		// -100 marks that no user id is stored; the registration request omits uid in that case.
		uid=preferences.getInt("userId", -100);
	}
	
	/**
	 * Only the first call's context is used; later contexts are ignored once the instance exists.
	 */
	public static UserDataCollector getInstance(Context context) {
		if(instance==null){
			instance=new UserDataCollector(context);
		}
		return instance;
	}
	
	public void setUserDevice(){
		boolean isLoaded=preferences.getBoolean("userData_"+ISLOADED, false);		//获取之前是否已经统计过用户数据
		if(!isLoaded){				//如果没有统计过，就进行统计
			new setUserDevice().start();
			// The flag is written as soon as the thread starts, not after the request succeeds, so
			// a failed registration is not retried.
			pEditor=preferences.edit();
			pEditor.putBoolean("userData_"+ISLOADED, true);
			pEditor.commit();
		}
	}
	
	public void setUserAction(String action,String data){
		if(action.equals(ACTION_LOGIN)){
			long lastLogin=preferences.getLong("userData_"+LASTLOGIN, 0);
			long now=System.currentTimeMillis();
			// For example, a login 30 minutes (1,800,000 ms) after the last recorded one is
			// skipped. The default of 0 means the first login is always sent, and the new time is
			// saved before the request runs.
			if(now-lastLogin<3600000){				//如果距离上次登录时间少于一小时，就不统计此次登录的信息。
				return;
			}
			pEditor=preferences.edit();
			pEditor.putLong("userData_"+LASTLOGIN, now);
			pEditor.commit();
		}
		new setUserAction(action,data).start();
	}
	
	private class setUserDevice extends Thread{
		public void run() {
			try{
				String _url=AppConstants.ApiBaseUrlTertiary+"app/api/common.php?action=setUserConfigure&deviceToken="+DeviceToken.getToken(context)+"&deviceType=2&acceptInfo=1";
				if(uid!=-100){
					_url+="&uid="+uid;
				}
				NetworkTool.getContent(_url);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	private class setUserAction extends Thread{
		private String action;
		private String data;
		public setUserAction(String action,String data) {
			this.action=action;
			this.data=data;
		}
		public void run() {
			try {
				// Keys and values are parallel lists paired by index; userName and data are added
				// only when non-empty.
				List<String> keys = new ArrayList<String>();
				List<String> values = new ArrayList<String>();
				keys.add("action");
				values.add("userDataCollect");
				keys.add("deviceToken");
				values.add(DeviceToken.getToken(context));
				keys.add("deviceType");
				values.add("android");
				keys.add("userAction");
				values.add(action);
				if(userName!=null && userName.length()>0){
					keys.add("userName");
					values.add(userName);
				}
				if(data!=null && data.length()>0){
					keys.add("data");
					values.add(data);
				}
				NetworkTool.post(AppConstants.ApiBaseUrlTertiary+"app/api/common.php?", keys, values);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
