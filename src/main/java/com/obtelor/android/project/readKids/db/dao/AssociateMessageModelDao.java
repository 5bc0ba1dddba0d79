package com.obtelor.android.project.readKids.db.dao;

import de.greenrobot.dao.Property;

/**
 * Columns of the associate-account messages; the message id column names their broadcast extra.
 */
public class AssociateMessageModelDao {
    public static class Properties {
        public final static Property MsgID = new Property(1, String.class, "msgID", false, "AssociateMsgID");
    }
}
