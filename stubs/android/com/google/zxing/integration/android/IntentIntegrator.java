/*
 * Stand-in for zxing's android-integration IntentIntegrator (the served versions lack the static
 * initiateScan(Activity, String)): asks a barcode scanner app for a scan and reads its answer.
 */
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

public class IntentIntegrator {
	public static final int REQUEST_CODE = 0xc0de;

	public static void initiateScan(Activity activity, String scanFormats) {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_FORMATS", scanFormats);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != REQUEST_CODE)
			return null;
		if (resultCode != Activity.RESULT_OK || intent == null)
			return new IntentResult(null);
		return new IntentResult(intent.getStringExtra("SCAN_RESULT"));
	}
}
