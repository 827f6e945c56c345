/*
 * Wraps a single SQLite file under the app's data directory behind static helpers for three
 * tables: a key-value store, a province list and a city list filtered by province. initDatabase
 * must run first, because it sets the shared context and dbPath that openDB uses to build the
 * helper. Every public operation opens the shared static db, runs one statement, and closes it in
 * a finally block, so no connection stays open between calls. Errors are caught inside each
 * operation and printed only in one build mode; callers then get 0, null or an empty list.
 */
package com.nj.imeetu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nj.imeetu.bean.CityBean;
import com.nj.imeetu.bean.ProvinceBean;
import com.nj.imeetu.common.Consts;
import com.nj.imeetu.common.MyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Local DB operation.
 *
 */
public class IMeetUDB {
	
	// Database reference
	private static SQLiteDatabase db;
	
	// DataBase Path
	private static String dbPath;
	
	// Context reference
	private static Context context;
	
	/**
	 * Tables' names.
	 */
	public interface TableName{
		public static final String KEY_VALUE_TABLE = "KeyValueTable";
		public static final String PROVINCE_TABLE = "ProvinceTable";
		public static final String CITY_TABLE = "CityTable";
	}
	
	/**
	 * Columns of KeyValueTable
	 */
	public interface KeyValueTableField{
		public static final String KEY = "key";
		public static final String VALUE = "value";
	}
	
	/**
	 * Columns of ProvinceTable
	 */
	public interface ProvinceTableField{
		public static final String PROVINCE_ID = "province_id";
		public static final String PROVINCE_NAME = "province_name";
	}
	
	/**
	 * Columns of CityTable
	 */
	public interface CityTableField{
		public static final String CITY_ID = "city_id";
		public static final String CITY_NAME = "city_name";
		public static final String PROVINCE_ID = "province_id";
	}

	// Init DataBase
	public static void initDatabase(Context context) {
		IMeetUDB.context = context;
		
		// The parent of the files directory is the app's private data directory, so the database
		// lands in a database subfolder beside files.
		String databasePath = context.getFilesDir().getParent().toString();
		dbPath = databasePath + "/database/imeetu.db";
		MyLog.i("DB Path: " + dbPath);
		
		File file = new File(dbPath);
		// Only a missing file triggers the open-and-close, which sets the database up through the
		// helper before the first read or write; an existing file is left untouched.
		if(!file.exists()) {
			// if DB file doesn't exist, init DB.
			openDB();
			closeDB();
		}
	}
	
	// Open
	private static SQLiteDatabase openDB(){
		try{
			// An already open handle is reused; otherwise a new helper is built at version 1 from
			// the stored context and path.
			if(db == null || !db.isOpen()){
				IMeetUDBHelper dbHelper = new IMeetUDBHelper(context, dbPath, null, 1);
				db = dbHelper.getWritableDatabase();
			}
		}catch (Exception e) {
			// On any failure the handle is cleared and null returned; callers then hit an
			// exception on db use, which their own catch turns into a default result.
			closeDB();
		}
		return db;
	}
	
