package android.engine;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the notification host's answer: one record whose elements give the notification's type
 * ("1": icon layout, else banner layout), id, header, text, link, banner image, counter (times a
 * day) and icon image. An element is taken by the end of its name, so &lt;notificationheader&gt;
 * and &lt;header&gt; both give the header. The callers escape '&amp;' as "&amp;amp;" before parsing.
 * The statics hold the notification to show; "NA" while there is none.
 */
public class NotificationParser
{
	/**
	 * "NA" means there is no notification to show.
	 */
	public static String TYPE="NA",ID="NA",HEADER="NA",TEXT="NA",LINK="NA",BANNER="NA",
	COUNTER="NA",ICON="NA";

	/** Name of the request whose answer this parses (e.g. "getResponseXML"). */
	String request;
	NotificationDetail notificationDetail;
	private StringBuilder builder;

	public NotificationParser(String request)
	{
		this.request=request;
	}

	public void parse(String string)
	{
		notificationDetail=null;
		try
		{
			SAXParser parser=SAXParserFactory.newInstance().newSAXParser();
			XMLReader xmlreader=parser.getXMLReader();
			xmlreader.setContentHandler(new NotificationHandler());
			xmlreader.parse(new InputSource(new ByteArrayInputStream(string.getBytes("UTF-8"))));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/** The notification read by the last parse, or null if there was none. */
	public NotificationDetail getnotificationDetail()
	{
		return notificationDetail;
	}

	class NotificationHandler extends DefaultHandler
	{
		/**
		 * Number of open elements: the element opened at depth 0 is the record's root, whatever
		 * its name.
		 */
		int depth=0;

		@Override
		public void startDocument() throws SAXException
		{
			super.startDocument();
			builder=new StringBuilder();
		}

		@Override
		public void startElement(String uri,String localName,String name,Attributes attributes) throws SAXException
		{
			super.startElement(uri,localName,name,attributes);
			if(depth==0)
			{
				// Any root name starts the record. The parse resets notificationDetail to null
				// first, so a failed parse returns null.
				notificationDetail=new NotificationDetail();
			}
			depth++;
			builder.setLength(0);
		}

		@Override
		public void characters(char[] ch,int start,int length) throws SAXException
		{
			super.characters(ch,start,length);
			builder.append(ch,start,length);
		}

		@Override
		public void endElement(String uri,String localName,String name) throws SAXException
		{
			super.endElement(uri,localName,name);
			depth--;
			// Lowercased so matching ignores case.
			String tag=BroadCastParser.tag(localName,name).toLowerCase();
			String value=builder.toString().trim();
			// After the decrement the root itself is at depth 0 and skipped. Every element inside
			// it, at any depth, is matched.
			if(depth>0)
			{
				// Checked in this order and by suffix only, so "bannerlink" fills _link, not
				// _banner, and "iconid" fills _id.
				if(tag.endsWith("type"))
					notificationDetail._type=value;
				else if(tag.endsWith("id"))
					notificationDetail._id=value;
				else if(tag.endsWith("header"))
					notificationDetail._header=value;
				else if(tag.endsWith("text"))
					notificationDetail._text=value;
				else if(tag.endsWith("link"))
					notificationDetail._link=value;
				else if(tag.endsWith("banner"))
					notificationDetail._banner=value;
				else if(tag.endsWith("counter"))
					notificationDetail._counter=value;
				else if(tag.endsWith("icon"))
					notificationDetail._icon=value;
			}
			builder.setLength(0);
		}
	}
}
