package com.xiaomi.gamecenter.channel.apk;

/** The sections of a signed APK, in file order. */
public class ApkLayout {
    public ZipSection leading;
    public ZipSection signingBlock;
    public ZipSection centralDir;
    public ZipSection eocd;
}
