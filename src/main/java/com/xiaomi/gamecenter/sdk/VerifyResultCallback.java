package com.xiaomi.gamecenter.sdk;

import java.util.concurrent.CountDownLatch;

/** The end of the real-name check that AntiStateChecker waits for: passed or not, the wait ends. */
public class VerifyResultCallback implements OnRealNameVerifyProcessListener {
    public final AntiStateChecker checker;
    public final boolean[] passed;
    public final CountDownLatch latch;

    public VerifyResultCallback(AntiStateChecker checker, boolean[] passed, CountDownLatch latch) {
        this.checker = checker;
        this.passed = passed;
        this.latch = latch;
    }

    @Override
    public void onSuccess() {
        passed[0] = true;
        latch.countDown();
    }

    @Override
    public void onFailure() {
        latch.countDown();
    }

    @Override
    public void closeProgress() {
    }
}
