/*
 * Shows a preview of the image named by the "PATH" extra, downloading it first when neither that
 * path nor a same-named copy under FileUtils.getRootFilePath() exists. Either way it ends by
 * starting ImageLoadTaskThumbnail, which builds or reuses a JPEG thumbnail in the cache directory
 * and shows it in the zoomable PhotoView. The task writes the shared fields bitmap and
 * compressionPath on a background thread, and onPostExecute reads them on the main thread. The
 * confirm action hands compressionPath back as the activity result. The loading flag tells
 * onDestroy whether the bitmap may still be in use.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lzdevstructrue.utilUi.ViewUtils;
import com.android.lzdevstructrue.utilhttp.HttpProgressCallBack;
import com.android.lzdevstructrue.utilhttp.HttpUtils;
import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.imageview.PhotoView;
import com.obtelor.android.project.readKids.ui.AC_Base;
import com.obtelor.android.project.readKids.utils.FileUtils;
import com.obtelor.android.project.readKids.utils.ImageUtil;
import com.obtelor.android.project.readKids.utils.ZHGUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class ImageCompressionActivity extends AC_Base {
	private static final String TAG = ImageCompressionActivity.class.getSimpleName();
	private PhotoView compressionImage;
	private TextView imageSize;
	private String path;
	private String compressionPath;
	private Bitmap bitmap;
	/** True while a thumbnail task may still be decoding or scaling {@link #bitmap}. */
	private boolean loading;
	private int screenWidth;
	private int screenHeight;
	private FrameLayout fl_progress_bar;
	/** 下载进度显示 */
	private TextView tv_download_progress;
	
	/**是否显示保存按钮*/
	private String show_or_hide_save_button = "";
	
	/**
	 * Bound to the main looper; the download callbacks post their runnables through it so views
	 * are only touched on the main thread, whichever thread calls back.
	 */
	protected InternalHandler myHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_compression);
		BeemApplication.getContext().addActivity(this);
		myHandler = new InternalHandler(this);
		fl_progress_bar = (FrameLayout) findViewById(R.id.fl_progress_bar);
		tv_download_progress = (TextView) findViewById(R.id.tv_uploadFile_progress);
		Intent intent = getIntent();
		path = intent.getStringExtra("PATH");
		// Only the value "HIDE_SAVE_BUTTON" suppresses the confirm action; any other value,
		// including a missing extra, shows it.
		show_or_hide_save_button = intent.getStringExtra("SHOW_OR_HIDE_SAVE_BUTTON");
		
		MeTitleBar titleBar = (MeTitleBar) findViewById(R.id.me_title_bar);
		titleBar.setTitle("图片预览").setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(!"HIDE_SAVE_BUTTON".equals(show_or_hide_save_button)) {
			titleBar.setRightTitle("确认").setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Empty until a thumbnail task has run, and reset to "" when decoding gives no
					// bitmap, so a tap before then does nothing.
					if (!TextUtils.isEmpty(compressionPath)) {
						Intent data = new Intent();
						data.putExtra("PATH", compressionPath);
						ImageCompressionActivity.this.setResult(RESULT_OK, data);
						finish();
					}
				}
			});
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		imageSize = (TextView) findViewById(R.id.compression_image_size);
		compressionImage = (PhotoView) findViewById(R.id.compression_image);
		// The local copy takes the last segment of path, so ".../img/photo.jpg" maps to the root
		// directory plus "photo.jpg"; with no slash, lastIndexOf gives -1 and the whole string is
		// used.
		String saveFilePath = FileUtils.getRootFilePath() + path.substring(path.lastIndexOf("/") + 1);

		// Only when neither file exists is path treated as a remote address to download into
		// saveFilePath.
		if ((FileUtils.isFileExists(path) || FileUtils.isFileExists(saveFilePath)) == false) {
			fl_progress_bar.setVisibility(View.VISIBLE);
			final File file = new File(saveFilePath);
			HttpUtils.getInstance().exeDownloadFile(path, file, null, new HttpProgressCallBack() {
				@Override
				public void onComplete(final Exception e, final String strResponse) {
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							fl_progress_bar.setVisibility(View.GONE);
							if (e != null) {
								LZL.e(e);
								Toast.makeText(ImageCompressionActivity.this, R.string.notice_redownload_vediofail, Toast.LENGTH_SHORT).show();
	
							} else {
								// path is switched to the downloaded file so the thumbnail task
								// decodes the local copy, not the remote address.
								path = file.getAbsolutePath();
								LZL.i("down load result = %s", strResponse);
				
								ZHGUtils.execute(false, new ImageLoadTaskThumbnail());
							}
						}
					});
				}
				
				@Override
				public void onLoading(final int progress) {
					myHandler.post(new Runnable() {
						@Override
						public void run() {
							LZL.i("%s,progress = %d", file.getName(), progress);
							tv_download_progress.setText(progress + "%");
						}
					});
	
				}
			});
		} else {
			// When both files exist, the given path wins over the saved copy.
			if (FileUtils.isFileExists(path)) {
				// 本地文件已存在，则直接加载
				ZHGUtils.execute(false, new ImageLoadTaskThumbnail());
			} else if (FileUtils.isFileExists(saveFilePath)) {
				path = new File(saveFilePath).getAbsolutePath();
				ZHGUtils.execute(false, new ImageLoadTaskThumbnail());
			}
		}
	}
	
	@Override
	protected void handlerMessage(Message msg) {
		
	}

	/**
	 * 获得缩略图路径的方法
	 * 
	 * @param url
	 *            原图路径
	 * @return 缓存目录下原图路径的hashcode值+原图后缀
	 */
	private String getThumbnailImagePath(String url) {
		// Names the thumbnail by the path's hashCode plus its extension from the last dot, so
		// "/x/a.png" becomes "<hash>.png" in the cache directory; the same path always maps to the
		// same file, which lets it be reused.
		return new File(StorageUtils.getCacheDirectory(getBaseContext()), url.hashCode() + url.substring(url.lastIndexOf("."), url.length())).getAbsolutePath();
	}

	/**
	 * onPreExecute shows a loading dialog on the main thread, doInBackground fills compressionPath
	 * and bitmap, and onPostExecute displays the result and dismisses the dialog.
	 */
	private class ImageLoadTaskThumbnail extends AsyncTask<Object, Void, Void> {
		Dialog dialog = null;

		@Override
		protected void onPreExecute() {
			dialog = ViewUtils.createLoadingDialog(ImageCompressionActivity.this, null);//添加加载动画
			loading = true;
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Object... params) {
			compressionPath = getThumbnailImagePath(path); // 获得缩略图文件路径
			LZL.i("compressionPath is = %s", compressionPath);
			File compression = new File(compressionPath);

			// A cached thumbnail is decoded as is; rotation and scaling were already applied when
			// it was written.
			if (compression.exists()) { // 判断是否已存在缩略图
				// 存在则直接解码缩略图
				LZL.i("compression is exists,compressionPath is = %s", compressionPath);
				bitmap = BitmapFactory.decodeFile(compressionPath);
			} else { // 不存在生成缩略图
				LZL.d("compression is not exists,compressionPath is = %s", compressionPath);
				
				// The degree read here is applied as a rotation to the decoded bitmap below.
				int degree = ImageUtil.readPictureDegree(path);
				
				// 生成缩略图
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;//只解码出outWidth, outHeight并不为bitmap申请内存
				// This bounds-only pass fills outWidth and outHeight for calculateInSampleSize and
				// returns no bitmap.
				BitmapFactory.decodeFile(path, options); // 读取图片原始宽和高

				Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
				options.inJustDecodeBounds = false;
				// inJustDecodeBounds is reset first, otherwise the next decode would again return
				// no pixels.
				options.inSampleSize = ImageUtil.calculateInSampleSize(options, 800, 800);//不要大于800
				bitmap = BitmapFactory.decodeFile(path, options); // 生成缩略图
				FileOutputStream fos = null;
				if(bitmap != null) {
					// Each ratio fits the bitmap into 78% of one screen axis, and the smaller one
					// is kept so both fit; e.g. screen 1080x1920 and bitmap 400x300 give 842.4/400
					// = 2.106 and 1497.6/300 = 4.992, so 2.106.
					double widthB = screenWidth * 0.78 / bitmap.getWidth();
					double heghtB = screenHeight * 0.78 / bitmap.getHeight();
					if (widthB > heghtB) {
						widthB = heghtB;
					}
					//先缩放并旋转,然后写入文件
					float xyScale = (float) widthB;
					// Scaling is applied only when it enlarges (factor above 1) and the result
					// stays under 80% of the screen; in the example, 842.4 < 864 and 631.8 < 1536.
					// Otherwise the bitmap is only rotated and never shrunk here.
					if (bitmap.getWidth() * xyScale < screenWidth * 0.8 && bitmap.getHeight() * xyScale < screenHeight * 0.8 && xyScale > 1) {
						Matrix matrix = new Matrix();  
				        matrix.postScale(xyScale, xyScale); //长和宽放大缩小的比例  
				        // 计算旋转角度并旋转  
				        matrix.postRotate(degree);  
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					} else {
						 Matrix matrix = new Matrix();     
						 matrix.postRotate(degree);  
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					}
					
					// 缩略图生成路径
					File thumbnailFile = new File(compressionPath);
					// Creates the cache directory if it does not exist, so the stream can be
					// opened.
					thumbnailFile.getParentFile().mkdirs();
					try {
						fos = new FileOutputStream(thumbnailFile);
						// Always written as JPEG at quality 70, whatever the source format or
						// extension.
						bitmap.compress(compressFormat, 70, fos);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.flush();
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			loading = false;
			dialog.dismiss();
			if(bitmap == null) {
				// Clearing the path keeps the confirm action from returning a thumbnail that was
				// never produced.
				compressionPath = "";
			} else {
				File file = new File(compressionPath);
				// Size is shown in units of 1000 bytes, truncated: a 153600-byte file shows as
				// 153.
				imageSize.setText(getString(R.string.compression_image_size, "" + (file.length() / 1000)));
				
				compressionImage.post(new Runnable() {
					@Override
					public void run() {
						compressionImage.setImageBitmap(bitmap);
					}
				});
			}
			
		}

	}
	
	/**
	 * Holds the activity only weakly, so a queued message does not keep a closed screen alive, and
	 * forwards each message to handlerMessage, which is empty.
	 */
	protected static class InternalHandler extends Handler {
		private WeakReference<ImageCompressionActivity> mHandler; 
		
		public InternalHandler(ImageCompressionActivity activity) {
			super(Looper.getMainLooper());
			mHandler = new WeakReference<ImageCompressionActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			ImageCompressionActivity activity = mHandler.get();
			if(activity != null) {
				activity.handlerMessage(msg);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LZL.i(TAG, "onDestroy##回收前    total = " + Runtime.getRuntime().totalMemory());
		// Recycled here so the decoded pixels are freed when the screen closes; a task still at
		// work keeps using the bitmap, which is then left to the garbage collector.
		if (bitmap != null && !loading) {
			bitmap.recycle();
			bitmap = null;
		}
		LZL.i(TAG, "onDestroy##回收后    total = " + Runtime.getRuntime().totalMemory());
	}

}
