/*
 * Stand-in for Umeng's analytics SDK (MobclickAgent): the analytics service is not rebuilt,
 * these calls record nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
