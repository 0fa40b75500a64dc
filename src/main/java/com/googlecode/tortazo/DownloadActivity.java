/*
 * Screen that shows a horizontal progress bar while DownloadTask fetches the resource whose
 * address came in the Intent. onCreate queues a DownloadVO tagged with an id taken from the
 * address and starts the download; onTaskRefresh passes matching progress to showProgress, which
 * opens the local playback screen at 100 and closes at -1.
 */
package com.googlecode.tortazo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.belrarel.cloudreg.VideoPlayback.app.VideoPlaybackCloud;
import com.belrarel.entity.DownloadVO;

import java.util.ArrayList;

/**
 * 下载扫描得到的影集资源，完成后打开本地影集
 */
public class DownloadActivity extends Activity implements DownloadTask.DownloadListener {
	private ProgressBar progressBar;
	private int album_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		setContentView(progressBar);

		String url = getIntent().getStringExtra(DownloadTask.Res_URL);
		// The id ties callbacks to this download; reports for other ids are ignored in
		// onTaskRefresh and onTaskCanceled.
		album_id = url.hashCode();
		DownloadVO vo = new DownloadVO();
		vo.setAlbum_id(album_id);
		vo.setAlbum_url(url);
		vo.setListener(this);
		DownloadTask.getInstance().addTask(vo);
		DownloadTask.getInstance().startDownload();
	}

	void showProgress(int progress) {
		if (progress == 100) {
			Intent intent = new Intent(this, VideoPlaybackCloud.class);
			intent.putExtra("isCloudMode", false);
			startActivity(intent);
			finish();
		} else if (progress == -1) {
			finish();
		} else {
			progressBar.setProgress(progress);
		}
	}

	@Override
	public void onTaskRefresh(DownloadVO vo) {
		if (vo.getAlbum_id() != album_id)
			return;
		// Copied now and posted to the UI thread, since showProgress changes views and starts
		// activities whatever thread reports the progress.
		final int progress = vo.getProgress();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showProgress(progress);
			}
		});
	}

	@Override
	public void onTaskCanceled(DownloadVO vo) {
		if (vo.getAlbum_id() == album_id)
			finish();
	}

	@Override
	public void onTaskAdded(DownloadVO vo) {
	}

	@Override
	public void onTaskCompleted(DownloadVO vo) {
	}

	@Override
	public void onTaskList(ArrayList<DownloadVO> taskList, DownloadVO currentVO) {
	}
}
