package app.decoders.decoders.strings.strings;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class StringDecoder {
    public static String decode(byte[] data, int key) {
        return "StringDecoder#" + key;
    }
}
