/*
 * Parses an XML config string with a pull parser and gathers results on the instance: the values
 * list, the paths list and the items map of child elements under one container tag. Each position
 * element's attributes become an AdPosition, whose constructor hands them to AdRegistry, and a
 * matching end tag appends that position to the current positions list. parseXml skips a text
 * equal to the last one it parsed, so the earlier results stay in the fields.
 */
package app.config.remote;

import Decoders.StringDecoder;
import Decoders.XorDecoder;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlPullConfigReader {
    public final ArrayList<String> values = new ArrayList<>();
    public final ArrayList<String> paths = new ArrayList<>();
    public String lastSource;
    public HashMap<String, String> items;

    public void parseXml(String text) {
        // Returning before the clears below keeps values, paths and items from the earlier parse.
        if (lastSource != null && lastSource.equals(text))return;
        items = null;
        values.clear();
        paths.clear();
        AdPosition position = null;
        ArrayList<AdPosition> positions = null;
        // Set while inside the item container, so every nested start tag is read as a name and
        // text pair into items.
        boolean processAdProps = false;

        //init reader
        XmlPullParser parser = Xml.newPullParser();
        ByteArrayInputStream stream = new ByteArrayInputStream(text.getBytes());
        try {
            //start read xml
            parser.setInput(stream, StringDecoder.decode(new byte[]{}, 169));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();

                        // Each of these five tag names starts a fresh positions list, dropping
                        // what was collected under the previous one.
                        if (StringDecoder.decode(new byte[]{}, 157).equals(name)) {
                            positions = new ArrayList<>();
                        } else if (XorDecoder.decodeXor(new byte[]{}, 64).equals(name)) {
                            positions = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 79).equals(name)) {
                            positions = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 250).equals(name)) {
                            positions = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 58).equals(name)) {
                            positions = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 93).equals(name)) {
                            // All attributes of the element are copied by name before the
                            // AdPosition is built from them.
                            HashMap<String, String> properties = new HashMap<>();
                            int count = parser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                properties.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                            }
                            position = new AdPosition(properties);
                        } else if (XorDecoder.decodeXor(new byte[]{}, 101).equals(name)) {
                            items = new HashMap<>();
                            processAdProps = true;
                        } else if (processAdProps) {
                            // nextText reads the element's text and moves to its end tag; this
                            // branch precedes the two below, so while processAdProps is set those
                            // tag names also land in items.
                            items.put(name, parser.nextText());
                        }
                        else if (StringDecoder.decode(new byte[]{}, 233).equals(name)) {
                            String value = parser.nextText();
                            // Empty text adds nothing; otherwise every piece of the split is
                            // appended to values.
                            if (value.length() > 0) {
                                String[] keys = value.split(XorDecoder.decodeXor(new byte[]{}, 129));
                                if (keys.length > 0) {
                                    Collections.addAll(values, keys);
                                }
                            }
                        }
                        else if (StringDecoder.decode(new byte[]{}, 105).equals(name)) {
                            // One attribute is read with no namespace; elements lacking it add
                            // nothing to paths.
                            String value = parser.getAttributeValue(null, XorDecoder.decodeXor(new byte[]{}, 90));
                            if (value != null) {
                                paths.add(value);
                            }
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();
                        // position holds the last AdPosition built and is appended only once some
                        // positions list has been started.
                        if (XorDecoder.decodeXor(new byte[]{}, 124).equals(name)) {
                            if (positions != null) {
                                positions.add(position);
                            }
                        } else if (StringDecoder.decode(new byte[]{}, 89).equals(name)) {
                            // Closing the container ends collection, so later start tags go
                            // through the name checks again.
                            processAdProps = false;
                        }
                        break;
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error is printed and the loop stops, leaving whatever was gathered so far.
            e.printStackTrace();
        }
        // lastSource is set even after a failed parse, so the same text is not parsed again.
        lastSource = text;
    }
}
