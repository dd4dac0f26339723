package app.codec.text.impl.table.bytes;

/** Stand-in for the strings the code hides: returns an opaque label, never the hidden text. */
public final class u8975u8070u7e92u8070u8070 {
    public static String 襵聰纒聰聰(byte[] data, int key) {
        return "u8975u8070u7e92u8070u8070#" + key;
    }
}
