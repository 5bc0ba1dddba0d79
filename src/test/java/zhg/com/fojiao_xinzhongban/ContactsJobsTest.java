/*
 * Robolectric tests for the contacts tab, a contact's profile screens and adding a master by
 * scanning a QR code. Users and follows are set up directly in the backend store, then the
 * activities are launched and driven through their views. The camera is faked by photograph(),
 * which renders a real QR code into the bitmap the capture screen receives. groupTitles() reads
 * the section letters from the rows the sticky list has laid out.
 */
package zhg.com.fojiao_xinzhongban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import android.view.View;

import com.obtelor.android.project.readKids.service.Contact;

import backend.Store;
import zhg.com.fojiao_xinzhongban.ui.MainActivity;
import zhg.com.fojiao_xinzhongban.ui.TuijianActivity;
import zhg.com.fojiao_xinzhongban.ui.chatUI.ChatSingleActivity;
import zhg.com.fojiao_xinzhongban.ui.ContactDetailActivity;
import zhg.com.fojiao_xinzhongban.zxing.activity.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts, a contact's profile, adding a master by QR code. */
public class ContactsJobsTest extends AppTest {

    /** The camera: its picture of the QR code. */
    private static Intent photograph(String text) throws Exception {
        // Encodes the text, such as a master's JID, as a 200×200 QR matrix.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // A set module becomes a black pixel and an unset one white, so the decoder sees
                // an ordinary printed code.
                picture.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // Puts the bitmap under "data", where an image-capture result carries its picture.
        return new Intent().putExtra("data", picture);
    }

