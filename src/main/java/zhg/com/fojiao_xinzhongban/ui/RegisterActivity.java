/*
 * Registers a new user by phone number, SMS code, nickname and password. Tapping the code link
 * starts a 90-second countdown on it and requests an SMS code. The temple row opens
 * TuijianActivity for a pick whose names come back through onActivityResult. Submit validates the
 * fields and posts the registration. HttpTask answers in onSuccess or onException by task id, and
 * a reply carrying a bytalkjid moves on to LoginActivity with the returned login name.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obtelor.android.project.readKids.BeemApplication;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.LoginResult;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.DoubleClickUtil;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, HttpTaskListener{
    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.login_phoneEdV)
    EditText login_phoneEdV;
    @BindView(R.id.login_codeEdV)
    EditText login_codeEdV;
    @BindView(R.id.getCodeTxV)
    TextView smsCodeTV;
    @BindView(R.id.login_setNicknameEtV)
    EditText login_setNicknameEtV;
    @BindView(R.id.login_setPasswordEdV)
    EditText login_setPasswordEdV;
    @BindView(R.id.ll_confirmPassword)
    LinearLayout ll_confirmPassword;
    @BindView(R.id.kexuanshimiaoLay)
    LinearLayout layout;
    @BindView(R.id.tv_kexuan_simiao)
    TextView tv_kexuan_simiao;
    @BindView(R.id.login_confirmPasswordEdV)
    EditText login_confirmPasswordEdV;
    @BindView(R.id.submitTxV)
    TextView submitTxV;
    /**
     * Request code that ties the TuijianActivity result back to onActivityResult.
     */
    private static final int REQUEST_SIMIAO_PICK = 111;
    /**
     * Countdown for the code link: started on each code request, cancelled when that request fails
     * and in onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Task ids that tell the code request from the registration request in the callbacks.
     */
    private int TASK_GETCODE = 101;
    private static final int TASK_REGISTER = 102;
    private String mobile;
    private String nickName;
    private String smsCode;
    private  String password;


    @Override
    public void initView() {
        BeemApplication.getContext().addActivity(this);
        titleBar.setTitle("注册");
        titleBar.setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.finish();
            }
        });
        smsCodeTV.setOnClickListener(this);
        submitTxV.setOnClickListener(this);
        layout.setOnClickListener(this);
        // The confirm-password row is hidden, and checkRegisterParam never reads that field.
        ll_confirmPassword.setVisibility(View.GONE);
        initData();
    }



    private void initData() {
        // Runs 90 000 ms, ticking every 1000 ms. onTick shows whole seconds left, so 89 400 ms
        // left shows "89秒", and onFinish re-enables the link with its original label.
        timer = new CountDownTimer(90 * 1000, 1000) {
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
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCodeTxV:
                // Taps for which DoubleClickUtil.isDoubleClick(1000) returns true do nothing.
                if (!DoubleClickUtil.isDoubleClick(1000)) {
                    mobile = login_phoneEdV.getText().toString();
                    if (TextUtils.isEmpty(mobile)) {
                        showToast("手机号码为空");
                    } else {
                        // The link is disabled and the countdown started before the request goes
                        // out, so it cannot be tapped again until onFinish runs.
                        smsCodeTV.setEnabled(false);
                        timer.start();
                        getVerificationCode();
                    }
                }

                break;
            case R.id.kexuanshimiaoLay:
                // The temple picker also needs the phone number, which is sent as "phoneno" with
                // type "1".
                mobile = login_phoneEdV.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("手机号码为空");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("phoneno", mobile);
                    intent.putExtra("type","1");
                    intent.setClass(RegisterActivity.this, TuijianActivity.class);
                    startActivityForResult(intent, REQUEST_SIMIAO_PICK);
                }
                break;
            case R.id.submitTxV:
                if (!DoubleClickUtil.isDoubleClick(1000)) {
                    if (checkRegisterParam()) {
                        register();
                    }
                }
                break;
        }
    }

    /**
     * Reads all four fields again at submit time, disables submit until a callback re-enables it,
     * and posts them with fixed masterjids and registertype values.
     */
    private void register() {
        mobile = login_phoneEdV.getText().toString();
        password = login_setPasswordEdV.getText().toString();
        smsCode = login_codeEdV.getText().toString();
        nickName = login_setNicknameEtV.getText().toString();
        submitTxV.setEnabled(false);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneno", mobile);
        jsonObject.put("verifycode", smsCode);
        jsonObject.put("masterjids", "");
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        jsonObject.put("registertype", "0");
        jsonObject.put("passwd", password);
        jsonObject.put("nickname", nickName);
        new HttpTask(TASK_REGISTER, this).execute("https://api.temple.example/httpUserRegisterAction", jsonObject.toJSONString());
    }

    private void getVerificationCode() {
        mobile = login_phoneEdV.getText().toString();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneno", mobile);
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_GETCODE, this).execute("http://api.temple.example/httpUserGetMobileAction", jsonObject.toJSONString());
    }

    /**
     * Checks, in order, the phone, the code, the password and the password length, and shows a
     * toast for the first failure only. The length must be 6 to 12 inclusive, so 5 characters fail
     * and 12 pass. The nickname is not checked.
     */
    public boolean checkRegisterParam() {
        if (TextUtils.isEmpty(login_phoneEdV.getText().toString())) {
            showToast("请输入手机号码");
            return false;
        } else {
            if (TextUtils.isEmpty(login_codeEdV.getText().toString())) {
                showToast("请输入验证码");
                return false;
            } else {
                if (TextUtils.isEmpty(login_setPasswordEdV.getText().toString())) {
                    showToast("请输入密码");
                    return false;
                } else {
                    int length = login_setPasswordEdV.getText().toString().length();
                    if (length < 6 || length > 12) {
                        showToast("请输入6到12位密码");
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIMIAO_PICK) {
            if (resultCode == RESULT_OK) {
                // The names sent back by the picker replace the text of the optional-temple label.
                String names = data.getStringExtra("names");
                tv_kexuan_simiao.setText(names);

            }
        }
    }

    @Override
    public void onSuccess(int id, String result) {
        // A code reply only confirms sending; the countdown keeps running.
        if (id == TASK_GETCODE) {
            showToast("获取成功,请注意查收");
        } else if (id == TASK_REGISTER) {
            submitTxV.setEnabled(true);
            LoginResult resultBean = JSON.parseObject(result, LoginResult.class);
            // Registration counts as successful only when the reply carries a non-empty bytalkjid;
            // otherwise the activity stays open and a network-error toast is shown.
            if (!TextUtils.isEmpty(resultBean.getBytalkjid())) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("loginname",resultBean.getLoginname());
                startActivity(intent);
                finish();
            } else {
                showToast("网络连接错误，请重试");
            }
        }
    }


    @Override
    public void onException(int id, String error) {
        if (id == TASK_GETCODE) {
            // On a failed code request, the countdown is cancelled and onFinish called directly,
            // so the link is re-enabled and relabelled at once.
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
        // Cancelling stops further ticks from writing to smsCodeTV after the activity is gone.
        timer.cancel();
    }
}
