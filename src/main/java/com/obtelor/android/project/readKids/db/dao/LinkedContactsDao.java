/*
 * Maps LinkedContacts entities to rows of LINKED_CONTACTS for greenDAO, taking key reading,
 * insert-id handling and entity creation from IdDao. Reading and binding both follow the column
 * order in Properties: id, three JIDs, then the association flag. GreenDaoHelper calls createTable
 * when chat.db is first created.
 */
package com.obtelor.android.project.readKids.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.obtelor.android.project.readKids.db.model.LinkedContacts;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO DAO of the recent-conversation table.
 */
public class LinkedContactsDao extends IdDao<LinkedContacts> {
    public static final String TABLENAME = "LINKED_CONTACTS";

    public static class Properties {
        /**
         * Ordinals are cursor offsets from the start of the row, and statement bind positions are
         * one higher; for example, IsAssociated has ordinal 4 and bind position 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FromJID = new Property(1, String.class, "fromJID", false, "FromJID");
        public final static Property ToJID = new Property(2, String.class, "toJID", false, "ToJID");
        public final static Property OwnerJID = new Property(3, String.class, "ownerJID", false, "OwnerJID");
        public final static Property IsAssociated = new Property(4, Boolean.class, "isAssociated", false, "IsAssociated");
    }

    public LinkedContactsDao(DaoConfig config) {
        super(config);
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " (_id INTEGER PRIMARY KEY, FromJID TEXT, ToJID TEXT, OwnerJID TEXT, IsAssociated INTEGER)");
    }

    @Override
    protected LinkedContacts newEntity() {
        return new LinkedContacts();
    }

    @Override
    protected void readEntity(Cursor cursor, LinkedContacts entity, int offset) {
        // A NULL _id stays null rather than becoming 0.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setFromJID(cursor.getString(offset + 1));
        entity.setToJID(cursor.getString(offset + 2));
        entity.setOwnerJID(cursor.getString(offset + 3));
        // Any non-zero stored value reads as true.
        entity.setIsAssociated(cursor.getInt(offset + 4) != 0);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LinkedContacts entity) {
        // bindTexts clears old bindings, binds the id at 1 and the JIDs at 2 to 4, and leaves
        // nulls unbound so they store NULL.
        bindTexts(stmt, entity.getId(), entity.getFromJID(), entity.getToJID(), entity.getOwnerJID());
        // Bound after bindTexts, since its clearBindings would otherwise erase it; a null flag
        // stores 0 and reads back as false.
        stmt.bindLong(5, Boolean.TRUE.equals(entity.getIsAssociated()) ? 1 : 0);
    }
}
