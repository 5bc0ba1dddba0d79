package zhg.com.fojiao_xinzhongban;

import android.content.Intent;

import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;
import com.obtelor.android.project.readKids.db.dao.MessageModelDao;
import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.model.chatLogic.MsgServiceBCReceiver;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.service.login.ConnectionManager;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Store;
import zhg.com.fojiao_xinzhongban.ui.MainActivity;
import zhg.com.fojiao_xinzhongban.ui.chatUI.ChatActivity;

/** Two users of the chat: the app's, connected as after a login, and another on a plain XMPP client. */
public abstract class ChatTest extends AppTest {
    protected XMPPConnection other;

    @After
    public void closeOther() {
        if (other != null) other.disconnect();
    }

    /** The app's user A, connected, with the server settings that the login stores. */
    protected Store.User connectedApp(String phone) throws Exception {
        Store.User a = loggedIn(phone);
        AccountManager.getInstance().setSelfDisplyName(a.nickname);
        storeAccount(a.bytalkjid, a.password, Store.CHAT_DOMAIN, 5222);
        SharePreferenceParamsManager.getInstance().setWeburl("http://server.example/");
        SharePreferenceParamsManager.getInstance().setFileUploadUrl("http://server.example/httpFileUploadAction");
        ConnectionManager.getInstance().connect();
        await(ConnectionManager.getInstance()::isConnected);
        return a;
    }

    /** User B on another device: a plain XMPP client. */
    protected Store.User otherDevice(String phone) throws Exception {
        Store.User b = backend.store.addUser(phone, "pw" + phone, "师兄" + phone.substring(phone.length() - 2));
        other = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, Store.CHAT_DOMAIN));
        other.connect();
        other.login(b.bytalkjid, b.password, "STClient");
        return b;
    }

    protected Map<String, String> lastMessage() {
        return backend.store.messages.get(backend.store.messages.size() - 1);
    }

    protected static MessageModel send(MessageModel message) {
        GreenDaoHelper.getInstance().msgModelDao.insert(message);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MsgServiceBCReceiver.AC_MESSAGE_SEND)
                .putExtra(MessageModelDao.Properties.MsgID.columnName, message.getMsgID()));
        return message;
    }

    /** B posts a message to A through the backend, as B's app would; more fields come as name, value pairs. */
    protected String postFrom(Store.User b, Store.User a, String body, String type, String msgid, String... more) {
        Map<String, String> form = new HashMap<>();
        form.put("sender", b.bytalkjid + "@" + Store.CHAT_DOMAIN);
        form.put("nickname", b.nickname);
        form.put("receiver", a.bytalkjid);
        form.put("body", body);
        form.put("messagetype", type);
        form.put("msgid", msgid);
        form.put("sendtype", "1");
        for (int i = 0; i < more.length; i += 2) form.put(more[i], more[i + 1]);
        return com.android.lzdevstructrue.utilhttp.HttpUtils.getInstance().syncPost("http://chat-server.example/httpSendMessageAction", form, true);
    }

    /** The messages that the open chat lists, in order. */
    protected static List<MessageModel> shownMessages(zhg.com.fojiao_xinzhongban.ui.chatUI.ChatActivity chat) {
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) chat.findViewById(R.id.chat_messages)).getRefreshableView();
        List<MessageModel> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MessageModel) shown.add((MessageModel) item);
        }
        return shown;
    }

    /** Opens the panel under the input and taps one of its attach items. */
    protected static void attach(ChatActivity chat, int item) {
        click(chat, R.id.chat_attachment_btn);
        android.widget.GridView grid = (android.widget.GridView) ((android.view.ViewGroup) chat.findViewById(R.id.chat_container)).getChildAt(0);
        allowClick();
        grid.performItemClick(grid, item, item);
    }

    /** The row that the open chat shows for the message at that position. */
    protected static android.view.View row(ChatActivity chat, int position) {
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) chat.findViewById(R.id.chat_messages)).getRefreshableView();
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** A follows B, and opens the chat with B from the contacts tab. */
    protected static ChatActivity openChat(Store.User a, Store.User b) throws InterruptedException {
        a.follows.add(b.bytalkjid);
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("indexPosition", 0));
        contactRow(main, b.nickname).performClick();
        return launch(zhg.com.fojiao_xinzhongban.ui.chatUI.ChatSingleActivity.class, awaitStarted(main));
    }
}
