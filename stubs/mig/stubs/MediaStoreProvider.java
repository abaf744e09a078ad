// Stand-in for Android's media store (authority "media"; Robolectric has none): indexes the image,
// video and audio files of external storage as the device's scanner would and answers the queries,
// deletes, inserts and thumbnails the app asks of it. Registered by the tests and the start with
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package mig.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * One in-memory SQLite table per media type (images, video, audio), so any selection the code
 * writes is honoured as SQLite reads it; the selection is wrapped in "WHERE (...)" as the platform
 * provider does, so the "0==0) GROUP BY (bucket_id" trick works too. Before each query the tables
 * are brought in line with the files on external storage, as the scanner does after the
 * media-mounted and scan-file broadcasts the app sends: rows of vanished files go, new files get a
 * row (ids are never reused and are unique over the three tables). Files in dot-folders, in
 * folders with a .nomedia file, or with a dot name are skipped, as the scanner skips them. A
 * delete removes the row only (the app moves or deletes the file itself). Thumbnails: images are
 * served from the file itself; videos get a plain dark frame, since no frame can be decoded here;
 * both only where the host can decode them (native graphics and --add-opens
 * java.base/java.io=ALL-UNNAMED), else getThumbnail answers null and callers use their default
 * icon. The path content://media/none/media_scanner answers "not scanning".
 */
public class MediaStoreProvider extends ContentProvider {
	/**
	 * A projection or selection naming a column not listed here, such as width or height, makes
	 * SQLite throw; the platform tables have those columns.
	 */
	private static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, _display_name TEXT, title TEXT,"
			+ " mime_type TEXT, size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
			+ " bucket_id TEXT, bucket_display_name TEXT, duration INTEGER, orientation INTEGER DEFAULT 0,"
			+ " artist TEXT, album TEXT, is_music INTEGER";
	private static final String[] TABLES = { "images", "video", "audio" };
	private static final Map<String, String[]> TYPES = new HashMap<String, String[]>();
	static {
		type("images", "image/jpeg", "jpg", "jpeg");
		type("images", "image/png", "png");
		type("images", "image/gif", "gif");
		type("images", "image/x-ms-bmp", "bmp");
		type("images", "image/webp", "webp");
		type("images", "image/vnd.wap.wbmp", "wbmp");
		type("video", "video/mp4", "mp4", "m4v");
		type("video", "video/3gpp", "3gp", "3gpp");
		type("video", "video/3gpp2", "3g2", "3gpp2");
		type("video", "video/x-matroska", "mkv");
		type("video", "video/webm", "webm");
		type("video", "video/avi", "avi");
		type("video", "video/x-ms-wmv", "wmv");
		type("video", "video/x-ms-asf", "asf");
		type("video", "video/mpeg", "mpg", "mpeg");
		type("video", "video/quicktime", "mov");
		type("video", "video/x-flv", "flv");
		type("audio", "audio/mpeg", "mp3");
		type("audio", "audio/mp4", "m4a");
		type("audio", "audio/x-wav", "wav");
		type("audio", "audio/amr", "amr");
		type("audio", "audio/x-ms-wma", "wma");
		type("audio", "audio/ogg", "ogg", "oga");
		type("audio", "audio/aac", "aac");
		type("audio", "audio/flac", "flac");
		type("audio", "audio/midi", "mid", "midi");
	}

	private static void type(String table, String mime, String... extensions) {
		for (String e : extensions)
			TYPES.put(e, new String[] { table, mime });
	}

