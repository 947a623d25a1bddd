/*
 * Stand-in for the debris API and photo hosts that the app names (mh370.api.example,
 * photos.debris-tracker.example, debris.example), which can't be had here: a small server, JDK only.
 * For any host it answers /BO/debris_list.php (GET or POST) with DATA_FOLDER/debris_list.json and
 * /BO/images/NAME with DATA_FOLDER/images/NAME (404 when missing). The app reaches it through the
 * JVM's http.proxyHost/http.proxyPort set to it on 127.0.0.1.
 *
 * Run: java stubs/DebrisServer.java PORT DATA_FOLDER
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class DebrisServer {

    /** Starts the server on 127.0.0.1; port 0 takes a free one (see getAddress()). */
    public static HttpServer start(int port, final File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String name = path.startsWith("/BO/images/") ? path.substring("/BO/images/".length()) : "";
                File file = null;
                String type = "application/json";
                if (path.equals("/BO/debris_list.php")) {
                    file = new File(folder, "debris_list.json");
                } else if (!name.isEmpty() && !name.contains("/") && !name.equals("..")) {
                    file = new File(new File(folder, "images"), name);
                    // Not an image type: the app reads photos with URL.getContent(), which on a
                    // desktop JVM turns image types into AWT image producers, not streams.
                    type = "application/octet-stream";
                }
                exchange.getRequestBody().readAllBytes();
                if (file == null || !file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Debris server on 127.0.0.1:" + server.getAddress().getPort() + " serving " + args[1]);
    }
}
