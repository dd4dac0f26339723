package app.strings;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class PrimaryStringDecoder {
    public static String decode(byte[] data, int key) {
        return "PrimaryStringDecoder#" + key;
    }
}
