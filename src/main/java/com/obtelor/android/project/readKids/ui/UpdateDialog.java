/*
 * Builds its layout in code from the update text in SharePreferenceParamsManager: an update
 * button, an ignore button unless the update flag is "3", and an exit button. With
 * setCancelable(false), neither back nor a touch outside closes the dialog, so it closes only
 * through a button. That button reports its UpdateStatus to the listener.
 */
package com.obtelor.android.project.readKids.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;

/**
 * Offers the update that the server announced: update, ignore (not when it is forced) or cancel.
 */
public class UpdateDialog extends Dialog {
    public enum UpdateStatus {
        update, ingore, cancel
    }

    /**
     * Despite its name, this is called for every button, including update.
     */
    public interface DialogCanceledListener {
        void onCancelled(UpdateStatus updateStatus);
    }

    private final DialogCanceledListener listener;

    public UpdateDialog(Context context, DialogCanceledListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharePreferenceParamsManager sp = SharePreferenceParamsManager.getInstance();
        setTitle("发现新版本");
        setCancelable(false);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView content = new TextView(getContext());
        content.setText(sp.getUpdateContent());
        layout.addView(content);
        layout.addView(button("立即更新", UpdateStatus.update));
        // With flag "3" the layout has only update and exit. Any other value, null included, adds
        // ignore between them.
        if (!"3".equals(sp.getUpdateFlag())) {
            layout.addView(button("忽略", UpdateStatus.ingore));
        }
        layout.addView(button("退出", UpdateStatus.cancel));
        setContentView(layout);
    }

    private Button button(String text, final UpdateStatus status) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so it is already gone whatever
                // the listener does next.
                dismiss();
                // The listener is called without a null check, so it must be non-null.
                listener.onCancelled(status);
            }
        });
        return button;
    }
}
