package app.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.db.DownloadContract;
import app.download.DownloadInfo;

/**
 * Stand-in for the ad push service's download records (the service is not rebuilt). Records are
 * kept by url in a SQLite table with the DownloadContract columns: the state in status, the
 * package that started the download in pkg, the other fields as JSON in content.
 */
public class DownloadDao
{
	private static final String TABLE = "download";
	
	private static SQLiteDatabase open(Context context)
	{
		return new SQLiteOpenHelper(context, "download.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL("CREATE TABLE " + TABLE + " (" + DownloadContract.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ DownloadContract.TIME + " INTEGER, " + DownloadContract.STATUS + " INTEGER, "
						+ DownloadContract.CONTENT + " TEXT, " + DownloadContract.PKG + " TEXT)");
			}
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{}
		}.getWritableDatabase();
	}
	
	/** The record for url, or a blank DownloadInfo (no url, state 0) when there is none. */
	public static DownloadInfo hasDownloadByUrl(Context context, String url)
	{
		SQLiteDatabase db = open(context);
		Cursor c = db.query(TABLE, null, DownloadContract.ID + "=?", idOf(db, url), null, null, null);
		DownloadInfo bean = c.moveToFirst() ? read(c) : new DownloadInfo();
		c.close();
		db.close();
		return bean;
	}
	
	public static void deleteDownload(Context context, String url)
	{
		SQLiteDatabase db = open(context);
		db.delete(TABLE, DownloadContract.ID + "=?", idOf(db, url));
		db.close();
	}
	
	/** Records bean as started from this app's package. */
	public static void insertDownload(Context context, DownloadInfo bean)
	{
		bean.downFrom = context.getPackageName();
		SQLiteDatabase db = open(context);
		ContentValues values = values(bean);
		values.put(DownloadContract.TIME, System.currentTimeMillis());
		db.insert(TABLE, null, values);
		db.close();
	}
	
	public static void updateDownload(Context context, DownloadInfo bean)
	{
		SQLiteDatabase db = open(context);
		db.update(TABLE, values(bean), DownloadContract.ID + "=?", idOf(db, bean.url));
		db.close();
	}
	
	/** The records waiting for Wi-Fi (state 4) that this app's package started. */
	public static List<DownloadInfo> getDownloadListByPauseThisPkg(Context context)
	{
		List<DownloadInfo> list = new ArrayList<DownloadInfo>();
		SQLiteDatabase db = open(context);
		Cursor c = db.query(TABLE, null, DownloadContract.STATUS + "=? AND " + DownloadContract.PKG + "=?",
				new String[] { "4", context.getPackageName() }, null, null, null);
		while (c.moveToNext())
		{
			list.add(read(c));
		}
		c.close();
		db.close();
		return list;
	}
	
	/** The row id of url's record (-1 when there is none), as the argument of an id query. */
	private static String[] idOf(SQLiteDatabase db, String url)
	{
		long id = -1;
		Cursor c = db.query(TABLE, null, null, null, null, null, null);
		while (url != null && id < 0 && c.moveToNext())
		{
			if (url.equals(read(c).url))
			{
				id = c.getLong(c.getColumnIndex(DownloadContract.ID));
			}
		}
		c.close();
		return new String[] { String.valueOf(id) };
	}
	
	private static ContentValues values(DownloadInfo bean)
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("url", bean.url).put("iconUrl", bean.iconUrl).put("pkgName", bean.pkgName)
					.put("apkName", bean.apkName).put("savePath", bean.savePath).put("pushId", bean.pushId)
					.put("currentBytes", bean.currentBytes).put("totalBytes", bean.totalBytes)
					.put("tryCount", bean.tryCount);
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException(e);
		}
		ContentValues values = new ContentValues();
		values.put(DownloadContract.STATUS, bean.state);
		values.put(DownloadContract.CONTENT, json.toString());
		values.put(DownloadContract.PKG, bean.downFrom);
		return values;
	}
	
	private static DownloadInfo read(Cursor c)
	{
		DownloadInfo bean = new DownloadInfo();
		try
		{
			JSONObject json = new JSONObject(c.getString(c.getColumnIndex(DownloadContract.CONTENT)));
			bean.url = json.optString("url", null);
			bean.iconUrl = json.optString("iconUrl", null);
			bean.pkgName = json.optString("pkgName", null);
			bean.apkName = json.optString("apkName", null);
			bean.savePath = json.optString("savePath", null);
			bean.pushId = json.optString("pushId", null);
			bean.currentBytes = json.optLong("currentBytes");
			bean.totalBytes = json.optLong("totalBytes");
			bean.tryCount = json.optInt("tryCount");
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
		bean.state = c.getInt(c.getColumnIndex(DownloadContract.STATUS));
		bean.downFrom = c.getString(c.getColumnIndex(DownloadContract.PKG));
		return bean;
	}
}
