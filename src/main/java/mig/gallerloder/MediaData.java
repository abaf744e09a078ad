package mig.gallerloder;

/**
 * One media item (or one folder entry) read from the media store: its _id, display name, file
 * path, date, mime type and, for folder entries, its bucket id and bucket name.
 */
public class MediaData {
	/**
	 * Every field is a string as read from the media store, the id and the date included. Each
	 * stays null until its setter runs.
	 */
	private String id;
	private String name;
	private String path;
	private String date;
	private String mime;
	private String bucketId;
	private String bucketName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public String getBucketId() {
		return bucketId;
	}

	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}
}
