package zhg.com.fojiao_xinzhongban.ui.widget;

import android.content.Context;

/**
 * The top tip toast of zhg.view, for the widgets of this package.
 */
public class TopTipToast extends zhg.com.fojiao_xinzhongban.view.TopTipToast {
    public TopTipToast(Context context) {
        super(context);
    }
}
