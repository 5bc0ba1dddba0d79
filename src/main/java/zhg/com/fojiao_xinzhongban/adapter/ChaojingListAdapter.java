package zhg.com.fojiao_xinzhongban.adapter;

import android.content.Context;

import java.util.List;

import zhg.com.fojiao_xinzhongban.bean.ChaojingModel;

/**
 * Rows of the copied-sutra history: book, time and the copied text.
 */
public class ChaojingListAdapter extends TextRowAdapter<ChaojingModel> {
    public ChaojingListAdapter(List<ChaojingModel> list, Context context) {
        super(list, context);
    }

    @Override
    protected String text(ChaojingModel model) {
        return model.getShuname() + "  " + model.getSavetime() + "\n" + model.getContent();
    }
}
