/*
 * Binds the four view fields of XingshanAddActivity by layout id and later clears them. bind
 * creates an InnerUnbinder, and its constructor looks up each view in source through the Finder.
 * unbind nulls the same fields and drops the target, so it belongs after bind and runs once.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class XingshanAddActivity$$ViewBinder<T extends XingshanAddActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends XingshanAddActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed, so a missing id or a view of another class fails here
      // during binding, with the field name in the message.
      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.spinner = finder.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
      target.xingshanEdV = finder.findRequiredViewAsType(source, R.id.xingshanEdV, "field 'xingshanEdV'", EditText.class);
      target.imageGridView = finder.findRequiredViewAsType(source, R.id.imageGridView, "field 'imageGridView'", GridView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each Unbinder can be released
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.spinner = null;
      target.xingshanEdV = null;
      target.imageGridView = null;

      this.target = null;
    }
  }
}
