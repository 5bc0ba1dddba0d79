package zhg.com.fojiao_xinzhongban.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The overlay while a voice is recorded: "slide up to cancel", "release to cancel" or the seconds
 * left.
 */
public class RecodeDialog extends Dialog {
    private final TextView text;
    private boolean cancel;

    public RecodeDialog(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(40, 40, 40, 40);
        setContentView(text);
        showNormal();
    }

    public boolean isCancel() {
        return cancel;
    }

    public void showNormal() {
        cancel = false;
        text.setText("手指上滑，取消发送");
    }

    public void showCancel() {
        cancel = true;
        text.setText("松开手指，取消发送");
    }

    public void showText(String message) {
        text.setText(message);
    }
}
