/*
 * Stores each notice in one SQLite table. Id, direction, time and body are copied into columns for
 * filtering, and the whole object goes into a Gson JSON column that every query decodes. All
 * queries go through one private helper that sorts by createTime, newest first. updateRepay
 * rewrites only the JSON, so the copied columns keep their values from save. The table has no
 * unique key, so saving one notice twice leaves two rows.
 */
package com.obtelor.android.project.readKids.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The client notices, received (sendORrcv 0) and sent, each kept whole as JSON beside the columns
 * it is found by.
 */
public class NoticeMsgDB extends SQLiteOpenHelper {
    private static final Gson gson = new Gson();

    public NoticeMsgDB(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, "notice_msg.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only json is read back; the other columns exist to filter and sort. createTime is TEXT,
        // so the ordering compares strings.
        db.execSQL("CREATE TABLE IF NOT EXISTS notices (id TEXT, sendORrcv INTEGER, createTime TEXT, body TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(NoticeModel notice) {
        ContentValues row = new ContentValues();
        row.put("id", notice.getId());
        row.put("sendORrcv", notice.getSendORrcv());
        row.put("createTime", notice.getCreateTime());
        row.put("body", notice.getBody());
        row.put("json", gson.toJson(notice));
        getWritableDatabase().insert("notices", null, row);
    }

    /** Keeps the notice's new read and reply state. */
    public void updateRepay(NoticeModel notice) {
        ContentValues row = new ContentValues();
        row.put("json", gson.toJson(notice));
        // Matches on both id and direction, so a sent notice and a received one sharing an id are
        // updated separately; if no row matches, nothing is updated.
        getWritableDatabase().update("notices", row, "id = ? AND sendORrcv = ?", new String[]{notice.getId(), String.valueOf(notice.getSendORrcv())});
    }

    public void delete(String whereClause) {
        // whereClause is passed to SQLite as written, with no arguments, so it must be a complete
        // condition; a null clause deletes every row.
        getWritableDatabase().delete("notices", whereClause, null);
    }

    /** The notice with this id, received ("0") or sent, or null. */
    public NoticeModel queryByID(String id, String sendOrRcv) {
        List<NoticeModel> found = query("id = ? AND sendORrcv = ?", new String[]{id, sendOrRcv});
        return found.isEmpty() ? null : found.get(0);
    }

    public List<NoticeModel> queryRCVOrderByTime() {
        return query("sendORrcv = 0", null);
    }

    /** The received notices that are not homework. */
    public List<NoticeModel> queryRCVOnlyOrderByTime() {
        // The % on both sides excludes any body containing the pattern anywhere; in LIKE, _
        // matches any single character, so "homeworkX" is excluded too.
        return query("sendORrcv = 0 AND body NOT LIKE ?", new String[]{"%homework_%"});
    }

    public List<NoticeModel> querySendsOrderByTime() {
        // Any sendORrcv value other than 0 counts as sent.
        return query("sendORrcv != 0", null);
    }

    /** Newest first. */
    private List<NoticeModel> query(String where, String[] args) {
        List<NoticeModel> notices = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("notices", new String[]{"json"}, where, args, null, null, "createTime DESC");
        while (cursor.moveToNext()) {
            // Each notice is rebuilt from JSON alone, so a change to NoticeModel's fields changes
            // what old rows decode into.
            notices.add(gson.fromJson(cursor.getString(0), NoticeModel.class));
        }
        cursor.close();
        return notices;
    }
}
