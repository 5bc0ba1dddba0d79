/*
 * Static helpers over the message table, all built on DaoQueries.where against GreenDaoHelper's
 * msgModelDao. They delete, look up by msgID, list, order by time, page through one conversation,
 * and mark matches read or counted by loading each row, changing it and updating it.
 */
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
    /**
     * Deletes every row matching all the pairs, with no rows loaded first. Empty arrays delete the
     * whole table.
     */
    public static void delete(Property[] properties, Object[] values) {
        DaoQueries.where(GreenDaoHelper.getInstance().msgModelDao, properties, values).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** The message with this id, or null. */
    public static MessageModel query(String msgID) {
        // limit(1) with no ordering: if several rows share the msgID, any one of them may be
        // returned.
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
        // A null orderBy falls back to TimeStamp, which is compared as text.
        Property order = orderBy == null ? MessageModelDao.Properties.TimeStamp : orderBy;
        return (desc ? builder.orderDesc(order) : builder.orderAsc(order)).list();
    }

    /** A page of up to 20 messages with the contact, skipping the offset newest; oldest first. */
    public static List<MessageModel> query(String selfJID, String othersJID, int offset) {
        // The conversation is matched as FromJID = partner and ToJID = self, which covers both
        // directions under the model's storage rule. Rows are sorted newest first, the offset
        // newest are skipped, and 20 are taken. With 45 messages and offset 20, this yields the
        // 21st to 40th newest.
        List<MessageModel> page = DaoQueries.where(GreenDaoHelper.getInstance().msgModelDao,
                new Property[]{MessageModelDao.Properties.FromJID, MessageModelDao.Properties.ToJID}, new Object[]{othersJID, selfJID})
                .orderDesc(MessageModelDao.Properties.TimeStamp).offset(offset).limit(20).list();
        // The page is reversed in place, so the caller gets it oldest first for display.
        java.util.Collections.reverse(page);
        return page;
    }

    /** Counts the matching messages as seen (UnReadStatisticsFlag 1). */
    public static void updateReadStatistics(Property[] properties, Object[] values) {
        // Every match is loaded and then updated one row at a time, each with its own write. A
        // failure part way leaves earlier rows already changed.
        for (MessageModel message : query(properties, values)) {
            message.setUnReadStatisticsFlag(1);
            GreenDaoHelper.getInstance().msgModelDao.update(message);
        }
    }

    /** Marks the matching messages read. */
    public static void updateIsRead(Property[] properties, Object[] values) {
        for (MessageModel message : query(properties, values)) {
            // Uses the "true" string to match the flag convention that readEntity and the queries
            // use.
            message.setIsRead("true");
            GreenDaoHelper.getInstance().msgModelDao.update(message);
        }
    }
}
