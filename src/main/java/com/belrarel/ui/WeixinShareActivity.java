/*
 * Screen that shares a title, text, link and optional local image to WeChat. onCreate reads these
 * from the starting Intent's extras, initView wires the two buttons, and onClick passes share the
 * WeChat activity for a friend chat or for the timeline. share first checks that WeChat is
 * installed, then builds an explicit ACTION_SEND Intent aimed at that activity.
 */
package com.belrarel.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.belrarel.common.BaseActivity;
import com.belrarel.util.Util;
import com.alnoto.bjyc.R;

import java.io.File;

/**
 * 分享到微信好友或朋友圈
 */
public class WeixinShareActivity extends BaseActivity implements View.OnClickListener {
	public static final String WEIXIN_PACKAGE = "com.tencent.mm";
	public static final String WEIXIN_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";
	public static final String WEIXIN_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

	private String shareTitle, shareDisc, shareURL, img_path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		Intent intent = getIntent();
		shareTitle = intent.getStringExtra("shareTitle");
		shareDisc = intent.getStringExtra("shareDisc");
		shareURL = intent.getStringExtra("shareURL");
		img_path = intent.getStringExtra("img_path");
		initView();
	}

	@Override
	public void initView() {
		findViewById(R.id.rl_weixin).setOnClickListener(this);
		findViewById(R.id.rl_pengyou).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_weixin:
			share(WEIXIN_FRIEND);
			break;
		case R.id.rl_pengyou:
			share(WEIXIN_TIMELINE);
			break;
		default:
			break;
		}
	}

	void share(String className) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and that is
			// the installed check; the returned info is not used.
			getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			Util.toastInfo(this, "请先安装微信！");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(WEIXIN_PACKAGE, className);
		intent.putExtra(Intent.EXTRA_TITLE, shareTitle);
		// Example: text "Nice album" and link L give "Nice album", a line break, then L; without a
		// text only the link is sent.
		intent.putExtra(Intent.EXTRA_TEXT, shareDisc == null ? shareURL : shareDisc + "\n" + shareURL);
		if (img_path != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(img_path)));
		} else {
			intent.setType("text/plain");
		}
		startActivity(intent);
	}
}
