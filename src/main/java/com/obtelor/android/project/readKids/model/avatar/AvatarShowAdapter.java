package com.obtelor.android.project.readKids.model.avatar;

import android.text.TextUtils;
import android.widget.ImageView;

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

    public void showAvatarThumb(ImageView view, String jid) {
        view.setImageResource(R.drawable.default_pic);
        String base = SharePreferenceParamsManager.getInstance().getAvatarDownloadUrl();
        if (!TextUtils.isEmpty(base) && !TextUtils.isEmpty(jid)) {
            ImageLoader.getInstance().displayImage(base + jid, view);
        }
    }
}
