/*
 * Builds an AlertDialog from a title, message and flag set beforehand, and reports the pressed
 * button through one listener. The setters only store values, so they take effect only if called
 * before the dialog is created. Both buttons share one click handler, which tells them apart by
 * the button code.
 */
package zhg.com.fojiao_xinzhongban.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Confirm dialog: confirm answers true, cancel answers false.
 */
public class QuestionDialog extends DialogFragment {
    private String title;
    private String content;
    private boolean cancelOnTouchOutSide = true;
    private OnChooseResultListener listener;

    public interface OnChooseResultListener {
        void onChooseResult(boolean result);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCancelOnTouchOutSide(boolean cancel) {
        cancelOnTouchOutSide = cancel;
    }

    public void setOnChooseResultListener(OnChooseResultListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Dismissing by touching outside or pressing back fires neither button, so the listener
        // gets no answer in that case.
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // The positive button gives true; the negative button, and any other code,
                    // gives false.
                    listener.onChooseResult(which == DialogInterface.BUTTON_POSITIVE);
                }
            }
        };
        Dialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(content)
                .setPositiveButton("确定", answer).setNegativeButton("取消", answer).create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutSide);
        return dialog;
    }
}
