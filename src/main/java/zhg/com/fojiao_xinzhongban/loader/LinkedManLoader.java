/*
 * Builds the contact list of the logged-in account from the greenDAO tables. Each non-associated
 * contact owned by the current JID is given its latest message, a display time and an unread
 * count. Contacts with no messages are deleted from the database and left out, and the result is
 * ordered by getTimeStamp. initObserver and releaseObserver register and unregister a single
 * LinkedManObserver in the same way as the notice loader.
 */
package zhg.com.fojiao_xinzhongban.loader;

import android.content.Context;

import com.android.lzdevstructrue.mLoader.LZLoader1;
import com.android.lzdevstructrue.utillog.LZL;
import com.obtelor.android.project.readKids.db.dao.LinkedContactsDao;
import com.obtelor.android.project.readKids.db.dao.MessageModelDao;
import com.obtelor.android.project.readKids.db.dao.impl.LinkedContactsDaoImpl;
import com.obtelor.android.project.readKids.db.dao.impl.MessageModelDaoImpl;
import com.obtelor.android.project.readKids.db.model.LinkedContacts;
import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.utils.ListSort;
import com.obtelor.android.project.readKids.utils.ZHGUtils;

import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *	@desc	联系人
 */
public class LinkedManLoader extends LZLoader1<List<LinkedContacts>>{
	private LinkedManObserver observer;
	/**
	 * The class object's identity hash, fixed for the life of the process but not across runs.
	 */
	public	static	final	int	ID	=	LinkedManLoader.class.hashCode();
	public LinkedManLoader(Context context) {
		super(context);
	}
	@Override
	public void initObserver() {
		try {
			if (observer == null)
				observer = new LinkedManObserver(this);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void releaseObserver() {
		try {
			if (observer != null)
				getContext().unregisterReceiver(observer);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public List<LinkedContacts> loadInBackground() {
		LZL.v("loadInBackground");
		List<LinkedContacts> allContacts = new ArrayList<LinkedContacts>();
		// Returns a fresh list, not the one built inside getLinkedContacts.
		allContacts.addAll(getLinkedContacts());
		return allContacts;
	}
	/**
	 * 获取所有联系人信息
	 * @return
	 */
	private List<LinkedContacts> getLinkedContacts() {

		List<LinkedContacts> linkedMens = new ArrayList<LinkedContacts>();

		// Filters on OwnerJID equal to the self JID and IsAssociated equal to false.
		List<LinkedContacts> allLinkeds = LinkedContactsDaoImpl.query(
				new Property[] { LinkedContactsDao.Properties.OwnerJID,
						LinkedContactsDao.Properties.IsAssociated }, new Object[] {
						AccountManager.getInstance().getSelfJID(), false });

		for (int i = 0; i < allLinkeds.size(); i++) {
			LinkedContacts linkedMan = allLinkeds.get(i);

			// The last element of this list is taken as the message shown for the contact.
			List<MessageModel> allMessages = MessageModelDaoImpl.query(
					new Property[] { MessageModelDao.Properties.FromJID,
							MessageModelDao.Properties.ToJID }, new String[] {
							linkedMan.getFromJID(), linkedMan.getToJID() }, null,
					false);
			MessageModel message = null;
			if (allMessages != null && allMessages.size() > 0)
				message = allMessages.get(allMessages.size() - 1);
			if (message == null) {
				// After remove(i), the next element shifts into slot i, so i-- makes the loop
				// check it next; for example, removing index 2 of 5 means the old index 3 is
				// checked at index 2.
				allLinkeds.remove(i);
				i--;
				// Also deletes the contact row, so a contact without messages is gone for good,
				// not just hidden.
				LinkedContactsDaoImpl.delete(new Property[] {
						LinkedContactsDao.Properties.FromJID,
						LinkedContactsDao.Properties.ToJID }, new String[] {
						linkedMan.getFromJID(), linkedMan.getToJID() });
			} else {
				linkedMan.setMessage(message);
				linkedMan.setShowTime(ZHGUtils.getShowTime(message
						.getTimeStamp()));
			
				
				// Unread means received ("0") messages with flag 0, from the contact's FromJID.
				List<MessageModel> allUnReadMsg = MessageModelDaoImpl.query(
						new Property[] { MessageModelDao.Properties.SendOrRcv,
								MessageModelDao.Properties.FromJID,
								MessageModelDao.Properties.ToJID,
								MessageModelDao.Properties.UnReadStatisticsFlag },
						new String[] {"0",
								linkedMan.getFromJID(),
								linkedMan.getToJID(),
								String.valueOf(0) });
				// The unread count is the number of received ("0") messages still flagged 0; a
				// null result leaves the count as it was.
				if (allUnReadMsg != null)
					linkedMan.setUnReadCount(allUnReadMsg.size());
				// Also sets the model's flag to non-associated, matching the filter used in the
				// query.
				linkedMan.setIsAssociated(false);// 非关联
			}

		}
		
		linkedMens.addAll(allLinkeds);

		// Orders the list in place by each contact's getTimeStamp value, through ListSort.
		new ListSort<LinkedContacts>().sort(linkedMens, "getTimeStamp",
				0);

		return linkedMens;
	}
}
