/*
 * Runs the handshake with the freshly bound service. It records the service package's version
 * code, then calls ConnServiceNew with the app info and connection key. On result 0 it registers
 * the callback and stores the SDK handle. Other results go to the denied, failed or error
 * handlers. The finally block always releases the connect latch and cleans up after any non-zero
 * result.
 */
package com.xiaomi.gamecenter.sdk;

import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import app.codec.text.impl.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class ServiceConnectTask implements Runnable {
    public final IGameCenterSDK gameCenterSdk;

    public final SdkServiceConnection connection;
    public static ChangeQuickRedirect changeQuickRedirect;

    public ServiceConnectTask(SdkServiceConnection sdkServiceConnection, IGameCenterSDK sdk) {
        this.connection = sdkServiceConnection;
        this.gameCenterSdk = sdk;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The value starts at -1 so that an exception thrown before ConnServiceNew returns still
        // counts as a failure in the finally block.
        int result = -1;
        try {
            try {
                MiAppInfo.sServiceVerCode = AppInfo.getPackageVersionCode(SDKConnection.getContext(connection.connection), AppInfo.targetPackage);
                result = this.gameCenterSdk.ConnServiceNew(SDKConnection.getAppInfo(connection.connection), SDKConnection.getConnectionKey(connection.connection));
                if (result == 0) {
                    // The SDK handle is stored only after registCallback returns without throwing.
                    gameCenterSdk.registCallback(SDKConnection.getCallback(connection.connection), SDKConnection.getConnectionKey(connection.connection));
                    SDKConnection.setGameCenterSdk(connection.connection, gameCenterSdk);
                } else {
                    ErrorInfo errorInfo;
                    // Only result 2 takes the denied route. For example, if 2 comes back and
                    // getLastConnectError returns null for the app id, onConnectDenied is called;
                    // a non-null ErrorInfo goes to handleConnectError instead.
                    if (result == 2) {
                        errorInfo = this.gameCenterSdk.getLastConnectError(SDKConnection.getAppInfo(connection.connection).getAppId());
                        if (errorInfo == null) {
                            this.connection.connection.onConnectDenied();
                        } else {
                            this.connection.connection.handleConnectError(errorInfo);
                        }
                    } else {
                        // Any other non-zero result, such as 1, takes the failure route. A null
                        // error calls onConnectFailed, and otherwise the error is passed on.
                        errorInfo = this.gameCenterSdk.getLastConnectError(SDKConnection.getAppInfo(connection.connection).getAppId());
                        if (errorInfo == null) {
                            this.connection.connection.onConnectFailed();
                        } else {
                            connection.connection.handleConnectError(errorInfo);
                        }
                    }
                }
                Log.i(StringDecoder.decode(new byte[]{}, 157), XorDecoder.decode(new byte[]{}, 169) + result);
            } catch (Exception e) {
                // The exception is logged and swallowed, so the finally block below still runs
                // with whatever result was reached.
                Logger.e(XorDecoder.decode(new byte[]{}, 39), Logger.getStackTraceString(e));
            }
        } finally {
            // The latch is counted down on every path, including after an exception, so any thread
            // waiting on it is released; a null latch is skipped.
            if (SDKConnection.getConnectLatch(connection.connection) != null) {
                SDKConnection.getConnectLatch(connection.connection).countDown();
            }
            // A non-zero result, including the initial -1 left by an early exception, triggers
            // cleanup.
            if (result != 0) {
                SDKConnection.cleanUpAfterFailure(connection.connection);
            }
        }
    }
}
