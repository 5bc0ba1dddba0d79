/*
 * Tests the login and chat-connection paths of the app against the in-memory backend through
 * AppTest's helpers. Each test puts a user into backend.store, saves a chat account or logs in,
 * and launches screens. It then checks what ConnectionManager, AccountManager, the started
 * activities, services and dialogs, and backend.xmpp report. Events turns ConnectionManager's
 * callbacks into an ordered list of tokens for tests to compare. One test reads the reconnection
 * delays by reflection.
 */
package zhg.com.fojiao_xinzhongban;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.obtelor.android.project.readKids.service.APKDownloadService;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.service.login.ConnectionManager;
import com.obtelor.android.project.readKids.ui.UpdateDialog;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Store;
import zhg.com.fojiao_xinzhongban.ui.LoginActivity;
import zhg.com.fojiao_xinzhongban.ui.LoginAnimActivity;
import zhg.com.fojiao_xinzhongban.ui.MainActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The XMPP session, the auto-login screen, conflict, cancel and the update prompt. */
public class XmppJobsTest extends AppTest {

    /** Records what ConnectionManager reports. */
    static class Events extends ConnectionManager.ConnectionListener {
        /**
         * The list is synchronized because callbacks can add tokens from another thread while the
         * test thread reads it through await.
         */
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        @Override public void onPreConnect() { seen.add("pre"); }
        @Override public void onConnected() { seen.add("connected"); }
        @Override public void onAuthorized() { seen.add("authorized"); }
        /**
         * Only the kind of failure is kept; the reason text is dropped, so tests can tell only
         * that onError was called.
         */
        @Override public void onError(String reason) { seen.add("error"); }
        @Override public void onCancelled() { seen.add("cancelled"); }
        @Override public void onClosed() { seen.add("closed"); }
        @Override public void onDisconnect() { seen.add("disconnect"); }
        @Override public void onUpdate() { seen.add("update"); }
    }

    /**
     * The HTTP password is "pw-" plus the phone, but the stored chat account gets xmppPassword.
     * For example, "not-the-password" gives a user the backend knows whose chat login is refused.
     */
    private Store.User storedUser(String phone, String xmppPassword) {
        Store.User user = backend.store.addUser(phone, "pw-" + phone, "居士");
        storeAccount(user.bytalkjid, xmppPassword, Store.CHAT_DOMAIN, 5222);
        return user;
    }

