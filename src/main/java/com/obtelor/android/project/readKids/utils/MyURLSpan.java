package com.obtelor.android.project.readKids.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A link in a chat message: a tap opens it.
 */
public class MyURLSpan extends URLSpan {
    public MyURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getURL())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
