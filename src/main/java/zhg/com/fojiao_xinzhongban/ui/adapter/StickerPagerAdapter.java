/*
 * Lays out a sticker set as swipeable pages of five-column grids, ten stickers per page. The
 * caller must hand over the set with setGifs before paging, since getCount and instantiateItem
 * read it. Each page gets its own AppsAdapter over a slice of the set's items. That adapter loads
 * the thumbnails from assets and hands taps to the shared click listener, with the sticker model
 * as the view tag. A long press shows the full sticker in a popup that closes when the finger
 * lifts.
 */
package zhg.com.fojiao_xinzhongban.ui.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.model.gif.StickerModel;
import com.obtelor.android.project.readKids.model.gif.StickerModelManager;
import com.obtelor.android.project.readKids.utils.ImageUtil;
import com.obtelor.android.project.readKids.utils.ZHGUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

import zhg.com.fojiao_xinzhongban.R;

public class StickerPagerAdapter extends PagerAdapter {

	private Context context;
	/**
	 * Recomputed on every getCount call; nothing else reads it.
	 */
	private int maxPage;
	/**
	 * Receives taps on every sticker cell; the tapped ImageView carries its StickerModel as its
	 * tag.
	 */
	private View.OnClickListener buttonListener;
	private StickerModelManager gifs;
	/**
	 * Size taken once in setGifs; later changes to the item list are not seen until setGifs runs
	 * again.
	 */
	private int allStickersCount;
	private static final int COUNT_PER_PAGE = 10;
	private AssetManager assetManager;

	public StickerPagerAdapter(Context context, View.OnClickListener onClickListener) {
		this.context = context;
		this.buttonListener = onClickListener;
		this.assetManager = context.getAssets();
	}

	/**
	 * gifs must be non-null here, because its items are read at once; no notifyDataSetChanged is
	 * issued, so the caller must refresh the pager.
	 */
	public void setGifs(StickerModelManager gifs) {
		this.gifs = gifs;
		this.allStickersCount = gifs.getItems().size();
	}

