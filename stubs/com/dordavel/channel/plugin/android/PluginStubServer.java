/*
 * Serves the plugin's REST routes and a socket.io endpoint on loopback over Engine.IO 4
 * long-polling, and keeps users, sessions, chats and messages in memory. handle answers the fixed
 * paths itself and passes each other path to userRoute, which needs an x-session token that boot
 * issued. push queues packets by socket sid, and handleSocket drains them on each poll.
 */
package com.dordavel.channel.plugin.android;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the messenger plugin's server on loopback, for the start command and the tests: its REST routes (boots
 * users into sessions and keeps their chats, sessions and messages) and its socket.io endpoint
 * (Engine.IO 4 long-polling: authentication with the session token, then pushed events). The plugin
 * reaches it through the endpoint settings in res/values/strings_plugin.xml.
 */
public class PluginStubServer {
    public static final String CHANNEL_ID = "1";
    /** The channel's welcome, the first message of the workflow a new chat starts with. */
    public static final String WELCOME = "Hello! Ask us anything about your home project.";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, String> userIdBySession = new HashMap<>();
    private final Map<String, String> userIdByVeil = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> chatsByUser = new HashMap<>();
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, BlockingQueue<String>> outbox = new ConcurrentHashMap<>();
    private final Map<String, String> userIdBySocket = new ConcurrentHashMap<>();
    private final Map<String, Object> defaultOperation = new LinkedHashMap<>();
    private int nextId = 1;

    /** While set, the footer categories route fails (as when the server is unreachable). */
    public volatile boolean failFooterCategories;

    /** The commands the user called, each with its app, name and parameters. */
    public final List<Map<String, Object>> commandCalls = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The scopes of the apps' refresh tokens issued and not used yet. */
    public final Map<String, List<String>> tokenScopes = new ConcurrentHashMap<>();

    /** The campaigns' view and click events the users' apps reported, in order. */
    public final List<Map<String, Object>> marketingEvents = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The typing events the users' sockets sent, in order. */
    public final List<Map<String, Object>> typings = new java.util.concurrent.CopyOnWriteArrayList<>();

    private static PluginStubServer shared;

    /**
     * The one server of the test run, on the port of the plugin's endpoint setting; it stays up
     * so that connections the plugin keeps open stay valid from test to test.
     */
    public static synchronized PluginStubServer shared(int port) throws IOException {
        if (shared == null) {
            shared = new PluginStubServer(port);
            shared.start();
        }
        return shared;
    }

    public PluginStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext("/socket.io/", this::handleSocket);
        server.setExecutor(Executors.newCachedThreadPool());
        defaultOperation.put("id", "op1");
        defaultOperation.put("channelId", CHANNEL_ID);
        defaultOperation.put("defaultOperation", true);
        defaultOperation.put("timeZone", "Asia/Seoul");
        defaultOperation.put("holidays", new ArrayList<>());
        defaultOperation.put("todayHoliday", false);
        defaultOperation.put("inOperation", true);
        defaultOperation.put("operationTimeScheduling", false);
        defaultOperation.put("awayOption", "active");
        // Replying to a closed chat is blocked at once
        defaultOperation.put("blockReplyingAfterClosed", true);
        defaultOperation.put("blockReplyingAfterClosedTime", "0");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Sets the channel's operating state as the channel's managers would. */
    public synchronized void setOperation(boolean inOperation, boolean scheduled, List<Map<String, Object>> timeRanges) {
        defaultOperation.put("inOperation", inOperation);
        defaultOperation.put("operationTimeScheduling", scheduled);
        defaultOperation.put("operationTimeRanges", timeRanges);
    }

    /** A chat opened by the user, with its first message from the channel (none for a null text) and its unread count. */
    public synchronized String addChat(String userId, String text, int unread) {
        String chatId = "chat" + (nextId++);
        Map<String, Object> chat = new LinkedHashMap<>();
        chat.put("id", chatId);
        chat.put("state", "opened");
        chat.put("footerCategory", "determinedByFront");
        chat.put("updatedAt", System.currentTimeMillis());
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("id", "session-" + chatId);
        session.put("chatId", chatId);
        session.put("unread", unread);
        session.put("alert", unread);
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", "message-" + chatId);
        message.put("chatId", chatId);
        message.put("personType", "manager");
        message.put("plainText", text);
        message.put("blocks", List.of(map("type", "text", "value", String.valueOf(text))));
        message.put("createdAt", System.currentTimeMillis());
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("userChat", chat);
        entry.put("session", session);
        entry.put("message", text == null ? null : message);
        entry.put("messages", text == null ? new ArrayList<>() : new ArrayList<>(List.of(message)));
        chatsByUser.computeIfAbsent(userId, k -> new ArrayList<>()).add(entry);
        updateUnread(userId);
        return chatId;
    }

