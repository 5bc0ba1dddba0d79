/*
 * Plays a chat video, using a local file when one exists and otherwise downloading it first while
 * showing a percentage. createIntent packs the source and an optional save path; onCreate reads
 * them, sets up the player and title bar, then runs checkTask. Its onPostExecute either plays
 * loadUrl, plays downloadFilePath, or starts a DownTask. DownTask writes to a .tmp file beside the
 * target, renames it on success and then calls videoPlay on the UI thread. onStop cancels an
 * unfinished download and pauses playback, and onResume restarts a cancelled download whose file
 * is still missing.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lzdevstructrue.utilUi.ViewUtils;
import com.android.lzdevstructrue.utilhttp.HttpControl;
import com.android.lzdevstructrue.utilhttp.HttpProgressCallBack;
import com.android.lzdevstructrue.utilhttp.HttpUtils;
import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.UserTask;
import com.obtelor.android.project.readKids.ui.AC_Base;
import com.obtelor.android.project.readKids.utils.AppFileDirManager;
import com.obtelor.android.project.readKids.utils.FileUtils;
import com.obtelor.android.project.readKids.utils.ZHGUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * 视频播放界面，带下载进度条
 */
public class ChatVitamioVideoView extends AC_Base {

	/**
	 * Extra keys shared by createIntent and onCreate; the two must stay in step.
	 */
	private final static String RESOUCE_URL = "RESOUCE_URL";
	private final static String DOWNLOAD_PATH = "DOWNLOAD_PATH";

	private VideoView mVideoView;

	private FrameLayout fl_progress_bar;
	private TextView tv_progress;

	/**
	 * loadUrl is tried first as a local file and is otherwise used as the download source;
	 * downloadFilePath is where a download is saved.
	 */
	private String loadUrl = "";
	private String downloadFilePath = "";

	private Dialog dialog;
	/**
	 * Set by videoPlay once a path is handed to the player and cleared in onStop, so a later
	 * videoPlay call can load again.
	 */
	private boolean isPlaying;

