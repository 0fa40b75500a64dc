/*
 * Exercises CaptureShareActivity with a picture copied into the capture folder. It covers showing
 * the picture in the pager, refusing an empty nickname, uploading nickname, mobile, message and
 * file, and uploading again after a refused upload. Plain HTTP is routed through the album server
 * as a proxy, so the upload reaches it whatever host the app names.
 */
package com.belrarel.ui;

import static com.belrarel.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alnoto.bjyc.R;
import com.belrarel.server.AlbumServer;
import com.belrarel.util.Util;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureShareActivityTest {
	AlbumServer server;
	File picture;
	CaptureShareActivity capture;

	@Before
	public void setUp() throws Exception {
		server = server();
		System.setProperty("http.proxyHost", "127.0.0.1");
		// http.proxyHost and http.proxyPort are the standard JVM settings that HttpURLConnection
		// reads for plain HTTP, so tearDown clears them after each test.
		System.setProperty("http.proxyPort", String.valueOf(new URL(server.url()).getPort()));
		picture = new File(Util.getSaoDongPicDir(), "capture.jpg");
		picture.getParentFile().mkdirs();
		Files.copy(new File(SAMPLES, "album_1/splash.jpg").toPath(), picture.toPath());
		// CAPTURE_NAME carries only the file name placed in that folder above.
		capture = start(CaptureShareActivity.class, new Intent().putExtra("CAPTURE_NAME", "capture.jpg"));
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	void fill(String nickname, String mobile, String message) {
		((EditText) capture.findViewById(R.id.et_nicheng)).setText(nickname);
		((EditText) capture.findViewById(R.id.et_phone)).setText(mobile);
		((EditText) capture.findViewById(R.id.et_message)).setText(message);
	}

	/** Clicks share and waits for the WeChat share screen that the upload leads to. */
	Intent shareAndWait() {
		click(capture, R.id.rl_share);
		// The upload ends in the background, so the share screen is awaited instead of read right
		// after the click.
		Intent next = awaitStarted();
		assertEquals(WeixinShareActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void showsPictureUploadsItAndShares() throws Exception {
		ViewPager pager = (ViewPager) capture.findViewById(R.id.pager);
		assertEquals(1, pager.getAdapter().getCount());
		ImageView image = (ImageView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
		waitFor(() -> image.getDrawable() != null);

		// The server is shared across tests, so uploads are counted from this point instead of
		// from zero.
		int before = server.uploads.size();
		fill("小明", "13800000000", "远离毒品");
		Intent share = shareAndWait();
		assertEquals(before + 1, server.uploads.size());
		Map<String, byte[]> upload = server.uploads.get(before);
		assertEquals("小明", new String(upload.get("nickname"), "UTF-8"));
		assertEquals("13800000000", new String(upload.get("mobile"), "UTF-8"));
		assertEquals("远离毒品", new String(upload.get("message"), "UTF-8"));
		assertArrayEquals(Files.readAllBytes(picture.toPath()), upload.get("file"));
		assertEquals(picture.getPath(), share.getStringExtra("img_path"));
		assertTrue(share.hasExtra("shareDisc"));
		// The share URL must end with the server's upload count after this upload.
		assertTrue(share.getStringExtra("shareURL").endsWith("/Antidrug/view/" + server.uploads.size()));

		// With the upload done, a second share opens the share screen straight away and sends
		// nothing more.
		click(capture, R.id.rl_share);
		assertEquals(WeixinShareActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(before + 1, server.uploads.size());
	}

	@Test
	public void emptyNicknameIsRefusedBeforeUpload() {
		fill("", "13800000000", "远离毒品");
		click(capture, R.id.rl_share);
		assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
		// The refusal comes before any upload, so the state stays IDLE and no activity is started.
		assertEquals(CaptureShareActivity.SHARE_STATE.IDLE, capture.shareState);
		assertNull(nextStarted());
	}

	@Test
	public void refusedUploadToastsAndALaterClickUploadsAgain() throws Exception {
		// An empty picture file is written; the test then expects the failure toast and
		// UPLOAD_ERROR.
		Files.write(picture.toPath(), new byte[0]);
		fill("小明", "13800000000", "远离毒品");
		click(capture, R.id.rl_share);
		waitFor(() -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(CaptureShareActivity.SHARE_STATE.UPLOAD_ERROR, capture.shareState);

		// After the picture is restored, pressing share again must upload anew from the error
		// state.
		Files.copy(new File(SAMPLES, "album_1/splash.jpg").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		int before = server.uploads.size();
		shareAndWait();
		assertEquals(before + 1, server.uploads.size());
	}
}
