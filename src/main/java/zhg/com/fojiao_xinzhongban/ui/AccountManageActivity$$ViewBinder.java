/*
 * Connects AccountManageActivity's annotated view fields to views in a layout and later
 * disconnects them. bind returns an InnerUnbinder whose constructor looks up each view by id
 * through the Finder, casts it to the field's declared type and stores it in the matching field of
 * the target. The quoted field description labels a required view that cannot be found. unbind
 * nulls the same fields and drops the target, so each binding can be undone once.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.MeImageView;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class AccountManageActivity$$ViewBinder<T extends AccountManageActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AccountManageActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.headLay = finder.findRequiredViewAsType(source, R.id.headLay, "field 'headLay'", LinearLayout.class);
      target.headImV = finder.findRequiredViewAsType(source, R.id.headImV, "field 'headImV'", MeImageView.class);
      target.nicknameLay = finder.findRequiredViewAsType(source, R.id.nicknameLay, "field 'nicknameLay'", LinearLayout.class);
      // The id nicknameTxV feeds the field named nickname; the id and field names differ here.
      target.nickname = finder.findRequiredViewAsType(source, R.id.nicknameTxV, "field 'nickname'", TextView.class);
      target.tv_check_password = finder.findRequiredViewAsType(source, R.id.tv_check_password, "field 'tv_check_password'", TextView.class);
      target.mobileLay = finder.findRequiredViewAsType(source, R.id.mobileLay, "field 'mobileLay'", LinearLayout.class);
      target.phoneNumber = finder.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of silently succeeding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.headLay = null;
      target.headImV = null;
      target.nicknameLay = null;
      target.nickname = null;
      target.tv_check_password = null;
      target.mobileLay = null;
      target.phoneNumber = null;

      // Clearing target releases the activity and arms the double-unbind check above.
      this.target = null;
    }
  }
}
