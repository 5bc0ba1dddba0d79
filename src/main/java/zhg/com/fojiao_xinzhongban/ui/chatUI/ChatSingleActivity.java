/*
 * Marks ChatActivity's conversation as one-to-one by returning true from isSingleChat.
 */
package zhg.com.fojiao_xinzhongban.ui.chatUI;

/**
 * The one-to-one chat.
 */
public class ChatSingleActivity extends ChatActivity {
    @Override
    protected boolean isSingleChat() {
        return true;
    }
}
