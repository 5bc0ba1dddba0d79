/*
 * Tests of the chat message path built on the ChatTest helpers: connectedApp for the app's user,
 * otherDevice with its connection other for a second user, and postFrom and lastMessage around the
 * backend. Sent messages are checked by collecting what other receives and reading the stored
 * MessageModel by the servermsgid that lastMessage reports. Received ones are checked the same
 * way, together with the notification and the read receipt that goes back. Further tests cover the
 * chat screen, paged history with read marking, and the text parser with the emoji grid.
 */
package zhg.com.fojiao_xinzhongban;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;
import com.obtelor.android.project.readKids.db.dao.MessageModelDao;
import com.obtelor.android.project.readKids.db.dao.impl.MessageModelDaoImpl;
import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.model.chatLogic.MessageModelBuilder;
import com.obtelor.android.project.readKids.model.chatLogic.MsgServiceBCReceiver;
import com.obtelor.android.project.readKids.service.Contact;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.service.login.ConnectionManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Store;
import zhg.com.fojiao_xinzhongban.ui.ContactDetailActivity;
import zhg.com.fojiao_xinzhongban.ui.MainActivity;
import zhg.com.fojiao_xinzhongban.ui.chatUI.ChatActivity;
import zhg.com.fojiao_xinzhongban.ui.chatUI.ChatSingleActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message path of the chat: sending through the queue, receiving over XMPP, read receipts, notification. */
public class ChatCoreTest extends ChatTest {
    @Test
    public void textIsDeliveredToReceiverAndRowTakesServerId() throws Exception {
        connectedApp("13400000001");
        Store.User b = otherDevice("13400000002");
        // The collector is created before sending so the delivered packet is queued for it rather
        // than missed.
        PacketCollector inbox = other.createPacketCollector(new PacketTypeFilter(Message.class));
        MessageModel message = send(new MessageModelBuilder().createTextMessageForSend(true, "你好 [smile]", b.bytalkjid, b.nickname));
        Message[] got = new Message[1];
        // pollResult returns null until a packet arrives, so it is retried inside await, and the
        // array carries the packet out of the lambda.
        await(() -> (got[0] = (Message) inbox.pollResult()) != null);
        Message received = got[0];
        assertEquals("你好 [smile]", received.getBody());
        // The app's messages carry an extension with element "x" in namespace "zhg:xmpp:message".
        // The read receipt below carries it too.
        assertNotNull(received.getExtension("x", "zhg:xmpp:message"));
        String serverId = lastMessage().get("servermsgid");
        // The stored row ends up under the server id, with sending and error both "false" and
        // sendOrRcv "1". No row remains under the msgID the builder gave it.
        await(() -> MessageModelDaoImpl.query(serverId) != null);
        MessageModel row = MessageModelDaoImpl.query(serverId);
        assertEquals("false", row.getIsError());
        assertEquals("false", row.getIsSending());
        assertEquals("1", row.getSendOrRcv());
        assertEquals(null, MessageModelDaoImpl.query(message.getMsgID()));
    }

