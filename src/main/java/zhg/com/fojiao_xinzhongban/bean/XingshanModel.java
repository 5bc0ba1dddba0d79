/*
 * Holds one good-deed row as four strings with getters and setters and no logic. Every value is
 * kept exactly as received, so any parsing or formatting is left to callers.
 */
package zhg.com.fojiao_xinzhongban.bean;

/**
 * One good deed of httpActionGoodsListAction.
 */
public class XingshanModel {
    private String id;
    private String typename;
    private String detialcontent;
    /**
     * A plain string; no date type or format is enforced here.
     */
    private String actiondate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getDetialcontent() {
        return detialcontent;
    }

    public void setDetialcontent(String detialcontent) {
        this.detialcontent = detialcontent;
    }

    public String getActiondate() {
        return actiondate;
    }

    public void setActiondate(String actiondate) {
        this.actiondate = actiondate;
    }
}
