/*
 * Application entry point that, before any activity starts, stores itself and the application
 * context in static fields and initializes the shared ImageLoader with default settings, which
 * image display calls elsewhere rely on.
 */
package com.belrarel;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class UILApplication extends Application {
	public static Context context;
	private static UILApplication instance;

	public static UILApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
