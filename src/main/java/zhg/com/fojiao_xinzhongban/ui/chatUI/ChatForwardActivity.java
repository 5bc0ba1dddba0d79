/*
 * Lists every contact from ContactsManager by nickname and, when one is tapped, copies the message
 * whose ID came in the launching intent. It then addresses the copy to that contact, stores it and
 * broadcasts a send request carrying the copy's ID. The activity should be started through
 * createIntent, because forward reads the message ID back under the same extra key, the MsgID
 * column name. The contacts list read in onCreate is the one indexed by the clicked position.
 */
package zhg.com.fojiao_xinzhongban.ui.chatUI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;
import com.obtelor.android.project.readKids.db.dao.MessageModelDao;
import com.obtelor.android.project.readKids.db.dao.impl.MessageModelDaoImpl;
import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.model.chatLogic.MessageModelBuilder;
import com.obtelor.android.project.readKids.model.chatLogic.MsgServiceBCReceiver;

import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.chat.ContantModel;
import zhg.com.fojiao_xinzhongban.common.ContactsManager;

/**
 * Forwards one message: the chosen contact gets a copy of it, already uploaded.
 */
public class ChatForwardActivity extends Activity {
    public static Intent createIntent(Context context, String msgID) {
        return new Intent(context, ChatForwardActivity.class).putExtra(MessageModelDao.Properties.MsgID.columnName, msgID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContactsManager.init(this);
        final List<ContantModel.ContantBean> contacts = ContactsManager.queryProduct();
        List<String> names = new ArrayList<>();
        for (ContantModel.ContantBean contact : contacts) {
            names.add(contact.getNickname());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes contacts directly because names was filled from contacts in the
                // same order.
                forward(contacts.get(position));
            }
        });
        setContentView(list);
    }

    private void forward(ContantModel.ContantBean contact) {
        MessageModel original = MessageModelDaoImpl.query(getIntent().getStringExtra(MessageModelDao.Properties.MsgID.columnName));
        MessageModel copy = new MessageModelBuilder().createResendMessageModel(original);
        // Only the sender fields and the forward flag are changed here; everything else on the
        // copy comes from createResendMessageModel.
        copy.setFromJID(contact.getFriendjid());
        copy.setFromNickName(contact.getNickname());
        copy.setIsForward(1);
        // The copy is stored before the broadcast, which carries only its MsgID, so the row exists
        // by the time the ID is sent out.
        GreenDaoHelper.getInstance().msgModelDao.insert(copy);
        sendBroadcast(new Intent(MsgServiceBCReceiver.AC_MESSAGE_SEND).putExtra(MessageModelDao.Properties.MsgID.columnName, copy.getMsgID()));
        // RESULT_OK tells the caller a forward was sent; leaving with back instead keeps the
        // default RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
