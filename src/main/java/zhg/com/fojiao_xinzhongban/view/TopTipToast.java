package zhg.com.fojiao_xinzhongban.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lzdevstructrue.utilscreenWH.MeasureUtil;

import zhg.com.fojiao_xinzhongban.R;

/**
 * Toast with a full-width custom layout placed near the top of the screen.
 */
public class TopTipToast extends Toast {

    public TopTipToast(Context context) {
        super(context);
    }

    /**
     * Make a standard toast that just contains a text view.
     *
     * @param context  The context to use. Usually your {@link Application} or
     *                 {@link Activity} object.
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}
     */
    public static TopTipToast makeToast(Context context, CharSequence text, int duration) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Inflated without a parent; the toast holds the view.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.toast_toptip, null);
        // The minimum width is the display width, so the tip spans the screen.
        view.setMinimumWidth(dm.widthPixels);

        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        // Two leading spaces pad the text away from the left edge.
        tv_content.setText("  " + text);
        TopTipToast toast = new TopTipToast(context);
        toast.setView(view);
        toast.setDuration(duration);
        // Placed 45 dp below the top, converted to pixels for the current display.
        toast.setGravity(Gravity.TOP, 0, MeasureUtil.getInstance().dip2px(45f));
        return toast;
    }

    /**
     * Make a standard toast that just contains a text view with the text from a
     * resource.
     *
     * @param context  The context to use. Usually your {@link Application} or
     *                 {@link Activity} object.
     * @param resId    The resource id of the string resource to use. Can be
     *                 formatted text.
     * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}
     * @throws Resources.NotFoundException if the resource can't be found.
     */
    public static TopTipToast makeToast(Context context, int resId, int duration) {
        // Resolves the string resource and delegates to the text overload.
        return makeToast(context, context.getString(resId), duration);
    }

}
