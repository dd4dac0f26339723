package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;

import com.xiaomi.onetrack.util.IdHelper;
import com.xiaomi.onetrack.util.oaid.helpers.ProviderOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.ServiceOaidHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import host.Restart;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    @After
    public void endProcess() throws Exception {
        IdHelper.systemOaid = null;
        ServiceOaidHelper.serviceOaid = null;
        ProviderOaidHelper.providerOaid = null;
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
    public void theReaderTriesTheSystemThenTheServiceThenTheProvider() throws Exception {
        ProviderOaidHelper.providerOaid = "provider-id";
        assertEquals("provider-id", read(new OaidManager()));

        ServiceOaidHelper.serviceOaid = "service-id";
        assertEquals("service-id", read(new OaidManager()));

        IdHelper.systemOaid = "system-id";
        assertEquals("system-id", read(new OaidManager()));
    }

    @Test
    public void theReaderGivesUpAfterThreeEmptyReadsAndNeverReadsOnTheMainThread() throws Exception {
        OaidManager reader = new OaidManager();
        for (int i = 0; i < 3; i++) {
            assertEquals("", read(reader));
        }
        ProviderOaidHelper.providerOaid = "provider-id";
        assertEquals("", read(reader));

        assertEquals("", new OaidManager().getOaid(RuntimeEnvironment.getApplication()));
        assertEquals("provider-id", read(new OaidManager()));
    }
}
