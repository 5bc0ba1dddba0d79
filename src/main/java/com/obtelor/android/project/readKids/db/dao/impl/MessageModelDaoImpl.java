package com.obtelor.android.project.readKids.db.dao.impl;

import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;

import de.greenrobot.dao.Property;

/**
 * Static queries on the chat message table.
 */
public class MessageModelDaoImpl {
    public static void delete(Property[] properties, Object[] values) {
        DaoQueries.where(GreenDaoHelper.getInstance().msgModelDao, properties, values).buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
