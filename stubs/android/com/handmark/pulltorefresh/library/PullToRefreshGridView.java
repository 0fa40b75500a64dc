/*
 * Stand-in for the pull-to-refresh library (its HeadViewListener version is not served): a GridView
 * that refreshes when pulled, with a head view above it that calls onHeadViewClick of a context that
 * implements HeadViewListener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public interface HeadViewListener {
		void onHeadViewClick(View view);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView headView = new TextView(context);
		headView.setText("禁毒图片");
		headView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() instanceof HeadViewListener)
					((HeadViewListener) getContext()).onHeadViewClick(v);
			}
		});
		addView(headView, 1);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new GridView(context, attrs);
		gridView.setId(NO_ID);
		return gridView;
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}
}
