/*
 * Queues album downloads and runs them one at a time. addTask records a DownloadVO, merging
 * entries by album id, and startDownload moves the last queued entry into currentVO and starts an
 * AsyncInnerTask. That task fetches the URL into a temp zip, unpacks it into a fresh temp
 * directory, checks each entry with RsaSig and moves accepted entries to their destination, then
 * stores the path in shared preferences and starts the next queued task. Per-task listeners and
 * one global listener get progress through notifyDownloadListener; taskVo is guarded by mLock, and
 * startNextDownload is the only place that clears isDownloading and currentVO.
 */
package com.googlecode.tortazo;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belrarel.UILApplication;
import com.belrarel.entity.DownloadVO;
import com.belrarel.util.Util;
import com.googlecode.librsakey.RsaSig;
import com.alnoto.bjyc.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * A download task handler to handle or download or decompress tasks.
 * work on the 'temp.zip' file and cover all the tasks
 */
public class DownloadTask {

	public static final String DEST_PATH = "destPath";
	public static final String MSG = "MSG";
	public static final String Res_URL = "ResURL";
	public static final String App_Path_Name = "AppPathName";
	public static final String Magazine = "magazine";
	public static final String Lan_Download_Hash = "hash";
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static DownloadTask downloadTask = null;

	public static final String APP_DIR = "/ARalbum";

	public static final int HANDER_PROGRESS = 1;

	/**
	 * Highest value onProgressUpdate forwards; 100 is reported only by onPostExecute after the
	 * signature check passes.
	 */
	private static final int DOWNLOAD_FINISHED_PROGRESS = 99;
	private static final int BUFFER_SIZE = 8192;

	/**
	 * Checked in downloadAllAssets; when empty or not existing, the "albums" SD cache directory is
	 * chosen instead.
	 */
	private String mAppPathName = Environment.getExternalStorageDirectory() + APP_DIR; 

	private String mUrl;
	/**
	 * Set by downloadAllAssets to the destination of the first accepted entry, or null when no
	 * entry passed the signature check.
	 */
	private String mAlbumDir;

	/**
	 * Pending tasks guarded by mLock; the running task is removed from here and held in currentVO.
	 */
	private ArrayList<DownloadVO> taskVo = new ArrayList<DownloadVO>();
	private Object mLock = new Object();

	private DownloadVO currentVO = null;

	private AsyncInnerTask currentTask = null;
	private DownloadListener albumListener = null;

	/**
	 * True from startDownload until startNextDownload, so startDownload never starts a second task
	 * while one runs.
	 */
	private boolean isDownloading = false;