    /** The letters of the groups that the contacts tab shows. */
    private static java.util.List<String> groupTitles(android.app.Activity main) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.rv_sticky_example);
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Only rows that are currently laid out are read; rows without a title view are item rows
        // and are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView title = (android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void contactsTabGroupsFollowedUsersByPinyinSearchesAndOpensChat() throws Exception {
        Store.User me = loggedIn("12900000004");
        Store.User chen = backend.store.addUser("12900000005", "pw5", "陈明");
        Store.User bai = backend.store.addUser("12900000006", "pw6", "白云");
        me.follows.add(chen.bytalkjid);
        me.follows.add(bai.bytalkjid);
        // A stored message from 陈明 to the logged-in user, so that contact's row shows it as the
        // last message.
        com.obtelor.android.project.readKids.db.model.MessageModel said = new com.obtelor.android.project.readKids.db.model.MessageModel();
        said.setFromJID(chen.bytalkjid);
        said.setToJID(com.obtelor.android.project.readKids.service.login.AccountManager.getInstance().getSelfJID());
        said.setMime("MSG_MIME_TEXT");
        said.setBody("随喜");
        said.setTimeStamp("2026-12-18T09:00:00.000+0800");
        com.obtelor.android.project.readKids.db.dao.GreenDaoHelper.getInstance().msgModelDao.insert(said);
        MainActivity main = launch(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("indexPosition", 0));
        View row = contactRow(main, "白云");
        View chenRow = contactRow(main, "陈明");
        // 白云 sorts under B and 陈明 under C, by pinyin initial.
        assertEquals(java.util.Arrays.asList("B", "C"), groupTitles(main));
        assertEquals("随喜", ((android.widget.TextView) chenRow.findViewById(R.id.tv_content)).getText().toString());
        android.support.v7.widget.RecyclerView contacts = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.rv_sticky_example);
        // Rebinds 陈明's view holder with 白云's position. The empty text shows that the reused row is
        // cleared rather than left showing "随喜".
        contacts.getAdapter().onBindViewHolder(contacts.getChildViewHolder(chenRow), contacts.getChildAdapterPosition(row));
        assertEquals("", ((android.widget.TextView) chenRow.findViewById(R.id.tv_content)).getText().toString());

        // The pinyin "chen" must find exactly 陈明 in the search list.
        type(main, R.id.et_search, "chen");
        android.widget.ListView search = (android.widget.ListView) main.findViewById(R.id.lv_search);
        await(() -> shown(main, R.id.lv_search) && search.getAdapter().getCount() == 1);
        assertEquals("陈明", ((zhg.com.fojiao_xinzhongban.chat.ContantModel.ContantBean) search.getAdapter().getItem(0)).getNickname());
        // Clearing the search brings back the grouped list and the letter sidebar.
        type(main, R.id.et_search, "");
        assertTrue(shown(main, R.id.rv_sticky_example) && shown(main, R.id.sidrbar));

        row.performClick();
        Intent chat = awaitStarted(main);
        assertEquals(ChatSingleActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened for the tapped contact, carried as a Contact parcelable under
        // "CONTACT".
        assertEquals(bai.bytalkjid, ((Contact) chat.getParcelableExtra("CONTACT")).getJID());
    }

    @Test
    public void emptyRosterOffersRecommendations() throws Exception {
        loggedIn("12900000007");
        MainActivity main = launch(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("indexPosition", 0));
        // With no follows, the tab shows the recommendation button and hides the list and sidebar.
        await(() -> shown(main, R.id.btn_go));
        assertTrue(!shown(main, R.id.rv_sticky_example) && !shown(main, R.id.sidrbar));
        click(main, R.id.btn_go);
        // The button starts the recommendation screen for a result.
        assertEquals(TuijianActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void scannedMasterIsShownAndFollowed() throws Exception {
        Store.User me = loggedIn("12900000001");
        // Takes the second master the backend knows; the QR code carries that master's JID.
        Store.User master = backend.store.masters().get(1);
        CaptureActivity capture = launch(CaptureActivity.class);
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Returns the photographed code as the camera result; decoding it should open the profile
        // with the JID under "qr_scan_result".
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, photograph(master.bytalkjid));
        Intent profile = shadowOf(capture).getNextStartedActivity();
        assertEquals(master.bytalkjid, profile.getStringExtra("qr_scan_result"));
        ContactDetailActivity detail = launch(ContactDetailActivity.class, profile);
        await(() -> master.nickname.equals(text(detail, R.id.tv_name)));
        assertEquals(master.simiaoname, text(detail, R.id.simiaoTxV));
        // The follow button is enabled once the profile loads. Tapping it follows the master,
        // shows "添加成功" and finishes the screen.
        assertTrue(detail.findViewById(R.id.submitBtn).isEnabled());
        detail.findViewById(R.id.submitBtn).performClick();
        awaitToast("添加成功");
        assertTrue(me.follows.contains(master.bytalkjid));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void pictureWithoutCodeOpensNothing() throws Exception {
        loggedIn("12900000002");
        CaptureActivity capture = launch(CaptureActivity.class);
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
        awaitToast("未识别到二维码");
        // The only started activity recorded is the camera request; the null after it shows that
        // no profile was opened.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(capture).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(capture).getNextStartedActivity());
        assertTrue(capture.isFinishing());
    }

    @Test
    public void contactProfileOverHttpsUnfollowsAndOpensRewards() throws Exception {
        Store.User me = loggedIn("12900000003");
        Store.User master = backend.store.masters().get(0);
        // The master is already followed, so the profile's button unfollows after the dialog is
        // confirmed.
        me.follows.add(master.bytalkjid);
        zhg.com.fojiao_xinzhongban.ui.chatUI.ContactInfoActivity info = launch(zhg.com.fojiao_xinzhongban.ui.chatUI.ContactInfoActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), zhg.com.fojiao_xinzhongban.ui.chatUI.ContactInfoActivity.class)
                        .putExtra("CONTACT", master.bytalkjid));
        await(() -> master.nickname.equals(text(info, R.id.tv_name)));
        assertEquals(master.simiaoname, text(info, R.id.simiaoTxV));
        info.findViewById(R.id.tv_dashang).performClick();
        Intent rewards = shadowOf(info).getNextStartedActivity();
        // The reward screen gets type "1" and the master's JID as "friendjid".
        assertEquals("1", rewards.getStringExtra("type"));
        assertEquals(master.bytalkjid, rewards.getStringExtra("friendjid"));
        info.findViewById(R.id.submitBtn).performClick();
        confirm(true);
        await(info::isFinishing);
        // After confirming, the screen finishes and the user's follow list is empty.
        assertTrue(me.follows.isEmpty());
    }
}
