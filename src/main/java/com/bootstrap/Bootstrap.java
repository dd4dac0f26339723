package com.bootstrap;

import android.app.Application;

import app.remote.config.StatManager;
import app.sdk.core.ModuleLoader;

/** Starts the stats pipeline with the application the module loader was given, before its trackers load. */
public class Bootstrap {
    public static void run() {
        Application application = ModuleLoader.getInstance().getApplication();
        StatManager stats = StatManager.getInstance();
        stats.recordAppStart();
        stats.saveFirstLaunchTime();
        stats.initApplication(application);
        stats.initialize(application);
    }
}
