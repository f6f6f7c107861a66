// Stand-in for the app's own HTTP API (its servers cannot be reached here): a plain HTTP server on
// 127.0.0.1 (okhttp's MockWebServer) that answers each request with the JSON it has been handed
// for that path, and 404 for any other path. Nothing is canned: a test hands it answers with
// serve(path, json); the start command (main) reads them from a folder, one file per path, named
// after the path with '/' replaced by '_' (e.g. /api/v1/news -> <dir>/api_v1_news.json).
// The app is pointed at it through Config's one setting, the system property "iplaymtg.server".
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class LocalApiServer {
    /** The system property read by com.evvirel.iplaymtg.config.Config. */
    public static final String SERVER_PROPERTY = "iplaymtg.server";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final File folder;

    /** Answers only what serve() hands it. */
    public LocalApiServer() {
        this(null);
    }

    /** Answers what serve() hands it, then the files of folder (null for none). */
    public LocalApiServer(File folder) {
        this.folder = folder;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String json = answer(request.getPath());
                if (json == null) {
                    return new MockResponse().setResponseCode(404);
                }
                String range = request.getHeader("Range");
                if (range != null && range.startsWith("bytes=")) {
                    return part(json.getBytes(StandardCharsets.UTF_8), range.substring(6).split(",")[0].trim());
                }
                return new MockResponse()
                        .setHeader("Content-Type", "application/json; charset=utf-8")
                        .setBody(json);
            }
        });
    }

    /** As a file server answers "Range: bytes=from-to": 206 with those bytes, 416 when none are there. */
    private static MockResponse part(byte[] all, String span) {
        int dash = span.indexOf('-');
        String first = span.substring(0, dash);
        String last = span.substring(dash + 1);
        long from = first.isEmpty() ? Math.max(0, all.length - Long.parseLong(last)) : Long.parseLong(first);
        long to = first.isEmpty() || last.isEmpty() ? all.length - 1 : Math.min(Long.parseLong(last), all.length - 1);
        if (from > to) {
            return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + all.length);
        }
        return new MockResponse().setResponseCode(206)
                .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + all.length)
                .setBody(new okio.Buffer().write(all, (int) from, (int) (to - from + 1)));
    }

    /** Starts on a free port of 127.0.0.1. */
    public LocalApiServer start() throws IOException {
        return start(0);
    }

    public LocalApiServer start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return this;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Base URL with a trailing '/', e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /**
     * Sets the system property that Config reads, so the app's base URLs point here. It must be
     * called before Config (and AppConstants) are first loaded.
     */
    public LocalApiServer pointAppHere() {
        System.setProperty(SERVER_PROPERTY, url());
        return this;
    }

    /**
     * Answers requests for path with json. A path with a query ("/a/b?id=1") answers only that
     * query; one without answers every query on that path.
     */
    public LocalApiServer serve(String path, String json) {
        answers.put(normalize(path), json);
        return this;
    }

    public void clear() {
        answers.clear();
    }

    /** The underlying server, e.g. for takeRequest() and getRequestCount(). */
    public MockWebServer getServer() {
        return server;
    }

    private String answer(String requestPath) {
        if (requestPath == null) {
            return null;
        }
        String full = normalize(requestPath);
        String json = answers.get(full);
        int query = full.indexOf('?');
        String path = query < 0 ? full : full.substring(0, query);
        if (json == null) {
            json = answers.get(path);
        }
        if (json == null && folder != null) {
            json = readFile(path);
        }
        return json;
    }

    private String readFile(String path) {
        String name = path.substring(1).replace('/', '_');
        if (name.isEmpty() || name.contains("..")) {
            return null;
        }
        File file = new File(folder, name + ".json");
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static String normalize(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    /** Start command: LocalApiServer <folder> [port]. Runs until the process is stopped. */
    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: LocalApiServer <folder of <path with / replaced by _>.json files> [port]");
            System.exit(2);
        }
        LocalApiServer apiServer = new LocalApiServer(new File(args[0]));
        apiServer.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("serving " + new File(args[0]).getAbsolutePath() + " at " + apiServer.url());
        System.out.println("point the app here with -D" + SERVER_PROPERTY + "=" + apiServer.url());
    }
}
