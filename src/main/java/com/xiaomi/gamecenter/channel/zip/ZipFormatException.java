package com.xiaomi.gamecenter.channel.zip;

/** The file is not laid out as the zip format requires. */
public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
