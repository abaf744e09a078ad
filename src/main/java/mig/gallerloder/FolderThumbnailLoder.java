package mig.gallerloder;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Loads the folder tiles of the folder view: up to four micro thumbnails of the newest files of a
 * bucket, stacked by customview. Like ThumbNailLoder it works on one background thread, caches by
 * bucket id and hands the bitmaps to the view on the UI thread, only if the view's tag still holds
 * that bucket id.
 */
public class FolderThumbnailLoder {
	private static final int MAX_STACK = 4;
	/**
	 * Synchronized because the loader thread writes while the UI thread reads.
	 */
	private Map<String, Bitmap[]> cache = Collections.synchronizedMap(new HashMap<String, Bitmap[]>());
	private String thumbtype = "Image";
	private ContentResolver contentResolver;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Stack<FolderToLoad> foldersToLoad = new Stack<FolderToLoad>();
	private FolderLoader loaderThread = new FolderLoader();

	public FolderThumbnailLoder(Context context) {
		this.contentResolver = context.getContentResolver();
	}

	/**
	 * "Image" or "Video": which media store table the buckets are read from.
	 */
	public void setThumbType(String type) {
		this.thumbtype = type;
	}

	public void displayView(String bucketId, Context context, customview view) {
		if (cache.containsKey(bucketId)) {
			view.setImages(cache.get(bucketId));
		} else {
			// Clears the tile at once, so a recycled view does not show its previous bucket while
			// the new one loads.
			view.setImages(new Bitmap[0]);
			synchronized (foldersToLoad) {
				// Drops older requests for the same view, so a recycled view loads only its newest
				// bucket.
				for (int j = 0; j < foldersToLoad.size();) {
					if (foldersToLoad.get(j).view == view)
						foldersToLoad.remove(j);
					else
						++j;
				}
				// A stack, so the folder shown most recently loads first.
				foldersToLoad.push(new FolderToLoad(bucketId, view));
				foldersToLoad.notifyAll();
			}
			// A Thread can start only once, so after stopThread new requests are queued but never
			// loaded.
			if (loaderThread.getState() == Thread.State.NEW)
				loaderThread.start();
		}
	}

	public void stopThread() {
		loaderThread.interrupt();
	}

	public void clearCache() {
		cache.clear();
	}

	private class FolderToLoad {
		String bucketId;
		customview view;

		FolderToLoad(String bucketId, customview view) {
			this.bucketId = bucketId;
			this.view = view;
		}
	}

	private class FolderLoader extends Thread {
		public void run() {
			try {
				while (true) {
					FolderToLoad folder;
					synchronized (foldersToLoad) {
						while (foldersToLoad.isEmpty())
							foldersToLoad.wait();
						folder = foldersToLoad.pop();
					}
					final Bitmap[] bitmaps = loadFolder(folder.bucketId);
					// Cached even when the view has moved on, so the next display of this bucket
					// needs no query.
					cache.put(folder.bucketId, bitmaps);
					final FolderToLoad loaded = folder;
					handler.post(new Runnable() {
						public void run() {
							// A view reused for another folder has a different tag and keeps its
							// newer images.
							if (loaded.bucketId.equals(loaded.view.getTag()))
								loaded.view.setImages(bitmaps);
						}
					});
					// The interrupt is checked only between folders and while waiting, so a load
					// in progress finishes first.
					if (Thread.interrupted())
						break;
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * The rounded micro thumbnails of the newest files of the bucket, at most four; missing ones
	 * stay null.
	 */
	private Bitmap[] loadFolder(String bucketId) {
		Bitmap[] bitmaps = new Bitmap[MAX_STACK];
		boolean video = thumbtype.equalsIgnoreCase("Video");
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					: MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID },
					"bucket_id = ?", new String[] { bucketId }, "datetaken DESC");
			int i = 0;
			while (cursor != null && cursor.moveToNext() && i < MAX_STACK) {
				long id = cursor.getLong(0);
				Bitmap thumb;
				if (video)
					thumb = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id,
							MediaStore.Video.Thumbnails.MICRO_KIND, null);
				else
					thumb = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id,
							MediaStore.Images.Thumbnails.MICRO_KIND, null);
				if (thumb != null)
					bitmaps[i++] = ThumbNailLoder.getRoundedCornerBitmap(thumb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return bitmaps;
	}
}
