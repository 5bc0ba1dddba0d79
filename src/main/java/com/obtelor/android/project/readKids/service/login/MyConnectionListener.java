/*
 * Reacts to Smack XMPP connection events by marking the application disconnected on every close.
 * On an error close it also broadcasts "unconnected" and inspects the stream error. A "conflict"
 * code clears the session: the password is moved into the backup slot, notifications and uploads
 * are cancelled, activities are stopped and the configured login activity is opened. Any other
 * error triggers a reconnect through ConnectionManager, but only once a login has succeeded. The
 * reconnection callbacks only log or do nothing.
 */
package com.obtelor.android.project.readKids.service.login;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.lib.R;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.BeemService;
import com.obtelor.android.project.readKids.constant.FurtherControl;
import com.obtelor.android.project.readKids.utils.UploadManager;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

/**
 * 设置对连接的监听类(对连接进行监听事件处理)
 */
public class MyConnectionListener implements ConnectionListener {
	private Context mContext;

	/**
	 * The context is captured once at construction, so the application context must already exist
	 * when this listener is created.
	 */
	public MyConnectionListener() {
		mContext = BeemApplication.getContext();
	}    

	@Override
	public void connectionClosed() {
		LZL.i("ConnectionManager.connectionClosed-->断开连接了断开连接了-----");
		resetApplication();
	}

	@Override
	public void connectionClosedOnError(Exception exception) {
		LZL.i("ConnectionManager.connectionClosedOnError-->" + exception.toString());
		// The broadcast goes out before the conflict check, so receivers hear of the disconnect on
		// every error path, including the conflict path that returns early.
		Intent intent = new Intent();
		intent.setAction("unconnected");
		mContext.sendBroadcast(intent);
		resetApplication();
	
		//获取流错误信息，在这里判断用户的安全信息，如果为冲突，则重新登录
		if (exception instanceof XMPPException) {
			XMPPException xmppEx = (XMPPException)exception;
			StreamError error = xmppEx.getStreamError();
			if (error != null) {
				String reason = error.getCode();
				if ("conflict".equals(reason)) {
					LZL.i(" your account has been logined in other device-->" + reason);
					// Clearing the login password while keeping a copy in the backup slot leaves
					// the stored login unusable until the user signs in again.
					String pwd = AccountManager.getInstance().getLoginPWD();
					AccountManager.getInstance().setLoginPWD("");
					AccountManager.getInstance().setLoginPWDBAK(pwd);
					
					NotificationManager mNotificationManager =
						(NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancelAll();
					UploadManager.getInstance().cancelAll();
					
					BeemApplication.getContext().stopActivitys();
					Intent backToLoginIntent = null;
					try {
						// The login activity is resolved by class name from the FurtherControl key
						// "activity_login_fullname"; if that class cannot be found, only a stack
						// trace is printed and no screen is opened.
						Class<?> clazz = Class.forName(FurtherControl.getValue(BeemApplication.getAppContext(), "activity_login_fullname"));
						backToLoginIntent = new Intent(mContext, clazz);
						// NEW_TASK is required because the activity is started from a non-activity
						// context; CLEAR_TOP drops any instance of that activity already on the
						// stack above it.
						backToLoginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						backToLoginIntent.putExtra("account_confict_key", 0x1001);
						
						backToLoginIntent.putExtra("ERROR_MSG",
								R.string.string_conflict_info);
						mContext.startActivity(backToLoginIntent);
						
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					// Returning here skips the reconnect below, so a conflict never reconnects
					// automatically, whether or not the login activity was started.
					return;
				}
			}
		}

		// The reconnect is gated on a prior successful login, so a failure during the first login
		// attempt does not start a reconnect loop.
		if(BeemService.hasBeemLoginSuccessed) {
			LZL.i(" ConnectionManager.connectionClosedOnError, reconnection start......");
			ConnectionManager.getInstance().reconnect();
		}
	}

	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionFailed(Exception exception) {
	}

	@Override
	public void reconnectionSuccessful() {
		LZL.i("<--ConnectionManager.reconnectionSuccessful-->");
	}

	/**
	 * 重置各个状态前的初始化
	 */
	private void resetApplication(){
		// Only the connected flag is reset; the broadcast, password and activity handling stay
		// with the callers.
		BeemApplication.getContext().setConnected(false);
	}
	
}
