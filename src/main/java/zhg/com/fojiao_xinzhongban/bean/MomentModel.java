/*
 * Holds one moment post: its id, sender id, avatar URL, nickname, type, title, text, send time and
 * comments. All are Strings behind plain getters and setters. Nothing is parsed or checked, so a
 * type or time must be interpreted by whoever reads it.
 */
package zhg.com.fojiao_xinzhongban.bean;

public class MomentModel {

    private String momentid;
    private String senderid;
    private String avatarurl;
    private String nickname;
    private String momenttype;
    private String momenttitle;
    private String momenttext;
    /**
     * Send time stays a String, so ordering moments by time requires parsing it first.
     */
    private String sendertime;
    /**
     * Comments arrive as one String, not a list; any structure inside it is left to the caller.
     */
    private String comments;

    public String getMomentid() {
        return momentid;
    }

    public void setMomentid(String momentid) {
        this.momentid = momentid;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMomenttype() {
        return momenttype;
    }

    public void setMomenttype(String momenttype) {
        this.momenttype = momenttype;
    }

    public String getMomenttitle() {
        return momenttitle;
    }

    public void setMomenttitle(String momenttitle) {
        this.momenttitle = momenttitle;
    }

    public String getMomenttext() {
        return momenttext;
    }

    public void setMomenttext(String momenttext) {
        this.momenttext = momenttext;
    }

    public String getSendertime() {
        return sendertime;
    }

    public void setSendertime(String sendertime) {
        this.sendertime = sendertime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
