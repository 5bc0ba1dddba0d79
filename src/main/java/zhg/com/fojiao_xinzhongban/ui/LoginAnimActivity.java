/*
 * Progress screen for the chat-server login. While visible it binds the login service; once bound,
 * it registers a listener with ConnectionManager and starts connecting. The listener updates the
 * status text and ends the screen with a result: RESULT_OK when authorized, RESULT_CANCELED plus
 * the error message on error, and 0 after shutdown on disconnect. An update notice opens an
 * UpdateDialog, whose choice starts an APK download, retries the connection or shuts the app down.
 * The binding is released in onStop, the listener is removed in onDestroy, and the back key is
 * swallowed.
 */
package zhg.com.fojiao_xinzhongban.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.service.APKDownloadService;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.service.login.ConnectionManager;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;
import com.obtelor.android.project.readKids.ui.BaitaiBaseActivity;
import com.obtelor.android.project.readKids.ui.UpdateDialog;

import zhg.com.fojiao_xinzhongban.R;

public class LoginAnimActivity extends BaitaiBaseActivity {

    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Asks ConnectionManager to cancel; the listener's onCancelled then disconnects and
            // disables this button.
            if (v == mCancelBt) {
                LZL.d("+++ 取消登录操作 ++++ ");
                ConnectionManager.getInstance().cancel();
            }
        }
    }

    /**
     * Records whether bindService succeeded, so onStart binds at most once and onStop unbinds only
     * a live binding.
     */
    private boolean mBinded;

    private final ServiceConnection mServConn = new LoginServiceConnection();

    private TextView mLoginState;
    private Button mCancelBt;
    /**
     * Created by onUpdate and dismissed in onStart, so a screen that returns to the front does not
     * keep showing an old dialog.
     */
    private UpdateDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_anim);

        // Registers this screen with the application; the update path later calls stopActivitys on
        // the same application object.
        BeemApplication.getContext().addActivity(this);

        mLoginState = (TextView) this.findViewById(R.id.loginanim_status_text);
        mLoginState.setText(R.string.loganim_connecting);

        mCancelBt = (Button) this.findViewById(R.id.loginanim_cancel_button);
        // The cancel button starts hidden, so its click listener has no effect until the button is
        // made visible.
        mCancelBt.setVisibility(View.GONE);
        mCancelBt.setBackgroundResource(R.drawable.btn_round_theme_color);
        mCancelBt.setOnClickListener(new ClickListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        ConnectionManager.getInstance().setIsContinue(false);

        // 绑定登陆服务
        if (!mBinded) {
            // BIND_AUTO_CREATE creates the service if needed. A false return leaves mBinded false,
            // so the next onStart tries again.
            mBinded = bindService(SERVICE_INTENT, mServConn,
                    Context.BIND_AUTO_CREATE);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBinded) {
            unbindService(mServConn);
            mBinded = false;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot leave while login is in
        // progress.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class LoginServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ConnectionManager connectionManager = ConnectionManager
                    .getInstance();
            // The listener is added before connect so that no connection event arrives before it
            // is registered.
            connectionManager.addListener(connectionListner);

            connectionManager.connect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener so later connection events no longer reach this finished screen.
        ConnectionManager.getInstance().removeListener(connectionListner);
    }

    private ConnectionManager.ConnectionListener connectionListner = new ConnectionManager.ConnectionListener() {

        @Override
        public void onPreConnect() {

        }

        @Override
        public void onConnected() {
            if (mLoginState != null) {
                mLoginState.setText(R.string.loganim_authenticating);
            }

        }

        @Override
        public void onAuthorized() {
            // Once authorized, cancelling no longer makes sense, so the button is made inert
            // before the screen closes.
            if (mCancelBt != null) {
                mCancelBt.setEnabled(false);
                mCancelBt.setClickable(false);
                mCancelBt.setFocusable(false);
            }

            if (mLoginState != null) {
                mLoginState.setText(R.string.loganim_login_success);
            }

            setResult(RESULT_OK);
            finish();

        }

        @Override
        public void onError(String errorMessage) {

            // Clears the self JID so a failed login leaves no address from this attempt.
            AccountManager.getInstance().setSelfJID("");
            if (mLoginState != null) {
                mLoginState.setText(R.string.loganim_login_failed);
            }

            Intent i = new Intent();
            i.putExtra("message", errorMessage);

            // The caller receives RESULT_CANCELED and the error text under the "message" extra.
            setResult(RESULT_CANCELED, i);
            finish();
        }

        @Override
        public void onCancelled() {
            ConnectionManager.getInstance().disconnect();
            if (mCancelBt != null) {
                mCancelBt.setEnabled(false);
                mCancelBt.setClickable(false);
                mCancelBt.setFocusable(false);
            }
        }

        @Override
        public void onDisconnect() {
            // Shuts the application down, then returns 0, which is RESULT_CANCELED, before
            // closing.
            shutdownApplication();
            setResult(0);
            finish();

        }

        @Override
        public void onUpdate() {
            dialog = new UpdateDialog(
                    LoginAnimActivity.this,
                    new UpdateDialog.DialogCanceledListener() {

                        @Override
                        public void onCancelled(UpdateDialog.UpdateStatus updateStatus) {
                            // "update" starts the APK download from the stored update URL and
                            // stops the registered activities. "ingore" reconnects, with the
                            // listener still registered. "cancel" shuts down and closes with
                            // result 0.
                            if (updateStatus == UpdateDialog.UpdateStatus.update) {
                                Intent intent = APKDownloadService
                                        .createIntent(
                                                LoginAnimActivity.this.context,
                                                SharePreferenceParamsManager
                                                        .getInstance()
                                                        .getUpdateURL());

                                startService(intent);
                                BeemApplication.getContext().stopActivitys();
                            } else if (updateStatus == UpdateDialog.UpdateStatus.ingore) {
                                ConnectionManager.getInstance().connect();
                            } else if (updateStatus == UpdateDialog.UpdateStatus.cancel) {
                                shutdownApplication();
                                setResult(0);
                                finish();
                            }
                        }
                    });
            dialog.show();

        }

    };

}
