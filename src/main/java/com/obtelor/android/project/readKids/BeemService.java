package com.obtelor.android.project.readKids;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.obtelor.android.project.readKids.service.XmppConnectionAdapter;
import com.obtelor.android.project.readKids.service.aidl.IXmppConnection;
import com.obtelor.android.project.readKids.service.login.ConnectionManager;

/**
 * The XMPP service: it hands its connection to ConnectionManager when it is created.
 */
public class BeemService extends Service {
    public static boolean hasBeemLoginSuccessed = false;

    private final XmppConnectionAdapter connection = new XmppConnectionAdapter();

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
        ConnectionManager.getInstance().bindService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    public Facade getBind() {
        return facade;
    }
}
