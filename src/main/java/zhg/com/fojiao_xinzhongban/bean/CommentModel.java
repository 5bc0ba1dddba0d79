/*
 * Plain data holder for one like or comment on a moment, holding the sender, the text and, for a
 * reply, the replied-to user's id and nickname.
 */
package zhg.com.fojiao_xinzhongban.bean;

/**
 * A like (commenttype "0") or a comment ("1") of a moment; it prints as its sender's nickname.
 */
public class CommentModel {
    private String commentid;
    /**
     * A string, not a number, so "0" and "1" must be compared as text.
     */
    private String commenttype;
    private String senderid;
    private String nickname;
    private String commenttext;
    /**
     * Id of the user a comment answers; it is paired with repliednickname.
     */
    private String repliedid;
    private String repliednickname;

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getCommenttype() {
        return commenttype;
    }

    public void setCommenttype(String commenttype) {
        this.commenttype = commenttype;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCommenttext() {
        return commenttext;
    }

    public void setCommenttext(String commenttext) {
        this.commenttext = commenttext;
    }

    public String getRepliedid() {
        return repliedid;
    }

    public void setRepliedid(String repliedid) {
        this.repliedid = repliedid;
    }

    public String getRepliednickname() {
        return repliednickname;
    }

    public void setRepliednickname(String repliednickname) {
        this.repliednickname = repliednickname;
    }

    @Override
    public String toString() {
        return nickname;
    }
}
