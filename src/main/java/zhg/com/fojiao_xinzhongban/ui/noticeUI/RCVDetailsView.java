/*
 * View contract adding a reply-result callback: 1 success, -1 failure.
 */
package zhg.com.fojiao_xinzhongban.ui.noticeUI;

public interface RCVDetailsView extends SendDetailsView {

    void replyStatusUpdateCallBack(int code);
}
