/*
 * Uploads a chat voice, image or video file on a background task, and the mime string chooses the
 * flow. onPreExecute registers the task with UploadManager under remotefileName, and onPostExecute
 * removes it. Voice and image send only the local file, in one request. Video first sends its
 * thumbnail; only when the server reply names a stored file does the response callback send the
 * video itself. The shared HttpControl and httpProgressCallBack are handed to every media upload,
 * and onCancelled uses that control to flag cancellation.
 */
package com.obtelor.android.project.readKids.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.lzdevstructrue.utilhttp.FileBodyModel;
import com.android.lzdevstructrue.utilhttp.HttpControl;
import com.android.lzdevstructrue.utilhttp.HttpProgressCallBack;
import com.android.lzdevstructrue.utilhttp.HttpResponseCallBack;
import com.android.lzdevstructrue.utilhttp.HttpUtils;
import zhg.com.fojiao_xinzhongban.util.MD5Util;
import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.UserTask;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.service.login.SharePreferenceParamsManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadAsyncTask extends UserTask<Object, Integer, Boolean> {
	private String thumbnailPath;
	private String localFilePath;
	private String remotefileName;
	private String mime;
	private Map<String, Object> params;

	private HttpControl httpControl;
	private HttpProgressCallBack httpProgressCallBack;
	/**
	 * Slot 0 holds the thumbnail or voice description and slot 1 the media description; these are
	 * used for logging, while upload takes its own File arguments.
	 */
	private FileBodyModel[] uploadFiles = new FileBodyModel[2];

	public UploadAsyncTask(String mime, String thumbnailPath, String localFilePath, String remotefileName,
			HttpControl httpControl, HttpProgressCallBack httpProgressCallBack) {
		this.thumbnailPath = thumbnailPath;
		this.localFilePath = localFilePath;
		this.remotefileName = remotefileName;
		this.mime = mime;
		this.httpControl = httpControl;
		this.httpProgressCallBack = httpProgressCallBack;
	}

	public UploadAsyncTask(String mime, String thumbnailPath, String localFilePath, String remotefileName,
			HttpControl httpControl, HttpProgressCallBack httpProgressCallBack, Map<String, Object> params) {
		this(mime, thumbnailPath, localFilePath, remotefileName, httpControl, httpProgressCallBack);
		this.params = params;
	}

	@Override
	public void onPreExecute() {
		LZL.i("开始上传:" + hashCode());
		UploadManager.getInstance().add(remotefileName, this);
	}

	@Override
	public void onPostExecute(Boolean result) {
		LZL.i("结束上传:" + hashCode());
		UploadManager.getInstance().remove(this);
	}

	@Override
	public Boolean doInBackground(Object... params) {
		// A mime other than the three listed uploads nothing. The result is true in every case, so
		// success or failure is reported only through httpProgressCallBack.
		if (mime.equals("MSG_MIME_VOICE")) {
			uploadVoice();
		} else if (mime.equals("MSG_MIME_IMAGE")) {
			uploadImage();
		} else if (mime.equals("MSG_MIME_VIDEO")) {
			uploadVideo();
		}
		return true;
	}

	private void uploadImage() {
		uploadFiles[0] = new FileBodyModel(new File(thumbnailPath), "image/*", remotefileName + ".png");
		uploadFiles[1] = new FileBodyModel(new File(localFilePath), "image/*", remotefileName);
		LZL.i("thumbnailFile remoteFileName " + uploadFiles[0].getRemoteFileName());
		LZL.i("thumbnailPath filepath " + uploadFiles[0].getFile().getPath());
		LZL.i("uploadFile remoteFileName " + uploadFiles[1].getRemoteFileName());
		LZL.i("uploadFile filepath " + uploadFiles[1].getFile().getPath());
		// A null thumbnail routes the image through upload's single-request branch, so the
		// thumbnail file is not sent here.
		upload(null, new File(localFilePath));
	}

	private void uploadVoice() {
		uploadFiles[0] = new FileBodyModel(new File(localFilePath), "audio/*", remotefileName);
		uploadFiles[1] = null;
		LZL.i("uploadFile remoteFileName " + uploadFiles[0].getRemoteFileName());
		LZL.i("uploadFile filepath " + uploadFiles[0].getFile().getPath());
		upload(null, new File(localFilePath));
	}

	private void uploadVideo() {
		uploadFiles[0] = new FileBodyModel(new File(thumbnailPath), "image/*", remotefileName + ".png");
		uploadFiles[1] = new FileBodyModel(new File(localFilePath), "vedio/*", remotefileName);
		LZL.i("thumbnailFile remoteFileName " + uploadFiles[0].getRemoteFileName());
		LZL.i("thumbnailPath filepath " + uploadFiles[0].getFile().getPath());
		LZL.i("uploadFile remoteFileName " + uploadFiles[1].getRemoteFileName());
		LZL.i("uploadFile filepath " + uploadFiles[1].getFile().getPath());
		// Passing the thumbnail selects the two-stage path: the thumbnail goes first, and the
		// video is sent only after the server accepts it.
		upload(new File(thumbnailPath), new File(localFilePath));
	}

	/**
	 * 二合一文件上传处理（缩略图 和 真实文件）
	 * 
	 * @param thumbnailFile
	 *            文件
	 * @param mediaFile
	 */
	private void upload(File thumbnailFile, File mediaFile) {
		String uploadUrl = SharePreferenceParamsManager.getInstance().getFileUploadUrl();
		if (thumbnailFile != null) {
			String filename = thumbnailFile.getName();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("bytalkjid", AccountManager.getInstance().getBytalkjid());
			params.put("extname", "png");
			// 1:图片 2:视频 3:语音
			params.put("filetype", "1");
			params.put("length", "");
			params.put("filename", filename);
			params.put("block", "1");
			params.put("blocks", "1");
			params.put("thumbnail", "N");
			params.put("version", "1.0");
			params.put("timestamp", StringUtil.getTimeStamp());
			// The hashcode is the thumbnail name before its last dot, so "abc.png" gives "abc". A
			// name with no dot makes lastIndexOf return -1, and substring then throws.
			params.put("hashcode", filename.substring(0, filename.lastIndexOf(".")));

			// Held in a final local so the anonymous callback can reach the media file.
			final File localMediaFile = mediaFile;
			HttpUtils.getInstance().syncUploadThumbnailFile(uploadUrl, thumbnailFile, "uploadfile", params,
					new HttpResponseCallBack() {
						@Override
						public void onComplete(Exception exception, String result) {
							// The reply must be JSON whose "content" is itself a JSON string
							// holding "file". Otherwise the media file is not sent, and the
							// upload is reported as failed.
							boolean isNotEmpty = !TextUtils.isEmpty(result);
							try {
								if (isNotEmpty) {
									JSONObject output = JSON.parseObject(result);
									String content = output.getString("content");

									JSONObject contentObject = JSON.parseObject(content);
									String file = contentObject.getString("file");
									// 缩略图上传成功后再上传真实文件
									if (!TextUtils.isEmpty(file)) {
										String filename = localMediaFile.getName();
										Map<String, Object> params = new HashMap<String, Object>();
										params.put("bytalkjid", AccountManager.getInstance().getBytalkjid());
										// The extension is everything after the first dot, so
										// "clip.v2.mp4" gives "v2.mp4". A name without a dot sends
										// the whole name.
										params.put("extname",
												filename.substring(filename.indexOf(".") + 1, filename.length()));
										// 1:图片 2:视频 3:语音
										if (mime.equals("MSG_MIME_VOICE")) {
											params.put("filetype", "3");
										} else if (mime.equals("MSG_MIME_IMAGE")) {
											params.put("filetype", "1");
										} else if (mime.equals("MSG_MIME_VIDEO")) {
											params.put("filetype", "2");
										}
										params.put("length", "");
										params.put("block", "1");
										params.put("blocks", "1");
										params.put("version", "1.0");
										params.put("timestamp", StringUtil.getTimeStamp());
										String hashcode = "";
										try {
											byte[] bytes = StringUtil.getBytes(localMediaFile);
											// The raw bytes are hashed. A read failure sends an
											// empty hashcode.
											hashcode = MD5Util.MD5Encode(bytes);
										} catch (Exception e) {
											e.printStackTrace();
										}
										params.put("hashcode", hashcode);
										HttpUtils.getInstance().syncUploadFile(uploadUrl, localMediaFile, "uploadfile",
												params, httpControl, httpProgressCallBack);
										// Returning skips the failure report below; from here on,
										// httpProgressCallBack is handed to syncUploadFile for the
										// media upload.
										return;
									}
								}
							} catch (Exception e) {
							}
							// Reached on an empty reply, on a missing "file", or on any parse
							// error swallowed above. When the thumbnail request raised no
							// exception, the raw reply text becomes the exception message.
							httpProgressCallBack.onComplete(exception != null ? exception : new Exception(result), null);
						}
					});
		} else {
			File sendMediaFile = null;
			// thumbnailFile is always null in this branch, so the media file is what gets sent.
			if (thumbnailFile != null) {
				sendMediaFile = thumbnailFile;
			} else {
				sendMediaFile = mediaFile;
			}

			String filename = sendMediaFile.getName();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("bytalkjid", AccountManager.getInstance().getBytalkjid());
			params.put("extname", filename.substring(filename.indexOf(".") + 1, filename.length()));
			// 1:图片 2:视频 3:语音
			if (mime.equals("MSG_MIME_VOICE")) {
				params.put("filetype", "3");
			} else if (mime.equals("MSG_MIME_IMAGE")) {
				params.put("filetype", "1");
			} else if (mime.equals("MSG_MIME_VIDEO")) {
				params.put("filetype", "2");
			}
			params.put("length", "");
			params.put("block", "1");
			params.put("blocks", "1");
			params.put("version", "1.0");
			params.put("timestamp", StringUtil.getTimeStamp());
			String hashcode = "";
			try {
				// If reading or hashing fails, the request still goes out with an empty hashcode.
				byte[] bytes = StringUtil.getBytes(sendMediaFile);
				hashcode = MD5Util.MD5Encode(bytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("hashcode", hashcode);
			HttpUtils.getInstance().syncUploadFile(uploadUrl, sendMediaFile, "uploadfile", params, httpControl,
					httpProgressCallBack);
		}
	}

	/**
	 * 一合一文件上传处理
	 * 
	 * @param savaFile
	 *            文件
	 */
	private void upload(File savaFile) {
		// Single-file variant that always sends extension png and filetype 1, whatever the mime.
		String uploadUrl = SharePreferenceParamsManager.getInstance().getFileUploadUrl();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bytalkjid", AccountManager.getInstance().getBytalkjid());
		params.put("extname", "png");
		// 1:图片 2:视频 3:语音
		params.put("filetype", "1");
		params.put("length", "");
		params.put("block", "1");
		params.put("blocks", "1");
		params.put("version", "1.0");
		params.put("timestamp", StringUtil.getTimeStamp());
		String hashcode = "";
		try {
			byte[] bytes = StringUtil.getBytes(savaFile);
			hashcode = MD5Util.MD5Encode(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("hashcode", hashcode);
		HttpUtils.getInstance().syncUploadFile(uploadUrl, savaFile, "uploadfile", params, httpControl,
				httpProgressCallBack);
	}

	@Override
	public void onCancelled() {
		// Setting the flag on the same HttpControl given to syncUploadFile is how a running
		// transfer is asked to stop. With no control, this does nothing.
		if (httpControl != null) {
			LZL.i("取消上传:" + hashCode());
			httpControl.setCancel(true);
		}
	}
}
