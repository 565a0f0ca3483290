/*
 * Stand-in for the catalogue server at http://catalog.example/apps/, which can't be had here.
 * A small HTTP server that serves the files of stubs/catalog/ (list_apps.json and the app icons)
 * by the last segment of the requested path. The app keeps its ROOT_URL and reaches this server
 * as its HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so a request's target is
 * the full URL; a plain path works too.
 *
 * Start, from the project root: java stubs/CatalogServer.java [port, default 8080]
 */
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class CatalogServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File folder = new File("stubs/catalog");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.getResponseHeaders().set("Content-Type",
                        file.getName().endsWith(".json") ? "application/json" : "image/png");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
        System.out.println("Catalogue stand-in on 127.0.0.1:" + port + ", serving " + folder.getAbsolutePath());
    }
}
