package app.core.callback;

/** Waits for the WeChat app id that an agent sets on AgentManager. */
public interface HttpResponse2 {
    void onWxAppId(String appId);
}
