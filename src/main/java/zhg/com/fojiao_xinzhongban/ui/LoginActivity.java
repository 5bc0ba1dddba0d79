/*
 * Login screen: reads a login name and password, posts them as a JSON body through HttpTask, and
 * handles the reply in the HttpTaskListener callbacks. The login button is disabled while a
 * request is pending and re-enabled in onSuccess or onException. Both callbacks act only when the
 * task id is TASK_LOGIN. On success the returned account and chat-server data are copied into
 * Account, AccountManager and both preference stores, push registration starts, the chat
 * connection opens if it is not already open, and the screen moves on according to the returned
 * follow flag. Launch extras can prefill the login name and show a conflict notice.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.lzdevstructrue.utilhttp.HttpUtils;
import com.obtelor.android.project.readKids.service.PreferencesManager;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.service.login.CheckAccountGetJIDData;
import com.obtelor.android.project.readKids.service.login.ConnectionManager;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;
import com.obtelor.android.project.readKids.ui.AC_Base;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.bean.LoginResult;
import zhg.com.fojiao_xinzhongban.constant.Account;
import zhg.com.fojiao_xinzhongban.http.HttpTask;
import zhg.com.fojiao_xinzhongban.http.HttpTaskListener;
import zhg.com.fojiao_xinzhongban.util.DoubleClickUtil;
import zhg.com.fojiao_xinzhongban.util.MessageHelper;
import zhg.com.fojiao_xinzhongban.util.StringUtil;
import zhg.com.fojiao_xinzhongban.view.MeTitleBar;

public class LoginActivity extends AC_Base implements View.OnClickListener ,HttpTaskListener{

    //登录请求的任务ID
    public static final int TASK_LOGIN = 0x65;

    /**
     * These fields are filled by ButterKnife.bind in onCreate from the matching layout ids and
     * stay null until then.
     */
    @BindView(R.id.usernameEdV)
    EditText mobileEdit;
    @BindView(R.id.passwordEdV)
    EditText passwordEdit;
    @BindView(R.id.forgetTxV)
    TextView mTvForget;
    @BindView(R.id.registerTxV)
    TextView mTvRegister;
    @BindView(R.id.loginBtn)
    TextView mBtnLogin;
    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;
    @BindView(R.id.check_visible)
    CheckBox mCheckVisible;
    @BindView(R.id.tv_question)
    TextView tv_question;
    /**
     * Copied from the inputs on each attempt and read again in onSuccess, so the stored
     * credentials are the ones that were sent even if the fields are edited meanwhile.
     */
    private String mobile, passWord;
    private static final int request_code_login = 1;

    //用于判断是否由于冲突退出时出现登录界面
    private int error_msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // bind must come before initView, which dereferences every bound view.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        titleBar.setTitle("登录").setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvForget.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        tv_question.setOnClickListener(this);
        mCheckVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // When checked, the input type becomes the password variation without the text
                // class; when unchecked, it becomes the text class combined with the password
                // variation.
                if (b) {
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //切换后将EditText光标置于末尾
                Editable text = passwordEdit.getText();
                Selection.setSelection(text, text.length());
            }
        });
        // A missing loginname extra gives null and leaves the field empty. ERROR_MSG defaults to
        // 0, which shows no conflict notice.
        Intent intent = getIntent();
        if (intent != null) {
            mobileEdit.setText(intent.getStringExtra("loginname"));
            error_msg = intent.getIntExtra("ERROR_MSG", 0);
        }
        if (error_msg != 0) {
            MessageHelper.showInfo(this, getResources().getString(R.string.string_conflict_info));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the ConnectionManager continue flag each time this screen starts;
        // LoginAnimActivity clears the same flag in its own onStart.
        ConnectionManager.getInstance().setIsContinue(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onClick(View view) {
        // Every branch acts only when DoubleClickUtil.isDoubleClick(1000) returns false. This
        // keeps a fast repeat tap from opening a screen twice or sending a second login.
        switch (view.getId()) {
            case R.id.forgetTxV:
                if (!DoubleClickUtil.isDoubleClick(1000))
                    startActivity(new Intent(this, ForgetActivity.class));
                break;
            case R.id.registerTxV:
                if (!DoubleClickUtil.isDoubleClick(1000))
                    startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.loginBtn:
                if (!DoubleClickUtil.isDoubleClick(1000))
                login();
                break;
            case R.id.tv_question:
                if (!DoubleClickUtil.isDoubleClick(1000))
                   startActivity(new Intent(this,LoginQuestionActivity.class));
                break;

        }
    }

    /**
     * The name is checked before the password, so if both are blank only the name toast appears.
     * On valid input the button stays disabled until a callback re-enables it, and the credentials
     * reach AccountManager before the request goes out.
     */
    private void login() {
        mobile=mobileEdit.getText().toString();
        passWord=passwordEdit.getText().toString();
        if(StringUtil.isNullOrWhiteSpace(mobile)){
            showToast("用户名不能为空");
        }else if(StringUtil.isNullOrWhiteSpace(passWord)){
            showToast("密码不能为空");
        }else{
            mBtnLogin.setEnabled(false);
            AccountManager.getInstance().setLoginName(mobile);
            AccountManager.getInstance().setLoginPWD(passWord);
            // Written before sending so the base address is stored even if the login fails;
            // onSuccess writes the same value again.
            SharePreferenceParamsManager.getInstance().setWeburl("http://server.example/");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("loginname",mobile);
            jsonObject.put("passwd",passWord);
            // The body carries fixed devicetype "3" and logintype "0", empty channel and user ids,
            // the app version and a timestamp.
            jsonObject.put("devicetype","3");
            jsonObject.put("baiduchannelid","");
            jsonObject.put("baiduuserid","");
            // Sends an empty string when the package lookup fails; see getCurrentVersion.
            jsonObject.put("appver",getCurrentVersion());
            jsonObject.put("timestamp",StringUtil.getTimeStamp());
            jsonObject.put("logintype","0");
            MessageHelper.showLoading(LoginActivity.this);
            // The reply comes back to this activity through onSuccess or onException, with
            // TASK_LOGIN as the id.
            new HttpTask(TASK_LOGIN,LoginActivity.this).execute("https://server.example/httpUserLoginAction",jsonObject.toJSONString());
        }


    }


    /**
     * A login counts as successful only when the parsed LoginResult has a non-empty bytalkjid. Any
     * other reply shows the generic network error toast, with the button already re-enabled.
     */
    @Override
    public void onSuccess(int id, String info) {
        if(id==TASK_LOGIN){
            mBtnLogin.setEnabled(true);
            LoginResult bean = JSON.parseObject(info, LoginResult.class);
            if(!TextUtils.isEmpty(bean.getBytalkjid())){
                //如果登录成功，
                Account.getInstance().setBytalkJid(bean.getBytalkjid());
                Account.getInstance().setLoginName(mobile);
                Account.getInstance().setPassword(passWord);

                AccountManager.getInstance().setBytalkjid(bean.getBytalkjid());
                AccountManager.getInstance().setSelfJID(bean.getBytalkjid()+"@"+bean.getChatserverdomain());
                //设置登录名与密码
                AccountManager.getInstance().setLoginName(mobile);
                AccountManager.getInstance().setLoginPWD(passWord);
                AccountManager.getInstance().setLoginAT(bean.getChatserverdomain());
                AccountManager.getInstance().setSelfDisplyName(bean.getNickname());

                //服务器URL写死
                SharePreferenceParamsManager.getInstance().setWeburl("http://server.example/");
                SharePreferenceParamsManager.getInstance().setFileUploadUrl("http://server.example/httpFileUploadAction");

                // Bundles the chat server address and the update fields so both preference stores
                // receive the same snapshot.
                CheckAccountGetJIDData data=new CheckAccountGetJIDData();
                data.setBytalkjid(bean.getBytalkjid());
                data.setChatServerIP(bean.getChatserverip());
                data.setChatServerPort(bean.getChatserverport());
                data.setChatServerDomain(bean.getChatserverdomain());
                data.setUpdateFlag(bean.getUpdateflag());
                data.setUpdateContent(bean.getUpdatecontent());
                data.setUpdateUrl(bean.getUpdateurl());

                SharePreferenceParamsManager.getInstance().saveServerConfig(data);
                PreferencesManager.getInstance().saveServerConfig(data);

                XGPushConfig.enableDebug(this,true);
                // The handler receives the single message posted by the registration callback and
                // only logs it. It holds the activity through a WeakReference, so a late callback
                // does not keep a finished screen reachable.
                final android.os.Handler handler = new HandlerExtension(this);
                final Message m = handler.obtainMessage();

                // 注册接口
                XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        // On success the token is first posted to the handler. It is then sent as
                        // both the channel id and the user id to the push endpoint on a new
                        // thread, so the blocking post stays off the main thread; the reply is
                        // only printed.
                        Log.w("TPush", "+++ register push sucess. token:" + data);
                        m.obj = "+++ register push sucess. token:" + data;
                        m.sendToTarget();
                        final HashMap<String, String> params = new HashMap<>();
                        // Read from AccountManager, where it was stored above before registration
                        // began.
                        String bytalkjid = AccountManager.getInstance().getBytalkjid();
                        params.put("bytalkjid", bytalkjid);
                        params.put("baiduchannelid", String.valueOf(data));
                        params.put("baiduuserid", String.valueOf(data));
                        params.put("devicetype", "3");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = HttpUtils.getInstance().syncPost("http://server.example/httpUserPushAction", params, true);
                                System.out.println(result);
                            }
                        }).start();
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        Log.w("TPush", "+++ register push fail. token:" + data
                                + ", errCode:" + errCode + ",msg:" + msg);
                    }
                });
                // -1 is RESULT_OK, which a caller that started this screen for a result receives.
                setResult(-1);
                // Connects only when not already connected, so a repeated login does not open a
                // second connection.
                if (!ConnectionManager.getInstance().isConnected()) {
                    ConnectionManager.getInstance().connect();
                }
                // 如果关注了课程直接跳转到主页
                String guanzhu=bean.getGuanzhu();
                if ("1".equals(guanzhu)) {
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if ("0".equals(guanzhu)) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "3");
                    intent.setClass(this, TuijianActivity.class);
                    startActivity(intent);
                    finish();
                }
            }else{
                showToast(getString(R.string.error_internet));
            }
        }
    }

    /**
     * Shows the error text from HttpTask, or the generic network message when that text is null or
     * empty. It then re-enables the button so the user can retry.
     */
    @Override
    public void onException(int id, String error) {
        if(id==TASK_LOGIN){
            if (TextUtils.isEmpty(error)) {
                showToast(getString(R.string.error_internet));
            } else {
                showToast(error);
            }
            mBtnLogin.setEnabled(true);
        }
    }


    /**
     * Logs the message the push callback posted, together with the current push token. The token
     * is looked up with the weakly held activity as its context.
     */
    private static class HandlerExtension extends android.os.Handler {
        WeakReference<LoginActivity> mActivity;

        HandlerExtension(LoginActivity activity) {
            mActivity = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            LoginActivity theActivity = mActivity.get();
            if (theActivity == null) {
                theActivity = new LoginActivity();
            }

            if (m != null) {
                Log.w("TPush", m.obj.toString());
                Log.e("123","token===>>>"+XGPushConfig.getToken(theActivity));
            }
        }
    }

    private class LoginServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ConnectionManager connectionManager = ConnectionManager.getInstance();
            connectionManager.connect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }
    //获取当前应用的版本号
    public String getCurrentVersion() {
        // Starts empty so a failed package lookup yields an empty version instead of null.
        String appVerName = "";
        try {
            PackageInfo packageInfo = this.getPackageManager()
                    .getPackageInfo(this.getPackageName(), 0);
            appVerName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVerName;
    }

}
