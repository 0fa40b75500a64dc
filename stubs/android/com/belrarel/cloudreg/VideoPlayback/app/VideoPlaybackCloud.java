/*
 * Stand-in for the AR camera screen: camera, image tracking and video rendering are a device and an
 * engine, not rebuilt here. It shows the mode (cloud or local) and the album it would track.
 */
package com.belrarel.cloudreg.VideoPlayback.app;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

public class VideoPlaybackCloud extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView mode = new TextView(this);
		if (getIntent().getBooleanExtra("isCloudMode", true))
			mode.setText("cloud");
		else
			mode.setText("local: " + PreferenceManager.getDefaultSharedPreferences(this).getString("album_path", ""));
		setContentView(mode);
	}
}
