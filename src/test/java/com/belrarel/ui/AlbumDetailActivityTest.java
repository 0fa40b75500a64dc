/*
 * Drives AlbumDetailActivity against the shared album server, with AlbumsManageActivity running
 * alongside so its downloaded and downloading grids can be counted. The cases are an album known
 * only by id that is shared, downloaded and then scanned, the API client keeping its cookie store,
 * deleting a placed album, cancelling a slow download, and three downloads that must give no
 * album.
 */
package com.belrarel.ui;

import static com.belrarel.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnoto.bjyc.R;
import com.belrarel.api.BaseAPI;
import com.belrarel.api.MainAPI;
import com.belrarel.cloudreg.VideoPlayback.app.VideoPlaybackCloud;
import com.belrarel.server.AlbumServer;
import com.belrarel.util.Util;
import com.googlecode.librsakey.RsaSig;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.client.protocol.ClientContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailActivityTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	AlbumsManageActivity albums;

	@Before
	public void setUp() throws Exception {
		server();
		// The detail intents below use this activity as their context, and count reads its grids.
		albums = start(AlbumsManageActivity.class, new Intent());
	}

	AlbumDetailActivity detail(int album_id, String album_url) {
		Intent intent = new Intent(albums, AlbumDetailActivity.class).putExtra("album_id", album_id);
		// Without album_url the activity has only the id to go on.
		if (album_url != null)
			intent.putExtra("album_url", album_url);
		return start(AlbumDetailActivity.class, intent);
	}

	int count(int grid) {
		return ((GridView) albums.findViewById(grid)).getAdapter().getCount();
	}

	@Test
	public void albumKnownByIdIsSharedDownloadedAndScanned() throws Exception {
		AlbumDetailActivity detail = detail(4, null);
		View bottom = detail.findViewById(R.id.ll_bottom);
		// The test waits for the bottom bar to show before it uses any of its buttons.
		waitFor(() -> bottom.getVisibility() == View.VISIBLE);
		click(detail, R.id.iv_share);
		Intent share = nextStarted();
		assertEquals(WeixinShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(server().url() + "/LocalAlbums/get_album_info/4", share.getStringExtra("shareURL"));
		assertEquals("宝宝百天", share.getStringExtra("shareDisc"));

		click(detail, R.id.btn_downLoad);
		View button = detail.findViewById(R.id.btn_downLoad);
		// After the download the button's tag changes to the expected text. The folder must then
		// pass the signature check and be stored in preferences, both as album_path and under the
		// hash of the zip URL.
		waitFor(() -> "扫描".equals(button.getTag()));
		assertEquals(100, ((ProgressBar) detail.findViewById(R.id.progressBar)).getProgress());
		File folder = new File(Util.getARDirRootPath(), "album_4");
		assertTrue(RsaSig.checkSig(folder.getPath()));
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(detail);
		assertEquals(folder.getPath(), settings.getString("album_path", ""));
		assertEquals(folder.getPath(), settings.getString(RsaSig.getStringHash(server().url() + "/albums/4.zip"), ""));
		waitFor(() -> count(R.id.gv_albums2) == 1 && count(R.id.gv_albums_downloading) == 0);

		// A second press of the same button now starts the camera with isCloudMode false.
		click(detail, R.id.btn_downLoad);
		Intent scan = nextStarted();
		assertEquals(VideoPlaybackCloud.class.getName(), scan.getComponent().getClassName());
		assertFalse(scan.getBooleanExtra("isCloudMode", true));
	}

	@Test
	public void albumInfoKeepsTheCookieStoreWhenAnotherRequestMadeTheClient() {
		BaseAPI.client = null;
		BaseAPI.cookieStore = null;
		// The instance initializer of an anonymous MainAPI subclass issues one request, so another
		// request has already built the client when the detail screen opens.
		new MainAPI() {{
			request("/LocalAlbums/album_info", new RequestParams("album_id", "4"), HTTPMETHOD_GET, false, albums, -1, new HashMap<String, Object>());
		}};
		detail(4, null);
		// The detail screen must find a PersistentCookieStore in that client's context.
		assertTrue(BaseAPI.client.getHttpContext().getAttribute(ClientContext.COOKIE_STORE) instanceof PersistentCookieStore);
	}

	@Test
	public void deleteRemovesTheAlbum() throws Exception {
		// Album 6 is copied from the samples as a finished download, so delete has a real folder
		// to remove.
		File folder = placeAlbum(6, 1000000L);
		AlbumDetailActivity detail = detail(6, folder.getPath());
		click(detail, R.id.iv_del);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(folder.exists());
		assertTrue(AlbumsManageActivity.localAlbumList.isEmpty());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void cancelDropsTheRunningDownload() throws Exception {
		// zipDelay slows the zip replies so the download is still running while the test acts. The
		// server is started once and shared, so the finally block sets it back to 0.
		server().zipDelay = 1500;
		try {
			AlbumDetailActivity detail = detail(7, server().url() + "/albums/7.zip");
			click(detail, R.id.btn_downLoad);
			assertEquals(1, count(R.id.gv_albums_downloading));
			ProgressBar progress = (ProgressBar) detail.findViewById(R.id.progressBar);
			waitFor(() -> progress.getProgress() > 0);
			GridView downloading = (GridView) albums.findViewById(R.id.gv_albums_downloading);
			// getView builds the first downloading item so that its progress text can be polled
			// until it leaves 0%.
			View item = downloading.getAdapter().getView(0, null, downloading);
			waitFor(() -> !"0%".equals(((TextView) item.findViewById(R.id.tv_progress)).getText().toString()));
			downloading.performItemClick(item, 0, 0);
			assertEquals("是否取消下载？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			// Answering no to the cancel question on the grid item keeps the download going, so
			// the cancel below comes from the detail screen.
			answer(DialogInterface.BUTTON_NEGATIVE);

			click(detail, R.id.iv_cancel);
			answer(DialogInterface.BUTTON_POSITIVE);
			assertTrue(detail.isFinishing());
			assertEquals(0, count(R.id.gv_albums_downloading));
			waitFor(() -> detail.getString(R.string.tortazo_download_canceled).equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(new File(Util.getARDirRootPath(), "album_7").exists());
		} finally {
			server().zipDelay = 0;
		}
	}

	@Test
	public void unsignedMissingOrEscapingZipGivesNoAlbum() throws Exception {
		File unsigned = temp.newFolder("album_1");
		Files.copy(new File(SAMPLES, "album_1/album.json").toPath(), new File(unsigned, "album.json").toPath());
		// album_1's data is paired with album_2's signature, so the pair must fail the check.
		Files.copy(new File(SAMPLES, "album_2/album.sig").toPath(), new File(unsigned, "album.sig").toPath());
		// served as album 2's splash.jpg: a zip whose entry points above the folder it is unpacked in
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(temp.newFolder("album_2"), "splash.jpg")))) {
			zip.putNextEntry(new ZipEntry("../outside.txt"));
			zip.write(1);
		}
		// A second server over the temporary folder; start returns its base URL.
		AlbumServer other = new AlbumServer(temp.getRoot());
		// The cases are the unsigned album 1, an album 9 that the folder does not hold, and album
		// 2's splash.jpg, which is the zip built above.
		String[] urls = { other.start() + "/albums/1.zip", other.url() + "/albums/9.zip", other.url() + "/albums/2/splash.jpg" };
		for (String url : urls) {
			// Clearing toasts first means each wait sees the toast from this download, not the
			// previous one.
			ShadowToast.reset();
			AlbumDetailActivity detail = detail(1, url);
			click(detail, R.id.btn_downLoad);
			waitFor(() -> "影集数据不可用!".equals(ShadowToast.getTextOfLatestToast()));
		}
		assertTrue(Util.getAlbumJsonArray().isEmpty());
		// The climbing entry ../outside.txt must not have been written into the album root.
		assertFalse(new File(Util.getARDirRootPath(), "outside.txt").exists());
	}
}
