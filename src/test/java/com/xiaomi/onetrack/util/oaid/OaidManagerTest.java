/*
 * Tests how OaidManager and the binder proxies read the device's advertising id. They check which
 * source's id reaches the game, how the reader behaves on the main thread and after repeated empty
 * reads, how proxies put arguments and transaction codes into a call, and what happens when the
 * remote binder is dead. All tests share one JVM, so the @After hook resets process-wide
 * singletons, OaidManager's instance among them, before the next test starts.
 */
package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.onetrack.util.oaid.binder.IAidlService;
import com.xiaomi.onetrack.util.oaid.binder.IDeviceIdInfo;
import com.xiaomi.onetrack.util.oaid.binder.IIdStatus;
import com.xiaomi.onetrack.util.oaid.binder.IIdentifierService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import device.OaidProviderStandIn;
import device.OaidServiceStandIn;
import host.Game;
import host.Restart;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    /**
     * Content provider authority used by two tests, so the reader's provider query reaches the
     * OaidProviderStandIn registered under it.
     */
    private static final String VIVO_PROVIDER = "com.vivo.vms.IdProvider";

    @After
    public void endProcess() throws Exception {
        // Without this reset, OaidManager's cached instance and its count of empty reads would
        // carry into the next test.
        Restart.process();
    }

    /** Reads as the app does, off the main thread. */
    private static String read(final OaidManager reader) throws Exception {
        // Runs getOaid on a fresh single-thread executor and blocks on get, so the read happens
        // off the test thread; an exception inside call comes back as ExecutionException.
        return Executors.newSingleThreadExecutor().submit(new Callable<String>() {
            @Override
            public String call() {
                return reader.getOaid(RuntimeEnvironment.getApplication());
            }
        }).get();
    }

    @Test
    public void theIdThatTheMakersServiceGivesReachesTheGameBeforeTheProvidersOne() throws Exception {
        // The manufacturer is set to match the bound id service's component, and the provider is
        // registered as well, so the assertion checks that the service's answer reaches the game
        // while both sources are present.
        ShadowBuild.setManufacturer("samsung");
        OaidServiceStandIn service = new OaidServiceStandIn();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"), service);
        Robolectric.setupContentProvider(OaidProviderStandIn.class, VIVO_PROVIDER);
        Game game = new Game();

        // getOaid is called off the main thread, and Game.await idles the main looper in 20 ms
        // steps, up to 250 times, so work posted to the main looper, such as the service
        // connection callback, can complete the future.
        Future<String> oaid = Executors.newSingleThreadExecutor().submit(game.activity::getOaid);
        Game.await(oaid::isDone);
        assertEquals(service.oaid, oaid.get());
        game.stop();
    }

    @Test
    public void theReaderAsksTheProviderGivesUpAfterThreeEmptyReadsAndNeverReadsOnTheMainThread() throws Exception {
        OaidManager reader = new OaidManager();
        // No provider is registered yet, so each of these three reads returns an empty string.
        for (int i = 0; i < 3; i++) {
            assertEquals("", read(reader));
        }
        // The provider is registered only after the three empty reads, and the same reader still
        // returns an empty string.
        OaidProviderStandIn provider = Robolectric.setupContentProvider(OaidProviderStandIn.class, VIVO_PROVIDER);
        assertEquals("", read(reader));

        // A new reader called directly on the test's own thread returns an empty string even with
        // the provider present, while a new reader run off that thread gets provider.oaid.
        assertEquals("", new OaidManager().getOaid(RuntimeEnvironment.getApplication()));
        assertEquals(provider.oaid, read(new OaidManager()));
    }

    @Test
    public void theProxiesAskARemoteServiceWithTheirArgumentsAndTheirOwnCodes() {
        OaidServiceStandIn standIn = new OaidServiceStandIn();
        // The stub's own getId returns null, so an answer equal to standIn.oaid shows that
        // asInterface wrapped the given binder and the call went through a transaction to it.
        IDeviceIdInfo remote = new IDeviceIdInfo.Stub() {
            @Override
            public String getId() {
                return null;
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        }.asInterface(standIn);
        assertEquals(standIn.oaid, remote.getId());

        // Code FIRST_CALL_TRANSACTION + 1 gets an int 0 reply, and any other code gets a string
        // that depends on whether the request bytes contain the package name, so the two string
        // assertions show that each proxy wrote its argument into the request.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                String sent = new String(data.marshall(), StandardCharsets.ISO_8859_1);
                reply.writeNoException();
                if (code == IBinder.FIRST_CALL_TRANSACTION + 1) {
                    reply.writeInt(0);
                } else {
                    reply.writeString(sent.contains("com.game.app") ? "id of com.game.app" : "no package");
                }
                return true;
            }
        };
        IAidlService aidl = new IAidlService.Stub.StubProxy(service);
        assertEquals("id of com.game.app", aidl.getOaidByPackage("com.game.app"));
        assertEquals("id of com.game.app", aidl.getVaidByPackage("com.game.app"));
        assertTrue(new IIdentifierService.IdentifierProxy(service).isTrackingEnabled());
    }

    @Test
    public void aCallToADeadServiceRecyclesItsParcelsOnce() {
        // Every transaction on this binder throws DeadObjectException; the proxies are expected to
        // return null, or return normally for reset, instead of passing the exception on.
        Binder dead = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new DeadObjectException();
            }
        };
        assertNull(new IDeviceIdInfo.Proxy(dead).getId());
        assertNull(new IIdStatus.Stub.Proxy(dead).getOaidValue());
        new IIdStatus.Stub.Proxy(dead).reset();

        // The test treats any ASSERT-level log entry under the "Parcel" tag as a sign that a
        // parcel was recycled more than once.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Parcel")) {
            assertNotEquals(item.msg, Log.ASSERT, item.type);
        }
    }
}
