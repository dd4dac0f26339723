package app.codec.text.impl.table.bytes;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class XorDecoder {
    public static String decode(byte[] data, int key) {
        return "XorDecoder#" + key;
    }

    public static String decodeXor(byte[] data, int key) {
        return "XorDecoder#" + key;
    }

    public static String strOf(byte[] data, int key) {
        return "XorDecoder#" + key;
    }
}
