/*
 * Describes one feedback type as an id, a title and a status, all Strings with plain getters and
 * setters and no checks.
 */
package zhg.com.fojiao_xinzhongban.bean;

public class FeedType {
    /**
     * Stored as given; this class does not interpret its values.
     */
    private String status;
    private String feedbacktypeid;
    private String feedbacktypetitle;

    public String getFeedbacktypeid() {
        return feedbacktypeid;
    }

    public void setFeedbacktypeid(String feedbacktypeid) {
        this.feedbacktypeid = feedbacktypeid;
    }

    public String getFeedbacktypetitle() {
        return feedbacktypetitle;
    }

    public void setFeedbacktypetitle(String feedbacktypetitle) {
        this.feedbacktypetitle = feedbacktypetitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
