/*
 * Maps TreeModel contact-tree nodes to the TREE_MODEL table with the same ordinal scheme as
 * MessageModelDao. A column sits at offset + ordinal when read, and bindValues passes the values
 * to IdDao.bindTexts in ordinal order. The owner field is named ownerJID in Java but is stored in
 * the column TreeOwnerJID. Any query on Properties.OwnerJID therefore filters that column.
 */
package com.obtelor.android.project.readKids.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.obtelor.android.project.readKids.db.model.TreeModel;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO DAO of the contact tree's nodes.
 */
public class TreeModelDao extends IdDao<TreeModel> {
    public static final String TABLENAME = "TREE_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Nodeid = new Property(1, String.class, "nodeid", false, "Nodeid");
        public final static Property Nodename = new Property(2, String.class, "nodename", false, "Nodename");
        public final static Property Isparent = new Property(3, String.class, "isparent", false, "Isparent");
        public final static Property Parentnodeid = new Property(4, String.class, "parentnodeid", false, "Parentnodeid");
        public final static Property Bytalkjid = new Property(5, String.class, "bytalkjid", false, "Bytalkjid");
        /**
         * The column name TreeOwnerJID differs from the field name. The CREATE statement and any
         * raw SQL must use TreeOwnerJID.
         */
        public final static Property OwnerJID = new Property(6, String.class, "ownerJID", false, "TreeOwnerJID");
    }

    public TreeModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * IF NOT EXISTS makes repeated calls no-ops and leaves an existing table's columns unchanged.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " (_id INTEGER PRIMARY KEY, Nodeid TEXT, Nodename TEXT, "
                + "Isparent TEXT, Parentnodeid TEXT, Bytalkjid TEXT, TreeOwnerJID TEXT)");
    }

    @Override
    protected TreeModel newEntity() {
        return new TreeModel();
    }

    @Override
    protected void readEntity(Cursor cursor, TreeModel entity, int offset) {
        // Keeps a NULL _id as null instead of the 0 that getLong would give.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setNodeid(cursor.getString(offset + 1));
        entity.setNodename(cursor.getString(offset + 2));
        entity.setIsparent(cursor.getString(offset + 3));
        entity.setParentnodeid(cursor.getString(offset + 4));
        entity.setBytalkjid(cursor.getString(offset + 5));
        entity.setOwnerJID(cursor.getString(offset + 6));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TreeModel entity) {
        // The seven values are passed in the same order as the Properties ordinals and the CREATE
        // columns, id first and owner last. Reordering them here would shift values into the wrong
        // columns.
        bindTexts(stmt, entity.getId(), entity.getNodeid(), entity.getNodename(), entity.getIsparent(),
                entity.getParentnodeid(), entity.getBytalkjid(), entity.getOwnerJID());
    }
}
