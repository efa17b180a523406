// Stand-in for the app vendor's licence server (APIRoutePath.licensePath), which is not here. It
// always refuses: no key, setting or date makes it answer true.
// Run: java stubs/LicenceServer.java <port>
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class LicenceServer {
    private final HttpServer server;

    /** Serves on 127.0.0.1 (port 0: any free port). */
    public LicenceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String domain = "";
            for (String pair : form.split("&")) {
                if (pair.startsWith("domain_check=")) {
                    domain = URLDecoder.decode(pair.substring(13), StandardCharsets.UTF_8);
                }
            }
            String message = "No licence is held for " + domain;
            byte[] body = ("{\"status\":false,\"message\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        LicenceServer licence = new LicenceServer(Integer.parseInt(args[0]));
        System.out.println("Licence server stand-in on " + licence.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app";
    }
}
