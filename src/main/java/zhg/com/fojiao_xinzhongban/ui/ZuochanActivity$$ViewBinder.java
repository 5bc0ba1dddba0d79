/*
 * Connects the five view fields of ZuochanActivity to their layout views and later clears them.
 * bind hands the work to InnerUnbinder, whose constructor looks each view up by id in the source
 * with Butter Knife's findRequiredViewAsType, which throws with the field named when a view is
 * missing or of another type. The returned Unbinder holds the target until unbind nulls every
 * bound field and drops its own reference.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

// Generated code from Butter Knife. Do not modify!
public class ZuochanActivity$$ViewBinder<T extends ZuochanActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ZuochanActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.zuochan_timetxv = finder.findRequiredViewAsType(source, R.id.zuochan_timetxv, "field 'zuochan_timetxv'", TextView.class);
      target.zuochan_dingshitxv = finder.findRequiredViewAsType(source, R.id.zuochan_dingshitxv, "field 'zuochan_dingshitxv'", TextView.class);
      target.zuochan_playtxv = finder.findRequiredViewAsType(source, R.id.zuochan_playtxv, "field 'zuochan_playtxv'", TextView.class);
      target.zuochan_abouttxv = finder.findRequiredViewAsType(source, R.id.zuochan_abouttxv, "field 'zuochan_abouttxv'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target reference doubles as the bound flag: null means unbind already ran, so a second
      // call throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.zuochan_timetxv = null;
      target.zuochan_dingshitxv = null;
      target.zuochan_playtxv = null;
      target.zuochan_abouttxv = null;

      this.target = null;
    }
  }
}
