/*
 * Gives one caller a SQLiteDatabase backed by a copy of a raw resource. The constructor fixes the
 * target folder from the package name. openDatabase copies the resource there if no file exists
 * yet, opens it and keeps the handle, and closeDatabase closes that handle, so calls go open, use,
 * close.
 */
package com.lannonix.unicorn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CityDBManager {

	private final int BUFFER_SIZE = 1024;
	private String dbName;
	private String dbPath;
	private Context context;
	private SQLiteDatabase database;
	private int dbResource;
	private String packageName;

	public CityDBManager(Context context, String databaseName, String packageName, int dbResources) {
		this.context = context;
		this.dbName = databaseName;
		this.packageName = packageName;
		this.dbResource = dbResources;
		// Environment.getDataDirectory() is normally "/data", so for package p this gives
		// "/data/data/p".
		this.dbPath = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + packageName;
	}

	/**
	 * Opens once per instance and later calls return the held handle. An IOException is printed
	 * and null is returned, which callers check.
	 */
	public SQLiteDatabase openDatabase() {
		if (database == null) {
			try {
				this.database = this.openDatabase(dbPath + "/" + dbName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return database;
	}
	
	public SQLiteDatabase getDatabase() {
	    return database;
	}

	// copies the bundled raw database into the app data directory on first use
	private SQLiteDatabase openDatabase(String dbfile) throws IOException {
		File file = new File(dbfile);
		if (!file.exists()) {
			// The copy is written under a ".tmp" name and renamed only when complete, so an
			// interrupted copy never sits at the real name. The next open then finds no file and
			// copies again, with FileOutputStream truncating any leftover temp file.
			File tmp = new File(dbfile + ".tmp");
			tmp.createNewFile();
			InputStream is = this.context.getResources().openRawResource(this.dbResource);
			FileOutputStream fos = new FileOutputStream(tmp);
			byte[] buffer = new byte[BUFFER_SIZE];
			int count = 0;
			try {
				// read returns -1 at the end of the stream, which ends the loop.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
			} finally {
  			    try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
			}
			if (!tmp.renameTo(file)) {
				throw new IOException("Could not move " + tmp + " to " + file);
			}
		}
		database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		return database;
	}

	public void closeDatabase() {
		if (this.database != null) {
			this.database.close();
		}
	}
}
