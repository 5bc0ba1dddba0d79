/*
 * Builds one shared instance on first use. It opens chat.db on the application context and wraps
 * the same writable database in three greenDAO DAOs. getInstance is synchronized, so concurrent
 * first calls still create one helper and one database connection.
 */
package com.obtelor.android.project.readKids.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lzdevstructrue.application.LZApplication;

import de.greenrobot.dao.internal.DaoConfig;

/**
 * Opens the chat database on the application context and holds its DAOs.
 */
public class GreenDaoHelper {
    private static GreenDaoHelper instance;

    public final MessageModelDao msgModelDao;
    public final LinkedContactsDao linkedContactsDao;
    public final TreeModelDao treeModelDao;

    private GreenDaoHelper() {
        // The database opens here in the constructor, so the first getInstance call does the disk
        // work.
        SQLiteDatabase db = new SQLiteOpenHelper(LZApplication.getAppContext(), "chat.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created only when chat.db is new; with version 1 and an empty
                // onUpgrade, a table added here never reaches an existing database.
                MessageModelDao.createTable(db);
                LinkedContactsDao.createTable(db);
                TreeModelDao.createTable(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // All three DAOs share this one connection.
        msgModelDao = new MessageModelDao(new DaoConfig(db, MessageModelDao.class));
        linkedContactsDao = new LinkedContactsDao(new DaoConfig(db, LinkedContactsDao.class));
        treeModelDao = new TreeModelDao(new DaoConfig(db, TreeModelDao.class));
    }

    public static synchronized GreenDaoHelper getInstance() {
        if (instance == null) {
            instance = new GreenDaoHelper();
        }
        return instance;
    }
}
