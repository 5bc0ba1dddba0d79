/*
 * Runs an XMPP connection lifecycle as a process-wide object and reports each stage to registered
 * listeners. connect, disconnect and disconnectWithNoMessage queue work on one single-thread
 * executor, so login and shutdown steps run one at a time in the order they were submitted.
 * reconnect starts its own thread, which retries login with a growing delay. Worker threads never
 * call listeners directly: they post message codes to a main-looper handler, which passes each one
 * to every listener in the shared list. bindService must run first, because the other calls use
 * the connection it creates.
 */
package com.obtelor.android.project.readKids.service.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.BeemService;
import com.obtelor.android.project.readKids.service.aidl.IXmppConnection;
import com.obtelor.android.project.readKids.utils.NetTool;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import org.jivesoftware.smack.XMPPException;

public class ConnectionManager {
    /**
     * Every callback except onAuthorized does nothing by default, so subclasses override only the
     * stages they need. All of them are called on the main thread.
     */
    public static abstract class ConnectionListener {
        //预连接
        public void onPreConnect() {
        }

        //连接成功
        public void onConnected() {
        }

        //链接断开
        public void onDisconnect() {
        }

        //error
        public void onError(String reason) {
        }

        //取消
        public void onCancelled() {
        }

        //更新
        public void onUpdate() {
        }

        //关闭
        public void onClosed() {
        }

        //验证成功
        public abstract void onAuthorized();
    }

    private static ConnectionManager connectionManager;

    private Boolean isContinue = false;

    private final static Byte[] LOCK = {'a'};

    /**
     * Static and copy-on-write, so listeners can be added or removed from any thread while the
     * main thread walks a snapshot.
     */
    private final static List<ConnectionListener> listenerList = new CopyOnWriteArrayList<>();

    private final ExecutorService executorService;
    private final ReconnectionTask reconnectionTask;
    private final StartXmppTask startXmppTask;
    private final ShutdownTask shutdownTask;
    private final Handler handler;
    /**
     * Holds the future of the latest submission only when that submission was a login task, which
     * lets cancel interrupt a queued or running login. Any other submission sets it back to null.
     */
    private Future<?> taskFuture;

    /**
     * Written by caller threads and read on the executor and reconnection threads, hence volatile.
     * It is set by disconnect and cancel, cleared at the start of each login, and checked between
     * login steps.
     */
    private volatile boolean isCancelled = false;
    /**
     * True while a reconnection loop runs, so a second reconnect call returns at once instead of
     * starting a second loop.
     */
    private volatile boolean isReConnecting = false;
    /**
     * Set once the update message has been posted and never reset, so login posts that message at
     * most once for the life of this instance.
     */
    private boolean updateOffered = false;

    private IXmppConnection xmppConnectionAdapter;

    //预连接
    private static final int MESSAGE_PRECONNECTION = 0;
    //连接成功
    private static final int MESSAGE_CONNECTED = 1;
    //连接断开
    private static final int MESSAGE_DISCONNECTED = 2;
    //错误
    private static final int MESSAGE_ERROR = 3;
    //链接验证成功
    private static final int MESSAGE_AUTHORIZED = 4;
    //连接取消
    private static final int MESSAGE_CANCELLED = 5;
    //更新
    private static final int MESSAGE_UPDATE = 6;
    //关闭socket
    private static final int MESSAGE_COLSED = 7;

    public static ConnectionManager getInstance() {
        if (null == connectionManager) {
            synchronized (LOCK) {
                if (null == connectionManager) {
                    connectionManager = new ConnectionManager();
                }
            }
        }
        return connectionManager;
    }

