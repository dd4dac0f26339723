package app.codec.text.table.bytes;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class DecodersXOR {
    public static String decodeXor(byte[] data, int key) {
        return "DecodersXOR#" + key;
    }
}
