/*
 * Stand-in for Umeng's update service (UmengUpdateAgent): the service is not rebuilt,
 * every check answers "no update" to the listener.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static final int NO_UPDATE = 1;
	private static UmengUpdateListener updateListener;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void update(Context context) {
		if (updateListener != null)
			updateListener.onUpdateReturned(NO_UPDATE, null);
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
