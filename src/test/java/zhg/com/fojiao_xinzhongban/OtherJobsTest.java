/*
 * Collects tests for parts checked outside a full screen flow: the payment SDK's app registration,
 * the calendar, trends, notice-attachment, associate-account, contact-tree and search adapters,
 * the recent-conversation loader and the vote list. Most adapters are built directly and their
 * getView rows inspected through the text and allText helpers. Database-backed parts are seeded
 * through GreenDaoHelper's DAOs after loggedIn has set the self JID. Reflection reads private
 * fields where the libraries offer no accessor. For one test the test instance subscribes to
 * EventBus and keeps the last AssociateAccountEvent in a field.
 */
package zhg.com.fojiao_xinzhongban;

import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Set;

import zhg.com.fojiao_xinzhongban.pay.weixin.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Votes, components without a host, the payment app registration. */
public class OtherJobsTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void paymentAppRefreshRegistersTheAppId() throws Exception {
        // The refresh broadcast reaches the app's receiver only after the main looper is drained;
        // the receiver then registers the app id.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        // The registered set is a private static field, so it is read by reflection with a null
        // instance.
        Field registered = WXAPIFactory.class.getDeclaredField("registered");
        registered.setAccessible(true);
        assertTrue(((Set<String>) registered.get(null)).contains(Constants.APP_ID));
    }

    private static android.widget.TextView text(android.view.View row, int id) {
        return (android.widget.TextView) row.findViewById(id);
    }

    @Test
    public void calendarCellsShowDateLunarDayTodayAndSelection() {
        // A cell with an empty date is a filler and must show an empty date.
        zhg.com.fojiao_xinzhongban.bean.DateModel filler = new zhg.com.fojiao_xinzhongban.bean.DateModel();
        filler.setDate("");
        zhg.com.fojiao_xinzhongban.bean.DateModel today = new zhg.com.fojiao_xinzhongban.bean.DateModel();
        today.setDate("1");
        today.setFoli("初一日");
        today.setIsToday("1");
        zhg.com.fojiao_xinzhongban.bean.DateModel picked = new zhg.com.fojiao_xinzhongban.bean.DateModel();
        picked.setDate("2");
        picked.setText("行善");
        picked.setIsSelected("1");
        android.widget.GridView grid = new android.widget.GridView(RuntimeEnvironment.getApplication());
        zhg.com.fojiao_xinzhongban.adapter.XingshanCalAdapter calendar = new zhg.com.fojiao_xinzhongban.adapter.XingshanCalAdapter(
                java.util.Arrays.asList(filler, today, picked), RuntimeEnvironment.getApplication());
        assertEquals("", text(calendar.getView(0, null, grid), R.id.cal_date).getText().toString());
        android.view.View todayCell = calendar.getView(1, null, grid);
        assertEquals("1", text(todayCell, R.id.cal_date).getText().toString());
        // The lunar text is shortened for display, here from three characters to two.
        assertEquals("初一", text(todayCell, R.id.cal_lunar).getText().toString());
        assertEquals(R.drawable.cal_today, shadowOf(todayCell.findViewById(R.id.cal_bg).getBackground()).getCreatedFromResId());
        android.view.View pickedCell = calendar.getView(2, null, grid);
        // A cell given its own text shows that text in the lunar slot instead of a lunar day.
        assertEquals("行善", text(pickedCell, R.id.cal_lunar).getText().toString());
        // The selected background is chosen for a cell flagged as selected, just as the today
        // background is for today.
        assertEquals(R.drawable.cal_selected, shadowOf(pickedCell.findViewById(R.id.cal_bg).getBackground()).getCreatedFromResId());
    }

    @Test
    public void trendsRowsShowTimeTitleAndContent() {
        android.widget.ListView list = new android.widget.ListView(RuntimeEnvironment.getApplication());
        zhg.com.fojiao_xinzhongban.ui.adapter.TrendsAdapter trends = new zhg.com.fojiao_xinzhongban.ui.adapter.TrendsAdapter(list);
        com.obtelor.android.project.readKids.db.model.TrendModel trend = new com.obtelor.android.project.readKids.db.model.TrendModel();
        trend.setTime(new java.util.Date(0));
        trend.setTitle("寺院公告");
        trend.setContent("周日法会");
        trends.setData(java.util.Collections.singletonList(trend));
        android.view.View row = trends.getView(0, null, list);
        assertEquals("寺院公告", text(row, R.id.tv_title).getText().toString());
        assertEquals("周日法会", text(row, R.id.tv_content).getText().toString());
        // The expected time is formatted in the default time zone the same way, so the assertion
        // holds in any zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(0)), text(row, R.id.tv_time).getText().toString());
    }

    @Test
    public void noticeAttachmentGridLabelsItsFiveCells() {
        zhg.com.fojiao_xinzhongban.ui.adapter.NoticeAttachAdapter attach = new zhg.com.fojiao_xinzhongban.ui.adapter.NoticeAttachAdapter(RuntimeEnvironment.getApplication());
        // The attachment grid always has five cells, one for each label in chat_grid_text.
        assertEquals(5, attach.getCount());
        String[] labels = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.chat_grid_text);
        android.view.View cell = attach.getView(4, null, new android.widget.GridView(RuntimeEnvironment.getApplication()));
        assertTrue(allText(cell).contains(labels[4]));
        // Cell four is reused for position 1 with a null parent; its text must equal label 1
        // exactly, so the old label is replaced rather than appended.
        assertEquals(labels[1], allText(attach.getView(1, cell, null)));
    }

    /**
     * Concatenates text depth-first. A TextView, including subclasses, returns its own text; other
     * views add nothing.
     */
    private static String allText(android.view.View view) {
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) all.append(allText(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Builds a message from a friend to self. The body equals the timestamp, so the test can tell
     * from the body which message was taken as latest.
     */
    private static com.obtelor.android.project.readKids.db.model.MessageModel received(String from, String self, String time, int flag) {
        com.obtelor.android.project.readKids.db.model.MessageModel message = new com.obtelor.android.project.readKids.db.model.MessageModel();
        message.setFromJID(from);
        message.setToJID(self);
        message.setSendOrRcv("0");
        message.setTimeStamp(time);
        message.setBody(time);
        message.setUnReadStatisticsFlag(flag);
        return message;
    }

    @Test
    public void recentConversationsCarryLatestMessageAndUnreadCountNewestFirstAndFollowTheChat() throws Exception {
        loggedIn("13100000001");
        String self = com.obtelor.android.project.readKids.service.login.AccountManager.getInstance().getSelfJID();
        com.obtelor.android.project.readKids.db.dao.GreenDaoHelper db = com.obtelor.android.project.readKids.db.dao.GreenDaoHelper.getInstance();
        // Three contacts are linked, but only u1 and u2 get messages.
        for (String friend : new String[]{"u1@chat-server.example", "u2@chat-server.example", "u3@chat-server.example"}) {
            com.obtelor.android.project.readKids.db.model.LinkedContacts row = new com.obtelor.android.project.readKids.db.model.LinkedContacts();
            row.setFromJID(friend);
            row.setToJID(self);
            row.setOwnerJID(self);
            db.linkedContactsDao.insert(row);
        }
        db.msgModelDao.insert(received("u1@chat-server.example", self, "2026-01-01T08:00:00.000+0000", 0));
        db.msgModelDao.insert(received("u1@chat-server.example", self, "2026-01-03T08:00:00.000+0000", 0));
        db.msgModelDao.insert(received("u2@chat-server.example", self, "2026-01-02T08:00:00.000+0000", 1));
        java.util.List<com.obtelor.android.project.readKids.db.model.LinkedContacts> recent =
                new zhg.com.fojiao_xinzhongban.loader.LinkedManLoader(RuntimeEnvironment.getApplication()).loadInBackground();
        // u3 has no messages and is left out, leaving two conversations.
        assertEquals(2, recent.size());
        // u1's latest message is newer than u2's, so u1 comes first.
        assertEquals("u1@chat-server.example", recent.get(0).getFromJID());
        assertEquals("2026-01-03T08:00:00.000+0000", recent.get(0).getMessage().getBody());
        // Both u1 messages have flag 0 and are counted as unread (2); u2's single message has flag
        // 1 and counts 0.
        assertEquals(2, recent.get(0).getUnReadCount());
        assertEquals(0, recent.get(1).getUnReadCount());
        // Loading also removes u3's contact row from the table, so two rows remain.
        assertEquals(2, db.linkedContactsDao.loadAll().size());

        // A running loader hears that the chat with u1 was read.
        java.util.List<?>[] delivered = new java.util.List<?>[1];
        zhg.com.fojiao_xinzhongban.loader.LinkedManLoader loader = new zhg.com.fojiao_xinzhongban.loader.LinkedManLoader(RuntimeEnvironment.getApplication());
        // The listener keeps whatever list the loader delivers, so later deliveries replace the
        // first.
        loader.registerListener(0, (l, data) -> delivered[0] = data);
        loader.startLoading();
        await(() -> delivered[0] != null);
        // Opening the chat with u1 marks its messages read, and the running loader delivers a new
        // list.
        launch(zhg.com.fojiao_xinzhongban.ui.chatUI.ChatSingleActivity.class, zhg.com.fojiao_xinzhongban.ui.chatUI.ChatActivity.createIntent(RuntimeEnvironment.getApplication(),
                new com.obtelor.android.project.readKids.service.Contact("u1@chat-server.example", "u1"), "1"));
        await(() -> ((com.obtelor.android.project.readKids.db.model.LinkedContacts) delivered[0].get(0)).getUnReadCount() == 0);
    }

    private com.obtelor.android.project.readKids.event.AssociateAccountEvent deleted;

    /**
     * EventBus calls this by its onEvent name while the test instance is registered.
     */
    public void onEvent(com.obtelor.android.project.readKids.event.AssociateAccountEvent event) {
        deleted = event;
    }

    @Test
    public void associateAccountRowsShowAndDeleteIsConfirmedThenPosted() {
        com.obtelor.android.project.readKids.data.bean.AssociateAccountJsonBean account = new com.obtelor.android.project.readKids.data.bean.AssociateAccountJsonBean();
        account.setJid("u9");
        account.setNickname("师兄");
        account.setGroupid("灵隐寺");
        account.setLoginname("13000000009");
        account.setLoginpwd("pw9");
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.widget.ListView list = new android.widget.ListView(host);
        zhg.com.fojiao_xinzhongban.ui.adapter.AssociateAccountListAdapter accounts = new zhg.com.fojiao_xinzhongban.ui.adapter.AssociateAccountListAdapter(list);
        accounts.setData(java.util.Collections.singletonList(account));
        android.view.View row = accounts.getView(0, null, list);
        // The group id is shown in parentheses and the login name as the account.
        assertEquals("(灵隐寺)", text(row, R.id.tv_groupid).getText().toString());
        assertEquals("13000000009", text(row, R.id.tv_account).getText().toString());
        // The delete button stays hidden until edit mode is switched on and the row is rebound.
        assertEquals(android.view.View.GONE, row.findViewById(R.id.ibtn_delete).getVisibility());
        accounts.updateEditMode(true);
        row = accounts.getView(0, row, list);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.ibtn_delete).getVisibility());
        // Registration sits in try/finally, so this test instance is unregistered even when a
        // click throws.
        de.greenrobot.event.EventBus.getDefault().register(this);
        try {
            row.findViewById(R.id.ibtn_delete).performClick();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        // The event carries the account's jid, its password and the row position 0.
        assertEquals("u9", deleted.jid);
        assertEquals("pw9", deleted.passowrd);
        assertEquals(0, deleted.position);
    }

    /**
     * Inserts a tree node owned by the current self JID. Group nodes have no bytalkjid; a person
     * gets "u-" plus its id, and isparent is stored as "true" or "false".
     */
    private static com.obtelor.android.project.readKids.db.model.TreeModel node(String id, String name, String parent, boolean group) {
        com.obtelor.android.project.readKids.db.model.TreeModel node = new com.obtelor.android.project.readKids.db.model.TreeModel();
        node.setNodeid(id);
        node.setNodename(name);
        node.setParentnodeid(parent);
        node.setIsparent(String.valueOf(group));
        node.setBytalkjid(group ? null : "u-" + id);
        node.setOwnerJID(com.obtelor.android.project.readKids.service.login.AccountManager.getInstance().getSelfJID());
        com.obtelor.android.project.readKids.db.dao.GreenDaoHelper.getInstance().treeModelDao.insert(node);
        return node;
    }

    @Test
    public void contactTreeExpandsGroupsWithSubgroupsAndSearchFindsPeople() throws Exception {
        loggedIn("13100000002");
        com.obtelor.android.project.readKids.db.model.TreeModel temple = node("g1", "灵隐寺", "", true);
        com.obtelor.android.project.readKids.db.model.TreeModel hall = node("g2", "大雄宝殿", "g1", true);
        com.obtelor.android.project.readKids.db.model.TreeModel monk = node("p1", "Huiming", "g1", false);
        node("p2", "Huiming", "g2", false);
        node("p3", "Yuantong", "g2", false);
        // The tree state holds only the temple, the hall and one monk; p2 and p3 exist only in the
        // database.
        pl.polidea.treeview.InMemoryTreeStateManager<com.obtelor.android.project.readKids.db.model.TreeModel> tree = new pl.polidea.treeview.InMemoryTreeStateManager<>();
        tree.addChild(null, temple);
        tree.addChild(temple, hall);
        tree.addChild(temple, monk);
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.widget.ListView list = new android.widget.ListView(host);
        zhg.com.fojiao_xinzhongban.ui.adapter.TreeViewAdapter adapter = new zhg.com.fojiao_xinzhongban.ui.adapter.TreeViewAdapter(host, "通讯录", tree, 3);
        // Only the top-level temple is visible before any expansion.
        assertEquals(1, adapter.getCount());
        android.view.View row = adapter.getView(0, null, list);
        assertEquals("灵隐寺", text(row, R.id.base_listview_item_line_one).getText().toString());
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.arrow).getVisibility());
        row.performClick();
        // Clicking the temple shows its two children, giving three rows.
        assertEquals(3, adapter.getCount());
        android.view.View leaf = adapter.getView(2, row, list);
        assertEquals("Huiming", text(leaf, R.id.base_listview_item_line_one).getText().toString());
        // A person row at position 2 has no expand arrow.
        assertEquals(android.view.View.GONE, leaf.findViewById(R.id.arrow).getVisibility());
        adapter.getView(1, null, list).performClick();
        // Clicking the hall subgroup leaves the row count at three.
        assertEquals(3, adapter.getCount());

        zhg.com.fojiao_xinzhongban.ui.adapter.GroupTreeSearchAdapter search = new zhg.com.fojiao_xinzhongban.ui.adapter.GroupTreeSearchAdapter(list);
        // Filtering runs asynchronously; a padded, upper-case query still matches, giving one row
        // named Huiming.
        search.getFilter().filter(" HUI ");
        await(() -> search.getCount() == 1);
        assertEquals("Huiming", search.getItem(0).getNodename());
        search.getFilter().filter("");
        // An empty query gives three rows.
        await(() -> search.getCount() == 3);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void myVotesSyncFromServerAndAVoteIsReplied() throws Exception {
        backend.Store.User me = loggedIn("13100000003");
        backend.Store.Vote vote = backend.store.addVote("放生的地点", "西湖", "钱塘江");
        zhg.com.fojiao_xinzhongban.ui.MainActivity main = org.robolectric.Robolectric.buildActivity(zhg.com.fojiao_xinzhongban.ui.MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), zhg.com.fojiao_xinzhongban.ui.MainActivity.class).putExtra("indexPosition", 2)).setup().get();
        com.handmark.pulltorefresh.library.PullToRefreshListView votes = (com.handmark.pulltorefresh.library.PullToRefreshListView) main.findViewById(R.id.lv_votelist);
        // The pull-to-refresh listener is private, so it is read by reflection and called directly
        // in place of a pull gesture.
        java.lang.reflect.Field listener = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<android.widget.ListView>) listener.get(votes)).onPullDownToRefresh(votes);
        android.widget.ListView list = votes.getRefreshableView();
        // Header and footer views are subtracted so only vote rows are compared with the store's
        // vote count.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == backend.store.votes.size());
        // The first vote row sits right after the headers, at position getHeaderViewsCount().
        android.view.ViewGroup row = (android.view.ViewGroup) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("放生的地点", ((android.widget.TextView) row.getChildAt(0)).getText().toString());
        ((android.widget.CheckBox) row.getChildAt(2)).setChecked(true);
        row.getChildAt(3).performClick();
        awaitToast("投票成功");
        // Checking the box at child index 2 and clicking child 3 records the reply list [2] for
        // this user.
        assertEquals(java.util.Collections.singletonList(2), vote.replies.get(me.bytalkjid));
    }
}
