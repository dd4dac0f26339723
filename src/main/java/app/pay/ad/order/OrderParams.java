/*
 * Holds the fields of one ad or pay order, each with a default, and converts between that object
 * and a string map. The map constructor matches each known key to its setter, parsing numbers
 * where needed, and keeps anything else in extras. toMap goes the other way: it writes the fixed
 * fields first and then the extras. setErrCode can also overwrite imageUrl, so the order in which
 * those two are set decides the final image URL. payType and payAttribute can also be taken from a
 * PayAgentInfo through applyAgentInfo.
 */
package app.pay.ad.order;

import com.pay.agent.model.PayAgentInfo;

import app.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

import java.util.HashMap;
import java.util.Map;

public class OrderParams {
    /**
     * -4 is the default, and setErrCode acts only on -1, -2 and -3, so a fresh object keeps its
     * imageUrl.
     */
    public int errCode = -4;
    public String extra = "";
    public String title = "";
    public String clickUrl = "";
    public String imageUrl = "";
    public String adId = "";
    public float rate = 0.0f;
    public int showCount = 0;
    public int payType = 0;
    /**
     * There is no setter for this field: only applyAgentInfo changes it, and the map constructor
     * never sets it.
     */
    public int payAttribute = -1;
    public int statusCode = -1;
    public int sourceType = 1;
    public int position = 0;
    public float scale = 1.0f;
    public String desc = "";
    public String openUrl = "";
    /**
     * Keys the map constructor did not match. toMap writes them after the fixed keys, so an extra
     * with the same name as a field wins.
     */
    public HashMap<String, String> extras = new HashMap<>();

