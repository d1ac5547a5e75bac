// Stand-in for the app-token server behind Glob.GSM_link, which can't be had here: a small HTTP
// server on loopback that keeps the body of each POST it receives and answers with all it kept.
package tokenserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TokenServer {
    public final List<String> tokens = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TokenServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                tokens.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] answer = String.join("\n", tokens).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    /** The address to point Glob.GSM_link at. */
    public String link() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service/storeGCM/publisher";
    }

    public void stop() {
        server.stop(0);
    }
}
