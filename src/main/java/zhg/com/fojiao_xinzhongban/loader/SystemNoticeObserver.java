package zhg.com.fojiao_xinzhongban.loader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obtelor.android.project.readKids.constant.Constant;
import com.obtelor.android.project.readKids.model.IBroadCastReceiver;

/**
 * Reloads the office notices when one arrives or is deleted here; it registers itself when it is
 * made.
 */
public class SystemNoticeObserver extends IBroadCastReceiver {
    public static final String AC_SYS_LOCAL_DEL = "AC_SYS_LOCAL_DEL" + AC_SUFFER;
    private final SystemNoticeLoader loader;

    public SystemNoticeObserver(SystemNoticeLoader loader) {
        this.loader = loader;
        IntentFilter filter = new IntentFilter(AC_SYS_LOCAL_DEL);
        filter.addAction(Constant.AC_RCV_NEW_SYSTEM_NOTICE);
        loader.getContext().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        loader.onContentChanged();
    }
}
