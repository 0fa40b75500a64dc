/*
 * Fragment that shows one image through the shared ImageLoader; newInstance stores the path or web
 * address in the arguments and onCreateView reads it back.
 */
package com.belrarel.ui.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrarel.ui.CaptureShareActivity;
import com.alnoto.bjyc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示一张图片，参数是本地路径或网址
 */
public class ImageDetailFragment extends Fragment {

	public static ImageDetailFragment newInstance(String imageUrl) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		// Kept in the arguments, the value survives when the system recreates the fragment.
		args.putString("url", imageUrl);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = (ImageView) inflater.inflate(R.layout.image_detail_fragment, container, false);
		String url = getArguments().getString("url");
		if (url.startsWith("/"))
			url = "file://" + url;
		ImageLoader.getInstance().displayImage(url, imageView, CaptureShareActivity.defaultOptions);
		return imageView;
	}
}
