/*
 * Support FragmentActivity with empty IBaseActivity hooks, so subclasses override only the ones
 * they use.
 */
package com.belrarel.common;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity implements IBaseActivity {

	@Override
	public void initListener() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void refresh(Object... param) {
	}
}
