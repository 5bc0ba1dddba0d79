package com.obtelor.android.project.readKids.model.noticeLogic;

import android.text.TextUtils;

import com.obtelor.android.project.readKids.utils.AppFileDirManager;

import java.io.File;
import java.io.IOException;

import org.jivesoftware.smack.packet.Message;

public class NoticesClientImageFactory extends NoticesClientFactoryNew{
    private NoticesClientTextFactory textFactory;

    public NoticesClientImageFactory(NoticesClientTextFactory textFactory) {
        this.textFactory = textFactory;
    }

    @Override
    public NoticeModel createNoticeModel(Object... objects) {
        Message msg = (Message) objects[0];

        MsgNoticeExtentionClientNew ncEX = (MsgNoticeExtentionClientNew) msg.getExtension("x", "zhg:xmpp:notice");
        MsgNoticeExtentionClientNew.ClientBean clientBean = (MsgNoticeExtentionClientNew.ClientBean) ncEX.getEXBean();
        String resPath;
        // The test uses contains, not a prefix check, so any path holding either marker anywhere
        // is kept unchanged.
        if (TextUtils.isEmpty(clientBean.resRemotePath)
                || (!clientBean.resRemotePath.contains("http://") && !clientBean.resRemotePath.contains("https://"))) {
            resPath = resolveNoticeFile(clientBean.resRemotePath);
        } else {
            resPath = clientBean.resRemotePath;
        }
        String resWidth = clientBean.resWidth;
        String resHeight = clientBean.resHeight;

        // The text factory fills the shared fields first; only the image-specific setters run on
        // that same object.
        NoticeModel noticeModel = textFactory.createNoticeModel(msg);
        noticeModel.setResPath(resPath);
        noticeModel.setResHeight(resHeight);
        noticeModel.setResWidth(resWidth);

        return noticeModel;
    }

    /**
     * Keeps the result inside the notice folder by comparing canonical paths; if it lands outside,
     * only its last name is kept, so "../a.png" becomes <folder>/a.png.
     */
    private static String resolveNoticeFile(String relativePath) {
        File base = new File(AppFileDirManager.getInstance().getNoticeFileRootDir(), "");
        // A notice without a remote path resolves to the folder itself.
        File file = new File(base, relativePath == null ? "" : relativePath);
        String canonicalName = file.getName();
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Appending the separator stops a sibling such as "noticeX" from matching a folder
            // named "notice".
            if (filePath.equals(basePath) || filePath.startsWith(basePath + File.separator)) {
                return file.getAbsolutePath();
            }
            canonicalName = new File(filePath).getName();
        } catch (IOException e) {
            e.printStackTrace();
            // When canonical paths cannot be read, the empty name makes the result the folder
            // itself.
            canonicalName = "";
        }
        return new File(base, canonicalName).getAbsolutePath();
    }
}
