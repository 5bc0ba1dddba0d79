/*
 * Plain data holder for one copied-sutra record: the book name and id, the copied text and the
 * save time, all strings. ChaojingListAdapter joins book, time and text into a row.
 */
package zhg.com.fojiao_xinzhongban.bean;

/**
 * One copied-sutra record of httpChaojingHistoryListAction.
 */
public class ChaojingModel {
    private String shuname;
    private String bookid;
    private String content;
    /**
     * Kept as the server's string; ChaojingListAdapter shows it unformatted.
     */
    private String savetime;

    public String getShuname() {
        return shuname;
    }

    public void setShuname(String shuname) {
        this.shuname = shuname;
    }

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSavetime() {
        return savetime;
    }

    public void setSavetime(String savetime) {
        this.savetime = savetime;
    }
}
