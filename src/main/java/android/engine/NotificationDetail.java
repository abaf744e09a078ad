package android.engine;

/** One push notification as the notification host sends it (see NotificationParser). */
public class NotificationDetail
{
	/**
	 * One field per recognised element, null when the answer lacks it.
	 */
	public String _type;
	public String _id;
	public String _header;
	public String _text;
	public String _link;
	public String _banner;
	public String _counter;
	public String _icon;
}
