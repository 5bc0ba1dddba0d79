/*
 * Queries the tree table for the nodes whose OwnerJID is the logged-in account's own JID and whose
 * Isparent column holds "false".
 */
package com.obtelor.android.project.readKids.model.tree;

import com.obtelor.android.project.readKids.db.dao.TreeModelDao;
import com.obtelor.android.project.readKids.db.dao.impl.TreeModelDaoImpl;
import com.obtelor.android.project.readKids.db.model.TreeModel;
import com.obtelor.android.project.readKids.service.login.AccountManager;

import java.util.List;

import de.greenrobot.dao.Property;

/**
 * Reads of the current account's contact tree.
 */
public class TreeDBOperation {
    /** The people (leaf nodes) of the tree. */
    public static List<TreeModel> getAllContactNodes() throws Exception {
        // The property and value arrays are parallel: OwnerJID goes with the account's JID, and
        // Isparent with the text "false" rather than a boolean.
        return TreeModelDaoImpl.query(new Property[]{TreeModelDao.Properties.OwnerJID, TreeModelDao.Properties.Isparent},
                new Object[]{AccountManager.getInstance().getSelfJID(), "false"});
    }
}
