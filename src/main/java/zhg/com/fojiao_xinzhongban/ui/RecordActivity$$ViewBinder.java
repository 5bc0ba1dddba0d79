/*
 * Wires RecordActivity's views for ButterKnife. bind creates an InnerUnbinder whose constructor
 * looks up each required view in source by its layout id and assigns it to the matching field on
 * the target. unbind later sets all five fields back to null and drops the target, so views are
 * only reachable between those two calls.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class RecordActivity$$ViewBinder<T extends RecordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RecordActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: findRequiredViewAsType is asked for a view of the given class,
      // and the quoted field name labels the failure if the id is absent.
      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.listView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", PullToRefreshListView.class);
      target.textView = finder.findRequiredViewAsType(source, R.id.tv_text, "field 'textView'", TextView.class);
      target.buttonGo = finder.findRequiredViewAsType(source, R.id.btn_go, "field 'buttonGo'", Button.class);
      target.imageView = finder.findRequiredViewAsType(source, R.id.iv_show, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws, so the bindings can be cleared
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.listView = null;
      target.textView = null;
      target.buttonGo = null;
      target.imageView = null;

      this.target = null;
    }
  }
}
