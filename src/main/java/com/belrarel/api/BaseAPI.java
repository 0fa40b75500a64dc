/*
 * Sends HTTP requests through one shared static AsyncHttpClient and hands each reply back to a
 * screen's refresh callback. Every request variant creates the client on first use. POST calls
 * then go through post() and any other method through get(), and both of those prefix API_SERVER;
 * only the no-progress variant passes the URL to the client unchanged. POST variants with
 * showDealing show a loading dialog from onStart until onFinish, and log the body and try to parse
 * it as JSON before delivering it. Most failures deliver the code 10001 instead of a body. Two
 * private helpers keep one cookie name and value in the "cookie" shared preferences.
 */
package com.belrarel.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.util.Log;

import com.belrarel.UILApplication;
import com.belrarel.common.BaseActivity;
import com.belrarel.common.BaseFragment;
import com.belrarel.common.BaseFragmentActivity;
import com.belrarel.util.Util;
import com.alnoto.bjyc.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

public abstract class BaseAPI {
	/**
	 * Read from the "api.server" system property once, when the class loads, so the property must
	 * be set before BaseAPI is first touched or the default is used for the life of the process.
	 */
	public static final String API_SERVER = System.getProperty("api.server", "http://203.0.113.10");

	/**
	 * Request methods compare postMethod to HTTPMETHOD_POST with a case-sensitive equals, so
	 * "post", "GET" or any other string takes the GET branch, and a null postMethod throws.
	 */
	public static final String HTTPMETHOD_POST = "POST";
	public static final String HTTPMETHOD_GET = "GET";

	/**
	 * Complete addresses, unlike the relative paths that get() and post() expect.
	 */
	public final static String SERVER_AWARD_URL = "http://www.appserver.example:88/awards/get_awards";
	public final static String SERVER_UPLOAD_URL = "http://www.appserver.example/Antidrug";
	public final static String SERVER_DRAG_IMAGE_LIST_URL = "http://www.appserver.example/Antidrug/show";
	public final static String SERVER_KNOWLEDGE_URL = "http://www.appserver.example/Antidrug/knowledge/";
	public final static String SERVER_ACTIVITY_URL = "http://www.appserver.example/Antidrug/desc/";
	public final static String SERVER_GUIDE_PAGE = "http://www.appserver.example/LocalAlbums/help";

	private SharedPreferences pdf;
	/**
	 * Reassigned to the "cookie" preferences by each call to either cookie helper.
	 */
	private SharedPreferences cookiepdf;
	/**
	 * Shared by every BaseAPI instance and null until the first request creates it; its timeout is
	 * whatever the last setTimeout call left.
	 */
	public static AsyncHttpClient client = null;
	/**
	 * Created once, using the first BaseActivity passed to the six-argument request as its
	 * Context.
	 */
	public static PersistentCookieStore cookieStore;

	/**
	 * Needs client to be non-null, so it only works after one of the request methods has created
	 * it.
	 */
	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	/**
	 * Plain concatenation with no slash handling: "/list" gives API_SERVER followed by "/list".
	 */
	public static String getAbsoluteUrl(String relativeUrl) {
		return API_SERVER + relativeUrl;
	}

