package android.qjsg.ayx.xml;

/** Malformed data met while reading the game's XML files. */
public class XmlPullParserException extends Exception {

	public XmlPullParserException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
