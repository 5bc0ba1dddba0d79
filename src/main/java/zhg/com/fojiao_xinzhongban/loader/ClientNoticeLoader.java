/*
 * Loads notices from the local notice database into a map of two lists: sent notices under
 * SEND_KEY and received notification-only notices under RCV_KEY, each in the order the database
 * query returns. initObserver creates a single ClientNoticeObserver, which registers itself for
 * broadcasts and later pushes edited copies of this data back through deliverResult.
 * releaseObserver unregisters it.
 */
package zhg.com.fojiao_xinzhongban.loader;

import android.content.Context;

import com.android.lzdevstructrue.mLoader.LZLoader1;
import com.obtelor.android.project.readKids.db.NoticeMsgDB;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhg.com.fojiao_xinzhongban.MyApplication;

/**
 * 
 *	@desc	信息通知 管理员端
 */
public class ClientNoticeLoader extends LZLoader1<HashMap<String, List<NoticeModel>>> {

	private ClientNoticeObserver observer;

	public	static final String	SEND_KEY	=	"SEND";
	public	static final String	RCV_KEY	=	"RCV";	
	public ClientNoticeLoader(Context context) {
		super(context);
		
	}

	@Override
	public void initObserver() {
		try {
			// The null check keeps repeated initObserver calls from registering a second receiver.
			if (observer == null)
				observer = new ClientNoticeObserver(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void releaseObserver() {
		try {
			if (observer != null)
				getContext().unregisterReceiver(observer);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public HashMap<String, List<NoticeModel>> loadInBackground() {
		HashMap<String, List<NoticeModel>> map	=	new HashMap<String, List<NoticeModel>>();
		//已发送
		List<NoticeModel> noticesSend		=	new ArrayList<NoticeModel>();
		NoticeMsgDB noticeDB1	=	new NoticeMsgDB(MyApplication.getAppContext(), null);
		noticesSend.addAll(noticeDB1.querySendsOrderByTime());
		
		//已接收 仅通知
		List<NoticeModel> noticesRCV		=	new ArrayList<NoticeModel>();
		NoticeMsgDB noticeDB2	=	new NoticeMsgDB(MyApplication.getAppContext(), null);
		noticesRCV.addAll(noticeDB2.queryRCVOnlyOrderByTime());
		
		// The observer's delete branch compares the intent's type with the literal "RCV", so
		// RCV_KEY must keep that value.
		map.put(SEND_KEY, noticesSend);
		map.put(RCV_KEY, noticesRCV);
		return map;
	}
}
