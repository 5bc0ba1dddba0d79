/*
 * Holds one feedback question entry as four String fields with plain accessors: a status, a plate
 * name and nickname, and a problem type id. No field is validated.
 */
package zhg.com.fojiao_xinzhongban.bean;

public class FeedQuestion {
    private String status;
    private String platename;
    private String platenickname;
    /**
     * Kept as a String even though it is an id, so it compares with equals, not numerically.
     */
    private String problemtypeid;

    public String getProblemtypeid() {
        return problemtypeid;
    }

    public void setProblemtypeid(String problemtypeid) {
        this.problemtypeid = problemtypeid;
    }

    public String getPlatenickname() {
        return platenickname;
    }

    public void setPlatenickname(String platenickname) {
        this.platenickname = platenickname;
    }

    public String getPlatename() {
        return platename;
    }

    public void setPlatename(String platename) {
        this.platename = platename;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
