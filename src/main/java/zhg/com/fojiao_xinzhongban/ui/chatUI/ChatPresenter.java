/*
 * Connects a chat screen to the local message database and the messaging service. It reads,
 * inserts, updates and deletes MessageModel rows through the GreenDao helpers, and hands outgoing
 * messages on by broadcasting their message ID. Every send method builds a model, shows it in the
 * view and stores it. Text, sticker, location and dashang messages are then broadcast at once.
 * Image, video and voice files are first uploaded through UploadAsyncTask, whose
 * MyHttpProgressCallBack records progress and broadcasts the send only after a successful upload.
 * The dialog helpers make thumbnails off the UI thread before calling the image or video send
 * methods, and the inherited cxt must be an Activity wherever dialogs or activity results are
 * used.
 */
package zhg.com.fojiao_xinzhongban.ui.chatUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lzdevstructrue.utilUi.SafeAsyncTask;
import com.android.lzdevstructrue.utilhttp.HttpControl;
import com.android.lzdevstructrue.utilhttp.HttpProgressCallBack;
import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.constant.Constant;
import com.obtelor.android.project.readKids.data.bean.UploadFileResult;
import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;
import com.obtelor.android.project.readKids.db.dao.LinkedContactsDao;
import com.obtelor.android.project.readKids.db.dao.MessageModelDao;
import com.obtelor.android.project.readKids.db.dao.impl.LinkedContactsDaoImpl;
import com.obtelor.android.project.readKids.db.dao.impl.MessageModelDaoImpl;
import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.model.IBasePresenter;
import com.obtelor.android.project.readKids.model.IBaseView;
import com.obtelor.android.project.readKids.model.chatLogic.MessageModelBuilder;
import com.obtelor.android.project.readKids.model.chatLogic.MsgServiceBCReceiver;
import com.obtelor.android.project.readKids.model.chatLogic.MsgUIBCReceiver;
import com.obtelor.android.project.readKids.service.Contact;
import com.obtelor.android.project.readKids.service.location.GpsInfo;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.ui.BaitaiBaseActivity;
import com.obtelor.android.project.readKids.utils.FileUtils;
import com.obtelor.android.project.readKids.utils.ImageUtil;
import com.obtelor.android.project.readKids.utils.UploadAsyncTask;
import com.obtelor.android.project.readKids.utils.UploadManager;
import com.obtelor.android.project.readKids.utils.ZHGUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.dao.Property;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zhg.com.fojiao_xinzhongban.R;
import zhg.com.fojiao_xinzhongban.ui.ImageCompressionActivity;
import zhg.com.fojiao_xinzhongban.util.MD5Util;
import zhg.com.fojiao_xinzhongban.util.StringUtil;

public class ChatPresenter extends IBasePresenter{

	/**
	 * Set by takePhoto, and by getTakeVideoIntent when ZHGUtils.hasJellyBean2() is true. Being
	 * static, it is shared by every presenter instance and keeps the last value written.
	 */
	public static String tempFilePath;

	public ChatPresenter(IBaseView iBV, Context cxt) {
		super(iBV, cxt);
	}
	
	/**
	 * 获取DB中的聊天记录
	 * @param pageCount 偏移量
	 */

	public List<MessageModel> getMessageListFromDB(String othersJID, int pageCount) {
		// The capacity of 21 only presizes the list; which rows come back is decided by
		// MessageModelDaoImpl.query from selfJID, othersJID and the pageCount offset.
		List<MessageModel> messageModels = new ArrayList<MessageModel>(21);
		messageModels.addAll(MessageModelDaoImpl.query(AccountManager.getInstance().getSelfJID(), othersJID, pageCount));
		return messageModels;
	}

	public void insertMessageToDB(MessageModel messageModel) {
		GreenDaoHelper.getInstance().msgModelDao.insert(messageModel);
	}
	
	public void deleteMessageFromDB(MessageModel messageModel) {
		GreenDaoHelper.getInstance().msgModelDao.delete(messageModel);
	}
	
	public void updateMessageFromDB(MessageModel messageModel) {
		GreenDaoHelper.getInstance().msgModelDao.update(messageModel);
	}
	
