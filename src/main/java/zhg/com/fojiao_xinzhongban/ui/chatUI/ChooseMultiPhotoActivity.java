/*
 * Lets the user pick up to nine photos from a scanned grid and returns processed paths for them to
 * the caller. A ThumbScannerTask subclass fills the adapter at start. Each selection change in the
 * grid comes back through onClick, which edits the shared filePathList and the count on the send
 * label. Pressing send runs HandleImage in the background over that list, writing a thumbnail and
 * a rounded PNG copy per photo, then puts the two path lists into the result intent and finishes.
 * The scan task and the loading dialog are held in fields so onDestroy can cancel or dismiss them.
 */
package zhg.com.fojiao_xinzhongban.ui.chatUI;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lzdevstructrue.utilUi.SafeAsyncTask;
import com.android.lzdevstructrue.utilUi.ViewUtils;
import com.obtelor.android.project.readKids.ui.AC_Base;
import com.obtelor.android.project.readKids.utils.AppFileDirManager;
import com.obtelor.android.project.readKids.utils.FileUtils;
import com.obtelor.android.project.readKids.utils.HandleImageTask;
import com.obtelor.android.project.readKids.utils.ImageBean;
import com.obtelor.android.project.readKids.utils.ImageUtil;
import com.obtelor.android.project.readKids.utils.ThumbScannerTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.util.MD5Util;
import zhg.com.fojiao_xinzhongban.util.StringUtil;

/**
 * Des：选择聊天相册图片
 */
public class ChooseMultiPhotoActivity extends AC_Base implements PhotoChooseListener {

    /**
     * 存储图片路径的key
     */
    public static final String INTENT_BIG_PATHS = "bigpaths";

    public static final String INTENT_SMALL_PATHS = "smallpaths";

    /**
     * 发送图片的jid的key
     */
    public static final String INTENT_JID = "jid";

    /** 照片缩略网格 */
    private GridView gv_thumbs;

    /** 发送图片 */
    private TextView tv_send;

    /** 聊天接收对象jid */
    private String jid;

    /** 已选文件列表 */
    private ArrayList<String> filePathList = new ArrayList<>(9);

    /** 扫描图片的异步任务 */
    private ScannerTask scannerTask;

    /** 图片选择适配器 */
    private ChatImageChooserAdapter imageChooserAdapter;

