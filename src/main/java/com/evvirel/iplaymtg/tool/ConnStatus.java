/*
 * Keeps a snapshot of whether the active network is Wi-Fi or mobile. The constructor takes the
 * snapshot, and setStatus retakes it; the getters return the last snapshot, not live state.
 */
package com.evvirel.iplaymtg.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnStatus {
	
	private Context context;

	public ConnStatus(Context con) {
		context = con;
		
		setStatus();

	}
	
	/**
	 * Field initializers run before the constructor body, so these defaults do not overwrite the
	 * values setStatus sets during construction.
	 */
	private boolean wifiConnected = false;
	private boolean mobileConnected = false;

	public void setStatus() {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			// A connected network of any other type, such as Ethernet, leaves both flags false.
			wifiConnected = networkInfo.getType()==ConnectivityManager.TYPE_WIFI;
			mobileConnected = networkInfo.getType()==ConnectivityManager.TYPE_MOBILE;

		}else
		{
			wifiConnected = false;
			mobileConnected = false;
			
		}

	}
	
	public boolean getWifiStatus()
	{			
		return wifiConnected;
	}
	
	public boolean getMobileStatus()
	{
		return mobileConnected;
		
	}

}