	/**
	 * Both deletes match rows where fromJID is the sender and the own JID is the receiver. The
	 * contact delete also requires the own JID as owner. The broadcast then tells listeners which
	 * contact to drop, using the FromJID column name as the extra key.
	 */
	public void deleteAllMessageFromDB(String fromJID) {
		String ownerJID = AccountManager.getInstance().getSelfJID();
		LinkedContactsDaoImpl.delete(new Property[]{LinkedContactsDao.Properties.FromJID,LinkedContactsDao.Properties.ToJID, LinkedContactsDao.Properties.OwnerJID}, 
				new String[]{fromJID, ownerJID, ownerJID});
		MessageModelDaoImpl.delete(new Property[]{MessageModelDao.Properties.FromJID, MessageModelDao.Properties.ToJID}, 
				new String[]{fromJID, AccountManager.getInstance().getSelfJID()});
		//发送 更新最新联系人列表 广播
		Intent it1 = new Intent(Constant.AC_DELETE_ONE);
		it1.putExtra(MessageModelDao.Properties.FromJID.columnName, fromJID);
		cxt.sendBroadcast(it1);
	}
	

	public MessageModel getMessageByIdFromDB(String msgID) {
		MessageModel messageModel = MessageModelDaoImpl.query(msgID);
		return messageModel;
	}
	
	public void setHasReadStatisticsFlag(String othersJID) {
		// Applies to messages received from othersJID, using the same FromJID/ToJID filter as
		// deleteAllMessageFromDB.
		MessageModelDaoImpl.updateReadStatistics(new Property[]{MessageModelDao.Properties.FromJID, MessageModelDao.Properties.ToJID}, new String[]{othersJID, AccountManager.getInstance().getSelfJID()});
	}
	
	public void sendUnSendReadReceipt(final String othersJID) {
		// Read receipts go out only in a single chat. The database query and the broadcasts run on
		// the application's background executor, not on the caller's thread.
		if (checkIsSingleChat()) {
			BeemApplication.getContext().execBackgroundTask(new Runnable() {
				@Override
				public void run() {
					// SendOrRcv "0" marks a received message and "1" a sent one, as the checks
					// throughout this class use them. The query selects received messages from
					// othersJID that are still IsRead "false", and one receipt broadcast is sent
					// per match.
					List<MessageModel> messageList = MessageModelDaoImpl.query(new Property[]{MessageModelDao.Properties.FromJID, MessageModelDao.Properties.ToJID, MessageModelDao.Properties.SendOrRcv, MessageModelDao.Properties.IsRead}, new String[]{othersJID, AccountManager.getInstance().getSelfJID(), "0","false"});
					for (int i = 0;i < messageList.size();i ++) {
						LZL.i("sendReadReceipt:msgID==" + messageList.get(i).getMsgID());
						sendReadReceipt(messageList.get(i).getMsgID());
					}
				}
			});
		}
	}
	
	/**
	 * Changes the list in place and then runs a database update whose filter does not depend on
	 * the list. A null list skips only the in-memory step. Sent messages flagged as errors stay
	 * unread in memory.
	 */
	public void setSendMessagesIsRead(List<MessageModel> messageList, String othersJID) {
		if (messageList != null) {
			for (int i = 0;i < messageList.size();i ++) {
				MessageModel messageModel = messageList.get(i);
				if (messageModel.getSendOrRcv().equals("1") && !messageModel.getIsError().equals("true")) {
					messageModel.setIsRead("true");
				}
			}
		}
		MessageModelDaoImpl.updateIsRead(new Property[]{MessageModelDao.Properties.FromJID, MessageModelDao.Properties.ToJID, MessageModelDao.Properties.SendOrRcv},
		new String[]{othersJID, AccountManager.getInstance().getSelfJID(),"1"});
	}
	
