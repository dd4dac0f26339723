package app.stats.core;

import android.app.Application;

/**
 * 以 Application 初始化的服务抽象基类。
 */
public abstract class ApplicationModule {

    /**
     * 执行服务初始化
     *
     * @param context 环境上下文对象
     * @return 是否启动正常
     */
    public abstract boolean init(Application context);
}
