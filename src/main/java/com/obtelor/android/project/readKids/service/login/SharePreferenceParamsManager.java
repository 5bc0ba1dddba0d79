/*
 * Stores server and account settings in the app's default SharedPreferences behind a lazily
 * created singleton. saveServerConfig copies the chat server, avatar, update, expiry, talk-JID and
 * secret-key values from a CheckAccountGetJIDData in a single commit. The getters read them back,
 * returning "" for a missing string, -1 for the tree version and false for keep-password. Some
 * keys that have getters here, such as ISCHARGE, ICANTALK, the permission flags and the video
 * URLs, are never written by this class. They read their defaults unless another component writes
 * the same keys into the default preferences.
 */
package com.obtelor.android.project.readKids.service.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.android.lzdevstructrue.application.LZApplication;

public class SharePreferenceParamsManager {

	
	/**
	 * Each constant below is a preference key, except Message_received_to, whose value
	 * getMessageTo returns directly.
	 */
	private static final String CURRENT_AVATAR_HASH = "curren_avatar_hash";	//本地头像 hash 值
	
	private static final String AVATAR_UPLOAD = "AVATAR_UPLOAD";			//头像上传地址
	private static final String AVATAR_DOWNLOAD = "AVATAR_DOWNLOAD";			//头像下载地址
	
	private static final String Server_IP = "settings_key_xmpp_server";		//xmpp 服务器地址
	private static final String Server_PORT = "settings_key_xmpp_port";		//xmpp 服务器端口
	private static final String Server_DOMAIN = "chat_server_domain";		//xmpp 服务器域名
	
	/** 消息回执接收者 **/
	private static final String Message_received_to = "receipt.chat-server.example";	

	private static final String FILE_UPLOAD_URL = "FILE_UPLOAD_URL";			//文件上传地址
	private static final String FILE_DOWNLOAD_URL = "FILE_DOWNLOAD_URL";		//文件下载地址
	
	private static final String Server_noChanged_group = "Server_noChanged_group"; //不能固定的组名
	
	private static final String has_root_createGroup = "has_root_createGroup";		//有无建群权限
	private static final String has_root_sendNotice = "has_root_sendNotice";			//有无发送通知权限
	
	private static final String Server_webUrl = "Server_webUrl";						//员工信息查看url
	private static final String TABCOUNTDYNAMIC = "TABCOUNTDYNAMIC";					//动态状态
	private static final String KEEP_PASSWORD = "KEEP_PASSWORD";
	
	private static final String Server_PRESENCE_TO="presence_to";
	
	private static final String ICANTALK ="ICANTALK";
	
	private static final String UPDATE_FLAG = "UPDATE_FLAG";					//是否强制更新
	private static final String UPDATE_CONTENT = "UPDATE_CONTENT";				//更新内容
	private static final String UPDATE_URL = "UPDATE_URL";						//更新地址
	
	private static final String VIDEOURL = "ONLINEVIDEOURL";                      //视频地址
	private static final String TIMESHAREURL = "TIMESHAREURL";                      //时光荟视频地址
	private static final String PLAYRECYLEURL = "PLAYRECYLEURL";					//低碳生活
	private static final String EXCELLENTLEARNINGURL = "EXCELLENTLEARNINGURL";   //优秀习作
	private static final String FAMILYEDUCATIONURL = "FAMILYEDUCATIONURL";       //家庭教育
	private static final String TRAININGURL = "TRAININGURL";                     //培训

	private static final String STUDYABROADURL = "STUDYABROADURL";                     //留学
	
	private static final String SECURITYHTTPSERVER ="SECURITYHTTPSERVER";         //安全httpserver
	
	private static final String RESPJSONSTRING = "RESPJSONSTRING";
	
	
	private static final String ZHANGHAODAOQIDATE = "ZHANGHAODAOQIDATE"; //账号到期时间
	private static final String ISCHARGE = "ISCHARGE"; //账号是否收费
	
	
	private static final String SECRETKEY = "SECRETKEY";
	
	
	private static final String BYTALKJID = "BYTALKJID";
	
	private static final String ServerTreeVersion = "ServerTreeVersion";

	/**
	 * The field is volatile so the double-checked locking in getInstance cannot hand another
	 * thread a partly constructed instance.
	 */
	private static volatile SharePreferenceParamsManager instance = null;
	/**
	 * Both fields are initialised when the singleton is built, so LZApplication must have its app
	 * context before getInstance is first called.
	 */
	private Context context = LZApplication.getAppContext();
	private SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	
	private SharePreferenceParamsManager() {}
	
	/**
	 * The first null check avoids locking once the instance exists; the second, inside the lock,
	 * stops two threads that both saw null from each creating one.
	 */
	public static SharePreferenceParamsManager getInstance() {
		if(null == instance) {
			synchronized (SharePreferenceParamsManager.class) {
				if(null == instance) {
					instance = new SharePreferenceParamsManager();
				}
			}
		}
		return instance;
	}
	
