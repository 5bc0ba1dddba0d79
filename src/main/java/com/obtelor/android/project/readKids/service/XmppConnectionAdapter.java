/*
 * Implements IXmppConnection locally around one Smack XMPPConnection. connect builds a fresh
 * connection from the server, port and domain stored in SharePreferenceParamsManager and hands it
 * to BeemService. login then authenticates that connection with the AccountManager's JID, password
 * and device. Exceptions become a false result, and their message is kept for getErrorMessage.
 */
package com.obtelor.android.project.readKids.service;

import android.os.IBinder;

import com.obtelor.android.project.readKids.BeemService;
import com.obtelor.android.project.readKids.service.aidl.IXmppConnection;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

/**
 * IXmppConnection over a Smack connection to the server, port and domain of the stored login.
 */
public class XmppConnectionAdapter implements IXmppConnection {
    private final BeemService service;
    private XMPPConnection connection;
    private String errorMessage = "";

    public XmppConnectionAdapter(BeemService service) {
        this.service = service;
    }

    @Override
    public synchronized boolean connect() {
        SharePreferenceParamsManager sp = SharePreferenceParamsManager.getInstance();
        try {
            // Integer.parseInt throws on a non-numeric port, and the catch turns that into false
            // like any other connection error.
            ConnectionConfiguration config = new ConnectionConfiguration(sp.getTigarseServer(),
                    Integer.parseInt(sp.getServerPort()), sp.getServiceDomain());
            // Automatic reconnection is off, so a dropped connection stays down until connect is
            // called again.
            config.setReconnectionAllowed(false);
            connection = new XMPPConnection(config);
            connection.connect();
            service.onConnectionOpened(connection);
            return true;
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null".
            errorMessage = String.valueOf(e.getMessage());
            return false;
        }
    }

    @Override
    public synchronized boolean login() {
        // login needs a prior successful connect. Without an open connection it returns false at
        // once and leaves errorMessage unchanged.
        if (connection == null || !connection.isConnected()) {
            return false;
        }
        try {
            AccountManager account = AccountManager.getInstance();
            connection.login(account.getBytalkjid(), account.getLoginPWD(), account.getLoginDevice());
            // This static flag on BeemService is set only after authentication succeeds.
            BeemService.hasBeemLoginSuccessed = true;
            return true;
        } catch (Exception e) {
            errorMessage = String.valueOf(e.getMessage());
            return false;
        }
    }

    @Override
    public synchronized boolean disconnect() {
        // disconnect returns true in every case, including when there was no connection to close.
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
        }
        return true;
    }

    @Override
    public boolean isAuthentificated() {
        return connection != null && connection.isAuthenticated();
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
