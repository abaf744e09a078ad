package mig.datahandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mig.myprogress.Row;

/**
 * Keeps the rows of the hidden media files: one table each for images, videos and audio, with the
 * layout (_id, Data, type[, thumb]). Data is the "key=value;" record of the original media store
 * row (_display_name, _data, datetaken, mime_type); type is the save type, "normal" (renamed to
 * .mig) or "encryption" (DES copy). Readers take the columns by position 0, 1 and 2 into Row._Id,
 * Row.Data and Row.Date, so that column order must not change. Image and video rows also keep a
 * PNG thumbnail, since the media store row is deleted when the file is hidden.
 */
public class DBHandler2 {
	private static final String DATABASE_NAME = "SmartGaurdPlusGalleryDB";

	String IMAGE_TABLE = "ImageTable";
	/**
	 * Image and video tables add a thumb blob; audio keeps only the three columns fetchRows reads.
	 */
	String Create_IMAGE_TABLE = "create table " + IMAGE_TABLE + "(_id integer primary key autoincrement,"
			+ "Data text not null,type text,thumb blob" + ");";
	String VIDEO_TABLE = "VideoTable";
	String Create_VIDEO_TABLE = "create table " + VIDEO_TABLE + "(_id integer primary key autoincrement,"
			+ "Data text not null,type text,thumb blob" + ");";
	String AUDIO_TABLE = "AudioTable";
	String Create_AUDIO_TABLE = "create table " + AUDIO_TABLE + "(_id integer primary key autoincrement,"
			+ "Data text not null,type text" + ");";

	private SQLiteDatabase db = null;
	Context ctx;

