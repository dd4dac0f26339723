package app.res.crypt.strings.decode;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class StringDecoder {
    public static String getString(byte[] data, int key) {
        return "StringDecoder#" + key;
    }
}
