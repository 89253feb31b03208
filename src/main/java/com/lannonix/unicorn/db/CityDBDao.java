/*
 * Reads province, city and district rows from a SQLite file bundled as a raw resource and returns
 * each row as a CityItem holding an id and a name. Each static lookup builds its own
 * CityDBManager, which copies the resource into app storage on first use and opens it. The lookup
 * then runs one query, walks the cursor, closes cursor and database, and returns the list. The
 * city query takes a ProvinceID and the district query a CityID, so ids from one list feed the
 * next lookup.
 */
package com.lannonix.unicorn.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannonix.unicorn.R;

import java.util.ArrayList;
import java.util.List;

public class CityDBDao {

	/**
	 * Name of the copied file under the app's data path; it and DB_RES must refer to the same
	 * database.
	 */
	private static final String DB_NAME = "china";
	private static final int DB_RES = R.raw.china;
	/**
	 * Returns every row of the province table. The list is empty, not null, when the database
	 * can't be opened or the table has no rows.
	 */
	public static List<CityItem> getProvinces(Context applicationContext) {
	    
	    List<CityItem> myList = new ArrayList<CityItem>();
	    
	    String apppackage = applicationContext.getPackageName();
	    CityDBManager dbManager = new CityDBManager(applicationContext, DB_NAME, apppackage, DB_RES);
	    SQLiteDatabase db = dbManager.openDatabase();
	    if (db != null) {
	        String sql = "SELECT * FROM province";
	        Cursor cursor = null;
	        try { 
	            cursor = db.rawQuery(sql, null);
	            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
	            // body never runs.
	            cursor.moveToFirst();
	            
	            while (!cursor.isAfterLast()) {
	                // getColumnIndex gives -1 for a missing column, and reading that index throws.
	                // The catch prints the error and the items gathered so far are still returned.
	                String id = cursor.getString(cursor.getColumnIndex("ProvinceID"));
	                String name = cursor.getString(cursor.getColumnIndex("ProvinceName"));
	                CityItem myListItem = new CityItem();
	                myListItem.setName(name);
	                myListItem.setId(id);
	                myList.add(myListItem);
	                cursor.moveToNext();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	        // Reached even after a caught exception, so an opened database is closed on every
	        // path.
	        dbManager.closeDatabase();
	    }
		return myList;
	}

	
	/**
	 * pid is bound as a query argument, not spliced into the SQL text. A pid matching no row
	 * yields an empty list.
	 */
	public static List<CityItem> getCitys(String pid, Context applicationContext) {
	    
		List<CityItem> myList = new ArrayList<CityItem>();		
		
	    String apppackage = applicationContext.getPackageName();
	    CityDBManager dbManager = new CityDBManager(applicationContext, DB_NAME, apppackage, DB_RES);
	    SQLiteDatabase db = dbManager.openDatabase();
	    if (db != null) {
	        String sql = "SELECT * FROM city WHERE ProvinceID=?";
	        Cursor cursor = null;
	        try { 
	            cursor = db.rawQuery(sql, new String[]{pid});
	            cursor.moveToFirst();
	            
	            while (!cursor.isAfterLast()) {
	                String id = cursor.getString(cursor.getColumnIndex("CityID"));
	                String name = cursor.getString(cursor.getColumnIndex("CityName"));
	                CityItem myListItem = new CityItem();
	                myListItem.setName(name);
	                myListItem.setId(id);
	                myList.add(myListItem);
	                cursor.moveToNext();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	        dbManager.closeDatabase();
	    }
	    return myList;
	}

	
	/**
	 * Same steps as getCitys, but on the district table matched by CityID, reading the DistrictID
	 * and DistrictName columns.
	 */
	public static List<CityItem> getCountrys(String cid, Context applicationContext) {
	    
		List<CityItem> myList = new ArrayList<CityItem>();		
		
	    String apppackage = applicationContext.getPackageName();
	    CityDBManager dbManager = new CityDBManager(applicationContext, DB_NAME, apppackage, DB_RES);
	    SQLiteDatabase db = dbManager.openDatabase();
	    if (db != null) {
	        String sql = "SELECT * FROM district WHERE CityID=?";
	        Cursor cursor = null;
	        try { 
	            cursor = db.rawQuery(sql, new String[]{cid});
	            cursor.moveToFirst();
	            
	            while (!cursor.isAfterLast()) {
	                String id = cursor.getString(cursor.getColumnIndex("DistrictID"));
	                String name = cursor.getString(cursor.getColumnIndex("DistrictName"));
	                CityItem myListItem = new CityItem();
	                myListItem.setName(name);
	                myListItem.setId(id);
	                myList.add(myListItem);
	                cursor.moveToNext();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	        dbManager.closeDatabase();
	    }
		
		return myList;
	}
}
