package adsdk.support.text.codec.impl;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class StringCipher {
    public static String decode(byte[] data, int key) {
        return "StringCipher#" + key;
    }
}
