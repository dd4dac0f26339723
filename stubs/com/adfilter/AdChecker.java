package com.adfilter;

/** Stand-in for the outside ad-filter SDK, which is not rebuilt: it knows of no ad, so each check answers no. */
public final class AdChecker {
    private AdChecker() {
    }

    public static boolean hasAd(String name) {
        return false;
    }
}
