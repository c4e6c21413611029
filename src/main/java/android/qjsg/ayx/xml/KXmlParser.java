/*
 * Wraps one parser from android.util.Xml so that callers see a single checked exception type.
 * setInput comes first; then getEventType, next, nextTag and nextText move through the events, and
 * getName reads the current tag's name. Each call that can throw catches the library's exception
 * and rethrows it through wrap.
 */
package android.qjsg.ayx.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.io.InputStream;

/**
 * The pull parser that XMLRead walks, handing on to the XmlPull parser that Android ships. Its
 * errors come back as this package's checked XmlPullParserException.
 */
public class KXmlParser {
	/**
	 * Created with the instance and never replaced, so every call on one instance reads the stream
	 * last given to setInput.
	 */
	private final XmlPullParser parser = Xml.newPullParser();

	public void setInput(InputStream is, String enc) throws XmlPullParserException {
		try {
			parser.setInput(is, enc);
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw wrap(e);
		}
	}

	public int getEventType() throws XmlPullParserException {
		try {
			return parser.getEventType();
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw wrap(e);
		}
	}

	public String getName() {
		return parser.getName();
	}

	public int next() throws XmlPullParserException, IOException {
		try {
			return parser.next();
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw wrap(e);
		}
	}

	public int nextTag() throws XmlPullParserException, IOException {
		try {
			return parser.nextTag();
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw wrap(e);
		}
	}

	public String nextText() throws XmlPullParserException, IOException {
		try {
			return parser.nextText();
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw wrap(e);
		}
	}

	/**
	 * Keeps the library exception as the cause, so its message and stack trace stay reachable
	 * through getCause.
	 */
	private static XmlPullParserException wrap(org.xmlpull.v1.XmlPullParserException e) {
		return new XmlPullParserException(e.getMessage(), e);
	}
}
