/*
 * Base activity that keeps itself in context after onCreate, gives empty IBaseActivity hooks, and
 * sizes album covers from the screen width that setscrollsize records.
 */
package com.belrarel.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class BaseActivity extends Activity implements IBaseActivity {
	public Context context;
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * 记录屏幕宽度，用于计算影集封面的大小
	 */
	public void setscrollsize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
	}

	/**
	 * 两列网格中一个封面的宽和高
	 */
	public int[] getImigeSize() {
		// setscrollsize must run first, or screenWidth is still 0. Example: 1080 px wide at
		// density 3 gives 540 - 60 = 480 wide and 480 * 4 / 3 = 640 high.
		int width = (int) (screenWidth / 2 - 20 * getDisplayDensity());
		return new int[] { width, width * 4 / 3 };
	}

	public float getDisplayDensity() {
		return getResources().getDisplayMetrics().density;
	}
}
