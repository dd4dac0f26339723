/*
 * Chooses the service intent from the lowercased manufacturer name and waits up to three seconds
 * for the connection callback to hand over the binder. It then reads the id with the proxy that
 * matches the same maker name. An unknown maker, a refused bind, a timeout, a throwing proxy or a
 * null id all end as "", and unbinding is attempted in every case.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.xiaomi.onetrack.util.oaid.binder.IAidlService;
import com.xiaomi.onetrack.util.oaid.binder.IDeviceIdInfo;
import com.xiaomi.onetrack.util.oaid.binder.IIdentifierService;
import com.xiaomi.onetrack.util.oaid.binder.IOaidService;

import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The second OAID source: the id service of the device's maker. It binds the service, asks it through the binder
 * proxy of that maker's interface and unbinds. Off the main thread only, as the service connects on the main thread.
 */
public class ServiceOaidHelper {
    private static final long CONNECT_TIMEOUT_SECONDS = 3;

    public String getOaid(Context context) {
        // Locale.ROOT keeps the lowercasing the same under every device locale (a Turkish locale
        // turns "I" into a dotless ı), so the cases in serviceOf and read still match.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        Intent service = serviceOf(maker);
        if (service == null) {
            return "";
        }
        // Capacity one: offer never blocks, so only the first binder is kept and a later one is
        // dropped while the slot is full.
        final LinkedBlockingQueue<IBinder> connected = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                if (binder != null) {
                    connected.offer(binder);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        String oaid = null;
        try {
            if (context.bindService(service, connection, Context.BIND_AUTO_CREATE)) {
                // Blocks this thread for at most three seconds. Because the callback arrives on
                // the main thread, calling this from the main thread would always time out and
                // yield "".
                IBinder binder = connected.poll(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                oaid = binder == null ? null : read(maker, binder);
            }
        } catch (Exception e) {
            oaid = null;
        } finally {
            try {
                // Runs even when bindService returned false; the catch absorbs the exception that
                // unbinding an unregistered connection throws.
                context.unbindService(connection);
            } catch (Exception notBound) {
                // the service was never bound
            }
        }
        return oaid == null ? "" : oaid;
    }

    /** The maker's id service, or null for a maker that has none. */
    private static Intent serviceOf(String maker) {
        switch (maker) {
            case "huawei":
            case "honor":
                return new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
            case "samsung":
                return new Intent().setClassName("com.samsung.android.deviceidservice",
                        "com.samsung.android.deviceidservice.DeviceIdService");
            case "lenovo":
            case "motorola":
                return new Intent().setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
            case "asus":
                return new Intent("com.asus.msa.action.ACCESS_DID").setClassName("com.asus.msa.SupplementaryDID",
                        "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
            default:
                return null;
        }
    }

    private static String read(String maker, IBinder binder) {
        switch (maker) {
            case "samsung":
                return new IDeviceIdInfo.Proxy(binder).getId();
            case "lenovo":
            case "motorola":
                return IAidlService.Stub.asInterface(binder).getOaid();
            case "asus":
                return new IOaidService.OaidProxy(binder).getOaid();
            default:
                // huawei and honor fall through to this default. Every maker that serviceOf
                // returns an intent for therefore has a proxy, and a new maker needs a case in
                // both switches.
                return new IIdentifierService.IdentifierProxy(binder).getOaid();
        }
    }
}
