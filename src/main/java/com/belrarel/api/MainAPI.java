/*
 * Album requests to the server: each method wraps its parameters in RequestParams and passes them
 * to BaseAPI.request as a GET, together with the activity and request code that receive the
 * answer.
 */
package com.belrarel.api;

import com.belrarel.common.BaseActivity;
import com.loopj.android.http.RequestParams;

import java.util.Map;

public class MainAPI extends BaseAPI {

	/**
	 * 获取在线影集列表
	 */
	public void getMoreAlbum(Map<String, String> input, BaseActivity listener, int requestCode) {
		request("/LocalAlbums/get_albums", new RequestParams(input), HTTPMETHOD_GET, false, listener, requestCode);
	}

	/**
	 * 获取影集详情
	 */
	public void getAlbumInfo(String album_id, BaseActivity listener, int requestCode) {
		request("/LocalAlbums/album_info", new RequestParams("album_id", album_id), HTTPMETHOD_GET, false, listener, requestCode);
	}
}