    @Test
    public void unknownReceiverMarksRowFailedAndConfirmOpensTheContact() throws Exception {
        connectedApp("13400000003");
        // A chat with the id "nobody", for which the backend has no user.
        ChatActivity chat = launch(ChatSingleActivity.class, ChatActivity.createIntent(RuntimeEnvironment.getApplication(), new Contact("nobody", "无人"), "1"));
        type(chat, R.id.chat_input, "在吗");
        click(chat, R.id.chat_send_message);
        // Once the dialog shows, the row behind the first shown message is marked error "true"
        // with fail type "2".
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        MessageModel row = MessageModelDaoImpl.query(shownMessages(chat).get(0).getMsgID());
        assertEquals("true", row.getIsError());
        assertEquals("2", row.getFail_type());
        // Confirming starts ContactDetailActivity with "nobody" under the INTENT_EXTRA_KEY_QR_SCAN
        // key and closes the chat. The intent is read from the application's queue, not the
        // chat's.
        confirm(true);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("nobody", detail.getStringExtra(ChatActivity.INTENT_EXTRA_KEY_QR_SCAN));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void incomingMessageIsStoredNotifiedAndReadReceiptReturns() throws Exception {
        Store.User a = connectedApp("13400000004");
        Store.User b = otherDevice("13400000005");
        PacketCollector inbox = other.createPacketCollector(new PacketTypeFilter(Message.class));
        // Posts "0"-type text from b to a. The screen test below passes "98" with a sent server id
        // in the last two arguments.
        postFrom(b, a, "阿弥陀佛", "0", "client-1");
        String serverId = lastMessage().get("servermsgid");
        await(() -> MessageModelDaoImpl.query(serverId) != null);
        MessageModel row = MessageModelDaoImpl.query(serverId);
        assertEquals(b.bytalkjid, row.getFromJID());
        assertEquals("0", row.getSendOrRcv());
        assertEquals("阿弥陀佛", row.getBody());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, titled with b's nickname, whose intent opens MainActivity with
        // indexPosition 0.
        await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(b.nickname, shadowOf(notification).getContentTitle().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("indexPosition", -1));

        // Broadcasting AC_READED_SEND with the server id under the MsgID column name must produce
        // a packet to b. The backend's latest message has messagetype "98" and msgid equal to that
        // id, and the row becomes read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MsgServiceBCReceiver.AC_READED_SEND)
                .putExtra(MessageModelDao.Properties.MsgID.columnName, serverId));
        Message[] got = new Message[1];
        await(() -> (got[0] = (Message) inbox.pollResult()) != null);
        Message receipt = got[0];
        assertNotNull(receipt.getExtension("x", "zhg:xmpp:message"));
        assertEquals("98", lastMessage().get("messagetype"));
        assertEquals(serverId, lastMessage().get("msgid"));
        await(() -> "true".equals(MessageModelDaoImpl.query(serverId).getIsRead()));
    }

    @Test
    public void chatScreenSendsReceivesAndShowsReadState() throws Exception {
        Store.User a = connectedApp("13400000008");
        Store.User b = otherDevice("13400000009");
        PacketCollector inbox = other.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatActivity chat = openChat(a, b);

        // An empty input is refused with a toast.
        click(chat, R.id.chat_send_message);
        awaitToast("不能发送空白消息");

        type(chat, R.id.chat_input, "你好 [smile]");
        click(chat, R.id.chat_send_message);
        // The input is empty again straight after the click, before delivery has been awaited.
        assertEquals("", text(chat, R.id.chat_input));
        Message[] got = new Message[1];
        await(() -> (got[0] = (Message) inbox.pollResult()) != null);
        assertEquals("你好 [smile]", got[0].getBody());
        String sentId = lastMessage().get("servermsgid");
        // The list holds one row, and its msgID is already the server id.
        await(() -> shownMessages(chat).size() == 1 && sentId.equals(shownMessages(chat).get(0).getMsgID()));

        assertEquals("false", shownMessages(chat).get(0).getIsRead());
        // A "98" post carrying the sent server id turns the shown row read while the screen stays
        // open.
        postFrom(b, a, "", "98", sentId);
        await(() -> "true".equals(shownMessages(chat).get(0).getIsRead()));

        // A plain incoming post is appended as a second row with sendOrRcv "0".
        postFrom(b, a, "随喜", "0", "client-2");
        await(() -> shownMessages(chat).size() == 2);
        assertEquals("随喜", shownMessages(chat).get(1).getBody());
        assertEquals("0", shownMessages(chat).get(1).getSendOrRcv());
    }

