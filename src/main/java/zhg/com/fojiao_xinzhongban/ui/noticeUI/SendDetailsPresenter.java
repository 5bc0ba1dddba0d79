/*
 * Backs a notice's detail screen: loads the notice and reply counts from the local database,
 * decodes thumbnails, reads video lengths, opens image or video viewers and plays voice notes.
 * Voice playback reports its end to the view through voicePlayCallBack(false). RCVDetailsPresenter
 * extends this class, and both reuse the context held by the base presenter.
 */
package zhg.com.fojiao_xinzhongban.ui.noticeUI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.db.NoticeMsgDB;
import com.obtelor.android.project.readKids.db.NoticeMsgStatusDB;
import com.obtelor.android.project.readKids.model.IBasePresenter;
import com.obtelor.android.project.readKids.model.IBaseView;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;
import com.obtelor.android.project.readKids.utils.AppFileDirManager;

import java.io.File;

import zhg.com.fojiao_xinzhongban.ui.ChatVitamioVideoView;
import zhg.com.fojiao_xinzhongban.ui.ImageCompressionActivity;

public class SendDetailsPresenter extends IBasePresenter {
    /**
     * Cast from the constructor's view; a view that is not a SendDetailsView fails at
     * construction.
     */
    private SendDetailsView iview;

    public SendDetailsPresenter(IBaseView iBV, Context cxt) {
        super(iBV, cxt);
        iview = (SendDetailsView) iBV;
    }

    /**
     * Returns whatever NoticeMsgDB.queryByID gives for this id and direction flag.
     */
    public NoticeModel findNotice(String noticeID,String sendOrRCV) {
        NoticeMsgDB noticeDB = new NoticeMsgDB(cxt, null);
        return noticeDB.queryByID(noticeID,sendOrRCV);
    }


    /**
     * Counts through NoticeMsgStatusDB.queryByID, passing the column name "replyYNE" and the
     * wanted value.
     */
    public int ynsStatistics(String noticeID, String yns) {
        return new NoticeMsgStatusDB(cxt, null).queryByID(noticeID, "replyYNE", yns);
    }

    /**
     * Returns null both for a missing file and for one BitmapFactory cannot decode; only the
     * missing case is logged.
     */
    public Bitmap getThumbBM(String thumbPath) {
        File file = new File(thumbPath);
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(thumbPath);
            if (bitmap != null) {
                return bitmap;
            }
        } else {
            LZL.e("%s is not exists", thumbPath);
        }
        return null;
    }

    @SuppressLint("NewApi")
    public String getVedioLength(String vedioPath) {
        File file = new File(vedioPath);
        String s = "";
        if (file.exists()) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(vedioPath);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try {
                mmr.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            // A file whose metadata holds no duration shows no length.
            int len = duration == null ? 0 : Integer.parseInt(duration) / 1000;
            if (len > 0) {
                s = len + "\"";
            }
        }
        return s;
    }


    /**
     * Types other than image and the two video spellings do nothing.
     */
    public void handlerClick(NoticeModel notice, String hideOrNotSaveButton) {
        if ("MSG_MIME_IMAGE".equals(notice.getMimeType())) {
            Intent imageIntent = new Intent(cxt, ImageCompressionActivity.class);
            imageIntent.putExtra("PATH", notice.getResPath());
            imageIntent.putExtra("SHOW_OR_HIDE_SAVE_BUTTON", hideOrNotSaveButton);
            cxt.startActivity(imageIntent);
        } else if (("MSG_MIME_VEDEO").equals(notice.getMimeType()) || ("MSG_MIME_VIDEO").equals(notice.getMimeType())) {
            String loadUrl = notice.getResPath();
            // The local path uses the last '/' segment of the resource path, the same naming as
            // RCVDetailsPresenter.downLoad, so a file fetched there matches what the player is
            // given.
            File saveFile = new File(AppFileDirManager.getInstance().getNoticeFileRootDir().getAbsolutePath(), loadUrl.substring(loadUrl
                    .lastIndexOf("/") + 1));
            String downloadFilePath = saveFile.getAbsolutePath();
            Intent videoIntent = ChatVitamioVideoView.createIntent(cxt, loadUrl, downloadFilePath);
            cxt.startActivity(videoIntent);
        }
    }

    /**
     * Returns false only when setup throws, e.g. setDataSource on a player that already has a
     * source raises IllegalStateException. If already playing, nothing is stopped here; the view
     * is just told false.
     */
    public boolean voicePlay(final MediaPlayer mediaPlayer, final NoticeModel notice) {
        boolean result = true;
        try {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.setDataSource(notice.getResPath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        iview.voicePlayCallBack(false);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        iview.voicePlayCallBack(false);
                        // Returning false makes MediaPlayer also call the completion listener, so
                        // after an error the view may get the callback twice.
                        return false;
                    }
                });
            } else {
                iview.voicePlayCallBack(false);
            }
        } catch (Exception e) {
            LZL.e(e, "%s play voice error!!!", notice.getResPath());
            result = false;
        }
        return result;
    }
}
