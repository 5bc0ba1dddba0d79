/*
 * Static helpers for toasts, a loading dialog and a question dialog. One Toast is reused so a new
 * message replaces the current text. showLoading and stopLoading share the static dialog reference
 * and the isLoading flag. The dialog methods cast the context to FragmentActivity, so they require
 * one.
 */
package zhg.com.fojiao_xinzhongban.util;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.widget.Toast;

import zhg.com.fojiao_xinzhongban.dialog.ProgressDialog;
import zhg.com.fojiao_xinzhongban.dialog.QuestionDialog;

/**
 * 功能：显示提示信息、加载框和询问对话框的工具方法。
 */

public class MessageHelper {

    /**
     * Created with the context of the first call and reused for every later message.
     */
    private static Toast sToast;

    private static boolean isLoading;
    /**
     * Holds only the most recent loading dialog. A second showLoading replaces the reference, so
     * stopLoading dismisses only that latest one.
     */
    private static ProgressDialog dialog;
    public static void showLoading(Context context) {
        isLoading = true;
        dialog = new ProgressDialog();
        dialog.setCancelable(true);
        dialog.setCancelOnTouchOutSide(false);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "Progress");
    }

    public static void showInfo(Context context, String text) {
        if (sToast == null)
            sToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        sToast.setText(text);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.show();
    }

    public static void stopLoading() {
        // The flag stops a second stopLoading from dismissing the same dialog again.
        if (dialog != null && isLoading)
            dialog.dismiss();
        isLoading = false;
    }

    public static void showQuestion(Context context, String content, QuestionDialog.OnChooseResultListener listener) {
        showQuestion(context, null, content, listener);
    }

    public static void showQuestion(Context context,String title, String content, QuestionDialog.OnChooseResultListener listener) {
        QuestionDialog dialog = new QuestionDialog();
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setCancelOnTouchOutSide(false);
        dialog.setOnChooseResultListener(listener);
        dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "Question");
    }

}
