package com.xiaomi.gamecenter.channel.zip;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Views on parts of an archive's buffers; they share the bytes and read little-endian. */
public class ZipBuffers {
    /** The bytes from start up to end (exclusive); the buffer's own position is left as it was. */
    public static ByteBuffer slice(ByteBuffer buffer, int start, int end) {
        ByteBuffer copy = buffer.duplicate();
        ((Buffer) copy).position(start);
        ((Buffer) copy).limit(end);
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
    }

    /** The next length bytes at the buffer's position, which moves past them. */
    public static ByteBuffer readBlock(ByteBuffer buffer, int length) {
        ByteBuffer block = slice(buffer, buffer.position(), buffer.position() + length);
        ((Buffer) buffer).position(buffer.position() + length);
        return block;
    }
}
