/*
 * Handles old-style office notices from start to finish. packetHandler takes a NoticeModelOffice
 * from the message's "zhgwebnotice" extension, fills its id and time from the request extension
 * and its body and sender name from the message, stores it through OfficeNoticeQuery, then calls
 * uiThreadTask. The overridden uiThreadTask picks the detail screen from msgtype. It posts a
 * notification when no foreground callback is registered, otherwise calls comingOfficeNew on each
 * callback, and then broadcasts the notice id. createNoticeFactory returns this same instance and
 * createNoticeModel returns null, so all the work happens in packetHandler.
 */
package com.obtelor.android.project.readKids.model.noticeLogic;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.lib.R;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.BeemService;
import com.obtelor.android.project.readKids.constant.Constant;
import com.obtelor.android.project.readKids.constant.FurtherControl;
import com.obtelor.android.project.readKids.db.OfficeNoticeQuery;
import com.obtelor.android.project.readKids.event.MessageRefreshEvent;
import com.obtelor.android.project.readKids.service.MessageReqExtention;

import de.greenrobot.event.EventBus;

import org.jivesoftware.smack.packet.Message;

public class NoticesOfficeOldFactory extends NoticesClientFactory{
    @Override
    public NoticesClientFactory createNoticeFactory(Message msg, BeemService beemService, RemoteCallbackList<INoticeComingListener> mRemoteListeners) {
        return this;
    }

    @Override
    public NoticeModel createNoticeModel(Object... objects) {
        return null;
    }