	private DownloadTask() {
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance.
	 */
	public static synchronized DownloadTask getInstance() {
		if (downloadTask == null) {
			downloadTask = new DownloadTask();
		}

		return downloadTask;
	}

	/**
	 * A queued entry with the same album id gets vo's listener, URL, local path and cover URL, and
	 * vo itself is not queued; if the id matches the running task, only its listener changes. The
	 * global listener is told in every case, outside the lock. Nothing starts until startDownload
	 * is called.
	 */
	public void addTask(DownloadVO vo) {
		synchronized (mLock) {
			boolean hasTask = false;
			Log.d("kedge"," taskVo.size() = " + taskVo.size() + "; hasTask = " + hasTask );
			for (int i = 0; i < taskVo.size(); i++) {
				if (vo.getAlbum_id() == taskVo.get(i).getAlbum_id()) {
					hasTask = true;
					
					// 有多次请求同一个数据,监听器可能要重置
					taskVo.get(i).setListener(vo.getListener());
					taskVo.get(i).setAlbum_url(vo.getAlbum_url());
					taskVo.get(i).setLocalPath(vo.getLocalPath());
					taskVo.get(i).setCover_url(vo.getCover_url());
				}
			}

			if (!hasTask && currentVO != null
					&& currentVO.getAlbum_id() == vo.getAlbum_id()) {
				Log.d("kedge"," vo.getAlbum_id() = " + vo.getAlbum_id());
				// 有多次请求同一个数据,监听器可能要重置
				currentVO.setListener(vo.getListener());
				hasTask = true;
			}

			if (!hasTask) {
				taskVo.add(vo);
			}
		}
		
		// 通知监听器， 有新任务
		if(albumListener != null){
			albumListener.onTaskAdded(vo);
		}
	}

	/**
	 * tmpVo carries albumId plus, while any task runs, the running task's fields whichever album
	 * matched; it is what every cancel callback receives.
	 */
	public void removeTask(int albumId) {

		DownloadVO tmpVo = new DownloadVO();
		tmpVo.setAlbum_id(albumId);
		if (currentVO != null){
			tmpVo.setAlbum_url(currentVO.getAlbum_url());
			tmpVo.setCover_url(currentVO.getCover_url());
			tmpVo.setListener(currentVO.getListener());
			tmpVo.setListenerType(currentVO.getListenerType());
			tmpVo.setLocalPath(currentVO.getLocalPath());
			tmpVo.setProgress(currentVO.getProgress());
		}
		
		synchronized (mLock) {
			for (int i = 0; i < taskVo.size(); i++) {
				DownloadVO vo = taskVo.get(i);
				if (albumId == vo.getAlbum_id()) {
					// addTask never queues two entries with the same album id, so at most one
					// entry matches here.
					taskVo.remove(vo);
					vo.getListener().onTaskCanceled(tmpVo);
				}
			}

			if (currentVO != null && currentVO.getAlbum_id() == albumId
					&& currentTask != null) {
				// cancel(true) makes download leave its read loop, and onCancelled then starts the
				// next queued task.
				currentTask.cancelDownload();
				currentVO.getListener().onTaskCanceled(tmpVo);
			}
		}
		
		// 通知监听器，有任务被删除
		if(albumListener != null){
			albumListener.onTaskCanceled(tmpVo);
		}
	}

	/**
	 * Replaces the listener of the queued entry for album_id, or of the running task if it is not
	 * queued; the global listener is not told.
	 */
	public void addListener(DownloadListener listener, int album_id) {
		synchronized (mLock) {
			boolean hasTask = false;
			for (int i = 0; i < taskVo.size(); i++) {
				if (album_id == taskVo.get(i).getAlbum_id()) {
					hasTask = true;
					taskVo.get(i).setListener(listener);
				}
			}

			if (!hasTask && currentVO != null
					&& currentVO.getAlbum_id() == album_id) {
				currentVO.setListener(listener);
			}
		}
	}
	
	/**
	 * Only while a task runs, the newly set global listener immediately receives the queue and the
	 * running task so it can show current state.
	 */
	public void addListener(DownloadListener listener){
		albumListener = listener;
		if(currentVO != null){
			if(taskVo != null)
				albumListener.onTaskList(taskVo, currentVO);
		}
	}
	
	/**
	 * Stores progress on currentVO, then sends currentVO to every queued listener, the running
	 * task's listener and the global listener. It is called from both the UI thread and
	 * doInBackground; -1 means no usable album, 100 means a verified success.
	 */
	void notifyDownloadListener(int progress) {
		if (currentVO != null) {
			currentVO.setProgress(progress);
			synchronized (mLock) {
				for (int i = 0; i < taskVo.size(); i++) {
					DownloadVO vo = taskVo.get(i);
					if (vo.getListener() != null) {
						vo.getListener().onTaskRefresh(currentVO);
					}
				}
			}

			if (currentVO != null) {
				currentVO.getListener().onTaskRefresh(currentVO);
			}
			
			// 刷新界面提示
			if(albumListener != null){
				albumListener.onTaskRefresh(currentVO);
			}
		}

	}

	/**
	 * Takes the last element, so the newest queued task runs first: with a queue of A, B, C the
	 * order is C, B, A.
	 */
	public void startDownload() {
		synchronized (mLock) {
			if (taskVo.size() == 0 || isDownloading)
				return;

			currentVO = taskVo.get(taskVo.size() - 1);
			taskVo.remove(currentVO);
			mUrl = currentVO.getAlbum_url();
			isDownloading = true;
			currentTask = new AsyncInnerTask();
			currentTask.execute(mUrl);
		}
	}

	/**
	 * Runs a single download; isCancelled is polled in download and downloadAllAssets to stop
	 * early.
	 */
	class AsyncInnerTask extends AsyncTask<String, String, Boolean> {

		protected ProgressDialog mProgressDialogDownload;

		public void cancelDownload() {
			this.cancel(true);
		}

		@Override
		protected void onPreExecute() { // 任务开始执行前调用该方法

			// 这里是任务执行之前要做的工作，通常是要处理一些界面上的东西
			notifyDownloadListener(0);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String url = params[0];
			notifyDownloadListener(0);

			// Any exception becomes false, which leads onPostExecute to show the invalid-resource
			// toast; after a cancel, onCancelled runs instead.
			try {

				downloadAllAssets(url);
			} catch (Exception e) {
				return false;
			}

			return true;
		}

		// 在publishProgress()被调用以后执行，参数是提交的值，该方法是后台任务执行时，调用publishProgress方法后被调用的，
		// publishProgress方法是在任务执行到何种程度时，通知主线程执行的，比如传入的是整型值，则可以在进度条中更新现在的进度。
		@Override
		protected void onProgressUpdate(String... values) {

			super.onProgressUpdate(values);
			// The second element of values is read as a whole percentage.
			Log.e("onProgressUpdate", "实际下载进度: " + values[1]);
			// 可以根据进度更新UI主线程的各种信息
			
			int progress = Integer.parseInt(values[1]);
			if(progress <= DOWNLOAD_FINISHED_PROGRESS)
				notifyDownloadListener(progress);

		}

		// 当后台操作结束时，此方法将会被调用，计算结果将做为参数传递到此方法中，直接将结果显示到UI组件上。
		@Override
		protected void onPostExecute(Boolean result) {// 在doInBackground 执行完成后，onPostExecute
														// 方法将被UI
														// 线程调用，后台的计算结果将通过该方法传递到UI

			if (result && mAlbumDir != null
					&& RsaSig.checkSig(mAlbumDir)) {

				// Success needs a true result, a non-null mAlbumDir and a passing signature check
				// on the moved directory.
				currentVO.setLocalPath(mAlbumDir);

				notifyDownloadListener(100);

				SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(UILApplication.context);
				SharedPreferences.Editor editor = settings.edit();

				editor.putString("album_path", mAlbumDir);

				// Keyed by the hash of the download URL so the directory can later be looked up by
				// URL; "album_path" holds the most recent one.
				String urlHash = RsaSig.getStringHash(mUrl);
				editor.putString(urlHash, mAlbumDir);

				editor.commit();
				Log.e("onPostExecute", "存储选择的目录路径：" + mAlbumDir + "；成功下载的地址哈希值："
						+ urlHash);
			} else {
				msgInvalidResoure();
			}

			// Runs on both branches so the queue keeps moving after a failure.
			startNextDownload();
		}

		void startNextDownload(){
			// Clearing the flag first is needed; otherwise startDownload would return at once
			// because isDownloading is still true.
			isDownloading = false;
			currentVO = null;
			startDownload();
		}
		
		/**
		 * Called instead of onPostExecute after cancel; currentVO's local path is left unset and
		 * no preferences are written.
		 */
		@Override
		protected void onCancelled(Boolean result) {
			Log.e("kedge", "onCancelled = " + result);
			Toast.makeText(
					UILApplication.context,
					UILApplication.context
							.getString(R.string.tortazo_download_canceled),
					Toast.LENGTH_LONG).show();
			startNextDownload();
		}

		private void msgInvalidResoure() {
			Util.toastInfo(UILApplication.context, "影集数据不可用!");
		}

		/**
		 * Download, cancel check, temp directory reset, unzip, per-entry signature check and move,
		 * in that order; any failure leaves as a RuntimeException and the zip is deleted in every
		 * case.
		 */
		private void downloadAllAssets(String url) {
			File zipDir = ExternalStorage.getSDCacheDir(
					UILApplication.context, "tmp");
			Log.d("kedge","url = " + url);
			File zipFile = null;
			// Both branches use the same temp.zip path.
			if (url.endsWith(".share.zip")) {
				zipFile = new File(zipDir.getPath() + "/temp.zip");
			} else
				zipFile = new File(zipDir.getPath() + "/temp.zip");

			try {
				download(url, zipFile, zipDir);
				File albumsDir = null;
				if (TextUtils.isEmpty(mAppPathName)) {
					albumsDir = ExternalStorage.getSDCacheDir(
							UILApplication.context, "albums");
				} else {
					albumsDir = new File(mAppPathName);
					if (albumsDir == null || !albumsDir.exists()) {
						albumsDir = ExternalStorage.getSDCacheDir(
								UILApplication.context, "albums");
					}
				}

				// After a cancelled download no zip was renamed into place, so this stops before
				// extraction; the catch below wraps this exception again.
				if (this.isCancelled()) {
					throw new RuntimeException("下载任务被取消，不再解压!");
				}

				// 不直接压缩到目标目录，而是先解压到temp中，判断后再根据情况决定放在哪儿
				Log.e("downloadAllAssets", "解压到目录: "
						+ albumsDir.getAbsolutePath());

				File tmp = new File(Util.getARDirRootPath() + "/temp");
				
				// Recreated empty each time so leftovers from an earlier extraction are never
				// checked or moved.
				if (tmp.isDirectory()) {
					// 目录存在时，删除目录后重新生成
					Util.delDir(tmp.getAbsolutePath());
					tmp.mkdirs();
				} else {
					// 删除可能存在的同名文件
					if (tmp.exists())
						tmp.delete();
					// 生成目录
					tmp.mkdirs();
				}
				if (!tmp.exists())
					throw new IOException("无法创建解压目录!");
				
				Log.d("kedge", " zipPath = " + zipFile.getPath() + 
						"; tmp exist = " + tmp.exists() + 
						" ; tmp path = " + tmp.getPath());
				DecompressZip decomp = new DecompressZip(zipFile.getPath(),
						tmp.getPath() + File.separator);
				decomp.unZipOrg();

				// 处理解压完成的资源
				File[] files = tmp.listFiles();
				String destOpen = null;
				// Example: entries ".x", "a" (bad signature), "b" and "c" skip ".x" and leave "a"
				// in temp, move "b" and "c", and set destOpen to b's destination.
				for (int i = 0; i < files.length; i++) {
					// 不处理隐藏文件
					if (files[i].getName().startsWith("."))
						continue;

					// 验证下载的资源，看是否符合标准
					if (!RsaSig.checkSig(files[i].getAbsolutePath())) {
						// 丢弃异常的影集
						continue;
					}

					String dest = Util.getDestDir(Util.getARDirRootPath() + "/"
							+ files[i].getName());
					if (destOpen == null)
						destOpen = dest;
					files[i].renameTo(new File(dest));
				}

				mAlbumDir = destOpen;

				// -1 tells listeners that no entry passed the check, although the task itself does
				// not fail here.
				if (mAlbumDir == null)
					notifyDownloadListener(-1);
			} catch (Exception e) {
				e.printStackTrace();
				// Every failure, including cancel and a non-200 response, reaches doInBackground
				// as this one exception.
				throw new RuntimeException("下载或解压数据时出错!");
			} finally {

				// Only the zip is removed; the temp extraction directory stays until the next run
				// resets it.
				zipFile.delete();
			}

		}

		/**
		 * Streams into a temp file in tmpDir and renames it to output only when not cancelled, so
		 * output never holds a partial download.
		 */
		private void download(String url, File output, File tmpDir) {
			InputStream input = null;
			OutputStream outStream = null;
			HttpURLConnection connection = null;
			File tmpOutFile = null;
			try {

				URL resUrl = new URL(url);
				connection = (HttpURLConnection) resUrl.openConnection();

				connection.setAllowUserInteraction(false);
				connection.setInstanceFollowRedirects(true);
				connection.setRequestMethod("GET");

				connection.connect();

				// expect HTTP 200 OK, so we don't mistakenly save error report
				// instead of the file
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Log.e("download", "Did not get HTTP_OK response.");
					Log.e("download",
							"Response code: " + connection.getResponseCode());
					Log.e("download",
							"Response message: "
									+ connection.getResponseMessage());
					connection.disconnect();

					throw new RuntimeException("网络连接有问题,或者资源不存在!");
				}

				// this will be useful to display download percentage
				// might be -1: server did not report the length
				long fileLength = connection.getContentLength();

				notifyDownloadListener(0);
				// download the file

				if (this.isCancelled()) {
					throw new RuntimeException("下载任务被取消!");
				}

				// progress_prev starts at 0, so the first update fires at 1 percent.
				long total = 0;
				int progress = 0;
				int progress_prev = 0;
				tmpOutFile = File.createTempFile("download", ".tmp", tmpDir);

				input = connection.getInputStream();
				outStream = new BufferedOutputStream(new FileOutputStream(
						tmpOutFile));

				byte data[] = new byte[BUFFER_SIZE];
				int count;
				while ((count = input.read(data, 0, BUFFER_SIZE)) != -1) {
					outStream.write(data, 0, count);
					total += count;
					// 更新进度条
					progress = (int) ((float) total / fileLength * 100.0F);

					// Example: 4,096,000 of 8,192,000 bytes gives 50. Only rises are sent and 100
					// is held back for onPostExecute; when fileLength is -1 the value is negative,
					// so no update is sent.
					if (progress > progress_prev) {
						if (progress < 100)
							notifyDownloadListener(progress);
						progress_prev = progress;
					}

					// Leaving the loop here keeps tmpOutFile set, so the finally block deletes the
					// partial file.
					if (this.isCancelled()) {
						break;
					}
				}

				// Closing flushes the buffered bytes before the rename; nulling tmpOutFile stops
				// finally from deleting the renamed file.
				if (!this.isCancelled()) {
					outStream.close();
					tmpOutFile.renameTo(output);
					tmpOutFile = null;
				}
			} catch (IOException e) {
				// IOException is wrapped so callers only deal with RuntimeException.
				throw new RuntimeException(e);
			} finally {
				// 取消或出错时删除未完成的临时文件
				if (tmpOutFile != null) {
					try {
						tmpOutFile.delete();
					} catch (Exception e) {
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (Exception e) {
					}
				}
				if (outStream != null) {
					try {
						outStream.close();
					} catch (Exception e) {
					}
				}

				if (connection != null) {
					try {
						connection.disconnect();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Callbacks receive DownloadVO snapshots; onTaskList delivers the pending queue together with
	 * the running task.
	 */
	public interface DownloadListener {

		/**
		 * notify when add a new download task
		 * 
		 * @param vo
		 */
		void onTaskAdded(DownloadVO vo);

		/**
		 * notify when a task canceled
		 * 
		 * @param vo
		 */
		void onTaskCanceled(DownloadVO vo);

		/**
		 * notify on current task refreshing
		 * 
		 * @param vo
		 */
		void onTaskRefresh(DownloadVO vo);

		/**
		 * notify when a task completed.
		 * 
		 * @param vo
		 */
		void onTaskCompleted(DownloadVO vo);
		
		void onTaskList(ArrayList<DownloadVO> taskList, DownloadVO currentVO);
	}

	/**
	 * digitGroups is the whole part of log base 1024: 1536 gives 1.058, so 1, and "1.5 KB";
	 * 1,048,576 gives 2 and "1 MB". Zero or negative sizes return "0".
	 */
	private String readableFileSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}
}
