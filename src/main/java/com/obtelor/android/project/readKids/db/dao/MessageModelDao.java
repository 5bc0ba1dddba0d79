/*
 * Maps MessageModel objects to rows of the MESSAGE_MODEL table for greenDAO. The Properties
 * ordinals fix each column's position, and three places must follow that order: the CREATE
 * statement, readEntity (cursor column = offset + ordinal) and bindValues (statement index =
 * ordinal + 1). To add a column, give it a Property with the next ordinal, append it to
 * createTable, read it at offset + ordinal and bind it at ordinal + 1. Otherwise values land in
 * the wrong fields. The query helpers in MessageModelDaoImpl use the same Properties to filter and
 * order rows.
 */
package com.obtelor.android.project.readKids.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.obtelor.android.project.readKids.db.model.MessageModel;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO DAO of the chat message table.
 */
public class MessageModelDao extends IdDao<MessageModel> {
    /**
     * Table name that createTable splices into its CREATE statement.
     */
    public static final String TABLENAME = "MESSAGE_MODEL";

    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and SQL column
     * name. The ordinal is the column's index in the row layout that readEntity and bindValues
     * rely on. MessageModelDaoImpl passes these constants as filter and sort keys.
     */
    public static class Properties {
        /**
         * The only primary key, stored in the "_id" column. Because it is a Long, a null id is
         * left unbound on insert, and SQLite then assigns the INTEGER PRIMARY KEY itself.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgID = new Property(1, String.class, "msgID", false, "MsgID");
        public final static Property FromJID = new Property(2, String.class, "fromJID", false, "FromJID");
        public final static Property FromNickName = new Property(3, String.class, "fromNickName", false, "FromNickName");
        public final static Property ToJID = new Property(4, String.class, "toJID", false, "ToJID");
        public final static Property ToNickName = new Property(5, String.class, "toNickName", false, "ToNickName");
        public final static Property GroupName = new Property(6, String.class, "groupName", false, "GroupName");
        public final static Property GroupMemberJID = new Property(7, String.class, "groupMemberJID", false, "GroupMemberJID");
        public final static Property Body = new Property(8, String.class, "body", false, "Body");
        public final static Property Mime = new Property(9, String.class, "mime", false, "Mime");
        public final static Property MessageType = new Property(10, String.class, "messageType", false, "MessageType");
        public final static Property SendOrRcv = new Property(11, String.class, "sendOrRcv", false, "SendOrRcv");
        /**
         * TimeStamp is a TEXT column, so ordering by it compares strings character by character.
         * Order is chronological only if every stored value has the same width and layout. For
         * example, "9" sorts after "10".
         */
        public final static Property TimeStamp = new Property(12, String.class, "timeStamp", false, "TimeStamp");
        /**
         * IsRead, IsError, IsSending and Voice_isread hold the strings "true" or "false", not SQL
         * booleans. Queries that filter on them must compare against those strings.
         */
        public final static Property IsRead = new Property(13, String.class, "isRead", false, "IsRead");
        public final static Property IsError = new Property(14, String.class, "isError", false, "IsError");
        public final static Property IsSending = new Property(15, String.class, "isSending", false, "IsSending");
        public final static Property Fail_type = new Property(16, String.class, "fail_type", false, "Fail_type");
        public final static Property Voice_isread = new Property(17, String.class, "voice_isread", false, "Voice_isread");
        public final static Property LocalFilePath = new Property(18, String.class, "localFilePath", false, "LocalFilePath");
        public final static Property LocalThumbnailFilePath = new Property(19, String.class, "localThumbnailFilePath", false, "LocalThumbnailFilePath");
        public final static Property RemoteFileName = new Property(20, String.class, "remoteFileName", false, "RemoteFileName");
        public final static Property Location = new Property(21, String.class, "location", false, "Location");
        /**
         * Latitude, Longitude and the four int columns below map to primitives, so the entity can
         * never carry null for them. bindValues always writes a number, 0 when unset.
         */
        public final static Property Latitude = new Property(22, double.class, "latitude", false, "Latitude");
        public final static Property Longitude = new Property(23, double.class, "longitude", false, "Longitude");
        public final static Property ResWidth = new Property(24, int.class, "resWidth", false, "ResWidth");
        public final static Property ResHeight = new Property(25, int.class, "resHeight", false, "ResHeight");
        public final static Property ResLength = new Property(26, int.class, "resLength", false, "ResLength");
        public final static Property ProgressLoader = new Property(27, int.class, "progressLoader", false, "ProgressLoader");
        /**
         * IsForward and UnReadStatisticsFlag are boxed Integers, so the entity can hold null.
         * bindValues then writes SQL NULL.
         */
        public final static Property IsForward = new Property(28, Integer.class, "isForward", false, "IsForward");
        public final static Property UnReadStatisticsFlag = new Property(29, Integer.class, "unReadStatisticsFlag", false, "UnReadStatisticsFlag");
    }

