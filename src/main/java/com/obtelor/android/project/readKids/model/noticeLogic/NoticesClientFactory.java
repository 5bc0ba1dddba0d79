/*
 * Base for handlers of notices that arrive as XMPP messages. A subclass supplies the factory,
 * model and packet-handling steps, and the shared methods here store and announce the result.
 * dbOperation saves a model to NoticeMsgDB and broadcasts "unfresh". delete clears matching rows
 * from both notice tables. uiThreadTask hands a model to callbacks registered by foreground
 * screens or, when none are registered, posts a status-bar notification plus broadcasts and an
 * EventBus event. It opens and closes a broadcast on the listener list it is given, so it must
 * receive the service's own RemoteCallbackList.
 */
package com.obtelor.android.project.readKids.model.noticeLogic;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.obtelor.android.project.lib.R;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.BeemService;
import com.obtelor.android.project.readKids.constant.Constant;
import com.obtelor.android.project.readKids.constant.FurtherControl;
import com.obtelor.android.project.readKids.db.NoticeMsgDB;
import com.obtelor.android.project.readKids.db.NoticeMsgStatusDB;
import com.obtelor.android.project.readKids.event.MessageRefreshEvent;

import de.greenrobot.event.EventBus;

import org.jivesoftware.smack.packet.Message;

public abstract class NoticesClientFactory {
    public abstract NoticesClientFactory createNoticeFactory(Message message,
                                                             BeemService rcvService, RemoteCallbackList<INoticeComingListener> mRemoteListeners);

    public abstract NoticeModel createNoticeModel(Object... objects);

    /**
     * Arguments are untyped and each implementation casts them by position, so callers must keep
     * the order that implementation reads (NoticesOfficeOldFactory expects Message, BeemService,
     * listener list).
     */
    public abstract void packetHandler(Object... objects);

    /**
     * 数据库操作，可以根据需求决定是否需要保存noticeModel
     *
     * @param noticeModel 待 保存、修改的  model
     * @param needSave    是否需要保存
     */
    public void dbOperation(BeemService rcvService, NoticeModel noticeModel, boolean needSave) {
        // With needSave false nothing is stored and no broadcast is sent, so the call does
        // nothing.
        if (needSave) {
            NoticeMsgDB db = new NoticeMsgDB(rcvService, null);
            db.save(noticeModel);
            //有新提醒
            Intent intent = new Intent();
            // Receivers must register for exactly this bare action string; uiThreadTask sends the
            // same action on its no-listener path.
            intent.setAction("unfresh");
            BeemApplication.getContext().sendBroadcast(intent);
        }
    }

    /**
     * One whereClause is applied to both NoticeMsgDB and NoticeMsgStatusDB, so it must name
     * columns present in both tables; the deletes are separate calls, and if the second one fails
     * the first stays done.
     */
    public void delete(BeemService rcvService, String whereClause) {
        NoticeMsgDB db = new NoticeMsgDB(rcvService, null);

        db.delete(whereClause);

        NoticeMsgStatusDB statusDB = new NoticeMsgStatusDB(rcvService, null);
        statusDB.delete(whereClause);
    }

    /**
     * 操作UI
     */
    public void uiThreadTask(BeemService rcvService, RemoteCallbackList<INoticeComingListener> mRemoteListeners, NoticeModel noticeModel) {
        try {
            // The count of callbacks registered right now decides between the two delivery paths;
            // beginBroadcast must be matched by finishBroadcast, which the finally block calls on
            // every exit.
            int N = mRemoteListeners.beginBroadcast();
            if (N == 0) { // 如果没有activity onresume 中注册回调对象
                //通知消息
                try {
                    // The target activity is looked up by name through FurtherControl; a missing
                    // or wrong value throws here, the catch below skips the notification, and the
                    // broadcasts after it still go out.
                    Class<?> toActivity = Class.forName(FurtherControl.getValue(rcvService,
                            "activity_main_fullname"));

                    CharSequence from = noticeModel.getFromNickName();
                    CharSequence message = rcvService.getString(R.string.coming_notice_new_voice_message);

                    NotificationCompat.Builder notBuilder=new NotificationCompat.Builder(rcvService);
                    notBuilder.setSmallIcon(android.R.drawable.stat_notify_chat);
                    notBuilder.setTicker(message);
                    notBuilder.setContentTitle(from);
                    notBuilder.setContentText(message);

                    // 只   出现一次提示音
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BeemApplication.getContext());
                    // The preferences are true when never set. They decide whether the default
                    // sound plays and the phone vibrates.
                    boolean alertOnce=preferences.getBoolean("NOTIFICATION_SOUND_ONLY_ONE",
                            true);
                    boolean vibrate = preferences.getBoolean("notification_vibrate", true);
                    // setDefaults takes a bit mask: sound on and vibrate off gives DEFAULT_SOUND |
                    // 0 = DEFAULT_SOUND; with both off the call is skipped and no defaults are
                    // applied.
                    if(alertOnce || vibrate){
                        notBuilder.setDefaults((alertOnce ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0));
                    }

                    // Casting the millisecond clock to int keeps its low 32 bits, so the request
                    // code usually differs on each call and PendingIntents for separate notices
                    // stay apart; FLAG_UPDATE_CURRENT replaces extras only when a code repeats.
                    int requestID = (int) System.currentTimeMillis();
                    Intent notIntent = new Intent(rcvService, toActivity);
                    notIntent.putExtra("noticeID", noticeModel.getId());
                    // CLEAR_TOP with SINGLE_TOP brings an already running target forward with the
                    // new noticeID instead of stacking a second copy; NEW_TASK allows the start
                    // from the service context.
                    notIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    PendingIntent contentIntent = PendingIntent.getActivity(rcvService, requestID,notIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    notBuilder.setContentIntent(contentIntent);

                    Notification notification =notBuilder.build();
                    // Assigning after build overwrites any flags the builder set, leaving exactly
                    // auto-cancel on tap and the light.
                    notification.flags = Notification.FLAG_AUTO_CANCEL
                            | Notification.FLAG_SHOW_LIGHTS;

                    // Every notice is posted under the id held in NoticeManager.notification_id;
                    // posting under an id still shown replaces that notification rather than
                    // adding one.
                    int notification_id = NoticeManager.notification_id;

                    rcvService.sendNotification(notification_id,notification);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 广播,提示界面内红点，有新的消息
                Intent intent1 = new Intent(Constant.AC_NEW_NOTICES);
                rcvService.sendBroadcast(intent1);

                //有新提醒
                Intent intent = new Intent();
                intent.setAction("unfresh");
                BeemApplication.getContext().sendBroadcast(intent);


                //有新提醒
                MessageRefreshEvent event = new MessageRefreshEvent(1);
                EventBus.getDefault().post(event);

            } else { // 通知已注册回调函数的前台界面
                // A RemoteException from one callback, such as a dead process, is logged and the
                // loop continues with the others.
                for (int i = 0; i < N; i++) {
                    try {
                        INoticeComingListener installListener = mRemoteListeners.getBroadcastItem(i);
                        installListener.comingClientNewNotice(noticeModel);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Sent on both paths, with the whole model as an extra.
            Intent it = new Intent(Constant.AC_RCV_NEW_CLIENT_NOTICE);
            it.putExtra("notice", noticeModel);
            rcvService.sendBroadcast(it);
        } finally {
            try {
                // This has its own catch, so an error from finishBroadcast cannot replace an
                // exception already leaving the try block.
                mRemoteListeners.finishBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
