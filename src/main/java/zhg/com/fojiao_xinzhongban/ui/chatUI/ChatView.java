package zhg.com.fojiao_xinzhongban.ui.chatUI;

import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.model.IBaseView;

/**
 * What the chat presenter tells the chat screen.
 */
public interface ChatView extends IBaseView {
    void onSendMessage(MessageModel messageModel);

    void onRefresh(String messageId, boolean isSuccess);
}
