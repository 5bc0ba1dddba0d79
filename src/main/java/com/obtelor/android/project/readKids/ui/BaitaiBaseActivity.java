package com.obtelor.android.project.readKids.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.BeemService;

/**
 * A base FragmentActivity that keeps itself as context after onCreate and shows short toasts from
 * text or a string resource. It can also shut the app down by stopping the XMPP service and then
 * asking BeemApplication to stop its activities.
 */
public class BaitaiBaseActivity extends FragmentActivity {
    /** Explicit intent of the XMPP service. */
    protected static final Intent SERVICE_INTENT = new Intent().setClassName("zhg.com.fojiao_xinzhongban", BeemService.class.getName());

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context stays null until onCreate runs.
        context = this;
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        // resId is resolved through getString, which throws Resources.NotFoundException for an
        // unknown id.
        showToast(getString(resId));
    }

    /** Stops the XMPP service and closes every screen. */
    protected void shutdownApplication() {
        stopService(SERVICE_INTENT);
        BeemApplication.getContext().stopActivitys();
    }
}
