package app.config.remote;

import android.text.TextUtils;
import android.util.Base64;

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
import app.settings.ActivityTracker;

public class AppSettings {
    public final HashMap<String, String> values = new HashMap<>();

    /** The app settings now in force (empty until they arrive). */
    public static AppSettings getInstance() {
        AppSettings settings = ActivityTracker.getInstance().getAppSettings();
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

    public String getString(String key) {
        return getValueOrDefault(key, "");
    }

    public static AppSettings fromXml(final String xml) {
        if (TextUtils.isEmpty(xml))return null;
        AppSettings parser = new AppSettings();
        if (parser.parseXml(xml)) {
            return parser;
        }
        return null;
    }

    public String getValueOrDefault(final String key, final String defaultValue) {
        if (values.containsKey(key))return values.get(key);

        return defaultValue;
    }

    public final boolean parseXml(String xml) {
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // block external entities where the parser supports it
        try {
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
            doc = dBuilder.parse(new ByteArrayInputStream(xml.getBytes()));
            element = doc.getDocumentElement();

            if (element != null) {
                NodeList list = element.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                        Element subElement = (Element) node;
                        if (subElement.getFirstChild() != null) {
                            values.put(subElement.getNodeName(), subElement.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
