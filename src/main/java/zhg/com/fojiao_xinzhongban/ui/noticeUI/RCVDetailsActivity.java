/*
 * Shows one received notice, looked up by the "noticeID" intent extra, and lets the user play or
 * open its attachment and answer it. onCreate and onNewIntent load the notice through
 * RCVDetailsPresenter, fill the views, fetch a missing thumbnail or voice file, then send a read
 * receipt and wire the reply buttons. Read receipts and replies go out as HttpTask requests tagged
 * NOTICE_READ or NOTICE_REPLY, and onSuccess and onException branch on that tag to update local
 * state through the presenter. Download results and presenter callbacks are posted to the UI
 * thread through myHandler, so it must be created before any download starts.
 */
package zhg.com.fojiao_xinzhongban.ui.noticeUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.alibaba.fastjson.JSONObject;
import com.android.lzdevstructrue.utilhttp.HttpControl;
import com.android.lzdevstructrue.utilhttp.HttpProgressCallBack;
import com.android.lzdevstructrue.utilhttp.HttpUtils;
import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.utils.AppFileDirManager;
import com.obtelor.android.project.readKids.utils.ChatMediaPlayer;
import com.obtelor.android.project.readKids.utils.FileUtils;
import com.obtelor.android.project.readKids.utils.NetTool;
import com.obtelor.android.project.readKids.utils.ZHGUtils;

import java.io.File;
import java.util.UUID;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.loader.ClientNoticeObserver;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.ui.widget.AudioModeView;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeImageView;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * 
 * 类描述：接收方通知详情
 * 
 */
public class RCVDetailsActivity extends SherlockFragmentActivity implements RCVDetailsView, HttpTaskListener {

    /**
     * Loads and stores notices, thumbnails, downloads and reply state; built with this activity as
     * both context and RCVDetailsView callback target.
     */
    private RCVDetailsPresenter presenter;

    /**
     * The notice on screen, replaced by onNewIntent; every click listener and HTTP callback reads
     * it.
     */
    private NoticeModel notice;

    private TextView tv_from;

    private TextView tv_rcvTime;

    private TextView yes_reply;

    private TextView no_reply;

    private TextView else_reply;

    private MeImageView iv_attach_thumbRes;

    private TextView tv_attachLength;

    private TextView tv_noticeBody;

    private EditText edit_reply;

    private LinearLayout ll_yne_details;

    private LinearLayout ll_notice_attach;

    private FrameLayout fl_progress_bar;

    private TextView tv_progress;

    private ChatMediaPlayer mediaPlayer;

    private AudioModeView audioModeView;

    private ImageButton ibtn_speak;

    /**
     * Request id passed to HttpTask so onSuccess and onException can tell a reply response from a
     * read-receipt response; it must differ from NOTICE_READ.
     */
    private int NOTICE_REPLY = 100;

    private int NOTICE_READ = 101;

    /**
     * Reply choice ("0", "1" or "2") saved when a reply is sent, so onSuccess can store it with
     * the comment once the server answers.
     */
    private String replymodel;

