/*
 * On creation it registers the chat and notice providers, builds both managers and the connection
 * adapter, then hands itself to ConnectionManager. When a Smack connection opens,
 * onConnectionOpened connects both managers to incoming Message packets. It also replaces the
 * broadcast receiver bound to that connection. Callers reach the adapter through the Facade
 * returned by getBind, and the service asks the system to restart it after a kill.
 */
package com.obtelor.android.project.readKids;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.obtelor.android.project.readKids.model.chatLogic.ChatsManager;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeManager;
import com.obtelor.android.project.readKids.model.chatLogic.MsgServiceBCReceiver;
import com.obtelor.android.project.readKids.service.XmppConnectionAdapter;
import com.obtelor.android.project.readKids.service.aidl.IXmppConnection;
import com.obtelor.android.project.readKids.service.login.ConnectionManager;
import com.obtelor.android.project.readKids.service.login.MyConnectionListener;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;

/**
 * The XMPP service: it owns the Smack connection and hands it to ConnectionManager when it is
 * created.
 */
public class BeemService extends Service {
    public static boolean hasBeemLoginSuccessed = false;

    private XmppConnectionAdapter connection;
    private ChatsManager chatsManager;
    private NoticeManager noticeManager;
    private MsgServiceBCReceiver msgServiceBCReceiver;

    /**
     * Returns whatever connection holds at call time, which is null before onCreate has run.
     */
    private final Facade facade = new Facade() {
        @Override
        public IXmppConnection createConnection() throws RemoteException {
            return connection;
        }
    };

    public interface Facade {
        IXmppConnection createConnection() throws RemoteException;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ChatsManager.registerProvider();
        NoticeManager.registerProviders();
        chatsManager = new ChatsManager(this);
        noticeManager = new NoticeManager(this);
        connection = new XmppConnectionAdapter(this);
        // Comes last, so ConnectionManager receives a service whose managers and adapter already
        // exist; onConnectionOpened passes chatsManager and noticeManager to Smack and needs them
        // set.
        ConnectionManager.getInstance().bindService(this);
    }

    /** Joins a new Smack connection, once it is open, to the listeners and receivers of the app. */
    public void onConnectionOpened(XMPPConnection xmpp) {
        xmpp.addConnectionListener(new MyConnectionListener());
        // Both managers get every Message packet; the two filters are identical, so each manager
        // sees the same messages.
        xmpp.addPacketListener(chatsManager, new PacketTypeFilter(Message.class));
        xmpp.addPacketListener(noticeManager, new PacketTypeFilter(Message.class));
        // Without this, a reopened connection would leave the old receiver, tied to the old
        // connection, registered alongside the new one.
        if (msgServiceBCReceiver != null) {
            unregisterReceiver(msgServiceBCReceiver);
        }
        msgServiceBCReceiver = new MsgServiceBCReceiver(this, xmpp);
        registerReceiver(msgServiceBCReceiver, msgServiceBCReceiver.createIntentFilter());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it; the recreated
        // service gets a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder that offers no calls of its own; the facade is reached through getBind
        // instead.
        return new Binder();
    }

    public Facade getBind() {
        return facade;
    }

    public void sendNotification(int id, Notification notification) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(id, notification);
    }
}