    @Test
    public void historyComesInPagesAndAReplyMarksEarlierSentMessagesRead() throws Exception {
        loggedIn("13400000010");
        // Built with a null first argument and used only for getMessageListFromDB and
        // checkMessageIsRead.
        zhg.com.fojiao_xinzhongban.ui.chatUI.ChatPresenter presenter = new zhg.com.fojiao_xinzhongban.ui.chatUI.ChatPresenter(null, RuntimeEnvironment.getApplication());
        List<MessageModel> sent = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            MessageModel message = new MessageModelBuilder().createTextMessageForSend(true, "第" + i + "条", "friend", "道友");
            // Timestamps one second apart set the order of the 25 rows, e.g. i = 5 gives
            // "2026-01-01T10:00:05.000+0800".
            message.setTimeStamp(String.format("2026-01-01T10:00:%02d.000+0800", i));
            message.setIsSending("false");
            GreenDaoHelper.getInstance().msgModelDao.insert(message);
            sent.add(message);
        }
        // Pages of 20 counted back from the newest and returned oldest first. Offset 0 gives
        // messages 5 to 24, and offset 20 gives the remaining 0 to 4.
        List<MessageModel> newest = presenter.getMessageListFromDB("friend", 0);
        assertEquals(20, newest.size());
        assertEquals("第5条", newest.get(0).getBody());
        assertEquals("第24条", newest.get(19).getBody());
        List<MessageModel> older = presenter.getMessageListFromDB("friend", 20);
        assertEquals(5, older.size());
        assertEquals("第0条", older.get(0).getBody());

        // The shown list is sent messages 20 to 24 followed by one received reply. Checking it
        // marks those five read and also stored message 0, which is not in the list.
        List<MessageModel> shown = new ArrayList<>(newest.subList(15, 20));
        MessageModel reply = new MessageModelBuilder().createTextMessageForSend(true, "收到", "friend", "道友");
        reply.setSendOrRcv("0");
        shown.add(reply);
        presenter.checkMessageIsRead(shown, "friend");
        for (int i = 0; i < 5; i++) assertEquals("true", shown.get(i).getIsRead());
        assertEquals("true", MessageModelDaoImpl.query(sent.get(0).getMsgID()).getIsRead());
    }

    @Test
    public void messageTextGetsEmojiPicturesAndLinks() {
        // Of the two bracketed words only [heshi] becomes an ImageSpan, and the URL becomes the
        // single MyURLSpan.
        CharSequence shown = new com.obtelor.android.project.readKids.utils.MessageParserAdapter(RuntimeEnvironment.getApplication())
                .handleText("阿弥陀佛[heshi] 见 http://temple.example/a [nope]");
        android.text.Spanned spans = (android.text.Spanned) shown;
        android.text.style.ImageSpan[] emoji = spans.getSpans(0, spans.length(), android.text.style.ImageSpan.class);
        assertEquals(1, emoji.length);
        assertEquals("[heshi]", shown.subSequence(spans.getSpanStart(emoji[0]), spans.getSpanEnd(emoji[0])).toString());
        com.obtelor.android.project.readKids.utils.MyURLSpan[] links = spans.getSpans(0, spans.length(), com.obtelor.android.project.readKids.utils.MyURLSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://temple.example/a", links[0].getURL());

        // Page 0 of the emoji pager is a GridView. Position 23 is tagged "BACKSPACE", and position
        // 10 built from that same view comes back with a null tag, so a reused cell does not keep
        // the backspace tag.
        android.widget.GridView grid = (android.widget.GridView) new zhg.com.fojiao_xinzhongban.ui.adapter.EmojiPagerAdapter(RuntimeEnvironment.getApplication(), null, R.array.emoji_array)
                .instantiateItem(new android.support.v4.view.ViewPager(RuntimeEnvironment.getApplication()), 0);
        android.view.View backspace = grid.getAdapter().getView(23, null, grid);
        assertEquals("BACKSPACE", backspace.getTag());
        assertEquals(null, grid.getAdapter().getView(10, backspace, grid).getTag());
    }
}
