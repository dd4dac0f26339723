/*
 * Loads SocialAgent implementations by class name and routes game requests to them by numeric
 * type. init reads class names from a settings value and from XML assets, then instantiates each
 * class that extends SocialAgent. An agent joins the agent list only when its own init runs the
 * callback it was given. init then reads a default type from another asset. Most requests look up
 * the first agent of the given type and post the work to the main thread, reporting results
 * through EventBus BridgeEvents or the caller's callback. Activity lifecycle calls are forwarded
 * to every loaded agent, and activityOnCreate is what triggers init.
 */
package com.sdk.core.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sdk.agent.base.SocialAgent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.settings.ActivityTracker;
import app.asset.crypt.AssetLoader;
import app.asset.crypt.Logger;
import app.asset.crypt.MainThreadHandler;
import app.core.sdk.config.resource.ResourceSource;
import app.core.window.BridgeEvent;
import app.codec.text.table.bytes.StringDecoder;
import app.codec.text.table.bytes.StringDecoder2;
import app.core.callback.WxConfigCallback;
import app.core.callback.ResultCallback;
import app.core.callback.ResultData;

/**
 * One shared instance is reached through getInstance; every per-type method resolves its agent
 * through getAgent, so nothing works until init has loaded agents.
 */
public class AgentManager {

    /**
     * Created lazily on the first getInstance call.
     */
    private static AgentManager instance = null;
    /**
     * Static and filled by loadConfig: names from the settings value first, then one per asset
     * document. Duplicates are kept, so a class named twice is loaded twice.
     */
    private static final List<String> agentIds = new ArrayList<String>() {};
    /**
     * Set before any loading starts, so init runs its body at most once even when loading throws.
     */
    private boolean inited = false;
    /**
     * Filled from each agent's init callback, not by loadAgent itself. getAgent returns the first
     * match, so the order in which callbacks run decides which agent wins when two report the same
     * type.
     */
    private List<SocialAgent> agents = new ArrayList<>();
    /**
     * 0 until init runs, then 1 unless the asset names one of the other three types;
     * getDefaultAgent looks agents up by this value.
     */
    private int defaultType = 0;
    /**
     * Stays null until the first registerWxConfigCallback call; notifyWxConfigCallbacks treats
     * null the same as empty.
     */
    private CopyOnWriteArrayList<WxConfigCallback> wxConfigCallbacks;
    /**
     * Volatile so that a value stored by setWxAppid on one thread is seen by
     * registerWxConfigCallback on another.
     */
    private volatile String wxAppId;

