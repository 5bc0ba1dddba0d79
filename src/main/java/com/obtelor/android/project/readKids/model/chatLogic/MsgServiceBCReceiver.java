/*
 * Routes the chat service's message events. A new-message broadcast is passed on to the UI
 * actions, and the same data goes out again as an ordered broadcast; this receiver also listens
 * for that action and turns it into a status-bar notification. Outgoing messages and read receipts
 * are loaded from the database by id and handed to SendMessageQueue over the stored connection,
 * and the sender/receiver pair is recorded in LinkedContacts. Associate-message and read events
 * are only relayed, as broadcasts and EventBus posts. Extras are keyed by the greenDAO column
 * names of the message DAOs.
 */
package com.obtelor.android.project.readKids.model.chatLogic;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.lib.R;
import com.obtelor.android.project.readKids.BeemService;
import com.obtelor.android.project.readKids.constant.Constant;
import com.obtelor.android.project.readKids.constant.FurtherControl;
import com.obtelor.android.project.readKids.db.dao.AssociateMessageModelDao;
import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;
import com.obtelor.android.project.readKids.db.dao.LinkedContactsDao;
import com.obtelor.android.project.readKids.db.dao.MessageModelDao;
import com.obtelor.android.project.readKids.db.dao.impl.LinkedContactsDaoImpl;
import com.obtelor.android.project.readKids.db.dao.impl.MessageModelDaoImpl;
import com.obtelor.android.project.readKids.db.model.LinkedContacts;
import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.event.AssociateMessageEvent;
import com.obtelor.android.project.readKids.event.MessageRefreshEvent;
import com.obtelor.android.project.readKids.model.IBroadCastReceiver;
import com.obtelor.android.project.readKids.service.login.AccountManager;

import de.greenrobot.dao.Property;
import de.greenrobot.event.EventBus;

import org.jivesoftware.smack.Connection;

import java.util.List;

public class MsgServiceBCReceiver extends IBroadCastReceiver {

    /**
     * Used as the Context for the notification builder, string lookups and FurtherControl values,
     * and to post the notification itself.
     */
    private final BeemService beemService;
    /**
     * Passed to SendMessageQueue.getInstance each time a message is queued.
     */
    private final Connection connection;

    public MsgServiceBCReceiver(BeemService beemService, Connection connection) {
        this.beemService = beemService;
        this.connection = connection;
    }

    /**
     * Each action is a fixed prefix joined with the inherited AC_SUFFER. Several prefixes contain
     * a space after the underscore, so senders must use these constants and not retype the
     * strings.
     */
    public static final String AC_NEW_MESSAGE = "^&8D@#$e_AC_NEW_MESSAGE" + MsgServiceBCReceiver.AC_SUFFER;
    public static final String AC_MESSAGE_READED = "^&8D@#$e_AC_MESSAGE_READED" + MsgServiceBCReceiver.AC_SUFFER;
    public static final String AC_MESSAGE_SEND = "^&8D@#$e_ AC_MESSAGE_SEND" + MsgServiceBCReceiver.AC_SUFFER;
    public static final String AC_READED_SEND = "^&8D@#$e_ AC_READED_SEND" + MsgServiceBCReceiver.AC_SUFFER;
    public static final String AC_SHOW_NOTIFICATION = "^&8D@#$e_ AC_SHOW_NOTIFICATION" + MsgServiceBCReceiver.AC_SUFFER;
    public static final String AC_GO_DESKTOP = "^&8D@#$e_ AC_GO_DESKTOP" + MsgServiceBCReceiver.AC_SUFFER;



    public static final String AC_NEW_ASSOCIATE_MSG = "^&8D@#$e_ AC_NEW_ASSOCIATE_MSG" + MsgServiceBCReceiver.AC_SUFFER;



    /**
     * Covers every action that onReceive handles, including the UI receiver's notification action,
     * so the ordered rebroadcast from the new-message branch comes back here.
     */
    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(AC_NEW_MESSAGE);
        intentFilter.addAction(AC_NEW_ASSOCIATE_MSG);
        intentFilter.addAction(AC_MESSAGE_READED);
        intentFilter.addAction(AC_MESSAGE_SEND);
        intentFilter.addAction(AC_READED_SEND);
        intentFilter.addAction(AC_SHOW_NOTIFICATION);
        intentFilter.addAction(MsgUIBCReceiver.AC_MSG_RCV_NOTIFICATION);
        intentFilter.addAction(AC_GO_DESKTOP);

        // Ordered broadcasts reach higher priorities first, so a receiver registered at HIGH
        // (1000) gets the notification action before this one at MIDDLE (900).
        intentFilter.setPriority(ReceiverProperty.MIDDLE);

        return intentFilter;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();