	private AsyncTask<Void, Void, Boolean> checkTask;
	private DownTask downTask;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.videoview);
		BeemApplication.getContext().addActivity(this);

		// getExtras() is dereferenced, so the activity must be started with extras, as
		// createIntent provides.
		loadUrl = getIntent().getExtras().getString(RESOUCE_URL);
		// 已下载文件的路径
		downloadFilePath = getIntent().getExtras().getString(DOWNLOAD_PATH);

		// An empty source leaves nothing to play or download, so the screen closes at once with a
		// toast.
		if (TextUtils.isEmpty(loadUrl)) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.notice_redownload_vediofail), 0).show();
			finish();
			return;
		} else {
			mVideoView = (VideoView) findViewById(R.id.surface_view);
			tv_progress = (TextView) findViewById(R.id.tv_uploadFile_progress);
			fl_progress_bar = (FrameLayout) findViewById(R.id.fl_progress_bar);
			fl_progress_bar.setVisibility(View.GONE);

			MediaController mc = new MediaController(this);
			Vitamio.isInitialized(this);
			mVideoView.setMediaController(mc);
			// The controller is attached to the player but kept hidden.
			mc.setVisibility(View.GONE);

			MeTitleBar titleBar = (MeTitleBar) findViewById(R.id.me_title_bar);
			titleBar.setTitle(
					getResources().getString(R.string.notice_vedioplay_title))
					.setLeftRes(R.drawable.back)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							finish();
						}
					});

			dialog = ViewUtils.createLoadingDialog(this,
					getString(R.string.init_vitamiovideo));

			if (checkTask != null && !checkTask.isCancelled()) {
				checkTask.cancel(false);
			}
			checkTask = new AsyncTask<Void, Void, Boolean>() {

				@Override
				protected Boolean doInBackground(Void... params) {
					long startTime = System.currentTimeMillis();
					long endTime = System.currentTimeMillis();
					LZL.e("VitamioVideo spend time = %d", (endTime - startTime));
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// A task cancelled by onDestroy skips all UI work, since the activity is
					// already being destroyed.
					if (!this.isCancelled()) {
						dialog.dismiss();
						if (result) {
							fl_progress_bar.setVisibility(View.VISIBLE);
							// 文件存在
							if ((FileUtils.isFileExists(loadUrl) && FileUtils
									.isVideo(loadUrl))
									|| (FileUtils
											.isFileExists(downloadFilePath) && FileUtils
											.isVideo(downloadFilePath))) {
								// loadUrl wins when both are usable local videos; downloadFilePath
								// is played only when loadUrl is not one.
								if (FileUtils.isFileExists(loadUrl)
										&& FileUtils.isVideo(loadUrl)) {
									videoPlay(loadUrl);
								} else {
									videoPlay(downloadFilePath);
								}
							} else {
								// Without a given save path, the file name is the part of loadUrl
								// after its last "/", placed in the chat file root. For example, a
								// source ending in /media/clip7.mp4 is saved there as clip7.mp4.
								if (TextUtils.isEmpty(downloadFilePath)) {
									// 下载的路径
									String filename = loadUrl
											.substring(loadUrl
													.lastIndexOf("/") + 1);
									File saveFile = new File(AppFileDirManager
											.getInstance().getChatFileRootDir()
											.getAbsolutePath(), filename);
									downloadFilePath = saveFile
											.getAbsolutePath();
								}

								// A given path that exists but is not a video also lands here; it
								// is downloaded again and replaced on success.
								downTask = new DownTask(downloadFilePath);
								downTask.execute();
							}
						}
					}
				}
			};
			ZHGUtils.execute(false, checkTask, new Void[] {});
		}
	}

	/**
	 * downloadFilePath may be empty; onCreate then derives it from loadUrl.
	 */
	public static Intent createIntent(final Context context,
			final String loadUrl, final String downloadFilePath) {
		Intent intent = new Intent(context, ChatVitamioVideoView.class);
		intent.putExtra(RESOUCE_URL, loadUrl);
		intent.putExtra(DOWNLOAD_PATH, downloadFilePath);
		return intent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A download that onStop() cancelled before it finished starts over.
		if (downTask != null && downTask.isCancelled() && !FileUtils.isFileExists(downloadFilePath)) {
			downTask = new DownTask(downloadFilePath);
			downTask.execute();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// cancelTask() sets the flag that the download callbacks check. The partial .tmp file is
		// removed on the next progress callback or in onCancelled(), and onResume() starts over.
		if (downTask != null && !downTask.isCancelled()) {
			downTask.cancelTask(false);
		}
		if (mVideoView != null) {
			mVideoView.pause();
			isPlaying = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		if (checkTask != null && !checkTask.isCancelled()) {
			checkTask.cancel(false);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		// Rescales the video to the new screen shape before the framework applies the new
		// configuration.
		if (mVideoView != null) {
			mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE, 0);
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Does nothing if a play is already under way or if path is not an existing video file.
	 * Otherwise it shows the player, hides the progress bar and loads the path in high quality. It
	 * is called only on the UI thread, either from onPostExecute or through runOnUiThread.
	 */
	private void videoPlay(final String path) {
		if (mVideoView != null && !isPlaying && !mVideoView.isPlaying()) {
			if (FileUtils.isFileExists(path) && FileUtils.isVideo(path)) {
				mVideoView.setVisibility(View.VISIBLE);
				fl_progress_bar.setVisibility(View.GONE);
				mVideoView.setVideoPath(path);
				mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);
				isPlaying = true;
			}
		}
	}

	/**
	 * 下载视频
	 */
	private class DownTask extends UserTask<String, Integer, Boolean> {

		/**
		 * file is the final target and tempFile is the same path plus ".tmp". The download writes
		 * only to tempFile, so a partial file never sits at the target path.
		 */
		private File file, tempFile;
		private String filePath;
		private boolean isCancelled = false;

		protected DownTask(String filePath) {
			this.filePath = filePath;
			file = new File(filePath);
			tempFile = new File(filePath + ".tmp");
		}

		@Override
		public void onPreExecute() {
			fl_progress_bar.setVisibility(View.VISIBLE);
			tv_progress.setText("0%");
		}

		/**
		 * mkdirs makes sure the target directory exists, and any stale .tmp from an earlier run is
		 * removed before writing starts.
		 */
		@Override
		public Boolean doInBackground(String... params) {
			file.getParentFile().mkdirs();
			deleteFile(tempFile);

			// The address actually fetched comes from ZHGUtils.getDownloadURLFromFile applied to
			// loadUrl.
			String downloadUrl = ZHGUtils.getDownloadURLFromFile(
					getBaseContext(), loadUrl);

			HttpControl control = new HttpControl(false);

			HttpUtils.getInstance().exeDownloadFile(downloadUrl, tempFile,
					control, new HttpProgressCallBack() {
						@Override
						public void onComplete(Exception e, String strResult) {
							// Results that arrive after cancelTask() are ignored, so a stopped
							// activity is neither played into nor finished.
							if (!isCancelled) {
								if (e == null) {
									// Any existing target is removed before the .tmp file is
									// renamed onto its path.
									if (file.exists()) {
										file.delete();
									}
									tempFile.renameTo(file);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											videoPlay(filePath);
										}
									});
								} else {
									e.printStackTrace();
									deleteFile(tempFile);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mVideoView.setVisibility(View.VISIBLE);
											fl_progress_bar
													.setVisibility(View.GONE);
											Toast.makeText(
													getApplicationContext(),
													getString(R.string.notice_redownload_vediofail),
													0).show();
											// A failed download closes the screen after the toast.
											finish();
										}
									});
								}
							}
						}

						@Override
						public void onLoading(final int i) {
							// Progress is forwarded to onProgressUpdate. Once the task is
							// cancelled, the next tick instead sets the HttpControl cancel flag
							// and removes the partial file.
							if (!isCancelled) {
								publishProgress(i);
							} else {
								if (control != null) {
									control.setCancel(true);
								}
								deleteFile(tempFile);
							}
						}
					});
			return null;
		}

		/**
		 * Sets isCancelled before cancelling, so the HTTP callbacks, which test only this field,
		 * see the stop.
		 */
		public boolean cancelTask(boolean mayInterruptIfRunning) {
			isCancelled = true;
			return super.cancel(mayInterruptIfRunning);
		}

		@Override
		public void onCancelled() {
			super.onCancelled();
			deleteFile(tempFile);
		}

		@Override
		public void onProgressUpdate(Integer... values) {
			// values[0] is the percentage passed on from onLoading.
			tv_progress.setText(values[0] + "%");
		}

		/**
		 * The old task and one restarted by onResume share the same .tmp path, so the downTask ==
		 * this test keeps a stopped task from deleting the file the new task is writing.
		 */
		private void deleteFile(final File file) {
			// A cancelled download leaves the .tmp file alone once onResume() has started over.
			if (file != null && file.exists() && (!isCancelled || downTask == this)) {
				file.delete();
			}
		}
	}
}
