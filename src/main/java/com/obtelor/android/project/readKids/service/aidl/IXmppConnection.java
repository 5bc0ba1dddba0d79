package com.obtelor.android.project.readKids.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The XMPP connection as the service hands it to ConnectionManager.
 */
public interface IXmppConnection extends IInterface {
    boolean connect() throws RemoteException;

    boolean login() throws RemoteException;

    boolean disconnect() throws RemoteException;

    boolean isAuthentificated() throws RemoteException;

    String getErrorMessage() throws RemoteException;
}
