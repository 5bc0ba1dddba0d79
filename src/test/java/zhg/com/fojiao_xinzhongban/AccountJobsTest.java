/*
 * Robolectric tests of the account screens that drive each activity as a user would through the
 * AppTest helpers. They check the effect on screen and also in the backend's Store users, the
 * AccountManager singleton, the default shared preferences and the message DAO. Screens started
 * for a result are not really launched. The test reads the captured intent from the shadow, then
 * either builds the target itself or hands a result back with receiveResult. Most tests begin with
 * loggedIn so that AccountManager holds a user the backend knows.
 */
package zhg.com.fojiao_xinzhongban;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;
import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.service.login.AccountManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Store;
import zhg.com.fojiao_xinzhongban.ui.AccountManageActivity;
import zhg.com.fojiao_xinzhongban.ui.MainActivity;
import zhg.com.fojiao_xinzhongban.ui.ModifyInfoActivity;
import zhg.com.fojiao_xinzhongban.ui.ModifyPassWordActivity;
import zhg.com.fojiao_xinzhongban.ui.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account management, profile edits with the avatar upload, password change, settings. */
public class AccountJobsTest extends AppTest {

    /**
     * The screens' title bar. The tests press its child at index 4 as the save or submit button,
     * so they depend on that layout's child order.
     */
    private static ViewGroup titleBar(Activity activity) {
        return (ViewGroup) activity.findViewById(R.id.me_title_bar);
    }

    @Test
    public void accountScreenShowsProfileAndReloadsAfterEdit() throws Exception {
        Store.User user = loggedIn("13500000001");
        MainActivity main = launch(MainActivity.class);
        android.widget.ListView entries = (android.widget.ListView) main.findViewById(R.id.main_entries);
        // Tapping the entry at position 0 of the main list starts the account screen for a result.
        // The test only reads the started intent and builds the activity from it.
        entries.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        AccountManageActivity account = launch(AccountManageActivity.class, open);
        // Polls the main looper until the nickname from the store appears on screen.
        await(() -> user.nickname.equals(text(account, R.id.nicknameTxV)));
        assertEquals("13500000001", text(account, R.id.phone_number));
        click(account, R.id.nicknameLay);
        Intent edit = shadowOf(account).getNextStartedActivityForResult().intent;
        // The nickname row passes type "2" and the current nickname as content. The next test
        // starts ModifyInfoActivity with the same extras.
        assertEquals("2", edit.getStringExtra("type"));
        assertEquals(user.nickname, edit.getStringExtra("content"));
        // The store is changed before RESULT_OK is handed back, which shows that the screen
        // reloads from the backend rather than keeping its old text.
        user.nickname = "改过的名字";
        shadowOf(account).receiveResult(edit, Activity.RESULT_OK, null);
        await(() -> "改过的名字".equals(text(account, R.id.nicknameTxV)));
        // By now the account screen has set RESULT_OK for its own caller.
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
    }

