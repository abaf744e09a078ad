/*
 * Turns the XML price list into INAPP_DETAILS records kept in the shared static list
 * full_ads_details_data. parse replaces that list, swaps ampersands and hands the text to a SAX
 * reader driven by InAppHandler. The handler opens a record when an InApp element starts, fills
 * its fields from the text of matching child elements, and adds the record to the list when InApp
 * closes. Callers read the list once parse has returned.
 */
package mig.app.galleryv2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the in-app price list that V2_InApp fetches from the in-app host
 * (featuredetail.php). The answer is XML, one record per InApp element:
 *
 * <pre>
 * &lt;InApp&gt;
 *   &lt;FULL_APP_DATA_1&gt;full price#intro price or NA#feature text&lt;/FULL_APP_DATA_1&gt;
 *   &lt;FULL_APP_DATA_2&gt;...&lt;/FULL_APP_DATA_2&gt;   (offer when one bundle is bought)
 *   &lt;FULL_APP_DATA_3&gt;...&lt;/FULL_APP_DATA_3&gt;   (offer when two bundles are bought)
 *   &lt;SUB_FEATURE_ID&gt;mig.galleryall#mig.lockerall#mig.modesall&lt;/SUB_FEATURE_ID&gt;
 *   &lt;SUB_FEATURE_NAME&gt;All Gallery#All Locker#All Modes&lt;/SUB_FEATURE_NAME&gt;
 *   &lt;SUB_FEATURE_PRICE&gt;1.99#1.99#1.99&lt;/SUB_FEATURE_PRICE&gt;
 * &lt;/InApp&gt;
 * </pre>
 *
 * Tag names are matched without case. As in FullAdsParser every '&amp;' is turned into '~'
 * before parsing; V2_InApp turns it back in the feature text.
 */
public class INAPP_Parser {

	/**
	 * One InApp record; every field starts as an empty string, so a tag missing from the answer
	 * leaves "" rather than null.
	 */
	public static class INAPP_DETAILS {
		String FULL_APP_DATA_1 = "",
			FULL_APP_DATA_2 = "",
			FULL_APP_DATA_3 = "",
			SUB_FEATURE_ID = "",
			SUB_FEATURE_NAME = "",
			SUB_FEATURE_PRICE = "";
	}

	/**
	 * The record being filled; it is null outside an InApp element, which makes the handler drop
	 * fields that appear outside one.
	 */
	INAPP_DETAILS inapp_details;
	/**
	 * Static, so all parser instances share it; each parse swaps in a new list instead of clearing
	 * the old one.
	 */
	public static ArrayList<INAPP_DETAILS> full_ads_details_data = new ArrayList<INAPP_DETAILS>();

	String FULL_APP_DATA_1_TAG = "FULL_APP_DATA_1",
		FULL_APP_DATA_2_TAG = "FULL_APP_DATA_2",
		FULL_APP_DATA_3_TAG = "FULL_APP_DATA_3",
		SUB_FEATURE_ID_TAG = "SUB_FEATURE_ID",
		SUB_FEATURE_NAME_TAG = "SUB_FEATURE_NAME",
		SUB_FEATURE_PRICE_TAG = "SUB_FEATURE_PRICE",
		ROOT_TAG = "InApp";

	/**
	 * Text of the element now open; startDocument creates it and every start and end tag empties
	 * it.
	 */
	private StringBuilder builder;

	public void parse(String string) {
		full_ads_details_data = new ArrayList<INAPP_DETAILS>();

		// A bare '&' is not well-formed XML and would stop the SAX parse, so it becomes '~' first.
		String s = string.replace('&', '~');
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespaces on, the reader reports element names in localName, which tag() prefers.
		factory.setNamespaceAware(true);

		try {
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();
			xmlreader.setContentHandler(new InAppHandler());
			xmlreader.parse(new InputSource(new ByteArrayInputStream(s
					.getBytes("UTF-8"))));
		} catch (Exception e) {
			// A parse or setup failure is only logged; records closed before it stay in the list,
			// so a broken answer can leave a partial list or an empty one.
			e.printStackTrace();
		}
	}

	class InAppHandler extends DefaultHandler {

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
			builder = new StringBuilder();
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			if (tag(localName, name).equalsIgnoreCase(ROOT_TAG)) {
				inapp_details = new INAPP_DETAILS();
			}
			// Emptied here so any text between a parent's start tag and its first child does not
			// end up in front of the child's value.
			builder.setLength(0);
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			// SAX may deliver one element's text in several chunks, so they are appended, not
			// assigned.
			builder.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			super.endElement(uri, localName, name);

			String tag = tag(localName, name);
			String value = builder.toString().trim();

			// Example: a SUB_FEATURE_PRICE inside InApp sets that record's field; the same tag
			// after InApp has closed finds inapp_details null and is ignored.
			if (inapp_details != null) {
				if (tag.equalsIgnoreCase(FULL_APP_DATA_1_TAG)) {
					inapp_details.FULL_APP_DATA_1 = value;
				} else if (tag.equalsIgnoreCase(FULL_APP_DATA_2_TAG)) {
					inapp_details.FULL_APP_DATA_2 = value;
				} else if (tag.equalsIgnoreCase(FULL_APP_DATA_3_TAG)) {
					inapp_details.FULL_APP_DATA_3 = value;
				} else if (tag.equalsIgnoreCase(SUB_FEATURE_ID_TAG)) {
					inapp_details.SUB_FEATURE_ID = value;
				} else if (tag.equalsIgnoreCase(SUB_FEATURE_NAME_TAG)) {
					inapp_details.SUB_FEATURE_NAME = value;
				} else if (tag.equalsIgnoreCase(SUB_FEATURE_PRICE_TAG)) {
					inapp_details.SUB_FEATURE_PRICE = value;
				} else if (tag.equalsIgnoreCase(ROOT_TAG)) {
					// A record is kept only once its closing InApp tag arrives; an InApp cut short
					// by a parse error is lost.
					full_ads_details_data.add(inapp_details);
					inapp_details = null;
				}
			}

			builder.setLength(0);
		}

		private String tag(String localName, String name) {
			if (localName != null && localName.length() > 0)
				return localName;
			// Falls back to the qualified name when no local name is given, and to "" when neither
			// is, so the equalsIgnoreCase calls never get null.
			return name == null ? "" : name;
		}
	}
}
