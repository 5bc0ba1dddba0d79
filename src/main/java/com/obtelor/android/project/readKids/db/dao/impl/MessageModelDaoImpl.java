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

    public static List<MessageModel> query(Property[] properties, Object[] values) {
        return DaoQueries.where(GreenDaoHelper.getInstance().msgModelDao, properties, values).list();
    }

    /** The matching messages by time (or by orderBy), oldest first unless desc. */
    public static List<MessageModel> query(Property[] properties, Object[] values, Property orderBy, boolean desc) {
        de.greenrobot.dao.query.QueryBuilder<MessageModel> builder = DaoQueries.where(GreenDaoHelper.getInstance().msgModelDao, properties, values);
        Property order = orderBy == null ? MessageModelDao.Properties.TimeStamp : orderBy;
        return (desc ? builder.orderDesc(order) : builder.orderAsc(order)).list();
    }
}
