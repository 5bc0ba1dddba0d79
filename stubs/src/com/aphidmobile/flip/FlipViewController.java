// Stand-in for the page-flip view com.aphidmobile.flip (in no registry; the original draws with
// OpenGL): it shows one page of its adapter at a time, and a tap on the right or left half turns
// to the next or the previous page.
package com.aphidmobile.flip;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class FlipViewController extends AdapterView<Adapter> {
    public static final int HORIZONTAL = 1;

    private Adapter adapter;
    private int page;

    /**
     * The orientation argument is ignored in this stub, so no page-turn direction is set; the
     * library's view uses it to choose between horizontal and vertical flips.
     */
    public FlipViewController(Context context, int orientation) {
        super(context);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        setSelection(0);
    }

    @Override
    public View getSelectedView() {
        return getChildCount() == 0 ? null : getChildAt(0);
    }

    @Override
    public void setSelection(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        page = position;
        removeAllViewsInLayout();
        addViewInLayout(adapter.getView(position, null, this), 0, generateDefaultLayoutParams(), true);
        requestLayout();
        invalidate();
    }

    @Override
    public int getSelectedItemPosition() {
        return page;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setSelection(event.getX() > getWidth() / 2f ? page + 1 : page - 1);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getSelectedView();
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getSelectedView();
        if (child != null) {
            child.layout(0, 0, right - left, bottom - top);
        }
    }

    /**
     * Empty in this stub, unlike the library's view, which resumes and pauses its OpenGL surface
     * in onResume and onPause.
     */
    public void onResume() {
    }

    public void onPause() {
    }
}
