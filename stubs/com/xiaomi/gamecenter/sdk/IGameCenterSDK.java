package com.xiaomi.gamecenter.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.xiaomi.gamecenter.sdk.entry.ErrorInfo;
import com.xiaomi.gamecenter.sdk.entry.LoginResult;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * Stand-in for the game centre app's service interface, which is outside: what the client asks of the bound
 * service. Its Stub is the service side; a binder from the same process is used as it is.
 */
public interface IGameCenterSDK extends IInterface {
    String DESCRIPTOR = "com.xiaomi.gamecenter.sdk.IGameCenterSDK";

    int ConnServiceNew(MiAppInfo appInfo, String key) throws RemoteException;

    void registCallback(SDKConnection.Callback callback, String key) throws RemoteException;

    ErrorInfo getLastConnectError(String appId) throws RemoteException;

    LoginResult miLogin(int version, IBinder callback, Bundle request) throws RemoteException;

    int miUniPay(MiBuyInfo info, int version, IBinder callback) throws RemoteException;

    void disableAnti(String packageName, boolean disabled) throws RemoteException;

    void disableHeartBeatReport(String packageName, boolean disabled) throws RemoteException;

    void sendLog(String line) throws RemoteException;

    abstract class Stub extends Binder implements IGameCenterSDK {
        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGameCenterSDK asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IGameCenterSDK ? (IGameCenterSDK) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
