/*
 * Plain data holder pairing a good-deed kind's id with its display name, both kept as strings.
 */
package zhg.com.fojiao_xinzhongban.bean;

/**
 * A kind of good deed.
 */
public class ActionGoodsType {
    private String typeid;
    private String typename;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
