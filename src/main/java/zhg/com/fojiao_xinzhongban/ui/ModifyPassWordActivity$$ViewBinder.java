/*
 * Binds the title bar and the three password boxes of ModifyPassWordActivity by id in the given
 * source, and nulls them on unbind. bind hands back an InnerUnbinder that does the lookups in its
 * constructor. Unbinding it a second time throws.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class ModifyPassWordActivity$$ViewBinder<T extends ModifyPassWordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ModifyPassWordActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups: a missing id or wrong view class fails with an error naming the quoted
      // field.
      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.oldPasswordEdit = finder.findRequiredViewAsType(source, R.id.edit_old_password, "field 'oldPasswordEdit'", EditText.class);
      target.newPasswordEdit = finder.findRequiredViewAsType(source, R.id.edit_new_password, "field 'newPasswordEdit'", EditText.class);
      target.surePasswordEdit = finder.findRequiredViewAsType(source, R.id.edit_sure_password, "field 'surePasswordEdit'", EditText.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is cleared at the end of the first unbind, so a repeat call lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.oldPasswordEdit = null;
      target.newPasswordEdit = null;
      target.surePasswordEdit = null;

      this.target = null;
    }
  }
}
