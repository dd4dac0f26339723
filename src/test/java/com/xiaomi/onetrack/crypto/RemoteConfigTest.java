/*
 * Checks RemoteConfig's key exchange and AesCipher's failure handling. A local HTTP server counts
 * requests and fails each with status 500, and the track server URL points at it, so any request
 * that got out would be counted.
 */
package com.xiaomi.onetrack.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.onetrack.config.TrackGate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import host.Restart;
import host.Settings;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @After
    public void endProcess() throws Exception {
        // The URL this class sets is cleared after each test.
        Settings.set("track_server_url", null);
        Restart.process();
    }

    @Test
    public void theKeyExchangeStopsBeforeTheServerAndTheUploadGateStaysShut() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port on the loopback address; a response length of -1
        // sends no body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            Settings.set("track_server_url", "http://127.0.0.1:" + server.getAddress().getPort());

            // Both values come back empty, TrackGate keeps tracking off and the server counts zero
            // requests, so the exchange ends before any network call.
            assertArrayEquals(new String[] {"", ""}, RemoteConfig.getInstance().getValues());
            assertFalse(TrackGate.shouldTrack());
            assertEquals(0, requests.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aDecryptionThatFailsGivesNullInsteadOfThrowing() {
        // Each malformed input or wrong key must give null rather than an exception.
        assertNull(AesCipher.decryptHex("00ff", "wrong key"));
        assertNull(AesCipher.decryptHex("", "wrong key"));
        assertNull(AesCipher.decryptBase64("AAAA", "wrong key"));
    }
}
