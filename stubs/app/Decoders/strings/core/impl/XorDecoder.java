package app.Decoders.strings.core.impl;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class XorDecoder {
    public static String decodeXor(byte[] data, int key) {
        return "XorDecoder#" + key;
    }
}
