package app.codec.text.impl.table;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class Decoders2 {
    public static String decodeXor(byte[] data, int key) {
        return "Decoders2#" + key;
    }
}