    @Test
    public void nicknameEditChecksAndSaves() throws Exception {
        Store.User user = loggedIn("13500000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyInfoActivity.class)
                .putExtra("type", "2").putExtra("content", user.nickname);
        ModifyInfoActivity modify = launch(ModifyInfoActivity.class, intent);
        assertEquals(user.nickname, text(modify, R.id.editTxV));
        // An empty field must be refused with a toast and nothing saved. The same screen then
        // saves a real value, finishes and reports RESULT_OK.
        type(modify, R.id.editTxV, "");
        titleBar(modify).getChildAt(4).performClick();
        awaitToast("请输入内容");
        type(modify, R.id.editTxV, "新昵称");
        titleBar(modify).getChildAt(4).performClick();
        await(modify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals("新昵称", user.nickname);
    }

    @Test
    public void croppedAvatarIsUploadedAndSaved() throws Exception {
        Store.User user = loggedIn("13500000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyInfoActivity.class).putExtra("type", "1");
        ModifyInfoActivity modify = launch(ModifyInfoActivity.class, intent);
        // With type "1" and no picture chosen yet, submitting is refused with a toast.
        click(modify, R.id.submitBtn);
        awaitToast("文件损坏请重新上传");
        click(modify, R.id.iv_right);
        // Runs the click's pending main-thread work so the picture-source dialog is showing before
        // its pic2 option is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.pic2).performClick();
        Intent gallery = shadowOf(modify).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery answers with a content URI, and the screen must then ask for a crop of it.
        shadowOf(modify).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(modify).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap picture = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // The crop hands back a 30 by 30 bitmap in the "data" extra, which is what the submit
        // uploads.
        shadowOf(modify).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        click(modify, R.id.submitBtn);
        await(modify::isFinishing);
        // The saved photo is a URL under the backend's files path, and its last segment is the key
        // of the stored bytes. For example, ".../files/abc.jpg" gives the key "abc.jpg".
        assertTrue(user.photo.startsWith("http://server.example/files/"));
        String name = user.photo.substring(user.photo.lastIndexOf('/') + 1);
        assertTrue(backend.store.files.get(name).length > 0);
    }

    @Test
    public void passwordChangeChecksInputAndUpdatesAccount() throws Exception {
        Store.User user = loggedIn("13500000004");
        ModifyPassWordActivity change = launch(ModifyPassWordActivity.class);
        // Each row holds the old, new and confirm passwords plus the expected toast. The rows run
        // in order, each filling one more field or hitting a later check. The last row has a wrong
        // old password while new and confirm match.
        String[][] steps = {
                {"", "", "", "原密码不能为空"},
                {"x", "", "", "新密码为空"},
                {"x", "new123", "", "确认密码为空"},
                {"x", "new123", "new124", "两次密码不一致,请重新输入"},
                {"wrong", "new123", "new123", "原密码错误"}};
        for (String[] step : steps) {
            type(change, R.id.edit_old_password, step[0]);
            type(change, R.id.edit_new_password, step[1]);
            type(change, R.id.edit_sure_password, step[2]);
            titleBar(change).getChildAt(4).performClick();
            awaitToast(step[3]);
        }
        // Only the old field changes here. New and confirm still hold "new123" from the last row,
        // so the change goes through and both the store and AccountManager hold the new password.
        type(change, R.id.edit_old_password, user.password);
        titleBar(change).getChildAt(4).performClick();
        awaitToast("修改成功");
        assertEquals("new123", user.password);
        assertEquals("new123", AccountManager.getInstance().getLoginPWD());
    }

    @Test
    public void switchesAreStoredUnderTheirKeys() throws Exception {
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.toggle_btn_zhendong);
        click(settings, R.id.toggle_btn_shengyin);
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // The defaults given to getBoolean are the opposite of the expected value, so a key that
        // was never written fails the assertion.
        assertFalse(prefs.getBoolean("notification_vibrate", true));
        assertFalse(prefs.getBoolean("NOTIFICATION_SOUND_ONLY_ONE", true));
        // A second click on the vibrate switch turns it back on.
        click(settings, R.id.toggle_btn_zhendong);
        assertTrue(prefs.getBoolean("notification_vibrate", false));
    }

    /**
     * A message from "friend" to owner. The two rows inserted below differ only in their recipient
     * JID.
     */
    private static MessageModel message(String owner) {
        MessageModel message = new MessageModel();
        message.setFromJID("friend");
        message.setToJID(owner);
        return message;
    }

    @Test
    public void clearChatHistoryDeletesOnlyOwnMessages() throws Exception {
        loggedIn("13500000005");
        String self = AccountManager.getInstance().getSelfJID();
        GreenDaoHelper.getInstance().msgModelDao.insert(message(self));
        GreenDaoHelper.getInstance().msgModelDao.insert(message("someone-else@chat"));
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.clear_liaotian);
        confirm(true);
        // Idles the main looper through one simulated second so delayed work after the confirm can
        // run before the toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitToast("清除成功");
        // Of the two rows, only the one addressed to the other JID remains.
        assertEquals(1, GreenDaoHelper.getInstance().msgModelDao.loadAll().size());
        assertEquals("someone-else@chat", GreenDaoHelper.getInstance().msgModelDao.loadAll().get(0).getToJID());
    }

    @Test
    public void clearCacheEmptiesCacheFolders() throws Exception {
        // A 4096-byte file in the cache dir must show as "4.0K" (4096 / 1024 = 4.0) before
        // clearing.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[4096]);
        out.close();
        SettingActivity settings = launch(SettingActivity.class);
        assertEquals("4.0K", text(settings, R.id.tv_huancun_size));
        click(settings, R.id.ll_clear_huancun);
        confirm(true);
        // Checked straight after confirm with no await, so the file must be gone by the time the
        // dialog click and the idles in confirm have run.
        assertFalse(cached.exists());
        assertEquals("已清空", text(settings, R.id.tv_huancun_size));
    }

    @Test
    public void logoutUnbindsPushClearsAccountAndEndsTheChatSession() throws Exception {
        // Unlike loggedIn, this logs in through LoginActivity, so the chat session and the push
        // token exist before the logout.
        Store.User user = backend.store.addUser("13500000006", "pass06", "居士");
        awaitStarted(loginAs("13500000006", "pass06"));
        // Waits until the XMPP session is online and the backend holds a non-empty push token for
        // the user.
        await(() -> backend.xmpp.isOnline(user.bytalkjid) && user.pushToken != null && !user.pushToken.isEmpty());
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.loginoutBtn);
        confirm(true);
        Intent main = awaitStarted(settings);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen must be started with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // After logout the backend's push token and the stored chat id are both empty strings.
        // assertNotEquals(true, …) lets any value but true pass for isAccountConfig.
        assertEquals("", user.pushToken);
        assertEquals("", AccountManager.getInstance().getBytalkjid());
        assertNotEquals(true, AccountManager.getInstance().isAccountConfig());

        // A second login must bring the new user online and leave the first user's session
        // offline.
        Store.User next = backend.store.addUser("13500000007", "pass07", "居士");
        awaitStarted(loginAs("13500000007", "pass07"));
        await(() -> backend.xmpp.isOnline(next.bytalkjid) && !backend.xmpp.isOnline(user.bytalkjid));
    }
}
