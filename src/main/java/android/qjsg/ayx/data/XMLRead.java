/*
 * Loads unit stat tables from two bundled XML resources into vectors of data objects. Each public
 * method opens its resource and walks the pull-parser events. At every "message" start tag it
 * reads a fixed run of child elements and turns most of their text into integers with
 * Maths.getIntValue before adding the filled object. Children are matched by position, not by tag
 * name, so the XML must list them in exactly the order the setters are called. A finally block
 * hands each stream to closeQuietly, whether parsing ends normally or throws.
 */
package android.qjsg.ayx.data;

import android.qjsg.ayx.utils.Maths;
import android.qjsg.ayx.xml.KXmlParser;
import android.qjsg.ayx.xml.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class XMLRead {
	/**
	 * Each record holds 10 children in order: id, name, type, vit, str, agi, aspd, range, speed,
	 * exp. XmlPullParserException reaches the caller, while an IOException ends the loop and
	 * returns the records read so far.
	 */
	public Vector<SoldierData> soldierXML() throws XmlPullParserException {
		Vector<SoldierData> vector = new Vector<SoldierData>();
		KXmlParser parser = new KXmlParser();
		InputStream in = getClass().getResourceAsStream(
				"/assets/xml/soldier.xml");
		try {
		parser.setInput(in, null);
		int eventType = parser.getEventType();
		// 1 = end of document
		while (eventType != 1) {
			try {
				// A new object is built for every event but is only kept when the event is a
				// "message" start tag.
				SoldierData sd = new SoldierData();
				
				// 2 = start tag
				if (eventType == 2) {
					String name = parser.getName();
					if (name.equals("message")) {
						// nextTag moves to the next start tag, and nextText reads its text and
						// stops on that child's end tag, so each pair of calls uses up exactly one
						// child element.
						parser.nextTag();
						String str = parser.nextText();
						sd.setId(Maths.getIntValue(str));
						
						parser.nextTag();
						str = parser.nextText();
						sd.setName(str);
						
						parser.nextTag();
						sd.setType(Maths.getIntValue(parser.nextText()));

						parser.nextTag();
						sd.setVit(Maths.getIntValue(parser.nextText()));

						parser.nextTag();
						sd.setStr(Maths.getIntValue(parser.nextText()));
						
						parser.nextTag();
						sd.setAgi(Maths.getIntValue(parser.nextText()));
						
						parser.nextTag();
						sd.setAspd(Maths.getIntValue(parser.nextText()));
						
						parser.nextTag();
						sd.setRange(Maths.getIntValue(parser.nextText()), false);
						
						parser.nextTag();
						sd.setSpeed(Maths.getIntValue(parser.nextText()), false);
						
						parser.nextTag();
						sd.setExp(Maths.getIntValue(parser.nextText()));
						
						// Moves from the last child to the record's closing tag, so the next()
						// below carries on after the whole record.
						parser.nextTag();

						vector.addElement(sd);
					}

				}
				// Event 1 ends the loop, and reading stops there.
				eventType = parser.next();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				break;
			}

		}

		return vector;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Each hero record holds 16 children in order: id, name, type, vit, str, agi, aspd, range,
	 * speed, sayWord, three difficulty exps, skillCD, skillDurationCD, skillDotCD.
	 */
	public Vector<HeroData> heroXML() throws XmlPullParserException {
		Vector<HeroData> vector = new Vector<HeroData>();
		KXmlParser parser = new KXmlParser();
		InputStream in = getClass().getResourceAsStream("/assets/xml/hero.xml");
		try {
		parser.setInput(in,
				null);
		int eventType = parser.getEventType();
		// 1 = end of document
		while (eventType != 1) {
			try {
				HeroData sd = new HeroData();
				// 2 = start tag
				if (eventType == 2) {
					String name = parser.getName();
					if (name.equals("message")) {
						parser.nextTag();
						String str = parser.nextText();

						sd.setId(Maths.getIntValue(str));
						parser.nextTag();
						str = parser.nextText();
						sd.setName(str);
						parser.nextTag();
						sd.setType(Maths.getIntValue(parser.nextText()));

						parser.nextTag();
						sd.setVit(Maths.getIntValue(parser.nextText()), 0);

						parser.nextTag();
						sd.setStr(Maths.getIntValue(parser.nextText()), 0);
						parser.nextTag();
						sd.setAgi(Maths.getIntValue(parser.nextText()), 0);
						parser.nextTag();
						sd.setAspd(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						sd.setRange(Maths.getIntValue(parser.nextText()));

						parser.nextTag();
						sd.setSpeed(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						str = parser.nextText();
						sd.setSayWord(str);

						parser.nextTag();
						sd.setExp_Difficulty1(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						sd.setExp_Difficulty2(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						sd.setExp_Difficulty3(Maths.getIntValue(parser.nextText()));

						parser.nextTag();
						sd.setSkillCD(Maths.getIntValue(parser.nextText()));

						parser.nextTag();
						sd.setSkillDurationCD(Maths.getIntValue(parser.nextText()));

						parser.nextTag();
						sd.setSkillDotCD(Maths.getIntValue(parser.nextText()));

						parser.nextTag();

						vector.addElement(sd);
					}

				}
				eventType = parser.next();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				break;
			}
		}

		return vector;
		} finally {
			closeQuietly(in);
		}

	}

	/**
	 * getResourceAsStream returns null for a missing resource, hence the check; a close failure is
	 * only printed, so it never replaces the method's return value or exception.
	 */
	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
