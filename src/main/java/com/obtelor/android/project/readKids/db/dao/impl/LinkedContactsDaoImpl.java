/*
 * Static delete and list helpers for the recent-conversation table. Both build their filter with
 * DaoQueries.where against the linkedContactsDao held by the GreenDaoHelper singleton.
 */
package com.obtelor.android.project.readKids.db.dao.impl;

import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;
import com.obtelor.android.project.readKids.db.model.LinkedContacts;

import java.util.List;

import de.greenrobot.dao.Property;

/**
 * Static queries on the recent-conversation table.
 */
public class LinkedContactsDaoImpl {
    /**
     * Deletes in a single SQL statement without first loading the rows. Entities already held by
     * greenDAO stay attached even though their rows are gone. Empty arrays delete every row.
     */
    public static void delete(Property[] properties, Object[] values) {
        DaoQueries.where(GreenDaoHelper.getInstance().linkedContactsDao, properties, values).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static List<LinkedContacts> query(Property[] properties, Object[] values) {
        return DaoQueries.where(GreenDaoHelper.getInstance().linkedContactsDao, properties, values).list();
    }
}
