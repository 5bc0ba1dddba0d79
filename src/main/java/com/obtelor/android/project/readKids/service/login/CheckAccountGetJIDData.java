/*
 * Carries one set of account, chat-server and service-URL values as plain mutable fields, each
 * with a getter and setter pair and no checks or conversion. Every field starts as null until its
 * setter runs, so callers must handle null as well as empty strings. Some accessor names differ
 * from the fields behind them, and the jid field is reached through two accessor pairs.
 */
package com.obtelor.android.project.readKids.service.login;

import java.util.List;

public class CheckAccountGetJIDData {
    /**
     * Flags and status values are kept as the strings that were set; nothing here turns them into
     * booleans or numbers.
     */
    private String icantalk;
    private String icharge;
    private String expired;
    private String otv;
    /**
     * Backs both getBytalkjid/setBytalkjid and getJid/setJid, so writing through either pair
     * changes what the other pair returns.
     */
    private String jid;
    /**
     * Domain, IP and port are all kept as strings. The port is not parsed here, so a caller that
     * opens a connection must convert and check it.
     */
    private String chatServerDomain;
    private String chatServerIP;
    private String chatServerPort;
    private String bytalkcrowdid;
    private String icag;
    private String icsn;
    /**
     * Holds the very list passed to setGrouppics, so later changes the caller makes to that list
     * show through getGrouppics.
     */
    private List<String> grouppics;

    private String loginid;
    private String userStatus;
    /**
     * Held in memory exactly as given; this class neither stores it elsewhere nor encodes it.
     */
    private String secretkey;

    private String avataruploadurl;
    private String avatardownloadurl;
    private String downloadurl;
    private String uploadurl;
    private String privacy;
    /**
     * Reached through getUpdateFlag, getUpdateContent and getUpdateUrl and their setters, whose
     * camel-case names differ from these fields.
     */
    private String updateflag;
    private String updatecontent;
    private String updateurl;
    /***
     * 在线视屏地址
     */
    private String onlinevideourl;
    /***
     * 时间分享地址
     */
    private String timeshareurl;
    private String securityhttpurl;
    /***
     * 精品课程
     */
    private String playrecyleurl;
    /***
     * 极效听说
     */
    private String excellentlearningurl;
    /***
     * 家教辅导
     */
    private String familyeducationurl;
    /***
     * 公司培训url地址
     */
    private String trainingurl;
    /***
     * 留学了解url地址
     */
    private String studyabroadurl;

    public List<String> getGrouppics() {
        return grouppics;
    }

    public void setGrouppics(List<String> grouppics) {
        // Assigns the reference directly. Passing null makes getGrouppics return null.
        this.grouppics = grouppics;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }

    public String getIcantalk() {
        return icantalk;
    }

    public void setIcantalk(String icantalk) {
        this.icantalk = icantalk;
    }

    /**
     * Reads the field icharge, although the accessor name is spelled with an extra "s".
     */
    public String getIscharge() {
        return icharge;
    }

    public void setIscharge(String icharge) {
        this.icharge = icharge;
    }

    public String getExpired() {
        return expired;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public String getOtv() {
        return otv;
    }

    public void setOtv(String otv) {
        this.otv = otv;
    }

    /**
     * Same field as getJid, so it returns whichever of setBytalkjid or setJid ran last.
     */
    public String getBytalkjid() {
        return jid;
    }

    /**
     * Also changes what getJid returns.
     */
    public void setBytalkjid(String jid) {
        this.jid = jid;
    }

    public String getChatServerDomain() {
        return chatServerDomain;
    }

    public void setChatServerDomain(String server_domain) {
        this.chatServerDomain = server_domain;
    }

    public String getChatServerIP() {
        return chatServerIP;
    }

    public void setChatServerIP(String serverIP) {
        this.chatServerIP = serverIP;
    }

    public String getChatServerPort() {
        return chatServerPort;
    }

    public void setChatServerPort(String serverPort) {
        this.chatServerPort = serverPort;
    }

    public String getLoginid() {
        return loginid;
    }

    public void setLoginid(String loginid) {
        this.loginid = loginid;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getBytalkcrowdid() {
        return bytalkcrowdid;
    }

    public void setBytalkcrowdid(String bytalkcrowdid) {
        this.bytalkcrowdid = bytalkcrowdid;
    }

    public String getIcag() {
        return icag;
    }

    public void setIcag(String icag) {
        this.icag = icag;
    }

    public String getIcsn() {
        return icsn;
    }

    public void setIcsn(String icsn) {
        this.icsn = icsn;
    }

    public String getJid() {
        return jid;
    }

    /**
     * Shares the jid field with setBytalkjid.
     */
    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getAvataruploadurl() {
        return avataruploadurl;
    }

    public void setAvataruploadurl(String avataruploadurl) {
        this.avataruploadurl = avataruploadurl;
    }

    public String getAvatardownloadurl() {
        return avatardownloadurl;
    }

    public void setAvatardownloadurl(String avatardownloadurl) {
        this.avatardownloadurl = avatardownloadurl;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getUploadurl() {
        return uploadurl;
    }

    public void setUploadurl(String uploadurl) {
        this.uploadurl = uploadurl;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getUpdateFlag() {
        return updateflag;
    }

    public void setUpdateFlag(String update_flag) {
        this.updateflag = update_flag;
    }

    public String getUpdateContent() {
        return updatecontent;
    }

    public void setUpdateContent(String update_content) {
        this.updatecontent = update_content;
    }

    public String getUpdateUrl() {
        return updateurl;
    }

    public void setUpdateUrl(String url) {
        this.updateurl = url;
    }


    /**
     * Backed by onlinevideourl, whose name differs from the accessor's.
     */
    public String getStudyOnlineVideoUrl() {
        return onlinevideourl;
    }

    public void setStudyOnlineVideoUrl(String url) {
        this.onlinevideourl = url;
    }

    /**
     * Backed by the timeshareurl field.
     */
    public String getTimeValleyUrl() {
        return timeshareurl;
    }

    public void setTimeValleyUrl(String url) {
        this.timeshareurl = url;
    }

    /**
     * Returns securityhttpurl; the value is whatever URL string was set.
     */
    public String getSecurityhttpserver() {
        return securityhttpurl;
    }

    public void setSecurityhttpserver(String url) {
        this.securityhttpurl = url;
    }

    public String getPlayrecyleurl() {
        return playrecyleurl;
    }

    public void setPlayrecyleurl(String playrecyleurl) {
        this.playrecyleurl = playrecyleurl;
    }

    public String getExcellentlearningurl() {
        return excellentlearningurl;
    }

    public void setExcellentlearningurl(String excellentlearningurl) {
        this.excellentlearningurl = excellentlearningurl;
    }

    public String getFamilyeducationurl() {
        return familyeducationurl;
    }

    public void setFamilyeducationurl(String familyeducationurl) {
        this.familyeducationurl = familyeducationurl;
    }

    public String getTrainingurl() {
        return trainingurl;
    }

    public void setTrainingurl(String trainingurl) {
        this.trainingurl = trainingurl;
    }

    public String getStudyabroadurl() {
        return studyabroadurl;
    }

    public void setStudyabroadurl(String studyabroadurl) {
        this.studyabroadurl = studyabroadurl;
    }
}
