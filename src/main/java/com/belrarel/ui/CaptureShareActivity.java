/*
 * Shows one captured picture in a pager and collects a nickname, phone number and message. It
 * uploads the picture and those fields as a multipart POST, then opens the share screen with the
 * id the server returns. The picture's file name arrives as an intent extra and is resolved
 * against Util.getSaoDongPicDir(). shareState controls the share button: a tap during an upload
 * only warns, a tap after a successful upload reopens the share screen with the stored shareID,
 * and any other tap validates the fields and starts a new upload.
 */
package com.belrarel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrarel.api.MainAPI;
import com.belrarel.common.BaseFragmentActivity;
import com.belrarel.ui.view.HackyViewPager;
import com.belrarel.ui.view.ImageDetailFragment;
import com.belrarel.util.UploadUtil;
import com.belrarel.util.Util;
import com.alnoto.bjyc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureShareActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * Shared image options that turn disc caching off and keep the library defaults for everything
	 * else.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheOnDisc(false)
		.build();
	public static final int NO_ALBUM_DETAIL = -1;
	public static final String ALBUM_URL = "album_url";
	public static final String ALBUM_ID = "album_id";
	public static final String COVER_URL = "cover_url";
	public static final int ALBUMS_REQUEST_CODE = 2;
	
	/**
	 * onCreate adds exactly one path, so the pager has one page and the upload reads index 0 in
	 * practice.
	 */
	private ArrayList<String> captureList = new ArrayList<String>();
	
	private HackyViewPager mPager;
	public EditText et_nicheng,et_phone,et_message;
	private Activity mActivity;
	MainAPI api = null;
	private Dialog mDialog = null;
	/**
	 * shareID starts empty and only a successful upload fills it; shareIntent appends it to the
	 * share URL.
	 */
	private String shareDisc = null,shareTitle,shareURL,shareID="";
	/**
	 * Starts IDLE; a valid tap moves it to UPLOADING, and the upload result moves it to COMPLETED
	 * or UPLOAD_ERROR.
	 */
	public SHARE_STATE shareState = SHARE_STATE.IDLE; 
	
	/**
	 * Upload lifecycle states, each carrying the numeric code that getShareState returns.
	 */
	public static enum SHARE_STATE{
		UPLOADING(1), IDLE(0), UPLOAD_ERROR(3), COMPLETED(2), SHARE_OK(4);  
	      
		private int type;  
		private SHARE_STATE(int type) {  
	        this.type = type;  
	    }  
		public int getShareState() {  
	        return type;  
	    }  
	}  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_share_acitivity);
		mActivity = this;
		
		String CaptureName = null;
		Intent intent = getIntent();
		// Without the capture name there is nothing to show or upload, so the activity finishes
		// and returns before any view is built.
		if(intent.hasExtra("CAPTURE_NAME"))
			CaptureName = intent.getStringExtra("CAPTURE_NAME");
		else {
			finish();
			return;
		}
		
		captureList.add(Util.getSaoDongPicDir()+"/"+CaptureName);
		
		// initView must run before any click reads the three EditText fields.
		initView();
		initViewPager();
		
		initData();
	}
	
	/**
	 * 初始化ViewPager
	 */
	void initViewPager() {
		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), captureList);
		// The indicator is filled from a format string with page 1 and the adapter's count, which
		// is 1 here.
		mPager.setAdapter(mAdapter);
		((TextView) findViewById(R.id.indicator)).setText(getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount()));
	}
	
	/**
	 * Builds a fresh ImageDetailFragment for each path, because FragmentStatePagerAdapter can
	 * destroy off-screen pages and ask for them again.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> captureList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> captureList) {
			super(fm);
			this.captureList = captureList;
		}

		@Override
		public int getCount() {
			return captureList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = captureList.get(position);
			return ImageDetailFragment.newInstance(url);
		}
	}
	
	public void initView() {
		et_nicheng = (EditText) findViewById(R.id.et_nicheng);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_message = (EditText) findViewById(R.id.et_message);
	}
	
	/**
	 * Creates the API client lazily, so repeated calls keep the first instance.
	 */
	void initData() {
		if(api==null)
			api = new MainAPI();
	}
	
	/**
	 * Passes a fixed title and description, the first captured picture and a URL ending in shareID
	 * to the share screen.
	 */
	void shareIntent(){
		Intent intent = new Intent(this, WeixinShareActivity.class);
		shareTitle = "司法部门禁毒大使宣传活动";
		intent.putExtra("shareTitle", shareTitle);
		intent.putExtra("img_path", captureList.get(0));
		intent.putExtra("shareDisc", "求点赞，求转发，每周赢自拍神器，拿无人机大奖！");
		intent.putExtra("shareURL", "http://www.ar-album.example/Antidrug/view/"+shareID);
		startActivity(intent);
	}
	
	/**
	 * Checks nickname, phone and message in that order and stops at the first blank one, where
	 * whitespace alone counts as blank. It shows a single bottom toast for that field and returns
	 * true only when all three have text.
	 */
	boolean check() {
		boolean ret = true;
		String nicheng = et_nicheng.getText().toString();
		String phone = et_phone.getText().toString();
		String message = et_message.getText().toString();
		if (nicheng.trim().equals("")) {
			ret = false;
			Util.toastInfoInBottom(this.mActivity, "请输入昵称！");
		} else if (phone.trim().equals("")) {
			ret = false;
			Util.toastInfoInBottom(this.mActivity, "请输入电话！");
		} else if (message.trim().equals("")) {
			ret = false;
			Util.toastInfoInBottom(this.mActivity, "请输入禁毒宣言！");
		}
		return ret;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.rl_share:
			// A second tap during an upload only warns, so a second task never starts.
			if(shareState==SHARE_STATE.UPLOADING){
				Util.toastInfoInBottom(mActivity, "上传中，请稍后！");
				break;
			}
			// After a successful upload the id is kept, so sharing again skips the upload.
			if(shareState==SHARE_STATE.COMPLETED){
				shareIntent();
				break;
			}
			// Only IDLE or UPLOAD_ERROR with valid fields starts a task, so a failed upload can be
			// retried with the same form.
			if((shareState==SHARE_STATE.IDLE||shareState==SHARE_STATE.UPLOAD_ERROR)&&check())
				new AsyncTask<Void, Void, Boolean>() {
					Map<String, String> param = new HashMap<String, String>();  
					
					@Override
					protected void onPreExecute() {
						// This runs on the UI thread before doInBackground. Setting the state
						// first blocks further taps, and the field texts are copied here into the
						// form parameters.
						shareState = SHARE_STATE.UPLOADING;  
						param.put("nickname", et_nicheng.getText().toString());  
						param.put("mobile", et_phone.getText().toString());  
						param.put("message", et_message.getText().toString());  
						mDialog = new AlertDialog.Builder(mActivity).create();  
						mDialog.show();  
						mDialog.setContentView(R.layout.loading_process_dialog_anim);  
					}
					
					@Override
					protected Boolean doInBackground(Void... pararms) {
						Boolean ret = false;
						String result = null;
						
						// Sends the file on the pager's current page under the multipart field
						// name file.
						String fileName = captureList.get(mPager.getCurrentItem());
						Map<String, File> fileParams = new HashMap<String, File>();  
						fileParams.put("file", new File(fileName));  
						
						try {
							// An IOException leaves result null, so the reply checks below are
							// skipped and ret stays false.
							result = UploadUtil.post("http://www.ar-album.example/Antidrug", param, fileParams);
						} catch (IOException e) {
							shareState = SHARE_STATE.UPLOAD_ERROR;  
						}
						if(result!=null&&!result.trim().equals(""))
							try {
								JSONObject jObject = new JSONObject(result);
								// Success needs a non-blank reply, valid JSON, status 1 and an id
								// key. For example, {"status":1,"id":"42"} stores 42 in shareID,
								// while {"status":0} or unparseable text returns false.
								if(jObject.has("status"))
									if(jObject.getInt("status")==1)
										if(jObject.has("id")){
											shareID = jObject.getString("id");
											ret = true;
										}
											
							} catch (JSONException e) {
								e.printStackTrace();
							}
						
						return ret;
					}
					
					protected void onPostExecute(Boolean ret) {
						// Closes the loading dialog before acting on the result and clears the
						// field so that dialog is not reused.
						if (mDialog != null) {
							mDialog.cancel();
							mDialog = null;
						}
						// Network errors, blank replies and rejected replies all end here as
						// UPLOAD_ERROR, so the next tap retries.
						if(!ret){
							shareState = SHARE_STATE.UPLOAD_ERROR;  
							Util.toastInfoInBottom(mActivity, "上传失败！");
						}
						else{
							// COMPLETED is set before shareIntent, so later taps go straight to
							// sharing.
							shareState = SHARE_STATE.COMPLETED;  
							shareIntent();
						}
							
							
					}
				}.execute();
			break;
			
		case R.id.rl_exit://退出
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
	}
	
}
