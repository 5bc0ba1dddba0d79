/*
 * Tests the paid reward path. A private static paid flag on WXAPIFactory is set by reflection so
 * submitting a reward succeeds. The tests then check the returned result, the reward list and
 * detail screens, and the chat bubble sent once ChatActivity gets the result. ChatTest helpers
 * supply the two users and the open chat.
 */
package zhg.com.fojiao_xinzhongban;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.Store;
import zhg.com.fojiao_xinzhongban.ui.DashangDetailActivity;
import zhg.com.fojiao_xinzhongban.ui.DashangListActivity;
import zhg.com.fojiao_xinzhongban.ui.PayStyleActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A paid reward is recorded, listed and shown (the unpaid case is in PracticeJobsTest). */
public class RewardsJobsTest extends ChatTest {

    /**
     * The flag is static, so Field.set takes a null target.
     */
    private static void paymentApp(boolean pays) throws Exception {
        Field paid = WXAPIFactory.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, pays);
    }

    /** Pays the amount on the reward screen with a payment app that pays. */
    private static void payPaid(PayStyleActivity pay, String amount) throws Exception {
        type(pay, R.id.pay_amount, amount);
        paymentApp(true);
        // finally puts the flag back to false even if the toast never comes, so later tests keep
        // the unpaid default.
        try {
            pay.findViewById(R.id.pay_submit).performClick();
            awaitToast("打赏成功");
        } finally {
            paymentApp(false);
        }
    }

    @Test
    public void paidRewardIsReturnedListedAndShown() throws Exception {
        loggedIn("13000000001");
        // Paying the third master; the extras carry the recipient id, nickname and rewardtype "0".
        Store.User master = backend.store.masters().get(2);
        PayStyleActivity pay = launch(PayStyleActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayStyleActivity.class)
                .putExtra("friendjid", master.bytalkjid).putExtra("nickname", master.nickname).putExtra("rewardtype", "0"));
        payPaid(pay, "8.8");
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        Intent result = shadowOf(pay).getResultIntent();
        assertEquals("8.8", result.getStringExtra("total_amount"));
        // With no message typed, the result carries this default greeting.
        assertEquals("恭喜发财，大吉大利", result.getStringExtra("content"));
        // The reward id links the result to the list click and the detail screen.
        String dashangid = result.getStringExtra("dashangid");

        DashangListActivity rewards = launch(DashangListActivity.class);
        ListView list = (ListView) rewards.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(rewards).getNextStartedActivity();
        assertEquals(dashangid, open.getStringExtra("dashangid"));
        DashangDetailActivity detail = launch(DashangDetailActivity.class, open);
        // The detail screen prefixes the amount with ￥.
        await(() -> "￥8.8".equals(text(detail, R.id.dashang_amount)));
    }

    @Test
    public void paidRewardFromChatIsABubbleThatOpensItsDetail() throws Exception {
        Store.User a = connectedApp("13000000002");
        Store.User b = otherDevice("13000000003");
        zhg.com.fojiao_xinzhongban.ui.chatUI.ChatActivity chat = openChat(a, b);
        // Attachment item 0 starts the reward screen for result, addressed to b.
        attach(chat, 0);
        Intent reward = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(b.bytalkjid, reward.getStringExtra("friendjid"));
        PayStyleActivity pay = launch(PayStyleActivity.class, reward);
        payPaid(pay, "6.6");
        // The pay screen's code and intent are handed back to the chat, which then sends a message
        // of type "5".
        shadowOf(chat).receiveResult(reward, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        await(() -> !backend.store.messages.isEmpty() && "5".equals(lastMessage().get("messagetype")));
        String dashangid = shadowOf(pay).getResultIntent().getStringExtra("dashangid");
        // The body joins amount, greeting and reward id with "&&"; the bubble shows ￥6.6元, and
        // clicking it opens the detail by that id.
        assertEquals("6.6&&恭喜发财，大吉大利&&" + dashangid, lastMessage().get("body"));
        android.view.View bubble = row(chat, 0);
        assertEquals("￥6.6元", ((android.widget.TextView) bubble.findViewById(R.id.tv_money)).getText().toString());
        bubble.findViewById(R.id.rl_content).performClick();
        assertEquals(dashangid, shadowOf(chat).getNextStartedActivity().getStringExtra("dashangid"));
    }
}
