/*
 * Carries what a login returns: identity, update status and download URL, chat server address
 * parts, fee and expiry data, a key, profile fields, and a list of followed entries as
 * FollowObject. Every value is a String except the list, and all have plain getters and setters
 * with no parsing. Checks such as comparing updateflag with "2" or "3" are left to callers.
 */
package zhg.com.fojiao_xinzhongban.bean;

import java.util.List;

public class LoginResult {

    private String loginname;

    /**
     * The login's own bytalkjid. FollowObject declares a separate field with the same name.
     */
    private String bytalkjid;

    /**
     * updateflag：1、不需要升级
     * 2、需要升级
     * 3、必须升级
     */
    private String updateflag;

    /**
     * 升级内容，如updatecontent：无更新
     */
    private String updatecontent;

    /**
     * 若updateflag为2或者3，则updateurl里面是升级包的下载地址
     */
    private String updateurl;

    /**
     * 如果为true,则表示关注过自己；false表示没有。第一个关注自己且花费了钱,要返回1，其余返回0，便于判断
     */
    private String guanzhu;

    /**
     * Server ip, port and domain are three separate Strings, and the port is not converted to a
     * number here.
     */
    private String chatserverip;

    private String chatserverport;

    private String chatserverdomain;

    /**
     * 收费类型：0.开通热线 1.长期包月 3.随便升 号码：1——18 （1-24，代表某个时段收费），0-不收费
     */
    private String feestype;

    /**
     * 到期时间（xxxx-xx-xx）
     */
    private String expireddate;

    /**
     * 热线密钥
     */
    private String secretkey;

    /**
     * 用户暱称
     */
    private String nickname;

    /**
     * 用户头像地址
     */
    private String headerimage;

    /**
     * 关注列表
     */
    private List<FollowObject> itemlist;

    public String getBytalkjid() {
        return bytalkjid;
    }

    public void setBytalkjid(String bytalkjid) {
        this.bytalkjid = bytalkjid;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getUpdateflag() {
        return updateflag;
    }

    public void setUpdateflag(String updateflag) {
        this.updateflag = updateflag;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }

    public void setUpdatecontent(String updatecontent) {
        this.updatecontent = updatecontent;
    }

    public String getUpdateurl() {
        return updateurl;
    }

    public void setUpdateurl(String updateurl) {
        this.updateurl = updateurl;
    }

    public String getGuanzhu() {
        return guanzhu;
    }

    /**
     * guanzhu is held as a String, not a boolean, so a value such as "1" is text here.
     */
    public void setGuanzhu(String guanzhu) {
        this.guanzhu = guanzhu;
    }

    /**
     * The accessor pair is named ItemlistList while the field is itemlist. The list is returned
     * and stored as passed, without a copy, and is null until set.
     */
    public List<FollowObject> getItemlistList() {
        return itemlist;
    }

    public void setItemlistList(List<FollowObject> itemlist) {
        this.itemlist = itemlist;
    }

    public String getChatserverip() {
        return chatserverip;
    }

    public void setChatserverip(String chatserverip) {
        this.chatserverip = chatserverip;
    }

    public String getChatserverport() {
        return chatserverport;
    }

    public String getChatserverdomain() {
        return chatserverdomain;
    }

    public String getFeestype() {
        return feestype;
    }

    /**
     * Returned as the raw string; no date parsing happens here.
     */
    public String getExpireddate() {
        return expireddate;
    }

    public String getSecretkey() {
        return secretkey;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeaderimage() {
        return headerimage;
    }


    public void setChatserverport(String chatserverport) {
        this.chatserverport = chatserverport;
    }

    public void setChatserverdomain(String chatserverdomain) {
        this.chatserverdomain = chatserverdomain;
    }

    public void setFeestype(String feestype) {
        this.feestype = feestype;
    }

    public void setExpireddate(String expireddate) {
        this.expireddate = expireddate;
    }

    public void setSecretkey(String secretkey) {
        this.secretkey = secretkey;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeaderimage(String headerimage) {
        this.headerimage = headerimage;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing LoginResult instance. It is
     * package-private, so code outside this package cannot name it.
     */
    class FollowObject {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns FollowObject's own bytalkjid, which shadows the outer LoginResult field of the
         * same name.
         */
        public String getBytalkjid() {
            return bytalkjid;
        }

        public void setBytalkjid(String bytalkjid) {
            this.bytalkjid = bytalkjid;
        }

        public String getSimiao() {
            return simiao;
        }

        public void setSimiao(String simiao) {
            this.simiao = simiao;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhoneno() {
            return phoneno;
        }

        public void setPhoneno(String phoneno) {
            this.phoneno = phoneno;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        /**
         * These fields are declared after the accessors; the order has no effect on behaviour.
         */
        private String bytalkjid;
        private String simiao;
        private String address;
        private String phoneno;
        private String photo;
    }
}
