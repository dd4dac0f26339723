package com.xiaomi.onetrack.config;

/** Refreshes the upload config in the background. */
public class ConfigUpdateTask implements Runnable {
    @Override
    public void run() {
        ConfigManager.refreshConfig();
    }
}
