/*
 * Reports whether the device has a usable network by asking the system connectivity service for
 * the active network and checking that it exists and is available.
 */
package com.example.SystemService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MyConnectivityManager {
	
	/**
	 * 获取ConnectivityManager
	 */
	private static ConnectivityManager getConnectivityManager(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivity;
	}
	
	/**
	 * 判断网络是否连接
	 */
	public static boolean isConnectionNet(Context context) {
		ConnectivityManager connectivity = getConnectivityManager(context);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// With no active network the info is null, so the method returns false.
		if (info != null && info.isAvailable()) {
			return true;
		}
		
		return false;
	}
}