    private ConnectionManager() {
        // With a single worker thread, a shutdown queued behind a login waits until that login
        // returns.
        executorService = Executors
                .newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "Connection Task!");
                        return thread;
                    }
                });
        reconnectionTask = new ReconnectionTask();
        startXmppTask = new StartXmppTask();
        shutdownTask = new ShutdownTask();
        // Bound to the main looper, so every listener callback runs on the UI thread, whichever
        // thread posted the message.
        handler = new InternalHandler(this);
    }

    /**
     * 绑定服务
     *
     * @param beemService service
     */
    public void bindService(BeemService beemService) {
        // Creates the connection through the service's binder and logs in right away on the
        // calling thread. A RemoteException from either call is rethrown as IllegalStateException.
        if (null == beemService) {
            throw new IllegalStateException("Variable beemService is null.");
        }

        try {
            xmppConnectionAdapter = beemService.getBind().createConnection();
            xmppConnectionAdapter.login();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new IllegalStateException("Error caused by " + e.getCause());
        }

    }

    /**
     * 连接
     */
    public void connect() {

        // Quietly does nothing when bindService has not run, whereas disconnect and cancel throw
        // in that case.
        if (null != xmppConnectionAdapter) {
            addTask(startXmppTask);
        }
    }


    /**
     * 取消
     */
    public void disconnect() {
        if (null == xmppConnectionAdapter) {
            throw new IllegalStateException("Variable xmppConnectionAdapter is null.Please bindservice first .");
        }
        // Set before the shutdown is queued, so a login that is already running sees it at its
        // next check and posts cancelled instead of going on.
        isCancelled = true;
        LZL.i("Xmppconnect is disconnecting");
        addTask(shutdownTask);
    }

    //无消息直接顶掉
    public void disconnectWithNoMessage() {
        // Does the same teardown as ShutdownTask but posts only the closed message and leaves
        // isCancelled as it was. Listeners therefore stay registered, and a later reconnect is not
        // stopped by the flag.
        addTask(new Runnable() {
            @Override
            public void run() {
                reconnectionTask.reset();
                try {
                    xmppConnectionAdapter.disconnect();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                handler.obtainMessage(MESSAGE_COLSED).sendToTarget();
            }
        });
    }

    /**
     * 取消
     */
    public void cancel() {
        if (null == xmppConnectionAdapter) {
            throw new IllegalStateException("Variable xmppConnectionAdapter is null.Please bindservice first .");
        }
        // cancel(true) interrupts a running login task. The flag is then set so later steps and
        // reconnection attempts stop too. No message is posted here.
        if (null != taskFuture && !taskFuture.isCancelled() && !isCancelled()) {
            taskFuture.cancel(true);
        }
        isCancelled = true;
    }

    /**
     * 重新登录
     */
    public void reconnect() {
        // Starts a new thread on every call; ReconnectionTask drops duplicates itself through
        // isReConnecting.
        new Thread(reconnectionTask).start();
    }

    /**
     * 增加Task
     */
    private void addTask(Runnable runnable) {
        Future<?> future = executorService.submit(runnable);
        if (runnable instanceof StartXmppTask) {
            taskFuture = future;
        } else {
            taskFuture = null;
        }
    }

    /**
     * 增加监听
     */
    public void addListener(ConnectionListener connectionListener) {
        // The contains check means a listener added twice is still notified only once per message.
        if (!listenerList.contains(connectionListener)) {
            listenerList.add(connectionListener);
        }
    }

    /**
     * 移除监听
     */
    public void removeListener(ConnectionListener connectionListener) {
        listenerList.remove(connectionListener);
    }

    //连接登录的核心终端
    private class StartXmppTask implements Runnable {
        @Override
        public void run() {
            login();
        }
    }

    //关闭连接
    private class ShutdownTask implements Runnable {
        @Override
        public void run() {
            // Resets the retry delay, disconnects, then posts closed before disconnected.
            // handleMessage clears all listeners after the disconnected message, so listeners must
            // register again after a disconnect.
            reconnectionTask.reset();
            try {
                xmppConnectionAdapter.disconnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            handler.obtainMessage(MESSAGE_COLSED).sendToTarget();
            handler.obtainMessage(MESSAGE_DISCONNECTED).sendToTarget();
        }
    }

    /**
     * 是否取消
     */
    public boolean isCancelled() {
        return isCancelled;
    }

    public void setIsContinue(boolean ish) {
        synchronized (isContinue) {
            this.isContinue = ish;
        }

    }

    //登录连接信息的核心运作
    private synchronized void login() {
        // synchronized because both the executor thread and the reconnection thread call login, so
        // one attempt's disconnect cannot interleave with another's connect.
        try {
            // Clears any earlier cancel so this attempt can run; a cancel that arrives during the
            // attempt is caught by the checks below.
            isCancelled = false;
            SharePreferenceParamsManager sp = SharePreferenceParamsManager.getInstance();
            AccountManager account = AccountManager.getInstance();
            // If the server, port, domain, JID or password is empty, the attempt ends with
            // isCancelled set and no message posted. Any reconnection loop then stops at its next
            // check.
            if (TextUtils.isEmpty(sp.getTigarseServer()) ||
                    TextUtils.isEmpty(sp.getServerPort()) ||
                    TextUtils.isEmpty(sp.getServiceDomain()) ||
                    TextUtils.isEmpty(account.getSelfJID()) ||
                    TextUtils.isEmpty(account.getLoginPWD())) {
                isCancelled = true;
            } else if (!updateOffered && !listenerList.isEmpty() && ("2".equals(sp.getUpdateFlag()) || "3".equals(sp.getUpdateFlag()))) {
                // Once per start, a waiting screen is asked to offer the update before the login.
                updateOffered = true;
                // No connection is tried in this call; the next login call skips this branch
                // because updateOffered is now true.
                handler.obtainMessage(MESSAGE_UPDATE).sendToTarget();
            } else {
                handler.obtainMessage(MESSAGE_PRECONNECTION).sendToTarget();
                // A connection that is already authenticated is reported as authorized without
                // reconnecting.
                if (xmppConnectionAdapter.isAuthentificated()) {
                    LZL.i("Connection has been created");
                    handler.obtainMessage(MESSAGE_AUTHORIZED).sendToTarget();
                } else {
                    if (isCancelled()) {
                        handler.obtainMessage(MESSAGE_CANCELLED).sendToTarget();
                    } else {
                        // Closes any half-open connection so each attempt starts from a
                        // disconnected state.
                        xmppConnectionAdapter.disconnect();
                        //完成关闭流程
                        if (!isCancelled()) {
                            setIsContinue(false);
                            //连接
                            final boolean isConnect = xmppConnectionAdapter.connect();
                            if (!isConnect) {
                                // This failure, like a failed login below, goes to the catch
                                // block, which disconnects and posts an error.
                                throw new XMPPException("xmppconnect connect failure.");
                            }
                            //通知连接成功
                            handler.obtainMessage(MESSAGE_CONNECTED).sendToTarget();

                            // Cancellation is checked again after each blocking step, since
                            // disconnect or cancel may have run in the meantime.
                            if (isCancelled()) {
                                handler.obtainMessage(MESSAGE_CANCELLED).sendToTarget();
                            } else {
                                //开始登陆
                                final boolean isLogin = xmppConnectionAdapter.login();
                                if (!isLogin) {
                                    throw new XMPPException("xmppconnect login failure.");
                                }

                                if (isCancelled()) {
                                    handler.obtainMessage(MESSAGE_CANCELLED).sendToTarget();
                                } else {
                                    // A successful login sets the reconnection delay back to its
                                    // shortest step.
                                    reconnectionTask.reset();
                                    //登陆成功
                                    handler.obtainMessage(MESSAGE_AUTHORIZED).sendToTarget();
                                }
                            }

                        } else {
                            handler.obtainMessage(MESSAGE_CANCELLED).sendToTarget();
                        }
                    }

                }
            }
        } catch (Exception e) {//错误
            LZL.e(e);
            try {
                xmppConnectionAdapter.disconnect();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
            try {
                if (isCancelled()) {
                    handler.obtainMessage(MESSAGE_CANCELLED).sendToTarget();
                } else {
                    // The error text comes from the adapter rather than from the caught exception.
                    handler.obtainMessage(MESSAGE_ERROR, xmppConnectionAdapter.getErrorMessage()).sendToTarget();
                }
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * 断线重新连接
     */
    private class ReconnectionTask implements Runnable {

        /**
         * Counts attempts in the current retry run; reset sets it back to 0.
         */
        private int waiting;

        @Override
        public void run() {
            // Posted even when the checks below return early, so listeners hear closed on every
            // call.
            handler.obtainMessage(MESSAGE_COLSED).sendToTarget();
            // Returns without retrying while cancelled, while another loop is running, or when the
            // network is down; nothing schedules a later try in that case.
            if (isCancelled() || isReConnecting || !NetTool.isConnected(BeemApplication.getContext())) {
                return;
            }
            isReConnecting = true;
            while (isReConnecting) {
                LZL.i("Trying to reconnect in " + waiting() + " seconds");
                try {
                    // An interruption is logged and ignored; the cancel check still runs right
                    // after it.
                    Thread.sleep(waiting() * 1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (isCancelled()) {
                    // A later reconnect() must be able to start a new loop.
                    isReConnecting = false;
                    break;
                }
                // Incremented before the attempt, so the next sleep uses the next delay step.
                waiting++;
                LZL.i("%s", "开始重登..");
                login();
                // The loop ends only on success or cancel. A login that finds settings missing
                // sets isCancelled, so the loop exits after one more sleep.
                if (isConnected()) {
                    LZL.i("%s", "重新登录成功!");
                    Intent serverConnectedAction = new Intent();
                    serverConnectedAction.setAction("connected");
                    // On success, broadcasts an Intent with action "connected" in addition to the
                    // authorized message that login posted.
                    BeemApplication.getContext().sendBroadcast(serverConnectedAction);
                    isReConnecting = false;
                } else {
                    LZL.i("%s", "重新登录失败!");
                }

            }
        }

        /**
         * 等待时间(秒)
         */
        private int waiting() {
            // Attempts 1 to 14 wait 5 seconds, attempts 15 to 21 wait 60, and every later attempt
            // waits 300. For example, after 14 failures the counter is 14, which is above 13, so
            // the wait is 60.
            if (waiting > 20) {
                return 300;
            } else if (waiting > 13) {
                return 60;
            } else {
                return 5;
            }
        }

        void reset() {
            waiting = 0;
        }

    }

    /**
     * 是否连接
     */
    public boolean isConnected() {
        try {
            // Returns false instead of throwing when bindService has not run (the
            // NullPointerException is caught) or when the remote call fails.
            return xmppConnectionAdapter.isAuthentificated();
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 分发消息给监听
     */
    private void handleMessage(Message msg) {
        // For MESSAGE_ERROR, obj must be a String. The loop walks a snapshot, so a listener that
        // removes itself in its callback does not make the next one be skipped.
        for (ConnectionListener listener : listenerList) {
            switch (msg.what) {
                case MESSAGE_PRECONNECTION:
                    listener.onPreConnect();
                    break;
                case MESSAGE_AUTHORIZED:
                    listener.onAuthorized();
                    break;
                case MESSAGE_CANCELLED:
                    listener.onCancelled();
                    break;
                case MESSAGE_ERROR:
                    listener.onError((String) msg.obj);
                    break;
                case MESSAGE_CONNECTED:
                    listener.onConnected();
                    break;
                case MESSAGE_UPDATE:
                    listener.onUpdate();
                    break;
                case MESSAGE_COLSED:
                    listener.onClosed();
                    break;
                case MESSAGE_DISCONNECTED:
                    listener.onDisconnect();
                    break;
            }
        }
        // Cleared only after every listener has received onDisconnect, so each one is told before
        // it is dropped.
        if (msg.what == MESSAGE_DISCONNECTED) {
            listenerList.clear();
        }
    }

    /**
     * static so the handler holds no hidden reference to the manager.
     */
    static class InternalHandler extends Handler {
        /**
         * Weak so that the handler does not keep the manager alive; if the manager is collected,
         * pending messages are dropped.
         */
        private WeakReference<ConnectionManager> mHandler;

        protected InternalHandler(ConnectionManager connectionManager) {
            super(Looper.getMainLooper());
            mHandler = new WeakReference<ConnectionManager>(connectionManager);
        }

        @Override
        public void handleMessage(Message msg) {
            ConnectionManager m = mHandler.get();
            if (m != null) {
                m.handleMessage(msg);
            }
        }
    }
}
