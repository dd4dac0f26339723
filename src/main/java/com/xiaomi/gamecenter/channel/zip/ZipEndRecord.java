package com.xiaomi.gamecenter.channel.zip;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.xiaomi.gamecenter.channel.apk.ZipSection;
import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;

/**
 * Helpers for the ZIP End Of Central Directory record.
 */
public abstract class ZipEndRecord {

    /** magic number. */
    private static final int ENDSIG = 0x06054b50;

    /** size of the end record */
    private static final int ENDHDR = 22;

    /** maximum length of the archive comment */
    private static final int DANGER_BUFFER_LENGTH = 65535;

    /**
     * Reads an unsigned 16 bit integer at the given offset.
     *
     * @param buffer little endian buffer
     * @param offset absolute offset in the buffer
     */
    public static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    /**
     * Returns the offset of the Central Directory stored in the end record
     * held by the given buffer. The buffer's byte order must be {@link
     * ByteOrder#LITTLE_ENDIAN}.
     *
     * @param buffer end record buffer
     */
    public static long getCentralDirectoryOffset(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        int centralDirOffset = buffer.position() + 16;
        return readUnsignedInt(buffer, centralDirOffset);
    }

    /**
     * Finds and reads the End Of Central Directory Record from the given
     * archive. Returns a {@link ZipSection} instance with information read
     * from the record or {@code null} if it could not be found.
     *
     * @param raf archive file
     * @throws IOException
     */
    public static ZipSection findEndRecord(RandomAccessFile raf)
            throws IOException {
        if (raf.length() < ENDHDR) {
            return null;
        }
        ZipSection directory = searchEndRecord(raf, 0);
        if (directory != null) {
            return directory;
        }
        return searchEndRecord(raf, DANGER_BUFFER_LENGTH);
    }

    /**
     * Searches for the End Of Central Directory record at the end of the file.
     * Returns {@link ZipSection} with the information ready for reading
     * or {@code null} if it was not found.
     *
     * @param raf archive file
     * @param commentLength maximum comment length to search over
     * @throws IOException
     */
    private static ZipSection searchEndRecord(RandomAccessFile raf,
                                              int commentLength) throws IOException {
        if (commentLength < 0 || commentLength > 0xffff) {
            throw new IllegalArgumentException(StringDecoder2.decode(new byte[]{}, 94) + commentLength);
        }
        long rafLength = raf.length();
        if (rafLength < ENDHDR) {
            return null;
        }
        // read the end buffer from the file
        ByteBuffer buffer = ByteBuffer
                .allocate((int) Math.min(commentLength, rafLength - ENDHDR)
                        + ENDHDR);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        long bufferOffset = rafLength - buffer.capacity();
        // copy bytes from raf into buffer
        raf.seek(bufferOffset);
        raf.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());

        // find end section
        int endSection = findEndOfCentralDirectory(buffer);
        if (endSection == -1) {
            return null;
        }

        // we loaded the data starting at the end of the file, translate offsets
        // in buffer to absolute file offsets
        ((Buffer) buffer).position(endSection);
        ByteBuffer endBuffer = buffer.slice();
        endBuffer.order(ByteOrder.LITTLE_ENDIAN);

        return ZipSection.create(endBuffer,
                Long.valueOf(bufferOffset + endSection));
    }

    public static void setCentralDirectoryOffset(ByteBuffer buffer, long offset) {
        checkLittleEndian(buffer);
        int centralDirOffset = buffer.position() + 16;
        if (offset < 0 || offset > 0xffffFFFFL) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 113) + offset);
        }
        buffer.putInt(centralDirOffset, (int) offset);
    }

    /**
     * Returns true if a ZIP64 end of central directory locator starts 20 bytes
     * before {@code offset}.
     *
     * @param raf archive file
     * @param offset offset of the end of central directory record
     * @throws IOException
     */
    public static final boolean hasSignatureAt(RandomAccessFile raf, long offset)
            throws IOException {
        long locatorOffset = offset - 4 - 16;
        if (locatorOffset < 0) {
            return false;
        }

        raf.seek(locatorOffset);
        // locator signature as read in big endian order
        return raf.readInt() == 0x504b0607;
    }

    public static long getCentralDirectorySize(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        int centralDirSizeOffset = buffer.position() + 12;
        return readUnsignedInt(buffer, centralDirSizeOffset);
    }

    /**
     * Reads an unsigned 32 bit integer at the given offset.
     *
     * @param buffer little endian buffer
     * @param offset absolute offset in the buffer
     */
    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xffffFFFFL;
    }

    /**
     * Finds the end of central directory record on the given buffer.
     *
     * @param buffer little endian buffer holding the end of the archive
     * @return the offset where the end of central directory record
     *         starts or {@code -1} if the start could not be found
     */
    private static int findEndOfCentralDirectory(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        int dataLength = buffer.capacity();

        if (dataLength < ENDHDR) {
            return -1;
        }

        // start on the last possible byte
        int firstPossibleENDPos = dataLength - ENDHDR;
        int lastPossibleSigPos = Math.min(firstPossibleENDPos,
                DANGER_BUFFER_LENGTH);

        for (int i = 0; i <= lastPossibleSigPos; i++) {
            if (buffer.getInt(firstPossibleENDPos - i) == ENDSIG
                    && readUnsignedShort(buffer, firstPossibleENDPos - i + ENDHDR -2) == i) {
                return firstPossibleENDPos - i;
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 59));
        }
    }
}
