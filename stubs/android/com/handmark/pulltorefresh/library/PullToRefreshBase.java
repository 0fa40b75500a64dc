/*
 * Stand-in for the pull-to-refresh library (its HeadViewListener version is not served): a vertical
 * layout of a header label, the refreshable view and a footer label. Pulling down at the top of the
 * view, or up at its end, shows the labels and calls the listener until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	private static final int PULL_DISTANCE_DP = 40;

	protected T mRefreshableView;
	private LoadingLayout header, footer;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;
	private float downY;

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new LoadingLayout(context);
		footer = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		addView(header);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		if (!includeEnd)
			return new LoadingLayoutProxy(header);
		if (!includeStart)
			return new LoadingLayoutProxy(footer);
		return new LoadingLayoutProxy(header, footer);
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downY = ev.getY();
		else if (!refreshing && ev.getAction() == MotionEvent.ACTION_MOVE)
			pulled(ev.getY() - downY, false);
		else if (!refreshing && ev.getAction() == MotionEvent.ACTION_UP)
			pulled(ev.getY() - downY, true);
		return super.dispatchTouchEvent(ev);
	}

	private void pulled(float distance, boolean released) {
		float pull = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
		// Both directions are live on every instance here; the library only refreshes in the
		// directions its mode allows, by default pulling from the start.
		if (distance > pull && !mRefreshableView.canScrollVertically(-1))
			pulled(header, released);
		else if (-distance > pull && !mRefreshableView.canScrollVertically(1))
			pulled(footer, released);
	}

	private void pulled(LoadingLayout layout, boolean released) {
		if (!released) {
			layout.show(layout.releaseLabel);
			return;
		}
		refreshing = true;
		layout.show(layout.refreshingLabel);
		// Called here without a null check, so a release with no listener set throws; the library
		// skips the call when no listener is registered.
		if (layout == header)
			listener.onPullDownToRefresh(this);
		else
			listener.onPullUpToRefresh(this);
	}

	static class LoadingLayout extends TextView {
		CharSequence lastUpdatedLabel, refreshingLabel, releaseLabel;

		LoadingLayout(Context context) {
			super(context);
			setVisibility(GONE);
		}

		void show(CharSequence label) {
			setText(lastUpdatedLabel == null ? label : label + "\n" + lastUpdatedLabel);
			setVisibility(VISIBLE);
		}
	}

	static class LoadingLayoutProxy implements ILoadingLayout {
		private final LoadingLayout[] layouts;

		LoadingLayoutProxy(LoadingLayout... layouts) {
			this.layouts = layouts;
		}

		@Override
		public void setLastUpdatedLabel(CharSequence label) {
			for (LoadingLayout layout : layouts)
				layout.lastUpdatedLabel = label;
		}

		@Override
		public void setRefreshingLabel(CharSequence label) {
			for (LoadingLayout layout : layouts)
				layout.refreshingLabel = label;
		}

		@Override
		public void setReleaseLabel(CharSequence label) {
			for (LoadingLayout layout : layouts)
				layout.releaseLabel = label;
		}
	}
}