	private SQLiteDatabase db;
	private long nextId = 1;
	/** Whether the host can decode a served thumbnail; null until first asked. */
	private Boolean thumbnailsWork;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String t : TABLES)
			db.execSQL("CREATE TABLE " + t + " (" + COLUMNS + ")");
		return true;
	}

	/** [table, id or null] for content://media/VOLUME/TYPE/media[/ID]; null for other paths. */
	private static String[] target(Uri uri) {
		List<String> s = uri.getPathSegments();
		if (s.size() < 3 || s.size() > 4 || !"media".equals(s.get(2)))
			return null;
		for (String t : TABLES)
			if (t.equals(s.get(1)))
				return new String[] { t, s.size() == 4 ? String.valueOf(Long.parseLong(s.get(3))) : null };
		return null;
	}

	private static String[] require(Uri uri) {
		String[] t = target(uri);
		if (t == null)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return t;
	}

	private static String where(String id, String selection) {
		boolean hasSel = selection != null && selection.length() > 0;
		if (id == null)
			return hasSel ? selection : null;
		return hasSel ? "_id=" + id + " AND (" + selection + ")" : "_id=" + id;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (uri.getPathSegments().size() == 2 && "media_scanner".equals(uri.getPathSegments().get(1)))
			return new MatrixCursor(new String[] { "volume" });
		String[] t = require(uri);
		scan();
		StringBuilder sql = new StringBuilder("SELECT ");
		if (projection == null || projection.length == 0) {
			sql.append('*');
		} else {
			for (int i = 0; i < projection.length; i++)
				sql.append(i == 0 ? "" : ", ").append(projection[i]);
		}
		sql.append(" FROM ").append(t[0]);
		String w = where(t[1], selection);
		if (w != null)
			sql.append(" WHERE (").append(w).append(')');
		if (sortOrder != null && sortOrder.length() > 0)
			sql.append(" ORDER BY ").append(sortOrder);
		// copied out, so the caller may read it on any thread while the tables change
		Cursor c = db.rawQuery(sql.toString(), w == null ? null : selectionArgs);
		try {
			MatrixCursor out = new MatrixCursor(c.getColumnNames(), c.getCount());
			while (c.moveToNext()) {
				Object[] row = new Object[c.getColumnCount()];
				for (int i = 0; i < row.length; i++) {
					switch (c.getType(i)) {
					case Cursor.FIELD_TYPE_INTEGER:
						row[i] = c.getLong(i);
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						row[i] = c.getDouble(i);
						break;
					case Cursor.FIELD_TYPE_BLOB:
						row[i] = c.getBlob(i);
						break;
					case Cursor.FIELD_TYPE_NULL:
						row[i] = null;
						break;
					default:
						row[i] = c.getString(i);
					}
				}
				out.addRow(row);
			}
			return out;
		} finally {
			c.close();
		}
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		String[] t = require(uri);
		String w = where(t[1], selection);
		// The platform provider also deletes the file of a deleted row; here the file stays.
		return db.delete(t[0], w, w == null ? null : selectionArgs);
	}

	/**
	 * Adds the row for the file in _data (as a camera app or MediaScannerConnection would), filling
	 * the columns not given from the file; a file already indexed keeps its id.
	 */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		String[] t = require(uri);
		String path = values.getAsString("_data");
		if (path == null)
			throw new IllegalArgumentException("_data is required");
		ContentValues row = describe(new File(path), t[0]);
		row.putAll(values);
		long id = idOf(t[0], path);
		if (id < 0) {
			id = nextId++;
			row.put("_id", id);
			db.insertOrThrow(t[0], null, row);
		} else {
			row.remove("_id");
			db.update(t[0], row, "_id=" + id, null);
		}
		return ContentUris.withAppendedId(Uri.parse("content://media/" + uri.getPathSegments().get(0) + "/" + t[0]
				+ "/media"), id);
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		String[] t = require(uri);
		String w = where(t[1], selection);
		return db.update(t[0], values, w, w == null ? null : selectionArgs);
	}

	@Override
	public synchronized String getType(Uri uri) {
		String[] t = target(uri);
		if (t == null)
			return null;
		String kind = t[0].equals("images") ? "image" : t[0];
		if (t[1] == null)
			return "vnd.android.cursor.dir/" + kind;
		Cursor c = db.rawQuery("SELECT mime_type FROM " + t[0] + " WHERE _id=" + t[1], null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * The thumbnail asked for by MediaStore.Images/Video.Thumbnails.getThumbnail (through
	 * ContentResolver.loadThumbnail): the image file itself, which the caller scales down, or a
	 * plain frame for a video.
	 */
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
			throws FileNotFoundException {
		String[] t = require(uri);
		String path = null;
		synchronized (this) {
			if (t[1] != null) {
				Cursor c = db.rawQuery("SELECT _data FROM " + t[0] + " WHERE _id=" + t[1], null);
				if (c.moveToFirst())
					path = c.getString(0);
				c.close();
			}
		}
		if (path == null || !new File(path).exists() || t[0].equals("audio") || !thumbnailsWork())
			throw new FileNotFoundException("No thumbnail for " + uri);
		File file = new File(path);
		if (t[0].equals("video"))
			file = videoFrame("media_video_thumb_" + t[1]);
		return open(file);
	}

	private static AssetFileDescriptor open(File file) throws FileNotFoundException {
		return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0,
				AssetFileDescriptor.UNKNOWN_LENGTH);
	}

	/**
	 * Decoding a served file needs the host's native graphics and access to FileDescriptor
	 * internals (--add-opens java.base/java.io=ALL-UNNAMED); where either is missing the decode
	 * would throw inside the caller, so no thumbnail is served and getThumbnail answers null, as
	 * for a file the device could not make one for.
	 */
	private synchronized boolean thumbnailsWork() {
		if (thumbnailsWork == null) {
			try {
				final File probe = videoFrame("media_thumb_probe");
				Bitmap b = ImageDecoder.decodeBitmap(ImageDecoder.createSource(new Callable<AssetFileDescriptor>() {
					public AssetFileDescriptor call() throws Exception {
						return open(probe);
					}
				}));
				thumbnailsWork = b != null && b.getWidth() == 96;
			} catch (Throwable e) {
				thumbnailsWork = false;
			}
		}
		return thumbnailsWork;
	}

	private File videoFrame(String name) throws FileNotFoundException {
		File frame = new File(getContext().getCacheDir(), name + ".png");
		if (!frame.exists()) {
			Bitmap bmp = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
			bmp.eraseColor(Color.DKGRAY);
			FileOutputStream out = new FileOutputStream(frame);
			try {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
		return frame;
	}

	private long idOf(String table, String path) {
		Cursor c = db.rawQuery("SELECT _id FROM " + table + " WHERE _data=?", new String[] { path });
		try {
			return c.moveToFirst() ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	/** The columns the scanner would fill for this file. */
	private static ContentValues describe(File f, String table) {
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		String[] type = dot < 0 ? null : TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
		File parent = f.getParentFile();
		long modified = f.lastModified();
		ContentValues v = new ContentValues();
		v.put("_data", f.getAbsolutePath());
		v.put("_display_name", name);
		v.put("title", dot < 0 ? name : name.substring(0, dot));
		if (type != null)
			v.put("mime_type", type[1]);
		v.put("size", f.length());
		// Taken from the file's modification time here; the platform stamps date_added with the
		// time the row is added.
		v.put("date_added", modified / 1000);
		v.put("date_modified", modified / 1000);
		v.put("datetaken", modified);
		if (parent != null) {
			v.put("bucket_id", String.valueOf(parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode()));
			v.put("bucket_display_name", parent.getName());
		}
		// Always 0 here; the platform scanner reads the real length from the file.
		v.put("duration", 0);
		if (table.equals("audio"))
			v.put("is_music", 1);
		return v;
	}

	/** Brings the tables in line with the media files now on external storage. */
	private void scan() {
		Map<String, String> found = new HashMap<String, String>();
		walk(Environment.getExternalStorageDirectory(), found);
		for (String t : TABLES) {
			Cursor c = db.rawQuery("SELECT _id, _data FROM " + t, null);
			while (c.moveToNext()) {
				String path = c.getString(1);
				if (path == null || !new File(path).exists())
					db.delete(t, "_id=" + c.getLong(0), null);
				else if (t.equals(found.get(path)))
					found.remove(path);
			}
			c.close();
		}
		for (Map.Entry<String, String> e : found.entrySet()) {
			if (idOf(e.getValue(), e.getKey()) >= 0)
				continue;
			ContentValues row = describe(new File(e.getKey()), e.getValue());
			row.put("_id", nextId++);
			db.insert(e.getValue(), null, row);
		}
	}

	private static void walk(File dir, Map<String, String> found) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null || new File(dir, ".nomedia").exists())
			return;
		for (File f : files) {
			String name = f.getName();
			if (name.startsWith("."))
				continue;
			if (f.isDirectory()) {
				walk(f, found);
			} else {
				int dot = name.lastIndexOf('.');
				String[] type = dot < 0 ? null : TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
				if (type != null)
					found.put(f.getAbsolutePath(), type[0]);
			}
		}
	}
}
