/*
 * Fills FriendsFragment's six view fields by looking up their ids in the given source, and clears
 * them again on unbind. bind returns an InnerUnbinder whose constructor does every lookup; its
 * unbind nulls the same fields and drops the target, so calling unbind a second time throws
 * IllegalStateException.
 */
package zhg.com.fojiao_xinzhongban.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class FriendsFragment$$ViewBinder<T extends FriendsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FriendsFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed, so a layout lacking one of these ids, or holding
      // another view type under it, fails here instead of leaving a null field; note refreshLayout
      // comes from R.id.refresh.
      target.listView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.btn_go = finder.findRequiredViewAsType(source, R.id.btn_go, "field 'btn_go'", Button.class);
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
      target.iv_show = finder.findRequiredViewAsType(source, R.id.iv_show, "field 'iv_show'", ImageView.class);
      target.tv_text = finder.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listView = null;
      target.titleBar = null;
      target.btn_go = null;
      target.refreshLayout = null;
      target.iv_show = null;
      target.tv_text = null;

      this.target = null;
    }
  }
}
