/*
 * Loads all office notices from the local database in the background and, while observing, keeps a
 * receiver registered so a broadcast triggers a reload. initObserver creates that receiver once,
 * and releaseObserver unregisters it, so the two calls must be paired.
 */
package zhg.com.fojiao_xinzhongban.loader;

import android.content.Context;

import com.android.lzdevstructrue.mLoader.LZLoader1;
import com.obtelor.android.project.readKids.db.OfficeNoticeQuery;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The office notices, newest first; reloaded when one arrives or is deleted.
 */
public class SystemNoticeLoader extends LZLoader1<List<NoticeModel>> {
    private SystemNoticeObserver observer;

    public SystemNoticeLoader(Context context) {
        super(context);
    }

    @Override
    public void initObserver() {
        // The null check stops a second registration if initObserver runs twice.
        if (observer == null) {
            observer = new SystemNoticeObserver(this);
        }
    }

    @Override
    public void releaseObserver() {
        if (observer != null) {
            // Clearing the field lets a later initObserver register a fresh receiver.
            getContext().unregisterReceiver(observer);
            observer = null;
        }
    }

    @Override
    public List<NoticeModel> loadInBackground() {
        // Copies the query result into a new list, so the delivered list is not the query's own.
        return new ArrayList<NoticeModel>(new OfficeNoticeQuery(getContext(), null).findAlls());
    }
}
