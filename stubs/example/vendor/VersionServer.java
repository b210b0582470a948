// Stand-in for the vendor's version server (www.vendor.example), which can't be had here: an HTTPS
// server on this machine's loopback that answers the app's version path with the version and
// download URL given to it at start, and serves the APK file given to it. A run reaches it through
// a JVM hosts file mapping www.vendor.example to 127.0.0.1 and a trust store with its certificate.
package example.vendor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VersionServer {
    public static final String VERSION_PATH = "/app_supplies/versions/virtualcall_android";
    public static final String APK_PATH = "/app_supplies/virtualcall.apk";

    /** Starts serving on the loopback port with the PKCS12 key store's key. */
    public static HttpsServer start(int port, String keyStore, String password, String version, File apk)
            throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        String answer = "{\"version\":\"" + version + "\",\"info\":{\"download\":\"https://www.vendor.example"
                + APK_PATH + "\"}}";
        server.createContext(VERSION_PATH, exchange -> reply(exchange, answer.getBytes(StandardCharsets.UTF_8)));
        server.createContext(APK_PATH, exchange -> reply(exchange, Files.readAllBytes(apk.toPath())));
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: key store, its password, version, APK file; serves on port 443. */
    public static void main(String[] args) throws Exception {
        start(443, args[0], args[1], args[2], new File(args[3]));
    }
}
