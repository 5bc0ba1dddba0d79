/*
 * Builds a horizontal bar in code from five children: left icon, left text, title, right icon and
 * right text. The title takes all the free width. Only the title is visible at first. Each left or
 * right setter fills its child and makes it visible. The setters that return a view return that
 * child, so the caller can attach a click listener to it. setTitle returns the bar itself for
 * chaining.
 */
package zhg.com.fojiao_xinzhongban.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zhg.com.fojiao_xinzhongban.R;

/**
 * Title bar: left icon or text, title, right icon or text. The setters return the child view
 * that takes the click.
 */
public class MeTitleBar extends LinearLayout {
    private final ImageView leftImage;
    private final TextView leftText;
    private final TextView title;
    private final ImageView rightImage;
    private final TextView rightText;

    public MeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.theme_color));
        leftImage = new ImageView(context);
        leftText = new TextView(context);
        title = new TextView(context);
        rightImage = new ImageView(context);
        // Only the right icon gets an id, so it is the only child that can be found with
        // findViewById.
        rightImage.setId(R.id.iv_right);
        rightText = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        for (TextView text : new TextView[]{leftText, title, rightText}) {
            text.setTextColor(Color.WHITE);
            text.setPadding(20, 20, 20, 20);
        }
        addView(leftImage);
        addView(leftText);
        // Width 0 with weight 1 gives the title all the width left over by the side views, which
        // keeps the side views at the edges.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightImage);
        addView(rightText);
        for (View view : new View[]{leftImage, leftText, rightImage, rightText}) {
            view.setVisibility(GONE);
        }
    }

    public MeTitleBar setTitle(String text) {
        title.setText(text);
        return this;
    }

    public View setLeftRes(int resId) {
        leftImage.setImageResource(resId);
        leftImage.setVisibility(VISIBLE);
        return leftImage;
    }

    /**
     * Unlike the other side setters, this one returns nothing; getLeftTextV gives access to the
     * same view.
     */
    public void setLeftText(String text) {
        leftText.setText(text);
        leftText.setVisibility(VISIBLE);
    }

    public TextView getLeftTextV() {
        return leftText;
    }

    public View setRightRes(int resId) {
        rightImage.setImageResource(resId);
        rightImage.setVisibility(VISIBLE);
        return rightImage;
    }

    public View setRightTitle(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        return rightText;
    }
}