        // The nickname and JID are read here only to be forwarded in the ordered broadcast below;
        // the two plain broadcasts carry the message id alone.
        if (AC_NEW_MESSAGE.equals(intentAction)) {
            String fromNickName = intent.getStringExtra(MessageModelDao.Properties.FromNickName.columnName);
            String msgID = intent.getStringExtra(MessageModelDao.Properties.MsgID.columnName);
            String msgFromJID = intent.getStringExtra(MessageModelDao.Properties.FromJID.columnName);

            /**
             * 从后台收到新消息广播
             */
            LZL.e("++ 收到消息 msgID<%s> +++++++++ ", msgID);
            {
                Intent it = new Intent(Constant.CL_AC_NEW_MESSAGE);
                it.putExtra(MessageModelDao.Properties.MsgID.columnName, msgID);
                context.sendBroadcast(it);
            }

            {
                Intent it = new Intent();
                it = new Intent(Constant.LM_AC_NEW_MESSAGE);
                it.putExtra(MessageModelDao.Properties.MsgID.columnName, msgID);
                context.sendBroadcast(it);
            }

            {
                // -------二次广播，才会产生通知
                Intent it = new Intent(MsgUIBCReceiver.AC_MSG_RCV_NOTIFICATION);
                it.putExtra(MessageModelDao.Properties.MsgID.columnName, msgID);
                it.putExtra(MessageModelDao.Properties.FromNickName.columnName, fromNickName);
                it.putExtra(MessageModelDao.Properties.FromJID.columnName, msgFromJID);
                // Passing null as the permission means any receiver can get it; the notification
                // is built in the branch below once this ordered broadcast reaches this receiver.
                context.sendOrderedBroadcast(it, null);
            }

            // Tells EventBus subscribers to refresh their message lists; the argument 1 is passed
            // through unchanged.
            MessageRefreshEvent event = new MessageRefreshEvent(1);
            EventBus.getDefault().post(event);

        } else if (MsgUIBCReceiver.AC_MSG_RCV_NOTIFICATION.equals(intentAction)
                || AC_GO_DESKTOP.equals(intentAction)) {

            String fromNickName = intent.getStringExtra(MessageModelDao.Properties.FromNickName.columnName);
            String msgFromJID = intent.getStringExtra(MessageModelDao.Properties.FromJID.columnName);

            // The check runs before the try block, so this exception is not caught by the catch
            // below and leaves onReceive.
            if(TextUtils.isEmpty(fromNickName)) {
                throw new IllegalArgumentException("fromNickName is null???fromNickName = " + fromNickName);
            }

            try {
                // The activity to open is named in FurtherControl configuration. If the class is
                // not found, the catch below logs it and no notification is shown.
                Class<?> classTemp = Class.forName(FurtherControl.getValue(beemService,"activity_main_fullname"));
                CharSequence contentTitle = fromNickName;
                CharSequence contentText = beemService.getString(R.string.coming_new_message);

                Notification notification = null;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        beemService);
                builder.setSmallIcon(android.R.drawable.stat_notify_chat);
                builder.setTicker(contentText);
                builder.setContentTitle(contentTitle);
                builder.setContentText(contentText);
                // This "unfresh" broadcast goes out before the notification is built, so it is
                // sent even when a later step fails.
                Intent refreshDataIntent = new Intent();
                refreshDataIntent.setAction("unfresh");
                refreshDataIntent.putExtra("msgFromJID",msgFromJID);
                context.sendBroadcast(refreshDataIntent);

                // 设置默认的提示音
                SharedPreferences preferenceManager = PreferenceManager
                        .getDefaultSharedPreferences(context);
                // Both settings default to true. For example, sound on and vibrate off gives
                // DEFAULT_SOUND | 0 = DEFAULT_SOUND; with both off setDefaults is skipped.
                boolean isOnlyOneRemind = preferenceManager.getBoolean(
                        "NOTIFICATION_SOUND_ONLY_ONE", true);
                boolean vibrate = preferenceManager.getBoolean("notification_vibrate", true);
                if (isOnlyOneRemind || vibrate) {
                    // 设置默认的提示音
                    builder.setDefaults((isOnlyOneRemind ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0));
                }

                // The cast keeps only the low 32 bits of the time. It gives each notification its
                // own request code, so FLAG_UPDATE_CURRENT does not rewrite the extras of an
                // earlier PendingIntent.
                int requestCode = (int) System.currentTimeMillis();
                Intent intentCurrent = new Intent(beemService,
                        classTemp);

                // The tab index comes from configuration as text; a value that is not a number
                // throws NumberFormatException, which the catch below handles.
                intentCurrent.putExtra("indexPosition",Integer.parseInt((FurtherControl.getValue(beemService,"activity_main_linkedmanfragment_index"))));

                // NEW_TASK is needed because the start comes from a service context. CLEAR_TOP
                // with SINGLE_TOP reuses an existing instance of the activity at the top of its
                // task.
                intentCurrent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                PendingIntent contentIntent = PendingIntent.getActivity(context,
                        requestCode, intentCurrent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setContentIntent(contentIntent);
                notification = builder.build();

                // This assignment replaces any flags the builder set; AUTO_CANCEL removes the
                // notification once it is tapped.
                notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
                // Every notification uses the same fixed id, so each new message replaces the
                // previous one rather than adding another.
                beemService.sendNotification(
                        ChatsManager.notification_id,
                        notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AC_MESSAGE_READED.equals(intentAction)) {

            // Only the message id is forwarded, to the UI receiver action and to the constant
            // action.
            String msgID = intent.getStringExtra(MessageModelDao.Properties.MsgID.columnName);

            {
                Intent it = new Intent(MsgUIBCReceiver.AC_MESSAGE_READED);
                it.putExtra(MessageModelDao.Properties.MsgID.columnName, msgID);
                context.sendBroadcast(it);
            }

            {
                Intent it = new Intent(Constant.AC_MESSAGE_READED);
                it.putExtra(MessageModelDao.Properties.MsgID.columnName, msgID);
                context.sendBroadcast(it);
            }

        } else if (AC_MESSAGE_SEND.equals(intentAction)) {
            String msgID = intent.getStringExtra(MessageModelDao.Properties.MsgID.columnName);
            String remoteFileName = intent.getStringExtra(MessageModelDao.Properties.RemoteFileName.columnName);

            // The message must already be stored; if no row matches msgID, nothing is queued.
            MessageModel message = MessageModelDaoImpl.query(msgID);
            if (message != null) {
                LZL.i("SendMessage msgID<%s> from<%s> to<%s> body<%s>",message.getMsgID(),message.getFromNickName(),message.getToNickName(),message.getBody());
                // The remote file name is filled in only when the extra has one and the stored
                // message does not. It is set on the loaded object, and the queued message carries
                // it; no database update is issued here.
                if (!TextUtils.isEmpty(remoteFileName) && TextUtils.isEmpty(message.getRemoteFileName())) {
                    message.setRemoteFileName(remoteFileName);
                }

                // 添加对方到临时的通讯录列表
                String ownerJID = AccountManager.getInstance().getSelfJID();
                {
                    Property[] properties = new Property[]{LinkedContactsDao.Properties.FromJID,
                            LinkedContactsDao.Properties.ToJID, LinkedContactsDao.Properties.OwnerJID};
                    String[] content = new String[]{message.getFromJID(), message.getToJID(), ownerJID};
                    // The lookup matches on the from, to and owner triple, so a contact row is
                    // inserted only the first time a pair exchanges a message.
                    List<LinkedContacts> resultData = LinkedContactsDaoImpl.query(properties, content);

                    if (resultData.size() == 0) {
                        LinkedContacts contactsData = new LinkedContacts();
                        contactsData.setFromJID(message.getFromJID());
                        contactsData.setToJID(message.getToJID());
                        // The id is taken from System.nanoTime, not from database auto-increment.
                        contactsData.setId(System.nanoTime());
                        contactsData.setOwnerJID(ownerJID);
                        contactsData.setIsAssociated(false);
                        GreenDaoHelper.getInstance().linkedContactsDao.insert(contactsData);
                    }
                }

                SendMessageQueue.getInstance(connection).addSendMessage(message);
            }

        } else if (AC_READED_SEND.equals(intentAction)) {
            String msgID = intent.getStringExtra(MessageModelDao.Properties.MsgID.columnName);

            // The read receipt is a new model built from the stored message; if the id is unknown,
            // no receipt is sent.
            MessageModel messageModel = MessageModelDaoImpl.query(msgID);
            if (messageModel != null){
                MessageModelBuilder messageModelBuilder = new MessageModelBuilder();
                MessageModel newMsg = messageModelBuilder.createReadReceiptMessageModel(messageModel);
                SendMessageQueue.getInstance(connection).addSendMessage(newMsg);
            }

        } else if (AC_NEW_ASSOCIATE_MSG.equals(intentAction)) {

            Intent new_associate_msg_intent = new Intent(Constant.AC_NEW_ASSOCIATE_MSG);
            // Associate messages are keyed by AssociateMessageModelDao's column name, not
            // MessageModelDao's.
            String msgID = intent.getStringExtra(AssociateMessageModelDao.Properties.MsgID.columnName);
            new_associate_msg_intent.putExtra(AssociateMessageModelDao.Properties.MsgID.columnName,msgID);
            context.sendBroadcast(new_associate_msg_intent);

            // The event carries type 0 and the message id, so subscribers do not need the
            // broadcast extras.
            AssociateMessageEvent associateMessageEvent = new AssociateMessageEvent(0);
            associateMessageEvent.msgId = msgID;
            EventBus.getDefault().post(associateMessageEvent);
        }

    }

    /**
     * receiver 的接收优先级
     *
     */
    public static final class ReceiverProperty{
        /**
         * These values are IntentFilter priorities, where a higher number receives ordered
         * broadcasts earlier.
         */
        public static final int HIGH = 1000;

        public static final int MIDDLE = 900;

        public static final int LOWER = -1000;
    }
}
