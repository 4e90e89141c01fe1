/*
 * Stores and reads one user profile row in the "packagetemp" table through GQZCJ_SQLiteOpenHelper.
 * addUser inserts the profile. getValue and loadUserid read back the row whose _id is 1, and
 * isLogin treats a non-empty loginId in that row as logged in. Each method opens its own database
 * handle and closes it before returning.
 */
package com.mibenia.app.zhitou.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mibenia.app.zhitou.db.GQZCJ_SQLiteOpenHelper;

public class DAO {

	/**
	 * Helper used by the instance methods; the static methods build their own from the Activity
	 * passed in.
	 */
	private GQZCJ_SQLiteOpenHelper db;

	public DAO(Activity ac) {
		db = new GQZCJ_SQLiteOpenHelper(ac);
	}

	/**
	 * 添加用户
	 */
	public void addUser(String LOGINID, String SEX, String NICKNAME,String PHONE, String MOVENNTTYPE, String BRIEF, String ADDRESS,String LEVER) {
		// 获取数据库连接
		SQLiteDatabase mSQLiteDatabase = db.getReadableDatabase();
		// 加载数据进对象
		ContentValues values = new ContentValues();
		// Keys must match the packagetemp column names, because getValue looks columns up by these
		// same strings, such as "loginId".
		values.put("loginId", LOGINID);
		values.put("sex", SEX);
		values.put("nickname", NICKNAME);
		values.put("phone", PHONE);
		values.put("movementType", MOVENNTTYPE);
		values.put("brief", BRIEF);
		values.put("address", ADDRESS);
		values.put("lever", LEVER);
		// throw the data to database
		mSQLiteDatabase.insert("packagetemp", "", values);
		// close the connection
		mSQLiteDatabase.close();
	}

	public static String getValue(String colum, Activity ac) {
		GQZCJ_SQLiteOpenHelper db = new GQZCJ_SQLiteOpenHelper(ac);
		SQLiteDatabase mSQLiteDatabase = db.getReadableDatabase();

		// 创建条件对象
		String[] selectionArgs = { "1" };
		// 查找数据
		Cursor mCursor = mSQLiteDatabase.rawQuery("SELECT * FROM "
				+ "packagetemp" + " WHERE _id = ?", selectionArgs);

		String value = "";
		// If several rows match, the last one wins; with no match the result stays the empty
		// string.
		while (mCursor.moveToNext()) {
			int columnIndex = mCursor.getColumnIndex(colum);
			String string = mCursor.getString(columnIndex);
			value = string;
			Log.v("TAA", "string:" + string);
		}
		mCursor.close();
		mSQLiteDatabase.close();
		return value;
	}

	public int loadUserid() {
		SQLiteDatabase mSQLiteDatabase = db.getReadableDatabase();
		String[] selectionArgs = { "1" };
		Cursor mCursor = mSQLiteDatabase.rawQuery("SELECT * FROM "
				+ "packagetemp" + " WHERE _id = ?", selectionArgs);
		String username = "";
		while (mCursor.moveToNext()) {
			// Reads the last column of the row, whatever its name; with no matching row, parseInt
			// at the end throws NumberFormatException on the empty string.
			int columnIndex = mCursor.getColumnCount();
			String string = mCursor.getString(columnIndex-1);
			username = string;
		}
		mCursor.close();
		mSQLiteDatabase.close();
		return Integer.parseInt(username);
	}

	public static boolean isLogin(Activity ac) {
		String s = DAO.getValue("loginId", ac);
		Utils.log2("LoginToast" + s + "___:" + s.equals(""));
		return !s.equals("");
	}
	
	public static boolean deleteDatabase(Context context) {
		return context.deleteDatabase("hygx.db");
		}

}
