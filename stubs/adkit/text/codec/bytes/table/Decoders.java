package adkit.text.codec.bytes.table;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class Decoders {
    public static String decode(byte[] data, int key) {
        return "Decoders#" + key;
    }
}
