package android.engine;

/** One broadcast as the broadcast host sends it (see BroadCastParser). */
public class BroadCastDetail
{
	/**
	 * One field per broadcast tag, null when the answer lacks that tag.
	 */
	public String _type;
	public String _id;
	public String _header;
	public String _text;
	public String _imglink;
	public String _btntext;
	public String _btnlink;
}
