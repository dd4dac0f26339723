/*
 * Holds app settings sent as XML, as a flat map of child tag name to text, and exposes values
 * taken from elsewhere in the SDK: orientation, display mode and a picture view. fromXml parses
 * into a new object and gives null for empty or unparsable text. getInstance returns the object
 * ActivityTracker holds, or an empty one whose lookups all give their defaults.
 */
package app.config.remote;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.config.AppConfigManager;
import app.core.sdk.config.startup.LaunchConfig;
import app.settings.ActivityTracker;

public class AppSettings {
    public final HashMap<String, String> values = new HashMap<>();

    /** The app settings now in force (empty until they arrive). */
    public static AppSettings getInstance() {
        AppSettings settings = ActivityTracker.getInstance().getAppSettings();
        // The fallback is a new empty object on each call and is not stored, so values put into it
        // are lost.
        return settings != null ? settings : new AppSettings();
    }

    /** A field that the server sends Base64-encoded, as text; "" when it is not Base64. */
    public static String decode(String encoded) {
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** The SDK's own settings. */
    public static AppConfigManager getConfig() {
        return AppConfigManager.getInstance();
    }

    public static AppSettings getSettings() {
        return getInstance();
    }

    /** 0 when the game runs in landscape, else 1. */
    public int getOrientation() {
        switch (LaunchConfig.getInstance().getOrientation()) {
            // For example, SENSOR_LANDSCAPE gives 0, while portrait, sensor or unspecified
            // orientations all give 1.
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return 0;
            default:
                return 1;
        }
    }

    /** The display mode the SDK was last set to. */
    public int getDisplayMode() {
        return ActivityTracker.getInstance().displayMode;
    }

    /** A view of the picture given (a Bitmap), filling its parent; null for anything else. */
    public View createView(Object picture, boolean clickable) {
        if (!(picture instanceof Bitmap)) {
            return null;
        }
        ImageView view = new ImageView(ActivityTracker.getInstance().getApplication());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap((Bitmap) picture);
        view.setClickable(clickable);
        return view;
    }

    public String getString(String key) {
        return getValueOrDefault(key, "");
    }

    public static AppSettings fromXml(final String xml) {
        // Null or empty text gives null, the same result as text that fails to parse.
        if (TextUtils.isEmpty(xml))return null;
        AppSettings parser = new AppSettings();
        if (parser.parseXml(xml)) {
            return parser;
        }
        return null;
    }

    public String getValueOrDefault(final String key, final String defaultValue) {
        // This uses containsKey rather than a null check on get, so a key that is present wins
        // over the default even when its stored value is null.
        if (values.containsKey(key))return values.get(key);

        return defaultValue;
    }

    public final boolean parseXml(String xml) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // block external entities where the parser supports it
        try {
            // If the first feature is rejected, the second is not tried, and parsing goes on with
            // the parser's defaults.
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        Element element;
        DocumentBuilder dBuilder;
        Document doc;
        try {
            dBuilder = dbFactory.newDocumentBuilder();
            // getBytes uses the platform default charset, which on Android is UTF-8.
            doc = dBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
            element = doc.getDocumentElement();

            if (element != null) {
                NodeList list = element.getChildNodes();
                // Only direct children of the root are read. For <s><a>1</a><b/></s>, the map gets
                // a=1, and b is skipped because it has no child.
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                        Element subElement = (Element) node;
                        // Only the first child's value is kept. A text child gives its text, an
                        // element child gives null, and text broken by a comment keeps only the
                        // part before it.
                        if (subElement.getFirstChild() != null) {
                            // A repeated tag overwrites the earlier value.
                            values.put(subElement.getNodeName(), subElement.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            // Returns true even when the root has no element children. Entries already in the map
            // stay, except where a key is repeated.
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
