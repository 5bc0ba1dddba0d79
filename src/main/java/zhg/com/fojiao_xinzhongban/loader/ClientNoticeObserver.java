/*
 * Broadcast receiver that keeps the loader's two notice lists current without reloading from the
 * database. The constructor registers for three actions from Constant and three local actions
 * whose strings are random UUIDs made once per process, so senders must read these static fields.
 * onReceive does nothing until the loader holds data. After that it copies the map, changes one
 * list according to the action, and delivers the map back to the loader. The copy is shallow: the
 * lists and the models inside them are the same objects as in the previous result.
 */
package zhg.com.fojiao_xinzhongban.loader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.obtelor.android.project.readKids.constant.Constant;
import com.obtelor.android.project.readKids.model.IBroadCastReceiver;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 
 *	@desc	信息通知 管理员端 observer
 */
public class ClientNoticeObserver extends IBroadCastReceiver {
	private ClientNoticeLoader lzLoader;
	/**
	 * A new UUID is made at each process start, so the action string only matches inside this
	 * running process.
	 */
	public	static final String	AC_LOCAL_READED	=	UUID.randomUUID().toString();
	public	static final String	AC_LOCAL_REPLYED	=	UUID.randomUUID().toString();
	public	static final String	AC_LOCAL_DEL	=	UUID.randomUUID().toString();//删除后回调通知
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts that arrive before the first load are dropped.
		if (lzLoader.getClientDatas() != null) {
			// 浅拷贝
			HashMap<String, List<NoticeModel>> map = new HashMap<String, List<NoticeModel>>(
					lzLoader.getClientDatas());


			String action = intent.getAction();
			if (Constant.AC_RCV_NEW_CLIENT_NOTICE.equals(action)) {
				NoticeModel model = intent.getParcelableExtra("notice");
				// A sendORrcv of 0 puts the notice at the head of the received list; any other
				// value puts it at the head of the sent list, so the newest notice comes first.
				if (model.getSendORrcv() == Integer.parseInt("0")) {
					map.get(ClientNoticeLoader.RCV_KEY).add(0, model);
				}else{
					map.get(ClientNoticeLoader.SEND_KEY).add(0, model);
				}
			}
			//已阅回调
			else	if(Constant.AC_RCV_READ_RECEIPTS.equals(action)){
				// Only the first sent notice whose id matches "noticeid" is counted; an id with no
				// match changes nothing.
				for (NoticeModel n : map.get(ClientNoticeLoader.SEND_KEY)) {
					if (n.getId().equals(intent.getStringExtra("noticeid"))) {
						int readCount = n.getReadCount();
						readCount++;
						n.setReadCount(readCount);
						break;
					}
				}
			}else	if(Constant.AC_RCV_REPLY_RECEIPTS.equals(action)){
				for (NoticeModel n : map.get(ClientNoticeLoader.SEND_KEY)) {
					if (n.getId().equals(intent.getStringExtra("noticeid"))) {
						int replyCount = n.getReplyCount();
						replyCount++;
						n.setReplyCount(replyCount);
						break;
					}
				}
			}
			//本地阅读
			else	if(AC_LOCAL_READED.equals(action)){
				for (NoticeModel n : map.get(ClientNoticeLoader.RCV_KEY)) {
					if (n.getId().equals(intent.getStringExtra("noticeid"))) {
						// Sets the status to "2" when it is empty or below 2; for example, "1"
						// becomes "2" and "3" stays as it is. A non-numeric value makes parseInt
						// throw.
						if ((!TextUtils.isEmpty(n.getSelfRRStatus()) && Integer.parseInt(n.getSelfRRStatus()) < 2) ||TextUtils.isEmpty(n.getSelfRRStatus())) {//原先未阅
							n.setSelfRRStatus("2");	
						}
						
						
						break;
					}
				}
			}else	if(AC_LOCAL_REPLYED.equals(action)){
				// The matching received notice is replaced by the intent's "notice" at the same
				// index, so its place in the list is kept.
				List<NoticeModel> models	=	map.get(ClientNoticeLoader.RCV_KEY);
				for (int i = 0; i < models.size(); i++) {
					NoticeModel n	=	models.get(i);
					NoticeModel itN = intent.getParcelableExtra("notice");
					if (n.getId().equals(itN.getId())) {
						models.remove(i);
						models.add(i, itN);
						break;
					}
				}
			}
			//本地删除后移除对应通知
			else	if(AC_LOCAL_DEL.equals(action)){
				// Type "RCV" removes the notice from the received list; any other or missing type
				// removes it from the sent list.
				if ("RCV".equals(intent.getStringExtra("type"))) {
					for (NoticeModel n : map.get(ClientNoticeLoader.RCV_KEY)) {
						if (n.getId().equals(intent.getStringExtra("noticeid"))) {
							map.get(ClientNoticeLoader.RCV_KEY).remove(n);
							// Stopping right after remove keeps the for-each loop from continuing
							// over a list it has just changed.
							break;
						}
					}
				}else{
					for (NoticeModel n : map.get(ClientNoticeLoader.SEND_KEY)) {
						if (n.getId().equals(intent.getStringExtra("noticeid"))) {
							map.get(ClientNoticeLoader.SEND_KEY).remove(n);
							break;
						}
					}
				}
				
				
				
			}
			

			// Delivered even when no branch matched, so listeners may get an unchanged copy.
			lzLoader.deliverResult(map);
		}
	}

	public ClientNoticeObserver(ClientNoticeLoader lzLoader) {
		this.lzLoader = lzLoader;
		IntentFilter inf = new IntentFilter();
		inf.addAction(Constant.AC_RCV_NEW_CLIENT_NOTICE);
		inf.addAction(Constant.AC_RCV_READ_RECEIPTS);
		inf.addAction(Constant.AC_RCV_REPLY_RECEIPTS);
		inf.addAction(AC_LOCAL_READED);
		inf.addAction(AC_LOCAL_REPLYED);
		inf.addAction(AC_LOCAL_DEL);
		// On Android 13 and later the receiver is not exported; on older versions only senders
		// holding the package's ".permission.BROADCAST" permission can reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			lzLoader.getContext().registerReceiver(this, inf, Context.RECEIVER_NOT_EXPORTED);
		} else {
			lzLoader.getContext().registerReceiver(this, inf, lzLoader.getContext().getPackageName() + ".permission.BROADCAST", null);
		}
	}

}