	/** 保存服务器根的信息 */
	public void saveServerConfig(CheckAccountGetJIDData cJID) {
		// Every value goes through one editor and is written by the single synchronous commit at
		// the end, so readers never see half of a new configuration.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(Server_IP, cJID.getChatServerIP());
		editor.putString(Server_PORT, cJID.getChatServerPort());
		editor.putString(Server_DOMAIN, cJID.getChatServerDomain());
		editor.putString(AVATAR_UPLOAD, cJID.getAvataruploadurl());
		editor.putString(AVATAR_DOWNLOAD, cJID.getAvatardownloadurl());
		// The presence target is derived from the domain, for example "example.org" becomes
		// "prebro.example.org"; a null domain would store "prebro.null", because string
		// concatenation turns null into that text.
		editor.putString(Server_PRESENCE_TO,"prebro."+cJID.getChatServerDomain());
		
		// The dynamic tab flag is forced to "true" on every save, whatever the server returned.
		editor.putString(TABCOUNTDYNAMIC, "true");
		
		editor.putString(UPDATE_FLAG, cJID.getUpdateFlag());
		editor.putString(UPDATE_CONTENT, cJID.getUpdateContent());
		editor.putString(UPDATE_URL, cJID.getUpdateUrl());
		
		editor.putString(BYTALKJID, cJID.getBytalkjid());
		
		editor.putString(ZHANGHAODAOQIDATE, cJID.getExpired());		//账号到期时间
	
		editor.putString(SECRETKEY, cJID.getSecretkey());		
		
		editor.commit();
	}

	/**
	 * This replaces the singleton directly, without the lock used by getInstance.
	 */
	public static void setInstance(SharePreferenceParamsManager instance) {
		SharePreferenceParamsManager.instance = instance;
	}

	/**
	 * This swaps the backing store for every later read and write, including those from
	 * saveServerConfig.
	 */
	public void setSharedPreferences(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}

	/**
	 * Changing the context does not rebind sharedPreferences, which stays bound to the preferences
	 * chosen at construction.
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	public String getRespjsonstring() {
		return sharedPreferences.getString(RESPJSONSTRING, "");
	}

	public void setRespjsonstring(String respJsonString) {
		// commit writes synchronously and returns whether it succeeded; the result is only logged
		// under the tag "commit".
		boolean commit = sharedPreferences.edit().putString(RESPJSONSTRING, respJsonString).commit();
		Log.i("commit", commit+"");
	
	}

	//获取账号到期的时间
	public String getZhanghaoDaoqiDate()
	{
		return sharedPreferences.getString(ZHANGHAODAOQIDATE, "");
		
	}
	
	//获取账号是否收费
	public String getIscharge()
	{
		return sharedPreferences.getString(ISCHARGE, "");
		
	}
	public String getSecretKey()
	{
		return sharedPreferences.getString(SECRETKEY, "");
	}
	public String getBytalkjid()
	{
		return sharedPreferences.getString(BYTALKJID, "");
	}

	
	public String getPresenceTO()
	{
		return sharedPreferences.getString(Server_PRESENCE_TO, "");
	}

	public String getChatRoot()
	{
		return sharedPreferences.getString(ICANTALK, "");
	}
	
	/**
	 * 获取树版本在SharedPreferences中保存的id，未保存时返回-1
	 * @return 当前在SharedPreferences中保存的树id
	 */
	public int getTreeServerVersion()
	{
		// A return of -1 means no version has been saved, so any real version from the server
		// compares as different.
		return sharedPreferences.getInt(ServerTreeVersion, -1);
	}
	
	/**
	 * 设置新的treeserverversion
	 * @param serverVersion：新的treeserverversion值
	 */
	public void setTreeServerVersion(int serverVersion)
	{
		// The commit is synchronous, so the new version is on disk before this returns.
		sharedPreferences.edit().putInt(ServerTreeVersion, serverVersion).commit();
	}

	
	/**
	 * 获取服务器域名
	 * @return 服务器域名
	 */
	public String getServiceDomain()
	{
		return sharedPreferences.getString(Server_DOMAIN, "");
	}
	/**
	 * 获取创建群权限
	 * @return
	 */
	public String getCreatGroupRoot(){
		return sharedPreferences.getString(has_root_createGroup, "");
	}
	
	/**
	 * 获取发送通知权限
	 * @return
	 */
	public boolean hasRootSendNotice(){
		boolean result = false;
		String hsRoot  = sharedPreferences.getString(has_root_sendNotice, "");
		// Only the exact string "1" grants the permission; a missing key, "true" or any other
		// value yields false.
		if("1".equals(hsRoot))
		{
			result = true;
		}
		return result;
	}

	/**
	 * 获取聊天文件上传的地址
	 * @return
	 */
	public String getFileUploadUrl(){
		return sharedPreferences.getString(FILE_UPLOAD_URL, "");
	}
	
