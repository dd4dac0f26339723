package com.xiaomi.gamecenter.channel.apk;

/** The sections of a signed APK, in file order. */
public class ApkLayout {
    public CentralDirectory leading;
    public CentralDirectory signingBlock;
    public CentralDirectory centralDir;
    public CentralDirectory eocd;
}
