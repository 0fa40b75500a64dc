/*
 * Checks the two share buttons of WeixinShareActivity. With the target package installed, each
 * button sends an ACTION_SEND intent to its own component in that package. The intent carries the
 * title, the description and link joined by a newline, and the picture as a file Uri when a path
 * is given. With no picture the type is text/plain, and without the package only a toast appears.
 */
package com.belrarel.ui;

import static com.belrarel.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.alnoto.bjyc.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeixinShareActivityTest {

	/**
	 * Every share uses the same title, description and link; only img_path varies, and null means
	 * no picture.
	 */
	WeixinShareActivity share(String img_path) {
		return start(WeixinShareActivity.class, new Intent().putExtra("shareTitle", "扫动").putExtra("shareDisc", "婚礼")
				.putExtra("shareURL", "http://server/page/3").putExtra("img_path", img_path));
	}

	@Test
	public void sendsToWeixinFriendsAndMoments() {
		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// Registering a package under that name with the shadow package manager is what lets the
		// activity find it installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
		WeixinShareActivity activity = share("/pictures/a.jpg");
		int[] buttons = { R.id.rl_weixin, R.id.rl_pengyou };
		String[] screens = { WeixinShareActivity.WEIXIN_FRIEND, WeixinShareActivity.WEIXIN_TIMELINE };
		for (int i = 0; i < buttons.length; i++) {
			click(activity, buttons[i]);
			Intent sent = nextStarted();
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
			assertEquals(screens[i], sent.getComponent().getClassName());
			assertEquals("扫动", sent.getStringExtra(Intent.EXTRA_TITLE));
			assertEquals("婚礼\nhttp://server/page/3", sent.getStringExtra(Intent.EXTRA_TEXT));
			assertEquals(Uri.fromFile(new File("/pictures/a.jpg")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
		}

		click(share(null), R.id.rl_weixin);
		Intent page = nextStarted();
		assertEquals("text/plain", page.getType());
		assertNull(page.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void withoutWeixinOnlyToasts() {
		click(share(null), R.id.rl_pengyou);
		assertEquals("请先安装微信！", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}
}
