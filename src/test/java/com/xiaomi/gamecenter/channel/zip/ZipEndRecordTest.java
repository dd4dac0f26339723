/*
 * Builds real archives with java.util.zip in a temporary folder and checks that ZipEndRecord finds
 * the end-of-central-directory record and reads and writes its fields. The helper archives feed
 * the locator, and the assertions compare its answer with the ZIP layout: a fixed 22-byte record
 * at the very end, followed only by the archive comment.
 */
package com.xiaomi.gamecenter.channel.zip;

import static org.junit.Assert.assertEquals;

import com.xiaomi.gamecenter.channel.apk.ZipSection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipEndRecordTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each entry's content is the bytes of its own name; the comment may be set after the entries
     * because ZipOutputStream writes it with the end record when the stream finishes on close.
     */
    private File zip(String comment, String... entries) throws Exception {
        File file = folder.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
                out.closeEntry();
            }
            out.setComment(comment);
        }
        return file;
    }

    /**
     * Opens the archive read-only and closes it again before the located section is returned.
     */
    private static ZipSection endRecord(File zip) throws Exception {
        try (RandomAccessFile raf = new RandomAccessFile(zip, "r")) {
            return ZipEndRecord.findEndRecord(raf);
        }
    }

    @Test
    public void theEndRecordIsFoundWithAndWithoutAComment() throws Exception {
        // An archive with no entries and an empty comment consists of the 22-byte end record
        // alone, so the record must start at offset 0.
        File empty = zip("");
        ZipSection record = endRecord(empty);
        assertEquals(0L, record.getOffset());

        File commented = zip("made for the test", "a.txt", "b.txt");
        record = endRecord(commented);
        ByteBuffer buffer = (ByteBuffer) record.getBuffer();
        // With the 17-character comment the record starts 22 + 17 = 39 bytes before the end of the
        // file; offset 20 inside the record holds that comment length.
        assertEquals(commented.length() - 22 - "made for the test".length(), ((Long) record.getOffset()).longValue());
        assertEquals("made for the test".length(), ZipEndRecord.readUnsignedShort(buffer, 20));
        // The central directory ends exactly where the end record begins, so its offset plus its
        // size must equal the record's offset.
        assertEquals((Long) record.getOffset(),
                (Long) (ZipEndRecord.getCentralDirectoryOffset(buffer) + ZipEndRecord.getCentralDirectorySize(buffer)));
    }

    @Test
    public void theCentralDirectoryOffsetIsWrittenWhereItIsRead() throws Exception {
        File commented = zip("made for the test", "a.txt");
        long recordOffset = (Long) endRecord(commented).getOffset();
        // ZIP fields are little-endian, hence the byte order on this copy of the whole file.
        ByteBuffer whole = ByteBuffer.wrap(Files.readAllBytes(commented.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        whole.position((int) recordOffset);
        // Only the in-memory copy changes; the buffer sits at the record's start for both the
        // write and the read, and the test checks that the two agree.
        ZipEndRecord.setCentralDirectoryOffset(whole, 7);
        assertEquals(7L, ZipEndRecord.getCentralDirectoryOffset(whole));
    }
}
