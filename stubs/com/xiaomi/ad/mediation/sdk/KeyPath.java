package com.xiaomi.ad.mediation.sdk;

/** Stand-in for the ad SDK's bundled key path. */
public class KeyPath {
}
