/*
 * Drives the app's entry screens in Robolectric against the in-process backend store: the
 * launcher, login, registration with an SMS code, password reset, the login help pages and the
 * recommendation picker. Each test seeds users or masters in backend.store, operates the real
 * activities through helpers inherited from AppTest, then checks the next started intent, a toast,
 * AccountManager state or what the store recorded. Screens are chained by hand: the intent one
 * activity starts is read from its shadow and passed to launch the next, and a result is handed
 * back with receiveResult. The store and the AccountManager singleton are shared, so each test
 * uses its own phone number.
 */
package zhg.com.fojiao_xinzhongban;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;

import com.obtelor.android.project.readKids.service.login.AccountManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import zhg.com.fojiao_xinzhongban.ui.ForgetActivity;
import zhg.com.fojiao_xinzhongban.ui.LoginActivity;
import zhg.com.fojiao_xinzhongban.ui.LoginQuestionActivity;
import zhg.com.fojiao_xinzhongban.ui.LoginQuestionDetailActivity;
import zhg.com.fojiao_xinzhongban.ui.MainActivity;
import zhg.com.fojiao_xinzhongban.ui.RegisterActivity;
import zhg.com.fojiao_xinzhongban.ui.TuijianActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, login, registration, password reset, login help, recommendations, push token. */
public class LoginJobsTest extends AppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensMainScreenThatOffersLogin() throws Exception {
        // The launch intent comes from the package manager, so the test checks the launcher
        // declared in the manifest rather than assuming MainActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name is loaded reflectively, and the unchecked cast is why the method
        // suppresses warnings.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and list
        // adapter exist before they are inspected.
        Activity main = Robolectric.buildActivity(cls, launch).setup().get();
        assertTrue(main instanceof MainActivity);
        ListView entries = (ListView) main.findViewById(R.id.main_entries);
        assertEquals("登录", entries.getAdapter().getItem(0));
        // Clicking position 0 with a null view is enough, because the list's item listener only
        // uses the position.
        entries.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A tab left before its reply arrives still takes the reply.
        android.view.ViewGroup tabs = (android.view.ViewGroup) main.findViewById(R.id.main_tabs);
        tabs.getChildAt(1).performClick();
        // Draining the main looper lets the second tab send its request before the third tab is
        // selected.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tabs.getChildAt(2).performClick();
        awaitToast("网络异常,请检查网络设置");
    }

    @Test
    public void loginLandsOnMainScreenAndBindsPushToken() throws Exception {
        Store.User user = backend.store.addUser("13800000001", "secret1", "居士甲");
        // Giving the user one followed master is what sends a successful login to MainActivity;
        // the next test shows the route taken without follows.
        user.follows.add(backend.store.masters().get(0).bytalkjid);
        LoginActivity login = loginAs("13800000001", "secret1");
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        assertEquals(user.bytalkjid, AccountManager.getInstance().getBytalkjid());
        // The self JID is built as the account id, then "@", then Store.CHAT_DOMAIN, for example
        // "<id>@" followed by the domain.
        assertEquals(user.bytalkjid + "@" + Store.CHAT_DOMAIN, AccountManager.getInstance().getSelfJID());
        assertEquals("居士甲", AccountManager.getInstance().getSelfDisplayName());
        assertEquals("http://server.example/httpFileUploadAction", com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager.getInstance().getFileUploadUrl());
        // The push token is bound after the login screen has moved on, so the test polls the store
        // until the token is non-empty.
        await(() -> user.pushToken != null && !user.pushToken.isEmpty());
    }

    @Test
    public void loginWithoutFollowsOpensRecommendations() throws Exception {
        backend.store.addUser("13800000002", "secret2", "居士乙");
        Intent next = awaitStarted(loginAs("13800000002", "secret2"));
        assertEquals(TuijianActivity.class.getName(), next.getComponent().getClassName());
        // The recommendation screen is opened with the string extra "type" set to "3", where the
        // registration flow uses "1".
        assertEquals("3", next.getStringExtra("type"));
    }

    @Test
    public void loginChecksInputAndShowsServerMessage() throws Exception {
        // Checks run in order: an empty user name is reported before the password is looked at.
        loginAs("", "x");
        awaitToast("用户名不能为空");
        // A password made only of a space is rejected as empty, so the check ignores surrounding
        // whitespace.
        loginAs("13800000003", " ");
        awaitToast("密码不能为空");
        backend.store.addUser("13800000003", "right", "居士丙");
        LoginActivity login = loginAs("13800000003", "wrong");
        // The login button is disabled while the request is in flight and re-enabled once the
        // error reply arrives.
        assertFalse(login.findViewById(R.id.loginBtn).isEnabled());
        awaitToast("用户名或密码错误");
        assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
        // A failed login leaves the stored account id as an empty string, not null.
        assertEquals("", AccountManager.getInstance().getBytalkjid());
    }

    @Test
    public void registerWithSmsCodeOpensLoginPrefilled() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.login_phoneEdV, "13900000001");
        click(register, R.id.getCodeTxV);
        awaitToast("获取成功,请注意查收");
        // After a successful code request the get-code button stays disabled, so the same number
        // cannot ask again at once.
        assertFalse(register.findViewById(R.id.getCodeTxV).isEnabled());
        // The code is read back from the store, so the test types exactly what the backend issued
        // for this number.
        type(register, R.id.login_codeEdV, backend.store.smsCode("13900000001"));
        type(register, R.id.login_setNicknameEtV, "新居士");
        type(register, R.id.login_setPasswordEdV, "pass123");
        click(register, R.id.submitTxV);
        Intent next = awaitStarted(register);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen gets the new phone number in the "loginname" extra, which is how it can
        // be prefilled.
        assertEquals("13900000001", next.getStringExtra("loginname"));
        assertEquals("pass123", backend.store.byLoginName("13900000001").password);
    }

    @Test
    public void registerChecksInputInOrder() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class);
        // With no phone number, the get-code button and the submit button report the missing
        // number with different messages.
        click(register, R.id.getCodeTxV);
        awaitToast("手机号码为空");
        click(register, R.id.submitTxV);
        awaitToast("请输入手机号码");
        type(register, R.id.login_phoneEdV, "13900000002");
        click(register, R.id.submitTxV);
        awaitToast("请输入验证码");
        type(register, R.id.login_codeEdV, "000000");
        click(register, R.id.submitTxV);
        awaitToast("请输入密码");
        type(register, R.id.login_setPasswordEdV, "12345");
        click(register, R.id.submitTxV);
        // A five-character password fails the length rule, and the next step shows that six
        // characters pass it.
        awaitToast("请输入6到12位密码");
        type(register, R.id.login_setPasswordEdV, "123456");
        click(register, R.id.submitTxV);
        // Only after all local checks pass is the code sent to the server, which rejects "000000".
        awaitToast("验证码错误");
        // A rejected code must not create the user in the store.
        assertEquals(null, backend.store.byLoginName("13900000002"));
        backend.store.addUser("13900000005", "pw", "已注册");
        type(register, R.id.login_phoneEdV, "13900000005");
        click(register, R.id.getCodeTxV);
        awaitToast("该手机号已注册");
        // When the number is already registered, the get-code button is enabled again so another
        // number can be tried.
        assertTrue(register.findViewById(R.id.getCodeTxV).isEnabled());
    }

    @Test
    public void registerPicksTemplesThroughRecommendations() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.login_phoneEdV, "13900000003");
        click(register, R.id.kexuanshimiaoLay);
        // The temple picker is started for a result, so its intent comes from
        // getNextStartedActivityForResult.
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        assertEquals("1", pick.getStringExtra("type"));
        TuijianActivity tuijian = launch(TuijianActivity.class, pick);
        RecyclerView list = (RecyclerView) tuijian.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Measuring and laying out the RecyclerView creates its view holders; without it,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Adapter position 1 maps to masters().get(0) here, and in the next test position 2 maps
        // to masters().get(1): data rows sit one position after the adapter index.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll).performClick();
        titleRight(tuijian).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tuijian).getResultCode());
        String names = shadowOf(tuijian).getResultIntent().getStringExtra("names");
        assertEquals(backend.store.masters().get(0).nickname, names);
        // The picker's result intent is replayed into the register screen, which copies the
        // "names" extra into its temple field.
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, shadowOf(tuijian).getResultIntent());
        assertEquals(names, text(register, R.id.tv_kexuan_simiao));
    }

    /**
     * Takes the last child of the title bar, which these tests click as the picker's confirm
     * action.
     */
    private static android.view.View titleRight(Activity activity) {
        android.view.ViewGroup bar = (android.view.ViewGroup) activity.findViewById(R.id.me_title_bar);
        return bar.getChildAt(bar.getChildCount() - 1);
    }

    @Test
    public void recommendationsFollowPickedMasters() throws Exception {
        Store.User user = backend.store.addUser("13900000004", "pass123", "居士丁");
        // Setting the account id first makes the follow request go out for this user.
        AccountManager.getInstance().setBytalkjid(user.bytalkjid);
        TuijianActivity tuijian = launch(TuijianActivity.class);
        RecyclerView list = (RecyclerView) tuijian.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll).performClick();
        titleRight(tuijian).performClick();
        // Following is asynchronous, so the test waits for the picker to finish before checking
        // the store.
        await(tuijian::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(tuijian).getResultCode());
        assertTrue(user.follows.contains(backend.store.masters().get(1).bytalkjid));
        // Only the one picked master is followed, so the list holds exactly one entry.
        assertEquals(1, user.follows.size());
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        backend.store.addUser("13700000001", "oldpass", "居士戊");
        ForgetActivity forget = launch(ForgetActivity.class);
        // The reset screen hides the nickname field, unlike registration.
        assertFalse(shown(forget, R.id.nicknameLay));
        type(forget, R.id.login_phoneEdV, "13700000001");
        click(forget, R.id.getCodeTxV);
        awaitToast("获取成功,请注意查收");
        type(forget, R.id.login_codeEdV, backend.store.smsCode("13700000001"));
        type(forget, R.id.login_setPasswordEdV, "newpass");
        // "newpas" differs from "newpass" by one letter, so submission stops on the mismatch
        // before contacting the server.
        type(forget, R.id.login_confirmPasswordEdV, "newpas");
        click(forget, R.id.submitTxV);
        awaitToast("两次密码输入不一致，请确认");
        type(forget, R.id.login_confirmPasswordEdV, "newpass");
        click(forget, R.id.submitTxV);
        awaitToast("修改成功！");
        // A successful reset finishes the screen.
        assertTrue(forget.isFinishing());
        assertEquals("newpass", backend.store.byLoginName("13700000001").password);
    }

    @Test
    public void loginHelpShowsHtmlAsset() throws Exception {
        LoginQuestionActivity question = launch(LoginQuestionActivity.class);
        click(question, R.id.tv_question_2);
        Intent detail = shadowOf(question).getNextStartedActivity();
        // The second question opens an HTML page from the app's assets, passed in the "url" extra.
        assertEquals("file:///android_asset/longinneterror.html", detail.getStringExtra("url"));
        LoginQuestionDetailActivity page = launch(LoginQuestionDetailActivity.class, detail);
        // The WebView is the first child of the content frame, so the detail activity sets it
        // directly as its content view.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(detail.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
    }
}
