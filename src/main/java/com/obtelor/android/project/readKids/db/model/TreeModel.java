/*
 * One node of the contact tree as stored in TREE_MODEL. Nodes link to their parent by
 * parentnodeid, which points at the parent's nodeid, and are grouped per owner by ownerJID.
 * getDirectChildren queries the database through TreeModelDaoImpl on every call to find the nodes
 * one level below.
 */
package com.obtelor.android.project.readKids.db.model;

import com.obtelor.android.project.readKids.db.dao.IdDao;

import com.obtelor.android.project.readKids.db.dao.TreeModelDao;
import com.obtelor.android.project.readKids.db.dao.impl.TreeModelDaoImpl;

import java.util.List;

import de.greenrobot.dao.Property;

/**
 * A node of the contact tree: a group (isparent "true") or a person with a bytalkjid.
 */
public class TreeModel implements IdDao.Entity {
    private Long id;
    private String nodeid;
    private String nodename;
    /**
     * A string flag. The class doc gives "true" for a group node.
     */
    private String isparent;
    /**
     * Holds the nodeid of the parent node. getDirectChildren matches children by this field.
     */
    private String parentnodeid;
    private String bytalkjid;
    /**
     * Stored in the TreeOwnerJID column. The same nodeid under different owners counts as a
     * separate node.
     */
    private String ownerJID;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNodeid() {
        return nodeid;
    }

    public void setNodeid(String nodeid) {
        this.nodeid = nodeid;
    }

    public String getNodename() {
        return nodename;
    }

    public void setNodename(String nodename) {
        this.nodename = nodename;
    }

    public String getIsparent() {
        return isparent;
    }

    public void setIsparent(String isparent) {
        this.isparent = isparent;
    }

    public String getParentnodeid() {
        return parentnodeid;
    }

    public void setParentnodeid(String parentnodeid) {
        this.parentnodeid = parentnodeid;
    }

    public String getBytalkjid() {
        return bytalkjid;
    }

    public void setBytalkjid(String bytalkjid) {
        this.bytalkjid = bytalkjid;
    }

    public String getOwnerJID() {
        return ownerJID;
    }

    public void setOwnerJID(String ownerJID) {
        this.ownerJID = ownerJID;
    }

    /** The nodes directly under this one, of the same owner. */
    public List<TreeModel> getDirectChildren() {
        // Runs a new query on each call, with no caching. It matches rows with the same owner
        // whose parentnodeid equals this nodeid, one level deep only. Collecting grandchildren
        // means calling it again on each child.
        return TreeModelDaoImpl.query(new Property[]{TreeModelDao.Properties.OwnerJID, TreeModelDao.Properties.Parentnodeid},
                new Object[]{ownerJID, nodeid});
    }
}
