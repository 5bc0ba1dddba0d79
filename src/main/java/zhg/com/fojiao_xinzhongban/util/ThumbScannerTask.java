/*
 * Collects the file paths of JPEG and PNG images from the media store in the background. It first
 * asks the MediaScanner to scan the external storage root for images. It then queries the store
 * sorted by DATE_TAKEN and walks the cursor from last to first, so the list comes out newest
 * first. It returns whatever was collected, an empty list if nothing was.
 */
package zhg.com.fojiao_xinzhongban.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.MyApplication;
import zhg.com.fojiao_xinzhongban.bean.ImageBean;

/**
 * 功能：扫描图片文件
 */

public abstract class ThumbScannerTask extends AsyncTask<Void, Void, List<ImageBean>> {

    @Override
    protected List<ImageBean> doInBackground(Void[] params) {
        final String sd = Environment.getExternalStorageDirectory().getAbsolutePath();
        MediaScanner mediaScanner = new MediaScanner(MyApplication.getAppContext());
        mediaScanner.scanFile(sd, "image/*");
        // 获得所有的图片
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = MyApplication.getAppContext().getContentResolver();
        // Builds mime_type=? or mime_type=?, bound to the two MIME types passed to the query.
        StringBuilder selection = new StringBuilder();
        selection.append(MediaStore.Images.Media.MIME_TYPE)
                .append("=?");
        selection.append(" or ");
        selection.append(MediaStore.Images.Media.MIME_TYPE)
                .append("=?");
        List<ImageBean> imageBeanList = new ArrayList<>();
        Cursor mCursor = null;
        try {
            // 只查询jpeg和png的图片
            mCursor = mContentResolver.query(mImageUri, null,
                    selection.toString(), new String[]{"image/jpeg",
                            "image/png"}, MediaStore.Images.Media.DATE_TAKEN);

            if (mCursor != null) {
                // Starts at the last row because the sort is ascending by DATE_TAKEN, then walks
                // backward through moveToPrevious.
                mCursor.moveToLast();
            }
            do {
                // 获取图片的路径
                String path = mCursor.getString(mCursor
                        .getColumnIndex(MediaStore.Images.Media.DATA));
                ImageBean imageBean = new ImageBean();
                imageBean.setFilepath(path);
                imageBeanList.add(imageBean);
            } while (mCursor.moveToPrevious());
        } catch (Exception e) {
            // 查询失败或没有图片时返回已收集的结果
        } finally {
            // The finally block closes the cursor on both the normal and the failing path.
            if (mCursor != null && !mCursor.isClosed())
                mCursor.close();
        }
        return imageBeanList;
    }
}