	public DBHandler2(Context context) {
		ctx = context;
		// The database stays open for this instance until close() is called.
		db = ctx.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
		// Each table is created only when a query on it fails, so existing rows survive and a
		// missing table is added to an older database.
		try {
			if (!tableExists(IMAGE_TABLE))
				db.execSQL(Create_IMAGE_TABLE);
			if (!tableExists(VIDEO_TABLE))
				db.execSQL(Create_VIDEO_TABLE);
			if (!tableExists(AUDIO_TABLE))
				db.execSQL(Create_AUDIO_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void close() {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * True when external storage is mounted read-write, where the hidden folders live.
	 */
	public static boolean isSdCardPresent() {
		String state = Environment.getExternalStorageState();
		if (state != null) {
			return state.equals(Environment.MEDIA_MOUNTED);
		}
		return false;
	}

	/**
	 * Same test as DBHandler1.tableExists: a failing query means the table is missing.
	 */
	private boolean tableExists(String tableName) {
		boolean isExist = false;
		Cursor cursor = null;
		try {
			// Any failing query, not only a missing table, counts as missing.
			cursor = db.query(tableName, null, null, null, null, null, null);
			if (cursor != null) {
				cursor.close();
				isExist = true;
			}
		} catch (Exception e) {
			if (cursor != null)
				cursor.close();
		}
		return isExist;
	}

	private boolean createRow(String table, String data, String type, byte[] thumb, boolean hasThumb) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("Data", data);
		initialValues.put("type", type);
		// Without a thumbnail the column is left out, so an audio insert never names a column its
		// table lacks.
		if (hasThumb)
			initialValues.put("thumb", thumb);
		long id = db.insert(table, null, initialValues);
		// insert reports failure as -1 rather than throwing.
		return id != -1;
	}

	private boolean updateRow(String table, String data, String type, long rowIndex) {
		ContentValues values = new ContentValues();
		values.put("Data", data);
		values.put("type", type);
		// Only Data and type change and the thumbnail stays; false when no row has that id.
		return db.update(table, values, "_id=?", new String[] { String.valueOf(rowIndex) }) > 0;
	}

	private void deleteRow(String table, long rowIndex) {
		db.delete(table, "_id=?", new String[] { String.valueOf(rowIndex) });
	}

	/**
	 * All rows in insert order, or only those of the given save type when type is not null.
	 */
	private List<Row> fetchRows(String table, String type) {
		ArrayList<Row> ret = new ArrayList<Row>();
		Cursor c = null;
		try {
			if (type == null)
				c = db.query(table, new String[] { "_id", "Data", "type" }, null, null, null, null, "_id");
			else
				c = db.query(table, new String[] { "_id", "Data", "type" }, "type=?", new String[] { type }, null,
						null, "_id");
			while (c.moveToNext()) {
				Row row = new Row();
				row._Id = c.getLong(0);
				row.Data = c.getString(1);
				// Row.Date receives the type column, not a date.
				row.Date = c.getString(2);
				ret.add(row);
			}
		} catch (SQLException e) {
			Log.e("Exception on query", e.toString());
		} finally {
			if (c != null)
				c.close();
		}
		return ret;
	}

	/**
	 * The stored thumbnail of the row, or null when the row or its thumbnail is missing.
	 */
	private byte[] fetchThumb(String table, long rowIndex) {
		byte[] thumb = null;
		Cursor c = db.query(table, new String[] { "thumb" }, "_id=?", new String[] { String.valueOf(rowIndex) },
				null, null, null);
		// A row saved without a thumbnail holds NULL, which returns null just like a missing row.
		if (c.moveToFirst() && !c.isNull(0)) {
			thumb = c.getBlob(0);
		}
		c.close();
		return thumb;
	}

	// --Image Table--------------------------------

	public boolean createImageRow(String data, String type, byte[] thumb) {
		return createRow(IMAGE_TABLE, data, type, thumb, true);
	}

	public boolean updateImageRow(String data, String type, long rowIndex) {
		return updateRow(IMAGE_TABLE, data, type, rowIndex);
	}

	public void deleteImageRow(long rowIndex) {
		deleteRow(IMAGE_TABLE, rowIndex);
	}

	public List<Row> fetchAllImageRows() {
		return fetchRows(IMAGE_TABLE, null);
	}

	public List<Row> fetchAllImageRows(String type) {
		return fetchRows(IMAGE_TABLE, type);
	}

	public byte[] fetchImageThumb(long rowIndex) {
		return fetchThumb(IMAGE_TABLE, rowIndex);
	}

	// --Video Table--------------------------------

	public boolean createVideoRow(String data, String type, byte[] thumb) {
		return createRow(VIDEO_TABLE, data, type, thumb, true);
	}

	public boolean updateVideoRow(String data, String type, long rowIndex) {
		return updateRow(VIDEO_TABLE, data, type, rowIndex);
	}

	public void deleteVideoRow(long rowIndex) {
		deleteRow(VIDEO_TABLE, rowIndex);
	}

	public List<Row> fetchAllVideoRows() {
		return fetchRows(VIDEO_TABLE, null);
	}

	public List<Row> fetchAllVideoRows(String type) {
		return fetchRows(VIDEO_TABLE, type);
	}

	public byte[] fetchVideoThumb(long rowIndex) {
		return fetchThumb(VIDEO_TABLE, rowIndex);
	}

	// --Audio Table--------------------------------

	public boolean createAudioRow(String data, String type) {
		return createRow(AUDIO_TABLE, data, type, null, false);
	}

	public boolean updateAudioRow(String data, String type, long rowIndex) {
		return updateRow(AUDIO_TABLE, data, type, rowIndex);
	}

	public void deleteAudioRow(long rowIndex) {
		deleteRow(AUDIO_TABLE, rowIndex);
	}

	/**
	 * A null type gives every audio row, as in fetchRows.
	 */
	public List<Row> fetchAllAudioRows(String type) {
		return fetchRows(AUDIO_TABLE, type);
	}

	// --Hidden contact numbers--------------------------------

	/**
	 * The hidden contact numbers live in DBHandler1's number table; this reads them from there.
	 */
	public List<Row> fetchAllNumRows() {
		// Opened and closed on each call, so no handle to the other database is kept.
		DBHandler1 contacts = new DBHandler1(ctx);
		try {
			return contacts.fetchAllNumRows();
		} finally {
			contacts.close();
		}
	}
}
