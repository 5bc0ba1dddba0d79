/*
 * Copies the title bar, list view and the two empty-state views of a DashangListActivity layout
 * into its fields, and clears them on unbind. The InnerUnbinder constructor does every lookup with
 * findRequiredViewAsType, so each listed id must exist with the stated view class. It keeps the
 * target for unbind.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class DashangListActivity$$ViewBinder<T extends DashangListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DashangListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.listView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
      target.iv_show = finder.findRequiredViewAsType(source, R.id.iv_show, "field 'iv_show'", ImageView.class);
      target.tv_show = finder.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.listView = null;
      target.iv_show = null;
      target.tv_show = null;

      this.target = null;
    }
  }
}
