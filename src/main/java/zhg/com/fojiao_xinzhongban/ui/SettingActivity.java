/*
 * Settings screen that shows the cache size and two notification switches, and offers clearing
 * chat history, clearing the cache and logging out. initView fills the views, reads the switch
 * states from the default SharedPreferences and attaches the listeners. onClick sends each action
 * through a confirmation dialog. The two clear actions do their work at once, then show a loading
 * indicator that mHandler closes one second later. Logout resets the shared account singletons and
 * returns to MainActivity. It first notifies the server on a background thread, but only when a
 * bytalkjid is stored.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.lzdevstructrue.utilhttp.HttpUtils;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.db.dao.LinkedContactsDao;
import com.obtelor.android.project.readKids.db.dao.MessageModelDao;
import com.obtelor.android.project.readKids.db.dao.impl.LinkedContactsDaoImpl;
import com.obtelor.android.project.readKids.db.dao.impl.MessageModelDaoImpl;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.service.login.ConnectionManager;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;

import de.greenrobot.dao.Property;

import java.util.HashMap;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.dialog.QuestionDialog;
import zhg.com.fojiao_xinzhongban.util.DataCleanManager;
import zhg.com.fojiao_xinzhongban.util.MessageHelper;
import zhg.com.fojiao_xinzhongban.view.IosLikeToggleButton;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.toggle_btn_shengyin)
    IosLikeToggleButton shengyinBtn;
    @BindView(R.id.toggle_btn_zhendong)
    IosLikeToggleButton zhendongBtn;
    @BindView(R.id.clear_liaotian)
    TextView clear_liaoTian;
    @BindView(R.id.clear_huancun)
    TextView clear_huancun;
    @BindView(R.id.tv_huancun_size)
    TextView tv_huancun_size;//2.5M
    @BindView(R.id.ll_clear_huancun)
    LinearLayout ll_clear_huancun;
    /**
     * Assigned in initView before either switch listener is attached, so the listeners always find
     * it set.
     */
    private SharedPreferences preferences;
    @BindView(R.id.loginoutBtn)
    Button loginoutBtn;

    /**
     * Reused by the logout paths to hold the Intent that starts MainActivity.
     */
    private Intent intent;

    /**
     * Read only in initView and compared in onClick. The cache-clear branch updates the label but
     * does not reassign this field.
     */
    private String totalCacheSize;

    /**
     * Created with the no-argument constructor during activity construction, so it handles
     * messages on the main thread. Message 0 shows the success toast and closes the loading
     * indicator. Both clear actions post it with a 1000 ms delay, so the indicator stays up for
     * about a second after the work has finished.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MessageHelper.showInfo(SettingActivity.this, "清除成功");
                MessageHelper.stopLoading();
            }
        }
    };

    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);
        titleBar.setTitle("设置").setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clear_liaoTian.setOnClickListener(this);
        ll_clear_huancun.setOnClickListener(this);
        loginoutBtn.setOnClickListener(this);

        // The size text is read once here and reused both as the label and as the value checked
        // before clearing the cache.
        totalCacheSize = DataCleanManager.getTotalCacheSize(this);
        tv_huancun_size.setText(totalCacheSize);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults to true when the key has never been written, so on first run both switches
        // start on.
        boolean vibrateOn = preferences.getBoolean("notification_vibrate", true);
        zhendongBtn.setChecked(vibrateOn);
        // The listener is attached after setChecked, so setting the initial state cannot reach
        // this listener and cannot write back to preferences.
        zhendongBtn.setOnCheckedChangeListener(new IosLikeToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IosLikeToggleButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    // commit writes synchronously. Either branch stores the value equal to
                    // isChecked.
                    preferences.edit().putBoolean("notification_vibrate", false).commit();
                } else {
                    preferences.edit().putBoolean("notification_vibrate", true).commit();
                }
            }
        });
        // Same pattern as the vibrate switch, under a separate key that also defaults to true.
        boolean soundOnlyOne = preferences.getBoolean("NOTIFICATION_SOUND_ONLY_ONE", true);
        shengyinBtn.setChecked(soundOnlyOne);
        shengyinBtn.setOnCheckedChangeListener(new IosLikeToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IosLikeToggleButton buttonView, boolean isChecked) {
                if (!isChecked)
                    preferences.edit().putBoolean("NOTIFICATION_SOUND_ONLY_ONE", false).commit();
                else
                    preferences.edit().putBoolean("NOTIFICATION_SOUND_ONLY_ONE", true).commit();

            }
        });

    }
    public int getActivityLayoutRes(){
        return R.layout.activity_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_liaotian:
                // The deletions run only when the user confirms. A negative answer does nothing.
                MessageHelper.showQuestion(SettingActivity.this, "提示", "確定要刪除所有聊天记录吗?", new QuestionDialog.OnChooseResultListener() {
                    @Override
                    public void onChooseResult(boolean flag) {
                        if (flag) {
                            // Each call pairs the property array with the value array by index.
                            // Contacts are matched on OwnerJID and messages on ToJID, both equal
                            // to the current user's JID.
                            LinkedContactsDaoImpl.delete(new Property[]{LinkedContactsDao.Properties.OwnerJID}, new String[]{AccountManager.getInstance().getSelfJID()});
                            MessageModelDaoImpl.delete(new Property[]{MessageModelDao.Properties.ToJID}, new String[]{AccountManager.getInstance().getSelfJID()});

                            // The deletions above return before the indicator appears. The delayed
                            // message then closes it and shows success.
                            MessageHelper.showLoading(SettingActivity.this);
                            mHandler.sendEmptyMessageDelayed(0, 1000);
                        }
                    }
                });
                break;
            case R.id.ll_clear_huancun:
                // Skips the dialog when the size text captured in initView equals "已清空".
                if ("已清空".equals(totalCacheSize)) {
                    MessageHelper.showInfo(this, "你已经清除缓存");
                } else {
                    MessageHelper.showQuestion(this, "提示", "您确认清除缓存吗?", new QuestionDialog.OnChooseResultListener() {
                        @Override
                        public void onChooseResult(boolean flag) {
                            if (flag) {
                                // Clears first, then reads the size again so the label shows the
                                // value after clearing.
                                DataCleanManager.clearAllCache(SettingActivity.this);
                                tv_huancun_size.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
                                MessageHelper.showLoading(SettingActivity.this);
                                mHandler.sendEmptyMessageDelayed(0, 1000);
                            }
                        }
                    });
                }
                break;
            case R.id.loginoutBtn:
                MessageHelper.showQuestion(this, "提示", "确认退出登录吗?", new QuestionDialog.OnChooseResultListener() {
                    @Override
                    public void onChooseResult(boolean flag) {
                        if (flag) {
                            // Declared final because the background Runnable below reads it.
                            final HashMap<String, String> params = new HashMap<>();
                            String bytalkjid = AccountManager.getInstance().getBytalkjid();
                            // With a stored bytalkjid, the server is notified before local logout.
                            // With an empty or null one, only the local reset in the else branch
                            // runs.
                            if (!TextUtils.isEmpty(bytalkjid)) {
                                params.put("bytalkjid", bytalkjid);
                                // The Baidu identifiers are sent empty, with device type "3".
                                params.put("baiduchannelid", "");
                                params.put("baiduuserid", "");
                                params.put("devicetype", "3");

                                SharePreferenceParamsManager.getInstance().getWeburl();

                                // syncPost blocks, so it runs on a new thread. The local reset and
                                // startActivity that follow also run on that thread, after the
                                // post returns.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String loginOut = HttpUtils.getInstance().syncPost("http://api.example/httpUserPushAction", params, true);
                                        System.out.println(loginOut);

                                        // The reset order is: clear the account, disconnect, then
                                        // blank the JID, bytalkjid and password in AccountManager.
                                        Account.getInstance().clear();
                                        ConnectionManager.getInstance().disconnect();
                                        AccountManager.getInstance().setSelfJID("");
                                        AccountManager.getInstance().setBytalkjid("");
                                        AccountManager.getInstance().setLoginPWD("");
                                        intent = new Intent(SettingActivity.this, MainActivity.class);
                                        // With CLEAR_TOP, if MainActivity is already in the task,
                                        // the activities above it, this one included, are
                                        // finished.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                }).start();
                            } else {
                                // Same reset and navigation as the background path, but the server
                                // is not contacted.
                                Account.getInstance().clear();
                                ConnectionManager.getInstance().disconnect();
                                AccountManager.getInstance().setSelfJID("");
                                AccountManager.getInstance().setBytalkjid("");
                                AccountManager.getInstance().setLoginPWD("");
                                intent = new Intent(SettingActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
