/*
 * Shows the server's drug-prevention image list page in a WebView; the back key walks back through
 * the page history first, and the exit button closes the screen with a slide animation.
 */
package com.belrarel.ui.drug;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrarel.api.BaseAPI;
import com.belrarel.common.BaseActivity;
import com.alnoto.bjyc.R;

/**
 * 禁毒图片列表页
 */
public class DrugImageListActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drug_activity);
		initView();
	}

	@Override
	public void initView() {
		findViewById(R.id.iv_exit).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without its own WebViewClient, link clicks would open an external browser instead of
		// staying in this view.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(BaseAPI.SERVER_DRAG_IMAGE_LIST_URL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_exit) {
			finish();
			// Called right after finish so the closing uses these animations instead of the
			// default transition.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
}
