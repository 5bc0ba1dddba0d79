package com.obtelor.android.project.readKids.model.noticeLogic;

import com.android.lzdevstructrue.utilhttp.HttpProgressCallBack;
import com.android.lzdevstructrue.utilhttp.HttpUtils;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells the sender of a notice that it was read, through the server's message relay (the one
 * the replies take), as a read receipt (type "98").
 */
public class NoticeReadManager {
    public static void readReply(String fromJID, String noticeId, HttpProgressCallBack callBack) {
        Map<String, String> form = new HashMap<>();
        form.put("sender", AccountManager.getInstance().getSelfJID());
        form.put("items", fromJID);
        form.put("msgid", noticeId);
        form.put("type", "98");
        HttpUtils.getInstance().asyncPost(SharePreferenceParamsManager.getInstance().getWeburl() + "sendMessageAction", form, callBack, true);
    }
}
