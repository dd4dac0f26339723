package app.stats.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 统计服务抽象基类。
 * <p>
 * 定义事件上报、Activity 生命周期回调与支付上报。
 * </p>
 */
public abstract class TrackerBase {

    /**
     * [A] 服务初始化启动
     *
     * @param application 上下文环境
     * @return 是否启动正常
     */
    public abstract boolean init(Context application);

    // --- 基础数据验证与回调记录 ---
    /**
     * Activity 创建时回调
     *
     * @param activity 跟踪上下文
     */
    public abstract void onCreate(Activity activity);

    /**
     * Activity 销毁时回调
     *
     * @param activity 跟踪上下文
     */
    public abstract void onDestroy(Activity activity);

    // --- 生命周期组件响应与回调 ---
    /**
     * 跟踪 Activity 到达前台处理
     *
     * @param activity 跟踪上下文
     */
    public abstract void onResume(Activity activity);

    /**
     * 跟踪 Activity 到达后台处理
     *
     * @param activity 跟踪上下文
     */
    public abstract void onPause(Activity activity);

    /**
     * 活动关闭或跳转结束后事件回调
     *
     * @param activity    跟踪上下文
     * @param requestCode 请求指示符
     * @param resultCode  回调指示符
     * @param data        回调包裹数据
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    // --- 支付属性与业务事件上报 ---
    /**
     * [B] 支付事件上报
     */
    public abstract void pay(double amount, String itemId, int itemCount, double price, int type);

    /**
     * [C] 支付事件上报
     */
    public abstract void pay(double amount, double count, int type);

    /**
     * [D] 业务事件常规上报
     *
     * @param context 上下文
     * @param eventId 事件标识
     * @param label   事件标签
     */
    public abstract void event(Context context, String eventId, String label);

    /**
     * [F] 字符串事件简易上报
     *
     * @param context 上下文
     * @param eventId 事件标识
     */
    public abstract void event(Context context, String eventId);

    /**
     * [E] 复合事件详尽上报
     *
     * @param context 上下环境
     * @param eventId 事件标识
     * @param attrs   详细参数
     */
    public abstract void event(Context context, String eventId, HashMap<String, String> attrs);

    /**
     * 独立趋势数据上报跟踪（选配）
     *
     * @param context 上下文
     * @param eventId 事件ID
     * @param attrs   属性
     */
    public void trackEvent(Context context, String eventId, HashMap<String, String> attrs) {
    }

}
