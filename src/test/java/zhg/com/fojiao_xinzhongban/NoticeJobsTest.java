/*
 * Tests notices delivered over XMPP, building on ChatTest's connectedApp and the store's
 * sendNotice and sendOfficeNotice. The first test follows one notice from arrival through the
 * grouped list, the system notification, the plain list and the detail screen, then checks its
 * read receipt and a single reply. The second covers office notices: their count in the overview,
 * the web list, the announcement list and deletion by long click. Answers the app sends are
 * collected in backend.store.noticeAnswers and searched with answered, while local state is read
 * through NoticeMsgDB and OfficeNoticeQuery.
 */
package zhg.com.fojiao_xinzhongban;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obtelor.android.project.readKids.db.NoticeMsgDB;
import com.obtelor.android.project.readKids.db.OfficeNoticeQuery;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Store;
import zhg.com.fojiao_xinzhongban.ui.ChatAfficheListActivity;
import zhg.com.fojiao_xinzhongban.ui.MainActivity;
import zhg.com.fojiao_xinzhongban.ui.NoticeListActivity;
import zhg.com.fojiao_xinzhongban.ui.noticeUI.RCVDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Notices received over XMPP, their lists, and the detail with its read receipt and reply. */
public class NoticeJobsTest extends ChatTest {

