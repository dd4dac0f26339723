/*
 * Stores a short encrypted channel string in an APK's ZIP end-record comment, and can read it,
 * remove it, or hash the file around it. The trailer sits at the very end of the file: the
 * encrypted bytes, a two-byte little-endian count of those bytes, then the six bytes of
 * Constants.magic. The end record's comment length is raised to cover the trailer. Readers find
 * the trailer by matching the last six bytes against the marker, reading the count just before
 * them and stepping back that many bytes. writeChannel and restoreCommentLength locate the end
 * record through ZipEndRecord.
 */
package com.xiaomi.gamecenter.channel.apk;

import com.xiaomi.gamecenter.channel.zip.ZipEndRecord;
import com.xiaomi.gamecenter.channel.zip.ZipFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.asset.crypt.DigestHex;
import app.codec.text.impl.table.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

/**
 * The four section fields are read only by toString; every static method works on locals,
 * including a local named eocd.
 */
public class ChannelTool {
    public ZipSection centralDir;
    public ZipSection eocd;
    public ZipSection extra;
    public ZipSection signature;

    /**
     * Finds the trailer from the file's end, decrypts the channel bytes and returns them as text.
     * It throws when the marker is absent or the stored count is not positive.
     */
    public static String readChannel(File apk) throws Exception {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apk, XorDecoder.decode(new byte[]{}, 17));
            long fileLen = raf.length();
            byte[] magicBuff = new byte[6];
            long pos = fileLen - 6;
            raf.seek(pos);
            raf.readFully(magicBuff);
            if (!isMagicValid(magicBuff)) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 244));
            }
            long lengthPos = pos - 2;
            raf.seek(lengthPos);
            // The count is read as a signed short, so 0, and any value above 32767 (which reads as
            // negative), fails the check below.
            short channelLength = readShortLe(raf);
            if (channelLength <= 0) {
                throw new Exception(XorDecoder.decode(new byte[]{}, 74));
            }
            // The channel bytes end where the count begins. For a 1000-byte file, the marker
            // starts at 994 and the count at 992; with a count of 32 the bytes read are 960 to
            // 991.
            raf.seek(lengthPos - channelLength);
            byte[] channel = new byte[channelLength];
            raf.readFully(channel);
            byte[] output = decryptBytes(channel);
            return new String(output, StringDecoder.decode(new byte[]{}, 187));
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    /**
     * Hashes the file without its trailer and without the two bytes just before it, then feeds two
     * zero bytes in their place. It returns null when the marker is missing or the count is not
     * positive. When the end record had no comment, those two bytes are the comment length that
     * writeChannel raised, so the digest equals that of the file before the channel was written.
     */
    public static String computeFileDigest(String path, String algorithm) throws IOException, NoSuchAlgorithmException {
        RandomAccessFile raf = new RandomAccessFile(path, XorDecoder.decode(new byte[]{}, 121));
        long fileLen = raf.length();
        byte[] magicBuff = new byte[6];
        long pos = fileLen - 6;
        raf.seek(pos);
        raf.readFully(magicBuff);
        if (isMagicValid(magicBuff)) {
            long lengthPos = pos - 2;
            raf.seek(lengthPos);
            int channelSize = readShortLe(raf);
            if (channelSize > 0) {
                long progress = 0;
                raf.seek(0);
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                byte[] buf = new byte[8192];
                // Example: a count of 32 skips the last 42 bytes: 32 channel bytes, 2 count bytes,
                // 6 marker bytes and the 2-byte comment length.
                long len = raf.length() - ((channelSize + 6) + 4);
                while (progress < len) {
                    long nread = len - progress;
                    if (nread > ((long) buf.length)) {
                        nread = buf.length;
                    }
                    // Reads at most 8192 bytes per pass; a short read only advances progress by
                    // what arrived.
                    int count = raf.read(buf, 0, (int) nread);
                    // An early end of file ends the digest the same way, with the two zero bytes
                    // appended.
                    if (count == -1) {
                        messageDigest.update((byte) 0);
                        messageDigest.update((byte) 0);
                        raf.close();
                        return DigestHex.toHex(messageDigest.digest());
                    }
                    progress += count;
                    messageDigest.update(buf, 0, count);
                }
                messageDigest.update((byte) 0);
                messageDigest.update((byte) 0);
                raf.close();
                return DigestHex.toHex(messageDigest.digest());
            }
        }
        raf.close();
        return null;
    }

    /**
     * Example: bytes 0x28 0x00 give 40, and 0xFF 0xFF give -1.
     */
    private static short readShortLe(DataInput in) throws IOException {
        byte[] bytes = new byte[2];
        in.readFully(bytes);
        ByteBuffer bb = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        return bb.getShort(0);
    }

    /**
     * Keeps only the low 16 bits, least significant first; 40 is written as 0x28 0x00.
     */
    private static void writeShortLe(int value, DataOutput out) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) value);
        out.write(b.array());
    }

    /**
     * Appends the encrypted channel as a trailer and raises the end-record comment length to cover
     * it. The end record is located and checked before any byte is written.
     */
    public static void writeChannel(File apk, String channel) throws Exception {
        if (apk == null || !apk.exists() || !apk.isFile() || channel == null || channel.isEmpty()) {
            throw new Exception(XorDecoder.decode(new byte[]{}, 129) + apk + XorDecoder.decode(new byte[]{}, 121) + channel);
        }
        byte[] bytes = encryptString(channel);
        ZipSection eocd;
        if (apk == null || !apk.exists() || !apk.isFile()) {
            eocd = null;
        } else {
            RandomAccessFile raf = new RandomAccessFile(apk, XorDecoder.decode(new byte[]{}, 117));
            try {
                // The file is opened, searched and closed here, and closed again on any failure
                // before that failure is rethrown.
                eocd = ZipEndRecord.findEndRecord(raf);
                if (eocd == null) {
                    throw new ZipFormatException("No end of central directory record in " + apk);
                }
                // Refuses the file when ZipEndRecord.hasSignatureAt reports a signature at the end
                // record's offset.
                if (ZipEndRecord.hasSignatureAt(raf, ((Long) eocd.getOffset()).longValue())) {
                    throw new ZipFormatException(XorDecoder.decode(new byte[]{}, 155));
                }
                raf.close();
            } catch (Throwable th) {
                raf.close();
                throw th;
            }
        }
        // An end record of exactly 22 bytes carries no comment yet
        if (((ByteBuffer) eocd.getBuffer()).remaining() == 22) {
            RandomAccessFile raf = new RandomAccessFile(apk, StringDecoder.decode(new byte[]{}, 102));
            // With no comment, the comment-length field is the file's last two bytes, provided the
            // 22-byte end record closes the file. Writing from there overwrites that field and
            // then appends the trailer.
            raf.seek(apk.length() - 2);
            int commentSize = bytes.length + 2;
            byte[] magic = Constants.magic;
            // Example: 32 encrypted bytes give commentSize 34, so the field becomes 40 (32 data, 2
            // count, 6 marker).
            writeShortLe(commentSize + 6, raf);
            raf.write(bytes);
            writeShortLe(bytes.length, raf);
            raf.write(magic);
            raf.close();
            return;
        }
        // When a trailer is already present, nothing is written and the method returns normally.
        boolean hasTrailer = hasTrailer(apk);
        if (!hasTrailer) {
            // The comment length is the unsigned short at offset 20 of the end record.
            int commentLength = ZipEndRecord.readUnsignedShort((ByteBuffer) eocd.getBuffer(), 20);
            int commentSize = bytes.length + commentLength + 2;
            byte[] magic = Constants.magic;
            RandomAccessFile raf = new RandomAccessFile(apk, XorDecoder.decode(new byte[]{}, 64));
            // Offset + 20 is the comment-length field. Example: an existing comment of 10 and 32
            // encrypted bytes set it to 10 + 32 + 2 + 6 = 50.
            raf.seek((((Long) eocd.getOffset()) + 22) - 2);
            writeShortLe(commentSize + 6, raf);
            // The trailer starts right after the existing comment, so that comment is kept intact.
            raf.seek(((Long) eocd.getOffset()) + 22 + commentLength);
            raf.write(bytes);
            writeShortLe(bytes.length, raf);
            raf.write(magic);
            raf.close();
        }
    }

    /**
     * Encrypts the UTF text of the channel with a 16-byte key parsed from hex. Failures raised
     * inside the try, including the key checks, are caught and rethrown as a new Exception
     * carrying the cause.
     */
    public static byte[] encryptString(String text) throws Exception {
        try {
            byte[] key = hexToBytes(StringDecoder.decode(new byte[]{}, 30));
            if (key == null) {
                System.out.print(StringDecoder.decode(new byte[]{}, 186));
                throw new Exception(XorDecoder.decode(new byte[]{}, 143));
            } else if (key.length != 16) {
                throw new Exception(XorDecoder.decode(new byte[]{}, 237));
            } else {
                SecretKeySpec secretKey = new SecretKeySpec(key, StringDecoder.decode(new byte[]{}, 210));
                Cipher cipher = Cipher.getInstance(XorDecoder.decode(new byte[]{}, 19));
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                return cipher.doFinal(text.getBytes(XorDecoder.decode(new byte[]{}, 72)));
            }
        } catch (Exception e) {
            System.out.println(StringDecoder.decode(new byte[]{}, 137));
            throw new Exception(StringDecoder.decode(new byte[]{}, 92), e);
        }
    }

    /**
     * Reverses encryptString using the same key rules. A wrong key or damaged trailer bytes make
     * doFinal fail, which surfaces as the wrapping Exception.
     */
    public static byte[] decryptBytes(byte[] bytes) throws Exception {
        try {
            byte[] key = hexToBytes(XorDecoder.decode(new byte[]{}, 255));
            if (key == null) {
                System.out.print(XorDecoder.decode(new byte[]{}, 185));
                throw new Exception(XorDecoder.decode(new byte[]{}, 95));
            } else if (key.length != 16) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 227));
            } else {
                SecretKeySpec secretKey = new SecretKeySpec(key, XorDecoder.decode(new byte[]{}, 66));
                Cipher cipher = Cipher.getInstance(XorDecoder.decode(new byte[]{}, 109));
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                return cipher.doFinal(bytes);
            }
        } catch (Exception e) {
            System.out.println(XorDecoder.decode(new byte[]{}, 53));
            throw new Exception(StringDecoder.decode(new byte[]{}, 223), e);
        }
    }

    /**
     * Removes the trailer without decrypting it. It returns true on success and throws when the
     * marker or a positive count is missing.
     */
    public static boolean removeChannel(File apk) throws Exception {
        RandomAccessFile raf = null;
        if (apk == null || !apk.exists() || !apk.isFile()) {
            throw new Exception(StringDecoder.decode(new byte[]{}, 206) + apk);
        }
        try {
            raf = new RandomAccessFile(apk, XorDecoder.decode(new byte[]{}, 1));
            long fileLen = raf.length();
            byte[] magicBuff = new byte[6];
            long pos = fileLen - 6;
            raf.seek(pos);
            raf.readFully(magicBuff);
            if (!isMagicValid(magicBuff)) {
                throw new Exception(XorDecoder.decode(new byte[]{}, 170));
            }
            long lengthPos = pos - 2;
            raf.seek(lengthPos);
            int channelLength = readShortLe(raf);
            if (channelLength <= 0) {
                throw new Exception(XorDecoder.decode(new byte[]{}, 10));
            }
            // The comment length is lowered while the trailer is still in the file, before the
            // truncation below.
            restoreCommentLength(raf, channelLength + 6 + 2);
            // The trailer is count + 8 bytes long; a count of 32 shortens the file by 40.
            raf.setLength(apk.length() - ((channelLength + 6) + 2));
            raf.close();
            return true;
        } catch (Throwable th) {
            if (raf != null) {
                raf.close();
            }
            throw th;
        }
    }

    /** Takes the trailer's length off the end record's comment length, leaving the comment it had before. */
    private static void restoreCommentLength(RandomAccessFile raf, int trailerLength) throws IOException {
        ZipSection eocd = ZipEndRecord.findEndRecord(raf);
        // Example: a comment length of 50 with a 40-byte trailer is rewritten as 10. The result of
        // findEndRecord is used without a null check.
        int commentLength = ZipEndRecord.readUnsignedShort((ByteBuffer) eocd.getBuffer(), 20);
        raf.seek(((Long) eocd.getOffset()) + 20);
        writeShortLe(commentLength - trailerLength, raf);
    }

    /**
     * Returns true only for a 6-byte buffer whose bytes match the first six of Constants.magic,
     * compared in order.
     */
    private static boolean isMagicValid(byte[] magicBuff) {
        int length = magicBuff.length;
        if (length != 6) {
            return false;
        }
        int i = 0;
        while (true) {
            byte[] magic = Constants.magic;
            if (i >= 6) {
                return true;
            }
            if (magicBuff[i] != magic[i]) {
                return false;
            }
            i++;
        }
    }

    /**
     * Turns each pair of hex digits into one byte: "7f" gives 127 and "ff" gives -1 after the
     * cast. An odd length returns null, an empty string gives an empty array, and non-hex digits
     * throw NumberFormatException.
     */
    public static byte[] hexToBytes(String s) {
        int len = s.length();
        if (len % 2 == 1) {
            return null;
        }
        int byteCount = len / 2;
        byte[] bytes = new byte[byteCount];
        for (int i = 0; i != byteCount; i++) {
            int hexPos = i << 1;
            bytes[i] = (byte) Integer.parseInt(s.substring(hexPos, hexPos + 2), 16);
        }
        return bytes;
    }

    /**
     * Works like removeChannel, but first runs readChannel. A trailer that cannot be found or
     * decrypted therefore throws before the file is changed.
     */
    public static boolean clearChannel(File apk) throws Exception {
        RandomAccessFile raf = null;
        if (apk == null || !apk.exists() || !apk.isFile()) {
            throw new Exception(StringDecoder.decode(new byte[]{}, 3) + apk);
        }
        // The decrypted channel is discarded; only the exceptions this call can throw matter here.
        readChannel(apk);
        try {
            raf = new RandomAccessFile(apk, XorDecoder.decode(new byte[]{}, 165));
            long index = raf.length();
            byte[] signature = new byte[6];
            long pos = index - 6;
            raf.seek(pos);
            raf.readFully(signature);
            if (!isMagicValid(signature)) {
                throw new Exception(XorDecoder.decode(new byte[]{}, 41));
            }
            long lengthPos = pos - 2;
            raf.seek(lengthPos);
            int commentLength = readShortLe(raf);
            if (commentLength <= 0) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 121));
            }
            restoreCommentLength(raf, commentLength + 6 + 2);
            raf.setLength(apk.length() - ((commentLength + 6) + 2));
            raf.close();
            return true;
        } catch (Throwable th) {
            if (raf != null) {
                raf.close();
            }
            throw th;
        }
    }

    /**
     * Returns true once the jar opens and its entries have been walked, and false when an
     * IOException is caught. The entry lookups do not change the value returned.
     */
    public static boolean isValidJar(File jar) {
        JarEntry testApk = null;
        try (JarFile jf = new JarFile(jar)) {
            JarEntry entry = jf.getJarEntry(XorDecoder.decode(new byte[]{}, 242));
            Enumeration entries = jf.entries();
            while (true) {
                if (!entries.hasMoreElements()) {
                    break;
                }
                JarEntry item = (JarEntry) entries.nextElement();
                if (item.getName().matches(XorDecoder.decode(new byte[]{}, 243))) {
                    testApk = jf.getJarEntry(item.getName());
                    break;
                }
            }
            if (entry == null || testApk == null) {
                return true;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reports whether the last six bytes match the marker. A file shorter than six bytes makes the
     * seek or the read throw.
     */
    private static boolean hasTrailer(File f) throws IOException {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(f, StringDecoder.decode(new byte[]{}, 0));
            long index = raf.length();
            byte[] magicBuff = new byte[6];
            raf.seek(index - 6);
            raf.readFully(magicBuff);
            return isMagicValid(magicBuff);
        } finally {
            if (raf != null) {
                raf.close();
            }
        }
    }

    @Override
    public String toString() {
        // Joins the signature, centralDir, eocd and extra fields, each preceded by a decoded
        // label.
        return XorDecoder.decode(new byte[]{}, 237) + this.signature + XorDecoder.decode(new byte[]{}, 102) + this.centralDir + XorDecoder.decode(new byte[]{}, 102) + this.eocd + XorDecoder.decode(new byte[]{}, 32) + this.extra;
    }
}
