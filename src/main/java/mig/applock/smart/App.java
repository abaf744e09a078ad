package mig.applock.smart;

/**
 * An installed application as the apps locker lists it: its label and its package name.
 */
public class App {

	/**
	 * Neither field is checked; both stay null until their setters are called.
	 */
	private String mTitle;
	private String mPackageName;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}
}
