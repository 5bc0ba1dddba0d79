/*
 * Binds the four view fields of XingshanDetailActivity by layout id and later clears them. bind
 * creates an InnerUnbinder whose constructor resolves each view from source through the Finder.
 * unbind nulls those fields and drops the target, so it follows bind and runs once.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;
import zhg.com.fojiao_xinzhongban.view.MyGridView;

public class XingshanDetailActivity$$ViewBinder<T extends XingshanDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends XingshanDetailActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed, so a missing id or a wrong view class fails here with
      // the field name in the message.
      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.contentTxV = finder.findRequiredViewAsType(source, R.id.contentTxV, "field 'contentTxV'", TextView.class);
      target.typeTxV = finder.findRequiredViewAsType(source, R.id.typeTxV, "field 'typeTxV'", TextView.class);
      target.gridView = finder.findRequiredViewAsType(source, R.id.xingshanGridView, "field 'gridView'", MyGridView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.contentTxV = null;
      target.typeTxV = null;
      target.gridView = null;

      this.target = null;
    }
  }
}
