/*
 * Builds each incense record's row text for TextRowAdapter, which owns the list and the views.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;

import java.util.List;

import zhg.com.fojiao_xinzhongban.bean.ShangxiangRecoed;

/**
 * Rows of the incense history: Buddha, incense and time.
 */
public class ShangxiangListAdapter extends TextRowAdapter<ShangxiangRecoed> {
    public ShangxiangListAdapter(List<ShangxiangRecoed> list, Context context) {
        super(list, context);
    }

    @Override
    protected String text(ShangxiangRecoed record) {
        // The Buddha and incense names share the first line, two spaces apart, and the time goes
        // on the second.
        return record.getFoname() + "  " + record.getXiangname() + "\n" + record.getShangxiangtime();
    }
}
