/*
 * Shows an online help page in a WebView with JavaScript enabled. Links the page follows stay
 * inside the same WebView, and the back key steps back through page history before leaving the
 * activity.
 */
package com.belrarel.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.belrarel.common.BaseActivity;
import com.alnoto.bjyc.R;

public class GuideWebViewActivity extends BaseActivity implements View.OnClickListener{
	private WebView guideWebView;
	private ImageView iv_exit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_webview_activity);
		
		initView();
		initWebView();
	}

	@Override
	public void initView() {
		iv_exit = (ImageView) findViewById(R.id.iv_exit);
		iv_exit.setOnClickListener(this);
	}

	public void initWebView() {
		guideWebView = (WebView) findViewById(R.id.webView1);

		guideWebView.getSettings().setJavaScriptEnabled(true);
		// Text from pages that declare no charset is decoded as UTF-8.
		guideWebView.getSettings().setDefaultTextEncodingName("utf-8");
		guideWebView.loadUrl("http://www.ar-album.example/LocalAlbums/help");
		// With this client set, links the page opens are loaded through mWebViewClient rather than
		// leaving the app.
		guideWebView.setWebViewClient(new mWebViewClient());
		guideWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Window progress runs from 0 to 10000, so the WebView percentage is multiplied by
				// 100; for example, 45 becomes 4500.
				setTitle(R.string.app_name);
				// 加载网页进度条
				setProgress(progress * 100);
				// 当加载完成,title回复本来的名字
				if (progress == 100) {
					setTitle(R.string.app_name);
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果有上一级页面，就回退上一页
		if (guideWebView!=null && keyCode == KeyEvent.KEYCODE_BACK
				&& guideWebView.canGoBack()) {
			// Back goes to the previous page only when the WebView has history; otherwise the
			// default handling closes the activity.
			guideWebView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_exit://退出按钮
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 重写WebViewClient以保证加载的下一个网页仍然显示在应用当中
	 * 
	 */
	private class mWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in this view and returning true keeps the system from handing the
			// link to another app.
			view.loadUrl(url);
			return true;
		}
	}
}
