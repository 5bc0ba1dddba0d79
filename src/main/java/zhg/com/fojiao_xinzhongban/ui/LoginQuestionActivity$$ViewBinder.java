/*
 * Attaches the three views of LoginQuestionActivity, its two question entries and the title bar,
 * to the target's fields, and clears them again. The InnerUnbinder constructor looks each one up
 * as a required view of the declared type. unbind nulls the fields and the target reference.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class LoginQuestionActivity$$ViewBinder<T extends zhg.com.fojiao_xinzhongban.ui.LoginQuestionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends zhg.com.fojiao_xinzhongban.ui.LoginQuestionActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tv_question_1 = finder.findRequiredViewAsType(source, R.id.tv_question_1, "field 'tv_question_1'", TextView.class);
      target.tv_question_2 = finder.findRequiredViewAsType(source, R.id.tv_question_2, "field 'tv_question_2'", TextView.class);
      target.meTitleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'meTitleBar'", MeTitleBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means the bindings were already cleared, so a second unbind throws instead
      // of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_question_1 = null;
      target.tv_question_2 = null;
      target.meTitleBar = null;

      this.target = null;
    }
  }
}
