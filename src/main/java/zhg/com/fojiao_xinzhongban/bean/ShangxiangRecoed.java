/*
 * Serializable holder for one record made of six String fields: two id-and-name pairs, one more id
 * and a time kept as text. Each field is read and written only through its own getter and setter.
 * Nothing is checked or converted, so every field stays null until it is set.
 */
package zhg.com.fojiao_xinzhongban.bean;

import java.io.Serializable;

/**
 *
 *
 * 上香的记录
 *
 */
public class ShangxiangRecoed implements Serializable{
    private String foid;
    private  String foname;
    private String xiangid;
    private String xiangname;
    private  String shaoxiangid;
    /**
     * Kept as plain text in whatever format the caller supplies; nothing parses it here.
     */
    private  String shangxiangtime;

    public String getShaoxiangid() {
        return shaoxiangid;
    }

    public void setShaoxiangid(String shaoxiangid) {
        this.shaoxiangid = shaoxiangid;
    }

    public String getFoid() {
        return foid;
    }

    public void setFoid(String foid) {
        this.foid = foid;
    }

    public String getFoname() {
        return foname;
    }

    public void setFoname(String foname) {
        this.foname = foname;
    }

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

    public String getShangxiangtime() {
        return shangxiangtime;
    }

    public void setShangxiangtime(String shangxiangtime) {
        this.shangxiangtime = shangxiangtime;
    }
}
