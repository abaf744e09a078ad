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
 * Reads the broadcast host's answer:
 * <pre>
 * &lt;root&gt;&lt;broadcasttype&gt;2&lt;/broadcasttype&gt;&lt;broadcastid&gt;..&lt;/broadcastid&gt;&lt;broadcastheader&gt;..&lt;/broadcastheader&gt;
 * &lt;broadcasttext&gt;..&lt;/broadcasttext&gt;&lt;broadcastimagelink&gt;img#link@img#link&lt;/broadcastimagelink&gt;
 * &lt;broadcastbuttontext&gt;..&lt;/broadcastbuttontext&gt;&lt;broadcastbuttonlink&gt;..&lt;/broadcastbuttonlink&gt;&lt;/root&gt;
 * </pre>
 * The callers escape '&amp;' as "&amp;amp;" before parsing. The statics hold the broadcast being
 * shown and the counters that decide when BroadCastAds opens.
 */
public class BroadCastParser
{
	/**
	 * "NA" means no broadcast has been loaded into these.
	 */
	public static String BROAD_TYPE="NA",BROAD_ID="NA",BROAD_HEADER="NA",BROAD_TEXT="NA",
	BROAD_IMGLINK="NA",BROAD_BTNTEXT="NA",BROAD_BTNLINK="NA";

	public static boolean isBroadDataLoaded=false;

	/** 1 when the engine's broadcast detail (AppConstants.broadDetail) enables broadcasts. */
	public static int isBoradEnable=0;
	/** Screens to pass between two broadcasts, and the count since the last one. */
	public static int broadNavigateCounter=0;
	public static int broadCurntNavigateCnter=0;
	/** Broadcasts allowed in a run, and how many were shown. */
	public static int broadTotalCounter=0;
	public static int broadtotalShown=0;

	/**
	 * Matched ignoring case, against the local name or the qualified one.
	 */
	String
	ROOT_TAG="root",
	TYPE_TAG="broadcasttype",
	ID_TAG="broadcastid",
	HEADER_TAG="broadcastheader",
	TEXT_TAG="broadcasttext",
	IMGLINK_TAG="broadcastimagelink",
	BTNTEXT_TAG="broadcastbuttontext",
	BTNLINK_TAG="broadcastbuttonlink";

	/** Name of the request whose answer this parses (e.g. "getBroadXML"). */
	String request;
	BroadCastDetail bannerDetail;
	private StringBuilder builder;

	public BroadCastParser(String request)
	{
		this.request=request;
	}

	public void parse(String string)
	{
		// Reset first so a failed parse returns null, not the previous broadcast.
		bannerDetail=null;
		try
		{
			SAXParser parser=SAXParserFactory.newInstance().newSAXParser();
			XMLReader xmlreader=parser.getXMLReader();
			xmlreader.setContentHandler(new BroadHandler());
			// Parse errors are only printed. If the error comes after <root> opened, bannerDetail
			// keeps the fields read so far.
			xmlreader.parse(new InputSource(new ByteArrayInputStream(string.getBytes("UTF-8"))));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/** The broadcast read by the last parse, or null if there was none. */
	public BroadCastDetail getbannerDetail()
	{
		return bannerDetail;
	}

	class BroadHandler extends DefaultHandler
	{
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
			if(tag(localName,name).equalsIgnoreCase(ROOT_TAG))
			{
				// Elements before <root> are not stored, and a later <root> starts a fresh record.
				bannerDetail=new BroadCastDetail();
			}
			// Cleared at every start, so a parent's text before its first child does not become
			// part of the child's value.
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
			String tag=tag(localName,name);
			// Values are trimmed. Unknown tags are ignored, and a repeated tag keeps its last
			// value.
			String value=builder.toString().trim();
			if(bannerDetail!=null)
			{
				if(tag.equalsIgnoreCase(TYPE_TAG))
					bannerDetail._type=value;
				else if(tag.equalsIgnoreCase(ID_TAG))
					bannerDetail._id=value;
				else if(tag.equalsIgnoreCase(HEADER_TAG))
					bannerDetail._header=value;
				else if(tag.equalsIgnoreCase(TEXT_TAG))
					bannerDetail._text=value;
				else if(tag.equalsIgnoreCase(IMGLINK_TAG))
					bannerDetail._imglink=value;
				else if(tag.equalsIgnoreCase(BTNTEXT_TAG))
					bannerDetail._btntext=value;
				else if(tag.equalsIgnoreCase(BTNLINK_TAG))
					bannerDetail._btnlink=value;
			}
			// Cleared again so text after a child's end tag is not added to the parent's value.
			builder.setLength(0);
		}
	}

	/**
	 * Parsers that are not namespace-aware may give an empty local name and the tag only as the
	 * qualified name; either works here.
	 */
	static String tag(String localName,String name)
	{
		if(localName!=null && localName.length()>0)
		{
			return localName;
		}
		return name;
	}
}
