package com.xiaomi.gamecenter.channel.apk;

import java.nio.ByteBuffer;

/** A section of an archive: its bytes, and the offset in the file where they start. */
public final class ZipSection {
    private final ByteBuffer buffer;
    private final Long offset;

    private ZipSection(ByteBuffer buffer, Long offset) {
        this.buffer = buffer;
        this.offset = offset;
    }

    public static ZipSection create(ByteBuffer buffer, Long offset) {
        return new ZipSection(buffer, offset);
    }

    public Object getBuffer() {
        return buffer;
    }

    public Object getOffset() {
        return offset;
    }
}
