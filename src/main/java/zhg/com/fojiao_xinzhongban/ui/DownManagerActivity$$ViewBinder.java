/*
 * Copies the title bar, tab RadioGroup and two text views of a DownManagerActivity layout into its
 * fields, and nulls them on unbind. Every lookup goes through findRequiredViewAsType, so each
 * listed id must exist with the stated view class. The InnerUnbinder keeps the target between bind
 * and unbind.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class DownManagerActivity$$ViewBinder<T extends DownManagerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DownManagerActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.radioGroup = finder.findRequiredViewAsType(source, R.id.rg_title, "field 'radioGroup'", RadioGroup.class);
      target.tv_content1 = finder.findRequiredViewAsType(source, R.id.tv_content1, "field 'tv_content1'", TextView.class);
      target.tv_content2 = finder.findRequiredViewAsType(source, R.id.tv_content2, "field 'tv_content2'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.radioGroup = null;
      target.tv_content1 = null;
      target.tv_content2 = null;

      this.target = null;
    }
  }
}
