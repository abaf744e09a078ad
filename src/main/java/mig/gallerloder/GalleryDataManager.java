package mig.gallerloder;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.List;

import mig.datahandler.DBHandler2;

/**
 * Media store projections and counts used by the gallery hider: how many files the checked folder
 * entries hold, and how many files would be hidden after the current selection.
 */
public class GalleryDataManager {

	/**
	 * Column order: id, display name, path, date taken, mime type, bucket id, bucket name.
	 */
	public static final String[] projectionImage = AppConstent.projectionImage;
	public static final String[] projectionVideo = AppConstent.projectionVideo;
	/**
	 * Same first five positions as the image and video projections; audio has no date taken, so
	 * position 3 is the date added.
	 */
	public static final String[] projectionAudio = new String[] { MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATE_ADDED,
			MediaStore.Audio.Media.MIME_TYPE };

	/**
	 * Sums the files of every checked folder entry: images and videos by bucket id, audio by the
	 * folder path as a prefix of _data (the same queries GalleryLoderActivity hides with).
	 */
	public static int getTotalFolderFile(boolean[] chkStatus, List<MediaData> folders, ContentResolver cr,
			String mediaType) {
		int total = 0;
		// Stops at the shorter of the two, so a check array and a list of different lengths do not
		// throw.
		for (int i = 0; i < chkStatus.length && i < folders.size(); i++) {
			if (!chkStatus[i])
				continue;
			Cursor cursor = null;
			try {
				// Any other media type queries nothing and adds zero.
				if (mediaType.equalsIgnoreCase("IMAGE")) {
					cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media._ID }, "bucket_id = ?",
							new String[] { folders.get(i).getBucketId() }, null);
				} else if (mediaType.equalsIgnoreCase("VIDEO")) {
					cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Video.Media._ID }, "bucket_id = ?",
							new String[] { folders.get(i).getBucketId() }, null);
				} else if (mediaType.equalsIgnoreCase("AUDIO")) {
					// The path is matched as a prefix, so files in subfolders are counted too.
					cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Audio.Media._ID }, "_data LIKE ?",
							new String[] { folders.get(i).getPath() + "%" }, null);
				}
				if (cursor != null)
					total += cursor.getCount();
			} catch (Exception e) {
				// A failing folder is skipped, and the others still count.
				e.printStackTrace();
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return total;
	}

	/**
	 * The number of images hidden with the given save type plus the selected ones.
	 */
	public static int getImagehideData(int selected, DBHandler2 dbh, String type) {
		// A null type counts every hidden image, whatever its save type.
		return dbh.fetchAllImageRows(type).size() + selected;
	}

	/**
	 * The number of videos hidden with the given save type plus the selected ones.
	 */
	public static int getVideohideData(int selected, DBHandler2 dbh, String type) {
		return dbh.fetchAllVideoRows(type).size() + selected;
	}
}
