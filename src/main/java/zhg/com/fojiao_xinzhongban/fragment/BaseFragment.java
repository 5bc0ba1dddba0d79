/*
 * Base for fragments whose subclass names a layout: onCreateView inflates it, binds its views with
 * ButterKnife, passes the root to initView and afterwards returns that same cached root. Helpers
 * show a short toast and start activities, with optional extras or the login screen.
 */
package zhg.com.fojiao_xinzhongban.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obtelor.android.project.readKids.BeemApplication;

import zhg.com.fojiao_xinzhongban.ui.LoginActivity;

public abstract class BaseFragment extends Fragment {
    private View rootView;
    private LayoutInflater mInflater;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflating, binding and initView run only while rootView is null, so a fragment asked for
        // its view again reuses the same views and runs initView once per instance.
        if (rootView == null) {
            rootView = mInflater.inflate(getFragmentRes(), container, false);
            ButterKnife.bind(this, rootView);
            initView(rootView);
        }
        return rootView;
    }

    /**
     * 吐丝工具类
     */
    public void showToast(String text) {
        Toast.makeText(BeemApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    protected abstract int getFragmentRes();

    protected abstract void initView(View rootView);

    /**
     * 跳转
     */
    public void startIntent(Class<?> jump) {
        Intent intent = new Intent(getActivity(), jump);
        startActivity(intent);
    }

    public void jump(Class<?> jump, Bundle data) {
        Intent intent = new Intent(getActivity(), jump);
        // Extras are attached only for a non-null, non-empty bundle; otherwise a plain intent is
        // sent.
        if (data != null && data.size() > 0) {
            intent.putExtras(data);
        }
        startActivity(intent);
    }
    public void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }
}
