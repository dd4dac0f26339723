package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.stream.Stream;

/** A web server on loopback that serves one file's bytes at every address, as a site with a file to fetch would. */
public final class FileServer {
    private final HttpServer server;

    private FileServer(byte[] file) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
        });
        server.start();
    }

    public static FileServer serving(byte[] file) throws IOException {
        return new FileServer(file);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The file of that length that arrives somewhere under the folder within five seconds, else null. */
    public static File arrived(File folder, long length) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (folder.exists()) {
                try (Stream<Path> files = Files.walk(folder.toPath())) {
                    Optional<Path> file = files.filter(path -> path.toFile().isFile() && path.toFile().length() == length).findFirst();
                    if (file.isPresent()) {
                        return file.get().toFile();
                    }
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }
}
