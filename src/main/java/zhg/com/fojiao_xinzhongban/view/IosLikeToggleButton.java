/*
 * A TextView that acts as a switch. The checked flag drives the text and background colour through
 * show. A click inverts the flag through setChecked and then notifies the listener. Calling
 * setChecked directly updates the look but never notifies the listener.
 */
package zhg.com.fojiao_xinzhongban.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * On/off switch: a tap flips it and tells the listener.
 */
public class IosLikeToggleButton extends TextView {
    private boolean checked;
    private OnCheckedChangeListener listener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(IosLikeToggleButton buttonView, boolean isChecked);
    }

    public IosLikeToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setPadding(24, 8, 24, 8);
        // show runs in the constructor, so the button starts with the unchecked text and colour.
        show();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked runs before the listener, so the listener sees the new value both in
                // its argument and through isChecked().
                setChecked(!checked);
                if (listener != null) {
                    listener.onCheckedChanged(IosLikeToggleButton.this, checked);
                }
            }
        });
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        show();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    private void show() {
        setText(checked ? "开" : "关");
        setBackgroundColor(checked ? 0xFF43A047 : 0xFF9E9E9E);
    }
}
