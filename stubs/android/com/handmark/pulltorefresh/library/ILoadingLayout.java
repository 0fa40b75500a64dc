/*
 * Stand-in for the pull-to-refresh library (its HeadViewListener version is not served):
 * the labels of a loading layout.
 */
package com.handmark.pulltorefresh.library;

/**
 * This stub lacks setPullLabel, setLoadingDrawable and setTextTypeface, which the library's
 * ILoadingLayout declares.
 */
public interface ILoadingLayout {
	void setLastUpdatedLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}
