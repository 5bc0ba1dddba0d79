// Stand-in for the private library com.android.lzdevstructrue (in no registry): a fragment that
// hears BaseEvents on EventBus and makes its controller by name, ".ui.fragment.XFragment" having
// ".ui.controller.XFragmentController" with a constructor that takes the fragment.
package com.android.lzdevstructrue.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
    protected Object controller;
    protected View mContextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getClass().getName().replace(".ui.fragment.", ".ui.controller.") + "Controller";
        try {
            for (java.lang.reflect.Constructor<?> constructor : Class.forName(name).getConstructors()) {
                if (constructor.getParameterTypes().length == 1 && constructor.getParameterTypes()[0].isInstance(this)) {
                    controller = constructor.newInstance(this);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("no controller " + name, e);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected Object getController() {
        return controller;
    }

    protected abstract int layoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void findViews();

    protected abstract void setListener();

    public void onEvent(BaseEvent event) {
    }
}