    private Dialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg_choosemultiphoto);

        // A recreated activity takes jid from its saved state; only on first creation does it come
        // from the launching intent's extra.
        if (savedInstanceState == null) {
            jid = getIntent().getStringExtra(INTENT_JID);
        } else {
            jid = savedInstanceState.getString(INTENT_JID);
        }

        gv_thumbs = (GridView)findViewById(R.id.gv_thumbs);
        tv_send = (TextView)findViewById(R.id.tv_send);
        imageChooserAdapter = new ChatImageChooserAdapter(gv_thumbs);
        // Registering this activity as the listener routes every selection change in the grid
        // through onClick below, which may refuse it.
        imageChooserAdapter.setChooseListener(this);
        gv_thumbs.setAdapter(imageChooserAdapter);


        // Started only after the adapter exists, because the scan's onSuccess hands its images
        // straight to imageChooserAdapter.
        startScanPhotos();

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is kept in mDialog so whichever callback runs, or onDestroy, can
                // dismiss it.
                mDialog = ViewUtils.createLoadingDialog(context,R.string.handleing);
                new HandleImage(){
                    @Override
                    public void onSuccess(ArrayList<ArrayList<String>> result) {
                        Intent intent = new Intent();
                        // Index 0 holds HandleImage's first list and index 1 the rounded PNG
                        // copies; entries at the same position belong to the same photo.
                        intent.putStringArrayListExtra(INTENT_BIG_PATHS,result.get(0));
                        intent.putStringArrayListExtra(INTENT_SMALL_PATHS,result.get(1));
                        setResult(RESULT_OK,intent);
                        finish();
                        if (mDialog!=null && mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        if (mDialog!=null && mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                        // A failure shows a toast and leaves the activity open, so the selection
                        // stays in place for another try.
                        Toast.makeText(getApplicationContext(),R.string.get_thumbnail_fail,Toast.LENGTH_SHORT).show();
                    }
                }.execute();


            }
        });

        // The list is still empty here, so the label first shows the sent text followed by (0).
        tv_send.setText(getString(R.string.sent)+"("+filePathList.size()+")");
    }

    public void startScanPhotos() {
        // Kept in a field so onDestroy can cancel a scan that is still running; ScannerTask clears
        // the field when it ends.
        scannerTask = new ScannerTask();
        scannerTask.execute();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (scannerTask != null && !scannerTask.isCancelled()) {
            scannerTask.cancel(true);
        }

        if (mDialog!=null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

    }

    /**
     * Returns false only when a new photo would go past nine, which tells the caller the selection
     * was refused. Selecting a path already in the list changes nothing, and deselecting one that
     * is absent is a no-op. For example, with nine paths chosen, tapping a tenth shows a toast,
     * returns false, and leaves both the list and the label unchanged.
     */
    @Override
    public boolean onClick(ImageBean imageBean,boolean isSelected) {
        if (isSelected){
            if (!filePathList.contains(imageBean.getFilepath())){
                if (filePathList.size() < 9){
                    filePathList.add(imageBean.getFilepath());
                }else{
                    Toast.makeText(getApplicationContext(),R.string.only_choose_nine_pictures,Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }else{
            filePathList.remove(imageBean.getFilepath());
        }
        tv_send.setText(getString(R.string.sent)+"("+filePathList.size()+")");
        return true;
    }

    /**
     * Clearing scannerTask on either outcome lets onDestroy skip cancelling a task that has
     * already finished.
     */
    class ScannerTask extends ThumbScannerTask {
        @Override
        public void onSuccess(List<ImageBean> result) {
            imageChooserAdapter.setData(result);
            scannerTask = null;
        }

        @Override
        public void onFailure(Exception e) {
            scannerTask = null;
        }
    }


    /**
     * Des：处理图片路径，并生成thumb
     */
    abstract class HandleImage extends SafeAsyncTask<Object, Object, ArrayList<ArrayList<String>>>{
        /**
         * Builds two parallel lists in the order of filePathList: the first for thumbPath and the
         * second for thumbnailPath. Each file name comes from the MD5 of the photo's content, so
         * two files with identical bytes map to the same paths, and the later one overwrites the
         * earlier.
         */
        @Override
        protected ArrayList<ArrayList<String>> run(Object... arg0) throws Exception {
            ArrayList<ArrayList<String>> result = new ArrayList<>(2);

            ArrayList<String> yuantuArray = new ArrayList<>(9);
            ArrayList<String> suolueArray = new ArrayList<>(9);
            result.add(yuantuArray);
            result.add(suolueArray);


            for (int i =0;i<filePathList.size();i++){
                String filePath = filePathList.get(i);

                //对文件内容计算MD5值，用于生成文件名
                String hashcode;
                try {
                    // The bytes become a String in the platform default charset before hashing. A
                    // file that cannot be read or hashed is skipped, so the lists can be shorter
                    // than the selection.
                    byte[] bytes = StringUtil.getBytes(new File(filePath));
                    String fileLength = new String(bytes);
                    hashcode = MD5Util.MD5Encode(fileLength,"UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                /** 缩略图路径 */
                String thumbPath = AppFileDirManager.getInstance()
                        .getChatFileRootDir()
                        + File.separator
                        + FileUtils.createFileNameByHashcode(hashcode, 1);
                //生成缩略图
                new HandleImageTask(){

                    @Override
                    public void onSuccess(Object value) {}

                    @Override
                    public void onFailure(Exception e) {}
                }.withFilePath(filePath).withThumbPath(thumbPath).run();

                //生成圆角缩略图
                Bitmap oldBitmap = ImageUtil.getImageThumbnail(thumbPath,60,85);
                // The HandleImageTask above runs inline on this worker thread with empty
                // callbacks, so its outcome is not checked here. What it wrote to thumbPath must
                // exist before getImageThumbnail reads it back at 60 by 85, and that copy then
                // gets corners of radius 6.
                Bitmap bitmap = ImageUtil.getRoundedCornerBitmap(oldBitmap,6);//圆角为6
                // The rounded copy's path is thumbPath with FileUtils' PNG suffix appended, so
                // both files share the same hash-based name.
                String thumbnailPath = thumbPath + FileUtils.getPngScheme();
                //存储图片
                FileOutputStream out = null;
                File file = new File(thumbnailPath);
                // Creates the chat directory if absent so the output stream can be opened.
                file.getParentFile().mkdirs();
                try {
                    out = new FileOutputStream(file);
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                        throw new IOException("The rounded copy was not written: " + thumbnailPath);
                    }
                } catch (Exception e) {
                    // A copy that was not written fails the send instead of being handed on.
                    e.printStackTrace();
                    throw e;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Both bitmaps are released only after the PNG has been written from the rounded
                // one.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (oldBitmap != null && !oldBitmap.isRecycled()) {
                    oldBitmap.recycle();
                }

                // Adding to both lists in the same step keeps their indexes aligned for the result
                // intent.
                yuantuArray.add(thumbPath);
                suolueArray.add(thumbnailPath);

            }
            return result;
        }

    }


}