	@Override
	public int getCount() {
		if (gifs == null || allStickersCount == 0) {
			return 0;
		}

		// Ceiling division: 7 stickers gives 7/10 = 0, so one page; 20 gives two full pages; 23
		// gives 23/10 = 2, plus 1 for the remainder 3, so three pages.
		if (allStickersCount / COUNT_PER_PAGE == 0) {
			maxPage = 1;
		}
		else if (allStickersCount % COUNT_PER_PAGE == 0) {
			maxPage = allStickersCount / COUNT_PER_PAGE;
		}
		else {
			maxPage = allStickersCount / COUNT_PER_PAGE + 1;
		}

		return maxPage;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		GridView gridView = new GridView(context);

		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(lp);
		gridView.setPadding(ImageUtil.dip2px(6), ImageUtil.dip2px(6), ImageUtil.dip2px(6), ImageUtil.dip2px(6));
		gridView.setVerticalSpacing(ImageUtil.dip2px(12));
		gridView.setHorizontalSpacing(ImageUtil.dip2px(12));
		gridView.setNumColumns(5);
		gridView.setColumnWidth(ImageUtil.dip2px(60));
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setGravity(Gravity.CENTER);

		// Example with 23 stickers: page 2 has start 20 and end 30, and end is clamped to 23, so
		// that page shows three stickers.
		int start = position * COUNT_PER_PAGE;
		int end = (position + 1) * COUNT_PER_PAGE;
		if (end > allStickersCount) {
			end = allStickersCount;
		}

		// subList returns a view of the manager's list, not a copy, so the grid sees that list's
		// current contents.
		gridView.setAdapter(new AppsAdapter(gifs.getItems().subList(start, end)));
		((ViewPager) collection).addView(gridView);
		// The grid itself serves as the page key, which is why isViewFromObject compares by
		// identity.
		return gridView;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private class AppsAdapter extends BaseAdapter {
		private List<StickerModel> stickerModels;

		public AppsAdapter(List<StickerModel> stickerModels) {
			this.stickerModels = stickerModels;
		}

		@Override
		public final int getCount() {
			return stickerModels.size();
		}

		@Override
		public final Object getItem(int position) {
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final StickerModel stickModel = stickerModels.get(position);
			ImageView i;
			// Fresh cells get a fixed 60dp size and the selector background; recycled cells keep
			// those and only get new content below.
			if (convertView == null) {
				i = new ImageView(context);
				i.setScaleType(ImageView.ScaleType.FIT_CENTER);
				i.setLayoutParams(new AbsListView.LayoutParams(ImageUtil.dip2px(60), ImageUtil.dip2px(60)));
				i.setBackgroundResource(R.drawable.emoji_selector);
			}
			else {
				i = (ImageView) convertView;

			}

			final ImageView ivParent = i;

			// Thumbnails live under stickers/<set directory>/ in the app assets.
			String assertPath = "stickers/" + gifs.getDirectory() + "/" + stickModel.getThumbFileName();

			try {
				InputStream is = assetManager.open(assertPath);

				Bitmap bm = BitmapFactory.decodeStream(is);
				i.setImageBitmap(bm);
				is.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}

			// Stamps the directory onto the model before it becomes the tag, so the click listener
			// can locate the file from the tag alone.
			stickModel.setParentDir(gifs.getDirectory());
			i.setTag(stickModel);
			i.setOnClickListener(buttonListener);
			i.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					showPopupWindow(ivParent, gifs.getDirectory() + "/" + stickModel.getFileName(),
							stickModel.getWidth(), stickModel.getHeight());
					// Returning false leaves the long press unconsumed.
					return false;
				}
			});
			return i;
		}

		/**
		 * Shows the full-size sticker below the pressed cell and ties its closing to that cell's
		 * touch events; any failure while building it is caught and printed.
		 */
		public void showPopupWindow(final ImageView ivParent, final String stickerPath, int stickerWidth,
				int stickerHeight) {
			try {
				final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.sticker_popup_window, null);
				ImageView iv_sticker_show = (ImageView) layout.findViewById(R.id.iv_sticker_show);

				iv_sticker_show.setBackgroundColor(0);

				String stickerUrl = "stickers/" + stickerPath;

				iv_sticker_show.setLayoutParams(new LinearLayout.LayoutParams(stickerWidth, stickerHeight));
				iv_sticker_show.setScaleType(ImageView.ScaleType.FIT_XY);

				Drawable drawable = null;
				if (null == drawable) {
					// Loads the sticker through Universal Image Loader with an assets scheme URI,
					// so decoding happens in the loader rather than here.
					String uri = ImageDownloader.Scheme.ASSETS.wrap(stickerUrl);
					ImageLoader.getInstance().displayImage(uri, iv_sticker_show);

				}
				else {
					try {
						((GifDrawable) drawable).start();
						iv_sticker_show.setImageDrawable(drawable);
					}
					catch (Exception ie) {
						ie.printStackTrace();
					}
				}

				final PopupWindow popupWindow = new PopupWindow(context);

				ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.transparent));
				popupWindow.setBackgroundDrawable(colorDrawable);

				// Popup is 1.3 times the sticker size, e.g. 100x80 gives 130x104, leaving a margin
				// around the FIT_XY image.
				popupWindow.setWidth((int) (stickerWidth * 1.3));
				popupWindow.setHeight((int) (stickerHeight * 1.3));

				popupWindow.setOutsideTouchable(true);

				popupWindow.setFocusable(true);

				popupWindow.setContentView(layout);

				popupWindow.showAsDropDown(ivParent, 0, 0);
				// On dismissal the inflated layout is passed to ZHGUtils.recycleView.
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						ZHGUtils.recycleView(layout);
					}
				});

				// Close the preview as soon as the long press is released or cancelled
				ivParent.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returns false in every case, so the cell's normal click and long-click
						// handling still sees the events; each long press replaces this listener
						// with one bound to the new popup.
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:

								LZL.d("MotionEvent.ACTION_DOWN");
								break;

							case MotionEvent.ACTION_MOVE:

								LZL.i("MotionEvent.ACTION_MOVE");
								break;

							case MotionEvent.ACTION_CANCEL:

								LZL.v("MotionEvent.ACTION_CANCEL");
								popupWindow.dismiss();
								break;

							case MotionEvent.ACTION_UP:

								LZL.w("MotionEvent.ACTION_UP");
								popupWindow.dismiss();
								break;
							case MotionEvent.ACTION_OUTSIDE:

								LZL.i("MotionEvent.ACTION_OUTSIDE");
								popupWindow.dismiss();
								break;
							default:
								LZL.d("MotionEvent.ACTION_OUTSIDE %d", event.getAction());
								break;
						}
						return false;
					}
				});
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
