// Stand-in for the private library com.android.lzdevstructrue (in no registry): its row view
// cache, the same as the app's own.
package com.android.lzdevstructrue.utilUi;

import android.view.View;

public class ViewHolder {
    public static <T extends View> T get(View row, int id) {
        return zhg.com.fojiao_xinzhongban.adapter.ViewHolder.get(row, id);
    }
}
