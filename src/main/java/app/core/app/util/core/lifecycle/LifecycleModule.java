/*
 * Declares the hooks a module gets for application start (preInit, init, attachBaseContext,
 * onApplicationCreate) and for each activity's create, resume, pause and destroy. The interface
 * itself fixes no call order.
 */
package app.core.app.util.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A module that follows the application's start and its activities. */
public interface LifecycleModule {
    void preInit();

    void init(Context application);

    void onApplicationCreate(Application application);

    void attachBaseContext(Application app, Context base);

    void onActivityDestroy(Activity activity);

    void onActivityCreate(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);
}
