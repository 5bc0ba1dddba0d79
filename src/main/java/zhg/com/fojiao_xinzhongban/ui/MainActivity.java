/*
 * Builds a tab bar at runtime with one button per fragment title plus a final 功能 button, and
 * showTab switches between a fragment container and an entry list. Fragments are created on first
 * use and kept. The entry list is rebuilt in onResume from two parallel lists so it follows the
 * login state, and a tap starts the matching intent. Incoming intents, first or new, can pick a
 * tab with indexPosition and open a notice with noticeID, and onCreate starts the login animation
 * screen when a configured account is not connected.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.service.login.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

import com.braratia.votesdk.ui.fragment.MyVoteListFragment;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.fragment.ChatFragment;
import zhg.com.fojiao_xinzhongban.ui.noticeUI.RCVDetailsActivity;
import zhg.com.fojiao_xinzhongban.fragment.FriendsFragment;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

/**
 * The launcher and main screen: tabs for the fragments that nothing else hosts ("indexPosition"
 * selects one) and, as the last tab, a list of entries to the screens that nothing else starts.
 * Logged out, it offers the login screen.
 */
public class MainActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
    /**
     * Request codes: only login results are read in onActivityResult; results from entry screens
     * are ignored.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int REQUEST_ENTRY = 2;
    private static final String[] TAB_TITLES = {"通讯录", "同修", "投票"};
    /**
     * One slot per fragment tab, null until that tab is first shown.
     */
    private final Fragment[] tabs = new Fragment[TAB_TITLES.length];
    /**
     * labels and intents are filled in step by addEntry, so a list position indexes both.
     */
    private final List<String> labels = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private ListView entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((MeTitleBar) findViewById(R.id.me_title_bar)).setTitle(getString(R.string.app_name));
        entries = (ListView) findViewById(R.id.main_entries);
        entries.setOnItemClickListener(this);
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.main_tabs);
        // The loop runs one past the titles, so with three titles it makes four buttons, and index
        // 3 is the entry list.
        for (int i = 0; i <= TAB_TITLES.length; i++) {
            final int index = i;
            Button tab = new Button(this);
            tab.setText(i < TAB_TITLES.length ? TAB_TITLES[i] : "功能");
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // Without indexPosition the entry list, whose index equals the title count, is shown.
        showTab(getIntent().getIntExtra("indexPosition", TAB_TITLES.length));
        openNotice(getIntent());
        // Runs only on a fresh start, not on recreation, and only for a configured account with a
        // known JID that is offline; the login screen reports back under REQUEST_LOGIN.
        if (savedInstanceState == null && AccountManager.getInstance().isAccountConfig()
                && !TextUtils.isEmpty(AccountManager.getInstance().getSelfJID())
                && !ConnectionManager.getInstance().isConnected()) {
            startActivityForResult(new Intent(this, LoginAnimActivity.class), REQUEST_LOGIN);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent; the tab only changes when the
        // extra is present, so a notice-only intent keeps the current tab.
        setIntent(intent);
        if (intent.hasExtra("indexPosition")) {
            showTab(intent.getIntExtra("indexPosition", TAB_TITLES.length));
        }
        openNotice(intent);
    }

    /** A notice notification names the notice to open. */
    private void openNotice(Intent intent) {
        if (intent.hasExtra("noticeID")) {
            startActivity(RCVDetailsActivity.createIntent(this, intent.getStringExtra("noticeID")));
        }
    }

    private void showTab(int index) {
        // Any index at or above the title count shows the title bar and entry list and hides the
        // fragment container.
        boolean fragment = index < TAB_TITLES.length;
        findViewById(R.id.me_title_bar).setVisibility(fragment ? View.GONE : View.VISIBLE);
        findViewById(R.id.main_container).setVisibility(fragment ? View.VISIBLE : View.GONE);
        entries.setVisibility(fragment ? View.GONE : View.VISIBLE);
        // For the entry list the fragments are left untouched and only their container is hidden,
        // so going back to a tab finds its fragment as it was.
        if (fragment) {
            // Each tab's fragment is added once and then shown or hidden, so a late reply finds it attached.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment tab : tabs) {
                if (tab != null) transaction.hide(tab);
            }
            if (tabs[index] == null) {
                tabs[index] = index == 0 ? new ChatFragment() : index == 1 ? new FriendsFragment() : new MyVoteListFragment();
                transaction.add(R.id.main_container, tabs[index]);
            } else {
                transaction.show(tabs[index]);
            }
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login that returns data shows its message; a cancel without data, or any
        // other result, passes silently.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_CANCELED && data != null) {
            Toast.makeText(this, data.getStringExtra("message"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so that coming back from the login or account screens shows the
        // right set: 10 entries when no bytalkjid is stored, 17 when one is.
        labels.clear();
        intents.clear();
        if (TextUtils.isEmpty(AccountManager.getInstance().getBytalkjid())) {
            addEntry("登录", new Intent(this, LoginActivity.class));
        } else {
            addEntry("账号管理", new Intent(this, AccountManageActivity.class));
            addEntry("设置", new Intent(this, SettingActivity.class));
            addEntry("打赏记录", new Intent(this, DashangListActivity.class));
            addEntry("通知", new Intent(this, ChatNotificationActivity.class));
            addEntry("APP通知", new Intent(this, NoticeListActivity.class));
            addEntry("WEB通知", new Intent(this, NoticeListActivity.class).putExtra("web", true));
            addEntry("通知管理", new Intent(this, NoticeListActivity.class).putExtra("all", true));
            addEntry("公告", new Intent(this, ChatAfficheListActivity.class));
        }
        addEntry("日行一善", new Intent(this, XingShanListActivity.class));
        addEntry("梵音", new Intent(this, FanyinListActivity.class));
        addEntry("读经", new Intent(this, JingshuListActivity.class));
        addEntry("抄经", new Intent(this, JingshuListActivity.class).putExtra("type", "2"));
        addEntry("在线拜佛", new Intent(this, BaifoActivity.class));
        addEntry("抄经记录", new Intent(this, RecordActivity.class).putExtra("type", "1"));
        addEntry("拜佛记录", new Intent(this, RecordActivity.class).putExtra("type", "2"));
        addEntry("打坐", new Intent(this, ZuochanActivity.class));
        addEntry("下载管理", new Intent(this, DownManagerActivity.class));
        entries.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    private void addEntry(String label, Intent intent) {
        labels.add(label);
        intents.add(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into intents because the adapter was built over labels in the
        // same order.
        startActivityForResult(intents.get(position), REQUEST_ENTRY);
    }
}