    public synchronized void init() {
        if (!inited) {
            inited = true;
            // Must run before the loop because it fills agentIds. With a null context it returns
            // early, and agentIds keeps whatever it already held (empty on the first run), so no
            // agents load.
            loadConfig(ActivityTracker.getInstance().currentContext());
            for (String id : agentIds) {
                loadAgent(id);
            }

            // Set before parsing so it stays 1 when the asset is missing, fails to parse or lacks
            // the tag, because the catch below swallows every exception.
            defaultType = 1;
            try {
                // 读取渠道信息，设置默认登录类型
                InputStream is = ActivityTracker.getInstance().currentContext().getAssets().open(StringDecoder.decode(new byte[]{},205));
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = builder.parse(is);
                Element root = doc.getDocumentElement();
                if (root != null) {
                    // Only the first matching element is read. Its text is compared
                    // case-insensitively against four decoded strings, giving types 1 to 4; any
                    // other text keeps 1.
                    Element typeEle = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{},164)).item(0);
                    if (typeEle != null) {
                        String flag = typeEle.getTextContent();
                        if (flag.equalsIgnoreCase(StringDecoder2.decode(new byte[]{},3))) {
                            defaultType = 1;
                        } else if (flag.equalsIgnoreCase(StringDecoder.decode(new byte[]{},127))) {
                            defaultType = 2;
                        } else if (flag.equalsIgnoreCase(StringDecoder.decode(new byte[]{},230))) {
                            defaultType = 3;
                        } else if (flag.equalsIgnoreCase(StringDecoder2.decode(new byte[]{},43))) {
                            defaultType = 4;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * If the id is already known, the callback runs at once on the caller's thread and is not
     * stored. Otherwise it waits for setWxAppid. A null callback is ignored, but the list is still
     * created.
     */
    public void registerWxConfigCallback(WxConfigCallback callback) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<WxConfigCallback>();
        }

        if (null == callback) {
            return;
        }

        if (!TextUtils.isEmpty(wxAppId)) {
            callback.onWxAppId(wxAppId);
            return;
        }

        wxConfigCallbacks.add(callback);
    }

    /**
     * Stores the id before notifying so that callbacks registered after this point take the
     * immediate path in registerWxConfigCallback.
     */
    public void setWxAppid(String appid) {
        this.wxAppId = appid;
        notifyWxConfigCallbacks();
    }

    private void notifyWxConfigCallbacks() {
        // Locks on the class object; registerWxConfigCallback does not take this lock.
        synchronized (AgentManager.class) {
            // With no waiting callbacks only a warning is logged; the stored id still serves later
            // registrations.
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                Logger.warn(StringDecoder2.decode(new byte[]{},162), StringDecoder.decode(new byte[]{},225));
                return;
            }
            // CopyOnWriteArrayList iterates over a snapshot, so removing inside the loop is
            // allowed. With two waiting callbacks, both receive the id and the list ends up empty,
            // so each callback is told once.
            for (WxConfigCallback callback : wxConfigCallbacks) {
                callback.onWxAppId(wxAppId);
                wxConfigCallbacks.remove(callback);
            }
        }
    }

    private void loadConfig(Context context) {
        Logger.debug(StringDecoder2.decode(new byte[]{},32), StringDecoder2.decode(new byte[]{},108));

        if (context == null) {
            return;
        }

        // Cleared so that a repeated call does not stack up ids from an earlier run.
        agentIds.clear();
        // the agents named in the settings, then those of the asset list
        String named = ResourceSource.get().getValue("social_agents");
        if (!TextUtils.isEmpty(named)) {
            // The value is split on commas without trimming, so "a.B, c.D" yields " c.D", whose
            // leading space becomes part of the class name given to loadClass.
            agentIds.addAll(Arrays.asList(named.split(",")));
        }
        try {
            String filename = ResourceSource.get().getValue(StringDecoder2.decode(new byte[]{},71));
            Logger.debug(StringDecoder.decode(new byte[]{},23), StringDecoder.decode(new byte[]{},241) + filename);
            // Each string in the returned list is parsed as its own XML document.
            List<String> content = AssetLoader.loadContents(context, filename);
            Logger.debug(StringDecoder2.decode(new byte[]{},159), StringDecoder.decode(new byte[]{},164) + content);
            if (content == null || content.size() == 0) {
                Logger.debug(StringDecoder2.decode(new byte[]{},87), StringDecoder.decode(new byte[]{},95));
                return;
            }

            Element root = null;
            DocumentBuilder builder = null;
            for (String s : content) {
                //此处解析
                builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // getBytes uses the platform default charset to turn the text back into bytes for
                // the parser.
                Document doc = builder.parse(new ByteArrayInputStream(s.getBytes()));
                root = doc.getDocumentElement();
                if (root == null) {
                    continue;
                }
                Logger.debug(StringDecoder2.decode(new byte[]{},45), StringDecoder2.decode(new byte[]{},178));
                // Takes the first element with the decoded tag name, so each document contributes
                // at most one class name.
                Element ele = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{},123)).item(0);
                if (ele != null) {
                    agentIds.add(ele.getTextContent());
                    Logger.debug(StringDecoder2.decode(new byte[]{},139), StringDecoder.decode(new byte[]{},16) + ele.getTextContent());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Any other throwable is logged and rethrown out of init. Because inited is already
            // true, later init calls do not retry.
            Logger.debug(StringDecoder.decode(new byte[]{},9), StringDecoder.decode(new byte[]{},85));
            throw e;
        }
        Logger.debug(StringDecoder2.decode(new byte[]{},176), StringDecoder.decode(new byte[]{},78));
    }

    /**
     * The id is used as a fully qualified class name and loaded through this class's class loader.
     * The class must extend SocialAgent and offer a public no-argument constructor for
     * newInstance. Any failure is swallowed, and that agent is skipped.
     */
    private void loadAgent(String id) {
        Logger.debug(StringDecoder.decode(new byte[]{},45), StringDecoder2.decode(new byte[]{},48) + id);
        if (null == id) {
            return;
        }

        final String className = id;
        Class clazz = getClass();
        Class<?> superClass = SocialAgent.class;
        ClassLoader classLoader = clazz.getClassLoader();
        try {
            final Class<?> cls = classLoader.loadClass(className);
            if (superClass.isAssignableFrom(cls)) {
                final SocialAgent agent = (SocialAgent) cls.newInstance();
                Logger.debug(StringDecoder2.decode(new byte[]{},150), StringDecoder2.decode(new byte[]{},74));
                // The agent becomes visible to getAgent only when its init runs this Runnable.
                // Until then, lookups of its type return null.
                agent.init(ActivityTracker.getInstance().currentContext(), new Runnable() {

                    @Override
                    public void run() {
                        Logger.debug(StringDecoder2.decode(new byte[]{},87), StringDecoder.decode(new byte[]{},128) + className);
                        agents.add(agent);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    public static AgentManager getInstance() {
        if (null == instance) {
            instance = new AgentManager();
        }
        return instance;
    }

    /**
     * Linear scan that returns the first agent whose getType matches, or null when none does,
     * including before init or before an agent's callback has run.
     */
    public SocialAgent getAgent(int type) {
        for (SocialAgent agent : agents) {
            if (agent.getType() == type) {
                return agent;
            }
        }
        return null;
    }

    public SocialAgent getDefaultAgent() {
        return getAgent(defaultType);
    }

    /**
     * Posts to the main thread. The result is reported as a BridgeEvent with code 0 and the
     * success flag. When no agent has this type, nothing is posted.
     */
    public void login(final int type) {
        MainThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(new ResultCallback() {

                        @Override
                        public void onResult(ResultData result) {
                            EventBus.getDefault().post(new BridgeEvent(0, result.isSuccess()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as login(type) except the flag is passed to the agent's two-argument login.
     */
    public void login(final int type, final int flag) {
        MainThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(flag, new ResultCallback() {

                        @Override
                        public void onResult(ResultData result) {
                            EventBus.getDefault().post(new BridgeEvent(0, result.isSuccess()));
                        }
                    });
                }
            }
        });
    }

    /**
     * When no agent has this type, the callback receives null, so callers must accept a null
     * result.
     */
    public void login(final int type, final ResultCallback callback) {
        MainThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and copies the agent's result into a new map. It returns null
     * when the agent or its result is absent.
     */
    public HashMap<String, String> getLoginResult(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            ResultData res = agent.getLoginResult();
            if (res != null) {
                return res.toMap(new HashMap<String, String>());
            }
        }
        return null;
    }

    /**
     * Flag 0 selects the agent's one-argument updateUserInfo; any other flag goes to the
     * two-argument form. Both report a BridgeEvent with code 1, the success flag and the result
     * map as a JSON string.
     */
    public void updateUserInfo(final int type, final int flag) {
        MainThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    switch (flag) {
                        case 0:
                            agent.updateUserInfo(new ResultCallback() {
                                @Override
                                public void onResult(ResultData result) {
                                    EventBus.getDefault().post(new BridgeEvent(1, result.isSuccess(),
                                            new JSONObject(result.toMap(new HashMap<String, String>())).toString()));
                                }
                            });
                            break;

                        default:
                            agent.updateUserInfo(new ResultCallback() {
                                @Override
                                public void onResult(ResultData result) {
                                    EventBus.getDefault().post(new BridgeEvent(1, result.isSuccess(),
                                            new JSONObject(result.toMap(new HashMap<String, String>())).toString()));
                                }
                            }, flag);
                            break;
                    }
                }
            }
        });
    }

    /**
     * As in login with a callback, the callback receives null when no agent has this type.
     */
    public void updateUserInfo(final int type, final ResultCallback callback) {
        MainThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    public HashMap<String, String> getUserInfo(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            ResultData res = agent.getUserInfo();
            if (res != null) {
                return res.toMap(new HashMap<String, String>());
            }
        }
        return null;
    }

    /**
     * Runs on the caller's thread; with no matching agent the map is dropped.
     */
    public void setUserInfo(int type, HashMap<String, String> userinfo) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            agent.setUserInfo(userinfo);
        }
    }

    public void logout(final int type) {
        MainThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.logout();
                }
            }

        });
    }

    /**
     * The map must hold a decoded key whose value parses as an int and gives the agent type. A
     * non-numeric value makes parseInt throw inside the posted Runnable.
     */
    public void invite(final HashMap<String, String> info) {
        MainThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != info && info.get(StringDecoder.decode(new byte[]{},156)) != null) {
                    SocialAgent agent = getInstance().getAgent(Integer.parseInt(info.get(StringDecoder2.decode(new byte[]{},87))));

                    if (agent != null) {
                        // The invite result is not passed on.
                        agent.invite(info, new ResultCallback() {
                            @Override
                            public void onResult(ResultData result) {
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Runs on the caller's thread. It returns false when the map, the key or the agent is missing,
     * and otherwise whatever the agent reports.
     */
    public Boolean inviteEnable(HashMap<String, String> info) {
        if (null != info && info.get(StringDecoder2.decode(new byte[]{},250)) != null) {
            SocialAgent agent = getInstance().getAgent(Integer.parseInt(info.get(StringDecoder.decode(new byte[]{},5))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }
        return false;
    }

    /**
     * The agent is chosen by actionType; type is only passed through to the agent.
     */
    public void askPeopleForSomething(int type, final String[] friends, final String ext, final String message, int actionType) {
        SocialAgent agent = getInstance().getAgent(actionType);
        if (agent != null) {
            agent.askPeopleForSomething(type, friends, ext, message, new ResultCallback() {

                @Override
                public void onResult(ResultData result) {
                    // the game takes no answer to this request: it is only logged
                    Logger.debug("AgentManager", String.valueOf(result.toMap(new HashMap<String, String>())));
                }
            });
        }
    }

    /**
     * Like invite: the agent type is read from the map and parsed with parseInt on the main
     * thread.
     */
    public void share(final HashMap<String, String> info) {
        MainThreadHandler.post(new Runnable() {

            @Override
            public void run() {
                if (null != info && info.get(StringDecoder.decode(new byte[]{},58)) != null) {
                    SocialAgent agent = getInstance().getAgent(Integer.parseInt(info.get(StringDecoder.decode(new byte[]{},243))));
                    if (agent != null) {
                        agent.share(info, new ResultCallback() {
                            @Override
                            public void onResult(ResultData result) {
                                if (result != null) {
                                    // the game takes no share result: it is only logged
                                    Logger.debug("AgentManager", String.valueOf(result.getData()));
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    public void openApplication(final int type) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(type);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * False both when the agent is not logged in and when no agent has this type.
     */
    public boolean isLogined(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    /**
     * False also when the agent has not been loaded, which includes the time before its init
     * callback runs.
     */
    public boolean isInited(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    /**
     * Each lifecycle method forwards to every agent currently in the list, in the order their init
     * callbacks ran.
     */
    public void activityonStart(Activity activity) {
        Iterator<SocialAgent> itr = agents.iterator();
        while (itr.hasNext()) {
            itr.next().onStart(activity);
        }
    }

    public void activityOnCreate(Activity activity) {
        // init runs first, so on the first onCreate only agents whose init callback has already
        // run receive this call.
        this.init();
        Iterator<SocialAgent> itr = agents.iterator();
        while (itr.hasNext()) {
            itr.next().onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        Iterator<SocialAgent> itr = agents.iterator();
        while (itr.hasNext()) {
            itr.next().onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        Iterator<SocialAgent> itr = agents.iterator();
        while (itr.hasNext()) {
            itr.next().onPause(activity);
        }
    }

    /**
     * The new intent is handed unchanged to every loaded agent.
     */
    public void activityOnNewIntent(Activity activity, Intent newintent) {
        Iterator<SocialAgent> itr = agents.iterator();
        while (itr.hasNext()) {
            itr.next().onNewIntent(activity, newintent);
        }
    }

    public void activityOnResume(Activity activity) {
        Iterator<SocialAgent> itr = agents.iterator();
        while (itr.hasNext()) {
            itr.next().onResume(activity);
        }
    }

    public void activityOnStop(Activity activity) {
        Iterator<SocialAgent> itr = agents.iterator();
        while (itr.hasNext()) {
            itr.next().onStop(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        Iterator<SocialAgent> itr = agents.iterator();
        while (itr.hasNext()) {
            itr.next().onRestart(activity);

        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        Iterator<SocialAgent> itr = agents.iterator();
        while (itr.hasNext()) {
            itr.next().onSaveInstanceState(activity, outState);

        }
    }

    /**
     * Request and result codes are forwarded unchanged; each agent decides which results belong to
     * it.
     */
    public void activityOnActivityResult(Activity activity,
                                         int requestCode, int resultCode, Intent data) {
        Iterator<SocialAgent> itr = agents.iterator();
        while (itr.hasNext()) {
            itr.next().onActivityResult(activity, requestCode, resultCode, data);

        }
    }

    public void activityOnConfigurationChanged(Activity activity,
                                               Configuration newConfig) {
        Iterator<SocialAgent> itr = agents.iterator();
        while (itr.hasNext()) {
            itr.next().onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * False when no agent has this type, otherwise the agent's own isSupport answer.
     */
    public boolean isSupportSocialAgent(int type) {
        SocialAgent agent = getInstance().getAgent(type);
        if (agent != null) {
            return agent.isSupport();
        }
        return false;
    }

    /**
     * Acts only when appId is 3. It checks with getPackageInfo that a decoded package is installed
     * and then opens a decoded prefix plus cls. If that check or the first startActivity throws,
     * it opens a decoded prefix plus scheme instead.
     */
    public void launchPage(int appId, String cls, String scheme) {
        if (appId == 3) {
            try {
                ActivityTracker.getInstance().currentContext().getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{},70), 0);
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{},95), Uri.parse(StringDecoder2.decode(new byte[]{},164) + cls));
                ActivityTracker.getInstance().currentContext().startActivity(intent);
            } catch (Exception e) {
                Intent intent = new Intent(StringDecoder2.decode(new byte[]{},231), Uri.parse(StringDecoder.decode(new byte[]{},159) + scheme));
                ActivityTracker.getInstance().currentContext().startActivity(intent);
            }
        }
    }

    /**
     * appId is used as the agent type; the call is dropped when no agent has that type.
     */
    public void launchMiniProgram(int appId, String wxAppId, String wxPath) {
        SocialAgent agent = getInstance().getAgent(appId);
        if (agent != null) {
            agent.launchMiniProgram(wxAppId, wxPath);
        }
    }

    /**
     * Always uses the agent of type 1. The callback receives null when that agent is not loaded.
     */
    public void openWxCustomer(final String token, final String url, final ResultCallback callback) {
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(token, url, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }
}
