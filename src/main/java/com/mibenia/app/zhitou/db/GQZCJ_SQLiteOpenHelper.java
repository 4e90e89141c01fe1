/*
 * Opens or creates the local SQLite database hygx.db at schema version 1. On first creation it
 * builds one table, packagetemp, with an autoincrement _id and text columns for the profile
 * fields. The column-name constants match the columns in the create statement, but that statement
 * spells the names out literally, so renaming a constant does not change the schema.
 */
package com.mibenia.app.zhitou.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GQZCJ_SQLiteOpenHelper extends SQLiteOpenHelper{
	public final static  String DATA_BASE_NAME = "hygx.db";
	public  static  final String TAB_PACKAGE_NAME = "packageName";
	public  static  final String TAB           = "packagetemp";
	public  static  final String SEX         = "sex";
	public  static  final String NICKNAME         = "nickname";
	public  static  final String LOGINID         = "loginId";
	public  static  final String PHONE         = "phone";
	public  static  final String MOVEMENTTYPE         = "movementType";
	public  static  final String ADDRESS         = "address";
	public  static  final String BRIEF         = "brief";
	public  static  final String LEVER         = "lever";

	public GQZCJ_SQLiteOpenHelper(Context context) {
		super(context, DATA_BASE_NAME, null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table packagetemp(_id integer primary key  autoincrement ,sex varchar ,nickname varchar ,loginId varchar ,phone varchar ,movementType varchar ,address varchar ,brief varchar,lever varchar)");
	}

	/**
	 * Does nothing, so raising the version passed to the superclass leaves an existing packagetemp
	 * table exactly as it was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
