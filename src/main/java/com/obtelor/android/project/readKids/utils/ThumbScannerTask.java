package com.obtelor.android.project.readKids.utils;

import com.android.lzdevstructrue.utilUi.SafeAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The JPEG and PNG pictures of the device, newest first, found as the app's
 * zhg.com.fojiao_xinzhongban.util.ThumbScannerTask finds them.
 */
public abstract class ThumbScannerTask extends SafeAsyncTask<Void, Void, List<ImageBean>> {
    /** The app's scan, called in place. */
    private static class Scanner extends zhg.com.fojiao_xinzhongban.util.ThumbScannerTask {
        List<zhg.com.fojiao_xinzhongban.bean.ImageBean> scan() {
            return doInBackground(new Void[0]);
        }
    }

    @Override
    protected List<ImageBean> run(Void... params) {
        List<ImageBean> images = new ArrayList<>();
        for (zhg.com.fojiao_xinzhongban.bean.ImageBean found : new Scanner().scan()) {
            ImageBean image = new ImageBean();
            image.setFilepath(found.getFilepath());
            images.add(image);
        }
        return images;
    }
}
