package com.obtelor.android.project.readKids.model.noticeLogic;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A screen in front that takes new notices itself instead of a notification.
 */
public interface INoticeComingListener extends IInterface {
    void comingClientNewNotice(NoticeModel notice) throws RemoteException;

    void comingOfficeNew(NoticeModel notice) throws RemoteException;
}
