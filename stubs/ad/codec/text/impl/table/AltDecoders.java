package ad.codec.text.impl.table;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class AltDecoders {
    public static String decode(byte[] data, int key) {
        return "AltDecoders#" + key;
    }
}
