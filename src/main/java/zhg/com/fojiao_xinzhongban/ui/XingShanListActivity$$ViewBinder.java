/*
 * Connects the record list screen's five layout views to the fields of an XingShanListActivity and
 * disconnects them again. bind hands the work to an InnerUnbinder, whose constructor looks up each
 * required view by id and type. unbind sets those fields back to null and drops the target, so a
 * second call on the same instance throws.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class XingShanListActivity$$ViewBinder<T extends XingShanListActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new XingShanListActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends XingShanListActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing id or a view of the wrong type raises an error that includes the quoted field
      // description.
      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.listView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
      target.textView = finder.findRequiredViewAsType(source, R.id.tv_text, "field 'textView'", TextView.class);
      target.buttonGo = finder.findRequiredViewAsType(source, R.id.btn_go, "field 'buttonGo'", Button.class);
      target.imageView = finder.findRequiredViewAsType(source, R.id.iv_show, "field 'imageView'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind already ran for this bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.listView = null;
      target.textView = null;
      target.buttonGo = null;
      target.imageView = null;

      // Clearing the reference makes any later unbind fail at the check above.
      this.target = null;
    }
  }
}
