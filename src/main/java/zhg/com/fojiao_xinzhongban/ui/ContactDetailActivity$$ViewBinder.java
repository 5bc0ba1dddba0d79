/*
 * Copies the seven views of a ContactDetailActivity layout into the activity's package-visible
 * fields, and later sets those fields back to null. bind creates an InnerUnbinder; its constructor
 * does all the lookups and keeps the target for unbind. Each lookup uses findRequiredViewAsType,
 * which fails when the id is absent or the view has another class, so the layout must contain
 * every id listed here.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeImageView;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class ContactDetailActivity$$ViewBinder<T extends ContactDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ContactDetailActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // The target is stored before the lookups so that unbind can reach the same activity later.
      this.target = target;

      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.imageHead = finder.findRequiredViewAsType(source, R.id.image_head, "field 'imageHead'", MeImageView.class);
      target.phoneNumber = finder.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
      target.simiaoTxv = finder.findRequiredViewAsType(source, R.id.simiaoTxV, "field 'simiaoTxv'", TextView.class);
      target.tv_dashang = finder.findRequiredViewAsType(source, R.id.tv_dashang, "field 'tv_dashang'", TextView.class);
      target.button = finder.findRequiredViewAsType(source, R.id.submitBtn, "field 'button'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.tvName = null;
      target.imageHead = null;
      target.phoneNumber = null;
      target.simiaoTxv = null;
      target.tv_dashang = null;
      target.button = null;

      this.target = null;
    }
  }
}
