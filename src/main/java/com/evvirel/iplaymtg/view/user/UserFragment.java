/*
 * Shows the user tab. It reads the stored name and icon from the iplaymtg preferences, then builds
 * the header for either a guest or a logged-in user. With no stored icon, the two buttons open
 * login, but only while a network is up, and the settings screen. With an icon, they open settings
 * and log out. Logging out wipes the stored login data and web cookies, sets the host's uid to
 * -100 and rewires the same view in guest form.
 */
package com.evvirel.iplaymtg.view.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvirel.iplaymtg.R;
import com.evvirel.iplaymtg.activity.MainActivity;
import com.evvirel.iplaymtg.config.Config;
import com.evvirel.iplaymtg.tool.ConnStatus;
import com.evvirel.iplaymtg.view.MyImageView;

public class UserFragment extends Fragment {

	private SharedPreferences preferences;
	/**
	 * userName defaults to the guest label and userIcon to empty. An empty icon is the only test
	 * initViews uses to decide the logged-out state.
	 */
	private String userName;
	private String userIcon;

	private MyImageView userIconView;
	private ImageButton userConfigView;
	private ImageButton userLogoutView;
	private TextView userNameView;
	
	private SharedPreferences.Editor pEdit;
	private ConnStatus connStatus;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frame_user, container , false);
		
		// Must run before initViews, which reads preferences, userName and userIcon.
		getUserInfo();
		initViews(v);
		
		return v;
	}
	
	private void initViews(final View view) {
	
		userIconView = (MyImageView)view.findViewById(R.id.userIcon);
		userLogoutView = (ImageButton)view.findViewById(R.id.userLogoutIcon);
		userConfigView = (ImageButton)view.findViewById(R.id.userConfigIcon);
		userNameView = (TextView)view.findViewById(R.id.userName);
		userNameView.setText(userName);
		
		// screenWidth falls back to 720 when unset. A width below 640 tightens the top margins, so
		// a width of 600 gives 30 for the icon and 15 for the name.
		int screenWidth = preferences.getInt("screenWidth", 720);
		if (screenWidth < 640) {
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)userIconView.getLayoutParams();
			rl.topMargin = 30;
			userIconView.setLayoutParams(rl);
			
			rl = (RelativeLayout.LayoutParams)userNameView.getLayoutParams();
			rl.topMargin = 15;
			userNameView.setLayoutParams(rl);
		}
		
		if (userIcon.equals("")) {
			userIconView.setClickable(true);
			userIconView.setImageResource(R.drawable.nav_button_yd);
			
			userConfigView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					connStatus = new ConnStatus(getActivity());
					if (connStatus.getMobileStatus() || connStatus.getWifiStatus()) {
						Intent intent = new Intent(getActivity(), UserLoginActivity.class);
						startActivity(intent);
					} else {
						Toast toast = Toast.makeText(getActivity(), "请连接网络后进行登录！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.BOTTOM, 80, 300);
						toast.show();
					}
				}
			});
			userLogoutView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), UserConfigActivity.class);
					startActivity(intent);
				}
			});
		} else {
			
			userIconView.setShapeImage(userIcon, userIcon, null, 2, true, Config.options);
			
			
			userConfigView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), UserConfigActivity.class);
					startActivity(intent);
				}
			});
			userLogoutView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					clearUserInfo();
					((MainActivity) getActivity()).uid = -100;
					// Rebuilds listeners on the same root view. clearUserInfo has already emptied
					// userIcon, so the guest branch is taken.
					initViews(view);
				}
			});
		}
	}
	
	/**
	 * 清空存储的用户登录信息
	 */
	private void clearUserInfo() {
		pEdit = preferences.edit();
		pEdit.remove("userId");
		pEdit.remove("userName");
		pEdit.remove("userGroup");
		pEdit.remove("userIcon");
		pEdit.remove("userCookie");
		pEdit.remove("qq_openid");
		pEdit.remove("qq_access_token");
		pEdit.remove("qq_expires_in");
		pEdit.remove("userLoginTime");
		
		// The icon is always kept as the last login icon. The name is kept only when local login
		// was used; otherwise it is removed.
		pEdit.putString("LAST_LOGIN_USER_ICON", userIcon);
		boolean useLocalLogin = preferences.getBoolean("user_localLogin", false);
		if (useLocalLogin) {
			pEdit.putString("LAST_LOGIN_USER_NAME", userName);
		} else {
			pEdit.remove("LAST_LOGIN_USER_NAME");
		}
		pEdit.putBoolean("user_login_state", false);
		pEdit.commit();
		// Resets the fields here so that initViews, called next, shows the guest state without
		// rereading preferences.
		userName = "访客";
		userIcon = "";
		
		// createInstance must come before getInstance. The manager then syncs around
		// removeAllCookie, which deletes every WebView cookie.
		CookieSyncManager.createInstance(getActivity());    
		CookieSyncManager.getInstance().startSync();    
		CookieManager cookieManager = CookieManager.getInstance();    
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();  
		CookieSyncManager.getInstance().sync();
	}
	
	
	private void getUserInfo() {
		// Uses the same iplaymtg file as the settings screen. The guest label and an empty icon
		// are the fallbacks when no login has been stored.
		preferences = getActivity().getSharedPreferences("iplaymtg", Context.MODE_PRIVATE);
		userName = preferences.getString("userName", "访客");
		userIcon = preferences.getString("userIcon", "");
	}
}
