/*
 * Hides the ShareSDK logo on the authorization page and shows a QQ login title for QZone.
 */
package com.evvirel.iplaymtg.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareSDKAdapter extends AuthorizeAdapter {
	
	@Override
	public void onCreate() {
		super.onCreate();
		//隐藏ShareSDK标志
		hideShareSDKLogo();
		
		if("QZone".equals(getPlatformName())) {
			getTitleLayout().getTvTitle().setText("QQ登陆");
		}
}
}
