/*
 * Copies nine views from the layout into a ChatFragment's fields and clears them again later. bind
 * creates an InnerUnbinder, whose constructor looks up each view by id and stores it in the
 * matching field. unbind sets those fields and the unbinder's own target to null. A second unbind
 * call throws.
 */
package zhg.com.fojiao_xinzhongban.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class ChatFragment$$ViewBinder<T extends ChatFragment> implements ViewBinder<T> {
  /**
   * The returned unbinder has already filled the target's fields. The caller keeps it and calls
   * unbind when the views go away.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChatFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is missing from source or the view is not of the
      // given class. The quoted string names the field in that error.
      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.listView = finder.findRequiredViewAsType(source, R.id.rv_sticky_example, "field 'listView'", RecyclerView.class);
      target.lv_search = finder.findRequiredViewAsType(source, R.id.lv_search, "field 'lv_search'", ListView.class);
      target.iv_clear = finder.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
      target.btn_go = finder.findRequiredViewAsType(source, R.id.btn_go, "field 'btn_go'", Button.class);
      target.iv_show = finder.findRequiredViewAsType(source, R.id.iv_show, "field 'iv_show'", ImageView.class);
      target.tv_show = finder.findRequiredViewAsType(source, R.id.tv_show, "field 'tv_show'", LinearLayout.class);
      target.tv_data_show = finder.findRequiredViewAsType(source, R.id.tv_data_show, "field 'tv_data_show'", LinearLayout.class);
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A cleared target marks the bindings as already released, so a second unbind fails here
      // instead of running silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.listView = null;
      target.lv_search = null;
      target.iv_clear = null;
      target.btn_go = null;
      target.iv_show = null;
      target.tv_show = null;
      target.tv_data_show = null;
      target.refreshLayout = null;

      // Dropping the reference keeps the unbinder from holding the fragment once its views are
      // released.
      this.target = null;
    }
  }
}
