/*
 * Hashes strings with MessageDigest and renders bytes as text. toHex passes each byte through
 * byteToHex, which splits its unsigned value into two 0..15 indices into the sixteen-entry table
 * built at class load; digestAsHex digests a string and formats the result through toHex.
 * hexDigestOf formats bytes itself with Integer.toHexString. Both take their algorithm name from a
 * string decoded at runtime.
 */
package app.asset.crypt;

import app.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;
import java.security.MessageDigest;

public final class DigestHex {
   public static final String[] hexDigits = new String[]{
         XorDecoder.decodeXor(new byte[]{}, 132),
         StringDecoder.decode(new byte[]{}, 235),
         XorDecoder.decodeXor(new byte[]{}, 52),
         StringDecoder.decode(new byte[]{}, 58),
         XorDecoder.decodeXor(new byte[]{}, 222),
         StringDecoder.decode(new byte[]{}, 175),
         XorDecoder.decodeXor(new byte[]{}, 244),
         StringDecoder.decode(new byte[]{}, 67),
         StringDecoder.decode(new byte[]{}, 79),
         StringDecoder.decode(new byte[]{}, 103),
         XorDecoder.decodeXor(new byte[]{}, 74),
         StringDecoder.decode(new byte[]{}, 124),
         XorDecoder.decodeXor(new byte[]{}, 61),
         XorDecoder.decodeXor(new byte[]{}, 23),
         StringDecoder.decode(new byte[]{}, 174),
         XorDecoder.decodeXor(new byte[]{}, 169)
   };

   public DigestHex() {
   }

   public static String toHex(byte[] bytes) {
      StringBuffer stringbuffer = new StringBuffer();

      for(int i = 0; i < bytes.length; ++i) {
         stringbuffer.append(byteToHex(bytes[i]));
      }

      return stringbuffer.toString();
   }

   public static String hexDigestOf(String p) {
      try {
         byte[] encodedAlgorithm = new byte[]{'g', 'M', 'T', 'x', '\n'};
         MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(encodedAlgorithm, 205));
         // getBytes() uses the platform default charset, so the digest of non-ASCII input depends
         // on it.
         byte[] b = md.digest(p.getBytes());
         StringBuilder res = new StringBuilder();
         for (byte x : b) {
            // two lowercase hex characters per byte
            String h = Integer.toHexString((x & 0xFF) | 0xFFFFFF00).substring(6);
            res.append(h);
         }
         return res.toString();
      } catch (Exception e) {
         e.printStackTrace();
         // Any failure prints its stack trace and yields an empty string.
         return "";
      }
   }

   public static String byteToHex(byte b) {
      // Maps signed bytes -128..-1 onto 128..255, e.g. -1 becomes 255, giving d1 = 15 and d2 = 15.
      int n = b;
      if (n < 0) {
         n += 256;
      }

      int d1 = n / 16;
      int d2 = n % 16;
      return hexDigits[d1] + hexDigits[d2];
   }

   public static String digestAsHex(String origin) {
      String resultString = null;

      try {
         // A null origin throws here, so the method then returns null.
         resultString = new String(origin);
         MessageDigest md = MessageDigest.getInstance(XorDecoder.decodeXor(new byte[]{}, 73));
         resultString = toHex(md.digest(resultString.getBytes()));
      } catch (Exception ignored) {
      }

      return resultString;
   }
}
