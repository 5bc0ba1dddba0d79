// Stand-in for the private library com.android.lzdevstructrue (in no registry): dp to px, as the
// app's own MeasureUtil.
package com.android.lzdevstructrue.utilscreenWH;

public class MeasureUtil {
    private static final MeasureUtil instance = new MeasureUtil();

    public static MeasureUtil getInstance() {
        return instance;
    }

    public int dip2px(float dip) {
        return zhg.com.fojiao_xinzhongban.util.MeasureUtil.getInstance().dip2px(dip);
    }
}
