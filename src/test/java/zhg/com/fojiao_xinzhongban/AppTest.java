/*
 * Base of the Robolectric tests, run with AppTestRunner. Before each test it starts a Backend and
 * registers one device-side handler for the camera, gallery, crop and view intents. It also clears
 * the app's static singletons and the ConnectionManager listener list by reflection, so each test
 * gets fresh instances. The helpers drive screens on the main looper: launch builds an activity
 * through setup, and click resets the double-click filter first. await idles the looper and polls
 * a condition, and awaitToast, awaitStarted and contactRow are built on it.
 */
package zhg.com.fojiao_xinzhongban;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;
import zhg.com.fojiao_xinzhongban.ui.LoginActivity;
import zhg.com.fojiao_xinzhongban.util.DoubleClickUtil;
import com.obtelor.android.project.readKids.BeemService;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.service.login.CheckAccountGetJIDData;
import com.obtelor.android.project.readKids.service.login.ConnectionManager;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the app's tests: the backend, fresh singletons, clicks past the double-click filter, waiting for replies. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void setUpApp() throws Exception {
        backend = Backend.start();
        // With this on, starting an activity that nothing resolves throws instead of being
        // recorded silently.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The app's implicit intents need an activity that resolves them once checkActivities is
        // on, which is why the device apps are added.
        addDeviceApps();
        // Setting each field to null lets the next getInstance build a fresh object. The class and
        // field names must match exactly, or setup throws and the test fails.
        resetStatic("com.obtelor.android.project.readKids.service.login.AccountManager", "accountManager");
        resetStatic("com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager", "instance");
        resetStatic("zhg.com.fojiao_xinzhongban.util.MessageHelper", "sToast");
        resetStatic("com.obtelor.android.project.readKids.service.login.ConnectionManager", "connectionManager");
        resetStatic("com.obtelor.android.project.readKids.db.dao.GreenDaoHelper", "instance");
        resetStatic("zhg.com.fojiao_xinzhongban.common.ContactsDbOpenHelper", "instance");
        com.obtelor.android.project.readKids.model.chatLogic.SendMessageQueue.releaseInstance();
        // The listener list is a static field, read through get(null), and it is emptied in place
        // rather than nulled.
        Field listeners = ConnectionManager.class.getDeclaredField("listenerList");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(null)).clear();
        // The system starts the services that the application asked for.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records startService calls, so the next service the application asked
        // for is run by hand: it is created and given one start command with start id 1.
        if (service != null) {
            Robolectric.buildService(BeemService.class, service).create().startCommand(0, 1);
        }
    }

    /** The device's camera, gallery, crop and installer apps, which the app's implicit intents open. */
    private static void addDeviceApps() {
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // One fake component handles both filters below.
        ComponentName handler = new ComponentName("device.apps", "device.apps.Handler");
        apps.addActivityIfNotPresent(handler);
        IntentFilter camera = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.addCategory(Intent.CATEGORY_DEFAULT);
        IntentFilter typed = new IntentFilter();
        for (String action : new String[]{Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, "com.android.camera.action.CROP", Intent.ACTION_VIEW}) {
            typed.addAction(action);
        }
        typed.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            typed.addDataType("*/*");
            apps.addIntentFilterForActivity(handler, camera);
            apps.addIntentFilterForActivity(handler, typed);
        } catch (Exception e) {
            // addDataType can throw MalformedMimeTypeException, which is a checked exception, so
            // it is rethrown as an AssertionError.
            throw new AssertionError(e);
        }
    }

    private static void resetStatic(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        // A null receiver works only because each of these fields is static.
        f.set(null, null);
    }

    /** The account and chat server as a earlier login stored them. */
    protected static void storeAccount(String bytalkjid, String password, String server, int port) {
        // Writes the AccountManager login fields and also the server config that
        // SharePreferenceParamsManager saves. The self JID is bytalkjid, then "@", then
        // Store.CHAT_DOMAIN. The port is saved as text, so 5222 becomes "5222".
        AccountManager account = AccountManager.getInstance();
        account.setLoginName("name-" + bytalkjid);
        account.setLoginPWD(password);
        account.setBytalkjid(bytalkjid);
        account.setSelfJID(bytalkjid + "@" + Store.CHAT_DOMAIN);
        CheckAccountGetJIDData data = new CheckAccountGetJIDData();
        data.setBytalkjid(bytalkjid);
        data.setChatServerIP(server);
        data.setChatServerPort(String.valueOf(port));
        data.setChatServerDomain(Store.CHAT_DOMAIN);
        SharePreferenceParamsManager.getInstance().saveServerConfig(data);
    }

    /** A user of the backend, logged in as LoginActivity leaves it. */
    protected Store.User loggedIn(String phone) {
        // The password is "pw" plus the phone, and the nickname ends in the phone's last two
        // digits. For example, 13500000003 gives "pw13500000003" and a nickname ending in "03".
        Store.User user = backend.store.addUser(phone, "pw" + phone, "居士" + phone.substring(phone.length() - 2));
        AccountManager.getInstance().setBytalkjid(user.bytalkjid);
        AccountManager.getInstance().setSelfJID(user.bytalkjid + "@" + Store.CHAT_DOMAIN);
        AccountManager.getInstance().setLoginName(phone);
        AccountManager.getInstance().setLoginPWD(user.password);
        return user;
    }

    /** Answers the latest confirm dialog. */
    protected static void confirm(boolean yes) {
        // Idling first lets the dialog appear, and idling again afterwards lets the button's
        // handler run.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(yes ? android.content.DialogInterface.BUTTON_POSITIVE : android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** A click long after the last one, so that the screens' double-click filter lets it through. */
    protected static void click(Activity activity, int id) {
        allowClick();
        activity.findViewById(id).performClick();
    }

    protected static void allowClick() {
        try {
            Field last = DoubleClickUtil.class.getDeclaredField("mLastClick");
            last.setAccessible(true);
            // Half of Long.MIN_VALUE: the current time minus this stays a huge positive number,
            // whereas subtracting Long.MIN_VALUE itself would wrap negative.
            last.set(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static LoginActivity loginAs(String name, String password) {
        // Returns the login screen after the click so callers can wait for the activity it starts.
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.usernameEdV, name);
        type(login, R.id.passwordEdV, password);
        click(login, R.id.loginBtn);
        return login;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds with a 20 ms sleep each, so about ten seconds plus looper work, before
        // the test fails. The sleeps give background threads time to post to the main looper.
        for (int i = 0; i < 500; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (IllegalStateException e) {
                // Robolectric delivers an ordered broadcast that a receiver sends to itself from its
                // own onReceive inside that call, and then finds the outer broadcast finished.
                if (!"Broadcast already finished".equals(e.getMessage())) throw e;
            }
            // The condition is checked after idling, so main-thread work it depends on has already
            // run.
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected static Intent awaitStarted(Activity activity) throws InterruptedException {
        final Intent[] started = new Intent[1];
        // The one-element array carries the intent out of the lambda. getNextStartedActivity
        // removes the intent it returns, so it has to be kept from that same call.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static void awaitToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a later toast hides an earlier one that matched.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of the contact with that name once the contacts tab lists it; tapping it opens the chat. */
    protected static View contactRow(Activity main, String nickname) throws InterruptedException {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.rv_sticky_example);
        View[] row = new View[1];
        await(() -> {
            // Scans only the rows the RecyclerView currently has as children, and the last match
            // wins.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_name);
                if (name != null && nickname.equals(name.getText().toString())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        return row[0];
    }

    protected static boolean shown(Activity activity, int id) {
        // Both INVISIBLE and GONE count as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
