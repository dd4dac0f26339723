/*
 * Connects Android's service-binding callbacks to the owning SDKConnection. On connect, it wraps
 * the binder as IGameCenterSDK and hands the handshake to a ServiceConnectTask on the service
 * executor. On disconnect, it notifies the connection and clears the stored SDK handle.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.OSUtils;

import app.codec.text.impl.bytes.StringDecoder;
import app.codec.text.impl.table.bytes.XorDecoder;

public class SdkServiceConnection implements ServiceConnection {
    public final SDKConnection connection;
    public static ChangeQuickRedirect changeQuickRedirect;

    public SdkServiceConnection(SDKConnection sdkConnection) {
        this.connection = sdkConnection;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder iBinder) {
        // If PatchProxy reports the call as supported, the method returns at once and none of the
        // connect handling below runs.
        if (PatchProxy.proxy(new Object[]{className, iBinder}, this, changeQuickRedirect, false, 289, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
            return;
        }

        Logger.i(XorDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 89));
        OSUtils.ROM rom = OSUtils.getRom();
        // The state-change notification fires only when the current ROM name differs, ignoring
        // case, from the decoded name.
        if (!XorDecoder.decode(new byte[]{}, 152).equalsIgnoreCase(rom.name())) {
            connection.onServiceStateChanged();
        }

        IGameCenterSDK sdk = IGameCenterSDK.Stub.asInterface(iBinder);
        // The handshake runs on the service executor, not on this callback's thread, and the SDK
        // handle is stored only once that task succeeds.
        AppExecutors.getInstance().getServiceExecutor().execute(new ServiceConnectTask(this, sdk));
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        if (PatchProxy.proxy(new Object[]{componentName}, this, changeQuickRedirect, false, 288, new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
            return;
        }
        connection.onServiceStateChanged();
        // The handle is nulled after the state-change notification, so later code sees no live
        // service.
        SDKConnection.setGameCenterSdk(connection, null);
        Logger.i(StringDecoder.decode(new byte[]{}, 152), XorDecoder.decode(new byte[]{}, 253));
    }
}
