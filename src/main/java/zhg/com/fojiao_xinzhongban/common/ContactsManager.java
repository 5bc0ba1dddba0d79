/*
 * Static front for the contacts table. init must run first, because it fetches the DAO from
 * ContactsDbOpenHelper and every other method calls through sContactsDao. Each method catches and
 * prints SQLException instead of passing it to the caller.
 */
package zhg.com.fojiao_xinzhongban.common;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import io.vov.vitamio.utils.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import zhg.com.fojiao_xinzhongban.chat.ContantModel;

public class ContactsManager {
	private static Context sContext;
	private static Dao sContactsDao;


	public static void init(Context ctx) {
		sContext = ctx;
		sContactsDao = ContactsDbOpenHelper.getInstance(ctx).getContactsDao();
	}
 
	/**
	 * 添加联系人
	 */
	public static void addContacts(String friendjid,String usertype, String nickname, String headerimage,String pinyin) {
		ContantModel.ContantBean product = new ContantModel.ContantBean( friendjid,usertype,nickname,headerimage,pinyin);
		try {
			// create returns the number of rows inserted, and the log message is chosen from that
			// count.
			int i=sContactsDao.create(product);
			if(i>0){
				Log.e("TAG", "保存成功");
			}else{
				Log.e("TAG", "保存失败");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("TAG", e.toString());
		}
	}

	/**
	 * 删除联系人
	 */
	public static void delContacts(ContantModel.ContantBean product) {
		try {
			int i=sContactsDao.delete(product);
			Log.e("TAG", i);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按 product_id 查出第一条记录并写回
	 */
	public static void updateContacts(int productId,int num) {
		try {
			ContantModel.ContantBean product = null;
			// Takes the first row whose product_id column equals productId and writes it back
			// unchanged; an empty result makes get(0) throw IndexOutOfBoundsException, which the
			// SQLException handler does not catch.
			List<ContantModel.ContantBean> list=sContactsDao.queryForEq("product_id",productId);
			product=list.get(0);
			sContactsDao.update(product);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查看联系人列表
	 */
	public static List<ContantModel.ContantBean> queryProduct() {
		// Starts as an empty list, so a failed query still returns a non-null, empty result.
		List<ContantModel.ContantBean> products = new ArrayList<ContantModel.ContantBean>();
		try {
			products = sContactsDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return products;
	}
}
