package com.obtelor.android.project.readKids.utils;

import android.text.method.LinkMovementMethod;

/**
 * The link movement of chat text, one for all rows.
 */
public class ClickableLinkMovementMethod extends LinkMovementMethod {
    private static final ClickableLinkMovementMethod instance = new ClickableLinkMovementMethod();

    public static ClickableLinkMovementMethod getInstance() {
        return instance;
    }
}
