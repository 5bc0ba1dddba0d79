/*
 * Grid adapter for picking local images. Each cell loads its file through Universal Image Loader
 * and shows a check box for the bean's selected flag. Taps go to a PhotoChooseListener, and the
 * bean is updated only when that listener returns true.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.ImageBean;
import zhg.com.fojiao_xinzhongban.imp.PhotoChooseListener;
import zhg.com.fojiao_xinzhongban.util.MeasureUtil;

public class ChatImageChooserAdapter<T extends ImageBean> extends BaseGridAdapter<T> {

	/**
	 * Display options are built once in the constructor and shared by every cell.
	 */
	private DisplayImageOptions options = null;

	private int itemHeight = 0;

	private PhotoChooseListener chooseListener;

	public void setChooseListener(PhotoChooseListener chooseListener) {
		this.chooseListener = chooseListener;
	}

	public ChatImageChooserAdapter(GridView gridView) {
		super(gridView);
		// Cells are a third of the screen width minus 4 px; for example, a 1080 px wide screen
		// gives 1080 / 3 - 4 = 356 px tall cells.
		itemHeight = MeasureUtil.getInstance().getScreenWidth() / 3 - 4;
		// Resetting before loading keeps a recycled cell from showing its old image. RGB_565 uses
		// 2 bytes per pixel instead of 4. Images fade in over 500 ms.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(500)).build();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ImageBean imageBean = data.get(position);
		
		// A recycled view without a tag is not reused and is replaced by a new one.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.item_thumbimage_list, parent,
					false);
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
			// The ll_video part of the cell layout is hidden once, when the cell is inflated.
			ViewHolder.get(convertView, R.id.ll_video).setVisibility(View.GONE);
		}
		final ImageView iv_image = (ImageView) ViewHolder.get(convertView,
				R.id.iv_image);
		final CheckBox cb_selected = (CheckBox) ViewHolder.get(convertView,
				R.id.cb_select);

		final String uri = ImageDownloader.Scheme.FILE.wrap(imageBean
				.getFilepath());

		ImageLoader.getInstance().displayImage(uri, iv_image, options);

		// The box is set on every bind because recycled cells keep the previous row's state.
		if (imageBean.isSelected()) {
			cb_selected.setChecked(true);
		} else {
			cb_selected.setChecked(false);
		}

		// A new listener is attached on each bind so that it acts on this row's bean.
		cb_selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener a tap changes the box but never the bean.
				if (chooseListener != null) {
					boolean isSelect = imageBean.isSelected();
					boolean result = chooseListener.onClick(imageBean, !isSelect);
					// An accepted tap flips the bean's flag. A rejected attempt to select turns
					// the box back to unchecked. For example, if the listener refuses a fourth
					// image, that box does not stay checked.
					if (result) {
						imageBean.setSelected(isSelect ? false : true);
					} else if (!result && !isSelect) {
						cb_selected.setChecked(false);
					}
				}
			}
		});

		return convertView;
	}

}
