package com.xiaomi.gamecenter.sdk.robust;

/**
 * Stand-in for the hot-patch framework's guard at the top of each method: it would hand the call to a patch
 * when the class's redirect supports the method. No patch is ever present, so every guard answers "not patched"
 * and the method's own body runs.
 */
public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object self, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNumber, Class[] paramTypes, Class returnType) {
        return new PatchProxyResult();
    }
}
