/*
 * Starts each screen directly from an empty intent and checks what it shows and how it leaves.
 */
package com.belrarel.ui;

import static com.belrarel.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alnoto.bjyc.R;
import com.belrarel.api.BaseAPI;
import com.belrarel.cloudreg.VideoPlayback.app.VideoPlaybackCloud;
import com.belrarel.cloudreg.VideoPlayback.ui.ActivityList.AboutScreen;
import com.belrarel.ui.drug.DrugImageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens that the manifest declares for starting by intent: guide, guide page, about, anti-drug pictures. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * A full back press needs both key down and key up, and the looper is then run so the reaction
	 * is visible.
	 */
	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void guideShowsItsFivePicturesAndExits() {
		GuideActivity guide = start(GuideActivity.class, new Intent());
		int[] pictures = { R.id.iv_func_img1, R.id.iv_func_img2, R.id.iv_func_img3, R.id.iv_func_img4, R.id.iv_func_img5 };
		for (int id : pictures) {
			ImageView picture = (ImageView) guide.findViewById(id);
			// Each guide picture is loaded after setup, so the pictures are waited for one at a
			// time.
			waitFor(() -> picture.getDrawable() != null);
		}
		click(guide, R.id.iv_exit);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guidePageGoesBackInItsHistoryBeforeLeaving() {
		GuideWebViewActivity guide = start(GuideWebViewActivity.class, new Intent());
		WebView page = (WebView) guide.findViewById(R.id.webView1);
		assertEquals("http://www.ar-album.example/LocalAlbums/help", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).pushEntryToHistory("http://www.ar-album.example/LocalAlbums/help");
		// Two history entries let the page go back. The first back press must call goBack once and
		// keep the screen open, and the second must finish it.
		shadowOf(page).pushEntryToHistory("http://www.ar-album.example/LocalAlbums/help/2");
		back(guide);
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(guide.isFinishing());
		back(guide);
		assertTrue(guide.isFinishing());

		// A second instance checks the exit button on its own.
		GuideWebViewActivity again = start(GuideWebViewActivity.class, new Intent());
		click(again, R.id.iv_exit);
		assertTrue(again.isFinishing());
	}

	@Test
	public void aboutLoadsItsPageAndStartsTheCamera() {
		AboutScreen about = start(AboutScreen.class, new Intent());
		// The about screen loads a fixed page into its WebView, and its start button opens the
		// camera screen.
		assertEquals("http://www.baidu.com", shadowOf((WebView) about.findViewById(R.id.about_html_text)).getLastLoadedUrl());
		click(about, R.id.button_start);
		assertEquals(VideoPlaybackCloud.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void drugPicturesOpenFromTheCatalogueHeadAndExit() throws Exception {
		// The album server is started before the albums screen, as in the other album tests.
		server();
		AlbumsManageActivity albums = start(AlbumsManageActivity.class, new Intent());
		((ViewGroup) albums.findViewById(R.id.gv_albums)).getChildAt(1).performClick();
		// The second cell of gv_albums is clicked, and startNext fails unless the screen it asks
		// for is DrugImageListActivity.
		DrugImageListActivity drug = startNext(DrugImageListActivity.class);
		assertEquals(BaseAPI.SERVER_DRAG_IMAGE_LIST_URL, shadowOf((WebView) drug.findViewById(R.id.webView1)).getLastLoadedUrl());
		click(drug, R.id.iv_exit);
		assertTrue(drug.isFinishing());
	}
}
