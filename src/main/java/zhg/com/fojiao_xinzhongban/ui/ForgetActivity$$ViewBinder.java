/*
 * Binds the nine view fields of a ForgetActivity to views found by resource id and nulls them
 * again on unbind. bind() returns an InnerUnbinder whose constructor performs every lookup, so the
 * target is fully bound when bind() returns. The unbinder holds the target only until unbind()
 * runs, then drops it, which makes a repeat call fail.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ForgetActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field name is the description the lookup reports if the id is missing or the
      // view has a different type.
      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.login_phoneEdV = finder.findRequiredViewAsType(source, R.id.login_phoneEdV, "field 'login_phoneEdV'", EditText.class);
      target.login_codeEdV = finder.findRequiredViewAsType(source, R.id.login_codeEdV, "field 'login_codeEdV'", EditText.class);
      // The field name differs from its id (getCodeTxV), and nickNameLay is bound to nicknameLay
      // in the same way. Renaming either side means updating both this line and the annotation.
      target.smsCodeTV = finder.findRequiredViewAsType(source, R.id.getCodeTxV, "field 'smsCodeTV'", TextView.class);
      target.login_setPasswordEdV = finder.findRequiredViewAsType(source, R.id.login_setPasswordEdV, "field 'login_setPasswordEdV'", EditText.class);
      target.login_confirmPasswordEdV = finder.findRequiredViewAsType(source, R.id.login_confirmPasswordEdV, "field 'login_confirmPasswordEdV'", EditText.class);
      target.nickNameLay = finder.findRequiredViewAsType(source, R.id.nicknameLay, "field 'nickNameLay'", LinearLayout.class);
      target.submitTxV = finder.findRequiredViewAsType(source, R.id.submitTxV, "field 'submitTxV'", TextView.class);
      target.kexuanshimiaoLay = finder.findRequiredViewAsType(source, R.id.kexuanshimiaoLay, "field 'kexuanshimiaoLay'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Throws on a second call, so each unbinder is unbound only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.login_phoneEdV = null;
      target.login_codeEdV = null;
      target.smsCodeTV = null;
      target.login_setPasswordEdV = null;
      target.login_confirmPasswordEdV = null;
      target.nickNameLay = null;
      target.submitTxV = null;
      target.kexuanshimiaoLay = null;

      // Clearing the reference is what makes any later unbind() throw.
      this.target = null;
    }
  }
}
