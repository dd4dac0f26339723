package app.util.strings.codec.impl;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class Decoder {
    public static String decode(byte[] data, int key) {
        return "Decoder#" + key;
    }
}
