/*
 * Gives read access to a bundled SQLite file of provinces and cities. On first use the raw
 * resource is copied into dbDir as cssystem.db, and the opened database is kept in a field. Every
 * query reaches the database through getDatabase, which opens it lazily. Each query method returns
 * null rather than throwing when the database can't be opened, no row matches, or the query fails,
 * so callers must check for null.
 */
package com.fenneza.lib.statistics.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.util.Log;

import com.fenneza.traffic.surface.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class AreaDatabase {

	/**
	 * The path is "/data" followed by the absolute path of the system data directory and then the
	 * package folder.
	 */
	public static final String dbDir = "/data"
									 + Environment.getDataDirectory().getAbsolutePath()
									 + "/com.fenneza.traffic.surface";

	/**用于临时存放文件的缓存数组大小*/
	private final int bufferSize = 400000;

	private SQLiteDatabase database;

	/**上下文*/
	private Context context;

	public AreaDatabase(Context context) {
		this.context = context;
	}

	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase db = null;
			try {
				// The copy runs only when the target file is missing, so an existing file is
				// opened as it is and never refreshed from the resource.
				if(!(new File(dbfile).exists())){
					InputStream is = context.getResources().openRawResource(R.raw.area);
					// Bytes go to a .tmp file first and are renamed into place only after a full
					// write. A failed copy therefore never leaves a partial database under the
					// real name, and the next open tries the copy again.
					File tmp = new File(dbfile + ".tmp");
					FileOutputStream fos = null;
					boolean copied = false;
					try {
						fos = new FileOutputStream(tmp);
						byte[] buffer = new byte[bufferSize]; 
				        int count = 0; 
				        while((count = is.read(buffer)) > 0){ 
				            fos.write(buffer, 0, count); 
				        }           
				        fos.close(); 
				        if(!tmp.renameTo(new File(dbfile))){
				        	throw new IOException("rename failed");
				        }
				        copied = true;
					} finally {
						if(fos != null){
							try { fos.close(); } catch (IOException ignored) { }
						}
						// If anything fails before the rename succeeds, the partial temporary file
						// is removed.
						if(!copied){
							tmp.delete();
						}
						try { is.close(); } catch (IOException ignored) { }
					}
				}
				db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			} catch (FileNotFoundException e) {
				Log.e("Database", "File not found");
				e.printStackTrace();
			} catch (IOException e) {
				Log.e("Database", "IO exception");
				e.printStackTrace();
			}catch(SQLiteException e){
				Log.e("Database", "can't open exception");
			}
		// Returns null when the copy or the open fails; those failures are only logged.
		return db;
	}

	/**
	 * A null field means no open has happened yet or the last one failed, so each call retries the
	 * open until it succeeds.
	 */
	private SQLiteDatabase getDatabase() {
		if(database == null){
			open();
		}
		return database;
	}

	public final void open() {
		String dbFile = dbDir + "/" + "cssystem.db";
		this.database = openDatabase(dbFile);
	}

	public final void close() {
		if(database != null){
			database.close();
		}
	}

	public final List<Area> getProvinces() {
		Cursor cur = null;
		List<Area> areaList = null;
		try {
			SQLiteDatabase db = this.getDatabase();
			if(db == null) return areaList;
			// Column 0 is read as the code and column 1 as the name, so the table's first two
			// columns must be in that order.
			cur = db.rawQuery("select * from tbl_fm_base_province", null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				areaList = new ArrayList<Area>();
				while (!cur.isAfterLast()) {
					Area p = new Area();
					p.code = cur.getInt(0);
					p.name = cur.getString(1);
					areaList.add(p);
					cur.moveToNext();
				}

			}
		}catch (Exception e) {
			// 查询失败时返回null
			areaList = null;
		}finally{
			if(cur != null)
				cur.close();
		}
		return areaList;
	}

	public final Area[] getCityWithProvince(int areaCode) {
		Cursor cur = null;
		Area[] areas = null;
		try {
			SQLiteDatabase db = this.getDatabase();
			if(db == null) return areas;
			// Only the first row is read. The result holds the city at index 0 and its province at
			// index 1, or null if the city code has no row with a matching province.
			cur = db.rawQuery("select a.code,a.name,b.code,b.name from tbl_fm_base_city a,tbl_fm_base_province b where a.province_code= b.code and a.code="+areaCode, null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
					
				Area c = new Area();
				c.code = cur.getInt(0);
				c.name = cur.getString(1);
				
				Area p = new Area();
				p.code = cur.getInt(2);
				p.name = cur.getString(3);

				areas = new Area[2];
				areas[0] = c;
				areas[1] = p;
			}
		}catch (Exception e) {
			// 查询失败时返回null
		}finally{
			if(cur != null)
				cur.close();
		}
		return areas;
	}
	
	public final Area getProvince(int code) {
		Cursor cur = null;
		Area p =  null;
		try {
			SQLiteDatabase db = this.getDatabase();
			if(db == null) return p;
			cur = db.rawQuery("select * from tbl_fm_base_province where code =" + code, null);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				p = new Area();
				p.code = cur.getInt(0);
				p.name = cur.getString(1);
			}
		}catch (Exception e) {
			e.printStackTrace();
			p = null;
		}finally{
			if(cur != null)
				cur.close();
		}
		return p;
	}

	public final List<Area> getCities(int provinceCode) {
		Cursor cur = null;
		List<Area> areaList = null;
		try {
			SQLiteDatabase db  = this.getDatabase();
			if(db == null) return areaList;
			// An unknown province code yields no rows and so returns null, not an empty list.
			cur = db.rawQuery("select * from tbl_fm_base_city where province_code ="	+ provinceCode, null);
			
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();

				areaList = new ArrayList<Area>();
				while (!cur.isAfterLast()) {
					Area c = new Area();
					c.code = cur.getInt(0);
					c.name = cur.getString(1);
					areaList.add(c);
					cur.moveToNext();
				}

			}
		}catch (Exception e) {
			// 查询失败时返回null
			areaList = null;
		}finally{
			if(cur != null)
				cur.close();
		}
		return areaList;
	}
}