	/***
	 * 自己的发送的未读消息 判断对方是否已读
	 * @param othersJID 聊天对象的jid
	 */
	public void checkMessageIsRead(List<MessageModel> messageList, String othersJID) {
		// Walks from the newest message (end of list) to the oldest. recIndex and hasReadIndex end
		// up as the lowest index seen so far of a received message and of a read message. The
		// first unread message found directly before a read or received one ends the scan.
		// Everything up to that message is then marked read. Example: a list of 3 where only
		// index 2 is read gives hasReadIndex 2; at i = 1, 2 == i + 1, so subList(0, 2) is marked.
		int hasReadIndex = 0;
		int recIndex = 0;
		// An empty list never enters the loop and nothing is marked. Because i + 1 is at least 1,
		// the starting values of 0 never match, so only a read or received message at index 1 or
		// higher can end the scan.
		for (int i = messageList.size() - 1;i >= 0;i --) {
			MessageModel messageModel = messageList.get(i);
			if (messageModel.getSendOrRcv().equals("0")) {
				recIndex = i;
			}
			if (messageModel.getIsRead().equals("true")) {
				hasReadIndex = i;
			} else {
				//如果下面的消息收到了，说明对方都读完了
				if (hasReadIndex == i + 1 || recIndex == i + 1) {
					ArrayList<MessageModel> tempList =new ArrayList<MessageModel>(20);
					// Only the references are copied, so marking models in tempList also marks the
					// same objects held in messageList.
					tempList.addAll(messageList.subList(0, i + 1));
					setSendMessagesIsRead(tempList, othersJID);
					break;
				}
			}
		}
	}
	
	
	
	public boolean checkMessageIsChating(MessageModel messageModel, String othersJID) {
		if (messageModel == null || TextUtils.isEmpty(othersJID) || TextUtils.isEmpty(messageModel.getFromJID())) {
			return false;
		}
		// Substring match, so a fromJID such as "a@host/res" still counts as a chat with "a@host".
		// A null model, null or empty othersJID, or empty sender returns false.
		return messageModel.getFromJID().contains(othersJID);
	}
	
	/**
	 * The view shows the message first, then the row is stored, then the broadcast goes out; the
	 * broadcast carries only the message ID, so the insert comes before it.
	 */
	public void sendTextMessage(String text, Contact contact, ChatView ac_ChatIV) {
		MessageModelBuilder builder = new MessageModelBuilder();
		MessageModel messageModel = builder.createTextMessageForSend(checkIsSingleChat(), text, contact.getJID(), contact.getName());
		ac_ChatIV.onSendMessage(messageModel);
		insertMessageToDB(messageModel);//存DB
		sendMessage(messageModel.getMsgID());
	}
	
	/**
	 * Same show, store, broadcast order as sendTextMessage, with a sticker payload.
	 */
	public void sendStickerMessage(String sticker, Contact contact, ChatView ac_ChatIV) {
		MessageModelBuilder builder = new MessageModelBuilder();
		MessageModel messageModel = builder.createStickerMessageForSend(checkIsSingleChat(), sticker, contact.getJID(), contact.getName());
		ac_ChatIV.onSendMessage(messageModel);
		insertMessageToDB(messageModel);//存DB
		sendMessage(messageModel.getMsgID());
	}
	
	/**
	 * Same order as sendTextMessage; the builder turns the GpsInfo into the message.
	 */
	public void sendLocation(GpsInfo gpsInfo, Contact contact, ChatView ac_ChatIV) {
		MessageModelBuilder builder = new MessageModelBuilder();
		MessageModel messageModel = builder.createLocationMessageForSend(checkIsSingleChat(), gpsInfo, contact.getJID(), contact.getName());
		ac_ChatIV.onSendMessage(messageModel);
		insertMessageToDB(messageModel);
		sendMessage(messageModel.getMsgID());
	}
	/**
	 * Same order as sendTextMessage; only the dashang ID is put into the message.
	 */
	public void sendDashang(String dashangId, Contact contact, ChatView ac_ChatIV) {
		MessageModelBuilder builder = new MessageModelBuilder();
		MessageModel messageModel = builder.createDashangMessageForSend(checkIsSingleChat(), dashangId, contact.getJID(), contact.getName());
		ac_ChatIV.onSendMessage(messageModel);
		insertMessageToDB(messageModel);
		sendMessage(messageModel.getMsgID());
	}
	
