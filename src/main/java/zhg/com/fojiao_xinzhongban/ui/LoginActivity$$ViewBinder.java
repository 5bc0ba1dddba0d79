/*
 * Attaches the eight views of the LoginActivity layout to its fields and detaches them again. bind
 * passes the work to InnerUnbinder, whose constructor looks up each view id through the Finder as
 * a required view of the stated type and stores it on the target. unbind later nulls those same
 * fields and drops the target reference. The two calls must run in that order, and unbind can run
 * only once.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class LoginActivity$$ViewBinder<T extends zhg.com.fojiao_xinzhongban.ui.LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends zhg.com.fojiao_xinzhongban.ui.LoginActivity> implements Unbinder {
    protected T target;

    /**
     * The target is kept so unbind can clear the same fields later. Each lookup must yield the
     * type declared on the LoginActivity field; the quoted field name goes to the Finder to
     * describe the view it is looking for.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mobileEdit = finder.findRequiredViewAsType(source, R.id.usernameEdV, "field 'mobileEdit'", EditText.class);
      target.passwordEdit = finder.findRequiredViewAsType(source, R.id.passwordEdV, "field 'passwordEdit'", EditText.class);
      target.mTvForget = finder.findRequiredViewAsType(source, R.id.forgetTxV, "field 'mTvForget'", TextView.class);
      target.mTvRegister = finder.findRequiredViewAsType(source, R.id.registerTxV, "field 'mTvRegister'", TextView.class);
      // The login button is declared and looked up as a TextView, matching the field type on
      // LoginActivity.
      target.mBtnLogin = finder.findRequiredViewAsType(source, R.id.loginBtn, "field 'mBtnLogin'", TextView.class);
      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.mCheckVisible = finder.findRequiredViewAsType(source, R.id.check_visible, "field 'mCheckVisible'", CheckBox.class);
      target.tv_question = finder.findRequiredViewAsType(source, R.id.tv_question, "field 'tv_question'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails at once instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mobileEdit = null;
      target.passwordEdit = null;
      target.mTvForget = null;
      target.mTvRegister = null;
      target.mBtnLogin = null;
      target.titleBar = null;
      target.mCheckVisible = null;
      target.tv_question = null;

      // Dropping the reference is what makes any later unbind throw.
      this.target = null;
    }
  }
}
