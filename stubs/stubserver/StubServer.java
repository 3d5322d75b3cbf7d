// Stand-in for the app's server (its "/fmData/..." paths): an in-memory HTTP server on this machine.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The app's server, standing in on this machine: every path the app calls, with its state in memory.
 * Each answer is computed from the request (JSON of the request object) and the state.
 * Start: StubServer [port] (default 8090); tests call start(0) and read port().
 */
public final class StubServer {

    /** One server path: computes the answer from the request. */
    public interface Route {
        JSONObject answer(JSONObject request) throws Exception;
    }

    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private HttpServer http;

    /** The state of the core paths: users, plans, pushes, reports. */
    public final CoreRoutes core = new CoreRoutes();

    // shell routes
    public final ShellRoutes shell = new ShellRoutes();

    // bank-account routes
    /** The state of the bank-account paths: balances, records, bound phones. */
    public final BankRoutes bank = new BankRoutes(core);

    // activities routes
    /** The state of the activities paths: activities, exchange, panic buy, slot machine, download gifts. */
    public final ActiveRoutes active = new ActiveRoutes();

    // shop routes
    public final ShopRoutes shop = new ShopRoutes(core);

    // rank-revise and screens routes
    /** The state of the rank-revise and screens paths: the download-gift apps. */
    public final ScreenRoutes screens = new ScreenRoutes();

    public StubServer() {
        core.register(this);
        // shell
        shell.register(this);

        // bank-account
        bank.register(this);

        // activities
        active.register(this);

        // shop
        shop.register(this);

        // rank-revise and screens
        screens.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves the bytes at path (GET, with Range from an offset), e.g. an app or video to download. */
    public synchronized void file(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** The address of path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public StubServer start(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                serve(exchange);
            }
        });
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) {
        try {
            Route route = routes.get(exchange.getRequestURI().getPath());
            byte[] file;
            synchronized (this) {
                file = files.get(exchange.getRequestURI().getPath());
            }
            byte[] body;
            int status;
            if (file != null) {
                String range = exchange.getRequestHeaders().getFirst("Range");
                String[] ends = range != null && range.startsWith("bytes=")
                        ? range.substring(6).split("-", -1) : new String[] { "0" };
                int from = Math.min(Integer.parseInt(ends[0]), file.length);
                // a Range's last byte is served too; without one, up to the end
                int to = ends.length > 1 && !ends[1].isEmpty() ? Integer.parseInt(ends[1]) + 1 : file.length;
                body = java.util.Arrays.copyOfRange(file, from, Math.max(from, Math.min(to, file.length)));
                status = from > 0 ? 206 : 200;
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                if ("HEAD".equals(exchange.getRequestMethod())) {
                    exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                    exchange.sendResponseHeaders(status, -1);
                    return;
                }
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
                return;
            } else if (route == null) {
                status = 404;
                body = new byte[0];
            } else {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, count);
                }
                String text = bytes.toString("UTF-8");
                JSONObject request = text.trim().isEmpty() ? new JSONObject() : new JSONObject(text);
                body = route.answer(request).toString().getBytes("UTF-8");
                status = 200;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StubServer server = new StubServer().start(port);
        System.out.println("server stand-in on http://127.0.0.1:" + server.port());
    }
}