    /**
     * A message from the channel's manager in the user's chat: unread (and an alert) for the user, pushed over the socket;
     * with the workflow buttons named, whose tap answers with the button's name as the user's message.
     */
    public synchronized void addMessage(String userId, String chatId, String text, String... buttons) {
        addMessage(userId, chatId, text, null, buttons);
    }

    /** A campaign's message in the user's chat (with the campaign's id), as the channel's campaigns send them. */
    public synchronized void addCampaignMessage(String userId, String chatId, String text, String campaignId) {
        addMessage(userId, chatId, text, map("type", "campaign", "id", campaignId));
    }

    private void addMessage(String userId, String chatId, String text, Map<String, Object> marketing, String... buttons) {
        Map<String, Object> entry = chat(userId, chatId);
        Map<String, Object> message = newMessage(chatId, "manager", "m1", text);
        if (marketing != null) message.put("marketing", marketing);
        List<Object> workflowButtons = new ArrayList<>();
        for (String name : buttons) workflowButtons.add(map("id", "button-" + (nextId++), "name", name, "type", "button", "nextSectionId", "section-" + nextId));
        if (!workflowButtons.isEmpty()) message.put("workflowButtons", workflowButtons);
        @SuppressWarnings("unchecked") Map<String, Object> session = (Map<String, Object>) entry.get("session");
        session.put("unread", ((Number) session.get("unread")).intValue() + 1);
        session.put("alert", ((Number) session.get("alert")).intValue() + 1);
        keep(userId, entry, message);
        push(userId, "update", "Session", session);
        updateUnread(userId);
    }

    /** The manager closes the user's chat: its new version is pushed over the socket. */
    public synchronized void closeChat(String userId, String chatId) {
        @SuppressWarnings("unchecked") Map<String, Object> chat = (Map<String, Object>) chat(userId, chatId).get("userChat");
        chat.put("state", "closed");
        chat.put("closedAt", System.currentTimeMillis());
        push(userId, "update", "UserChat", chat);
    }

    /** A manager of the channel takes the user's chat: the chat names its assignee and carries the manager, both pushed over the socket. */
    @SuppressWarnings("unchecked")
    public synchronized void assignChat(String userId, String chatId, String managerId, String name) {
        Map<String, Object> entry = chat(userId, chatId);
        ((Map<String, Object>) entry.get("userChat")).put("assigneeId", managerId);
        entry.put("managers", List.of(map("id", managerId, "name", name)));
        push(userId, "update", "Manager", map("id", managerId, "name", name));
        push(userId, "update", "UserChat", entry.get("userChat"));
    }

