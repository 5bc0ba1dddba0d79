/*
 * Binds the four annotated view fields of ModifyInfoActivity to views found by id in the given
 * source, and clears them on unbind. bind returns an InnerUnbinder whose constructor does all the
 * lookups; that unbinder must be unbound once only.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeImageView;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class ModifyInfoActivity$$ViewBinder<T extends ModifyInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ModifyInfoActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, so a missing id or a view of another class fails with an error
      // naming the quoted field.
      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.editText = finder.findRequiredViewAsType(source, R.id.editTxV, "field 'editText'", EditText.class);
      target.headImV = finder.findRequiredViewAsType(source, R.id.headImV, "field 'headImV'", MeImageView.class);
      target.submitBtn = finder.findRequiredViewAsType(source, R.id.submitBtn, "field 'submitBtn'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind nulls target at its end, so a repeated call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.editText = null;
      target.headImV = null;
      target.submitBtn = null;

      this.target = null;
    }
  }
}
