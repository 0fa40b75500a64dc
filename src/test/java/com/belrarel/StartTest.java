/*
 * Launches whichever activity the manifest marks as launcher and checks that its four home buttons
 * are visible with the expected labels. It then waits for the background image and draws the
 * window into a PNG under target. The album server is started first, so the api.server property
 * points at it.
 */
package com.belrarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alnoto.bjyc.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the launcher activity from the manifest shows the home screen, with the album
 * server stand-in running; prints its buttons and writes a screenshot to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherShowsHomeScreen() throws Exception {
		TestSupport.server();
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent and its resolved activity come from the package manager, so the test
		// follows the manifest instead of naming an activity class.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ActivityInfo info = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
		Activity home = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch).setup().get();

		int[] buttons = { R.id.ib_scanner, R.id.btn_add, R.id.btn_myvedio, R.id.ib_gerendz };
		String[] texts = { "AR相册", "扫一扫", "我的相册", "我的微店" };
		for (int i = 0; i < buttons.length; i++) {
			Button button = (Button) home.findViewById(buttons[i]);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertEquals(texts[i], button.getText().toString());
			System.out.println("home button: " + button.getText());
		}
		ImageView background = (ImageView) home.findViewById(R.id.iv_home_bg);
		// The background drawable is set after setup, so the main looper is run until it appears,
		// for up to ten seconds.
		TestSupport.waitFor(() -> background.getDrawable() != null);

		View screen = home.getWindow().getDecorView();
		// The bitmap takes the decor view's measured size, and native graphics mode is what lets
		// draw produce real pixels.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(shot));
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getPath());
		assertNotNull(background.getDrawable());
	}
}
