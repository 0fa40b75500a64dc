/*
 * Checks the home screen's buttons and what it does with scanned text. The AR button opens the
 * camera in cloud mode and the shop button views a web page. A zip URL offers a download that ends
 * in the camera, album codes open the detail screen, other text offers a new scan, and when
 * offline a network error is shown.
 */
package com.belrarel.ui;

import static com.belrarel.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alnoto.bjyc.R;
import com.belrarel.cloudreg.VideoPlayback.app.VideoPlaybackCloud;
import com.belrarel.util.Util;
import com.googlecode.tortazo.DownloadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity home;

	@Before
	public void setUp() throws Exception {
		server();
		home = start(MainActivity.class, new Intent());
	}

	/**
	 * Title of the most recent alert dialog, read through its shadow.
	 */
	static String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void arButtonOpensTheCameraInCloudMode() {
		click(home, R.id.ib_scanner);
		Intent ar = nextStarted();
		assertEquals(VideoPlaybackCloud.class.getName(), ar.getComponent().getClassName());
		assertTrue(ar.getBooleanExtra("isCloudMode", false));
	}

	@Test
	public void shopButtonOpensTheShopPage() {
		click(home, R.id.ib_gerendz);
		Intent shop = nextStarted();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		// The shop button's result is an ACTION_VIEW intent for a fixed address.
		assertEquals("https://shop.example/s/1000000000", shop.getDataString());
	}

	@Test
	public void scannedZipIsDownloadedOpenedAndThenOfferedAgain() throws Exception {
		String url = server().url() + "/albums/8.zip";
		scan(home, R.id.btn_add, url);
		assertEquals(home.getString(R.string.download_resource), dialogTitle());
		// Confirming hands the URL to the download screen in the ResURL extra.
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent download = nextStarted();
		assertEquals(url, download.getStringExtra("ResURL"));

		// Robolectric records started intents without launching them, so the test builds
		// DownloadActivity from that intent itself and waits for what it starts next.
		start(DownloadActivity.class, download);
		Intent next = awaitStarted();
		assertEquals(VideoPlaybackCloud.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("isCloudMode", true));
		assertEquals("校园时光", Util.getAlbumJsonArray().get(0).getName());

		// Scanning the same URL again offers download, open and cancel in place of the first
		// dialog.
		scan(home, R.id.btn_add, url);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.downloaded_before), dialogTitle());
		assertEquals(home.getString(R.string.download), again.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		assertEquals(home.getString(R.string.lib_open), again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(home.getString(R.string.cancel), again.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void albumCodeOpensDetailBadCodeToastsOtherTextScansAgain() {
		// Text ending in .zdp that carries id=3 opens the detail screen for album 3, while x.zdp
		// gets the format-error toast instead.
		scan(home, R.id.btn_add, "http://host/a?id=3.zdp");
		Intent detail = nextStarted();
		assertEquals(AlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3, detail.getIntExtra("album_id", 0));

		scan(home, R.id.btn_add, "x.zdp");
		assertEquals("格式错误！", ShadowToast.getTextOfLatestToast());

		scan(home, R.id.btn_add, "hello");
		assertEquals(home.getString(R.string.invalid_resource), dialogTitle());
		answer(DialogInterface.BUTTON_POSITIVE);
		// The positive answer requests another scan, seen as a result request with code 49374.
		assertEquals(49374, shadowOf(home).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void offlineDownloadShowsNetworkError() throws Exception {
		// Clearing the active network puts the app offline, so the download is refused with an
		// error dialog and nothing is started.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		scan(home, R.id.btn_add, server().url() + "/albums/8.zip");
		answer(DialogInterface.BUTTON_POSITIVE);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals(home.getString(R.string.network_error), shadowOf(error).getMessage().toString());
		assertNull(nextStarted());
	}
}
