// Stand-in for the private library com.android.lzdevstructrue (in no registry): a layout that
// reports its height changes, as the soft keyboard opens (smaller) or closes (taller).
package com.android.lzdevstructrue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardRelativeLayout extends RelativeLayout {
    public interface onSizeChangedListener {
        void onChanged(boolean isShown, int h, int oldh);
    }

    private onSizeChangedListener listener;

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(onSizeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null && oldh != 0) {
            listener.onChanged(h < oldh, h, oldh);
        }
    }
}
