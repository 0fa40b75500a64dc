/*
 * Shows one album. It is either a server album, found by id, whose info page loads in a WebView,
 * or a local album, found by path, with no id. onCreate reads the intent extras and registers with
 * the DownloadTask singleton under the album id. When no URL was passed it asks MainAPI for the
 * album info, and the reply comes back through refresh(). On every resume, updateUI checks the
 * shared static AlbumsManageActivity.localAlbumList and stores the main button's mode (download or
 * scan) in the button's tag, which onClick reads. Download callbacks are posted to the handler,
 * which updates the progress UI, and deleting removes both the folder and its entry in the shared
 * list.
 */
package com.belrarel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belrarel.api.BaseAPI;
import com.belrarel.api.MainAPI;
import com.belrarel.cloudreg.VideoPlayback.app.VideoPlaybackCloud;
import com.belrarel.common.BaseActivity;
import com.belrarel.entity.DownloadVO;
import com.belrarel.util.Util;
import com.googlecode.tortazo.DownloadTask;
import com.alnoto.bjyc.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumDetailActivity extends BaseActivity implements View.OnClickListener, DownloadTask.DownloadListener {
	/**
	 * Intent extra keys; the album title is read under the literal key "album_title" instead.
	 */
	public static final String ALBUM_URL = "album_url";
	public static final String ALBUM_ID = "album_id";
	public static final String COVER_URL = "cover_url";
	public static final int ALBUMS_REQUEST_CODE   = 2;
	/**
	 * Sentinel for album_id: no server id, so album_url is treated as a local folder path.
	 */
	public static final int NO_ALBUM_DETAIL = -1;
	
	MainAPI api = null;
	private String album_url=null;
	private String cover_url;
	/**
	 * Local album folder used by delete and scan; it is set from the shared list, from album_url,
	 * or from a finished download.
	 */
	private String albumPath;
	
	private int album_id=NO_ALBUM_DETAIL;
	
	private Activity mActivity;
	private LinearLayout ll_bottom;
	private ImageView iv_exit;
	private ImageView iv_share;
	private ImageView iv_del;

	private String shareTitle;
	/**
	 * Share text; it is overwritten by the title extra, the server's "name" field, or the matching
	 * local list entry.
	 */
	private String shareDisc=null;
	private String shareURL;

	private WebView mAboutWebText;
	private ProgressBar pb;

	private Button btn_downLoad;
	private ImageView btn_download_saomiao;
	private ProgressBar progressBar;
	private ImageView iv_cancel;
	private RelativeLayout rl_album_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_detail_activity);
		mActivity=this;
		
		Intent intent = getIntent();
		if (intent.hasExtra(ALBUM_URL)) {
			album_url = intent.getStringExtra(ALBUM_URL);
		}
		if (intent.hasExtra(ALBUM_ID)) {
			album_id = intent.getIntExtra(ALBUM_ID,NO_ALBUM_DETAIL);
		}
		if (intent.hasExtra(COVER_URL)) {
			cover_url = intent.getStringExtra(COVER_URL);
		}
		if (intent.hasExtra("album_title")) {
			shareDisc=this.getIntent().getStringExtra("album_title");
		}
		
		// Registration happens before the views exist, and with no id extra the key is
		// NO_ALBUM_DETAIL (-1).
		DownloadTask.getInstance().addListener(this,album_id);
		
		initView();
		initData();
		// With no id there is no server page, so shareURL stays null, which makes shareIntent do
		// nothing, and the local detail layout replaces the WebView.
		if (album_id==NO_ALBUM_DETAIL) {
			shareURL=null;
			rl_album_detail.setVisibility(View.VISIBLE);
		}else {
			// For example, id 42 gives API_SERVER + "/LocalAlbums/get_album_info/42".
			shareURL=BaseAPI.API_SERVER+"/LocalAlbums/get_album_info/"+album_id;
			rl_album_detail.setVisibility(View.GONE);
			initWebView();
		}
	}

	@Override
	public void initView() {
		ll_bottom = (LinearLayout)findViewById(R.id.ll_bottom);
		// The bottom bar shows at once when a URL is known; otherwise refresh shows it after the
		// server supplies one.
		if (album_url != null) {
			ll_bottom.setVisibility(View.VISIBLE);
		}
		iv_exit = (ImageView)findViewById(R.id.iv_exit);
		iv_exit.setOnClickListener(this);
		iv_share = (ImageView)findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);
		iv_del=(ImageView)findViewById(R.id.iv_del);
		iv_del.setOnClickListener(this);
		iv_cancel=(ImageView)findViewById(R.id.iv_cancel);
		btn_download_saomiao=(ImageView)findViewById(R.id.btn_download_saomiao);
		iv_cancel.setOnClickListener(this);
		
		btn_downLoad=(Button)findViewById(R.id.btn_downLoad);
		btn_downLoad.setOnClickListener(this);
		progressBar= (ProgressBar)findViewById(R.id.progressBar);
		rl_album_detail= (RelativeLayout)findViewById(R.id.rl_album_detail);
	}
	
	void initData() {
		if (api == null) {
			api = new MainAPI();
		}
		if (album_url == null) {
			// The request code comes back as param[0] in refresh; with both extras missing, this
			// requests id "-1".
			api.getAlbumInfo(album_id+"", this, ALBUMS_REQUEST_CODE);
		}
	}
	
	public void initWebView(){
		Log.d("kedge", " shareURL = "+shareURL);
		// pb is only looked up here, so it stays null on the local-album branch.
		pb = (ProgressBar) findViewById(R.id.pb);
		pb.setVisibility(View.VISIBLE);
		pb.setMax(100);
		mAboutWebText = (WebView) findViewById(R.id.about_html_text);
		mAboutWebText.getSettings().setJavaScriptEnabled(true);
		mAboutWebText.getSettings().setDefaultTextEncodingName("utf-8");
		// LOAD_NO_CACHE makes each opening fetch the page again.
		mAboutWebText.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mAboutWebText.loadUrl(shareURL);
		mAboutWebText.setWebViewClient(new mWebViewClient());
		mAboutWebText.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				// The bar hides once the page reports full progress.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	/**
	 * Keeps link navigation inside this WebView; returning true tells the WebView the host handled
	 * the URL.
	 */
	private class mWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String paramString){
			view.loadUrl(paramString);
			return true;
		}
	}
	
	public void updateUI(){
		// Reloads the shared list from storage on each call, so deletions made elsewhere are seen.
		AlbumsManageActivity.localAlbumList=Util.getAlbumJsonArray();
		// Server album: a list entry with the same id means it is already downloaded (scan mode,
		// delete shown); no match means download mode.
		if (AlbumsManageActivity.localAlbumList!=null&&album_id!=NO_ALBUM_DETAIL) {
			boolean flag=false;
			for (int i = 0; i < AlbumsManageActivity.localAlbumList.size(); i++) {
				if (album_id==AlbumsManageActivity.localAlbumList.get(i).getAlbum_id()) {
					flag=true;
					albumPath=AlbumsManageActivity.localAlbumList.get(i).getLocalPath();
					shareDisc=AlbumsManageActivity.localAlbumList.get(i).getName();
					break;
				}
			}
			if (flag) {
				btn_downLoad.setTag("扫描");
				btn_download_saomiao.setImageDrawable(getResources().getDrawable(R.drawable.tab_under_sao));
				btn_download_saomiao.setVisibility(View.VISIBLE);
				iv_del.setVisibility(View.VISIBLE);
			}else {
				btn_downLoad.setTag("下载");
				btn_download_saomiao.setImageDrawable(getResources().getDrawable(R.drawable.tab_under_down));
				btn_download_saomiao.setVisibility(View.VISIBLE);
				iv_del.setVisibility(View.GONE);
				iv_cancel.setVisibility(View.GONE);
			}
		}else if(album_id==NO_ALBUM_DETAIL){
			albumPath=album_url;
			btn_downLoad.setTag("扫描");
			btn_download_saomiao.setImageDrawable(getResources().getDrawable(R.drawable.tab_under_sao));
			btn_download_saomiao.setVisibility(View.VISIBLE);
			iv_del.setVisibility(View.VISIBLE);
			iv_cancel.setVisibility(View.GONE);
			
			boolean flag=false;
			for (int i = 0; i < AlbumsManageActivity.localAlbumList.size(); i++) {
				if (albumPath.equals(AlbumsManageActivity.localAlbumList.get(i).getLocalPath())) {
					flag=true;
					albumPath=AlbumsManageActivity.localAlbumList.get(i).getLocalPath();
					break;
				}
			}
			if (flag) {
				btn_downLoad.setTag("扫描");
				btn_download_saomiao.setImageDrawable(getResources().getDrawable(R.drawable.tab_under_sao));
				btn_download_saomiao.setVisibility(View.VISIBLE);
				iv_del.setVisibility(View.VISIBLE);
				iv_cancel.setVisibility(View.GONE);
			}else {
				btn_downLoad.setTag("扫描");
				btn_download_saomiao.setImageDrawable(getResources().getDrawable(R.drawable.tab_under_sao));
				btn_download_saomiao.setVisibility(View.VISIBLE);
				iv_del.setVisibility(View.GONE);
				iv_cancel.setVisibility(View.GONE);
			}
		}
		// The hint mirrors the tag so the visible label matches the mode that onClick will act on.
		btn_downLoad.setHint((String) btn_downLoad.getTag());
		
	}

	void shareIntent() {
		// Only server albums have a shareURL, so local albums cannot be shared.
		if (shareURL != null) {
			Intent intent = new Intent(this, WeixinShareActivity.class);
			shareTitle="扫动";
			intent.putExtra("shareTitle", shareTitle);
			if (shareDisc!=null) {
				intent.putExtra("shareDisc", shareDisc);
			}
			intent.putExtra("shareURL", shareURL);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onResume() {
		// updateUI runs on every return to the screen, so the button mode follows downloads or
		// deletions made meanwhile.
		updateUI();
		super.onResume();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
     boolean allow = false;
     // Back first walks the WebView history; the default back handling runs only when there is no
     // page to return to.
     if (mAboutWebText != null && keyCode == KeyEvent.KEYCODE_BACK && mAboutWebText.canGoBack()) {
    	 mAboutWebText.goBack();
         allow = true;
	 }else{
     allow = super.onKeyDown(keyCode,event);
 	 }
     return allow;
    }
	
	@Override
	public void refresh(Object... param) {
		super.refresh(param);
		int flag = (Integer) param[0];
		switch (flag) {
		case ALBUMS_REQUEST_CODE:
			if (param.length>0&&param[1]!=null && param[1] instanceof String) {
				String jsondata=param[1].toString();
				// A blank response is ignored, and earlier values stay.
				if (jsondata==null || jsondata.trim().equals("")) {
					break;
				}
				try {
					JSONObject object=new JSONObject(jsondata);
					int status=Integer.parseInt(object.getString("status"));
					// Only status 1 counts as success; fields missing from "data" keep their
					// current values.
					if (1==status) {
						JSONObject obj=object.getJSONObject("data");
						if (obj.has("cover_url")) {
							cover_url=obj.getString("cover_url");
						}
						if (obj.has("album_url")) {
							album_url=obj.getString("album_url");
						}
						if (obj.has("name")) {
							shareDisc=obj.getString("name");
						}
						// The bottom bar becomes usable now that the album URL is known.
						ll_bottom.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_exit:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.iv_del:
					new AlertDialog.Builder(this).setTitle("是否删除影集？")
							.setIcon(0)
							.setNegativeButton("否", null)
							.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Deletes the folder, then the first list entry that matches
									// by path (local) or by id (server), so the in-memory list
									// agrees without a reload before the screen closes.
									Util.delDir(albumPath);
									for (int i = 0; i < AlbumsManageActivity.localAlbumList.size(); i++) {
										if (album_id==NO_ALBUM_DETAIL) {
											if (albumPath.equals(AlbumsManageActivity.localAlbumList.get(i).getLocalPath())) {
												AlbumsManageActivity.localAlbumList.remove(i);
												break;
											}
										}else {
											if (album_id==AlbumsManageActivity.localAlbumList.get(i).getAlbum_id()) {
												AlbumsManageActivity.localAlbumList.remove(i);
												break;
											}
										}
									}
									finish();
								}
							}).show();
			break;
		case R.id.iv_share:
			shareIntent();
			break;

		case R.id.btn_downLoad:
			// Reads the tag rather than the text, because the text is replaced by progress and
			// status messages.
			String btn_text = btn_downLoad.getTag().toString();
			if (btn_text.trim().equals("下载")) {
				DownloadVO vo=new DownloadVO();
				// This activity is stored on the task as its listener, with its listener type.
				vo.setListener(this);
				vo.setAlbum_id(album_id);
				vo.setAlbum_url(album_url);
				vo.setCover_url(cover_url);
				vo.setListenerType(DownloadVO.AlbumDetailActivity);
				DownloadTask.getInstance().addTask(vo);
				// Queues the task and starts the queue, then switches the UI to the queued state
				// with cancel shown in place of delete.
				DownloadTask.getInstance().startDownload();
				btn_downLoad.setText("已加入下载队列");
				btn_download_saomiao.setVisibility(View.INVISIBLE);
				iv_del.setVisibility(View.GONE);
				iv_cancel.setVisibility(View.VISIBLE);
			} else if (btn_text.trim().equals("扫描")) {
				// The folder's time is updated before the player opens in non-cloud mode.
				if (albumPath!=null) {
					Util.modifyLastTime(albumPath);
				}
				Intent intent = new Intent(this, VideoPlaybackCloud.class);
				intent.putExtra("isCloudMode", false);
				startActivity(intent);
			}
			break;

		case R.id.iv_cancel:
			new AlertDialog.Builder(mActivity).setTitle("是否取消下载？")
								.setIcon(0)
								.setNegativeButton("否", null)
								.setPositiveButton("是", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// Only tasks keyed by a server id can be removed; for
										// local albums, confirming does nothing.
										if (album_id!=NO_ALBUM_DETAIL) {
											DownloadTask.getInstance().removeTask(album_id);
										}
									}
								}).show();
			break;
			
		default:
			break;
		}
	}
	
	// Download progress updates; a progress of -1 means the task was canceled
	public Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DownloadTask.HANDER_PROGRESS:
				int progress=(Integer) msg.obj;
				// -1 comes from onTaskCanceled and closes the screen.
				if (progress==-1) {
					finish();
					break;
				}
				progressBar.setProgress(progress);
				// For example, 37 shows "37%" and hides the scan/download icon.
				if (progress!=100) {
					btn_downLoad.setText(progress+"%");
					btn_download_saomiao.setVisibility(View.INVISIBLE);
				}
				// On completion the text is cleared so the "扫描" hint shows, and the tag switch
				// makes the next tap open the player.
				if (progress==100) {
					btn_downLoad.setText("");
					btn_downLoad.setTag("扫描");
					btn_downLoad.setHint("扫描");
					btn_download_saomiao.setImageDrawable(getResources().getDrawable(R.drawable.tab_under_sao));
					btn_download_saomiao.setVisibility(View.VISIBLE);
					iv_del.setVisibility(View.VISIBLE);
					iv_cancel.setVisibility(View.GONE);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Added, completed and list callbacks need no UI work; completion is handled through progress
	 * reaching 100.
	 */
	@Override
	public void onTaskAdded(DownloadVO vo) {
	}

	@Override
	public void onTaskCompleted(DownloadVO vo) {
	}

	@Override
	public void onTaskCanceled(DownloadVO vo) {
		// Callbacks for other albums are ignored.
		if(vo.getAlbum_id()==album_id) {
			// UI changes go through the handler, whose handleMessage runs on the thread that
			// created it when the activity was built.
			Message msg=new Message();
			msg.what=DownloadTask.HANDER_PROGRESS;
			msg.obj=-1;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onTaskRefresh(DownloadVO vo) {
		if(vo.getAlbum_id()==album_id) {
			Message msg=new Message();
			msg.what=DownloadTask.HANDER_PROGRESS;
			msg.obj=vo.getProgress();
			if (vo.getProgress()==100) {
				// albumPath is set before the message is sent, so scan or delete after completion
				// uses the downloaded folder.
				albumPath=vo.getLocalPath();
			}
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onTaskList(ArrayList<DownloadVO> downloadList, DownloadVO currentVO) {
	}
}
