/*
 * Connects BaifRecordActivity's four annotated view fields to layout views by id and clears them
 * again. bind returns an InnerUnbinder whose constructor fetches each required view through the
 * Finder, cast to the field's type. unbind nulls those fields and the stored target, and throws if
 * it is called a second time.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class BaifRecordActivity$$ViewBinder<T extends BaifRecordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BaifRecordActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.shangxiang_txv = finder.findRequiredViewAsType(source, R.id.shangxiang_txv, "field 'shangxiang_txv'", TextView.class);
      target.shangxianghistorytxv = finder.findRequiredViewAsType(source, R.id.shangxianghistorytxv, "field 'shangxianghistorytxv'", TextView.class);
      // The layout id "view" backs the field linearLayout, the container that BaifRecordActivity
      // fills with the GIF.
      target.linearLayout = finder.findRequiredViewAsType(source, R.id.view, "field 'linearLayout'", LinearLayout.class);
      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.shangxiang_txv = null;
      target.shangxianghistorytxv = null;
      target.linearLayout = null;
      target.titleBar = null;

      this.target = null;
    }
  }
}
