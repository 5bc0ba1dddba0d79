/*
 * Change-password screen. The title bar's submit action checks the three boxes and posts the old
 * and new password with the user id and a timestamp. The activity is its own HTTP listener: on
 * success it stores the new password in Account and AccountManager and closes, and on failure it
 * shows the message.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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

public class ModifyPassWordActivity extends BaseActivity implements HttpTaskListener {

    @BindView(R.id.me_title_bar)
    MeTitleBar titleBar;   //头部标题栏
    @BindView(R.id.edit_old_password)
    EditText oldPasswordEdit;   //旧密码
    @BindView(R.id.edit_new_password)
    EditText newPasswordEdit;   //新密码
    @BindView(R.id.edit_sure_password)
    EditText surePasswordEdit;  //确认密码
    private String oldPassword;
    private String newPassword;
    private String surePassword;
    /**
     * Task id given to HttpTask and compared in both callbacks, so only this request's result is
     * acted on.
     */
    private int TASK_MODIFY_PASSWORD = 111;    //修改密码

    @Override
    public void initView() {

        BeemApplication.getContext().addActivity(this);
        titleBar.setTitle("修改密码").setLeftRes(R.drawable.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        titleBar.setRightTitle("提交").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                modifyPassword();
            }
        });

    }

    /**
     * 修改密码
     */
    private void modifyPassword() {
        oldPassword = oldPasswordEdit.getText().toString();
        newPassword = newPasswordEdit.getText().toString();
        surePassword = surePasswordEdit.getText().toString();
        // Checks run in order, and the first failure shows a toast and sends nothing. For example,
        // new "abc1" with confirm "abc2" passes the emptiness checks but stops at the equality
        // check.
        if (StringUtil.isNullOrWhiteSpace(oldPassword)) {
            showToast("原密码不能为空");
            return;
        }
        if (StringUtil.isNullOrWhiteSpace(newPassword)) {
            showToast("新密码为空");
            return;
        }
        if (StringUtil.isNullOrWhiteSpace(surePassword)) {
            showToast("确认密码为空");
            return;
        }
        if (!TextUtils.equals(newPassword, surePassword)) {
            showToast("两次密码不一致,请重新输入");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("bytalkjid", Account.getInstance().getBytalkJid());
        jsonObject.put("oldpwd", oldPassword);
        jsonObject.put("passwd", newPassword);
        jsonObject.put("timestamp", StringUtil.getTimeStamp());
        new HttpTask(TASK_MODIFY_PASSWORD, this).execute("https://app.example/httpUserPwdUpdateAction", jsonObject.toJSONString());

    }

    @Override
    public int getActivityLayoutRes() {

        return R.layout.activity_modify_password;
    }

    @Override
    public void onSuccess(int type, String content) {

        if (type == TASK_MODIFY_PASSWORD) {
            // newPassword was set by the modifyPassword call that sent this request, so the stored
            // value matches the one sent.
            Account.getInstance().setPassword(newPassword);
            AccountManager.getInstance().setLoginPWD(newPassword);
            showToast("修改成功");
            finish();
        }
    }

    @Override
    public void onException(int type, String msg) {

        if (type == TASK_MODIFY_PASSWORD) {
            showToast(msg);
        }
    }
}
