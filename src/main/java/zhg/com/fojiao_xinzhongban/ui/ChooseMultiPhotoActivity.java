/*
 * Lets the user pick up to nine photos from a scanned grid and returns their paths to the caller.
 * initView registers this activity as the adapter's PhotoChooseListener and starts a ScannerTask
 * whose results fill the grid. Each tap goes through onClick, which keeps filePathList in
 * selection order and updates the count on the send button. Tapping send puts the paths into the
 * result under INTENT_BIG_PATHS and finishes.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtelor.android.project.readKids.BeemApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.adapter.ChatImageChooserAdapter;
import zhg.com.fojiao_xinzhongban.bean.ImageBean;
import zhg.com.fojiao_xinzhongban.imp.PhotoChooseListener;
import zhg.com.fojiao_xinzhongban.util.HandleImageTask;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.util.ThumbScannerTask;

/**
 * 多选图片
 */
public class ChooseMultiPhotoActivity extends BaseActivity implements
		PhotoChooseListener {

	private TextView tv_send;
	private GridView gv_thumbs;
	private ChatImageChooserAdapter imageChooserAdapter;
	private ScannerTask scannerTask;
	private Dialog mDialog;
	public final static String INTENT_BIG_PATHS = "bigpaths";
	public final static String INTENT_SMALL_PATHS = "smallpaths";
	public final static String INTENT_JID = "jid";
	/**
	 * Selected paths in the order they were picked, with no duplicates; onClick caps the list at
	 * nine.
	 */
	private ArrayList<String> filePathList = new ArrayList<>(9);

	@Override
	public void initView() {
		BeemApplication.getContext().addActivity(this);
		gv_thumbs = (GridView) findViewById(R.id.gv_thumbs);
		tv_send = (TextView) findViewById(R.id.tv_send);
		imageChooserAdapter = new ChatImageChooserAdapter(gv_thumbs);
		imageChooserAdapter.setChooseListener(this);
		gv_thumbs.setAdapter(imageChooserAdapter);
		startScanPhotos();
		tv_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the selections into a fresh list, so the result holds a snapshot of
				// filePathList; only that inner list is put into the intent.
				ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>(
						1);
				ArrayList<String> yuantuArray = new ArrayList<String>(9);
				list.add(yuantuArray);
				for (int i = 0; i < filePathList.size(); i++) {
					String filePath = filePathList.get(i);
					yuantuArray.add(filePath);
				}
				Intent intent = new Intent();
				intent.putStringArrayListExtra(INTENT_BIG_PATHS, list.get(0));
				ChooseMultiPhotoActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
		// The label starts at 0 because nothing is selected when the view is built.
		tv_send.setText("发送(" + filePathList.size() + ")");
	}
	@Override
	public int getActivityLayoutRes() {
		return R.layout.fg_choosemultiphoto;
	}

	/**
	 * Re-encodes the bitmap as JPEG at quality 75 and decodes the bytes back, so the returned
	 * bitmap carries the JPEG loss while the input bitmap is left as it is.
	 */
	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 75, baos);
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	public void startScanPhotos() {
		scannerTask = new ScannerTask();
		scannerTask.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a scan that is still running; after a normal finish ScannerTask clears the
		// field, so there is nothing to cancel.
		if (scannerTask != null && !scannerTask.isCancelled()) {
			scannerTask.cancel(true);
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/*
	 * 照片被点击
	 */
	@Override
	public boolean onClick(ImageBean imageBean, boolean isSelected) {
		// Selecting a path already in the list changes nothing. A tenth new path is refused with a
		// toast and false, leaving the list at nine. Deselecting removes the path if it is
		// present.
		if (isSelected) {
			if(!this.filePathList.contains(imageBean.getFilepath())){
				if(filePathList.size()>=9){
					Toast.makeText(getApplicationContext(),"最多只能选择9张图片", 0).show();
					return false;
				}
				this.filePathList.add(imageBean.getFilepath());
			}
		}else{
			this.filePathList.remove(imageBean.getFilepath());
		}
		tv_send.setText("发送(" + filePathList.size() + ")");
		return true;
	}

	/**
	 * For each selected path, starts a HandleImageTask with a fresh target from
	 * StringUtil.getFilePathPic and records that target. The targets come back in selection order
	 * inside a one-element outer list.
	 */
	abstract class HandleImage extends
			AsyncTask<Object, Object, ArrayList<ArrayList<String>>> {

		@Override
		protected ArrayList<ArrayList<String>> doInBackground(Object... params) {
			ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>(
					1);
			ArrayList<String> yuantuArray = new ArrayList<String>(9);
			list.add(yuantuArray);
			for (int i = 0; i < filePathList.size(); i++) {
				String filePath = filePathList.get(i);
				String thumbPath = StringUtil.getFilePathPic();
				Log.e("thumbPath", "thumbPath:" + thumbPath);
				new HandleImageTask() {
				}.withFilePath(filePath).withThumbPath(thumbPath).execute();
				yuantuArray.add(thumbPath);
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<ArrayList<String>> result) {
			super.onPostExecute(result);
		}
	}

	class ScannerTask extends ThumbScannerTask {

		@Override
		protected void onPostExecute(List<ImageBean> result) {
			super.onPostExecute(result);
			imageChooserAdapter.setData(result);
			// Clearing the field marks the scan as finished, so onDestroy does not try to cancel
			// it.
			scannerTask = null;
		}
	}
}
