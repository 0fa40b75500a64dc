package com.belrarel.ui;

import static com.belrarel.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alnoto.bjyc.R;
import com.googlecode.tortazo.DownloadActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumsManageActivityTest {

	@Before
	public void setUp() throws Exception {
		server();
	}

	AlbumsManageActivity openMyAlbums() {
		MainActivity home = start(MainActivity.class, new Intent());
		click(home, R.id.btn_myvedio);
		return startNext(AlbumsManageActivity.class);
	}

	static String text(View item, int id) {
		return ((TextView) item.findViewById(id)).getText().toString();
	}

	@Test
	public void listsDownloadedAlbumsNewestFirstAndOpensOne() throws Exception {
		// Album 5 gets the later time, so it must be listed first.
		placeAlbum(2, 1000000L);
		File newest = placeAlbum(5, 2000000L);
		AlbumsManageActivity albums = openMyAlbums();
		GridView grid = (GridView) albums.findViewById(R.id.gv_albums2);
		assertEquals(2, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("生日会", text(first, R.id.tv_file_name));
		assertEquals("20p", text(first, R.id.tv_file_num));
		View second = grid.getAdapter().getView(1, null, grid);
		assertEquals("春游", text(second, R.id.tv_file_name));
		assertEquals("8p", text(second, R.id.tv_file_num));
		assertEquals(View.GONE, albums.findViewById(R.id.iv_null).getVisibility());

		grid.performItemClick(first, 0, 0);
		Intent detail = nextStarted();
		assertEquals(AlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(5, detail.getIntExtra("album_id", 0));
		assertEquals(newest.getPath(), detail.getStringExtra("album_url"));
	}

	@Test
	public void showsEmptyImageWithoutAlbums() {
		AlbumsManageActivity albums = openMyAlbums();
		assertEquals(0, ((GridView) albums.findViewById(R.id.gv_albums2)).getAdapter().getCount());
		assertEquals(View.VISIBLE, albums.findViewById(R.id.iv_null).getVisibility());
	}

	/** A finger drag over the pull-to-refresh view, from one height to another. */
	static void pull(View view, float fromY, float toY) {
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(0, i * 100, actions[i], 100, i == 0 ? fromY : toY, 0));
		idle();
	}

	@Test
	public void catalogueLoadsPagesAndOpensAnAlbum() throws Exception {
		AlbumsManageActivity albums = openMyAlbums();
		View catalogue = albums.findViewById(R.id.gv_albums);
		// The grid is child 2 of the pull-to-refresh view, so that child order must stay.
		GridView grid = (GridView) ((ViewGroup) catalogue).getChildAt(2);
		// The first catalogue page holds 10 albums.
		waitFor(() -> grid.getAdapter().getCount() == 10);

		// After scrolling to the last item, an upward pull loads the next page, which adds the
		// eleventh album.
		grid.setSelection(9);
		waitFor(() -> !grid.canScrollVertically(1));
		pull(catalogue, 300, 100);
		waitFor(() -> grid.getAdapter().getCount() == 11);
		assertEquals("海边", text(grid.getAdapter().getView(10, null, grid), R.id.tv_file_name));

		grid.setSelection(0);
		waitFor(() -> !grid.canScrollVertically(-1));
		// A downward pull at the top refreshes back to the first page of 10.
		pull(catalogue, 50, 300);
		waitFor(() -> grid.getAdapter().getCount() == 10);

		// While the server fails, a refresh must keep the 10 albums shown. No event marks the
		// failure, so the test waits a fixed second.
		server().failing = true;
		try {
			pull(catalogue, 50, 300);
			long later = System.currentTimeMillis() + 1000;
			waitFor(() -> System.currentTimeMillis() > later);
			assertEquals(10, grid.getAdapter().getCount());
		} finally {
			server().failing = false;
		}

		// Catalogue position 2 holds album id 3.
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		Intent detail = nextStarted();
		assertEquals(3, detail.getIntExtra("album_id", 0));
		assertEquals(server().url() + "/albums/3.zip", detail.getStringExtra("album_url"));
		assertEquals(server().url() + "/albums/3/splash.jpg", detail.getStringExtra("cover_url"));
	}

	@Test
	public void qrButtonAsksToDownloadAScannedZip() throws Exception {
		AlbumsManageActivity albums = openMyAlbums();
		String url = server().url() + "/albums/9.zip";
		// The scanned zip URL leads to a download prompt, and accepting it starts the download
		// screen with that URL.
		scan(albums, R.id.rl_qrcode, url);
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent download = nextStarted();
		assertEquals(DownloadActivity.class.getName(), download.getComponent().getClassName());
		assertEquals(url, download.getStringExtra("ResURL"));
	}
}
