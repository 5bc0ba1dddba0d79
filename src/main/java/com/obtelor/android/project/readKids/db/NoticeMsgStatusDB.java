package com.obtelor.android.project.readKids.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The read and reply state of each recipient of a sent notice.
 */
public class NoticeMsgStatusDB extends SQLiteOpenHelper {
    public NoticeMsgStatusDB(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, "notice_status.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS notice_status (id TEXT, recipient TEXT, readed TEXT, replyYNE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void delete(String whereClause) {
        getWritableDatabase().delete("notice_status", whereClause, null);
    }

    /** How many recipients of the notice have this value in the column. */
    public int queryByID(String id, String column, String value) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM notice_status WHERE id = ? AND " + column + " = ?", new String[]{id, value});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }
}
