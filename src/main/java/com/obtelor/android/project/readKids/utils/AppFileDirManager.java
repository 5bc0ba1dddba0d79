/*
 * Resolves, for the logged-in account, a root directory and its chat, photo, notice and cache
 * subdirectories. Each one goes on external storage when FileUtils.hasSDCard() is true, and
 * otherwise under the internal data directory. The singleton constructor fills the static path
 * strings once, from the package name and the account's bytalkjid, so getInstance must run after
 * AccountManager holds the account. Each getter passes its pair of paths to createFileDir, which
 * picks one and creates it if absent. destory drops the instance, so the next getInstance rebuilds
 * the paths, for example for another account.
 */
package com.obtelor.android.project.readKids.utils;

import android.os.Environment;

import com.obtelor.android.project.lib.R;
import com.obtelor.android.project.readKids.BeemApplication;
import com.obtelor.android.project.readKids.service.login.AccountManager;

import java.io.File;

import org.jivesoftware.smack.util.StringUtils;

/**
 * 管理APP相关的所有文件目录
 */
public class AppFileDirManager {
	
	private static AppFileDirManager instance;
	
	private static String CACHE_APP_ROOT_DIR = null;
	private static String CACHE_CHAT_DIR = null;
	private static String CACHE_PHOTO_DIR = null;
	private static String CACHE_NOTICE_DIR = null;
	private static String CACHE_DIR = null;
	
	private static String SDCARD_APP_ROOT_DIR = null;
	private static String SDCARD_CHAT_DIR = null;
	private static String SDCARD_PHOTO_DIR = null;
	private static String SDCARD_NOTICE_DIR = null;
	private static String SDCARD_CACHE_DIR = null;
	
	private File appRootDir = null;
	private File chatFileDir = null;
	private File photoFileDir = null;
	private File noticeFileDir = null;
	private File cacheFileDir = null;
	
	private AppFileDirManager() {
		// getResourcePackageName gives the package that owns the app_name string, and that package
		// name is used as the per-app folder name.
		String appPkg = BeemApplication.getContext().getResources().getResourcePackageName(R.string.app_name);
		
		// Example: bytalkjid "user@host/res" passes through StringUtils.parseName as "user",
		// giving <external storage>/Android/data/<pkg>/user/. The trailing separator lets the
		// subfolder names below be appended directly.
		SDCARD_APP_ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "Android" 
				+ File.separator + "data" + File.separator + appPkg
				+ File.separator + StringUtils.parseName(AccountManager.getInstance().getBytalkjid()) + File.separator;
		SDCARD_CHAT_DIR = SDCARD_APP_ROOT_DIR + "chat" + File.separator;
		SDCARD_PHOTO_DIR = SDCARD_APP_ROOT_DIR + "photo" + File.separator;
		SDCARD_NOTICE_DIR = SDCARD_APP_ROOT_DIR + "notice" + File.separator;
		SDCARD_CACHE_DIR = SDCARD_APP_ROOT_DIR + "cache" + File.separator;
		
		CACHE_APP_ROOT_DIR = Environment.getDataDirectory() + File.separator + "data" + File.separator + appPkg
				+ File.separator + StringUtils.parseName(AccountManager.getInstance().getBytalkjid()) + File.separator;
		CACHE_CHAT_DIR = CACHE_APP_ROOT_DIR + "chat" + File.separator;
		CACHE_PHOTO_DIR = CACHE_APP_ROOT_DIR + "photo" + File.separator;
		CACHE_NOTICE_DIR = CACHE_APP_ROOT_DIR + "notice" + File.separator;
		CACHE_DIR = CACHE_APP_ROOT_DIR + "cache" + File.separator;
	}
	
	public static AppFileDirManager getInstance() {
		if (instance == null) {
			synchronized (AppFileDirManager.class) {
				// The second null check inside the lock stops two threads that both saw null from
				// each building an instance.
				if (instance == null) {
					instance = new AppFileDirManager();
				}
			}
		}
		return instance;
	}
	
	public static void destory() {
		instance = null;
	}
	
	public File getAppRootFileDir() {
		return createFileDir(appRootDir, SDCARD_APP_ROOT_DIR, CACHE_APP_ROOT_DIR);
	}
	
	public File getChatFileRootDir() {
		return createFileDir(chatFileDir, SDCARD_CHAT_DIR, CACHE_CHAT_DIR);
	}
	
	public File getPhotoFileRootDir() {
		return createFileDir(photoFileDir, SDCARD_PHOTO_DIR, CACHE_PHOTO_DIR);
	}
	
	public File getNoticeFileRootDir() {
		return createFileDir(noticeFileDir, SDCARD_NOTICE_DIR, CACHE_NOTICE_DIR);
	}
	
	public File getCacheFileRootDir() {
		return createFileDir(cacheFileDir, SDCARD_CACHE_DIR, CACHE_DIR);
	}
	
	/**
	 * The sdcard path is chosen from hasSDCard at the time of the call. mkdirs also creates
	 * missing parents such as the account root, and the File is returned whether or not creation
	 * succeeded.
	 */
	private File createFileDir(File goalFile, String sdcardDir, String cacheDir) {
		if (goalFile == null) {
			if (FileUtils.hasSDCard()) {
				goalFile = new File(sdcardDir);
			} else {
				goalFile = new File(cacheDir);
			}
			
			if (!goalFile.exists()) {
				goalFile.mkdirs();
			}
		}
		return goalFile;
	}
	
}
