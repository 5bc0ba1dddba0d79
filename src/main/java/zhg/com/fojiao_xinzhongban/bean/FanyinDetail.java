/*
 * Plain data holder for one track: its name, its media URL and the selection flag, all strings.
 */
package zhg.com.fojiao_xinzhongban.bean;

/**
 * One track of a Sanskrit-sound set; isSelected ("1"/"0") marks the one playing.
 */
public class FanyinDetail {
    private String voidname;
    private String videourl;
    /**
     * Kept as text, so "1" and "0" compare as strings; it is null until set.
     */
    private String isSelected;

    public String getVoidname() {
        return voidname;
    }

    public void setVoidname(String voidname) {
        this.voidname = voidname;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
