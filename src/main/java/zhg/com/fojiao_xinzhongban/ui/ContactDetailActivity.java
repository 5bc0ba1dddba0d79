/*
 * Shows the profile of the jid passed in the intent, and lets the user add that person or open
 * their reward list. initView reads the jid into stringExtra, sends a profile request and wires
 * the two click handlers. Both requests report to onSuccess or onException, which tell them apart
 * by task id. A successful fetch fills userInfo, which the reward-list click reads for the
 * nickname. A successful add broadcasts "addContacts" and closes the screen.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.obtelor.android.project.readKids.BeemApplication;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.UserInfo;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.MessageHelper;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeImageView;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class ContactDetailActivity extends BaseActivity implements HttpTaskListener {
    /**
     * Key of the intent extra holding the jid this screen shows; every request and the reward-list
     * intent reuse the value kept in stringExtra.
     */
    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.image_head)
    MeImageView imageHead;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.simiaoTxV)
    TextView simiaoTxv;
    @BindView(R.id.tv_dashang)
    TextView tv_dashang;

    @BindView(R.id.submitBtn)
    Button button;
    private String stringExtra;
    private UserInfo userInfo;
    /**
     * Task ids go into HttpTask and come back as the id argument of the callbacks, so the two
     * values must stay distinct.
     */
    private int TASK_GET_FRIEND = 111;
    private int TASK_ADD_FRIEND = 100;

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_contact_detail;
    }

    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);
        // The indicator is stopped by any onSuccess, but by onException only for the fetch task;
        // the add request never shows it.
        MessageHelper.showLoading(this);
        titleBar.setTitle("资料").setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            stringExtra = intent.getStringExtra(INTENT_EXTRA_KEY_QR_SCAN);
        }
        JSONObject jsonObject = new JSONObject();
        // Viewing your own jid hides the reward link and the add button and sends only bytalkjid.
        // Otherwise your jid goes in bytalkjid and the viewed one in friendjid. For example, own
        // jid "a" and extra "b" give bytalkjid "a" and friendjid "b".
        if (Account.getInstance().getBytalkJid().equals(stringExtra)) {
            tv_dashang.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            jsonObject.put("bytalkjid", stringExtra);
        } else {
            tv_dashang.setVisibility(View.VISIBLE);
            jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
            jsonObject.put("friendjid", stringExtra);
        }
        // Timestamp is taken when the request is built; the add handler below takes a fresh one
        // per click.
        jsonObject.put("timestamp", StringUtil.getTimeStamp());

        HttpTask httpTask = new HttpTask(TASK_GET_FRIEND, this);
        httpTask.execute("http://api.example/httpUserInfoGetAction", jsonObject.toJSONString());
        // Each click builds a new body and a new HttpTask, so repeated clicks send repeated add
        // requests.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送信息
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
                jsonObject.put("friendjid", stringExtra);
                jsonObject.put("timestamp", StringUtil.getTimeStamp());

                HttpTask httpTask = new HttpTask(TASK_ADD_FRIEND, ContactDetailActivity.this);
                httpTask.execute("http://api.example/httpScanMasterAction", jsonObject.toJSONString());
            }
        });
        tv_dashang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到打赏列表
                Intent intent = new Intent();
                intent.putExtra("friendjid", stringExtra);
                intent.putExtra("nickname", userInfo.getNickname());
                // Type "1" makes DashangListActivity send this friendjid and nickname instead of
                // empty filters.
                intent.putExtra("type", "1");
                intent.setClass(ContactDetailActivity.this, DashangListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSuccess(int id, String result) {
        MessageHelper.stopLoading();
        if (id == TASK_GET_FRIEND) {
            // The add button is enabled and coloured only after a successful fetch, even when the
            // parsed userInfo is null.
            button.setEnabled(true);
            button.setBackgroundColor(getResources().getColor(R.color.orange));
            userInfo = JSONObject.parseObject(result, UserInfo.class);
            if (userInfo != null) {
                // A missing photo URL falls back to the bundled default picture.
                if (userInfo.getPhoto() != null) {
                    imageHead.setCircleImage(userInfo.getPhoto());
                } else {
                    imageHead.setImageRes(R.drawable.default_pic);
                }
                tvName.setText(userInfo.getNickname());
                phoneNumber.setText(userInfo.getMobile());
                simiaoTxv.setText(userInfo.getSimiaoname());
            }
        }
        // Only after the add request succeeds does the screen send the "addContacts" broadcast and
        // finish.
        if (id == TASK_ADD_FRIEND) {
            showToast("添加成功");
            Intent intent = new Intent();
            intent.setAction("addContacts");
            sendBroadcast(intent);
            finish();
        }
    }

    @Override
    public void onException(int id, String errorMessage) {
        // A failed fetch leaves userInfo unset and disables the reward link; a failed add only
        // shows the message and keeps the screen open.
        if (id == TASK_GET_FRIEND) {
            MessageHelper.stopLoading();
            showToast(errorMessage);
            tv_dashang.setEnabled(false);
        }
        if (id == TASK_ADD_FRIEND) {
            showToast(errorMessage);
        }
    }
}
