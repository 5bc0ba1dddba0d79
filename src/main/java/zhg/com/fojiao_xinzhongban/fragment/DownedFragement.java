/*
 * Fragment that only supplies the fragment_downed layout to BaseFragment; initView does nothing.
 */
package zhg.com.fojiao_xinzhongban.fragment;

import android.view.View;

import zhg.com.fojiao_xinzhongban.R;

public class DownedFragement extends BaseFragment {

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected int getFragmentRes() {
        return R.layout.fragment_downed;
    }
}
