package com.obtelor.android.project.readKids.db.dao.impl;

import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;
import com.obtelor.android.project.readKids.db.dao.MessageModelDao;
import com.obtelor.android.project.readKids.db.model.MessageModel;

import java.util.List;

import de.greenrobot.dao.Property;

/**
 * Static queries on the chat message table.
 */
public class MessageModelDaoImpl {
    public static void delete(Property[] properties, Object[] values) {
        DaoQueries.where(GreenDaoHelper.getInstance().msgModelDao, properties, values).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** The message with this id, or null. */
    public static MessageModel query(String msgID) {
        List<MessageModel> found = DaoQueries.where(GreenDaoHelper.getInstance().msgModelDao,
                new Property[]{MessageModelDao.Properties.MsgID}, new Object[]{msgID}).limit(1).list();
        return found.isEmpty() ? null : found.get(0);
    }
}