	public void sendImageMessage(String imagePath,String thumbnailPath, Contact contact, ChatView ac_ChatIV) {
		// The remote name is the thumbnail file name without its extension, e.g. "/cache/ab12.png"
		// gives "ab12". The name must contain a dot, or substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		String remoteFileName = new File(thumbnailPath).getName();
		remoteFileName = remoteFileName.substring(0,remoteFileName.lastIndexOf("."));
		MessageModelBuilder messageModelBuilder = new MessageModelBuilder();
		// 60 and 85 match the thumbnail size that showBeginSendDialog and handleVideo use.
		MessageModel messageModel = messageModelBuilder.createImageMessageForSend(checkIsSingleChat(), imagePath, thumbnailPath, remoteFileName, 60, 85, contact.getJID(), contact.getName());
		ac_ChatIV.onSendMessage(messageModel);
		insertMessageToDB(messageModel);
		// No broadcast is sent here; MyHttpProgressCallBack sends it once the upload reports
		// success.
		new UploadAsyncTask(messageModel.getMime(), messageModel.getLocalThumbnailFilePath(),
				messageModel.getLocalFilePath(), messageModel.getRemoteFileName(), new HttpControl(false), new MyHttpProgressCallBack(messageModel)).execute();
	}
	
	/**
	 * Same naming rule and upload path as sendImageMessage, with the video file as payload.
	 */
	public void sendVideoMessage(String videoPath, String thumbnailPath, Contact contact, ChatView ac_ChatIV) {
		String remoteFileName = new File(thumbnailPath).getName();
		remoteFileName = remoteFileName.substring(0,remoteFileName.lastIndexOf("."));
		MessageModelBuilder messageModelBuilder = new MessageModelBuilder();
		MessageModel messageModel = messageModelBuilder.createVideoMessageForSend(checkIsSingleChat(), videoPath, thumbnailPath, remoteFileName, 60, 85, contact.getJID(), contact.getName());
		ac_ChatIV.onSendMessage(messageModel);
		insertMessageToDB(messageModel);
		new UploadAsyncTask(messageModel.getMime(), messageModel.getLocalThumbnailFilePath(), messageModel.getLocalFilePath(), messageModel.getRemoteFileName(), new HttpControl(false), new MyHttpProgressCallBack(messageModel)).execute();
	}
	
	public void sendVoiceMessage(String voicePath, int resLength, Contact contact, ChatView ac_ChatIV) {
		String hashcode = "";
		try {
			// A failed read or hash is swallowed and leaves hashcode as "", and that empty value
			// is still passed to createFileNameByHashcode.
			byte[] bytes = StringUtil.getBytes(new File(voicePath));
			hashcode = MD5Util.MD5Encode(bytes);
		} catch (Exception e) {
		}
		
		String remoteFileName = FileUtils.createFileNameByHashcode(hashcode, 3);
		MessageModelBuilder messageModelBuilder = new MessageModelBuilder();
		MessageModel messageModel = messageModelBuilder.createVoiceMessageForSend(checkIsSingleChat(), voicePath, remoteFileName, resLength, contact.getJID(), contact.getName());
		ac_ChatIV.onSendMessage(messageModel);
		insertMessageToDB(messageModel);
		new UploadAsyncTask(messageModel.getMime(), messageModel.getLocalThumbnailFilePath(), messageModel.getLocalFilePath(), messageModel.getRemoteFileName(), new HttpControl(false), new MyHttpProgressCallBack(messageModel)).execute();
		
	}
	
	/**
	 * Null or empty IDs send nothing. Otherwise the service receiver gets the ID under the MsgID
	 * column name.
	 */
	public void sendReadReceipt(String msgID){
		if (!TextUtils.isEmpty(msgID)) {
			Intent intent = new Intent(MsgServiceBCReceiver.AC_READED_SEND);
			intent.putExtra(MessageModelDao.Properties.MsgID.columnName, msgID);
			cxt.sendBroadcast(intent);
		}
	}