    @Override
    public void packetHandler(Object... objects) {
        // Arguments must arrive as Message, BeemService, listener list; any other order fails on
        // these casts.
        Message packet =(Message) objects[0];
        BeemService rcvService = (BeemService) objects[1];
        RemoteCallbackList<INoticeComingListener> mRemoteListeners = (RemoteCallbackList<INoticeComingListener>) objects[2];

        MsgNoticeExtentionOfficeOld officeOldEX = (MsgNoticeExtentionOfficeOld) packet.getExtension("zhgwebnotice", "net.braratia.webnotice");
        // Id and timestamp come from the separate request extension obtained through
        // NoticeManager, not from the notice bean.
        MessageReqExtention reqEX = NoticeManager.getReqEX(packet);
        MessageReqExtention.ReqBean reqBean = (MessageReqExtention.ReqBean) reqEX.getEXBean();

        // The extension's bean is itself the model that is stored and shown, so the setters below
        // change it in place.
        NoticeModelOffice officeOldBean = (NoticeModelOffice) officeOldEX.getEXBean();
        officeOldBean.setId(reqBean.id);
        officeOldBean.setCreateTime(reqBean.timestamp);

        officeOldBean.setBody(packet.getBody());
        officeOldBean.setFromNickName(officeOldBean.nickname);


        // A failed save is only logged; the notice is still shown and broadcast afterwards.
        try {


            OfficeNoticeQuery db = new OfficeNoticeQuery(rcvService, null);
            db.save(officeOldBean);

            LZL.e("offcie---->%s",officeOldBean.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        uiThreadTask(rcvService, mRemoteListeners, officeOldBean);
    }

    @Override
    public void uiThreadTask(BeemService rcvService, RemoteCallbackList<INoticeComingListener> mRemoteListeners, NoticeModel noticeModel) {
        try {
            // The callback count picks the delivery path; finishBroadcast in the finally block
            // closes the broadcast on every exit.
            int N = mRemoteListeners.beginBroadcast();
            if (N == 0) { // 如果没有activity onresume 中注册回调对象

                Intent notIntent=null;//要跳转的intent

                //通知消息
                //跳转 activity 处理
                Class<?> toActivity = null ;

                NoticeModelOffice noticeModelOffice;

                // Only an office model whose msgtype is "NORMAL" opens the card notice detail
                // screen; any other msgtype, or a model of another class, opens the office notice
                // detail screen, in each case with the id under "noticeID".
                if(noticeModel instanceof NoticeModelOffice){

                    noticeModelOffice=(NoticeModelOffice)noticeModel;

                    String noticeType = noticeModelOffice.msgtype;
                    if(noticeType.equals("NORMAL")){
                        //作业卡消息
                        toActivity=Class.forName(FurtherControl.
                                getValue(rcvService,"activity_rcvcardnoticedetail_fullname"));
                        notIntent=new Intent(rcvService,toActivity);
                        notIntent.putExtra("noticeID", noticeModel.getId());
                    }else{
                        //统一消息或通告
                        toActivity=Class.forName(FurtherControl.
                                getValue(rcvService,"activity_rcvofficenoticedetail_fullname"));
                        notIntent=new Intent(rcvService,toActivity);
                        notIntent.putExtra("noticeID", noticeModel.getId());
                    }

                }else{
                    //统一消息或通告
                    toActivity=Class.forName(FurtherControl.
                            getValue(rcvService,"activity_rcvofficenoticedetail_fullname"));
                    notIntent=new Intent(rcvService,toActivity);
                    notIntent.putExtra("noticeID", noticeModel.getId());
                }

                CharSequence from = noticeModel.getFromNickName();
                CharSequence message = rcvService.getString(R.string.coming_notice_new_voice_message);

                // setFlags replaces rather than adds, so these flags are overwritten below before
                // the PendingIntent is built and REORDER_TO_FRONT does not take effect.
                notIntent.setFlags(  Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                NotificationCompat.Builder notBuilder=new NotificationCompat.Builder(rcvService);
                notBuilder.setSmallIcon(android.R.drawable.stat_notify_chat);
                notBuilder.setTicker(message);
                notBuilder.setContentTitle(from);
                notBuilder.setContentText(message);

                // The truncated clock gives request codes that keep separate PendingIntents apart;
                // unlike the base class, this notification sets no default sound or vibration.
                int requestID = (int) System.currentTimeMillis();
                notIntent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP|
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent contentIntent = PendingIntent.getActivity(rcvService, requestID,notIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                notBuilder.setContentIntent(contentIntent);

                Notification notification =notBuilder.build();
                // Auto-cancel and lights replace whatever flags the builder produced.
                notification.flags = Notification.FLAG_AUTO_CANCEL
                        | Notification.FLAG_SHOW_LIGHTS;

                // The id is the same NoticeManager.notification_id the client notices use, so a
                // newer notification replaces an older one still shown.
                int notification_id = NoticeManager.notification_id;

                rcvService.sendNotification(notification_id,notification);

                // 广播,提示界面内红点，有新的消息
                Intent intent1 = new Intent(Constant.AC_NEW_NOTICES);
                // These broadcasts and the EventBus event go out only when no callback is
                // registered; a registered screen gets comingOfficeNew instead.
                rcvService.sendBroadcast(intent1);


                //有新提醒
                Intent intent = new Intent();
                intent.setAction("unfresh");
                BeemApplication.getContext().sendBroadcast(intent);



                //有新提醒
                MessageRefreshEvent event = new MessageRefreshEvent(1);
                EventBus.getDefault().post(event);

            } else { // 通知已注册回调函数的前台界面
                for (int i = 0; i < N; i++) {
                    try {
                        INoticeComingListener installListener = mRemoteListeners.getBroadcastItem(i);
                        // A failing remote callback is logged, and the remaining callbacks are
                        // still called.
                        installListener.comingOfficeNew(noticeModel);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Unlike the base class, this broadcast uses its own action and carries only the id,
            // under the lowercase key "noticeid", which receivers must read.
            Intent it = new Intent(Constant.AC_RCV_NEW_SYSTEM_NOTICE);
            it.putExtra("noticeid", noticeModel.getId());
            rcvService.sendBroadcast(it);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // Its own catch keeps an error from finishBroadcast from replacing an exception
                // already propagating.
                mRemoteListeners.finishBroadcast();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
