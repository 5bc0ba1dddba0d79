/*
 * Shows the signed-in user's avatar, nickname and mobile number, and routes taps to edit screens.
 * initView wires the back button and the row listeners, then starts an HttpTask that posts the
 * account jid and a timestamp as JSON. onSuccess parses the reply into userInfo and fills the
 * views. Each edit row opens ModifyInfoActivity for a result, passing a type code and the current
 * value. When that screen returns, the profile is fetched again and RESULT_OK is passed to this
 * activity's caller. Taps made before the first successful fetch do nothing because userInfo is
 * still null.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.obtelor.android.project.readKids.BeemApplication;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.UserInfo;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeImageView;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class AccountManageActivity extends BaseActivity implements
        HttpTaskListener, View.OnClickListener {


    /**
     * Request code for ModifyInfoActivity; onActivityResult matches it to refresh the profile.
     */
    private static final int REQUEST_MODIFY_USERINFO = 102;
    /**
     * Task id given to HttpTask and handed back to onSuccess and onException to tell which request
     * finished.
     */
    private static final int TASK_GETUSERINFO = 111;

    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.headLay)
    LinearLayout headLay;
    @BindView(R.id.headImV)
    MeImageView headImV;
    @BindView(R.id.nicknameLay)
    LinearLayout nicknameLay;
    @BindView(R.id.nicknameTxV)
    TextView nickname;
    @BindView(R.id.tv_check_password)
    TextView tv_check_password;
    @BindView(R.id.mobileLay)
    LinearLayout mobileLay;
    @BindView(R.id.phone_number)
    TextView phoneNumber;


    private UserInfo userInfo;
    private AlertDialog dialog;

    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);
        titleBar.setTitle("账号管理");
        titleBar.setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getUserInfo();
        headLay.setOnClickListener(this);
        nicknameLay.setOnClickListener(this);
        mobileLay.setOnClickListener(this);
        tv_check_password.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so any return from the edit screen triggers a refetch
        // and reports RESULT_OK upward.
        if (requestCode == REQUEST_MODIFY_USERINFO) {
            getUserInfo();
            setResult(RESULT_OK);
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        JSONObject jsonObject = new JSONObject();
        // The jid identifies the user and travels with a timestamp from StringUtil. The object is
        // sent as a JSON string to the user-info endpoint.
        jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        HttpTask task = new HttpTask(TASK_GETUSERINFO,
                AccountManageActivity.this);
        task.execute("http://api.example/httpUserInfoGetAction",
                jsonObject.toJSONString());
    }

    @Override
    public int getActivityLayoutRes() {
        return R.layout.activity_account_manage;
    }

    @Override
    public void onSuccess(int id, String result) {
        if (id == TASK_GETUSERINFO) {
            // An empty reply leaves the previous userInfo and the views as they were.
            if (!TextUtils.isEmpty(result)) {
                userInfo = JSONObject.parseObject(result, UserInfo.class);
                // Only a null photo uses the default image; an empty string is passed to
                // setImageUrl as is.
                if (userInfo.getPhoto() == null) {
                    headImV.setImageRes(R.drawable.default_pic);
                } else {
                    headImV.setImageUrl(userInfo.getPhoto());
                }
                nickname.setText(userInfo.getNickname());
                phoneNumber.setText(userInfo.getMobile());
            }
        }
    }

    @Override
    public void onException(int id, String error) {
        if (id == TASK_GETUSERINFO) {
            showToast(error);
        }
    }

    @Override
    public void onClick(View view) {
        // Codes "1", "2" and "3" tell ModifyInfoActivity whether the photo, nickname or mobile is
        // being edited. The password row opens its own screen without asking for a result, so it
        // triggers no refresh.
        switch (view.getId()) {
            case R.id.headLay:
                if (userInfo != null)
                    startToModify("1",
                            userInfo.getPhoto());
                break;
            case R.id.nicknameLay:
                if (userInfo != null)
                    startToModify("2",
                            userInfo.getNickname());
                break;
            case R.id.mobileLay:
                if (userInfo != null)
                    startToModify("3", userInfo.getMobile());
                break;
            case R.id.tv_check_password:
                if (userInfo != null)
                    startIntent(ModifyPassWordActivity.class);
                break;
        }
    }

    /**
     * 修改信息
     *
     * @param activityType 标识修改哪个方面
     * @param content      待修改的内容
     */
    private void startToModify(String activityType, String content) {
        // The "type" and "content" extras carry the code and the current value for the edit
        // screen.
        Intent intent = new Intent();
        intent.putExtra("type", activityType);
        intent.putExtra("content", content);
        intent.setClass(this, ModifyInfoActivity.class);
        startActivityForResult(intent, REQUEST_MODIFY_USERINFO);
    }
}
