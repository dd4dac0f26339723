package app.core.callback;

/** Waits for the WeChat app id that an agent sets on AgentManager. */
public interface WxConfigCallback {
    void onWxAppId(String appId);
}
