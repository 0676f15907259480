/*
 * Parses an XML configuration string with a pull parser into an AppConfig that holds a version
 * string, a tabs version number and a list of Tab entries. parseApplicationConfig puts the parser
 * on the root element, and readFeed walks the root's children. It hands known elements to
 * readText, readAttribute and readTab, and skip discards any other element with its whole subtree.
 * Each reader starts on a START_TAG and leaves the parser on the matching END_TAG, which lets
 * every loop call next() and stop at its own end tag.
 */
package no.renrolor.mobil.app.util;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import no.renrolor.mobil.dao.AppConfig;
import no.renrolor.mobil.dao.Tab;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLHelper {

	private static final String TAG = "XMLHelper";

	// We don't use namespaces
    private static final String ns = null;
	
	public AppConfig parseApplicationConfig(String xml) throws XmlPullParserException, IOException {
		String contentToParse = xml;
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader((contentToParse)));
        // Moves past whitespace to the root start tag; content before it that is not a tag makes
        // nextTag throw.
        parser.nextTag();
        return readFeed(parser);
	
	}


	
	/**
	 * Parses the config element. If it encounters a version, tabs or
	 * tab tag, reads it into the config. Otherwise, skips the tag.
	 * 
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private AppConfig readFeed(XmlPullParser parser) throws XmlPullParserException, IOException {
		AppConfig appConfig = new AppConfig();
		// The root must be a config element, otherwise require throws XmlPullParserException.
		parser.require(XmlPullParser.START_TAG, ns, "config");
		// Because every child reader consumes its own end tag, the first END_TAG seen here is the
		// one closing config.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();

			Log.d(TAG, "tag: " + name);
			
			if (name.equals("version")) {
				appConfig.setVersion(readText(parser));
			} else if (name.equals("tabs")) {
				// The tabs element is consumed here up to its end tag, reading its tab children.
				// A missing version attribute makes parseInt throw NumberFormatException.
				String tabsVersion = readAttribute(parser, "version");
				appConfig.setTabsVersion(Integer.parseInt(tabsVersion));
				while (parser.next() != XmlPullParser.END_TAG) {
					if (parser.getEventType() != XmlPullParser.START_TAG) {
						continue;
					}
					if (parser.getName().equals("tab")) {
						appConfig.getTabs().add(readTab(parser));
					} else {
						skip(parser);
					}
				}
			} else if (name.equals("tab")) {
				// A tab directly under config is accepted too and lands in the same list as tabs
				// inside a tabs element.
				appConfig.getTabs().add(readTab(parser));
			} else {
				skip(parser);
			}
		}
		return appConfig;
	}
	
	/**
	 * Reads a tab element.
	 * 
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private Tab readTab(XmlPullParser parser) throws XmlPullParserException,
			IOException {
		Log.d(TAG, "reading tab " + parser.getName());
		parser.require(XmlPullParser.START_TAG, ns, "tab");
		Tab tab = new Tab();

		while (parser.next() != XmlPullParser.END_TAG) {

			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if (name.equals("title")) {
				tab.setTitle(readText(parser));
			} else if (name.equals("index")) {
				// An empty or non-numeric index element makes parseInt throw
				// NumberFormatException.
				tab.setIndex(Integer.parseInt(readText(parser)));
			} else if (name.equals("type")) {
				tab.setType(readText(parser));
			} else if (name.equals("link")) {
				tab.setLink(readText(parser));
			} else if (name.equals("selectedImg")) {
				tab.setSelectedImg(readText(parser));
			} else if (name.equals("unselectedImg")) {
				tab.setUnselectedImg(readText(parser));
			} else {
				skip(parser);
			}
		}
		return tab;
	}

	// Extracts the text value of the current tag.
	private String readText(XmlPullParser parser) throws XmlPullParserException,
			IOException {
		Log.d(TAG, "readText " + parser.getName());
		// An element with no text, such as <title/>, yields "" because next() returns END_TAG
		// straight away.
		String result = "";
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		}
		return result;
	}
	
	// Reads an attribute of the current tag
	private String readAttribute(XmlPullParser parser, String attributeName) throws XmlPullParserException,
			IOException {
		Log.d(TAG, "readAttribute " + parser.getName());
		// Returns null when the attribute is absent.
		return parser.getAttributeValue(null, attributeName);
	}
	
	private void skip(XmlPullParser parser) throws XmlPullParserException,
			IOException {
		Log.d(TAG, "skipping " + parser.getName());
		if (parser.getEventType() != XmlPullParser.START_TAG) {
			throw new IllegalStateException();
		}
		// Tracks nesting depth to find the matching end tag: for <a><b/></a> starting on a, depth
		// goes 1, 2 at b's start, 1 at b's end and 0 at a's end, leaving the parser on a's
		// END_TAG.
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.START_TAG:
				depth++;
				break;
			}
		}
	}
}
