package com.sdk.reset;

/** Stand-in for the outside SDK's reset helper: counts the resets it was asked for. */
public final class ResetHelper {
    public static int resets;

    public static void reset() {
        resets++;
    }
}