    public String getOpenUrl() {
        return this.openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public float getScale() {
        return this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getAdId() {
        return this.adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getErrCode() {
        return this.errCode;
    }

    /** Stores the error code; the codes -1, -2 and -3 also replace the image URL. */
    public void setErrCode(int errCode) {
        this.errCode = errCode;
        // Any other code leaves imageUrl as it was.
        if (this.errCode == -1) {
            this.imageUrl = XorDecoder.decodeXor(new byte[]{}, 244);
        } else if (this.errCode == -2) {
            this.imageUrl = StringDecoder.decode(new byte[]{}, 220);
        } else if (this.errCode == -3) {
            this.imageUrl = StringDecoder.decode(new byte[]{}, 95);
        }
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        // Null becomes an empty string, as in setImageUrl and setDesc. setTitle, setAdId, setExtra
        // and setOpenUrl keep a null as given.
        this.clickUrl = clickUrl == null ? "" : clickUrl;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl == null ? "" : imageUrl;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc == null ? "" : desc;
    }

    public void addExtra(String key, String value) {
        // A repeated key replaces the earlier value.
        this.extras.put(key, value);
    }

    public HashMap<String, String> getExtras() {
        // Returns the live map, so a caller's changes show up in later toMap calls.
        return this.extras;
    }

    public void applyAgentInfo(PayAgentInfo info) {
        // info must not be null, and each call overwrites both pay fields.
        this.payType = info.getPayType();
        this.payAttribute = info.getPayAttribute();
    }

    /**
     * Leaves every field at its declared default.
     */
    public OrderParams() {
    }

    /** Fills the known fields from the map; unknown keys end up in the extras. */
    public OrderParams(HashMap<String, String> params) {
        // params must not be null. Entries arrive in HashMap order, so when one map holds both an
        // errCode of -1 to -3 and an imageUrl, that order decides which value ends up in imageUrl.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // An entry with a null key or a null value is dropped entirely, not even kept as an
            // extra.
            if (key != null && value != null) {
                int index = -1;
                // The hashCode switch narrows the key to one candidate, and the equals check then
                // rejects a different key that only shares the hash. Such a key gets index -1,
                // like any unknown key.
                switch (key.hashCode()) {
                    case -1349088399:
                        if (key.equals(XorDecoder.decodeXor(new byte[]{}, 71))) {
                            index = 0;
                            break;
                        }
                        index = -1;
                        break;
                    case -1067372129:
                        if (key.equals(XorDecoder.decodeXor(new byte[]{}, 161))) {
                            index = 1;
                            break;
                        }
                        index = -1;
                        break;
                    case -934964668:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 177))) {
                            index = 2;
                            break;
                        }
                        index = -1;
                        break;
                    case -859355419:
                        if (key.equals(XorDecoder.decodeXor(new byte[]{}, 175))) {
                            index = 3;
                            break;
                        }
                        index = -1;
                        break;
                    case -787923275:
                        if (key.equals(XorDecoder.decodeXor(new byte[]{}, 144))) {
                            index = 4;
                            break;
                        }
                        index = -1;
                        break;
                    case -787902631:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 21))) {
                            index = 5;
                            break;
                        }
                        index = -1;
                        break;
                    case -787406846:
                        if (key.equals(XorDecoder.decodeXor(new byte[]{}, 197))) {
                            index = 6;
                            break;
                        }
                        index = -1;
                        break;
                    case -619304987:
                        if (key.equals(XorDecoder.decodeXor(new byte[]{}, 114))) {
                            index = 7;
                            break;
                        }
                        index = -1;
                        break;
                    case -516318940:
                        if (key.equals(XorDecoder.decodeXor(new byte[]{}, 104))) {
                            index = 8;
                            break;
                        }
                        index = -1;
                        break;
                    case -266011147:
                        if (key.equals(XorDecoder.decodeXor(new byte[]{}, 183))) {
                            index = 9;
                            break;
                        }
                        index = -1;
                        break;
                    case 106442723:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 251))) {
                            index = 10;
                            break;
                        }
                        index = -1;
                        break;
                    case 273184065:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 244))) {
                            index = 11;
                            break;
                        }
                        index = -1;
                        break;
                    case 722137681:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 1))) {
                            index = 12;
                            break;
                        }
                        index = -1;
                        break;
                    case 1356282241:
                        if (key.equals(XorDecoder.decodeXor(new byte[]{}, 251))) {
                            index = 13;
                            break;
                        }
                        index = -1;
                        break;
                    case 1359712126:
                        if (key.equals(XorDecoder.decodeXor(new byte[]{}, 77))) {
                            index = 14;
                            break;
                        }
                        index = -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                // The index picks the setter, which keeps key matching apart from field
                // assignment.
                switch (index) {
                    case 0:
                        setExtra(value);
                        break;
                    case 1:
                        setClickUrl(value);
                        break;
                    case 2:
                        setImageUrl(value);
                        break;
                    case 3:
                        // Numeric fields go through Integer.parseInt or Float.parseFloat, so a
                        // malformed value throws NumberFormatException out of the constructor and
                        // no object is produced.
                        setErrCode(Integer.parseInt(value));
                        break;
                    case 4:
                        setAdId(value);
                        break;
                    case 5:
                        setTitle(value);
                        break;
                    case 6:
                        setPayType(Integer.parseInt(value));
                        break;
                    case 7:
                        setShowCount(Integer.parseInt(value));
                        break;
                    case 8:
                        setRate(Float.parseFloat(value));
                        break;
                    case 9:
                        setOpenUrl(value);
                        break;
                    case 10:
                        setStatusCode(Integer.parseInt(value));
                        break;
                    case 11:
                        setScale(Float.parseFloat(value));
                        break;
                    case 12:
                        setDesc(value);
                        break;
                    case 13:
                        setPosition(Integer.parseInt(value));
                        break;
                    case 14:
                        setSourceType(Integer.parseInt(value));
                        break;
                    default:
                        // Unmatched keys, including hash collisions, are kept verbatim.
                        addExtra(key, value);
                        break;
                }
            }
        }
    }

    public float getRate() {
        return this.rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getShowCount() {
        return this.showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getPayType() {
        return this.payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayAttribute() {
        return this.payAttribute;
    }

    /**
     * Builds the map as an anonymous HashMap subclass whose instance initializer puts the fixed
     * fields first.
     */
    public static HashMap<String, String> toMap(final OrderParams params) {
        HashMap<String, String> ret = new HashMap<String, String>() {
            {
                // String.valueOf turns numbers into text; for example, scale 1.0f becomes "1.0". A
                // null adId or imageUrl becomes the text "null", while title, clickUrl, desc,
                // openUrl and extra are put in as they are, null included.
                put(StringDecoder.decode(new byte[]{}, 92), String.valueOf(params.getSourceType()));
                put(StringDecoder.decode(new byte[]{}, 81), String.valueOf(params.getPayType()));
                put(StringDecoder.decode(new byte[]{}, 229), String.valueOf(params.getPayAttribute()));
                put(StringDecoder.decode(new byte[]{}, 201), String.valueOf(params.getStatusCode()));
                put(XorDecoder.decodeXor(new byte[]{}, 44), String.valueOf(params.getPosition()));
                put(StringDecoder.decode(new byte[]{}, 101), String.valueOf(params.getAdId()));
                put(StringDecoder.decode(new byte[]{}, 74), params.getTitle());
                put(XorDecoder.decodeXor(new byte[]{}, 171), String.valueOf(params.getErrCode()));
                put(StringDecoder.decode(new byte[]{}, 126), params.getClickUrl());
                put(StringDecoder.decode(new byte[]{}, 159), String.valueOf(params.getImageUrl()));
                put(XorDecoder.decodeXor(new byte[]{}, 105), params.getDesc());
                put(XorDecoder.decodeXor(new byte[]{}, 254), String.valueOf(params.getShowCount()));
                put(StringDecoder.decode(new byte[]{}, 179), String.valueOf(params.getRate()));
                put(XorDecoder.decodeXor(new byte[]{}, 105), String.valueOf(params.getScale()));
                put(StringDecoder.decode(new byte[]{}, 205), params.getOpenUrl());
                put(XorDecoder.decodeXor(new byte[]{}, 198), params.getExtra());
            }
        };
        // Extras are copied after the fixed keys, so an extra with the same key overwrites that
        // field's entry. Empty or null keys and null values are skipped.
        for (Map.Entry<String, String> entry : params.getExtras().entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && !key.equals("") && value != null) {
                ret.put(key, value);
            }
        }
        return ret;
    }
}
