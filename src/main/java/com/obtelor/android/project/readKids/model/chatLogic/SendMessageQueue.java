/*
 * A single shared instance keeps a bounded queue of outgoing chat messages and one background
 * thread that takes them in order, posts each one's fields to an HTTP endpoint, and writes the
 * outcome back to the local message table. addSendMessage puts a message and wakes the thread;
 * sendMessage loops on nextTask, which waits on the queue's monitor until a message arrives or
 * isDone is set. When there is no connection or network, or the request fails, updateDB marks the
 * row as errored; when the server returns an id, the row takes that id and the server time. Each
 * outcome is broadcast for the UI, and releaseInstance stops the thread and clears the shared
 * connection.
 */
package com.obtelor.android.project.readKids.model.chatLogic;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.lzdevstructrue.utilhttp.BASE64;
import com.android.lzdevstructrue.utilhttp.HttpResponseCallBack;
import com.android.lzdevstructrue.utilhttp.HttpUtils;
import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.data.bean.MessageResultData;
import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;
import com.obtelor.android.project.readKids.db.dao.MessageModelDao;
import com.obtelor.android.project.readKids.db.dao.impl.MessageModelDaoImpl;
import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.utils.NetTool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.Connection;

public class SendMessageQueue {
	/**
	 * Static and overwritten by every getInstance call; the sending thread reads it per message to
	 * decide between posting and marking the message failed.
	 */
	private static Connection connection;
	/**
	 * Lock created once together with the instance; sendMessage holds it while taking and
	 * dispatching each message.
	 */
	private static Object obj=null;
	private static String sengMsgUrl="";
	private static volatile SendMessageQueue instance=null;
	/**
	 * Bounded to 500 in the constructor, so put blocks the caller while the queue is full.
	 */
	private BlockingQueue<MessageModel> queue;
	/**
	 * Volatile so the sending thread sees the flag set by releaseInstance on another thread.
	 */
	private volatile boolean isDone;
	
	/**
	 * Started from the constructor, so the sending loop runs as soon as the instance exists.
	 */
	private Thread sendThread=new Thread(){
		public void run() {
			sendMessage();
		};
	};
	
	//单例
	public static SendMessageQueue getInstance(Connection con) {
		// Double-checked locking; instance is volatile so no thread can see a partly built object.
		if(instance==null){
			synchronized (SendMessageQueue.class) {
				if(instance==null){
					obj=new Object();
					instance=new SendMessageQueue();
					sengMsgUrl="https://chat-server.example/httpSendMessageAction";
				}
			}
		}
		// Runs on every call, even when the instance already exists, so later sends use the
		// connection of the most recent caller.
		connection=con;
		return instance;
	}
	//释放实例对象
	public static void releaseInstance(){
		// The old sending thread ends instead of waiting forever.
		if(instance!=null){
			// The flag is set before the interrupt, so when wait throws in nextTask the loops in
			// nextTask and sendMessage both stop.
			instance.isDone=true;
			instance.sendThread.interrupt();
		}
		// The next getInstance builds a new queue and thread; messages still waiting in the old
		// queue are not moved to it.
		instance=null;
		connection=null;
	}
	//构造函数
	private SendMessageQueue() {
		queue=new LinkedBlockingQueue<MessageModel>(500);//发送队列最多允许500条消息等待发送
		isDone=false;
		sendThread.start();
	}
	
