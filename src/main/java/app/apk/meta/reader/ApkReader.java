package app.apk.meta.reader;

import com.xiaomi.gamecenter.channel.apk.ZipSection;
import com.xiaomi.gamecenter.channel.zip.ZipBuffers;
import com.xiaomi.gamecenter.channel.zip.ZipEndRecord;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The channel an APK keeps in its signing block, under the pair that SignedFileDigester leaves out of the
 * APK's digest: the place to look when the zip comment holds none.
 */
public class ApkReader {
    private static final int CHANNEL_PAIR_ID = 0x4d494859;

    /** The channel as UTF-8 text, or null when the APK has no signing block or no channel pair in it. */
    public static String readChannelFallback(File apk) throws IOException {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            ZipSection eocd = ZipEndRecord.findEndRecord(raf);
            if (eocd == null) {
                return null;
            }
            long centralDirOffset = ZipEndRecord.getCentralDirectoryOffset((ByteBuffer) eocd.getBuffer());
            if (centralDirOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(raf, centralDirOffset - 24, 24);
            long size = footer.getLong(0);
            if (footer.getLong(8) != 2334950737559900225L || footer.getLong(16) != 3617552046287187010L
                    || size < 24 || size + 8 > centralDirOffset) {
                return null;
            }
            // pairs of [u64 length][u32 id][value], between the block's leading size and its footer
            ByteBuffer pairs = read(raf, centralDirOffset - size, (int) size - 24);
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int id = pairs.getInt();
                ByteBuffer value = ZipBuffers.readBlock(pairs, (int) length - 4);
                if (id == CHANNEL_PAIR_ID) {
                    return new String(value.array(), value.arrayOffset(), value.remaining(), StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile raf, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        raf.seek(offset);
        raf.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
