package zhg.com.fojiao_xinzhongban.bean;

/**
 * Outer reply of every HttpTask call; content is the Base64 of the inner JSON.
 */
public class ResultBean {
    private String status;
    private String content;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
