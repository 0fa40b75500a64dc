/*
 * Shows five guide pictures from drawable resources through the Universal Image Loader singleton,
 * and closes with a slide animation when the exit image is tapped.
 */
package com.belrarel.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belrarel.common.BaseActivity;
import com.alnoto.bjyc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class GuideActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_exit, iv_func_img1, iv_func_img2, iv_func_img3, iv_func_img4, iv_func_img5;
	public DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		
		// EXACTLY scales each picture to its target view and EXIF orientation is honoured. These
		// options must be built before initView, which loads the pictures with them.
		options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)  //减少图片内存占用
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(100))  //显示时渐变
		.build();
		
		initView();
	}

	@Override
	public void initView() {
		iv_exit = (ImageView) findViewById(R.id.iv_exit);
		iv_func_img1 = (ImageView) findViewById(R.id.iv_func_img1);
		iv_func_img2 = (ImageView) findViewById(R.id.iv_func_img2);
		iv_func_img3 = (ImageView) findViewById(R.id.iv_func_img3);
		iv_func_img4 = (ImageView) findViewById(R.id.iv_func_img4);
		iv_func_img5 = (ImageView) findViewById(R.id.iv_func_img5);
		
		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.guide_img01, iv_func_img1, options, null);
		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.guide_img02, iv_func_img2, options, null);
		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.guide_img03, iv_func_img3, options, null);
		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.guide_img04, iv_func_img4, options, null);
		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.guide_img05, iv_func_img5, options, null);
		
		// Only the exit image gets this listener, so onClick has just that id to handle.
		iv_exit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_exit://退出按钮
			finish();
			// Called right after finish so the closing transition uses the slide-right animations.
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
}
