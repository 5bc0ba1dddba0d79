/*
 * Connects the settings screen's layout views to the fields of a SettingActivity and disconnects
 * them again. bind passes the work to an InnerUnbinder. Its constructor looks up each view by id
 * in source and casts it to the field's type. unbind sets those same eight fields back to null and
 * drops the target, so one bind allows one unbind.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.view.IosLikeToggleButton;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new SettingActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the bound activity between bind and unbind. A null target means the bindings have
   * already been cleared.
   */
  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required. The quoted field description goes into the error raised when
      // source has no view with that id or the view has a different type.
      target.titleBar = finder.findRequiredViewAsType(source, R.id.me_title_bar, "field 'titleBar'", MeTitleBar.class);
      target.shengyinBtn = finder.findRequiredViewAsType(source, R.id.toggle_btn_shengyin, "field 'shengyinBtn'", IosLikeToggleButton.class);
      target.zhendongBtn = finder.findRequiredViewAsType(source, R.id.toggle_btn_zhendong, "field 'zhendongBtn'", IosLikeToggleButton.class);
      target.clear_liaoTian = finder.findRequiredViewAsType(source, R.id.clear_liaotian, "field 'clear_liaoTian'", TextView.class);
      target.clear_huancun = finder.findRequiredViewAsType(source, R.id.clear_huancun, "field 'clear_huancun'", TextView.class);
      target.tv_huancun_size = finder.findRequiredViewAsType(source, R.id.tv_huancun_size, "field 'tv_huancun_size'", TextView.class);
      target.ll_clear_huancun = finder.findRequiredViewAsType(source, R.id.ll_clear_huancun, "field 'll_clear_huancun'", LinearLayout.class);
      target.loginoutBtn = finder.findRequiredViewAsType(source, R.id.loginoutBtn, "field 'loginoutBtn'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind on the same instance throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleBar = null;
      target.shengyinBtn = null;
      target.zhendongBtn = null;
      target.clear_liaoTian = null;
      target.clear_huancun = null;
      target.tv_huancun_size = null;
      target.ll_clear_huancun = null;
      target.loginoutBtn = null;

      // Dropping the reference makes any later unbind fail at the check above.
      this.target = null;
    }
  }
}
