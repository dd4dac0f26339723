package com.xiaomi.ad.mediation.sdk;

/** Stand-in for the ad SDK's bundled font key. */
public class FontKey {
    public final String name;

    public FontKey(String name) {
        this.name = name;
    }
}
