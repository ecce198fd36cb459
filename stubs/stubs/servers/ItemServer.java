// Stand-in for the live-backgrounds item server, which cannot be had here.
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the live backgrounds item server that ItemLoader asks (LoaderConstants.ITEMS_URL,
 * pointed here by the system property "items.url"). It serves the files of one folder
 * (stubs/items holds a few placeholder images):
 * GET /items?token=T answers a JSON array of the folder's file names, and
 * GET /files/<name>?token=T answers that file.
 * Token: the app builds its token from its own resource strings, which no server outside the app
 * can know, so this stand-in accepts any non-empty token and refuses a missing or empty one with
 * HTTP 403. Binds to loopback only.
 */
public class ItemServer extends LoopbackServer {
    private final File folder;

    public ItemServer(File folder) {
        this.folder = folder;
    }

    @Override
    void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", "GET only".getBytes("UTF-8"));
        } else if (!hasToken(exchange.getRequestURI().getRawQuery())) {
            send(exchange, 403, "text/plain", "token required".getBytes("UTF-8"));
        } else if (path.equals("/items")) {
            StringBuilder json = new StringBuilder("[");
            List<String> names = listNames();
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    json.append(',');
                }
                json.append('"').append(names.get(i).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            send(exchange, 200, "application/json; charset=UTF-8", json.append(']').toString().getBytes("UTF-8"));
        } else if (path.startsWith("/files/") && listNames().contains(path.substring("/files/".length()))) {
            File file = new File(folder, path.substring("/files/".length()));
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
            exchange.sendResponseHeaders(200, file.length());
            OutputStream output = exchange.getResponseBody();
            InputStream input = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            input.close();
            output.close();
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    private static boolean hasToken(String query) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("token=") && URLDecoder.decode(pair.substring(6), "UTF-8").trim().length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The plain files of the folder, by name. */
    private List<String> listNames() {
        List<String> names = new ArrayList<String>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        return names;
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream output = exchange.getResponseBody();
        output.write(body);
        output.close();
    }

    /** Usage: ItemServer [port] [folder, default stubs/items]; prints the URL to give as -Ditems.url. */
    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 1 ? args[1] : "stubs/items");
        int port = new ItemServer(folder).start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ItemServer: http://127.0.0.1:" + port + " serving " + folder.getAbsolutePath());
    }
}
