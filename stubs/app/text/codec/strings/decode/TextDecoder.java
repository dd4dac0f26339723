package app.text.codec.strings.decode;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class TextDecoder {
    public static String decode(byte[] data, int key) {
        return "TextDecoder#" + key;
    }
}
