package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the hot-patch framework's redirect: a patched class would hold one in its changeQuickRedirect
 * field. No patch is ever present here, so no class holds one.
 */
public interface ChangeQuickRedirect {
}
