package com.xiaomi.gamecenter.sdk.robust;

/** Stand-in for the hot-patch framework's answer to a guard: patched or not, and the patch's result. */
public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
