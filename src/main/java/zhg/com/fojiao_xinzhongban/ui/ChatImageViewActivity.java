/*
 * Shows chat images full screen in a swipeable pager. The intent supplies a list of message ids
 * and the id to open first; saved state, when present, replaces both and the page index. For each
 * page, the adapter looks the message up by id. It shows the local file if that file looks
 * complete; otherwise it downloads from a URL built from the remote file name, shows progress, and
 * stores the downloaded path back in the database. favourite copies the current page's local image
 * into a pictures folder on external storage.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lzdevstructrue.widget.CircleProgressBar;
import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;
import com.obtelor.android.project.readKids.db.dao.impl.MessageModelDaoImpl;
import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.imageview.PhotoView;
import com.obtelor.android.project.readKids.ui.AC_Base;
import com.obtelor.android.project.readKids.utils.AppFileDirManager;
import com.obtelor.android.project.readKids.utils.CustomImageLoader;
import com.obtelor.android.project.readKids.utils.FileUtils;
import com.obtelor.android.project.readKids.utils.LoadFileListener;
import com.obtelor.android.project.readKids.utils.ZHGUtils;

import java.io.File;
import java.util.ArrayList;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.HackyViewPager;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class ChatImageViewActivity extends AC_Base {

    /**
     * Intent and saved-state keys: the list of message ids, and the id of the image to open first.
     */
    public static final String MESSAGEID_LIST = "MESSAGE_LIST";
    public static final String MESSAGE_ID = "MESSAGE_ID";

    private ArrayList<String> messageModelList;
    private String firstMessageId;

    private HackyViewPager viewPager;
    private int pagerPosition = 0;

    private static final String STATE_POSITION = "STATE_POSITION";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer);
        // Linear search for the first id: for the list [a, b, c] and id "b", pagerPosition becomes
        // 1. An id that isn't found leaves it at 0.
        firstMessageId = getIntent().getStringExtra(MESSAGE_ID);
        messageModelList = getIntent().getStringArrayListExtra(MESSAGEID_LIST);
        for (int i = 0; i < messageModelList.size(); i++) {
            if (messageModelList.get(i).equals(firstMessageId)) {
                pagerPosition = i;
                break;
            }
        }

        // After a recreation, the saved page index and lists replace the values taken from the
        // intent.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);

            firstMessageId = savedInstanceState.getString(MESSAGE_ID);
            messageModelList = savedInstanceState.getStringArrayList(MESSAGEID_LIST);
        }

        viewPager = (HackyViewPager) findViewById(R.id.image_viewer);
        viewPager.setAdapter(new ImagePagerAdapter());
        // The current item is set after the adapter, so the index is checked against the adapter's
        // count.
        viewPager.setCurrentItem(pagerPosition);

        MeTitleBar title = (MeTitleBar) findViewById(R.id.me_title_bar);
        title.setTitle("图片预览")
                .setLeftRes(R.drawable.back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the page being viewed, not the first id's index, so a restore returns to the last
        // page shown.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
        outState.putStringArrayList(MESSAGEID_LIST, messageModelList);
        outState.putString(MESSAGE_ID, firstMessageId);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        ImagePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null id list gives zero pages.
            return messageModelList != null ? messageModelList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated against the container without attaching. It is added at index 0 below and
            // returned as the page key, which isViewFromObject and destroyItem rely on.
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);

            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            final CircleProgressBar spinner = (CircleProgressBar) imageLayout
                    .findViewById(R.id.loading);

            spinner.setIfWriteText(true);
            final MessageModel messageModel = MessageModelDaoImpl.query(messageModelList
                    .get(position));
            final String imagePath = messageModel.getLocalFilePath();
            File file = new File(imagePath);
            // A missing file, or one of 100 bytes or less, counts as not downloaded; a 0-byte
            // partial file therefore triggers a new download.
            if (!file.exists() || file.length() <= 100) {
                String fileName = messageModel.getRemoteFileName();
                final String remoteImagePath = ZHGUtils.getDownloadURLFromFile(
                        getBaseContext(), fileName);

                CustomImageLoader.getInstance().displayFromHttp(remoteImagePath,
                        imageView, null, new LoadFileListener() {
                            @Override
                            public void onFailure() {
                                spinner.setVisibility(View.GONE);
                            }

                            @Override
                            public void onBegin() {
                                spinner.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess(String filePath) {
                                spinner.setVisibility(View.GONE);
                                // The file name is the remote name after its last "/", so
                                // "chat/x/abc.jpg" gives "abc.jpg". The in-memory model gets a
                                // path under the chat file root, while the freshly queried
                                // database row is updated with the path reported by the loader.
                                String filename = messageModel.getRemoteFileName()
                                        .substring(
                                                messageModel.getRemoteFileName()
                                                        .lastIndexOf("/") + 1);
                                File saveFile = new File(
                                        AppFileDirManager.getInstance()
                                                .getChatFileRootDir(), filename);
                                messageModel.setLocalFilePath(saveFile.getAbsolutePath());
                                MessageModel msgModel = MessageModelDaoImpl
                                        .query(messageModel.getMsgID());
                                msgModel.setLocalFilePath(filePath);
                                // Persisting the path makes later visits to this page take the
                                // local-file branch.
                                GreenDaoHelper.getInstance().msgModelDao.update(msgModel);
                            }

                            @Override
                            public void onProgress(int progress) {
                                spinner.setProgress(progress);
                            }
                        });
            } else {
                // The local file is large enough, so it is shown directly, with no progress
                // listener.
                CustomImageLoader.getInstance().display(imagePath, imageView, null, null);
            }

            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    public void favourite() {
        // Uses the page currently shown in the pager.
        MessageModel messageModel = MessageModelDaoImpl.query(messageModelList
                .get(viewPager.getCurrentItem()));
        final String localPath = messageModel.getLocalFilePath();
        File fromFile = new File(localPath);
        // Does nothing if the local file is missing. Otherwise it copies the file to "<external
        // storage>/<app_name>/pics/<remote file name>" and creates the folder first if needed.
        if (fromFile.exists()) {
            String fileName = messageModel.getRemoteFileName();
            File toFile = new File(Environment.getExternalStorageDirectory() + "/"
                    + getString(R.string.app_name) + "/pics", fileName);
            if (!toFile.getParentFile().exists()) {
                toFile.getParentFile().mkdirs();
            }
            boolean res = FileUtils.copyFile(fromFile, toFile);
            // The media-mounted broadcast is sent only when the copy succeeded and hasKitKat
            // returns false.
            if (res && !ZHGUtils.hasKitKat()) { // 通知图库更新
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://"
                                + Environment.getExternalStorageDirectory())));
            }
        }
    }

}