	/**
	 * 设置聊天文件上传的地址
	 * @param fileuploadurl:上传文件的地址
	 */
	public void setFileUploadUrl(String fileuploadurl)
	{
		sharedPreferences.edit().putString(FILE_UPLOAD_URL, fileuploadurl).commit();
	}
	
	
	/**
	 * 获取聊天文件下载的地址
	 * @return
	 */
	public String getFileDownloadUrl(){
		return sharedPreferences.getString(FILE_DOWNLOAD_URL, "");
	}

	/**
	 * 获取xmpp 服务器地址
	 * @return
	 */
	public String getTigarseServer(){
		return sharedPreferences.getString(Server_IP, "");
	}
	
	/**
	 * 获取xmppp 服务器端口
	 * @return
	 */
	public String getServerPort(){
		return sharedPreferences.getString(Server_PORT, "");
	}
	
	/**
	 * 获取jsp 地址
	 * @return
	 */
	public String getWeburl() {
		return sharedPreferences.getString(Server_webUrl, "");
	}
	/**
	 * 设置jsp地址
	 * @param weburl
	 */
	public void setWeburl(String weburl)
	{
		sharedPreferences.edit().putString(Server_webUrl, weburl).commit();
	}
	

	/**
	 * 获取头像下载地址
	 * @return
	 */
	public String getAvatarDownloadUrl(){
		return sharedPreferences.getString(AVATAR_DOWNLOAD, "");
	}
	
	/**
	 * 获取头像上传地址
	 * @return
	 */
	public String getAvatarUploadUrl(){
		return sharedPreferences.getString(AVATAR_UPLOAD, "");
	}
	
	/**
	 * 获取动态tab显示状态
	 * @return
	 */
	public String getDynamicConfig() {
		return sharedPreferences.getString(TABCOUNTDYNAMIC, "");
	}
	
	/**
	 * 获取本地头像hash值
	 * 
	 * @return
	 */
	public String getLocalAvatarHash() {
		return sharedPreferences.getString(CURRENT_AVATAR_HASH, "");
	}
	
	/**
	 * 设置本地头像hash值
	 * @param currentHash 头像hash值
	 */
	public void setLocalAvatarHash(String currentHash) {
		// The hash is stored as given; a null argument would remove the key, so the getter then
		// returns "".
		sharedPreferences.edit().putString(CURRENT_AVATAR_HASH, currentHash)
				.commit();
	}
	
	//更新相关的数据项
	/**
	 * 获取是否强制更新的属性
	 * @return
	 */
	public String getUpdateFlag()
	{
		return sharedPreferences.getString(UPDATE_FLAG, "");
	}
	
	/**
	 * 获取更新输入的属性
	 * @return 更新出现前用户输入看到的内容
	 */
	public String getUpdateContent()
	{
		return sharedPreferences.getString(UPDATE_CONTENT, "");
	}
	
	/**
	 * 获得更新的网址
	 * @return
	 */
	public String getUpdateURL()
	{
		return sharedPreferences.getString(UPDATE_URL, "");
	}
	
	/**
	 * 是否保存密码
	 * @return
	 */
	public boolean isKeepPassword() {
		// Keep-password defaults to false when it has never been set.
		return sharedPreferences.getBoolean(KEEP_PASSWORD, false);
	}
	
	/**
	 * 设置是否保存密码
	 */
	public void setKeepPassword(boolean isKeep) {
		sharedPreferences.edit().putBoolean(KEEP_PASSWORD, isKeep).commit();
	}
	
	/**
	 * 获取视频网址
	 * @return
	 */
	public String getVideourl() {
		String url = sharedPreferences.getString(VIDEOURL, "");
		// Both a missing key and a stored empty string fall back to the built-in video URL, so
		// this getter never returns an empty value.
		if(TextUtils.isEmpty(url)) {
			url = "http://admin.video-portal.example/";
		}
		return url;
	}

	public String getTimeshareurl() {
		return sharedPreferences.getString(TIMESHAREURL, "");
	}
	
	/**
	 * 获取消息回执地址
	 * @return
	 */
	public String getMessageTo() {
		// This returns the fixed constant, not a stored preference, so saving server config never
		// changes it.
		return Message_received_to;
	}
	
	public String getSecurityhttpserver() {
		return sharedPreferences.getString(SECURITYHTTPSERVER, "");
	}
	
	public String getPlayrecyleurl() {
		return sharedPreferences.getString(PLAYRECYLEURL, "");
	}
	
	public String getExcellentlearningurl() {
		return sharedPreferences.getString(EXCELLENTLEARNINGURL, "");
	}
	
	public String getFamilyeducationurl() {
		return sharedPreferences.getString(FAMILYEDUCATIONURL, "");
	}
	
	public String getTrainingurl() {
		return sharedPreferences.getString(TRAININGURL, "");
	}
	public String getStudyabroadurl() {
		return sharedPreferences.getString(STUDYABROADURL, "");
	}
}
