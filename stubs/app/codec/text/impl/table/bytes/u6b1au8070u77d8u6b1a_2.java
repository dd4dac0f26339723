package app.codec.text.impl.table.bytes;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class u6b1au8070u77d8u6b1a_2 {
    public static String 襵聰纒聰聰(byte[] data, int key) {
        return "u6b1au8070u77d8u6b1a_2#" + key;
    }
}