    private Map<String, Object> newMessage(String chatId, String personType, String personId, String text) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", "message-" + (nextId++));
        message.put("chatId", chatId);
        message.put("personType", personType);
        message.put("personId", personId);
        message.put("plainText", text);
        // The text as one text block, as the server writes a message's rich text
        message.put("blocks", List.of(map("type", "text", "value", String.valueOf(text))));
        message.put("createdAt", System.currentTimeMillis());
        return message;
    }

    @SuppressWarnings("unchecked")
    private void keep(String userId, Map<String, Object> entry, Map<String, Object> message) {
        ((List<Object>) entry.get("messages")).add(message);
        entry.put("message", message);
        push(userId, "create", "Message", message);
    }

    private Map<String, Object> chat(String userId, String chatId) {
        for (Map<String, Object> c : chats(userId)) {
            if (chatId.equals(((Map<?, ?>) c.get("userChat")).get("id"))) return c;
        }
        return null;
    }

    /** Sets the user's main chat (null for none), pushed to the user as a new version. */
    public synchronized void setMainChat(String userId, String chatId) {
        Map<String, Object> user = user(userId);
        user.put("mainChatId", chatId);
        user.put("version", ((Number) user.get("version")).intValue() + 1);
        push(userId, "update", "User", user);
    }

    /** The user's unread and alert counts, summed over the chats' sessions, as a new version pushed to the user. */
    private void updateUnread(String userId) {
        int unread = 0, alert = 0;
        for (Map<String, Object> c : chats(userId)) {
            unread += ((Number) ((Map<?, ?>) c.get("session")).get("unread")).intValue();
            alert += ((Number) ((Map<?, ?>) c.get("session")).get("alert")).intValue();
        }
        Map<String, Object> user = user(userId);
        user.put("unread", unread);
        user.put("alert", alert);
        user.put("version", ((Number) user.get("version")).intValue() + 1);
        push(userId, "update", "User", user);
    }

    public synchronized List<Map<String, Object>> chats(String userId) {
        return chatsByUser.getOrDefault(userId, new ArrayList<>());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        String method = exchange.getRequestMethod();
        Object body;
        Matcher m;
        if (method.equals("POST") && (m = match("/front/v6/elastic/plugins/([^/]+)/boot", path)) != null) {
            body = boot(exchange);
        } else if ((m = match("/front/v6/channels/([^/]+)/lounge", path)) != null) {
            body = map("loungeMediaTypes", new ArrayList<>(), "appWidgetInstallations", List.of(map("id", "install1",
                "icon", "", "colorVariant", "blue", "channelId", CHANNEL_ID, "appWidgetId", "widget1",
                "name", "Book a visit", "description", "Pick a time for a home visit")));
        } else if (method.equals("PUT") && (m = match("/front/v1/channels/([^/]+)/app-widgets/([^/]+)", path)) != null) {
            // The booking app's widget opens its wam
            body = map("type", "wam", "attributes", map("appId", "app1", "name", "booking", "wamArgs", map("widgetId", m.group(2))));
        } else if (method.equals("GET") && match("/front/v1/channels/([^/]+)/apps", path) != null) {
            body = map("apps", List.of(map("id", "app1", "name", "Booking")), "commands", List.of(map("appId", "app1",
                "name", "visit", "description", "Book a home visit", "scope", "desk",
                "paramDefinitions", List.of(map("name", "day", "type", "string", "required", true),
                    map("name", "time", "type", "string", "required", false, "autoComplete", true)))));
        } else if (method.equals("PUT") && match("/front/v1/channels/([^/]+)/apps/([^/]+)/commands/([^/]+)/auto-complete", path) != null) {
            // The booking app's free visit times, those that start with what is typed
            Map<String, Object> request = readJson(exchange);
            Object typed = ((Map<?, ?>) request.get("params")).get(request.get("focused"));
            body = map("choices", List.of("10:00", "14:00", "16:30").stream().filter(t -> typed == null || t.startsWith(typed.toString()))
                .map(t -> map("name", t, "value", t)).collect(java.util.stream.Collectors.toList()));
        } else if (method.equals("PUT") && (m = match("/front/v1/channels/([^/]+)/apps/([^/]+)/commands/([^/]+)", path)) != null) {
            Object params = readJson(exchange).get("params");
            commandCalls.add(map("appId", m.group(2), "name", m.group(3), "params", params));
            // The booking app's command opens its wam with the command's parameters
            body = map("type", "wam", "attributes", map("appId", m.group(2), "name", "booking", "wamArgs", params));
        } else if (path.equals("/public/wam-controller/v1/")) {
            // The wam controller page: it shows the wam named in wam_data and posts its events to the app
            sendHtml(exchange, "<html><body><script>var data = " + uri.getQuery().substring("wam_data=".length())
                + ";</script><button onclick=\"channelMobileWamController.postMessage(JSON.stringify({type:'close'}))\">Close</button></body></html>");
            return;
        } else if (match("/front/v6/channels/([^/]+)/operations", path) != null) {
            body = map("channelOperations", List.of(defaultOperation));
        } else if (match("/front/v6/channels/([^/]+)/operators", path) != null) {
            body = map("managers", List.of(map("id", "m1", "name", "Manager", "online", true)));
        } else if (path.equals("/front/v6/available-languages")) {
            body = List.of(map("code", "en", "localizedName", "English"), map("code", "ko", "localizedName", "한국어"));
        } else if (path.equals("/front/v8/user-chats/footer-categories/all")) {
            if (failFooterCategories) {
                send(exchange, 500, map("message", "unavailable"));
                return;
            }
            String closed = "This chat is closed.";
            body = map("footerCategories", map(
                "inputWithTypeMessage", map("type", "input", "footerTextI18nMap", map("en", "Write a message")),
                "blockedClosedChatWithNewChatButton", map("type", "blocked", "buttonType", "newChat", "footerTextI18nMap", map("en", closed)),
                "blockedClosedChatWithoutButton", map("type", "blocked", "footerTextI18nMap", map("en", closed)),
                "blockedWithChatUnavailableMessage", map("type", "blocked", "footerTextI18nMap", map("en", "Chats are unavailable now."))));
        } else if (method.equals("PUT") && path.equals("/general/v1/token/refresh")) {
            // A refresh token is good once, for new tokens of the same scope
            List<String> scope = tokenScopes.remove(String.valueOf(readJson(exchange).get("refresh_token")));
            if (scope == null) {
                send(exchange, 401, map("message", "invalid refresh token"));
                return;
            }
            body = issueToken(scope);
        } else if (match("/front/v1/channels/([^/]+)/website-resources", path) != null) {
            body = map("websiteUrls", new ArrayList<>());
        } else {
            String userId = userIdBySession.get(exchange.getRequestHeaders().getFirst("x-session"));
            if (userId == null) {
                send(exchange, 401, map("message", "no session"));
                return;
            }
            body = userRoute(method, path, uri.getQuery(), userId, readJson(exchange));
            if (body == null) {
                send(exchange, 404, map("message", "not found: " + path));
                return;
            }
        }
        send(exchange, 200, body);
    }

    private Object userRoute(String method, String path, String query, String userId, Map<String, Object> fields) {
        List<Map<String, Object>> chats = chats(userId);
        if (path.equals("/front/v6/user-chats") && method.equals("GET")) {
            // Newest first, a page of "limit" chats from the "since" cursor (the offset of the page)
            Matcher since = Pattern.compile("(?:^|&)since=(\\d+)").matcher(query == null ? "" : query);
            Matcher limit = Pattern.compile("(?:^|&)limit=(\\d+)").matcher(query == null ? "" : query);
            int from = since.find() ? Integer.parseInt(since.group(1)) : 0;
            int to = Math.min(chats.size(), from + (limit.find() ? Integer.parseInt(limit.group(1)) : chats.size()));
            List<Object> userChats = new ArrayList<>(), sessions = new ArrayList<>(), messages = new ArrayList<>(), managers = new ArrayList<>();
            for (int i = from; i < to; i++) {
                Map<String, Object> c = chats.get(chats.size() - 1 - i);
                userChats.add(c.get("userChat"));
                sessions.add(c.get("session"));
                if (c.get("message") != null) messages.add(c.get("message"));
                if (c.get("managers") != null) managers.addAll((List<?>) c.get("managers"));
            }
            return map("userChats", userChats, "sessions", sessions, "messages", messages,
                "managers", managers, "bots", new ArrayList<>(), "next", to < chats.size() ? String.valueOf(to) : null);
        }
        if (method.equals("POST") && match("/front/v6/channels/([^/]+)/user-chats", path) != null) {
            Map<String, Object> entry = chat(userId, addChat(userId, null, 0));
            push(userId, "create", "UserChat", entry.get("userChat"));
            return entry;
        }
        if (path.equals("/front/v6/user") && method.equals("PATCH")) {
            Map<String, Object> user = user(userId);
            user.putAll(fields);
            user.put("version", ((Number) user.get("version")).intValue() + 1);
            return map("user", user);
        }
        if (path.equals("/front/v6/user-chats/read-all") && method.equals("PUT")) {
            for (Map<String, Object> c : chats) {
                @SuppressWarnings("unchecked") Map<String, Object> session = (Map<String, Object>) c.get("session");
                session.put("unread", 0);
                session.put("alert", 0);
                push(userId, "update", "Session", session);
            }
            updateUnread(userId);
            return map();
        }
        Matcher marketing = match("/front/v6/marketing/([^/]+)/([^/]+)/(view|click)", path);
        if (marketing != null && method.equals("POST")) {
            marketingEvents.add(map("type", marketing.group(1), "id", marketing.group(2), "event", marketing.group(3),
                "userChatId", fields.get("userChatId"), "url", fields.get("url")));
            return map();
        }
        Matcher token = match("/front/v1/channels/([^/]+)/apps/([^/]+)/token", path);
        if (token != null && method.equals("PUT")) {
            return issueToken(List.of("channel-" + token.group(1), "user-" + userId));
        }
        Matcher messages = match("/front/v6/user-chats/([^/]+)/messages(/read)?", path);
        Map<String, Object> entry = messages == null ? null : chat(userId, messages.group(1));
        if (entry != null && messages.group(2) != null && method.equals("PUT")) {
            @SuppressWarnings("unchecked") Map<String, Object> session = (Map<String, Object>) entry.get("session");
            session.put("unread", 0);
            session.put("alert", 0);
            push(userId, "update", "Session", session);
            updateUnread(userId);
            return map();
        } else if (entry != null && messages.group(2) == null && method.equals("GET")) {
            return map("messages", entry.get("messages"));
        } else if (entry != null && messages.group(2) == null && method.equals("POST")) {
            Map<String, Object> message = newMessage(messages.group(1), "user", userId, (String) fields.get("plainText"));
            message.put("requestId", fields.get("requestId"));
            // The language the text is written in, as the server detects it (Hangul is Korean)
            message.put("language", String.valueOf(fields.get("plainText")).codePoints()
                .anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HANGUL) ? "ko" : "en");
            keep(userId, entry, message);
            return map("message", message);
        }
        Matcher m = match("/front/v6/user-chats/([^/]+)", path);
        if (m != null) {
            String chatId = m.group(1);
            for (Map<String, Object> c : chats) {
                @SuppressWarnings("unchecked") Map<String, Object> chat = (Map<String, Object>) c.get("userChat");
                if (!chatId.equals(chat.get("id"))) continue;
                if (method.equals("DELETE")) {
                    chats.remove(c);
                    push(userId, "delete", "UserChat", chat);
                    updateUnread(userId);
                    return map();
                }
                return c;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> readJson(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> fields = gson.fromJson(request.isEmpty() ? "{}" : request, Map.class);
        return fields == null ? new HashMap<>() : fields;
    }

    private Object boot(HttpExchange exchange) throws IOException {
        Map<String, Object> fields = readJson(exchange);
        String veilId = (String) fields.get("veilId");
        if (veilId == null || !userIdByVeil.containsKey(veilId)) {
            veilId = UUID.randomUUID().toString();
            userIdByVeil.put(veilId, "user" + (nextId++));
        }
        String userId = userIdByVeil.get(veilId);
        Map<String, Object> user = user(userId);
        String jwt = UUID.randomUUID().toString();
        userIdBySession.put(jwt, userId);
        int unread = 0;
        for (Map<String, Object> c : chats(userId)) {
            unread += ((Number) ((Map<?, ?>) c.get("session")).get("unread")).intValue();
        }
        String host = "http://localhost:" + server.getAddress().getPort();
        return map(
            "channel", map("id", CHANNEL_ID, "name", "Rendania", "color", 0xFF6254E8, "brightness", 0.4),
            "user", withUnread(user, unread),
            "sessionJWT", jwt, "veilId", veilId, "socketUrl", host, "namespace", "/",
            // The workflow a new chat starts with: its bot's first message is the lounge's welcome
            "workflowEntry", map("workflow", map("id", "wf1", "channelId", CHANNEL_ID, "name", "Welcome", "state", "active"),
                "bot", map("id", "bot1", "name", "Rendania Bot"), "useAlf", false,
                "message", map("message", map("id", "welcome", "personType", "bot", "personId", "bot1",
                    "plainText", WELCOME, "blocks", List.of(map("type", "text", "value", WELCOME))))));
    }

    /** Sends a socket event ("create", "update", "delete") about an entity to the user's sockets. */
    public void push(String userId, String event, String type, Object entity) {
        String packet = "42" + gson.toJson(List.of(event, map("type", type, "entity", entity)));
        userIdBySocket.forEach((sid, id) -> {
            if (id.equals(userId)) outbox.get(sid).add(packet);
        });
    }

    private synchronized String sessionUser(String jwt) {
        return jwt == null ? null : userIdBySession.get(jwt);
    }

    private void handleSocket(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        Matcher m = Pattern.compile("(?:^|&)sid=([^&]+)").matcher(query == null ? "" : query);
        String sid = m.find() ? m.group(1) : null;
        if (sid == null) {
            sid = UUID.randomUUID().toString();
            outbox.put(sid, new LinkedBlockingQueue<>());
            // The handshake offers no upgrades, so clients stay on long-polling. The stub never
            // sends the ping packet ("2") that a real Engine.IO 4 server sends every pingInterval,
            // and it never closes a session whose pong is missing after pingTimeout. Both values
            // are only reported here.
            sendText(exchange, "0" + gson.toJson(map("sid", sid, "upgrades", new ArrayList<>(),
                "pingInterval", 25000, "pingTimeout", 20000, "maxPayload", 1000000)));
            return;
        }
        BlockingQueue<String> queue = outbox.get(sid);
        if (queue == null) {
            // An unknown sid gets a bare 400 with no body, whereas a real Engine.IO server answers
            // 400 with a JSON error that names the unknown session.
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        if (exchange.getRequestMethod().equals("GET")) {
            String first;
            try {
                // An idle poll returns after five seconds with a noop ("6"). A real Engine.IO 4
                // server holds the poll until a packet is due and, when idle, answers with its
                // ping at pingInterval.
                first = queue.poll(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                first = null;
            }
            StringBuilder body = new StringBuilder(first == null ? "6" : first);
            for (String next; (next = queue.poll()) != null; ) body.append('\u001e').append(next);
            sendText(exchange, body.toString());
            return;
        }
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // The stub acts only on CONNECT (40), EVENT (42) and close (1) packets. Pongs (3) and
        // namespace disconnects (41) are dropped, so a socket.io disconnect leaves the sid and its
        // user mapping in place until the Engine.IO close, unlike a real socket.io server, which
        // ends the namespace's socket on 41.
        for (String packet : request.split("\u001e")) {
            // The CONNECT packet's namespace and auth payload are ignored, and the connect is
            // accepted with a fresh sid every time. The session token is checked only later, by
            // the authentication event.
            if (packet.startsWith("40")) {
                queue.add("40" + gson.toJson(map("sid", UUID.randomUUID().toString())));
            } else if (packet.startsWith("42")) {
                List<?> event = gson.fromJson(packet.substring(2), List.class);
                if ("typing".equals(event.get(0))) {
                    // Who is typing in which chat, as the chat's other side would be told
                    typings.add(map("userId", userIdBySocket.get(sid), "typing", event.get(1)));
                } else if ("authentication".equals(event.get(0))) {
                    String userId = sessionUser((String) ((Map<?, ?>) event.get(1)).get("jwt"));
                    if (userId == null) {
                        queue.add("44" + gson.toJson(map("message", "unauthorized")));
                    } else {
                        userIdBySocket.put(sid, userId);
                        queue.add("42" + gson.toJson(List.of("authenticated", map())));
                    }
                }
            } else if (packet.startsWith("1")) {
                outbox.remove(sid);
                userIdBySocket.remove(sid);
            }
        }
        sendText(exchange, "ok");
    }

    private static void sendHtml(HttpExchange exchange, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendText(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The user as the server keeps it. */
    public synchronized Map<String, Object> user(String userId) {
        return users.computeIfAbsent(userId, id -> map("id", id, "language", "en", "version", 1));
    }

    private static Map<String, Object> withUnread(Map<String, Object> user, int unread) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.put("unread", unread);
        return copy;
    }

    /** An app's tokens for the scope; the refresh token is kept for one refresh. */
    private Map<String, Object> issueToken(List<String> scope) {
        long now = System.currentTimeMillis();
        String refreshToken = UUID.randomUUID().toString();
        tokenScopes.put(refreshToken, scope);
        return map("access_token", UUID.randomUUID().toString(), "expires_at", now + 3_600_000L,
            "refresh_token", refreshToken, "refresh_token_expires_at", now + 86_400_000L, "scope", scope);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
