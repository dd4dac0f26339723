package com.xiaomi.gamecenter.channel.apk;

import java.nio.ByteBuffer;

/** A section of an archive: its bytes, and the offset in the file where they start. */
public final class CentralDirectory {
    private final ByteBuffer buffer;
    private final Long offset;

    private CentralDirectory(ByteBuffer buffer, Long offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public static CentralDirectory create(ByteBuffer buffer, Long offset) {
        return new CentralDirectory(buffer, offset);
    }

    public Object getBuffer() {
        return buffer;
    }

    public Object getOffset() {
        return offset;
    }
}
