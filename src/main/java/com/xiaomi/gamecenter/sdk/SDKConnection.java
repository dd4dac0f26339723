package com.xiaomi.gamecenter.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The client's connection to the game centre app's service: binds the service of the game centre's package, lets
 * ServiceConnectTask shake hands, and keeps the service once it accepted this game. Bind state 0 means connected.
 */
public class SDKConnection {
    /** What the service tells the game: play time out or back, connected, or the connection failed. */
    public interface Callback {
        void onTimeout();

        void onTimeoutCanceled();

        void connected(IGameCenterSDK sdk);

        void onConnectFailed();
    }

    public static final int STATE_UNBOUND = -1;
    public static final int STATE_BINDING = 1;
    public static final int STATE_DENIED = 2;
    private static final long CONNECT_TIMEOUT_SECONDS = 10;
    private static final String TAG = "SDKConnection";
    private static final SDKConnection sInstance = new SDKConnection();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context;
    private MiAppInfo appInfo;
    private Callback callback;
    private String connectionKey;
    private CountDownLatch connectLatch;
    private SdkServiceConnection serviceConnection;
    private volatile IGameCenterSDK gameCenterSdk;
    private volatile int bindState = STATE_UNBOUND;

    private SDKConnection() {
    }

    public static SDKConnection getInstance() {
        return sInstance;
    }

    /** The connection for this start of the app: no service until it is connected. */
    public synchronized void init(Context ctx, MiAppInfo info, Callback cb) {
        context = ctx.getApplicationContext();
        appInfo = info;
        callback = cb;
        gameCenterSdk = null;
        serviceConnection = null;
        bindState = STATE_UNBOUND;
    }

    /** Binds the service and waits for the handshake, off the main thread; 0 once connected. */
    public static int connect() {
        SDKConnection conn = sInstance;
        CountDownLatch latch;
        synchronized (conn) {
            if (conn.gameCenterSdk != null) {
                return 0;
            }
            if (conn.context == null) {
                return STATE_UNBOUND;
            }
            conn.connectionKey = UUID.randomUUID().toString();
            latch = conn.connectLatch = new CountDownLatch(1);
            conn.serviceConnection = new SdkServiceConnection(conn);
            Intent intent = new Intent().setPackage(AppInfo.targetPackage);
            conn.bindState = STATE_BINDING;
            if (!conn.context.bindService(intent, conn.serviceConnection, Context.BIND_AUTO_CREATE)) {
                conn.bindState = STATE_UNBOUND;
                conn.serviceConnection = null;
                return STATE_UNBOUND;
            }
        }
        try {
            latch.await(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return getBindState();
    }

    public static int getBindState() {
        return sInstance.gameCenterSdk != null ? 0 : sInstance.bindState;
    }

    public static IGameCenterSDK getGameCenterSdk() {
        return sInstance.gameCenterSdk;
    }

    static void setGameCenterSdk(SDKConnection conn, IGameCenterSDK sdk) {
        conn.gameCenterSdk = sdk;
        if (sdk != null && conn.callback != null) {
            conn.callback.connected(sdk);
        }
    }

    static Context getContext(SDKConnection conn) {
        return conn.context;
    }

    static MiAppInfo getAppInfo(SDKConnection conn) {
        return conn.appInfo;
    }

    static String getConnectionKey(SDKConnection conn) {
        return conn.connectionKey;
    }

    static Callback getCallback(SDKConnection conn) {
        return conn.callback;
    }

    static CountDownLatch getConnectLatch(SDKConnection conn) {
        return conn.connectLatch;
    }

    /** A failed handshake: the binding is dropped, and the state tells how it failed. */
    static void cleanUpAfterFailure(SDKConnection conn) {
        conn.gameCenterSdk = null;
        if (conn.bindState != STATE_DENIED) {
            conn.bindState = STATE_UNBOUND;
        }
        conn.unbind();
    }

    private synchronized void unbind() {
        if (serviceConnection != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (RuntimeException e) {
                Logger.e(TAG, Logger.getStackTraceString(e));
            }
            serviceConnection = null;
        }
    }

    public void disconnect() {
        gameCenterSdk = null;
        bindState = STATE_UNBOUND;
        unbind();
    }

    public void onPause() {
        Logger.d(TAG, "game paused, bind state " + getBindState());
    }

    public void onLoginSuccess() {
        Logger.d(TAG, "signed in over the service connection");
    }

    /** The service came or went: until the handshake says otherwise, it is not usable. */
    public void onServiceStateChanged() {
        gameCenterSdk = null;
    }

    public void onConnectDenied() {
        bindState = STATE_DENIED;
        onConnectFailed();
    }

    public void handleConnectError(ErrorInfo errorInfo) {
        Logger.e(TAG, "connection refused: " + errorInfo);
        onConnectFailed();
    }

    /** Tells the game on the main thread, as the service's own calls would come: a failing callback is logged. */
    public void onConnectFailed() {
        final Callback cb = callback;
        if (cb != null) {
            mainHandler.post(() -> {
                try {
                    cb.onConnectFailed();
                } catch (RuntimeException e) {
                    Logger.e(TAG, Logger.getStackTraceString(e));
                }
            });
        }
    }
}
