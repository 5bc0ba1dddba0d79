/*
 * Opens the ORMLite-backed SQLite file contacts.db, which holds one table mapped from
 * ContantModel.ContantBean. A single process-wide instance is shared through getInstance.
 * getContactsDao hands out a cached DAO for that table, and close drops the cache so that a later
 * call builds a new one.
 */
package zhg.com.fojiao_xinzhongban.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import zhg.com.fojiao_xinzhongban.chat.ContantModel;

public class ContactsDbOpenHelper extends OrmLiteSqliteOpenHelper{
	/**
	 * Raising this value makes onUpgrade drop the contacts table and recreate it empty, so all
	 * stored rows are lost.
	 */
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "contacts.db";
	private static ContactsDbOpenHelper instance;
	private Dao productDao;

	public ContactsDbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		//创建表格
		try {
			TableUtils.createTable(connectionSource, ContantModel.ContantBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		//删除现有表
		try {
			TableUtils.dropTable(connectionSource, ContantModel.ContantBean.class, true);
			//创建新表
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取当前SQLiteOpenHelper对象实例
	 */
	public static ContactsDbOpenHelper getInstance(Context context) {
		// Double-checked creation: the Context of the first caller builds the only instance, and
		// Contexts passed in later calls are ignored.
		if (instance == null) {
			synchronized (ContactsDbOpenHelper.class) {
				if (instance == null) {
					instance = new ContactsDbOpenHelper(context);
				}
			}
		}
		return instance;
	}

	public Dao getContactsDao(){
		// If getDao throws, the error is printed and null is returned; the next call tries again.
		if(productDao==null){
			try {
				productDao=getDao(ContantModel.ContantBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		return productDao;
	}


	/** 释放资源 */
	@Override
	public void close() {
		super.close();
		productDao = null;
	}

}
