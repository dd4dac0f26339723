/*
 * Implements the component lifecycle callbacks by passing each one to the ModuleLoader singleton,
 * with the same arguments where it takes any. It keeps no state of its own. preInit only fetches
 * the instance, so the loader exists before init and the application and activity callbacks reach
 * it.
 */
package app.stats.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.app.util.core.lifecycle.LifecycleModule;
import app.sdk.core.ModuleLoader;

/**
 * 组件生命周期回调的实现，全部转发给 ModuleLoader。
 */
@ServiceImpl
public class ServiceLifecycleImpl implements LifecycleModule {


    @Override
    public void preInit() {
        // The returned instance is discarded; only the call itself matters here.
        ModuleLoader.getInstance();
    }

    @Override
    public void init(Context application) {
        // The Context argument is not passed on.
        ModuleLoader.getInstance().init();
    }

    /**
     * [A] 应用启动实例化环节
     *
     * @param application 现行应用上下文
     */

    @Override
    public void onApplicationCreate(Application application) {
        // The Application is passed unchanged.
        ModuleLoader.getInstance().applicationOnCreate(application);
    }

    @Override
    public void attachBaseContext(Application app, Context base) {
        // Both the application and its base context are passed through.
        ModuleLoader.getInstance().applicationAttachBaseContext(app, base);
    }

    /**
     * [B] Activity 实例关闭或破坏通知
     *
     * @param activity 现行页面实例
     */
    @Override
    public void onActivityDestroy(Activity activity) {
        // Each activity callback below passes the same Activity to the matching loader method.
        ModuleLoader.getInstance().activityOnDestroy(activity);
    }

    /**
     * [C] Activity 实例创建通知
     *
     * @param activity 现行页面实例
     */
    @Override
    public void onActivityCreate(Activity activity) {
        ModuleLoader.getInstance().activityOnCreate(activity);
    }

    /**
     * [D] 实例暂时挂起或切换至后台通知
     *
     * @param activity 现行页面实例
     */
    @Override
    public void onActivityPause(Activity activity) {
        ModuleLoader.getInstance().activityOnPause(activity);
    }

    /**
     * [E] 实例进入前台或再次恢复激活通知
     *
     * @param activity 现行页面实例
     */
    @Override
    public void onActivityResume(Activity activity) {
        ModuleLoader.getInstance().activityOnResume(activity);
    }

}