    /**
     * MainActivity must start LoginAnimActivity for a result. That same intent is then used to
     * launch it, so the screen sees whatever extras MainActivity put in.
     */
    private LoginAnimActivity autoLogin() {
        MainActivity main = launch(MainActivity.class);
        Intent anim = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LoginAnimActivity.class.getName(), anim.getComponent().getClassName());
        return launch(LoginAnimActivity.class, anim);
    }

    @Test
    public void loginOpensSessionThatServerSeesOnline() throws Exception {
        Store.User user = backend.store.addUser("13600000001", "pass01", "居士");
        user.follows.add(backend.store.masters().get(0).bytalkjid);
        loginAs("13600000001", "pass01");
        await(() -> ConnectionManager.getInstance().isConnected());
        assertTrue(backend.xmpp.isOnline(user.bytalkjid));
    }

    @Test
    public void storedAccountLogsInOnAutoLoginScreen() throws Exception {
        Store.User user = backend.store.addUser("13600000002", "pass02", "居士");
        storeAccount(user.bytalkjid, "pass02", Store.CHAT_DOMAIN, 5222);
        LoginAnimActivity anim = autoLogin();
        await(anim::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(anim).getResultCode());
        assertEquals("登录成功", text(anim, R.id.loginanim_status_text));
        assertTrue(backend.xmpp.isOnline(user.bytalkjid));
    }

    @Test
    public void wrongChatPasswordReportsError() throws Exception {
        storedUser("13600000003", "not-the-password");
        LoginAnimActivity anim = autoLogin();
        await(anim::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(anim).getResultCode());
        // A cancelled login must carry a non-empty "message" extra, and the self JID must be reset
        // to "".
        assertFalse(shadowOf(anim).getResultIntent().getStringExtra("message").isEmpty());
        assertEquals("登录失败", text(anim, R.id.loginanim_status_text));
        assertEquals("", AccountManager.getInstance().getSelfJID());
        // After the failure, a fresh MainActivity must not start the auto-login screen for a
        // result again.
        assertNull(shadowOf(launch(MainActivity.class)).getNextStartedActivityForResult());
    }

    @Test
    public void loginElsewhereShowsLoginScreenWithConflictText() throws Exception {
        Store.User user = backend.store.addUser("13600000004", "pass04", "居士");
        storeAccount(user.bytalkjid, "pass04", Store.CHAT_DOMAIN, 5222);
        await(autoLogin()::isFinishing);
        // A plain Smack connection logs the same user in with resource "STClient", which acts as a
        // second device for the chat server.
        XMPPConnection otherDevice = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, Store.CHAT_DOMAIN));
        otherDevice.connect();
        otherDevice.login(user.bytalkjid, "pass04", "STClient");
        // The one-element array lets the lambda keep the intent it polled, because a lambda can
        // only capture effectively final locals. Each poll consumes one started activity, so ones
        // without ERROR_MSG are passed over.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].hasExtra("ERROR_MSG"));
        // The second device is closed before the asserts, so it is closed even when one of them
        // fails.
        otherDevice.disconnect();
        assertEquals(LoginActivity.class.getName(), started[0].getComponent().getClassName());
        // The conflict must clear the login password but keep it in the backup field.
        assertEquals("", AccountManager.getInstance().getLoginPWD());
        assertEquals("pass04", AccountManager.getInstance().getLoginPWDBAK());
        launch(LoginActivity.class, started[0]);
        awaitToast("您的账号已在其他设备登录，请重新登录");
    }

    @Test
    public void cancelEndsLoginWithoutError() throws Exception {
        // Port 0 lets the system pick a free port. The socket accepts one connection and never
        // replies, so the chat connection stays stuck mid-handshake until it is cancelled.
        try (ServerSocket silent = new ServerSocket(0)) {
            List<Socket> accepted = new ArrayList<>();
            // The only job of the acceptor is to record that the app connected. Its exception is
            // ignored because closing the server socket at the end of the try block ends a pending
            // accept that way.
            Thread acceptor = new Thread(() -> {
                try {
                    accepted.add(silent.accept());
                } catch (Exception ignored) {
                }
            });
            acceptor.start();
            storeAccount("u-cancel", "pw", "localhost", silent.getLocalPort());
            Events events = new Events();
            ConnectionManager.getInstance().addListener(events);
            ConnectionManager.getInstance().connect();
            // Cancel is called only once the socket is accepted, so it hits a connection that is
            // in progress rather than one not yet started.
            await(() -> !accepted.isEmpty());
            ConnectionManager.getInstance().cancel();
            await(() -> events.seen.contains("cancelled"));
            assertFalse(events.seen.contains("error"));
        }
    }

    @Test
    public void listenersHearEachStepAndAreDroppedOnDisconnect() throws Exception {
        Events events = new Events();
        ConnectionManager manager = ConnectionManager.getInstance();
        // This listener removes itself inside onPreConnect, which checks that removing a listener
        // during dispatch does not break delivery to the others.
        manager.addListener(new Events() {
            @Override public void onPreConnect() { manager.removeListener(this); }
        });
        manager.addListener(events);
        // events is added twice but each token must appear once, so a repeated add must register
        // the listener only once.
        manager.addListener(events);
        manager.connect();
        // With no stored account, connect must report nothing. The sleep and the looper drain give
        // any stray callback time to arrive before the list is checked.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("nothing without a stored account", events.seen.isEmpty());
        Store.User user = backend.store.addUser("13600000005", "pass05", "居士");
        storeAccount(user.bytalkjid, "pass05", Store.CHAT_DOMAIN, 5222);
        manager.connect();
        await(() -> events.seen.contains("authorized"));
        assertEquals(Arrays.asList("pre", "connected", "authorized"), events.seen);
        manager.disconnect();
        await(() -> events.seen.contains("disconnect"));
        // The "disconnect" token shows that listeners still hear the disconnect. After clearing
        // the list, the following connect must record nothing, because disconnect drops every
        // listener.
        events.seen.clear();
        manager.connect();
        await(manager::isConnected);
        assertTrue(events.seen.isEmpty());
    }

    @Test
    public void reconnectWaitsLongerAfterRepeatedFailures() throws Exception {
        // The private reconnectionTask field, its int field "waiting" and its no-arg method
        // "waiting" are reached by reflection. This lets the test read the delay for any attempt
        // count without waiting through real retries.
        Field taskField = ConnectionManager.class.getDeclaredField("reconnectionTask");
        taskField.setAccessible(true);
        Object task = taskField.get(ConnectionManager.getInstance());
        Field waiting = task.getClass().getDeclaredField("waiting");
        Method wait = task.getClass().getDeclaredMethod("waiting");
        waiting.setAccessible(true);
        wait.setAccessible(true);
        // Attempt counts 0 to 22 are each set in turn, and the delay returned for each is
        // recorded.
        int[] steps = new int[23];
        for (int attempt = 0; attempt < steps.length; attempt++) {
            waiting.set(task, attempt);
            steps[attempt] = (Integer) wait.invoke(task);
        }
        // Counts 0 to 13 give 5, counts 14 to 20 give 60, and 21 and 22 give 300. For example, the
        // fifteenth failure (count 14) is the first to wait 60.
        assertArrayEquals(new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 60, 60, 60, 60, 60, 60, 60, 300, 300}, steps);
    }

    @Test
    public void announcedUpdateIsOfferedAndDownloaded() throws Exception {
        byte[] apk = "new release".getBytes("UTF-8");
        backend.store.files.put("release.apk", apk);
        // Flag "2" makes the login reply announce an optional release. Its URL points at
        // /files/release.apk, which the backend serves from store.files.
        backend.store.updateFlag = "2";
        backend.store.updateContent = "修复若干问题";
        backend.store.updateUrl = "http://server.example/files/release.apk";
        try {
            Store.User user = backend.store.addUser("13600000006", "pass06", "居士");
            user.follows.add(backend.store.masters().get(0).bytalkjid);
            awaitStarted(loginAs("13600000006", "pass06"));
        } finally {
            // The flag goes back to "1" even if the login fails, so the store stops announcing the
            // release after this login.
            backend.store.updateFlag = "1";
        }
        LoginAnimActivity anim = launch(LoginAnimActivity.class);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds one group. Its child 0 is the text showing the update
        // content, and child 1 is the view clicked to accept the update.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("修复若干问题", ((android.widget.TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(1).performClick();
        Intent download;
        // Started services are consumed one by one until the APKDownloadService intent turns up,
        // passing over any others started on the way.
        do {
            download = shadowOf(anim).getNextStartedService();
        } while (!APKDownloadService.class.getName().equals(download.getComponent().getClassName()));
        APKDownloadService service = Robolectric.buildService(APKDownloadService.class, download).create().get();
        // onStartCommand is called directly on the built service, with flags 0 and start id 1. The
        // test then waits for the installer's ACTION_VIEW activity and checks that update.apk in
        // the cache holds exactly the bytes the backend served.
        service.onStartCommand(download, 0, 1);
        File file = new File(service.getExternalCacheDir(), "update.apk");
        Intent[] installer = new Intent[1];
        await(() -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
