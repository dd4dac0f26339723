/*
 * requestTime sends one 48-byte request over UDP and waits up to the timeout for the reply, which
 * arrives in the same buffer. From four timestamps it works out the clock offset and the server's
 * time at the moment of the reply. The getters return those results; they stay 0 until a request
 * succeeds and change only on a later success. Timestamps are converted between NTP's seconds
 * since 1900 with a 32-bit fraction and Java's milliseconds since 1970.
 */
package app.asset.crypt;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** An SNTP client (RFC 4330): asks a time server, given as host or host:port, for the current time. */
public class NtpClient {
    private static final int NTP_PORT = 123;
    private static final int PACKET_SIZE = 48;
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    /**
     * The server's time in ms when the reply came, paired with cachedElapsed, the elapsedRealtime
     * of that moment; the current time is cachedTime + (elapsedRealtime() - cachedElapsed).
     */
    private long cachedTime;
    private long cachedElapsed;
    private long offset;

    /** True when the server answered in time; the answer is then kept. */
    public boolean requestTime(String host, int timeoutMs) {
        host = host.trim();
        if (host.isEmpty()) {
            return false;
        }
        int port = NTP_PORT;
        int colon = host.lastIndexOf(':');
        // A port is split off only after a colon past the first character. For example,
        // "host:1123" gives host "host" and port 1123.
        if (colon > 0) {
            port = Integer.parseInt(host.substring(colon + 1));
            host = host.substring(0, colon);
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            // On timeout, receive throws; the catch turns that into false and leaves the kept
            // values as they were.
            socket.setSoTimeout(timeoutMs);
            byte[] buffer = new byte[PACKET_SIZE];
            buffer[0] = 0x1b; // version 3, client mode
            long requestTime = System.currentTimeMillis();
            long requestElapsed = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseElapsed = SystemClock.elapsedRealtime();
            // The reply's local time adds the monotonic clock's elapsed span to the request's wall
            // time, so a wall-clock change during the wait does not skew it.
            long responseTime = requestTime + (responseElapsed - requestElapsed);
            // The server echoes our transmit stamp at 24 and writes its own receive and transmit
            // stamps at 32 and 40, overwriting the request.
            long originate = readTimestamp(buffer, 24);
            long receive = readTimestamp(buffer, 32);
            long transmit = readTimestamp(buffer, 40);
            // Example: originate 1000, receive 1600, transmit 1610 and responseTime 1210 give
            // ((600) + (400)) / 2 = 500, so cachedTime is 1710.
            offset = ((receive - originate) + (transmit - responseTime)) / 2;
            cachedTime = responseTime + offset;
            cachedElapsed = responseElapsed;
            return true;
        } catch (Exception e) {
            Logger.log("NtpClient", "request to " + host + " failed: " + e);
            return false;
        }
    }

    public long getCachedTime() {
        return cachedTime;
    }

    public long getCachedElapsed() {
        return cachedElapsed;
    }

    public long getOffset() {
        return offset;
    }

    private static long readTimestamp(byte[] buffer, int at) {
        long seconds = read32(buffer, at);
        long fraction = read32(buffer, at + 4);
        // The fraction counts 1/2^32 of a second; 0x80000000 gives 500 ms.
        return (seconds - SECONDS_1900_TO_1970) * 1000 + fraction * 1000L / 0x100000000L;
    }

    private static long read32(byte[] buffer, int at) {
        // Masking with 0xffL keeps each byte unsigned, so the result fits 0 to 2^32 - 1 in a long.
        return ((buffer[at] & 0xffL) << 24) | ((buffer[at + 1] & 0xffL) << 16)
                | ((buffer[at + 2] & 0xffL) << 8) | (buffer[at + 3] & 0xffL);
    }

    private static void writeTimestamp(byte[] buffer, int at, long millis) {
        long seconds = millis / 1000 + SECONDS_1900_TO_1970;
        // Example: 1500 ms gives 1 second past the epoch shift and a fraction of 500 * 2^32 / 1000
        // = 0x80000000.
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            // The high byte is written first; the cast keeps the low 8 bits of each shift.
            buffer[at + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[at + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
