package collections;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the collections server, which can't be reached from here. It answers the app's
 * POST (form fields key and language) with the catalogue of the requested language, read anew
 * at each request from LANGUAGE.json in its data folder (404 for a language it lacks), and
 * serves the model thumbnails from images/ there. "{base}" in the data stands for its address.
 */
public class CollectionsServer {

    /** The data folder that ships with the stand-in. */
    public static final File DATA = new File("stubs/server/collections/data");

    private final HttpServer server;
    private final File data;

    public CollectionsServer(File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/loadCollections.php", this::collections);
        server.createContext("/images/", this::image);
        server.start();
    }

    /** The address to give HachetteApp.url. */
    public String url() {
        return base() + "/loadCollections.php";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void collections(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher language = Pattern.compile("(?:^|&)language=([a-z]+)(?:&|$)").matcher(form);
        File catalogue = language.find() ? new File(data, language.group(1) + ".json") : null;
        if (catalogue == null || !"POST".equals(exchange.getRequestMethod()) || !catalogue.isFile()) {
            answer(exchange, 404, new byte[0]);
        } else {
            String json = new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8);
            answer(exchange, 200, json.replace("{base}", base()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(new File(data, "images"),
                new File(exchange.getRequestURI().getPath()).getName());
        if (file.isFile()) {
            answer(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            answer(exchange, 404, new byte[0]);
        }
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
