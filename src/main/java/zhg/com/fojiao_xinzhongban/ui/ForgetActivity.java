/*
 * Password-reset screen that reuses the registration layout with the nickname and kexuanshimiao
 * sections hidden. The user enters a phone number and taps the code button, which disables it,
 * starts a 90-second countdown and requests a verification code. Submit runs checkRegisterParam
 * and then sends the phone, code and new password. On success the new password is stored in
 * Account and AccountManager and the screen closes. The countdown timer is built in initView
 * before any click can use it, and it is cancelled in onDestroy.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.service.login.AccountManager;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class ForgetActivity extends BaseActivity implements View.OnClickListener, HttpTaskListener {

    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.login_phoneEdV)
    EditText login_phoneEdV;
    @BindView(R.id.login_codeEdV)
    EditText login_codeEdV;
    @BindView(R.id.getCodeTxV)
    TextView smsCodeTV;
    @BindView(R.id.login_setPasswordEdV)
    EditText login_setPasswordEdV;
    @BindView(R.id.login_confirmPasswordEdV)
    EditText login_confirmPasswordEdV;
    @BindView(R.id.nicknameLay)
    LinearLayout nickNameLay;

    /**
     * Holds the submitted password so onSuccess stores exactly the value that was sent.
     */
    private String password;

    @BindView(R.id.submitTxV)
    TextView submitTxV;
    @BindView(R.id.kexuanshimiaoLay)
    LinearLayout kexuanshimiaoLay;

    private int TASK_GETCODE = 101;
    /**
     * Both constants equal 102: requests go out under TASK_CHANGEPASSWORD but replies are matched
     * against TASK_REGISTER, so the two values must stay equal.
     */
    private static final int TASK_REGISTER = 102;
    private static final int TASK_CHANGEPASSWORD = 102;
    private CountDownTimer timer;
    private String mobile, code;

    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);
        titleBar.setTitle("忘记密码");
        nickNameLay.setVisibility(View.GONE);
        kexuanshimiaoLay.setVisibility(View.GONE);
        titleBar.setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetActivity.this.finish();
            }
        });
        smsCodeTV.setOnClickListener(this);
        submitTxV.setText("确定");
        submitTxV.setOnClickListener(this);
        initData();
    }

    private void initData() {
        //初始化验证码获取按钮
        timer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                smsCodeTV.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                smsCodeTV.setEnabled(true);
                smsCodeTV.setText(R.string.login_getCode);
            }
        };
    }

    @Override
    public int getActivityLayoutRes() {
        // The shared registration layout is why initView hides nicknameLay and kexuanshimiaoLay.
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCodeTxV:
                //获取验证码
                mobile = login_phoneEdV.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("手机号码为空");
                    return;
                }
                // The button stays disabled during the countdown so repeated taps cannot send more
                // requests; only onFinish re-enables it.
                smsCodeTV.setEnabled(false);
                timer.start();
                getVerificationCode();
                break;
            case R.id.submitTxV:
                //完成
                if (checkRegisterParam()) {
                    setNewPassword();
                }
                break;
        }
    }

    private void setNewPassword() {
        mobile = login_phoneEdV.getText().toString();
        code = login_codeEdV.getText().toString();
        password = login_setPasswordEdV.getText().toString();
        // Submit stays disabled until a success or failure callback re-enables it.
        submitTxV.setEnabled(false);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("loginname", mobile);
        jsonObject.put("verifycode", code);
        jsonObject.put("passwd", password);
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_CHANGEPASSWORD, this).execute("https://app-api.example/httpUserPwdFind2Action", jsonObject.toJSONString());
    }

    private void getVerificationCode() {
        mobile = login_phoneEdV.getText().toString();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("loginname", mobile);
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_GETCODE, this).execute("http://app-api.example/httpUserPwdFind1Action", jsonObject.toJSONString());
    }

    /**
     * Checks the fields in order and shows a toast only for the first failure. It returns true
     * only if every check passes. The password length must be 6 to 12 inclusive: 5 characters fail
     * and 12 pass.
     */
    public boolean checkRegisterParam() {
        boolean result = false;
        if (TextUtils.isEmpty(login_phoneEdV.getText().toString())) {
            showToast("请输入手机号码");
        } else if (TextUtils.isEmpty(login_codeEdV.getText().toString())) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(login_setPasswordEdV.getText().toString())) {
            showToast("请输入密码");
        } else if (login_setPasswordEdV.getText().toString().length() < 6 || login_setPasswordEdV.getText().toString().length() > 12) {
            showToast("请输入6到12位密码");
        } else if (TextUtils.isEmpty(login_confirmPasswordEdV.getText().toString())) {
            showToast("请输入确认密码");
        } else if(!login_setPasswordEdV.getText().toString().equals(login_confirmPasswordEdV.getText().toString())){
            showToast("两次密码输入不一致，请确认");
        }else {
            result = true;
        }
        return result;
    }


    @Override
    public void onSuccess(int id, String response) {
        if (id == TASK_GETCODE) {
            // The countdown keeps running after a successful code request.
            showToast("获取成功,请注意查收");
        } else if (id == TASK_REGISTER) {
            submitTxV.setEnabled(true);
            Account.getInstance().setPassword(password);
            AccountManager.getInstance().setLoginPWD(password);
            showToast("修改成功！");
            finish();
        }
    }

    @Override
    public void onException(int id, String error) {
        if (id == TASK_GETCODE) {
            // On failure the countdown is cancelled and onFinish is called directly, so the button
            // comes back at once instead of after 90 seconds.
            timer.cancel();
            timer.onFinish();
            showToast(error);
        } else if (id == TASK_REGISTER) {
            submitTxV.setEnabled(true);
            showToast(error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from updating the button after the activity is destroyed.
        timer.cancel();
    }
}
