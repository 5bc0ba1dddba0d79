/*
 * Backs the detail screen for a received notice, adding attachment download, read reporting and
 * replying to the inherited send-details behaviour. A read report stores status "2" when the
 * server answer contains "true", and "3" on failure or when offline. A successful reply stores
 * status "4" with its text and model. Every outcome is persisted through NoticeMsgDB.updateRepay
 * on the same NoticeModel. Reply results reach the view as 1 or -1, and a success is also
 * broadcast. The download base, reply endpoint and nickname are read once, in the constructor, so
 * later preference changes are not seen by an existing instance.
 */
package zhg.com.fojiao_xinzhongban.ui.noticeUI;

import android.content.Context;
import android.content.Intent;

import com.android.lzdevstructrue.utilhttp.HttpProgressCallBack;
import com.android.lzdevstructrue.utilhttp.HttpUtils;
import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.db.NoticeMsgDB;
import com.obtelor.android.project.readKids.model.IBaseView;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeReadManager;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;
import com.obtelor.android.project.readKids.utils.AppFileDirManager;
import com.obtelor.android.project.readKids.utils.NetTool;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RCVDetailsPresenter extends SendDetailsPresenter {


    /**
     * Cast from the constructor's view, so passing a view that is not an RCVDetailsView fails with
     * ClassCastException at construction.
     */
    private RCVDetailsView iview;
    private Context context;
    private String readReplyUrl;
    private String ftpdownLoadUrl;
    private String selfNickName;

    /**
     * These action strings are random UUIDs made when the class loads, so they change on every
     * process start and can only be matched by reading these fields.
     */
    public static final String AC_LOCAL_READED = UUID.randomUUID().toString();

    public static final String AC_LOCAL_REPLYED = UUID.randomUUID().toString();

    public static final String AC_LOCAL_DEL = UUID.randomUUID().toString();

    public RCVDetailsPresenter(IBaseView iBV, Context cxt) {
        super(iBV, cxt);
        this.context = cxt;
        iview = (RCVDetailsView) iBV;
        ftpdownLoadUrl = SharePreferenceParamsManager.getInstance().getFileDownloadUrl();
        // Endpoint used for replies; read reports go through NoticeReadManager instead.
        readReplyUrl = SharePreferenceParamsManager.getInstance().getWeburl() + "sendMessageAction";
        selfNickName = AccountManager.getInstance().getSelfDisplayName();
    }


    /**
     * Saves into the notice root directory under the last '/' segment of the URL, e.g. "a/b/c.jpg"
     * gives "c.jpg"; with no '/', the whole string is the name. An empty file is created first if
     * absent; an IOException there is only printed and the download still starts.
     */
    public void downLoad(String thumbPath, HttpProgressCallBack callBack) {
        File file = new File(AppFileDirManager.getInstance().getNoticeFileRootDir(), thumbPath.substring(thumbPath.lastIndexOf("/") + 1));
        File dir = null;
        if (!file.exists()) {
            dir = new File(file.getParent());
            dir.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        LZL.i("download url = %s ", thumbPath);
        HttpUtils.getInstance().exeDownloadFile(thumbPath, file, null, callBack);
    }


    /**
     * 更新已读标记
     *
     * @param notice
     */
    public void readStatusUpdate(final NoticeModel notice) {
        String status = notice.getSelfRRStatus();
        // Reports only when the status is null, empty or "3". "3" is written on failure or when
        // offline, so those notices are retried.
        if ((status == null || "".equals(status) || "3".equals(status))) {
            if (NetTool.isConnected(context)) {
                // A logged exception does not stop the check on s, so a null or non-"true" answer
                // stores "3" and the notice qualifies for another report next time.
                NoticeReadManager.readReply(notice.getFromJID(), notice.getId(), new HttpProgressCallBack() {
                    @Override
                    public void onComplete(Exception e, String s) {
                        if (e != null) {
                            LZL.e(e);
                        }
                        LZL.i("read result %s", s);
                        if (s != null && s.contains("true")) {
                            notice.setSelfRRStatus("2");
                            NoticeMsgDB db = new NoticeMsgDB(cxt, null);
                            db.updateRepay(notice);
                        } else {
                            notice.setSelfRRStatus("3");
                            NoticeMsgDB db = new NoticeMsgDB(cxt, null);
                            db.updateRepay(notice);
                        }
                    }

                    @Override
                    public void onLoading(int i) {
                    }
                });
            } else {
                // Offline stores "3" without contacting the server, so the report is retried on a
                // later call.
                notice.setSelfRRStatus("3");
                NoticeMsgDB db = new NoticeMsgDB(cxt, null);
                db.updateRepay(notice);
            }
        }
    }

    public void replyStatusUpdate(final NoticeModel notice, final String replyModel, final String replyContent) {
        // The notice's recipient is sent as sender and its sender as the item, so the reply goes
        // back to whoever sent the notice.
        Map<String, String> params = new HashMap<String, String>();
        params.put("sender", notice.getToJID());
        params.put("body", "MSG_MIME_REPLAY");
        params.put("nickname", selfNickName);
        params.put("items", notice.getFromJID());
        params.put("replymodel", replyModel);
        params.put("comment", replyContent);
        params.put("type", "99");
        params.put("msgid", notice.getId());
        // When offline nothing is posted and the view receives no callback.
        if (NetTool.isConnected(context)) {
            HttpUtils.getInstance().asyncPost(readReplyUrl, params, new HttpProgressCallBack() {
                @Override
                public void onComplete(Exception e, String s) {
                    // A transport exception, or a reply whose text lacks "true" (as for the read
                    // report), counts as failure.
                    if (e != null || s == null || !s.contains("true")) {
                        LZL.e(e);
                        iview.replyStatusUpdateCallBack(-1);
                    } else {
                        LZL.i("read result %s", s);
                        // Status "4" is set only after the server accepts, together with the reply
                        // text and model, before the view is told and the broadcast is sent.
                        notice.setSelfRRStatus("4");
                        notice.setSelfReplyContent(replyContent);
                        notice.setSelfReplyYNE(replyModel);
                        NoticeMsgDB db = new NoticeMsgDB(cxt, null);
                        db.updateRepay(notice);
                        iview.replyStatusUpdateCallBack(1);
                        Intent it = new Intent();
                        // The action comes from ClientNoticeObserver, not from the same-named
                        // constant in this class.
                        it.setAction(zhg.com.fojiao_xinzhongban.loader.ClientNoticeObserver.AC_LOCAL_REPLYED);
                        it.putExtra("notice", notice);
                        context.sendBroadcast(it);
                    }
                }

                @Override
                public void onLoading(int i) {
                }
            });

        }
    }

    /**
     * Builds a URL from the file name: first 8 characters as the first folder, the text between
     * the last '_' and the first '.' as the second. E.g. "abcdefgh_k_77.png" gives base +
     * "abcdefgh/77/abcdefgh_k_77.png". Names shorter than 8 characters, or with no '.' after the
     * last '_', throw StringIndexOutOfBoundsException.
     */
    private String getLoadUrl(String fileName) {
        String dir1 = fileName.substring(0, 8);
        int _p = fileName.lastIndexOf("_");
        int pp = fileName.indexOf(".");
        String dir2 = fileName.substring(_p + 1, pp);
        return ftpdownLoadUrl + dir1 + File.separator + dir2 + File.separator + fileName;
    }


}
