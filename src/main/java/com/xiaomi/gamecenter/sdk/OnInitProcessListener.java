package com.xiaomi.gamecenter.sdk;

import java.util.List;

/** Told when the platform's start is done. */
public interface OnInitProcessListener {
    void finishInitProcess(List<String> steps, int code);

    void onMiSplashEnd();
}
