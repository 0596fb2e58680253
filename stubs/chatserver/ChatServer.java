// Stand-in for the chat SDK's hosted service, which can't be had here: on loopback ports, its websocket
// (Java-WebSocket) speaking the frames the SDK writes and parses ("LOGI{json}": LOGI, PING/PONG, MESG,
// FILE, READ, ENTR/EXIT, TPST/TPEN, EXPR, EROR) and its REST API under /v3/ (JDK HttpServer, the paths
// of api.ApiEndpoint, with the Session-Key header), keeping the users, sessions, channels, messages,
// uploaded files (served back under /files/) and push tokens it is sent. The start command and the tests start it and point the SDK's API and websocket hosts at it.
package chatserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ChatServer {

    /** A group or open channel with its members, messages and read marks. */
    public static class Channel {
        public final String url;
        public final boolean open;
        public final List<String> members = Collections.synchronizedList(new ArrayList<String>());
        public final List<JsonObject> messages = Collections.synchronizedList(new ArrayList<JsonObject>());
        public final Map<String, Long> readAt = new ConcurrentHashMap<String, Long>();
        public final List<String> muted = Collections.synchronizedList(new ArrayList<String>());

        Channel(String url, boolean open) {
            this.url = url;
            this.open = open;
        }
    }

    private static final Gson gson = new Gson();

    public final String appId;
    /** user_id -> the user as frames carry it (user_id, nickname, profile_url). */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<String, JsonObject>();
    /** user_id -> the access token the user must log in with (none: any). */
    public final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
    /** session key -> user_id, for the keys this server issued and hasn't expired. */
    public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    public final Map<String, Channel> channels = new ConcurrentHashMap<String, Channel>();
    /** The push tokens registered, by "user id/token type". */
    public final Map<String, List<String>> pushTokens = new ConcurrentHashMap<String, List<String>>();
    /** The files uploaded (storage/file), by id; served under /files/{id}. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** Every frame the server got, as "TYPE{json}", in order. */
    public final List<String> frames = Collections.synchronizedList(new ArrayList<String>());
    /** Every REST call the server got, as "METHOD path". */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public long pingIntervalSeconds = 15;
    public long pongTimeoutSeconds = 5;

    private final AtomicLong nextMessageId = new AtomicLong(1);
    private final AtomicLong lastCreatedAt = new AtomicLong();
    private final Map<WebSocket, String> connections = new ConcurrentHashMap<WebSocket, String>();
    private final HttpServer http;
    private final WebSocketServer socket;

    public ChatServer(String appId) throws IOException {
        this.appId = appId;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/v3/", this::handleRest);
        http.createContext("/files/", this::serveFile);
        socket = new WebSocketServer(new InetSocketAddress(loopback, 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                login(conn, query(handshake.getResourceDescriptor()));
            }

            @Override
            public void onMessage(WebSocket conn, String frame) {
                receive(conn, frame);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                connections.remove(conn);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
            }

            @Override
            public void onStart() {
            }
        };
        socket.setReuseAddr(true);
    }

    public ChatServer start() throws InterruptedException {
        http.start();
        Thread thread = new Thread(socket::run, "chat-stand-in-ws");
        thread.setDaemon(true);
        thread.start();
        // the websocket server binds its port on its own thread
        for (int i = 0; i < 100 && socket.getPort() == 0; i++) {
            Thread.sleep(50);
        }
        return this;
    }

    public void stop() {
        http.stop(0);
        try {
            socket.stop(500);
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
    }

    /** The API host setting: "http://127.0.0.1:port". */
    public String apiHost() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The websocket host setting: "ws://127.0.0.1:port". */
    public String wsHost() {
        return "ws://127.0.0.1:" + socket.getPort();
    }

    public Channel createChannel(String url, boolean open, String... members) {
        Channel channel = new Channel(url, open);
        Collections.addAll(channel.members, members);
        channels.put(url, channel);
        return channel;
    }

    /** [userId] sends [text] to the channel from another device: kept, and sent on to the members' sockets (MESG). */
    public JsonObject postMessage(String channelUrl, String userId, String text) {
        Channel channel = channels.get(channelUrl);
        JsonObject sent = new JsonObject();
        sent.addProperty("message", text);
        JsonObject message = message(sent, "MESG", channel, userId);
        broadcast(channel, null, "MESG", message);
        return message;
    }

    /** Expires the user's session keys and tells the user's sockets (EXPR), as the service does. */
    public void expireSession(String userId) {
        sessions.values().removeIf(userId::equals);
        JsonObject body = new JsonObject();
        body.addProperty("expires_in", 0);
        body.addProperty("reason", 400309);
        sendToUser(userId, "EXPR", body);
    }

    /** Drops the user's sockets, as a network loss would. */
    public void dropConnections(String userId) {
        for (Map.Entry<WebSocket, String> entry : connections.entrySet()) {
            if (entry.getValue().equals(userId)) {
                entry.getKey().closeConnection(1006, "dropped");
            }
        }
    }

    // --- websocket ---

    private void login(WebSocket conn, Map<String, String> query) {
        String userId = query.get("user_id");
        String sessionKey = query.get("key");
        if ((userId == null || userId.isEmpty()) && sessionKey != null) {
            userId = sessions.get(sessionKey);
        }
        if (userId == null || userId.isEmpty()) {
            loginFailed(conn, 400100, "user_id is required.");
            return;
        }
        if (sessionKey != null && !sessionKey.isEmpty() && !userId.equals(sessions.get(sessionKey))) {
            loginFailed(conn, 400309, "Session key expired.");
            return;
        }
        String token = accessTokens.get(userId);
        if (token != null && (sessionKey == null || sessionKey.isEmpty()) && !token.equals(query.get("access_token"))) {
            loginFailed(conn, 400302, "Invalid access token.");
            return;
        }
        JsonObject user = user(userId);
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, userId);
        connections.put(conn, userId);
        JsonObject body = user.deepCopy();
        body.addProperty("key", key);
        body.addProperty("ekey", key);
        body.addProperty("ping_interval", pingIntervalSeconds);
        body.addProperty("pong_timeout", pongTimeoutSeconds);
        body.addProperty("login_ts", System.currentTimeMillis());
        conn.send("LOGI" + gson.toJson(body));
    }

    private void loginFailed(WebSocket conn, int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", true);
        body.addProperty("code", code);
        body.addProperty("message", message);
        conn.send("LOGI" + gson.toJson(body));
        conn.close(1000, message);
    }

    private void receive(WebSocket conn, String frame) {
        frames.add(frame);
        String userId = connections.get(conn);
        if (frame.length() < 4 || userId == null) {
            return;
        }
        String type = frame.substring(0, 4);
        JsonObject body;
        try {
            body = frame.length() > 4 ? JsonParser.parseString(frame.substring(4)).getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        String reqId = string(body, "req_id");
        switch (type) {
            case "PING": {
                JsonObject pong = new JsonObject();
                pong.addProperty("id", body.has("id") ? body.get("id").getAsLong() : 0L);
                pong.addProperty("ts", System.currentTimeMillis());
                conn.send("PONG" + gson.toJson(pong));
                break;
            }
            case "MESG":
            case "FILE": {
                Channel channel = channels.get(string(body, "channel_url"));
                if (channel == null) {
                    error(conn, reqId, 400201, "Channel not found.");
                    break;
                }
                if (channel.muted.contains(userId)) {
                    error(conn, reqId, 900041, "User is muted.");
                    break;
                }
                JsonObject message = message(body, type, channel, userId);
                JsonObject ack = message.deepCopy();
                ack.addProperty("req_id", reqId);
                conn.send(type + gson.toJson(ack));
                broadcast(channel, conn, type, message);
                break;
            }
            case "READ": {
                Channel channel = channels.get(string(body, "channel_url"));
                if (channel == null) {
                    error(conn, reqId, 400201, "Channel not found.");
                    break;
                }
                long ts = System.currentTimeMillis();
                channel.readAt.put(userId, ts);
                JsonObject read = new JsonObject();
                read.addProperty("channel_url", channel.url);
                read.addProperty("channel_type", channel.open ? "open" : "group");
                read.add("user", user(userId));
                read.addProperty("ts", ts);
                broadcast(channel, conn, "READ", read);
                read.addProperty("req_id", reqId);
                conn.send("READ" + gson.toJson(read));
                break;
            }
            case "ENTR":
            case "EXIT": {
                Channel channel = channels.get(string(body, "channel_url"));
                if (channel == null) {
                    error(conn, reqId, 400201, "Channel not found.");
                    break;
                }
                if (type.equals("ENTR") && !channel.members.contains(userId)) {
                    channel.members.add(userId);
                } else if (type.equals("EXIT")) {
                    channel.members.remove(userId);
                }
                JsonObject ack = new JsonObject();
                ack.addProperty("channel_url", channel.url);
                ack.addProperty("participant_count", channel.members.size());
                ack.addProperty("req_id", reqId);
                conn.send(type + gson.toJson(ack));
                break;
            }
            case "TPST":
            case "TPEN": {
                Channel channel = channels.get(string(body, "channel_url"));
                if (channel != null) {
                    JsonObject typing = body.deepCopy();
                    typing.add("user", user(userId));
                    broadcast(channel, conn, type, typing);
                }
                break;
            }
            default:
                error(conn, reqId, 400110, "Unknown command " + type + ".");
        }
    }

    private void error(WebSocket conn, String reqId, int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.addProperty("req_id", reqId);
        conn.send("EROR" + gson.toJson(body));
    }

    private void broadcast(Channel channel, WebSocket from, String type, JsonObject body) {
        String frame = type + gson.toJson(body);
        for (Map.Entry<WebSocket, String> entry : connections.entrySet()) {
            if (entry.getKey() != from && channel.members.contains(entry.getValue())) {
                entry.getKey().send(frame);
            }
        }
    }

    private void sendToUser(String userId, String type, JsonObject body) {
        String frame = type + gson.toJson(body);
        for (Map.Entry<WebSocket, String> entry : connections.entrySet()) {
            if (entry.getValue().equals(userId)) {
                entry.getKey().send(frame);
            }
        }
    }

    /**
     * Keeps a sent message (a MESG/FILE frame's body, or a POST's with its message_type) as the SDK reads
     * messages back: its kind in "type", a file's url, name, mime type and size under "file", its id, time,
     * channel and sender.
     */
    private JsonObject message(JsonObject sent, String type, Channel channel, String userId) {
        JsonObject message = sent.deepCopy();
        message.remove("req_id");
        if (type.equals("FILE")) {
            JsonObject file = new JsonObject();
            file.addProperty("url", string(message, "url"));
            file.addProperty("name", string(message, message.has("file_name") ? "file_name" : "name"));
            file.addProperty("type", string(message, message.has("file_type") ? "file_type" : "type"));
            String size = string(message, message.has("file_size") ? "file_size" : "size");
            file.addProperty("size", size.isEmpty() ? 0L : Long.parseLong(size));
            message.add("file", file);
        }
        message.addProperty("type", type);
        message.addProperty("message_id", nextMessageId.getAndIncrement());
        // one message a millisecond at most, so a message's time places it among the others
        message.addProperty("created_at", lastCreatedAt.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis())));
        message.addProperty("channel_url", channel.url);
        message.addProperty("channel_type", channel.open ? "open" : "group");
        message.add("user", user(userId));
        // the sender has read the channel up to its own message, as the SDK's receipts say
        channel.readAt.put(userId, message.get("created_at").getAsLong());
        channel.messages.add(message);
        return message;
    }

    private JsonObject user(String userId) {
        return users.computeIfAbsent(userId, id -> {
            JsonObject user = new JsonObject();
            user.addProperty("user_id", id);
            user.addProperty("nickname", id);
            user.addProperty("profile_url", "");
            return user;
        });
    }

    // --- REST ---

    private void handleRest(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        calls.add(method + " " + path);
        String[] sessionKeyPath = path.substring("/v3/".length()).split("/");
        if (method.equals("POST") && sessionKeyPath.length == 3 && sessionKeyPath[0].equals("users") && sessionKeyPath[2].equals("session_key")) {
            // a new session key for the user, given its access token (the expired key isn't asked for)
            String user = URLDecoder.decode(sessionKeyPath[1], "UTF-8");
            JsonObject request = JsonParser.parseString(body(exchange)).getAsJsonObject();
            String token = accessTokens.get(user);
            if (token != null && !token.equals(string(request, "access_token"))) {
                send(exchange, 400, errorBody(400302, "Invalid access token."));
                return;
            }
            String key = UUID.randomUUID().toString().replace("-", "");
            sessions.put(key, user);
            JsonObject answer = new JsonObject();
            answer.addProperty("key", key);
            JsonArray services = new JsonArray();
            services.add("chat");
            answer.add("services", services);
            send(exchange, 200, answer);
            return;
        }
        String userId = sessions.get(String.valueOf(exchange.getRequestHeaders().getFirst("Session-Key")));
        if (userId == null) {
            send(exchange, 401, errorBody(400309, "Session key expired."));
            return;
        }
        // The SDK's own paths (/v3/sdk/...) are the public ones.
        String[] parts = path.substring(path.startsWith("/v3/sdk/") ? "/v3/sdk/".length() : "/v3/".length()).split("/");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = URLDecoder.decode(parts[i], "UTF-8");
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        if (parts.length == 2 && parts[0].equals("applications") && parts[1].equals("settings")) {
            // A fixed limit in this stub, whatever the app ID. The hosted service gives each
            // application's own configured upload limit.
            answer.addProperty("upload_size_limit", 26214400L);
            answer.addProperty("ts", System.currentTimeMillis());
        } else if (parts.length >= 3 && parts[0].equals("users") && parts[2].equals("my_group_channels")) {
            List<Channel> mine = new ArrayList<Channel>();
            for (Channel channel : channels.values()) {
                if (!channel.open && channel.members.contains(parts[1])) {
                    mine.add(channel);
                }
            }
            mine.sort((a, b) -> a.url.compareTo(b.url));
            // the list is paged by "next" (the index of the page's first channel); the changelogs hold every channel
            boolean list = parts.length == 3;
            int from = list && query.containsKey("token") ? Integer.parseInt(query.get("token")) : 0;
            int to = list && query.containsKey("limit") ? Math.min(mine.size(), from + Integer.parseInt(query.get("limit"))) : mine.size();
            JsonArray page = new JsonArray();
            for (Channel channel : mine.subList(Math.min(from, to), to)) {
                page.add(channelJson(channel, parts[1]));
            }
            answer.add(list ? "channels" : "updated", page);
            answer.addProperty("next", to < mine.size() ? String.valueOf(to) : "");
            answer.addProperty("ts", System.currentTimeMillis());
            if (!list) {
                answer.add("deleted", new JsonArray());
                answer.addProperty("has_more", false);
            }
        } else if (parts.length == 4 && parts[0].equals("users") && parts[2].equals("push") && method.equals("POST")) {
            JsonObject request = JsonParser.parseString(body(exchange)).getAsJsonObject();
            String field = parts[3].equals("gcm") ? "gcm_reg_token" : parts[3].equals("huawei") ? "huawei_device_token" : "apns_device_token";
            if (!request.has(field)) {
                send(exchange, 400, errorBody(400111, "Token is missing."));
                return;
            }
            String token = request.get(field).getAsString();
            List<String> tokens = pushTokens.computeIfAbsent(parts[1] + "/" + parts[3], key -> Collections.synchronizedList(new ArrayList<String>()));
            if (request.has("is_unique") && request.get("is_unique").getAsBoolean()) {
                tokens.clear();
            }
            if (!tokens.contains(token)) {
                tokens.add(token);
            }
            answer.addProperty("token", token);
            answer.addProperty("type", parts[3]);
        } else if (parts.length == 2 && parts[0].equals("storage") && parts[1].equals("file") && method.equals("POST")) {
            byte[] file = multipartFile(exchange);
            if (file == null) {
                send(exchange, 400, errorBody(400111, "File is missing."));
                return;
            }
            String id = UUID.randomUUID().toString();
            files.put(id, file);
            answer.addProperty("url", apiHost() + "/files/" + id);
            answer.addProperty("file_size", file.length);
            answer.addProperty("require_auth", false);
            answer.add("thumbnails", new JsonArray());
        } else if (parts.length == 5 && parts[0].equals("users") && parts[2].equals("push") && method.equals("PUT")) {
            List<String> tokens = pushTokens.get(parts[1] + "/" + parts[3]);
            if (tokens == null || !tokens.contains(parts[4])) {
                send(exchange, 400, errorBody(400201, "Push token not found."));
                return;
            }
            answer = JsonParser.parseString(body(exchange)).getAsJsonObject();
            answer.addProperty("token", parts[4]);
        } else if (parts.length >= 2 && (parts[0].equals("group_channels") || parts[0].equals("open_channels"))) {
            Channel channel = channels.get(parts[1]);
            if (channel == null) {
                send(exchange, 400, errorBody(400201, "Channel not found."));
                return;
            }
            String sub = parts.length > 2 ? parts[2] : "";
            if (sub.isEmpty()) {
                answer = channelJson(channel, userId);
            } else if (sub.equals("messages") && parts.length == 3 && method.equals("POST")) {
                JsonObject sent = JsonParser.parseString(body(exchange)).getAsJsonObject();
                answer = message(sent, sent.has("message_type") ? string(sent, "message_type") : "MESG", channel, userId);
            } else if (sub.equals("messages") && parts.length == 3) {
                // the page around message_ts: prev_limit messages before it, next_limit after it, the one at
                // message_ts itself only with include; of the message_type asked for (any when none)
                long ts = query.containsKey("message_ts") ? Long.parseLong(query.get("message_ts")) : Long.MAX_VALUE;
                int prev = query.containsKey("prev_limit") ? Integer.parseInt(query.get("prev_limit")) : 20;
                int next = query.containsKey("next_limit") ? Integer.parseInt(query.get("next_limit")) : 0;
                boolean include = !"false".equals(query.get("include"));
                List<JsonObject> before = new ArrayList<JsonObject>();
                List<JsonObject> after = new ArrayList<JsonObject>();
                for (JsonObject message : messages(channel, query.get("message_type"), Long.MIN_VALUE, Long.MAX_VALUE)) {
                    long at = message.get("created_at").getAsLong();
                    if (at < ts || include && at == ts) {
                        before.add(message);
                    } else if (at > ts) {
                        after.add(message);
                    }
                }
                List<JsonObject> page = new ArrayList<JsonObject>(before.subList(Math.max(0, before.size() - prev), before.size()));
                page.addAll(after.subList(0, Math.min(next, after.size())));
                if ("true".equals(query.get("reverse"))) {
                    Collections.reverse(page);
                }
                answer.add("messages", array(page));
                answer.addProperty("has_next", after.size() > next);
                // the page is the messages next to message_ts, none left out between
                answer.addProperty("is_continuous_messages", "true".equals(query.get("checking_continuous_messages")));
            } else if (sub.equals("messages_gap")) {
                // the messages of both windows (from the local cache's edges), all of them: never a huge gap
                answer.add("prev_messages", array(messages(channel, query.get("message_type"),
                        Long.parseLong(query.get("prev_start_ts")), Long.parseLong(query.get("prev_end_ts")))));
                answer.add("next_messages", array(messages(channel, query.get("message_type"),
                        Long.parseLong(query.get("next_start_ts")), Long.parseLong(query.get("next_end_ts")))));
                // Always false in this stub, even when the two windows hold many messages. The
                // hosted service works these flags out from the messages it holds.
                answer.addProperty("prev_hasmore", false);
                answer.addProperty("next_hasmore", false);
                answer.addProperty("is_huge_gap", false);
                boolean continuous = "true".equals(query.get("checking_continuous_messages"));
                answer.addProperty("is_continuous_prev_messages", continuous);
                answer.addProperty("is_continuous_next_messages", continuous);
            } else if (sub.equals("messages") || sub.equals("polls")) {
                // changelogs: nothing this server holds was edited or deleted
                answer.add("updated", new JsonArray());
                answer.add("deleted", new JsonArray());
                answer.addProperty("has_more", false);
                answer.addProperty("next", "");
            } else if (sub.equals("mute") && parts.length == 4) {
                // GET is the user's mute state there (the SDK's ChannelMuteRequest); POST mutes, DELETE unmutes
                if (method.equals("GET")) {
                    answer.addProperty("is_muted", channel.muted.contains(parts[3]));
                } else if (method.equals("DELETE")) {
                    channel.muted.remove(parts[3]);
                } else if (!channel.muted.contains(parts[3])) {
                    channel.muted.add(parts[3]);
                }
            } else {
                send(exchange, 404, errorBody(400100, "Unknown path."));
                return;
            }
        } else {
            send(exchange, 404, errorBody(400100, "Unknown path."));
            return;
        }
        send(exchange, 200, answer);
    }

    /** The channel's messages of [type] (any when empty) sent from [from] to [to] (ms), oldest first. */
    private static List<JsonObject> messages(Channel channel, String type, long from, long to) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        synchronized (channel.messages) {
            for (JsonObject message : channel.messages) {
                long at = message.get("created_at").getAsLong();
                if (at >= from && at <= to && (type == null || type.isEmpty() || type.equals(string(message, "type")))) {
                    found.add(message);
                }
            }
        }
        return found;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** The channel as [userId] gets it: with the user's membership, last read time and unread count. */
    private JsonObject channelJson(Channel channel, String userId) {
        JsonObject json = new JsonObject();
        json.addProperty("channel_url", channel.url);
        json.addProperty("channel_type", channel.open ? "open" : "group");
        JsonArray members = new JsonArray();
        for (String member : new ArrayList<String>(channel.members)) {
            members.add(user(member));
        }
        json.add("members", members);
        json.addProperty("member_count", channel.members.size());
        synchronized (channel.messages) {
            if (!channel.messages.isEmpty()) {
                json.add("last_message", channel.messages.get(channel.messages.size() - 1));
            }
        }
        JsonObject readReceipt = new JsonObject();
        for (Map.Entry<String, Long> entry : channel.readAt.entrySet()) {
            readReceipt.addProperty(entry.getKey(), entry.getValue());
        }
        json.add("read_receipt", readReceipt);
        long lastRead = channel.readAt.getOrDefault(userId, 0L);
        int unread = 0;
        for (JsonObject message : messages(channel, "", lastRead + 1, Long.MAX_VALUE)) {
            if (!userId.equals(string(message.getAsJsonObject("user"), "user_id"))) {
                unread++;
            }
        }
        json.addProperty("member_state", channel.members.contains(userId) ? "joined" : "none");
        json.addProperty("user_last_read", lastRead);
        json.addProperty("unread_message_count", unread);
        return json;
    }

    private static JsonObject errorBody(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", true);
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The content of the multipart form's "file" part; null when there is none. */
    private static byte[] multipartFile(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        // ISO-8859-1 maps every byte to one char, so the file's bytes come back unchanged.
        String raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : raw.split("--" + type.substring(at + "boundary=".length()))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd >= 0 && part.substring(0, headersEnd).contains("name=\"file\"")) {
                return part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        if (file == null) {
            send(exchange, 404, errorBody(400201, "File not found."));
            return;
        }
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String string(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> query(String uriOrQuery) {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (uriOrQuery == null) {
            return query;
        }
        String raw = uriOrQuery.contains("?") ? URI.create(uriOrQuery).getRawQuery() : uriOrQuery;
        if (raw == null || raw.isEmpty() || raw.startsWith("/")) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
    }
}