	// Close
	private static void closeDB(){
		if(db != null){
			try{
				db.close();
			}catch (Exception e) {
				// ignore close failure
			}finally{
				// Nulling in finally makes the next openDB build a fresh helper even if close
				// itself threw.
				db = null;
			}
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		closeDB();
		super.finalize();
	}
	
	/**
	 * Exception handler.
	 * Show all exception when app is in debug mode
	 * @param e Exception
	 */
	private static void showExceptionMessage(Exception e) {
		// Other build modes swallow the exception entirely.
		if(Consts.CURRENT_BUILD_MODE == 2){
			e.printStackTrace();
		}
	}

	// ###################################################################
	// Operations of KeyValueTable
	// ###################################################################

	/**
	 * Save or update key-value in DB
	 */
	public static long saveKeyValue(String key, String value) {
		openDB();
		long id = 0l;
		ContentValues cv = null;
		try {
			cv = new ContentValues();
			cv.put(KeyValueTableField.KEY, key);
			cv.put(KeyValueTableField.VALUE, value);
			// replace returns the new row id or -1 on an SQLite error; id stays 0 if an exception
			// was thrown, for example when openDB left db null.
			id = db.replace(TableName.KEY_VALUE_TABLE, null, cv);
		} catch (Exception e) {
			showExceptionMessage(e);
		} finally {
			closeDB();
		}
		return id;
	}
	
	/**
	 * Get value from DB by Key
	 */
	public static String getValueByKey(String key) {
		String value = null;
		Cursor c = null;
		try {
			openDB();
			c = db.query(TableName.KEY_VALUE_TABLE, new String[]{"*"}, KeyValueTableField.KEY + " = ?", 
					new String[]{key}, null, null, null);
			if (c != null) {
				// Only the first matching row is read; no match leaves value null, the same result
				// as an error.
				if (c.moveToNext()) {
					value = c.getString(c.getColumnIndex(KeyValueTableField.VALUE));
				}
			}
		} catch (Exception e) {
			showExceptionMessage(e);
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
			closeDB();
		}
		return value;
	}
	
	/**
	 * Delete key-value from DB by Key
	 */
	public static int deleteWithKey(String key) {
		int count = 0;
		try {
			openDB();
			// delete returns the number of rows removed, so 0 covers both no match and a caught
			// error.
			count = db.delete(TableName.KEY_VALUE_TABLE, KeyValueTableField.KEY + " = ?", 
					new String[]{key});
		} catch (Exception e) {
			showExceptionMessage(e);
		} finally {
			closeDB();
		}
		return count;
	}
	
	// ###################################################################
	// Operations of ProvinceTable
	// ###################################################################
	
	/**
	 * Get all provinces
	 */
	public static List<ProvinceBean> getAllProvince() {
		List<ProvinceBean> resultList = new ArrayList<ProvinceBean>();
		
		Cursor c = null;
		try {
			openDB();
			c = db.query(
					TableName.PROVINCE_TABLE,
					new String[] { "*" },
					null,
					null,
					null, null, null);
			if (c != null) {
				// Each row becomes one ProvinceBean in cursor order; an empty table or a failed
				// query gives an empty list, never null.
				while (c.moveToNext()) {
					ProvinceBean province = new ProvinceBean();
					province.setProvinceName(c.getString(c.getColumnIndex(ProvinceTableField.PROVINCE_NAME)));
					province.setProvinceId(c.getInt(c.getColumnIndex(ProvinceTableField.PROVINCE_ID)));
					resultList.add(province);
				}
			}
		} catch (Exception e) {
			showExceptionMessage(e);
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
			closeDB();
		}
		return resultList;
	}
	
	// ###################################################################
	// Operations of CityTable
	// ###################################################################
	
	/**
	 * Get all cities by province id
	 */
	public static List<CityBean> getCityListByProvinceId(int provinceId){
		List<CityBean> resultList = new ArrayList<CityBean>();
		
		Cursor c = null;
		try {
			openDB();
			c = db.query(
					TableName.CITY_TABLE,
					new String[] { "*" },
					CityTableField.PROVINCE_ID + " = ? ",
					new String[]{String.valueOf(provinceId)},
					null, null, null);
			if (c != null) {
				while (c.moveToNext()) {
					CityBean city = new CityBean();
					city.setCityId(c.getInt(c.getColumnIndex(CityTableField.CITY_ID)));
					city.setCityName(c.getString(c.getColumnIndex(CityTableField.CITY_NAME)));
					city.setProvinceId(c.getInt(c.getColumnIndex(CityTableField.PROVINCE_ID)));
					resultList.add(city);
				}
			}
		} catch (Exception e) {
			showExceptionMessage(e);
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
			closeDB();
		}
		return resultList;
	}

}
