/*
 * Home screen with four buttons: cloud recognition playback, QR scanning, the album manager and a
 * web page opened in the browser. Scan results come back through onActivityResult and are routed
 * by suffix. A .zip link is looked up in the default preferences under its RsaSig hash to choose
 * between a download-or-open prompt and a plain download prompt. A .zdp link has its numeric album
 * id cut out to open AlbumDetailActivity, and any other text is reported as invalid. Downloads
 * start only while a network is available.
 */
package com.belrarel.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belrarel.cloudreg.VideoPlayback.app.VideoPlaybackCloud;
import com.belrarel.common.BaseActivity;
import com.belrarel.util.Util;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.googlecode.librsakey.RsaSig;
import com.googlecode.tortazo.DownloadActivity;
import com.alnoto.bjyc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class MainActivity extends BaseActivity implements View.OnClickListener {


	/**
	 * Subdirectory of external storage handed to DownloadActivity as the download target.
	 */
	public static final String APP_DIR = "/ARalbum";
	
	public static final int SETTINGS_REQUEST_CODE = 1;
	/**
	 * Time in milliseconds when dialog last showed a message; it is set only there.
	 */
	public long  DialDelay=0;
	Activity mActivity;
	
	ImageView iv_home_bg;//主界面图片
	Button btn_scanner,btn_add,btn_myvedio,ib_gerendz;//扫描AR相册按钮,添加识别图片按钮
	public DisplayImageOptions options;
	
	/**
	 * One reusable alert created in onCreate, which dialog fills and shows only when it is not
	 * already visible.
	 */
	private AlertDialog mAlertDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mActivity = this;
		mAlertDialog = new AlertDialog.Builder(this).create();
		
		initView();
	}

	@Override
	public void initView() {
		btn_scanner=(Button)findViewById(R.id.ib_scanner);//AR相册
		btn_add=(Button)findViewById(R.id.btn_add);//扫一扫
		btn_myvedio = (Button) findViewById(R.id.btn_myvedio);//我的相册
		ib_gerendz = (Button) findViewById(R.id.ib_gerendz);//我的微店
		
		btn_scanner.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_myvedio.setOnClickListener(this);
		ib_gerendz.setOnClickListener(this);
		
		//添加主页的背景图
		iv_home_bg = (ImageView)findViewById(R.id.iv_home_bg);
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(100))  //显示时渐变
		.build();
		// ARGB_8888 keeps full colour for the background at twice the per-pixel memory of the
		// RGB_565 used on the guide screen.
		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.home_bg_2016, iv_home_bg, options, null);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ib_scanner://扫描AR相册
			Intent intent = new Intent(this, VideoPlaybackCloud.class);
			// true selects cloud recognition; saveSelectedAlbumAndExit starts the same activity
			// with false.
			intent.putExtra("isCloudMode", true);
            startActivity(intent);
			break;
		case R.id.btn_add:
			// The scan result returns in onActivityResult under IntentIntegrator.REQUEST_CODE.
			IntentIntegrator.initiateScan(this, "QR_CODE");
			break;
		case R.id.btn_myvedio:
			intent = new Intent(this, AlbumsManageActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.ib_gerendz://我的微店
			Uri uri = Uri.parse("https://shop.example/s/1000000000");   
			intent = new Intent(Intent.ACTION_VIEW, uri);  
			startActivity(intent);
			break;
		}
	}


	/**
	 * Offered when a scanned .zip link already has a stored path accepted by RsaSig.checkSig.
	 * Download fetches the link again, open switches to the stored album, and cancel only closes
	 * the dialog.
	 */
	private void downloadOrOpen(final String url, final String existingAlbum){
        new AlertDialog.Builder(this)
            .setTitle(R.string.downloaded_before)
            .setMessage(R.string.downloaded_or_open)
            
            .setIcon(android.R.drawable.ic_dialog_info)
            .setNeutralButton(R.string.download,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            startDownload(url, null);
                        }
                    })
            .setPositiveButton(R.string.lib_open,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            saveSelectedAlbumAndExit(existingAlbum);
                        }
                    })
            .setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
            .show();
    }
	
	/**
	 * Saves the chosen album under album_path, schedules local-mode playback 100 ms ahead, then
	 * ends the process.
	 */
	private void saveSelectedAlbumAndExit(String savePath){
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("album_path", savePath);
        // commit writes synchronously, so the path is stored before System.exit ends the process.
        editor.commit();
        
		Log.e("存储选择的目录路径", savePath);
		Intent mStartActivity = new Intent(this, VideoPlaybackCloud.class);
		mStartActivity.putExtra("isCloudMode", false);
		// A fixed request code with FLAG_CANCEL_CURRENT replaces any earlier pending launch along
		// with its extras.
		int mPendingIntentId = 123456;
		PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// The alarm is held by the system alarm service, so the launch still fires after this
		// process exits.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis()+100, mPendingIntent);
        System.exit(0);
    }
	
	/**
	 * Returns true when a network is connected or connecting. A null active network counts as
	 * offline, and in that case it shows the network error dialog before returning false.
	 */
	public boolean isOnline(){
		ConnectivityManager  cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		    return true;
		else{
			dialog(getString(R.string.network_error));
			return false;
		}
	}
	
	/**
	 * Ignores new messages while the alert is already showing, so a second error never replaces
	 * the first.
	 */
	void dialog(String msg){
		if(mAlertDialog!=null && !mAlertDialog.isShowing()){
			mAlertDialog.setMessage(msg); 
			mAlertDialog.show();
			DialDelay = System.currentTimeMillis();
		}

	}
	
	/**
	 * While offline only the error dialog from isOnline appears; msg becomes the MSG extra, and
	 * both callers here pass null.
	 */
	private void startDownload(String url, String msg){
		if (isOnline() == true) {
			Intent intent = new Intent(MainActivity.this, DownloadActivity.class);
			intent.putExtra("AppPathName", Environment.getExternalStorageDirectory() + APP_DIR);
			intent.putExtra("ResURL", url);
			intent.putExtra("MSG", msg);
			startActivity(intent);
		}
	}
	
	/**
	 * The msg parameter carries the scanned .zip link, which becomes the download URL.
	 */
	private void msgDownlaodResoure(final String msg){
        new AlertDialog.Builder(this)
            .setTitle(R.string.download_resource)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            startDownload(msg, null);
                        }
                    })
            .setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
            .show();
    }
	
	private void startZxing(){
		IntentIntegrator.initiateScan(this, "QR_CODE");
	}
	
	/**
	 * Shows the scanned text as the message; OK reopens the scanner so another code can be tried.
	 */
	private void msgNotValidResoure(final String msg){
        new AlertDialog.Builder(this)
            .setTitle(R.string.invalid_resource)
            .setMessage(msg)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which){
                            startZxing();
                        }
                    })
            .setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
            .show();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 扫码结果的请求码
		if (requestCode == IntentIntegrator.REQUEST_CODE) {
			IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
			if (scanResult != null) {
				String resultZxing = "";
				// If reading the contents throws, the empty default remains, and the isEmpty check
				// below treats it like a null result.
				try {
					resultZxing = scanResult.getContents();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("onActivityResult", "扫描返回结果："+resultZxing);
				if(!TextUtils.isEmpty(resultZxing)){
					if(resultZxing.endsWith(".zip")){
				        SharedPreferences settings = PreferenceManager
				                .getDefaultSharedPreferences(getBaseContext());
				        // Album paths are stored per scanned link under RsaSig.getStringHash of
				        // the link; an unknown link yields the empty string.
				        String albumPath = settings.getString(RsaSig.getStringHash(resultZxing), "");
				        
				        if(RsaSig.checkSig(albumPath))
				        	downloadOrOpen(resultZxing, albumPath);
				        else
				        	msgDownlaodResoure(resultZxing);
					}
					else if(resultZxing.endsWith(".zdp")){
						// For a link like a?id=42.zdp (length 11), '?' sits at index 1, so start
						// is 5, skipping ?id=. end is 11-4=7, dropping .zdp, so the id is 42.
						int start = resultZxing.lastIndexOf("?") + 4; // ?id=10000.zdp
						int end = resultZxing.length()-4;
						// start < end rejects an empty id and isDigitsOnly rejects other
						// characters; both cases fall through to the format-error toast.
						if(start < end && end < resultZxing.length() && TextUtils.isDigitsOnly(resultZxing.substring(start, end))){
							String albumId = resultZxing.substring(start, end);
							Intent intent = new Intent(mActivity, AlbumDetailActivity.class);
							intent.putExtra("album_id", Integer.valueOf(albumId).intValue());
							startActivity(intent);
						}
						else
							Util.toastInfo(mActivity, "格式错误！");
					}
					else
						msgNotValidResoure(resultZxing);
				}
			}
		}
		
    }
	
}
