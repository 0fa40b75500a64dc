package com.belrarel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.belrarel.server.AlbumServer;
import com.belrarel.util.Util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class TestSupport {
	public static final File SAMPLES = new File("stubs/albums");
	private static AlbumServer server;

	/** The album server stand-in, started once, with api.server pointed at it; external storage mounted. */
	public static AlbumServer server() throws IOException {
		// This is set on every call, not only when the server starts, so every test sees mounted
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The server is kept in a static field and shared by all tests in the JVM. Tests that
		// change its settings must restore them.
		if (server == null) {
			server = new AlbumServer(SAMPLES);
			System.setProperty("api.server", server.start());
		}
		return server;
	}

	/** Copies sample album <id> under the album root, as a download leaves it. */
	public static File placeAlbum(int id, long lastModified) throws IOException {
		File dir = new File(Util.getARDirRootPath(), "album_" + id);
		dir.mkdirs();
		// listFiles returns null if the sample folder is missing. Files.copy without
		// REPLACE_EXISTING fails if the album was already placed in this test.
		for (File file : new File(SAMPLES, "album_" + id).listFiles())
			Files.copy(file.toPath(), new File(dir, file.getName()).toPath());
		// This is set after copying, because writing files changes the folder's time. The album
		// list orders albums by this time.
		dir.setLastModified(lastModified);
		return dir;
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the activity that the app last asked for, checking its class. */
	public static <T extends Activity> T startNext(Class<T> type) {
		Intent intent = nextStarted();
		// Comparing class names makes a wrong screen fail here, with the started class in the
		// message.
		if (!type.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("started " + intent.getComponent().getClassName());
		return start(type, intent);
	}

	public static Intent nextStarted() {
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Presses a scan button, checks the scan request and answers it with the scanned text. */
	public static void scan(Activity activity, int button, String text) {
		click(activity, button);
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// The request code and the scan action must both match. nextStarted consumes the same
		// started intent from the application's queue.
		if (request.requestCode != 49374 || !"com.google.zxing.client.android.SCAN".equals(nextStarted().getAction()))
			throw new AssertionError("no scan request");
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
		idle();
	}

	/** Waits for the app to start an activity, as it does once a background task ends. */
	public static Intent awaitStarted() {
		Intent[] next = new Intent[1];
		// A one-element array carries the result out, because a lambda can only capture
		// effectively final locals.
		waitFor(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Presses a button (DialogInterface.BUTTON_…) of the dialog shown last. */
	public static void answer(int button) {
		// getButton returns null if the latest dialog has no such button, and the click then
		// throws.
		View view = ShadowAlertDialog.getLatestAlertDialog().getButton(button);
		view.performClick();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (background threads post their results to it). */
	public static void waitFor(BooleanSupplier condition) {
		// Ten seconds in all. Each round drains the main looper, then sleeps 10 ms so background
		// threads can progress.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