	/**
	 * Does nothing once isDone is set. If the thread is interrupted while blocked in put, the
	 * message is not queued and only a stack trace is printed.
	 */
	public void addSendMessage(MessageModel sendMsg) {
		if(!isDone){
			try {
				LZL.i("sengMsgUrl = %s", sengMsgUrl);
				queue.put(sendMsg);
				// Notifying under the queue's monitor wakes nextTask, which waits on that same
				// monitor.
				synchronized (queue) {
					queue.notifyAll();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null only when isDone becomes true; an interrupt during wait is thrown to the caller
	 * instead.
	 */
	public MessageModel nextTask() throws InterruptedException {
		MessageModel msg = null;
		while (!isDone) {
			// Polled under the lock that addSendMessage notifies with, so no notice is lost.
			synchronized (queue) {
				msg = queue.poll();
				if (msg != null)
					break;
				else {
					// wait releases the monitor so addSendMessage can notify; after waking, the
					// loop polls again, so a spurious wakeup just waits once more.
					queue.wait();
				}
			}
		}
		return msg;
	}

	public void sendMessage() {
		while (!isDone) {
			MessageModel msg=null;
			synchronized (obj) {
				try {
					msg = nextTask();
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
				// A null task, whether from isDone or from an interrupt, ends the loop and with it
				// the sending thread.
				if(msg == null){
					break;
				}
				final String msgMimeType=msg.getMime();
				final String msgID=msg.getMsgID();
				
				try {
					// Offline case: no request is made, and the message is marked errored under
					// its own id.
					if(connection==null || !connection.isConnected() || !NetTool.isConnected(BeemApplication.getContext())){
						updateDB(msg.getMsgID(), msg.getMsgID(),"true",msgMimeType);
					}else{
						
						//封装要发送的数据
						HashMap<String,String> params=new HashMap<String, String>();
						params.put("sender",msg.getToJID());
						params.put("nickname", msg.getToNickName());
						params.put("groupname", msg.getGroupName());
						params.put("receiver", msg.getFromJID());
						params.put("body", msg.getBody());
						params.put("sendtype",msg.getMessageType());
						params.put("msgid",msgID);
						params.put("width",msg.getResWidth()+"");
						params.put("height",msg.getResHeight()+"");
						params.put("length",msg.getResLength()+"");
						
						
						// Kind code sent to the server: text 0, image 1, video 2, voice 3, face 4,
						// reward 5, read mark 98, anything else 99; only image, video, voice and
						// face also send filename. Example: MSG_MIME_VOICE gives "3" plus the
						// remote file name.
						String mimeType="99";
						if(msgMimeType.equals("MSG_MIME_TEXT")){
							mimeType="0";
						}else if(msgMimeType.equals("MSG_MIME_IMAGE")){
							mimeType="1";
							params.put("filename",msg.getRemoteFileName());
						}else if(msgMimeType.equals("MSG_MIME_VIDEO")){
							mimeType="2";
							params.put("filename",msg.getRemoteFileName());
						}else if(msgMimeType.equals("MSG_MIME_VOICE")){
							mimeType="3";
							params.put("filename",msg.getRemoteFileName());
						}else if(msgMimeType.equals("MSG_MIME_FACE")){
							mimeType="4";
							params.put("filename",msg.getRemoteFileName());
						}else if(msgMimeType.equals("MSG_MIME_REWARD")){
							mimeType="5";//打赏
						}else if(msgMimeType.equals("MSG_MIME_READ")){
							mimeType="98";//消息已读标记
						}

						params.put("messagetype",mimeType);
						LZL.i("SendMessage from<%s> to<%s> body<%s>", msg.getFromNickName(),msg.getToNickName(),msg.getBody());
						
						HttpUtils.getInstance().asyncPost(sengMsgUrl, params, new HttpResponseCallBack() {
							
							@Override
							public void onComplete(Exception e, String strResponse) {
								LZL.i("SendMessage result = %s ", strResponse);
								// A transport error keeps the original id and marks the message
								// errored.
								if(e!=null){
									updateDB(msgID,msgID,"true",msgMimeType);
								}else{
		
									Map<String,String> map = JSONObject.parseObject(strResponse, Map.class); // 将json 字符串转为map对象。
									
									// content 为 base64 编码的 json，需解码后再解析
									if("false".equals(map.get("status")) && !TextUtils.isEmpty(map.get("content"))){
										String  result=BASE64.decode(String.valueOf(map.get("content")));
										Map<String,String> object = JSONObject.parseObject(result, Map.class);
										if("S001".equals(object.get("code"))){
											 Intent intent = new Intent(MsgUIBCReceiver.AC_RCV_USER_NOT_EXIST);
											 BeemApplication.getContext().sendBroadcast(intent);
										}
									}
									
									
									// The top-level code is checked as well, so a reply carrying
									// S001 both inside content and at top level sends the
									// broadcast twice.
									if("S001".equals(map.get("code"))){
										 Intent intent = new Intent(MsgUIBCReceiver.AC_RCV_USER_NOT_EXIST);
										 BeemApplication.getContext().sendBroadcast(intent);
									}
									
									MessageResultData baseResultData = new Gson().fromJson(strResponse, MessageResultData.class);
									
									//返回的msgid为空时当作发送失败
									if(!(TextUtils.isEmpty(baseResultData.getMsgid()))){
											String newMsgId=baseResultData.getMsgid();
											String sendertime=baseResultData.getSendertime();
											
											// On success the fifth argument is the server time,
											// which updateDB stores as the timestamp because
											// isError is "false".
											updateDB(msgID,newMsgId,"false",msgMimeType,sendertime);
									}else{
										// Example: a reply with no msgid passes that empty value,
										// so updateDB keeps msgID, marks it errored and sets
										// fail_type "2".
										String msgid=baseResultData.getMsgid();
										updateDB(msgID,msgID,"true",msgMimeType,msgid);
									}
								}
							}
						},true);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while building or dispatching the request also marks the
					// message errored under its original id.
					updateDB(msg.getMsgID(), msg.getMsgID(),"true",msgMimeType);
				}
			}
		}
	}
	
	/**
	 * Read marks: on success the original row is set read with unread flag 1, then
	 * AC_SEND_READED_RESULT is broadcast with the old id. Other kinds: the row found by oldMsgID
	 * takes newMsgID and isError, while an empty newMsgID marks it errored and broadcasts
	 * user-not-exist; isSending is cleared, the row saved, and AC_SEND_RESULT broadcast. Every
	 * call shown passes the same id twice with "true".
	 */
	private void updateDB(final String oldMsgID,final String newMsgID,final String isError,final String mimeType){
			LZL.i("SendMessage oldID<%s> newID<%s> isError<%s>,mimeType<%s>", oldMsgID,newMsgID,isError,mimeType);
			//发送已阅读消息的处理
			if(mimeType.equals("MSG_MIME_READ")){
				if(!isError.equals("true")){
					MessageModel message = MessageModelDaoImpl.query(oldMsgID);
						message.setIsRead("true");
						message.setUnReadStatisticsFlag(1);
						GreenDaoHelper.getInstance().msgModelDao.update(message);
						
				}
				Intent it=new Intent(MsgUIBCReceiver.AC_SEND_READED_RESULT);
				it.putExtra(MessageModelDao.Properties.MsgID.columnName, oldMsgID);
				BeemApplication.getContext().sendBroadcast(it);
			}else{
				MessageModel message =MessageModelDaoImpl.query(oldMsgID);
				if(!TextUtils.isEmpty(newMsgID)){
					message.setMsgID(newMsgID);
					message.setIsError(isError);
				}else{
					message.setIsError("true");
					Intent intent = new Intent(MsgUIBCReceiver.AC_RCV_USER_NOT_EXIST);
					BeemApplication.getContext().sendBroadcast(intent);
				}
				message.setIsSending("false");
				GreenDaoHelper.getInstance().msgModelDao.update(message);

				Intent it=new Intent(MsgUIBCReceiver.AC_SEND_RESULT);
				// Carries newMsgID because the row's id has just been replaced by it.
				it.putExtra(MessageModelDao.Properties.MsgID.columnName, newMsgID);
				BeemApplication.getContext().sendBroadcast(it);
			}
	}
	
	
	/**
	 * Same as the four-argument form, plus a fifth value whose meaning follows isError: the server
	 * time when "false", or the reply's msgid when "true".
	 */
	private void updateDB(final String oldMsgID,final String newMsgID,final String isError,final String mimeType,final String sendertimeormsgid){
		LZL.i("SendMessage oldID<%s> newID<%s> isError<%s>,mimeType<%s>", oldMsgID,newMsgID,isError,mimeType);
		//发送已阅读消息的处理
		if(mimeType.equals("MSG_MIME_READ")){
			if(!isError.equals("true")){
				MessageModel message = MessageModelDaoImpl.query(oldMsgID);
					message.setIsRead("true");
					message.setUnReadStatisticsFlag(1);
					GreenDaoHelper.getInstance().msgModelDao.update(message);
					
			}
			Intent it=new Intent(MsgUIBCReceiver.AC_SEND_READED_RESULT);
			it.putExtra(MessageModelDao.Properties.MsgID.columnName, oldMsgID);
			BeemApplication.getContext().sendBroadcast(it);
		}else{
			MessageModel message =MessageModelDaoImpl.query(oldMsgID);
			if(!TextUtils.isEmpty(newMsgID)){
				message.setMsgID(newMsgID);
				message.setIsError(isError);
				if(isError.equals("false")){
					message.setTimeStamp(sendertimeormsgid);
				}else if(isError.equals("true")){
					// Example: sendMessage passes the reply's empty msgid here, giving fail_type
					// "2"; a non-empty value gives "1".
					if(TextUtils.isEmpty(sendertimeormsgid)){
						message.setFail_type("2");
					}else{
						message.setFail_type("1");
					}
				}
			}else{
				message.setIsError("true");
				Intent intent = new Intent(MsgUIBCReceiver.AC_RCV_USER_NOT_EXIST);
				BeemApplication.getContext().sendBroadcast(intent);
			}
			message.setIsSending("false");
			GreenDaoHelper.getInstance().msgModelDao.update(message);

			Intent it=new Intent(MsgUIBCReceiver.AC_SEND_RESULT);
			it.putExtra(MessageModelDao.Properties.MsgID.columnName, newMsgID);
			BeemApplication.getContext().sendBroadcast(it);
		}
}
}
