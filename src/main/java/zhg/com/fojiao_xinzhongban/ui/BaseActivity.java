/*
 * Common base for the screens that extend it: a subclass supplies only a layout id and an initView
 * body, and gets the stored secret key in secretkey before initView runs, plus a short toast
 * helper and a plain activity start.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;

/**
 * Sets the layout of getActivityLayoutRes(), binds the views and calls initView().
 */
public abstract class BaseActivity extends FragmentActivity {
    protected String secretkey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        secretkey = SharePreferenceParamsManager.getInstance().getSecretKey();
        setContentView(getActivityLayoutRes());
        // Binding needs the views that setContentView has just created, and initView runs after it
        // so a subclass can use its bound fields.
        ButterKnife.bind(this);
        initView();
    }

    public abstract int getActivityLayoutRes();

    public abstract void initView();

    public void showToast(String text) {
        Toast.makeText(BeemApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void startIntent(Class<?> jump) {
        startActivity(new Intent(this, jump));
    }
}
