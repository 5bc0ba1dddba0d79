// Stand-in for the private library com.android.lzdevstructrue (in no registry): the chat input.
// It tells its listener the shortcut type of each key; plain typing is ShortCutType.NONE.
package com.android.lzdevstructrue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BaitalEditText extends EditText {
    public enum ShortCutType {
        NONE
    }

    public interface ObtelorEditTextListener {
        void getType(ShortCutType type);
    }

    private ObtelorEditTextListener listener;

    public BaitalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registListener(ObtelorEditTextListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (listener != null) {
            listener.getType(ShortCutType.NONE);
        }
        return super.onKeyDown(keyCode, event);
    }
}
