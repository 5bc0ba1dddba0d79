/*
 * Stores office notices in one SQLite table: id and createTime are columns for deleting and
 * sorting, and the full object is kept as Gson JSON that findAlls decodes. save always inserts a
 * new row, so a notice saved twice is listed twice. delete removes every row with the given id.
 */
package com.obtelor.android.project.readKids.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.obtelor.android.project.readKids.model.noticeLogic.NoticeModelOffice;

import java.util.ArrayList;
import java.util.List;

/**
 * The office notices, each kept whole as JSON beside its id and time.
 */
public class OfficeNoticeQuery extends SQLiteOpenHelper {
    private static final Gson gson = new Gson();

    public OfficeNoticeQuery(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, "office_notice.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // createTime is TEXT, so findAlls sorts by string comparison, and newest-first holds only
        // when all times share one format.
        db.execSQL("CREATE TABLE IF NOT EXISTS office_notices (id TEXT, createTime TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(NoticeModelOffice notice) {
        ContentValues row = new ContentValues();
        row.put("id", notice.getId());
        row.put("createTime", notice.getCreateTime());
        row.put("json", gson.toJson(notice));
        getWritableDatabase().insert("office_notices", null, row);
    }

    public void delete(String id) {
        // The id is bound as an argument and matched literally; if no row matches, nothing is
        // deleted.
        getWritableDatabase().delete("office_notices", "id = ?", new String[]{id});
    }

    /** Newest first. */
    public List<NoticeModelOffice> findAlls() {
        List<NoticeModelOffice> notices = new ArrayList<>();
        // No filter and no limit: every row is read in one pass.
        Cursor cursor = getReadableDatabase().query("office_notices", new String[]{"json"}, null, null, null, null, "createTime DESC");
        while (cursor.moveToNext()) {
            notices.add(gson.fromJson(cursor.getString(0), NoticeModelOffice.class));
        }
        cursor.close();
        return notices;
    }
}
