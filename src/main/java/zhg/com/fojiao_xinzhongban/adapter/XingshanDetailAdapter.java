/*
 * Makes each good-deed row's text for TextRowAdapter.
 */
package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;

import java.util.List;

import zhg.com.fojiao_xinzhongban.bean.XingshanModel;

/**
 * Rows of good deeds: kind, date and text.
 */
public class XingshanDetailAdapter extends TextRowAdapter<XingshanModel> {
    public XingshanDetailAdapter(List<XingshanModel> list, Context context) {
        super(list, context);
    }

    @Override
    protected String text(XingshanModel model) {
        // The kind and date share the first line, two spaces apart, and the text goes on the
        // second.
        return model.getTypename() + "  " + model.getActiondate() + "\n" + model.getDetialcontent();
    }
}
