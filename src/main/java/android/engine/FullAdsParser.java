/*
 * Turns the ad server's XML reply into a list of FULL_ADS_DETAILS records. parse first replaces
 * every '&' with '~', then runs a SAX parse. Its handler opens a record at each Ads element,
 * copies the text of each known child tag into it when that tag closes, and appends the record
 * when Ads closes. The list is static, so the latest parse is visible through every instance. The
 * text buffer lives in the outer instance and is reset at every tag boundary. Parse errors are
 * caught and printed, and any records completed before the error stay in the list.
 */
package android.engine;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class FullAdsParser
{
	public static boolean isDataLoaded = false;
	
	public static String ADS_SRC = "NA",ADS_LINK="NA",ADS_ID="NA",
	ADS_BEACON_URL="NA";
	public static int ADS_COUNT = 3,ADS_TIMES = 5;
	public static Bitmap ADS_BITMAP = null;
	
	public static boolean isFullAdsShownOnce = false;	
	public static String URL = "http://ads.example/V4/Android/FullAd/AdsFullReq.php" + "?Duc=A410&PID=1072&W=480&H=800&IMEI=000000000000000&AndroidID=9774d56d682e549c";
	
		/**
		 * Holds one ad as raw text. Every field starts as an empty string, so a tag missing from
		 * the reply leaves "" rather than null.
		 */
		public class FULL_ADS_DETAILS
		{
			String  SRC_TAG_DATA = "",
				LINK_TAG_DATA = "",
				ID_TAG_DATA = "",
				COUNTER_TAG_DATA = "",
				TIMES_TAG_DATA = "",
				BEACON_TAG_DATA = "",
				LEVEL_TAG_DATA = "",
				LEVELTIME_TAG_DATA="";
		}
	
	/**
	 * The record being built; it is replaced at each Ads start tag and after parsing still points
	 * to the last record built, which removeListData relies on.
	 */
	FULL_ADS_DETAILS full_ads_details;			
	/**
	 * Each parse call replaces this with a new list, so code holding the previous list keeps the
	 * old records.
	 */
	public static ArrayList<FULL_ADS_DETAILS> full_ads_details_data;
	
	/**
	 * These tag names are matched case-insensitively against each element's local name. Counter
	 * and Times hold numbers as text, which callers parse.
	 */
	String
	SRC_TAG = "Src",
	LINK_TAG = "Link",
	ID_TAG = "Id",
	COUNTER_TAG = "Counter",
	TIMES_TAG = "Times",
	BEACON_TAG = "Beacon",
	LEVEL_TAG = "Level",
	LEVELTIME_TAG = "Leveltime",
	ROOT_TAG = "Ads";
	
	private StringBuilder builder;

		public void parse(String string) 
		{
			// The list is reset before parsing, so a reply with no Ads element, or one that fails
			// early, leaves it empty.
			full_ads_details_data = new ArrayList<FULL_ADS_DETAILS>();
				
			System.out.println("top news xml="+string);
			String s=this.replaceChars(string);
			SAXParserFactory factory = SAXParserFactory.newInstance();

			try {

				SAXParser parser = factory.newSAXParser();
				XMLReader xmlreader = parser.getXMLReader();
				AdsHandler adsHandler = new AdsHandler();
				xmlreader.setContentHandler(adsHandler);
				// getBytes uses the platform default charset, and the parser reads those bytes
				// with no declared encoding.
				ByteArrayInputStream bytsrm=new ByteArrayInputStream(s.getBytes());
				InputSource insrc=new InputSource(bytsrm);
				xmlreader.parse(insrc);
				System.out.println("+++++1 Byte Stream=="+bytsrm);
			
			}catch (Exception e) {
				e.printStackTrace();
			}

		}

		// Replaces every '&' with '~' before parsing
		public String replaceChars(String xmlString)
		{
			
			// For "a&b" the result is "a~b", and an entity such as "&amp;" becomes the literal
			// text "~amp;". Input without '&' is returned unchanged; a null argument throws
			// NullPointerException, which parse does not catch.
			char[] ch= new char[xmlString.length()];
			
			if(xmlString.indexOf("&")!=-1)
			{
				xmlString.getChars(0, xmlString.length(), ch, 0);
				for(int i=0;i<ch.length;i++)
				{
					if(ch[i]=='&')
						ch[i] = '~';	
					
				}
				xmlString=new String(ch);
				return xmlString;
			}
			else
			{
				return xmlString;
			}
				
		}
		
		/**
		 * Returns the static list itself, not a copy.
		 */
		public ArrayList<FULL_ADS_DETAILS> Get_DETAILS() 
		{
			return full_ads_details_data;
		}
		
		public void removeListData() 
		{
			// Removes the record the handler built last, matched by identity because
			// FULL_ADS_DETAILS keeps Object equality. Before any parse the list is null and this
			// throws NullPointerException.
			full_ads_details_data.remove(full_ads_details);
		}
		
		class AdsHandler extends DefaultHandler 
		{
		@Override
		public void startDocument() throws SAXException 
		{
			super.startDocument();

			// Created once per document and shared with the handler through the outer instance.
			builder = new StringBuilder();

		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {

			super.startElement(uri, localName, name, attributes);
			
			if (localName.equalsIgnoreCase(ROOT_TAG)) 
			{
				// A new record is created only at an Ads start tag. A leaf tag seen before one
				// finds a null record, and the resulting NullPointerException ends the parse.
				full_ads_details = new FULL_ADS_DETAILS();
			}
			// Clearing at every start tag means the buffer holds only the text since the last tag
			// boundary, so an element's own text, not its parent's, reaches endElement.
			builder.setLength(0);
			
		}
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException 
		{

			super.characters(ch, start, length);

			// characters may deliver one element's text in several pieces, so the pieces are
			// appended rather than assigned.
			builder.append(ch, start, length);
			System.out.println("+++++2 Builder.String="+new String(builder));
		}
		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {

			super.endElement(uri, localName, name);

			// Each known leaf tag overwrites its field, so a tag repeated within one Ads keeps the
			// last value; unknown tags are ignored.
			if (localName.equalsIgnoreCase(SRC_TAG)) 
			{
				full_ads_details.SRC_TAG_DATA = builder.toString();
				System.out.println("Adding SRC_TAG " +builder.toString());
			}
				if (localName.equalsIgnoreCase(LINK_TAG)) 
				{
					full_ads_details.LINK_TAG_DATA = builder.toString();				
					System.out.println("Adding LINK_TAG " +builder.toString());
				}
				
				if (localName.equalsIgnoreCase(ID_TAG)) 
				{
					full_ads_details.ID_TAG_DATA = builder.toString();
					System.out.println("Adding ID_TAG " +builder.toString());
				}
				
				if (localName.equalsIgnoreCase(COUNTER_TAG)) 
				{
					full_ads_details.COUNTER_TAG_DATA = builder.toString();				
					System.out.println("Adding COUNTER_TAG " +builder.toString());
				}
				
				if (localName.equalsIgnoreCase(TIMES_TAG)) 
				{
					full_ads_details.TIMES_TAG_DATA = builder.toString();
					System.out.println("Adding TIMES_TAG " +builder.toString());
				}
				
				if (localName.equalsIgnoreCase(BEACON_TAG)) 
				{
					full_ads_details.BEACON_TAG_DATA = builder.toString();
					System.out.println("Adding TIMES_TAG " +builder.toString());
				}
				
				if (localName.equalsIgnoreCase(LEVEL_TAG)) 
				{
					full_ads_details.LEVEL_TAG_DATA = builder.toString();
					System.out.println("Adding LEVEL_TAG_DATA " +builder.toString());
				}
				if (localName.equalsIgnoreCase(LEVELTIME_TAG)) 
				{
					full_ads_details.LEVELTIME_TAG_DATA = builder.toString();
					System.out.println("Adding LEVELTIME_TAG_DATA " +builder.toString());
				}
				
				
			// Closing Ads appends the current record, so a reply with several Ads elements yields
			// one record for each, in document order.
			if (localName.equalsIgnoreCase(ROOT_TAG)) {

				full_ads_details_data.add(full_ads_details);
				System.out.println("Adding Root " +full_ads_details_data);
			}

			builder.setLength(0);
		}
	}

}