	public void forwardMessage(MessageModel msgModel, int requestCode) {

		// Forwarding is refused only for your own video, voice or image messages that are still
		// sending or have failed. Every other message, text in any state included, opens
		// ChatForwardActivity for a result.
		if (msgModel.getSendOrRcv().equals("1") && (msgModel.getIsSending().equals("true") || msgModel.getIsError().equals("true"))
				&& (msgModel.getMime().equals("MSG_MIME_VIDEO") 
				|| msgModel.getMime().equals("MSG_MIME_VOICE")
				|| msgModel.getMime().equals("MSG_MIME_IMAGE"))) {
			Toast.makeText(cxt, cxt.getString(R.string.can_not_forward), Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = ChatForwardActivity.createIntent(cxt, msgModel.getMsgID());
			((Activity)cxt).startActivityForResult(intent, requestCode);
		}
	}
	

	/**
	 * One callback is created per upload, and it holds the model being uploaded; both methods
	 * change that same model and write it back to the database.
	 */
	class MyHttpProgressCallBack implements HttpProgressCallBack{
		
		private final MessageModel messageModel;
		
		protected MyHttpProgressCallBack(MessageModel messageModel) {
			this.messageModel = messageModel;
		}

		@Override
		public void onLoading(int progress) {
			// Voice uploads neither store progress nor notify UploadManager; they only get the
			// final state from onComplete.
			if (!messageModel.getMime().equals("MSG_MIME_VOICE")) {
				messageModel.setProgressLoader(progress);
				GreenDaoHelper.getInstance().msgModelDao.update(messageModel);
				// Progress is keyed by the database row ID as a string, not the message ID;
				// removeProgress in onComplete uses the same key.
				UploadManager.getInstance().notifyProgress(String.valueOf(messageModel.getId()), progress);
			}
		}

		@Override
		public void onComplete(Exception e, String strResponse) {
			// Success needs no exception, a non-empty response, status "true" or result "OK"
			// (case-insensitive), and non-empty content. Each failure branch sets progress to -1,
			// IsError to "true" and IsSending to "false".
			if (e == null && !TextUtils.isEmpty(strResponse)) {
				LZL.i("strResponse:" + strResponse);
				UploadFileResult baseResultData = new UploadFileResult();
				Gson gson = new Gson();
				baseResultData = gson.fromJson(strResponse, UploadFileResult.class);
				if ("true".equalsIgnoreCase(baseResultData.getStatus()) 
						|| "OK".equalsIgnoreCase(baseResultData.getResult())) {
					if (!TextUtils.isEmpty(baseResultData.getContent())) {
						gson = new Gson();
						// The content is itself a JSON object; its "file" value becomes the remote
						// name for media types and also travels in the send broadcast.
						Map<String, String> map = gson.fromJson(baseResultData.getContent(), Map.class);
						if (messageModel.getMime().equals("MSG_MIME_IMAGE") || messageModel.getMime().equals("MSG_MIME_VIDEO") || messageModel.getMime().equals("MSG_MIME_VOICE")) {
							messageModel.setRemoteFileName(map.get("file"));
						}
						messageModel.setProgressLoader(100);
						//发送给服务器
						Intent intent = new Intent(MsgServiceBCReceiver.AC_MESSAGE_SEND);
						intent.putExtra(MessageModelDao.Properties.MsgID.columnName, messageModel.getMsgID());
						intent.putExtra(MessageModelDao.Properties.RemoteFileName.columnName, map.get("file"));
						BeemApplication.getContext().sendBroadcast(intent);
					} else {
						messageModel.setProgressLoader(-1);
						messageModel.setIsError("true");
						messageModel.setIsSending("false");
					}
				} else {
					messageModel.setProgressLoader(-1);
					messageModel.setIsError("true");
					messageModel.setIsSending("false");
				}
				
			} else {
				if (e != null) {
					e.printStackTrace();
				}
				messageModel.setProgressLoader(-1);
				messageModel.setIsError("true");
				messageModel.setIsSending("false");
			}
			// Runs on every path. The row is written before AC_SEND_RESULT goes out, so a receiver
			// that reloads by message ID, as replaceMessage does, sees the final progress and
			// error flags.
			GreenDaoHelper.getInstance().msgModelDao.update(messageModel);
			UploadManager.getInstance().removeProgress(String.valueOf(messageModel.getId()));
			Intent intent = new Intent(MsgUIBCReceiver.AC_SEND_RESULT);
			intent.putExtra(MessageModelDao.Properties.MsgID.columnName, messageModel.getMsgID());
			cxt.sendBroadcast(intent);
		}
	}
	
	/**
	 * The failed row is deleted and a new model built from it is stored, so the message reappears
	 * in the view as a fresh send.
	 */
	public void resendMessage(MessageModel messageModel, ChatView ac_ChatIV) {
		//如果失败  需要先删除
		deleteMessageFromDB(messageModel);
		
		MessageModelBuilder builder = new MessageModelBuilder();
		MessageModel model = builder.createResendMessageModel(messageModel);
		ac_ChatIV.onSendMessage(model);
		insertMessageToDB(model);//	存DB
		if (model.getMime().equals("MSG_MIME_VIDEO") 
				|| model.getMime().equals("MSG_MIME_IMAGE") 
				|| model.getMime().equals("MSG_MIME_VOICE")) {
			// Forwarded media skips the upload and is broadcast at once. For media types IsForward
			// must be non-null, or intValue() throws.
			if (model.getIsForward().intValue() == 1) {
				sendMessage(model.getMsgID());
			} else {
				new UploadAsyncTask(model.getMime(), model.getLocalThumbnailFilePath(), model.getLocalFilePath(), model.getRemoteFileName(), new HttpControl(false), new MyHttpProgressCallBack(model)).execute();
			}
		} else {
			sendMessage(model.getMsgID());
		}
	}

	/**
	 * 是否是单聊界面
	 */
	
	public boolean checkIsSingleChat() {
		// Returns false only when cxt is a ChatActivity that reports a non-single chat. A context
		// that is not an Activity throws ClassCastException, which is logged, and the method falls
		// through to true.
		try {
			Activity activity = (Activity) cxt;
			if (activity instanceof ChatActivity) {
				return  ((ChatActivity)activity).isSingleChat();
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	
	public void sendMessage(String msgID) {
		// The service receiver gets only the message ID under the MsgID column name.
		Intent intent = new Intent(MsgServiceBCReceiver.AC_MESSAGE_SEND);
		intent.putExtra(MessageModelDao.Properties.MsgID.columnName, msgID);
		cxt.sendBroadcast(intent);
	}
	
	public void handleVideo(final String videoPath,final ChatView ac_ChatIV, final Contact contact) {
		if (!TextUtils.isEmpty(videoPath)) {
			File f = new File(videoPath);
			if ((f != null) && f.exists()) {
				// Size in megabytes using 1000 as the divisor, e.g. 2,500,000 bytes gives 2.50 in
				// the dialog text. An empty path or missing file shows no dialog at all.
				double fileSize = ((double) f.length()) / 1000 / 1000;
				AlertDialog.Builder build = new AlertDialog.Builder(cxt);
				build.setMessage(cxt.getString(R.string.message_send_vedionotice, String.format("%.2f", fileSize)));
				build.setTitle(R.string.voice_label_dialog_title);
				build.setPositiveButton(R.string.OkButton, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new AsyncTask<Void, Void, String>() {
							
							private String thumbnailPath = null;
							
							@Override
							protected String doInBackground(Void... params) {
								// A null micro thumbnail makes doInBackground return null, which
								// onPostExecute reports as the get_thumbnail_fail toast.
								Bitmap oldBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
								Bitmap bitmap = null;
								String cachePath = null;
								if (oldBitmap == null) {
									return null;
								} else {
									// OPTIONS_RECYCLE_INPUT recycles the original frame, so only
									// the scaled 60x85 bitmap is kept, and then it gets corners
									// with radius 6.
									oldBitmap = ThumbnailUtils.extractThumbnail(oldBitmap, 60, 85, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
									bitmap =  ImageUtil.getRoundedCornerBitmap(oldBitmap, 6);
									// The cache name is the path's hashCode plus the video
									// extension, e.g. "12345.mp4". The path needs a dot, or
									// substring with -1 throws.
									cachePath = new File(StorageUtils.getCacheDirectory(cxt), videoPath.hashCode() + videoPath.substring(videoPath.lastIndexOf("."), videoPath.length())).getAbsolutePath();
									if (bitmap != null) {
										// The cache path is in internal storage when there is
										// no SD card, so the thumbnail is written either way.
										thumbnailPath = ImageUtil.bitmapSaveLocal(bitmap, cachePath);
										if (bitmap != null && !bitmap.isRecycled()) {
											bitmap.recycle();
										}
										
										if (oldBitmap != null && !oldBitmap.isRecycled()) {
											oldBitmap.recycle();
										}
										// If reading or hashing the video fails, hashcode stays
										// "", and the renamed thumbnail for "v.mp4" would be
										// ".mp4" followed by the PNG suffix.
										String hashcode = "";
										try {
											byte[] bytes = StringUtil.getBytes(new File(videoPath));
											hashcode = MD5Util.MD5Encode(bytes);
										} catch (Exception e) {
										}
										String fileName = hashcode + videoPath.substring(videoPath.lastIndexOf("."));
										File file = FileUtils.rename(new File(thumbnailPath) ,fileName + FileUtils.getPngScheme());
										thumbnailPath = file.getAbsolutePath();
									}
								}
								return thumbnailPath;
							}

							@Override
							protected void onPostExecute(String result) {
								super.onPostExecute(result);
								// Checks the field rather than result; both hold the same value
								// once doInBackground returns.
								if (TextUtils.isEmpty(thumbnailPath)) {
									if (cxt instanceof BaitaiBaseActivity) {
										((BaitaiBaseActivity) cxt).showToast(R.string.get_thumbnail_fail);
									} else {
										Toast.makeText(cxt.getApplicationContext(), R.string.get_thumbnail_fail, Toast.LENGTH_SHORT).show();
									}
								} else {
									// Both files are checked again because either could have been
									// removed while the thumbnail was being built.
									if (new File(videoPath).exists() && new File(thumbnailPath).exists()) {
										sendVideoMessage(videoPath, thumbnailPath, contact, ac_ChatIV);
									} else {
										Toast.makeText(cxt, R.string.string_file_not_exist, Toast.LENGTH_SHORT).show();
									}
								}
							}
							
						}.execute();
					}
				});
				
				build.setNegativeButton(R.string.CancelButton, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				build.create().show();
			}
		}
	}
	
	public void turnToImageZoom(String filePath,int requestCode) {
		if (!TextUtils.isEmpty(filePath)) {
			// Nothing happens for a path that is missing or not an image. Otherwise cxt must be an
			// Activity for the cast below.
			if (FileUtils.isFileExists(filePath) && FileUtils.isImage(filePath)) {
				Intent intent = new Intent(cxt, ImageCompressionActivity.class);
				intent.putExtra("PATH", filePath);
				((Activity) cxt).startActivityForResult(intent, requestCode);
			}
		}
	}
	
	public void showBeginSendDialog(final String imagePath, final ChatView ac_ChatIV, final Contact contact){
		if (!TextUtils.isEmpty(imagePath)) {
			AlertDialog.Builder build = new AlertDialog.Builder(cxt);
			build.setMessage(cxt.getString(R.string.message_send_picnotice));
			build.setTitle(R.string.voice_label_dialog_title);
			build.setPositiveButton(R.string.OkButton, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(final DialogInterface dialog, int which) {
							new SafeAsyncTask<Void, Void, String>() {
								
								private String thumbnailPath = null;
								
								@Override
								protected String run( Void... params) {
									String hashcode = "";
									try {
										byte[] bytes = StringUtil.getBytes(new File(imagePath));
										hashcode = MD5Util.MD5Encode(bytes);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// The image thumbnail uses the same 60 by 85 size and corner
									// radius 6 as the video path in handleVideo.
									Bitmap oldBitmap = com.obtelor.android.project.readKids.utils.ImageUtil.getImageThumbnail(imagePath, 60, 85);
									Bitmap bitmap =  ImageUtil.getRoundedCornerBitmap(oldBitmap, 6);
									// With no SD card the thumbnail path is the image path itself,
									// so the rename below applies to that file.
									if (FileUtils.hasSDCard()) {
										thumbnailPath = com.obtelor.android.project.readKids.utils.ImageUtil.bitmapSaveLocal(bitmap, imagePath);
									} else {
										thumbnailPath  = imagePath;
									}
									
									if (bitmap != null && !bitmap.isRecycled()) {
										bitmap.recycle();
									}
									if (oldBitmap != null && !oldBitmap.isRecycled()) {
										oldBitmap.recycle();
									}
									// When the image could not be hashed, the contact's JID is
									// used for the file name instead.
									if (TextUtils.isEmpty(hashcode)) {
										String fileName = FileUtils.createFileNameByHashcode(contact.getJID(), 1);
										File file = FileUtils.rename(new File(thumbnailPath) ,fileName + FileUtils.getPngScheme());
										thumbnailPath = file.getAbsolutePath();
									} else {
										String fileName = FileUtils.createFileNameByHashcode(hashcode, 1);
										File file = FileUtils.rename(new File(thumbnailPath) ,fileName + FileUtils.getPngScheme());
										thumbnailPath = file.getAbsolutePath();
									}
									return thumbnailPath;
								}
								
								@Override
								public void onSuccess(String result) {
									// The dialog is dismissed only here; an empty thumbnail path
									// after dismissal sends nothing and shows no toast.
									dialog.dismiss();
									if (!TextUtils.isEmpty(thumbnailPath)) {
										if (new File(imagePath).exists() && new File(thumbnailPath).exists()) {
											sendImageMessage(imagePath, thumbnailPath, contact, ac_ChatIV);
										} else {
											Toast.makeText(cxt, R.string.string_file_not_exist, Toast.LENGTH_SHORT).show();
										}
									}
								}

								@Override
								public void onFailure(Exception e) {
									// Every exception from run ends in the same "file not exist"
									// toast.
									Toast.makeText(cxt, R.string.string_file_not_exist, Toast.LENGTH_SHORT).show();
								}
							}.execute();
						}
					});
			
			build.setNegativeButton(R.string.CancelButton, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			build.create().show();
		}
	}

	public void takePhoto(int requestCode) {
		try {
			// The path is stored in tempFilePath before the camera starts, and the camera is asked
			// to write the photo to that path. A non-Activity cxt only logs the
			// ClassCastException.
			tempFilePath = FileUtils.getOutputMediaFileUri(cxt.getApplicationContext(), 1);
			((Activity)cxt).startActivityForResult(getTakePickIntent(new File(tempFilePath)), requestCode);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Unlike takePhoto, a ClassCastException from a non-Activity cxt is not caught here.
	 */
	public void takeVideo(int requestCode) {
		try {
			((Activity)cxt).startActivityForResult(getTakeVideoIntent(), requestCode);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}
	
	public Intent getTakeVideoIntent() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Under MediaStore's convention, quality 0 asks the camera for low-quality video.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60 * 1000); // 60 seconds
		// An output file is requested only when hasJellyBean2() is true; otherwise tempFilePath
		// keeps whatever it held before.
		if (ZHGUtils.hasJellyBean2()) {
			tempFilePath = FileUtils.getOutputMediaFileUri(cxt.getApplicationContext(), 2);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempFilePath)));
		}
		return intent;
	}

	public MessageModel replaceMessage(List<MessageModel> messageModelList, String msgId) {
		if (!TextUtils.isEmpty(msgId)) {
			// msgId must name a stored row, or getId() is called on null. The list is matched by
			// database ID from the end, where newer entries are expected.
			MessageModel messageModel = getMessageByIdFromDB(msgId);
			for (int i = messageModelList.size() - 1;i >= 0;i --) {
				if (messageModel.getId().equals(messageModelList.get(i).getId())) {
					// The stored row replaces the list entry in place, and is also returned so the
					// caller can refresh that single item; null means the ID is empty or the
					// message is not in the list.
					messageModelList.set(i, messageModel);
					return messageModel;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	/**
	 * Only the nickname is broadcast with AC_GO_DESKTOP; the text argument is not put into the
	 * intent.
	 */
	protected void showNotify(String fromNickName, String text) {
		
		//点击消息 回到主界面
		Intent it13 = new Intent(MsgServiceBCReceiver.AC_GO_DESKTOP);
		it13.putExtra(MessageModelDao.Properties.FromNickName.columnName, fromNickName);
		cxt.sendBroadcast(it13);
	}

}
