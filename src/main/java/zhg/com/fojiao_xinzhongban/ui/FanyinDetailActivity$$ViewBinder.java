/*
 * Binds the four view fields of a FanyinDetailActivity to the views with matching resource ids and
 * clears them again on unbind. bind() only builds an InnerUnbinder, and that constructor does
 * every lookup, so the fields are set as soon as bind() returns. The unbinder keeps the target
 * until unbind(), which nulls each bound field and then drops its own reference.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class FanyinDetailActivity$$ViewBinder<T extends FanyinDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FanyinDetailActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.videoView = finder.findRequiredViewAsType(source, R.id.vitamio, "field 'videoView'", VideoView.class);
      target.gridView = finder.findRequiredViewAsType(source, R.id.fanyinGridView, "field 'gridView'", GridView.class);
      target.loadingTxV = finder.findRequiredViewAsType(source, R.id.loadingTxV, "field 'loadingTxV'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind() finds the target already cleared and throws, so each unbinder can be
      // unbound only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.videoView = null;
      target.gridView = null;
      target.loadingTxV = null;

      this.target = null;
    }
  }
}
