/*
 * Holds one item as an id, a name and a description, all Strings with plain getters and setters
 * and no validation. Fields stay null until set.
 */
package zhg.com.fojiao_xinzhongban.bean;

public class Shangxiang {
    private String xiangid;
    private String xiangname;
    private String description;

    public String getXiangid() {
        return xiangid;
    }

    public void setXiangid(String xiangid) {
        this.xiangid = xiangid;
    }

    public String getXiangname() {
        return xiangname;
    }

    public void setXiangname(String xiangname) {
        this.xiangname = xiangname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
