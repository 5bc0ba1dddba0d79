/*
 * Plain data holder for one Sanskrit-sound set: the type name and id, cover image URL, play count,
 * creator's jid and nickname, and videotype, all strings. It is Serializable, so it can be passed
 * whole in an Intent extra or a Bundle.
 */
package zhg.com.fojiao_xinzhongban.bean;

import java.io.Serializable;

/**
 * A Sanskrit-sound set; videotype "1" can be rewarded.
 */
public class FanyinModel implements Serializable {
    private String typename;
    private String typeid;
    private String imageurl;
    /**
     * The play count is a string, so any arithmetic needs parsing first.
     */
    private String playbacktimes;
    private String createuserjid;
    /**
     * Compared as text; a null or any other value is not the rewardable "1".
     */
    private String videotype;
    private String nickname;

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getPlaybacktimes() {
        return playbacktimes;
    }

    public void setPlaybacktimes(String playbacktimes) {
        this.playbacktimes = playbacktimes;
    }

    public String getCreateuserjid() {
        return createuserjid;
    }

    public void setCreateuserjid(String createuserjid) {
        this.createuserjid = createuserjid;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