	protected void request(final String url, final RequestParams params,
			final String postMethod, final boolean showDealing,
			final BaseActivity listener, final int requestCode) {
		// The 45-second timeout is applied only when this call creates the client; a client made
		// earlier keeps its current timeout.
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(45000); // 设置链接超时
		}
		if (cookieStore == null)
			cookieStore = new PersistentCookieStore(listener);
		// Attached on every call, so later requests through other overloads reuse the same store
		// on the shared client.
		client.setCookieStore(cookieStore);
		if (postMethod.equals(HTTPMETHOD_POST)) {
			post(url, params, new AsyncHttpResponseHandler() {
				// Each response handler holds its own dialog, so overlapping requests do not close
				// each other's dialog.
				private Dialog mDialog;

				@Override
				public void onStart() {
					if (showDealing) {
						try {
							mDialog = new AlertDialog.Builder(listener)
									.create();
							mDialog.show();
							// The layout is set after show() so that it replaces the alert's
							// default content, which is built during show.
							mDialog.setContentView(R.layout.loading_process_dialog_anim);
						} catch (Exception e) {
						}
					}
				}

				@Override
				public void onSuccess(String response) {
					try {
						// params may be null here, so it is only logged when present.
						if (params != null)
							Log.d("params", params.toString());
						Log.d("url", url);
						Log.d("response", response);
						// The parsed object is discarded; a parse failure only prints a stack
						// trace, and the raw response is still delivered below.
						new JSONObject(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
					listener.refresh(requestCode, response);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// Shows a toast, then passes the fixed code 10001 together with the request
					// code.
					Util.toastInfo(listener, "连接超时");
					listener.refresh(requestCode, 10001);
				}

				@Override
				public void onFinish() {
					// onFinish follows both success and failure, so the dialog is closed either
					// way; clearing the field makes a repeated cancel a no-op.
					if (showDealing) {
						try {
							if (mDialog != null) {
								mDialog.cancel();
								mDialog = null;
							}
						} catch (Exception e) {

						}
					}
				}
			});
		} else {
			get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String response) {
					// The GET path shows no dialog and does no logging, even when showDealing is
					// true.
					listener.refresh(requestCode, response);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					// Calls the one-argument refresh, so the request code is not passed along with
					// 10001.
					listener.refresh(10001);
				}

				@Override
				public void onFinish() {
				}
			});
		}
	}

	/**
	 * Same flow as the six-argument request, except that map is handed back unchanged on success;
	 * this overload never sets the cookie store, so it relies on whatever store an earlier call
	 * attached.
	 */
	protected void request(final String url, final RequestParams params,
			final String postMethod, final boolean showDealing,
			final BaseActivity listener, final int requestCode,
			final HashMap<String, Object> map) {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(45000); // 设置链接超时
		}
		if (postMethod.equals(HTTPMETHOD_POST)) {
			post(url, params, new AsyncHttpResponseHandler() {
				private Dialog mDialog;

				@Override
				public void onStart() {
					if (showDealing) {
						try {
							mDialog = new AlertDialog.Builder(listener)
									.create();
							mDialog.show();
							mDialog.setContentView(R.layout.loading_process_dialog_anim);
						} catch (Exception e) {
						}
					}
				}

				@Override
				public void onSuccess(String response) {
					try {
						Log.d("params", params.toString());
						Log.d("url", url);
						Log.d("response", response);
						new JSONObject(response);

					} catch (Exception e) {
						e.printStackTrace();
					}
					listener.refresh(requestCode, response, map);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					Util.toastInfo(listener, "连接超时");
					// The failure path does not pass map back.
					listener.refresh(requestCode, 10001);
				}

				@Override
				public void onFinish() {
					if (showDealing) {
						try {
							if (mDialog != null) {
								mDialog.cancel();
								mDialog = null;
							}
						} catch (Exception e) {

						}
					}
				}
			});
		} else {
			get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String response) {
					listener.refresh(requestCode, response, map);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					listener.refresh(10001);
				}

				@Override
				public void onFinish() {
				}
			});

		}
	}

	protected void request(final String url, final RequestParams params,
			final String postMethod, final boolean showDealing,
			final BaseActivity listener, final int requestCode,
			final int timeout) {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		// A timeout of 0 or below falls back to 45000 ms; for example, 10000 stays 10000 and -5
		// becomes 45000.
		int to = 45000;
		if (timeout > 0)
			to = timeout;
		// Applied to the shared client on every call, so this value stays in effect for later
		// requests made through overloads that set the timeout only at creation.
		client.setTimeout(to); // 设置链接超时
		if (postMethod.equals(HTTPMETHOD_POST)) {
			post(url, params, new AsyncHttpResponseHandler() {
				private Dialog mDialog;

				@Override
				public void onStart() {
					if (showDealing) {
						try {
							mDialog = new AlertDialog.Builder(listener)
									.create();
							mDialog.show();
							mDialog.setContentView(R.layout.loading_process_dialog_anim);
						} catch (Exception e) {
						}
					}
				}

				@Override
				public void onSuccess(String response) {
					try {
						Log.d("params", params.toString());
						Log.d("url", url);
						Log.d("response", response);
						new JSONObject(response);

					} catch (Exception e) {
						e.printStackTrace();
					}
					listener.refresh(requestCode, response);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// Unlike the first overload, no toast is shown and the one-argument refresh is
					// called.
					listener.refresh(10001);
				}

				@Override
				public void onFinish() {
					if (showDealing) {
						try {
							if (mDialog != null) {
								mDialog.cancel();
								mDialog = null;
							}
						} catch (Exception e) {

						}
					}
				}
			});
		} else {
			get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String response) {
					listener.refresh(requestCode, response);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					listener.refresh(10001);
				}

				@Override
				public void onFinish() {
				}
			});

		}
	}

	/**
	 * Fragment version: the dialog is built from listener.getContext(), and any exception while
	 * building it is swallowed, so the request still runs without a dialog.
	 */
	protected void request(final String url, final RequestParams params,
			final String postMethod, final boolean showDealing,
			final BaseFragment listener, final int requestCode) {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(45000); // 设置链接超时
		}
		if (postMethod.equals(HTTPMETHOD_POST)) {
			post(url, params, new AsyncHttpResponseHandler() {
				private Dialog mDialog;

				@Override
				public void onStart() {
					if (showDealing) {
						try {
							mDialog = new AlertDialog.Builder(
									listener.getContext()).create();
							mDialog.show();
							mDialog.setContentView(R.layout.loading_process_dialog_anim);
						} catch (Exception e) {
						}
					}
				}

				@Override
				public void onSuccess(String response) {
					try {
						if (params != null)
							Log.d("params", params.toString());
						Log.d("url", url);
						Log.d("response", response);
						new JSONObject(response);
					} catch (Exception e) {
						e.printStackTrace();
					}
					listener.refresh(requestCode, response);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// The "" prefix turns a null content into the text "null" before it is logged.
					Log.e("onFailure", "" + content);
					listener.refresh(10001);
				}

				@Override
				public void onFinish() {
					if (showDealing) {
						try {
							if (mDialog != null) {
								mDialog.cancel();
								mDialog = null;
							}
						} catch (Exception e) {

						}
					}
				}
			});
		} else {
			get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String response) {
					listener.refresh(requestCode, response);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					listener.refresh(10001);
				}

				@Override
				public void onFinish() {
				}
			});
		}
	}

	/*
	 * ITEM COUNT POST
	 */
	protected void requestNoLister(final String url, final RequestParams params,
			final String postMethod, final MessageListener liste) {
		// No timeout is set here, so requests use whatever timeout the shared client already has.
		if (client == null) {
			client = new AsyncHttpClient();
		}

		// Uses the literal "POST", which matches HTTPMETHOD_POST.
		if (postMethod.equals("POST")) {

			post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String response) {
					Log.d("count post url", url);
					Log.d("count post params", params.toString());
					Log.d("count post Success", response);
					// Hands the raw body to the MessageListener with no JSON check.
					liste.OnMessageGet(response);
				}

				// On failure liste is never called, so the caller gets no reply at all.
				@Override
				public void onFailure(Throwable error, String content) {

				}

				@Override
				public void onFinish() {
				}
			});
		} else {
			get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String response) {

					liste.OnMessageGet(response);

				}

				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
				}

				@Override
				public void onFinish() {
				}
			});
		}
	}

	protected void requestforframeactivity(final String url,
			final RequestParams params, final String postMethod,
			final boolean showDealing, final BaseFragmentActivity listener,
			final int requestCode) {
		// Same as the first overload for a BaseFragmentActivity, but without the cookie store, and
		// failures go to the one-argument refresh.
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(45000); // 设置链接超时
		}
		if (postMethod.equals(HTTPMETHOD_POST)) {

			post(url, params, new AsyncHttpResponseHandler() {
				private Dialog mDialog;

				@Override
				public void onStart() {
					if (showDealing) {
						try {
							mDialog = new AlertDialog.Builder(listener)
									.create();
							mDialog.show();
							mDialog.setContentView(R.layout.loading_process_dialog_anim);
						} catch (Exception e) {
						}
					}
				}

				@Override
				public void onSuccess(String response) {
					try {
						Log.d("params", params.toString());
						Log.d("url", url);
						Log.d("response", response);
						new JSONObject(response);

					} catch (Exception e) {
						e.printStackTrace();
					}
					listener.refresh(requestCode, response);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					listener.refresh(10001);
				}

				@Override
				public void onFinish() {
					if (showDealing) {
						try {
							if (mDialog != null) {
								mDialog.cancel();
								mDialog = null;
							}
						} catch (Exception e) {

						}
					}
				}
			});
		} else {
			get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String response) {
					listener.refresh(requestCode, response);
				}

				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					listener.refresh(10001);
				}

				@Override
				public void onFinish() {
				}
			});
		}
	}

	/*
	 * 没有进度条
	 */
	protected void request(final String url, final RequestParams params,
			final String postMethod, final BaseActivity listener,
			final int requestCode) {
		// Like the other creation points in this class, the timeout is only set where a variant
		// creates the client with one; this variant sets none.
		if (client == null) {
			client = new AsyncHttpClient();
		}

		if (postMethod.equals(HTTPMETHOD_POST)) {
			// Calls the client directly instead of post(), so url is not prefixed with API_SERVER
			// and must already be a full address.
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String response) {

					listener.refresh(requestCode, response);

				}

				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					listener.refresh(10001);
				}

				@Override
				public void onFinish() {
				}
			});
		} else {
			client.get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(String response) {

					listener.refresh(requestCode, response);

				}

				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					listener.refresh(10001);
				}

				@Override
				public void onFinish() {
				}
			});
		}
	}



	// 保存cookie值
	private void saveCookies(PersistentCookieStore cookieStore,
			BaseActivity activity) {
		String cookievalue = null;
		String cookiename = null;
		List<Cookie> cookies = cookieStore.getCookies();
		for (int idx = 0; idx < cookies.size(); idx++) {
			cookievalue = cookies.get(idx).getValue();
			cookiename = cookies.get(idx).getName();
			cookiepdf = activity.getSharedPreferences("cookie", 0);
			SharedPreferences.Editor editor = cookiepdf.edit();
			editor.putString("name", cookiename);
			editor.putString("value", cookievalue);
			editor.commit();
			cookieStore.clear();
		}
	}

	// 根据cookie获取cookie值
	private String getCookie() {
		// Reads the application-wide preferences, so no activity is needed, unlike saveCookies.
		cookiepdf = UILApplication.getInstance().getSharedPreferences("cookie",
				0);
		String cookiename = cookiepdf.getString("name", null);
		String cookievalue = cookiepdf.getString("value", null);

		// Builds "name=value" from the stored pair; with nothing stored, string concatenation
		// yields "null=null".
		return cookiename + "=" + cookievalue;
	}

	/**
	 * Receives the raw response body from requestNoLister on success only.
	 */
	public interface MessageListener {
		void OnMessageGet(String msg);
	}


}
