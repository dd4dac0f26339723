package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import device.OaidProviderStandIn;
import device.OaidServiceStandIn;
import host.Game;
import host.Restart;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    private static final String VIVO_PROVIDER = "com.vivo.vms.IdProvider";

    @After
    public void endProcess() throws Exception {
        Restart.process();
    }

    /** Reads as the app does, off the main thread. */
    private static String read(final OaidManager reader) throws Exception {
        return Executors.newSingleThreadExecutor().submit(new Callable<String>() {
            @Override
            public String call() {
                return reader.getOaid(RuntimeEnvironment.getApplication());
            }
        }).get();
    }

    @Test
    public void theIdThatTheMakersServiceGivesReachesTheGameBeforeTheProvidersOne() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        OaidServiceStandIn service = new OaidServiceStandIn();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"), service);
        Robolectric.setupContentProvider(OaidProviderStandIn.class, VIVO_PROVIDER);
        Game game = new Game();

        Future<String> oaid = Executors.newSingleThreadExecutor().submit(game.activity::getOaid);
        Game.await(oaid::isDone);
        assertEquals(service.oaid, oaid.get());
        game.stop();
    }

    @Test
    public void theReaderAsksTheProviderGivesUpAfterThreeEmptyReadsAndNeverReadsOnTheMainThread() throws Exception {
        OaidManager reader = new OaidManager();
        for (int i = 0; i < 3; i++) {
            assertEquals("", read(reader));
        }
        OaidProviderStandIn provider = Robolectric.setupContentProvider(OaidProviderStandIn.class, VIVO_PROVIDER);
        assertEquals("", read(reader));

        assertEquals("", new OaidManager().getOaid(RuntimeEnvironment.getApplication()));
        assertEquals(provider.oaid, read(new OaidManager()));
    }
}
