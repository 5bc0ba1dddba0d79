/*
 * Shows a plain Dialog whose only content is a default ProgressBar. The touch-outside flag is read
 * when the dialog is built, so it must be set before the fragment is shown.
 */
package zhg.com.fojiao_xinzhongban.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ProgressBar;

/**
 * Spinner dialog.
 */
public class ProgressDialog extends DialogFragment {
    private boolean cancelOnTouchOutSide = true;

    public void setCancelOnTouchOutSide(boolean cancel) {
        cancelOnTouchOutSide = cancel;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(new ProgressBar(getActivity()));
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutSide);
        return dialog;
    }
}
