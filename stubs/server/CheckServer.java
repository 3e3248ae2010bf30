/*
 * Stand-in for the game's login check server, which can't be had here: a small HTTPS server on
 * 127.0.0.1 for /heroes2/dangle/check.php, with the key that javax.net.ssl.keyStore names. It answers
 * {"msg_code":"2000"} when the request carries a non-empty umid and token, and {"msg_code":"2001"}
 * when not. It cannot ask the channel whether the token is real. start() points SDK_official's
 * setting "dangle.check.host" at it.
 */
package server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;

public class CheckServer {
    public static final AtomicInteger answered = new AtomicInteger();

    public static HttpServer start() throws IOException, NoSuchAlgorithmException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/heroes2/dangle/check.php", exchange -> {
            String umid = "";
            String token = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : (query == null ? "" : query).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals("umid") && kv.length > 1) {
                    umid = kv[1];
                } else if (kv[0].equals("token") && kv.length > 1) {
                    token = kv[1];
                }
            }
            boolean ok = !umid.isEmpty() && !token.isEmpty();
            byte[] body = ("{\"msg_code\":\"" + (ok ? "2000" : "2001") + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            answered.incrementAndGet();
        });
        server.start();
        System.setProperty("dangle.check.host", "127.0.0.1:" + server.getAddress().getPort());
        return server;
    }
}
