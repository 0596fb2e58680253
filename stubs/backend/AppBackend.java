// Stand-in for the app's own REST backend (/acs3/...), which can't be had here: one small HTTP
// server on a loopback port that keeps what it is sent (every call, the devices it joined and the
// zids it issued, the push tokens and the alarm settings it was sent, the chat uploads, the files uploaded to an estimate) and answers from what it holds
// (an emergency notice, the chat channels and tokens, the service info, the app's current version, the notices, the pushes sent); its
// root is the app's main web page. The start command (AppHost) and the tests start it and store its address as
// the app's admin_url.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AppBackend {

    /** One call as the server got it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;
        /** The body as sent (a multipart upload's files are bytes). */
        public byte[] bytes = new byte[0];

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }

        Call(String method, String path, Map<String, String> query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }
    }

    private static final Gson gson = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    /** device_id -> zid, and zid -> zid_key, of the devices this server joined. */
    public final Map<String, String> devices = new ConcurrentHashMap<String, String>();
    public final Map<String, String> zidKeys = new ConcurrentHashMap<String, String>();
    /** The emergency notice it holds (none shown unless "isShow" is true). */
    public final Map<String, Object> notice = new LinkedHashMap<String, Object>();
    /** The service info (the app's meta data) it holds. */
    public final Map<String, Object> serviceInfo = new LinkedHashMap<String, Object>();
    /** The app version the server asks for, and where the update is. */
    public volatile String appVersion = "1.0.0";
    public volatile String marketUrl = "market://details?id=com.rendania.rendania";
    /** When not 0, authentication answers with this status (406: this version can't be used any more). */
    public volatile int authStatus = 0;
    /** The push tokens registered (POST /acs3/push/{token}), oldest first. */
    public final List<String> pushTokens = Collections.synchronizedList(new ArrayList<String>());
    /** The notices (article list "notice") and the pushes sent to this member (mypage), newest first. */
    public final List<Map<String, Object>> notices = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    public final List<Map<String, Object>> pushes = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
    /** The member's alarm settings (est_alarm, event_alarm, contents_alarm, ad_agree, and ad_agree_date in epoch ms). */
    public final Map<String, Object> alarm = new ConcurrentHashMap<String, Object>();
    /** The contracts (GET /acs3/mypage/contract/{contract_no}), by their number. */
    public final Map<String, Object> contracts = new ConcurrentHashMap<String, Object>();
    /** The analysis files (GET /acs3/estimate/myinterior/analysis/{estimate_id}/{partner_id}/file), by "estimate_id/partner_id". */
    public final Map<String, Object> analysisFiles = new ConcurrentHashMap<String, Object>();
    /** The estimates (GET /acs3/estimate/myinterior/analysis/{estimate_id}), by their id; the files uploaded
     * to one (POST .../{estimate_id}/file) join its my_actual_estimate_files once its analysis_status is 901,
     * else its my_provisional_estimate_files, and a DELETE of the file's file_id takes it out again. */
    public final Map<String, Map<String, Object>> estimates = new ConcurrentHashMap<String, Map<String, Object>>();
    /** The files uploaded to the estimates, served back under /acs3/estimate/files/{id}/{name}. */
    public final Map<String, byte[]> estimateFiles = new ConcurrentHashMap<String, byte[]>();
    private int issued = 0;
    private int estimateFileIds = 0;
    /** Where each call and its answer are written as they happen (the start command's output), or null. */
    public volatile java.io.PrintStream log = null;

    public AppBackend() throws IOException {
        notice.put("isShow", false);
        notice.put("isPreShow", false);
        serviceInfo.put("color_info", new ArrayList<String>());
        alarm.put("p_no", 0);
        alarm.put("est_alarm", 1);
        alarm.put("event_alarm", 1);
        alarm.put("contents_alarm", 1);
        alarm.put("ad_agree", 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL the app's admin_url takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The calls made to path, oldest first. */
    public List<Call> calls(String path) {
        List<Call> found = new ArrayList<Call>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.path.equals(path)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /** How often each "parent/child" item was shared. */
    public final Map<String, Integer> shares = new ConcurrentHashMap<String, Integer>();

    /** The main web page: it asks the app for the device through the app's JsBridge. */
    public volatile String mainPage = "<html><body><script>"
            + "function onDeviceInfo(reply) { document.body.textContent = reply.device_info.device_id; }"
            + "JsBridge.sendNative(JSON.stringify({requestType: 'device_info', callback: 'onDeviceInfo'}));"
            + "</script></body></html>";

    private void handle(HttpExchange exchange) throws IOException {
        Call call = record(exchange);
        if (call.method.equals("GET") && call.path.equals("/")) {
            byte[] page = mainPage.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            return;
        }
        int status = 200;
        Object answer;
        String route = call.method + " " + call.path;
        if (route.equals("GET /acs3/v5/notice/emergency")) {
            answer = notice;
        } else if (route.equals("GET /acs3/serviceinfo")) {
            answer = serviceInfo;
        } else if (route.equals("POST /acs3/join")) {
            answer = join(call);
        } else if (route.equals("GET /acs3/authentication")) {
            Map<String, Object> auth = authentication(call);
            status = authStatus != 0 ? authStatus : devices.containsValue(call.header("zid"))
                    && call.header("zid_key").equals(zidKeys.get(call.header("zid"))) ? 200 : 401;
            answer = auth;
        } else if (call.method.equals("GET") && call.path.startsWith("/acs3/mypage/contract/")) {
            answer = contracts.get(call.path.substring("/acs3/mypage/contract/".length()));
            status = answer == null ? 404 : 200;
        } else if (call.method.equals("GET") && call.path.startsWith("/acs3/estimate/files/")) {
            sendFile(exchange, estimateFiles.get(call.path.substring("/acs3/estimate/files/".length())));
            return;
        } else if (call.path.matches("/acs3/estimate/myinterior/analysis/[^/]+")) {
            answer = estimates.get(call.path.substring("/acs3/estimate/myinterior/analysis/".length()));
            status = answer == null ? 404 : 200;
        } else if ((call.method.equals("POST") || call.method.equals("DELETE")) && call.path.matches("/acs3/estimate/myinterior/analysis/[^/]+/file")) {
            answer = estimateFile(call, call.path.split("/")[5]);
            status = answer == null ? 404 : 200;
        } else if (call.method.equals("GET") && call.path.startsWith("/acs3/estimate/myinterior/analysis/") && call.path.endsWith("/file")) {
            String ids = call.path.substring("/acs3/estimate/myinterior/analysis/".length());
            answer = analysisFiles.get(ids.substring(0, ids.length() - "/file".length()));
            status = answer == null ? 404 : 200;
        } else if (call.method.equals("POST") && call.path.startsWith("/acs3/push/")) {
            pushTokens.add(call.path.substring("/acs3/push/".length()));
            answer = Collections.emptyMap();
        } else if (call.method.equals("GET") && call.path.startsWith("/acs3/article/list/notice/")) {
            answer = page(notices, call.path);
            status = answer == null ? 204 : 200;
        } else if (call.method.equals("GET") && call.path.startsWith("/acs3/mypage/push/list/")) {
            answer = page(pushes, call.path);
            status = answer == null ? 204 : 200;
        } else if (route.equals("POST /acs3/setup/alarm")) {
            answer = setup(call);
        } else if (call.method.equals("POST") && call.path.startsWith("/acs3/share/")) {
            String shared = call.path.substring("/acs3/share/".length());
            shares.merge(shared, 1, Integer::sum);
            answer = Collections.singletonMap("count", shares.get(shared));
        } else if (route.equals("POST /api/member/api/v1/snsLogin")) {
            Map<String, Object> login = snsLogin(call);
            status = login.containsKey("context") ? 200 : 401;
            answer = login;
        } else if (route.equals("GET /acs3/authentication/hybrid")) {
            answer = authentication(call);
        } else if (call.method.equals("GET") && call.path.startsWith("/chat/files/")) {
            sendFile(exchange, chatFiles.get(call.path.substring("/chat/files/".length())));
            return;
        } else if (route.equals("GET /chat/channels")) {
            answer = chatChannels(call);
        } else if (call.method.equals("GET") && call.path.startsWith("/chat/channels/")) {
            answer = chatChannel(call.path.substring("/chat/channels/".length()));
            status = answer == null ? 404 : 200;
        } else if (route.equals("POST /chat/upload")) {
            answer = chatUpload(call);
            status = answer == null ? 400 : 200;
        } else if (call.method.equals("GET") && call.path.startsWith("/chat/token/")) {
            Map<String, Object> token = new LinkedHashMap<String, Object>();
            token.put("token", chatTokens.computeIfAbsent(call.path.substring("/chat/token/".length()),
                    id -> UUID.randomUUID().toString()));
            token.put("expires_at", System.currentTimeMillis() + 24 * 3600 * 1000L);
            answer = token;
        } else if (route.equals("GET /v1/nid/me")) {
            Map<String, Object> profile = naverProfile(call);
            status = profile.containsKey("response") ? 200 : 401;
            answer = profile;
        } else {
            status = 404;
            answer = Collections.singletonMap("message", "no such call: " + route);
        }
        String json = status == 204 ? "" : gson.toJson(answer);
        if (log != null) {
            log.println("-- backend: " + route + " -> " + status + " " + json);
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * The SNS accounts it knows, by the access token their sign-in hands back ("id", "name", "nickname",
     * "email", "profile_image"); the SNS login and the Naver profile call answer from them.
     */
    public final Map<String, Map<String, Object>> snsAccounts = new ConcurrentHashMap<String, Map<String, Object>>();
    /** The member signed in last through the SNS login (its account_info), or null. */
    public volatile Map<String, Object> member = null;
    private final Map<String, Integer> members = new ConcurrentHashMap<String, Integer>();

    /** Signs in the account of the form's accessToken, issuing a member number per account. */
    private synchronized Map<String, Object> snsLogin(Call call) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : call.body.split("&")) {
            int eq = pair.indexOf('=');
            form.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        String token;
        try {
            token = java.net.URLDecoder.decode(String.valueOf(form.get("accessToken")), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        Map<String, Object> account = snsAccounts.get(token);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if (account == null) {
            answer.put("return_code", 401);
            answer.put("return_message", "unknown access token");
            return answer;
        }
        String type = form.get("accountType");
        String key = type + ":" + account.get("id");
        members.putIfAbsent(key, members.size() + 1);
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("member_no", members.get(key));
        info.put("member_id", key);
        info.put("name", account.get("name"));
        Map<String, Object> tokens = new LinkedHashMap<String, Object>();
        tokens.put("access_token", UUID.randomUUID().toString());
        tokens.put("token_type", "bearer");
        tokens.put("expires_in", "3600");
        tokens.put("member_info", info);
        member = new LinkedHashMap<String, Object>();
        member.put("member_no", members.get(key));
        member.put("account_type", Integer.parseInt(type));
        member.put("subs_type", 0);
        member.put("email", account.get("email"));
        member.put("nickname", account.get("nickname"));
        answer.put("return_code", 0);
        answer.put("return_message", "success");
        answer.put("context", tokens);
        return answer;
    }

    /** The Naver profile of the account whose token the bearer header carries. */
    private Map<String, Object> naverProfile(Call call) {
        String auth = call.header("authorization");
        Map<String, Object> account = snsAccounts.get(auth.replaceFirst("(?i)^bearer ", ""));
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("resultcode", account == null ? "024" : "00");
        answer.put("message", account == null ? "Authentication failed" : "success");
        if (account != null) {
            answer.put("response", account);
        }
        return answer;
    }

    /**
     * The chat backend: each member's channels (by the member key the app sends as phoneNo; a channel
     * is a map of Channel's fields), the chat tokens issued (by chat user id), the files uploaded (by
     * the id in their download URL) and the metadata each upload came with.
     */
    public final Map<String, List<Map<String, Object>>> chatChannelsByMember = new ConcurrentHashMap<String, List<Map<String, Object>>>();
    public final Map<String, String> chatTokens = new ConcurrentHashMap<String, String>();
    public final Map<String, byte[]> chatFiles = new ConcurrentHashMap<String, byte[]>();
    public final List<String> chatUploadMetaData = Collections.synchronizedList(new ArrayList<String>());
    /** Run before a member's channels are answered, to list them as the chat server has them then (the start's host sets it), or null. */
    public volatile Runnable chatListing = null;

    /** A page of the member's channels from the cursor nextKey (an index); the last page's token is "isLast". */
    private Map<String, Object> chatChannels(Call call) {
        if (chatListing != null) chatListing.run();
        List<Map<String, Object>> channels = chatChannelsByMember.getOrDefault(decode(call.query.get("phoneNo")),
                Collections.<Map<String, Object>>emptyList());
        String key = call.query.get("nextKey");
        int from = key == null || key.isEmpty() ? 0 : Integer.parseInt(key);
        int to = Math.min(from + Integer.parseInt(call.query.get("pageSize")), channels.size());
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("totalCount", channels.size());
        answer.put("token", to >= channels.size() ? "isLast" : String.valueOf(to));
        answer.put("channelList", new ArrayList<Map<String, Object>>(channels.subList(Math.min(from, to), to)));
        return answer;
    }

    private Map<String, Object> chatChannel(String channelUrl) {
        for (List<Map<String, Object>> channels : chatChannelsByMember.values()) {
            for (Map<String, Object> channel : channels) {
                if (channelUrl.equals(channel.get("channelUrl"))) {
                    return channel;
                }
            }
        }
        return null;
    }

    /** Adds the "attached_file" parts of an upload to the estimate's files, or takes out the file whose
     * file_id a DELETE names; answers the estimate. */
    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> estimateFile(Call call, String estimateId) {
        Map<String, Object> estimate = estimates.get(estimateId);
        if (estimate == null) {
            return null;
        }
        if (call.method.equals("DELETE")) {
            Object fileId = gson.fromJson(call.body, Map.class).get("file_id");
            for (String key : new String[] {"my_actual_estimate_files", "my_provisional_estimate_files"}) {
                List<Map<String, Object>> files = (List<Map<String, Object>>) estimate.get(key);
                if (files != null) {
                    files.removeIf(file -> ((Number) file.get("file_id")).intValue() == ((Number) fileId).intValue());
                }
            }
            return estimate;
        }
        List<Map.Entry<String, byte[]>> parts = multipartParts(call);
        if (parts == null) {
            return null;
        }
        String key = "901".equals(estimate.get("analysis_status")) ? "my_actual_estimate_files" : "my_provisional_estimate_files";
        List<Map<String, Object>> files = (List<Map<String, Object>>) estimate.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
        String nameOrg = null;
        for (Map.Entry<String, byte[]> part : parts) {
            String head = part.getKey();
            byte[] content = part.getValue();
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                int fileId = 1000 + ++estimateFileIds;
                String fileName = name.group(1);
                estimateFiles.put(fileId + "/" + fileName, content);
                Map<String, Object> file = new LinkedHashMap<String, Object>();
                file.put("file_id", fileId);
                file.put("file_name_org", fileName);
                file.put("file_type", fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase());
                file.put("download_url", url() + "/acs3/estimate/files/" + fileId + "/" + fileName);
                file.put("thumbnail_url", url() + "/acs3/estimate/files/" + fileId + "/" + fileName);
                files.add(file);
            } else if (new String(content, StandardCharsets.UTF_8).trim().startsWith("{")) {
                nameOrg = (String) gson.fromJson(new String(content, StandardCharsets.UTF_8), Map.class).get("file_name_org");
            }
        }
        if (nameOrg != null && !files.isEmpty()) {
            files.get(files.size() - 1).put("file_name_org", nameOrg);
        }
        return estimate;
    }

    /** Keeps a multipart upload's metadata and its "attached_file" parts; answers their download URLs. */
    private Map<String, Object> chatUpload(Call call) {
        List<Map.Entry<String, byte[]>> parts = multipartParts(call);
        if (parts == null) {
            return null;
        }
        List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, byte[]> part : parts) {
            String head = part.getKey();
            byte[] content = part.getValue();
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (head.contains("name=\"metadata\"")) {
                chatUploadMetaData.add(new String(content, StandardCharsets.UTF_8));
            } else if (head.contains("name=\"attached_file\"") && name.find()) {
                String id = UUID.randomUUID().toString();
                chatFiles.put(id, content);
                Map<String, Object> resolution = new LinkedHashMap<String, Object>();
                boolean isImage = false;
                try {
                    java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(content));
                    isImage = image != null;
                    resolution.put("width", image == null ? 0 : image.getWidth());
                    resolution.put("height", image == null ? 0 : image.getHeight());
                } catch (IOException e) {
                    resolution.put("width", 0);
                    resolution.put("height", 0);
                }
                String fileName = name.group(1);
                Map<String, Object> file = new LinkedHashMap<String, Object>();
                file.put("fileType", isImage ? "00" : "01");
                file.put("fileName", fileName);
                file.put("downloadUrl", url() + "/chat/files/" + id);
                file.put("resolution", resolution);
                files.add(file);
            }
        }
        return Collections.<String, Object>singletonMap("fileList", files);
    }

    /** A multipart call's parts, each its head and its content; null when the call isn't multipart. */
    private static List<Map.Entry<String, byte[]>> multipartParts(Call call) {
        String type = call.header("content-type");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String data = new String(call.bytes, StandardCharsets.ISO_8859_1);
        List<Map.Entry<String, byte[]>> parts = new ArrayList<Map.Entry<String, byte[]>>();
        for (String part : data.split("--" + type.substring(at + "boundary=".length()))) {
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                parts.add(new java.util.AbstractMap.SimpleEntry<String, byte[]>(part.substring(0, split),
                        part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
        return parts;
    }

    private static String decode(String value) {
        try {
            return java.net.URLDecoder.decode(String.valueOf(value), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Issues a zid for the device (the same one again for a device it knows). */
    private synchronized Map<String, Object> join(Call call) {
        String deviceId = call.query.get("device_id");
        String zid = devices.get(deviceId);
        if (zid == null) {
            zid = String.valueOf(++issued);
            devices.put(deviceId, zid);
            zidKeys.put(zid, UUID.randomUUID().toString());
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("zid", zid);
        answer.put("zid_key", zidKeys.get(zid));
        return answer;
    }

    private Map<String, Object> authentication(Call call) {
        Map<String, Object> account = new LinkedHashMap<String, Object>();
        account.put("member_no", 0);
        account.put("account_type", 0);
        account.put("subs_type", 0);
        Map<String, Object> update = new LinkedHashMap<String, Object>();
        update.put("app_version", appVersion);
        update.put("market_url", marketUrl);
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("account_info", member != null ? member : account);
        answer.put("alarm_info", alarm);
        answer.put("app_update", update);
        return answer;
    }

    /** One page of items (path .../{page}/{size}, pages from 1), or null when that page is empty. */
    private static Map<String, Object> page(List<Map<String, Object>> items, String path) {
        String[] parts = path.split("/");
        int size = Integer.parseInt(parts[parts.length - 1]);
        int from = (Math.max(Integer.parseInt(parts[parts.length - 2]), 1) - 1) * size;
        synchronized (items) {
            if (from >= items.size()) {
                return null;
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("total_count", items.size());
            answer.put("list", new ArrayList<Map<String, Object>>(items.subList(from, Math.min(from + size, items.size()))));
            return answer;
        }
    }

    /** Keeps the alarm settings sent ({"alarm_info": {...}}) and answers them, dating a new (or first) ad-consent answer. */
    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> setup(Call call) {
        Map<String, Object> sent = (Map<String, Object>) gson.fromJson(call.body, Map.class).get("alarm_info");
        Object agreed = alarm.get("ad_agree");
        for (String key : new String[] { "est_alarm", "event_alarm", "contents_alarm", "ad_agree" }) {
            alarm.put(key, ((Number) sent.get(key)).intValue());
        }
        if (!alarm.get("ad_agree").equals(agreed) || !alarm.containsKey("ad_agree_date")) {
            alarm.put("ad_agree_date", String.valueOf(System.currentTimeMillis()));
        }
        return new LinkedHashMap<String, Object>(alarm);
    }

    /** Answers with a kept file's bytes, or 404 when none is kept. */
    private static void sendFile(HttpExchange exchange, byte[] file) throws IOException {
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        if (file != null) {
            exchange.getResponseBody().write(file);
        }
        exchange.close();
    }

    private Call record(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        Map<String, String> headers = new LinkedHashMap<String, String>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query, headers,
                body.toString("UTF-8"));
        call.bytes = body.toByteArray();
        calls.add(call);
        return call;
    }
}
