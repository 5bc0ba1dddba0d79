/*
 * Tests the moments tab of MainActivity, opened directly on tab index 1 through the
 * "indexPosition" extra, against moments seeded in backend.store. The helpers find the tab's list
 * and build a measured row straight from its adapter, so rows are checked without scrolling or a
 * real window. Tests cover which moments are shown, the empty state, commenting, deleting comments
 * and moments, paging, liking, rewards and the picture viewer. Actions go through a row's popup
 * menu and the dialogs it opens, and each result is checked both on screen and in the store's
 * moment objects.
 */
package zhg.com.fojiao_xinzhongban;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import zhg.com.fojiao_xinzhongban.ui.MainActivity;
import zhg.com.fojiao_xinzhongban.ui.TuijianActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moments tab and what can be done with a moment. */
public class MomentsJobsTest extends AppTest {

    private static MainActivity momentsTab() {
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("indexPosition", 1));
    }

    private static ListView list(MainActivity main) {
        // The lookup is scoped to main_container, so list_view is found inside the current tab's
        // content.
        return (ListView) main.findViewById(R.id.main_container).findViewById(R.id.list_view);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row from current data each time,
        // which is why the tests rebuild rows after every action.
        View row = list.getAdapter().getView(position, null, list);
        // The row gets an exact width of 480 and an unspecified height, so wrapped text and the
        // picture grid get sizes as they would in a list.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        return row;
    }

    @Test
    public void momentsOfFollowedUsersShowWithLikesAndComments() throws Exception {
        Store.User me = loggedIn("13200000001");
        Store.User master = backend.store.masters().get(0);
        me.follows.add(master.bytalkjid);
        Store.User stranger = backend.store.addUser("13200000002", "pw", "路人");
        Store.Moment moment = backend.store.addMoment(master, "晨课", "2", "http://server.example/files/p1.jpg", "http://server.example/files/p2.jpg");
        java.util.Map<String, String> like = new java.util.HashMap<>();
        like.put("commentid", "c-like");
        like.put("commenttype", "0");
        like.put("senderid", stranger.bytalkjid);
        like.put("nickname", "路人");
        // A comment map of commenttype "0" from the stranger; the test expects the stranger's
        // nickname in the master's likes line.
        moment.comments.add(like);
        // The stranger is not followed, so this moment must stay out of the list.
        backend.store.addMoment(stranger, "不可见", "2", "http://server.example/files/p3.jpg");
        backend.store.addMoment(me, "我的动态", "1");
        MainActivity main = momentsTab();
        ListView list = list(main);
        // Two rows: the user's own moment and the followed master's; the stranger's is filtered
        // out.
        await(() -> list.getAdapter().getCount() == 2);
        View mine = row(list, 0);
        View masters = row(list, 1);
        assertEquals("我的动态", ((TextView) mine.findViewById(R.id.foyou_contentTxV)).getText().toString());
        // The delete control shows only on the user's own moment.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.foyou_delTxV).getVisibility());
        assertEquals(master.nickname, ((TextView) masters.findViewById(R.id.foyou_nickTxV)).getText().toString());
        assertEquals(View.GONE, masters.findViewById(R.id.foyou_delTxV).getVisibility());
        assertTrue(((TextView) masters.findViewById(R.id.foyou_zanTxV)).getText().toString().contains("路人"));
        assertEquals(2, ((android.widget.GridView) masters.findViewById(R.id.foyou_picGridView)).getAdapter().getCount());
        // The master's row, which has two pictures, is reused for the user's own moment, which has
        // none; the grid must be hidden, so stale state from a reused row is cleared.
        View reused = list.getAdapter().getView(0, masters, list);
        assertEquals(View.GONE, reused.findViewById(R.id.foyou_picGridView).getVisibility());
    }

    @Test
    public void emptyMomentsOfferRecommendations() throws Exception {
        loggedIn("13200000003");
        MainActivity main = momentsTab();
        View tab = main.findViewById(R.id.main_container);
        // Loading is asynchronous, so the test waits for the empty-state button to appear before
        // clicking it.
        await(() -> tab.findViewById(R.id.btn_go).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.btn_go).performClick();
        assertEquals(TuijianActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentIsCheckedAddedAndDeletedAndOwnMomentDeleted() throws Exception {
        Store.User me = loggedIn("13200000004");
        Store.Moment moment = backend.store.addMoment(me, "放生", "2", "http://server.example/files/p5.jpg");
        MainActivity main = momentsTab();
        ListView list = list(main);
        await(() -> list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.foyou_menuImV).performClick();
        // The popup is a PopupWindow, not a child of the row, so it is taken from the application
        // shadow.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.replyTxV).performClick();
        // Draining the looper lets the comment dialog be shown before ShadowDialog is asked for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog write = ShadowDialog.getLatestDialog();
        // Confirming an empty comment is rejected locally with a toast.
        write.findViewById(R.id.confirmBtn).performClick();
        awaitToast("请输入评论内容");
        ((TextView) write.findViewById(R.id.commentEdV)).setText("随喜功德");
        write.findViewById(R.id.confirmBtn).performClick();
        awaitToast("评论成功");
        // The text is stored in the moment's comment map under "commenttext".
        assertEquals("随喜功德", moment.comments.get(0).get("commenttext"));
        ListView comments = (ListView) row(list, 0).findViewById(R.id.foyou_commentLsV);
        assertEquals(1, comments.getAdapter().getCount());

        // Tapping a comment asks whether to delete it, through a confirmation dialog.
        comments.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该评论吗？", ((TextView) confirm.findViewById(R.id.update_txv)).getText().toString());
        confirm.findViewById(R.id.submitBtn).performClick();
        awaitToast("删除成功");
        assertTrue(moment.comments.isEmpty());

        row(list, 0).findViewById(R.id.foyou_delTxV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting the whole moment also goes through a confirmation dialog before the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        await(() -> list.getAdapter().getCount() == 0);
        assertFalse(backend.store.moments.contains(moment));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        Store.User me = loggedIn("13200000005");
        // Twelve moments are seeded so the first page, which holds 10, leaves 2 for the next.
        for (int i = 0; i < 12; i++) {
            backend.store.addMoment(me, "动态" + i, "2", "http://server.example/files/q" + i + ".jpg");
        }
        MainActivity main = momentsTab();
        ListView list = list(main);
        await(() -> list.getAdapter().getCount() == 10);
        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // With first visible 5, 5 visible and 10 in total, 5 + 5 reaches the last item, which
        // triggers the next page and brings the count to 12.
        scroll.onScroll(list, 5, 5, 10);
        await(() -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void likeTogglesAndPicturesAndRewardOpen() throws Exception {
        Store.User me = loggedIn("13200000006");
        Store.User master = backend.store.masters().get(1);
        me.follows.add(master.bytalkjid);
        Store.Moment moment = backend.store.addMoment(master, "法会", "2", "http://server.example/files/r1.jpg", "http://server.example/files/r2.jpg");
        MainActivity main = momentsTab();
        ListView list = list(main);
        await(() -> list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.foyou_menuImV).performClick();
        TextView zan = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zanxV);
        // Before liking, the popup's like entry shows the like label.
        assertEquals("赞", zan.getText().toString());
        zan.performClick();
        awaitToast("点赞成功");
        // A like is stored as one entry in the moment's comments.
        assertEquals(1, moment.comments.size());
        row(list, 0).findViewById(R.id.foyou_menuImV).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Once liked, the same entry shows the cancel label, and clicking it removes the like.
        assertEquals("取消", ((TextView) popup.findViewById(R.id.zanxV)).getText().toString());
        popup.findViewById(R.id.zanxV).performClick();
        awaitToast("取消点赞成功");
        assertTrue(moment.comments.isEmpty());

        row(list, 0).findViewById(R.id.foyou_menuImV).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dashangTxV).performClick();
        Intent reward = shadowOf(main).getNextStartedActivity();
        // The reward screen gets "rewardtype" "2" and the moment owner's account id as
        // "friendjid".
        assertEquals("2", reward.getStringExtra("rewardtype"));
        assertEquals(master.bytalkjid, reward.getStringExtra("friendjid"));

        android.widget.GridView pictures = (android.widget.GridView) row(list, 0).findViewById(R.id.foyou_picGridView);
        // Clicking the second picture passes index 1 as "pos" to the image viewer.
        pictures.performItemClick(null, 1, 1);
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(1, show.getIntExtra("pos", -1));
        zhg.com.fojiao_xinzhongban.ui.ShowImageDetailActivity pager = launch(zhg.com.fojiao_xinzhongban.ui.ShowImageDetailActivity.class, show);
        // The ViewPager is the first child of the content frame; it pages all of the moment's
        // pictures and starts at the clicked one.
        android.support.v4.view.ViewPager view = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, view.getAdapter().getCount());
        assertEquals(1, view.getCurrentItem());
    }
}