    /**
     * The config comes from the greenDAO session setup and is passed straight to IdDao.
     */
    public MessageModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * IF NOT EXISTS makes a second call harmless. It also means a changed column list is never
     * applied to a table that already exists.
     */
    public static void createTable(SQLiteDatabase db) {
        // The column order here must match the Properties ordinals, _id first and
        // UnReadStatisticsFlag last.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " ("
                + "_id INTEGER PRIMARY KEY,"
                + "MsgID TEXT,"
                + "FromJID TEXT,"
                + "FromNickName TEXT,"
                + "ToJID TEXT,"
                + "ToNickName TEXT,"
                + "GroupName TEXT,"
                + "GroupMemberJID TEXT,"
                + "Body TEXT,"
                + "Mime TEXT,"
                + "MessageType TEXT,"
                + "SendOrRcv TEXT,"
                + "TimeStamp TEXT,"
                + "IsRead TEXT,"
                + "IsError TEXT,"
                + "IsSending TEXT,"
                + "Fail_type TEXT,"
                + "Voice_isread TEXT,"
                + "LocalFilePath TEXT,"
                + "LocalThumbnailFilePath TEXT,"
                + "RemoteFileName TEXT,"
                + "Location TEXT,"
                + "Latitude REAL,"
                + "Longitude REAL,"
                + "ResWidth INTEGER,"
                + "ResHeight INTEGER,"
                + "ResLength INTEGER,"
                + "ProgressLoader INTEGER,"
                + "IsForward INTEGER,"
                + "UnReadStatisticsFlag INTEGER)");
    }

    @Override
    protected MessageModel newEntity() {
        return new MessageModel();
    }

    @Override
    protected void readEntity(Cursor cursor, MessageModel entity, int offset) {
        // The isNull check keeps a NULL _id as null. getLong alone would turn it into 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgID(cursor.getString(offset + 1));
        entity.setFromJID(cursor.getString(offset + 2));
        entity.setFromNickName(cursor.getString(offset + 3));
        entity.setToJID(cursor.getString(offset + 4));
        entity.setToNickName(cursor.getString(offset + 5));
        entity.setGroupName(cursor.getString(offset + 6));
        entity.setGroupMemberJID(cursor.getString(offset + 7));
        entity.setBody(cursor.getString(offset + 8));
        entity.setMime(cursor.getString(offset + 9));
        entity.setMessageType(cursor.getString(offset + 10));
        entity.setSendOrRcv(cursor.getString(offset + 11));
        entity.setTimeStamp(cursor.getString(offset + 12));
        // A NULL flag column reads back as "false", the same value as the entity default. A row
        // saved with a null flag therefore looks the same as one saved with "false".
        entity.setIsRead(cursor.isNull(offset + 13) ? "false" : cursor.getString(offset + 13));
        entity.setIsError(cursor.isNull(offset + 14) ? "false" : cursor.getString(offset + 14));
        entity.setIsSending(cursor.isNull(offset + 15) ? "false" : cursor.getString(offset + 15));
        entity.setFail_type(cursor.getString(offset + 16));
        entity.setVoice_isread(cursor.isNull(offset + 17) ? "false" : cursor.getString(offset + 17));
        entity.setLocalFilePath(cursor.getString(offset + 18));
        entity.setLocalThumbnailFilePath(cursor.getString(offset + 19));
        entity.setRemoteFileName(cursor.getString(offset + 20));
        entity.setLocation(cursor.getString(offset + 21));
        // No isNull check here, so a NULL coordinate becomes 0.0.
        entity.setLatitude(cursor.getDouble(offset + 22));
        entity.setLongitude(cursor.getDouble(offset + 23));
        entity.setResWidth(cursor.getInt(offset + 24));
        entity.setResHeight(cursor.getInt(offset + 25));
        entity.setResLength(cursor.getInt(offset + 26));
        entity.setProgressLoader(cursor.getInt(offset + 27));
        // getInt is boxed into the Integer, so a NULL IsForward or UnReadStatisticsFlag comes back
        // as 0, not null.
        entity.setIsForward(cursor.getInt(offset + 28));
        entity.setUnReadStatisticsFlag(cursor.getInt(offset + 29));
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MessageModel entity) {
        // The statement is reused between entities, so bindings must be cleared first. Otherwise a
        // field skipped because it is null would keep the previous entity's value.
        stmt.clearBindings();
        // A null id leaves parameter 1 as NULL, and SQLite then assigns a new rowid on insert.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getMsgID() != null) {
            stmt.bindString(2, entity.getMsgID());
        }
        if (entity.getFromJID() != null) {
            stmt.bindString(3, entity.getFromJID());
        }
        if (entity.getFromNickName() != null) {
            stmt.bindString(4, entity.getFromNickName());
        }
        if (entity.getToJID() != null) {
            stmt.bindString(5, entity.getToJID());
        }
        if (entity.getToNickName() != null) {
            stmt.bindString(6, entity.getToNickName());
        }
        if (entity.getGroupName() != null) {
            stmt.bindString(7, entity.getGroupName());
        }
        if (entity.getGroupMemberJID() != null) {
            stmt.bindString(8, entity.getGroupMemberJID());
        }
        if (entity.getBody() != null) {
            stmt.bindString(9, entity.getBody());
        }
        if (entity.getMime() != null) {
            stmt.bindString(10, entity.getMime());
        }
        if (entity.getMessageType() != null) {
            stmt.bindString(11, entity.getMessageType());
        }
        if (entity.getSendOrRcv() != null) {
            stmt.bindString(12, entity.getSendOrRcv());
        }
        if (entity.getTimeStamp() != null) {
            stmt.bindString(13, entity.getTimeStamp());
        }
        // A null IsRead is written as NULL, and readEntity later turns that into "false".
        if (entity.getIsRead() != null) {
            stmt.bindString(14, entity.getIsRead());
        }
        if (entity.getIsError() != null) {
            stmt.bindString(15, entity.getIsError());
        }
        if (entity.getIsSending() != null) {
            stmt.bindString(16, entity.getIsSending());
        }
        if (entity.getFail_type() != null) {
            stmt.bindString(17, entity.getFail_type());
        }
        if (entity.getVoice_isread() != null) {
            stmt.bindString(18, entity.getVoice_isread());
        }
        if (entity.getLocalFilePath() != null) {
            stmt.bindString(19, entity.getLocalFilePath());
        }
        if (entity.getLocalThumbnailFilePath() != null) {
            stmt.bindString(20, entity.getLocalThumbnailFilePath());
        }
        if (entity.getRemoteFileName() != null) {
            stmt.bindString(21, entity.getRemoteFileName());
        }
        if (entity.getLocation() != null) {
            stmt.bindString(22, entity.getLocation());
        }
        // Primitive fields are always bound, so unset coordinates and sizes are stored as 0, never
        // NULL.
        stmt.bindDouble(23, entity.getLatitude());
        stmt.bindDouble(24, entity.getLongitude());
        stmt.bindLong(25, entity.getResWidth());
        stmt.bindLong(26, entity.getResHeight());
        stmt.bindLong(27, entity.getResLength());
        stmt.bindLong(28, entity.getProgressLoader());
        // Only bound when set. A null here is stored as NULL and reads back as 0.
        if (entity.getIsForward() != null) {
            stmt.bindLong(29, entity.getIsForward());
        }
        if (entity.getUnReadStatisticsFlag() != null) {
            stmt.bindLong(30, entity.getUnReadStatisticsFlag());
        }
    }
}
