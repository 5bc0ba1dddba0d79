package zhg.com.fojiao_xinzhongban.loader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obtelor.android.project.readKids.constant.Constant;
import com.obtelor.android.project.readKids.model.IBroadCastReceiver;

/**
 * Reloads the recent conversations when a message arrives, or a chat is read, left or cleared; it
 * registers itself when it is made.
 */
public class LinkedManObserver extends IBroadCastReceiver {
    private final LinkedManLoader loader;

    public LinkedManObserver(LinkedManLoader loader) {
        this.loader = loader;
        IntentFilter filter = new IntentFilter(Constant.LM_AC_NEW_MESSAGE);
        filter.addAction(Constant.AC_UNREAD_ZERO);
        filter.addAction(Constant.AC_LASTMESSAGE);
        filter.addAction(Constant.AC_DELETE_ONE);
        loader.getContext().registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        loader.onContentChanged();
    }
}