    /**
     * Binds every view field and must run before viewSetData, downLoadThumb and the status
     * updates, which all use these fields. The progress overlay and its text start hidden and only
     * appear while a reply is in flight.
     */
    private void viewSetInit() {
        tv_from = (TextView) findViewById(R.id.tv_from);
        tv_rcvTime = (TextView) findViewById(R.id.tv_rcvTime);

        yes_reply = (TextView) findViewById(R.id.yes_reply);
        no_reply = (TextView) findViewById(R.id.no_reply);
        else_reply = (TextView) findViewById(R.id.else_reply);
        iv_attach_thumbRes = (MeImageView) findViewById(R.id.iv_attach_thumbRes);
        tv_attachLength = (TextView) findViewById(R.id.tv_attachLength);
        tv_noticeBody = (TextView) findViewById(R.id.tv_noticeBody);
        edit_reply = (EditText) findViewById(R.id.edit_reply);

        ll_yne_details = (LinearLayout) findViewById(R.id.ll_yne_details);
        ll_notice_attach = (LinearLayout) findViewById(R.id.ll_notice_attach);
        fl_progress_bar = (FrameLayout) findViewById(R.id.fl_progress_bar);
        fl_progress_bar.setVisibility(View.GONE);
        tv_progress = (TextView) findViewById(R.id.tv_uploadFile_progress);
        tv_progress.setVisibility(View.GONE);

        // 音频播放显示View
        audioModeView = (AudioModeView) findViewById(R.id.view_audioModel);
        // Keeps the audio-playing indicator drawn above sibling views when MOnClick shows it
        // during voice playback.
        audioModeView.bringToFront();

        ((MeTitleBar) findViewById(R.id.me_title_bar)).setTitle("通知详情").setLeftRes(R.drawable.back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        // 转语音按钮
        ibtn_speak = (ImageButton) findViewById(R.id.ibtn_speak);
    }

    /**
     * Fills sender, formatted creation time and body from the notice. It runs again from
     * onNewIntent, so it sets each text view rather than adding views.
     */
    private void viewSetData(NoticeModel notice) {
        tv_from.setText(notice.getFromNickName());
        tv_rcvTime.setText(ZHGUtils.getShowTime(notice.getCreateTime()));
        notice.getBody();
        tv_noticeBody.setText(notice.getBody());
        // A plain-text notice has no attachment, so the attachment container is emptied instead of
        // showing an empty thumbnail slot.
        if ("MSG_MIME_TEXT".equals(notice.getMimeType())) {
            ll_notice_attach.removeAllViews();
        }
        ibtn_speak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(tv_noticeBody.getText().toString())) {
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_rcv_notice_detail);
        presenter = new RCVDetailsPresenter(this, this);
        // Read before findNotice; createIntent writes this same extra key.
        noticeID = getIntent().getStringExtra("noticeID");

        notice = presenter.findNotice(noticeID,"0");
        // An id that matches no stored notice closes the screen at once, so none of the view setup
        // below runs.
        if (notice == null) {
            finish();
        } else {
            // Created before downLoadThumb, because download callbacks post their view updates
            // through this handler.
            myHandler = new SherlockFragmentActivity.InternalHandler(this);
            viewSetInit();
            viewSetData(notice);
            downLoadThumb();
            readStatusUpdate(notice);
            replyStatusUpdate(notice);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the launching intent because setIntent is not called, so this
        // reload runs for each new intent that arrives whose notice is stored here.
        NoticeModel found = presenter.findNotice(intent.getStringExtra("noticeID"),"0");
        // The reload runs only when the new intent's id matches a stored notice; an unknown id
        // leaves the current notice and views unchanged.
        if (intent != getIntent() && found != null) {
            noticeID = intent.getStringExtra("noticeID");
            notice = found;
            viewSetData(notice);
            downLoadThumb();
            readStatusUpdate(notice);
            replyStatusUpdate(notice);
        }
    }

    /**
     * 下载缩略图
     */
    private void downLoadThumb() {
        if ("MSG_MIME_IMAGE".equals(notice.getMimeType())
                || "MSG_MIME_VEDEO".equals(notice.getMimeType())
                || "MSG_MIME_VIDEO".equals(notice.getMimeType())) {
            // The thumbnail is the resource path with ".png" appended, e.g. "x/y/clip.mp4" gives
            // "x/y/clip.mp4.png", stored locally as "clip.mp4.png" in the notice directory.
            String thumbPath = notice.getResPath() + ".png";
            File file = new File(AppFileDirManager.getInstance().getNoticeFileRootDir(), thumbPath.substring(thumbPath.lastIndexOf("/") + 1));
            Bitmap bm = presenter.getThumbBM(file.getAbsolutePath());
            if (bm != null) {
                iv_attach_thumbRes.setImageBitmap(bm);
                // The duration gets a trailing quote mark, e.g. "12" shows as 12"; a null or empty
                // duration clears the label.
                if (notice.getResDuration() != null && !"".equals(notice.getResDuration())) {
                    tv_attachLength.setText(notice.getResDuration() + "\"");
                } else {
                    tv_attachLength.setText("");
                }
            } else {
                downLoadRes(thumbPath, download_thumb);
            }
        } else if ("MSG_MIME_VOICE".equals(notice.getMimeType())) {
            // A voice note has no thumbnail; the local audio file itself shows it was already
            // fetched.
            File file = new File(AppFileDirManager.getInstance().getNoticeFileRootDir(), notice.getResPath().substring(notice.getResPath().lastIndexOf("/") + 1));
            if (file.exists()) {
                iv_attach_thumbRes.setBackgroundResource(R.drawable.speaker_03);
                tv_attachLength.setText(notice.getResDuration() + "\"");
            } else {
                downLoadRes(notice.getResPath(), download_voice);
            }
        }
        // Attached for every mime type; MOnClick with no reply code treats the click as opening
        // the attachment.
        iv_attach_thumbRes.setOnClickListener(new MOnClick(notice));
    }

    /**
     * Download kinds passed to downLoadRes to choose how the finished result updates the
     * attachment views.
     */
    private static final int download_thumb = 1;
    private static final int download_voice = 2;

    /**
     *
     * 下载资源
     */
    private void downLoadRes(final String resPath, final int type) {
        if (NetTool.isConnected(RCVDetailsActivity.this)) {
            presenter.downLoad(resPath, new HttpProgressCallBack() {
                @Override
                public void onLoading(int progress) {

                }

                @Override
                public void onComplete(Exception e, String strResponse) {
                    LZL.i("downLoad result %s", strResponse);
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (type == download_thumb) {
                                // resPath here is already the ".png" thumbnail path, so its last
                                // segment matches the file name downLoadThumb looked for.
                                File file = new File(AppFileDirManager.getInstance().getNoticeFileRootDir(), resPath.substring(resPath.lastIndexOf("/") + 1));
                                // A failed download or an undecodable file falls back to the
                                // generic attachment drawable.
                                if (presenter.getThumbBM(file.getAbsolutePath()) == null) {
                                    iv_attach_thumbRes.setImageRes(R.drawable.btn_f_attach);
                                } else
                                iv_attach_thumbRes.setImageBitmap(presenter.getThumbBM(file.getAbsolutePath()));
                                if (notice.getResDuration() != null && !"".equals(notice.getResDuration())) {
                                    tv_attachLength.setText(notice.getResDuration() + "\"");
                                } else {
                                    tv_attachLength.setText("");
                                }
                            } else if (type == download_voice) {
                                iv_attach_thumbRes.setBackgroundResource(R.drawable.speaker_03);
                                // An unparseable duration shows 0", and longer ones are capped at
                                // 60, e.g. "75" shows as 60".
                                int length = 0;
                                try {
                                    length = Integer.parseInt(notice.getResDuration());
                                    if (length > 60)
                                        length = 60;
                                } catch (NumberFormatException e1) {
                                    e1.printStackTrace();
                                }
                                tv_attachLength.setText(length + "\"");
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 更新状态
     *
     * @param notice
     *            通知对象
     */
    private void readStatusUpdate(NoticeModel notice) {
        String status = notice.getSelfRRStatus();
        if (status == null || "".equals(status) || "3".equals(status)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bytalkjid", AccountManager.getInstance().getBytalkjid());
            jsonObject.put("sender", notice.getFromJID());
            jsonObject.put("messagetype", "98");
            jsonObject.put("msgid", notice.getId());
            jsonObject.put("replymodel", "-1");
            // Called right after viewSetInit, so edit_reply exists but normally still holds its
            // initial text.
            jsonObject.put("comment", edit_reply.getText());
            jsonObject.put("timestamp", StringUtil.getTimeStamp());
            new HttpTask(NOTICE_READ, this).execute("https://api.example/httpNoticeReplyAction", jsonObject.toJSONString());
        }
    }

    /**
     * 回复状态更新
     *
     * @param notice
     *            通知对象
     */
    private void replyStatusUpdate(NoticeModel notice) {
        int replyStatus = 0;
        try {
            // A null or non-numeric status makes parseInt throw and leaves replyStatus at 0, which
            // takes the answerable branch.
            replyStatus = Integer.parseInt(notice.getSelfRRStatus());
        } catch (Exception e) {
        }
        // Status 4 clears the answer-button container and shows the stored reply text, locked so
        // it cannot be edited.
        if (replyStatus == 4) {
            ll_yne_details.removeAllViews();
            // The "" + prefix makes a null stored reply display as the text "null" instead of
            // throwing.
            edit_reply.setText("" + notice.getSelfReplyContent());
            edit_reply.setHint("");
            edit_reply.setEnabled(false);
            edit_reply.setFocusable(false);
        } else {
            // The codes "0", "1" and "2" go unchanged into the request's replymodel field and
            // later into replymodel.
            yes_reply.setOnClickListener(new MOnClick(notice, "0"));
            no_reply.setOnClickListener(new MOnClick(notice, "1"));
            else_reply.setOnClickListener(new MOnClick(notice, "2"));
        }
    }

    @Override
    public void replyStatusUpdateCallBack(final int resCode) {
        myHandler.post(new Runnable() {

            @Override
            public void run() {
                if (resCode > 0) {
                    Toast.makeText(RCVDetailsActivity.this, R.string.reply_success, Toast.LENGTH_SHORT).show();
                    ll_yne_details.removeAllViews();
                    edit_reply.setHint("");
                    edit_reply.setEnabled(false);
                    edit_reply.setFocusable(false);
                } else {
                    else_reply.setEnabled(true);
                    yes_reply.setEnabled(true);
                    no_reply.setEnabled(true);
                    Toast.makeText(RCVDetailsActivity.this, R.string.notice_reply_send_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 点击xml中相关的点击项，响应点击事件
     *
     */
    private class MOnClick implements View.OnClickListener {

        private String yns = null;

        private NoticeModel notice;

        public MOnClick(NoticeModel notice) {
            super();
            this.notice = notice;
        }

        public MOnClick(NoticeModel notice, String yns) {
            this(notice);
            this.yns = yns;
        }

        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            if (yns == null) {
                if ("MSG_MIME_VOICE".equals(notice.getMimeType())) {
                    // 语音播放
                    String filename = notice.getResPath().substring(notice.getResPath().lastIndexOf("/") + 1);
                    final File downloadFile = new File(AppFileDirManager.getInstance().getNoticeFileRootDir().getAbsolutePath(), filename);
                    final String downloadFilePath = downloadFile.getAbsolutePath();
                    if (FileUtils.isFileExists(downloadFilePath)) { // 已下载
                        // The player is created lazily and reused across clicks; onPause resets it
                        // and onDestroy releases it.
                        if (mediaPlayer == null) {
                            mediaPlayer = new ChatMediaPlayer();
                        }
                        mediaPlayer.play(downloadFilePath, 1, new ChatMediaPlayer.Listener() {
                            @Override
                            public void onPlaying() {
                                mediaPlayer.startAnimation(iv_attach_thumbRes);
                                audioModeView.show();
                            }

                            @Override
                            public void onStop() {
                                mediaPlayer.stopAnimation(iv_attach_thumbRes);
                                audioModeView.hidden();
                            }
                        });
                    } else {
                        // The download writes to a ".tmp" sibling and is renamed to the real name
                        // only on success, so the existence check above finds only completed
                        // files.
                        final File tempFile = new File(downloadFilePath + ".tmp");
                        HttpControl control = new HttpControl(false);
                        HttpUtils.getInstance().exeDownloadFile(notice.getResPath(), tempFile, control, new HttpProgressCallBack() {
                            @Override
                            public void onLoading(int progress) {

                            }

                            @Override
                            public void onComplete(Exception e, String strResponse) {
                                if (e == null) {
                                    // Any old file at the final name is removed first, so the
                                    // rename does not collide with an existing file.
                                    if (downloadFile.exists()) {
                                        downloadFile.delete();
                                    }
                                    tempFile.renameTo(downloadFile);
                                    // The download callback may arrive off the UI thread, and
                                    // playback drives view animation, so it is posted to the UI
                                    // thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mediaPlayer == null) {
                                                mediaPlayer = new ChatMediaPlayer();
                                            }
                                            mediaPlayer.play(downloadFilePath, 1, new ChatMediaPlayer.Listener() {
                                                @Override
                                                public void onPlaying() {
                                                    mediaPlayer.startAnimation(iv_attach_thumbRes);
                                                    audioModeView.show();
                                                }

                                                @Override
                                                public void onStop() {
                                                    mediaPlayer.stopAnimation(iv_attach_thumbRes);
                                                    audioModeView.hidden();
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            fl_progress_bar.setVisibility(View.GONE);
                                            // A duration of 0 equals Toast.LENGTH_SHORT.
                                            Toast.makeText(getApplicationContext(), getString(R.string.notice_redownload_vediofail), 0).show();
                                        }
                                    });

                                }
                            }
                        });
                    }
                } else {
                    // 图片或视频
                    presenter.handlerClick(notice, "HIDE_SAVE_BUTTON");
                }
                else_reply.setEnabled(false);
                yes_reply.setEnabled(false);
                no_reply.setEnabled(false);
            } else {
                // 提交是、否或其他回复
                replymodel = yns;
                fl_progress_bar.setVisibility(View.VISIBLE);
                else_reply.setEnabled(false);
                yes_reply.setEnabled(false);
                no_reply.setEnabled(false);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bytalkjid", AccountManager.getInstance().getBytalkjid());
                jsonObject.put("sender", notice.getFromJID());
                // messagetype "99" marks a reply, next to the read receipt's "98"; both go to the
                // same endpoint.
                jsonObject.put("messagetype", "99");
                jsonObject.put("msgid", notice.getId());
                jsonObject.put("replymodel", yns);
                jsonObject.put("comment", edit_reply.getText());
                jsonObject.put("timestamp", StringUtil.getTimeStamp());
                new HttpTask(NOTICE_REPLY, RCVDetailsActivity.this).execute("https://api.example/httpNoticeReplyAction", jsonObject.toJSONString());

            }
        }
    }

    /**
     * Builds the launch intent; the "noticeID" key must match what onCreate and onNewIntent read.
     */
    public static Intent createIntent(Context ctx, String noticeID) {
        Intent it = new Intent(ctx, RCVDetailsActivity.class);
        it.putExtra("noticeID", noticeID);
        return it;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the player when the screen leaves the foreground, which halts any playback still
        // running.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.destory();
        }
    }

    @Override
    public void voicePlayCallBack(boolean needRelease) {

    }

    /**
     * These ids are random per process start, so they match only code that reads the constants in
     * that same process. The read broadcast in onSuccess uses ClientNoticeObserver's action, not
     * these.
     */
    public static final String AC_LOCAL_READED = UUID.randomUUID().toString();
    public static final String AC_LOCAL_REPLYED = UUID.randomUUID().toString();
    public static final String AC_LOCAL_DEL = UUID.randomUUID().toString();
    private String noticeID;

    @Override
    public void onSuccess(int id, String result) {
        if (id == NOTICE_REPLY) {
            fl_progress_bar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(result)) {
                presenter.replyStatusUpdate(notice, replymodel, edit_reply.getText().toString());
                Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // An empty body is treated like a network failure, so the user can choose again.
                else_reply.setEnabled(true);
                yes_reply.setEnabled(true);
                no_reply.setEnabled(true);
                Toast.makeText(RCVDetailsActivity.this, getResources().getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
            }
        } else if (id == NOTICE_READ) {
            // 更新数据库已读
            presenter.readStatusUpdate(notice);
            // 更新通知列表
            Intent it = new Intent();
            // Tells the notice list, through a broadcast carrying the notice id, that this notice
            // was read so it can refresh.
            it.setAction(ClientNoticeObserver.AC_LOCAL_READED);
            it.putExtra("noticeid", notice.getId());
            sendBroadcast(it);
        }
    }

    @Override
    public void onException(int id, String error) {
        if (id == NOTICE_REPLY) {
            fl_progress_bar.setVisibility(View.GONE);
            else_reply.setEnabled(true);
            yes_reply.setEnabled(true);
            no_reply.setEnabled(true);
            if (TextUtils.isEmpty(error)) {
                Toast.makeText(RCVDetailsActivity.this, getResources().getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RCVDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        } else if (id == NOTICE_READ) {
            // A failed read receipt leaves the stored status unchanged, so readStatusUpdate sends
            // it again on the next open.
            if (TextUtils.isEmpty(error)) {
                Toast.makeText(RCVDetailsActivity.this, getResources().getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RCVDetailsActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