    /**
     * Scans the collected answers. The type is read from "messagetype", or from "type" when that
     * key is absent, and a match needs both the type and the named field to be equal; for example
     * ("98", "msgid", id) matches an answer with messagetype "98" and msgid id.
     */
    private boolean answered(String type, String field, String value) {
        for (Map<String, String> answer : backend.store.noticeAnswers) {
            if (type.equals(answer.get("messagetype") == null ? answer.get("type") : answer.get("messagetype")) && value.equals(answer.get(field))) return true;
        }
        return false;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noticeIsNotifiedListedReadAndRepliedOnce() throws Exception {
        Store.User a = connectedApp("14100000001");
        Store.User master = backend.store.addUser("14100000002", "pw14100000002", "明心法师");
        // With the "all" extra the notice list shows an expandable grouped view instead of a plain
        // list.
        NoticeListActivity all = launch(NoticeListActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class).putExtra("all", true));
        android.widget.ExpandableListView groups = (android.widget.ExpandableListView) ((ViewGroup) all.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> groups.getExpandableListAdapter().getGroupCount() == 1);
        // Before any notice arrives there is one group with no children.
        assertEquals(0, groups.getExpandableListAdapter().getChildrenCount(0));
        String id = backend.store.sendNotice(master, a, "明日上午九点法会");
        await(() -> groups.getExpandableListAdapter().getChildrenCount(0) == 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The arriving notice raises exactly one system notification, titled with the sender's
        // nickname.
        await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("明心法师", shadowOf(notification).getContentTitle().toString());

        NoticeListActivity list = launch(NoticeListActivity.class);
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("明心法师", rowText(row, R.id.tv_name));
        assertEquals("明日上午九点法会", rowText(row, R.id.tv_content));
        // A new row is marked with the unread label.
        assertEquals("未读", rowText(row, R.id.tv_msg_flag));
        rows.performItemClick(row, 0, 0);
        assertEquals(id, shadowOf(list).getNextStartedActivity().getStringExtra("noticeID"));

        // The notification's pending intent opens MainActivity, which forwards to the detail
        // screen; the forwarded intent is then launched.
        MainActivity main = launch(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent());
        Intent open = awaitStarted(main);
        assertEquals(RCVDetailsActivity.class.getName(), open.getComponent().getClassName());
        RCVDetailsActivity detail = launch(RCVDetailsActivity.class, open);
        assertEquals("明日上午九点法会", text(detail, R.id.tv_noticeBody));
        // Opening the detail sends an answer of type "98" that carries the notice's msgid.
        await(() -> answered("98", "msgid", id));
        // The local self read-receipt status moves to "2" after that answer.
        await(() -> "2".equals(new NoticeMsgDB(RuntimeEnvironment.getApplication(), null).queryByID(id, "0").getSelfRRStatus()));

        type(detail, R.id.edit_reply, "准时参加");
        detail.findViewById(R.id.yes_reply).performClick();
        // Sending the reply sends an answer of type "99" with replymodel "0" and finishes the
        // detail screen.
        await(() -> answered("99", "replymodel", "0") && detail.isFinishing());
        await(() -> answered("99", "items", master.bytalkjid) && answered("99", "comment", "准时参加"));
        // After the reply the local status becomes "4".
        await(() -> "4".equals(new NoticeMsgDB(RuntimeEnvironment.getApplication(), null).queryByID(id, "0").getSelfRRStatus()));
        RCVDetailsActivity again = launch(RCVDetailsActivity.class, open);
        // Reopening an answered notice shows no reply choices, and the earlier reply text is
        // filled in.
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.ll_yne_details)).getChildCount());
        assertEquals("准时参加", text(again, R.id.edit_reply));
        org.robolectric.android.controller.ActivityController<RCVDetailsActivity> shown = org.robolectric.Robolectric.buildActivity(RCVDetailsActivity.class, open).setup();
        // A new intent with an unknown notice id leaves the shown notice in place.
        shown.newIntent(new Intent().putExtra("noticeID", "unknown"));
        assertEquals("明日上午九点法会", text(shown.get(), R.id.tv_noticeBody));
    }

    @Test
    public void officeNoticeIsCountedListedAnnouncedAndDeleted() throws Exception {
        Store.User a = connectedApp("14100000003");
        Store.User office = backend.store.addUser("14100000004", "pw14100000004", "寺务处");
        backend.store.sendOfficeNotice(office, a, "本周六闭寺一日", "1");
        backend.store.sendOfficeNotice(office, a, "作业", "10");
        // Both office notices are stored before the screens are opened.
        await(() -> new OfficeNoticeQuery(RuntimeEnvironment.getApplication(), null).findAlls().size() == 2);

        zhg.com.fojiao_xinzhongban.ui.ChatNotificationActivity overview = launch(zhg.com.fojiao_xinzhongban.ui.ChatNotificationActivity.class);
        android.widget.ExpandableListView groups = (android.widget.ExpandableListView) overview.findViewById(R.id.elv_notices);
        // The child count shows one of the two, and the web list below holds one row, so the two
        // notices are split between these lists by their type argument.
        assertEquals("已收(1)", rowText(groups.getExpandableListAdapter().getChildView(0, 1, false, null, groups), R.id.tv_child_count));
        zhg.com.fojiao_xinzhongban.ui.NoticeListActivity web = launch(zhg.com.fojiao_xinzhongban.ui.NoticeListActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), zhg.com.fojiao_xinzhongban.ui.NoticeListActivity.class).putExtra("web", true));
        assertEquals(1, ((ListView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());

        ChatAfficheListActivity announcements = launch(ChatAfficheListActivity.class);
        ListView rows = (ListView) announcements.findViewById(R.id.lv_notices_show);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("寺务处", rowText(row, R.id.tv_name));
        assertEquals("本周六闭寺一日", rowText(row, R.id.tv_content));
        // Deletion starts from the list's long-click listener, and confirm(true) accepts the
        // dialog it opens.
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, 0, 0);
        confirm(true);
        await(() -> rows.getAdapter().getCount() == 0);
        // Only one of the two stored office notices is removed.
        assertEquals(1, new OfficeNoticeQuery(RuntimeEnvironment.getApplication(), null).findAlls().size());
        // The list view stays shown even when it has no rows.
        assertTrue(shown(announcements, R.id.lv_notices_show));

        backend.store.sendOfficeNotice(office, a, "法会通知", null);
        await(() -> new OfficeNoticeQuery(RuntimeEnvironment.getApplication(), null).findAlls().size() == 2);
        overview = launch(zhg.com.fojiao_xinzhongban.ui.ChatNotificationActivity.class);
        groups = (android.widget.ExpandableListView) overview.findViewById(R.id.elv_notices);
        // A notice sent with a null type leaves the count at one and appears in the announcement
        // list.
        assertEquals("已收(1)", rowText(groups.getExpandableListAdapter().getChildView(0, 1, false, null, groups), R.id.tv_child_count));
        ListView again = (ListView) launch(ChatAfficheListActivity.class).findViewById(R.id.lv_notices_show);
        await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1);
    }
}
