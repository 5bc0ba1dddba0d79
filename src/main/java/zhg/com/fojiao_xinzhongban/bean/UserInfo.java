/*
 * Holds four profile strings with paired getters and setters and no other logic. The fields carry
 * no annotations, so a reader that binds JSON keys by field name maps the reply directly onto
 * these names.
 */
package zhg.com.fojiao_xinzhongban.bean;

/**
 * Profile reply of httpUserInfoGetAction.
 */
public class UserInfo {
    /**
     * Each field stays null until set; no getter supplies a default.
     */
    private String photo;
    private String nickname;
    private String mobile;
    private String simiaoname;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSimiaoname() {
        return simiaoname;
    }

    public void setSimiaoname(String simiaoname) {
        this.simiaoname = simiaoname;
    }
}
