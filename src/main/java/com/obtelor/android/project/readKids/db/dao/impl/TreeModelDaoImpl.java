/*
 * A single static list query on the contact-tree table, built with DaoQueries.where against
 * GreenDaoHelper's treeModelDao. TreeModel.getDirectChildren calls it to find a node's children.
 */
package com.obtelor.android.project.readKids.db.dao.impl;

import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;
import com.obtelor.android.project.readKids.db.model.TreeModel;

import java.util.List;

import de.greenrobot.dao.Property;

/**
 * Static queries on the contact tree's nodes.
 */
public class TreeModelDaoImpl {
    public static List<TreeModel> query(Property[] properties, Object[] values) {
        return DaoQueries.where(GreenDaoHelper.getInstance().treeModelDao, properties, values).list();
    }
}
