package app.codec.text.impl.table.bytes;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class Decoders2 {
    public static String decode(byte[] data, int key) {
        return "Decoders2#" + key;
    }
}
