/*
 * Displays avatars loaded through the shared ImageLoader from one URL: the stored avatar download
 * base followed by the JID. One eagerly created instance serves every caller.
 */
package com.obtelor.android.project.readKids.model.avatar;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;

import zhg.com.fojiao_xinzhongban.R;

/**
 * Shows a user's avatar, found by JID under the avatar download address.
 */
public class AvatarShowAdapter {
    private static final AvatarShowAdapter instance = new AvatarShowAdapter();

    public static AvatarShowAdapter getinstance() {
        return instance;
    }

    /** Shows the avatar in view, or the placeholder view alone when there is no avatar to load. */
    public void showAvatarThumb(ImageView view, ImageView placeholder, String jid, DisplayImageOptions options) {
        String base = SharePreferenceParamsManager.getInstance().getAvatarDownloadUrl();
        // The avatar loads only when both the base and the JID are non-empty. For example, base
        // "b/" and JID "u1" load "b/u1", while an empty JID leaves only the placeholder visible.
        boolean shown = !TextUtils.isEmpty(base) && !TextUtils.isEmpty(jid);
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        placeholder.setVisibility(shown ? View.GONE : View.VISIBLE);
        if (shown) {
            ImageLoader.getInstance().displayImage(base + jid, view, options);
        }
    }

    public void showAvatarThumb(ImageView view, String jid) {
        // The default picture is set first, so a view that showed another avatar is reset even
        // when no load starts.
        view.setImageResource(R.drawable.default_pic);
        String base = SharePreferenceParamsManager.getInstance().getAvatarDownloadUrl();
        if (!TextUtils.isEmpty(base) && !TextUtils.isEmpty(jid)) {
            ImageLoader.getInstance().displayImage(base + jid, view);
        }
    }
}
