// Stand-in for the app's own HTTP API (its servers cannot be reached here): a plain HTTP server on
// 127.0.0.1 (okhttp's MockWebServer) that answers each request with the JSON it has been handed
// for that path, and 404 for any other path. Nothing is canned: a test hands it answers with
// serve(path, json); the start command (main) reads them from a folder, one file per path, named
// after the path with '/' replaced by '_' (e.g. /api/v1/news -> <dir>/api_v1_news.json); answers/ beside
// this file holds the home page's answers, the start command's folder when it is given none.
// The app is pointed at it through Config's one setting, the system property "iplaymtg.server".
// It also answers the app's chat socket (/ws/wechat/chat) as the chat server does: each message the
// app sends is acknowledged with a new record id, each heartbeat with a heartbeat. Started with it,
// on the next port, runs an MQTT broker (moquette) for MqttManager: what one client publishes on a
// topic reaches the others subscribed to it.
package stubs.server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.broker.Server;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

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
    private final Server broker = new Server();
    /** Record ids of the chat socket's messages, and its chat list id for each peer. */
    private final AtomicInteger chatRecords = new AtomicInteger();
    private final Map<Integer, Integer> chatLists = new ConcurrentHashMap<>();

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
                if (request.getPath() != null && request.getPath().startsWith("/ws/wechat/chat")) {
                    return chatSocket();
                }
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

    /** Starts on port, and the MQTT broker on port + 1 (where MqttManager looks for it). */
    public LocalApiServer start(int port) throws IOException {
        port = port != 0 ? port : freePortPair();
        server.start(InetAddress.getByName("127.0.0.1"), port);
        startBroker(port + 1);
        return this;
    }

    public void shutdown() throws IOException {
        broker.stopServer();
        server.shutdown();
    }

    /** A free port of 127.0.0.1 whose next port is free too. */
    private static int freePortPair() throws IOException {
        for (int i = 0; ; i++) {
            try (ServerSocket first = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
                 ServerSocket next = new ServerSocket(first.getLocalPort() + 1, 1, InetAddress.getByName("127.0.0.1"))) {
                return first.getLocalPort();
            } catch (IOException e) {
                if (i > 50) {
                    throw e;
                }
            }
        }
    }

    /** The MQTT broker on 127.0.0.1:port, in memory, open to every client. */
    private void startBroker(int port) throws IOException {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        broker.startServer(config);
    }

    /** The chat socket: answers each frame the app sends with chatAnswer(frame). */
    private MockResponse chatSocket() {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onMessage(WebSocket socket, String text) {
                String answer = chatAnswer(text);
                if (answer != null) {
                    socket.send(answer);
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(code, null); // answers the app's close frame, as a websocket server does
            }
        });
    }

    /**
     * The chat server's answer to one frame of the app (WsClientManager, NewChatActivity): a
     * message (event 1001) is acknowledged with event 2001, the message with a new record_id, its
     * peer's chat_list_id and the time; a heartbeat (1999) with a heartbeat; others get none.
     */
    private String chatAnswer(String frame) {
        JsonObject up = JsonParser.parseString(frame).getAsJsonObject();
        int event = up.has("event_id") ? up.get("event_id").getAsInt() : 0;
        if (event == 1999) {
            return frame;
        }
        if (event != 1001 || !up.has("data")) {
            return null;
        }
        JsonObject data = up.getAsJsonObject("data");
        JsonObject message = new JsonObject();
        for (String key : new String[]{"content_type", "content", "content_attr", "client_chat_id"}) {
            JsonElement value = data.get(key);
            if (value != null) {
                message.add(key, value);
            }
        }
        int peer = data.get("to_user").getAsInt();
        JsonObject toUser = new JsonObject();
        toUser.addProperty("user_id", peer);
        message.add("to_user", toUser);
        message.add("user", new JsonObject());
        message.addProperty("chat_list_id", chatLists.computeIfAbsent(peer, p -> chatLists.size() + 1));
        message.addProperty("record_id", chatRecords.incrementAndGet());
        message.addProperty("created_at", System.currentTimeMillis() / 1000);
        JsonObject down = new JsonObject();
        down.addProperty("event_id", 2001);
        down.add("data", message);
        return down.toString();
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
        System.out.println("serving " + new File(args[0]).getAbsolutePath() + " at " + apiServer.url()
                + ", the MQTT broker at the next port");
        System.out.println("point the app here with -D" + SERVER_PROPERTY + "=" + apiServer.url());
    }
}
