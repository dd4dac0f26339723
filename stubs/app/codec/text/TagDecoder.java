package app.codec.text;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class TagDecoder {
    public static String decode(byte[] data, int key) {
        return "TagDecoder#" + key;
    }
}
