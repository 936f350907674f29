// Stand-in for the SDK's account server: the sign-in service the SDK talks to, which is not rebuilt here.
// It keeps everything in memory (accounts by e-mail with the hashed password the SDK sends, guests, tokens it
// issues, third-party ids, orders and the receipts it verifies) and answers the wire protocol the SDK uses.
// The tests and the start example start it on 127.0.0.1 on a free port and point the SDK at url().
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class AccountServer {

    /** A refused call: answered with its code and message. */
    private static final class Failure extends Exception {
        final int code;
        final int status;

        Failure(int code, String message) {
            this(code, message, 200);
        }

        Failure(int code, String message, int status) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    private static final class Account {
        final String userId;
        String email = "";
        String password = "";
        boolean guest;
        boolean deleted;
        final List<Map<String, String>> events = new ArrayList<>();
        final Map<String, Map<String, String>> data = new HashMap<>();

        Account(String userId, boolean guest) {
            this.userId = userId;
            this.guest = guest;
        }
    }

    private static final class Order {
        final String tradeNo;
        final Account account;
        final Map<String, String> request;
        boolean verified;

        Order(String tradeNo, Account account, Map<String, String> request) {
            this.tradeNo = tradeNo;
            this.account = account;
            this.request = request;
        }
    }

    public final Map<String, Object> startConfig = new LinkedHashMap<>();
    public final Map<String, String> popups = new LinkedHashMap<>();
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Object lock = new Object();
    private final Map<String, Account> byEmail = new HashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> byThird = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<String> resetRequests = new ArrayList<>();
    private final List<Map<String, String>> anonymousEvents = new ArrayList<>();
    private int nextUserId = 100001;

    private AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        startConfig.put("locale", "en");
        startConfig.put("channel", "google");
        startConfig.put("guestLoginEnabled", true);
        startConfig.put("otherLoginEnabled", true);
        startConfig.put("vietnamVerifyEnabled", false);
        startConfig.put("fbLoginEnable", true);
        for (String name : new String[]{"googleLoginEnable", "naverLoginEnable", "vkLoginEnable",
                "twitterLoginEnable", "huaweiLoginEnable", "tppEnabled", "floatingButtonEnabled", "useChannelLogin"}) {
            startConfig.put(name, false);
        }
        startConfig.put("products", new ArrayList<>(Arrays.asList(product("com.valrovan.gem60", "0.99"),
                product("com.valrovan.gem300", "4.99"))));
        popups.put("1", "GUIDE_OFFICIAL_WEB");
        popups.put("2", "GUIDE_BIG_AMOUNT");
    }

    /** Starts on 127.0.0.1 at the given port, 0 for a free one. */
    public static AccountServer start(int port) throws IOException {
        AccountServer accountServer = new AccountServer(port);
        accountServer.server.start();
        return accountServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Map<String, String>> requestsTo(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        synchronized (requests) {
            for (Map<String, String> request : requests) {
                if (path.equals(request.get("path"))) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    private static Map<String, String> product(String productId, String price) {
        Map<String, String> product = new LinkedHashMap<>();
        product.put("productId", productId);
        product.put("price", price);
        return product;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/page/") && "GET".equals(exchange.getRequestMethod())) {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            record(path, query);
            send(exchange, 200, "text/html; charset=utf-8", page(path.substring("/page/".length()), query));
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        try {
            Map<String, String> body = parseBody(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            record(path, body);
            Map<String, Object> data;
            synchronized (lock) {
                data = answer(path, body);
            }
            reply.put("code", 0);
            reply.put("msg", "ok");
            reply.put("data", data);
        } catch (Failure failure) {
            status = failure.status;
            reply.put("code", failure.code);
            reply.put("msg", failure.getMessage());
            reply.put("data", new LinkedHashMap<>());
        }
        send(exchange, status, "application/json; charset=utf-8", gson.toJson(reply));
    }

    private Map<String, Object> answer(String path, Map<String, String> body) throws Failure {
        Map<String, Object> data = new LinkedHashMap<>();
        switch (path) {
            case "/start":
                data.putAll(startConfig);
                return data;
            case "/user/guest": {
                Account account = newAccount(true);
                data = signedIn(account, issueToken(account));
                data.put("guest", "1");
                return data;
            }
            case "/user/signup": {
                String email = validEmail(body);
                String password = validPassword(body);
                if (byEmail.containsKey(email)) {
                    throw new Failure(40901, "This e-mail is already registered");
                }
                Account account = newAccount(false);
                account.email = email;
                account.password = password;
                byEmail.put(email, account);
                return signedIn(account, issueToken(account));
            }
            case "/user/signin": {
                Account account = byEmail.get(body.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT));
                if (account == null || !account.password.equals(body.get("password"))) {
                    throw new Failure(40101, "Wrong e-mail or password");
                }
                return signedIn(account, issueToken(account));
            }
            case "/user/token":
                return signedIn(session(body), body.get("token"));
            case "/user/third": {
                String key = thirdKey(body);
                Account account = byThird.get(key);
                if (account == null) {
                    account = newAccount(false);
                    byThird.put(key, account);
                }
                return signedIn(account, issueToken(account));
            }
            case "/user/upgrade-third": {
                Account account = session(body);
                String key = thirdKey(body);
                Account owner = byThird.get(key);
                if (owner != null && owner != account) {
                    throw new Failure(40901, "This " + body.get("thirdType") + " account is already bound to another user");
                }
                byThird.put(key, account);
                account.guest = false;
                return signedIn(account, body.get("token"));
            }
            case "/user/upgrade": {
                Account account = session(body);
                if (!account.guest) {
                    throw new Failure(40301, "Only a guest account can be upgraded");
                }
                String email = validEmail(body);
                String password = validPassword(body);
                if (byEmail.containsKey(email)) {
                    throw new Failure(40901, "This e-mail is already registered");
                }
                account.email = email;
                account.password = password;
                account.guest = false;
                byEmail.put(email, account);
                return signedIn(account, body.get("token"));
            }
            case "/password/reset-request": {
                String email = required(body, "email").trim().toLowerCase(Locale.ROOT);
                if (!byEmail.containsKey(email)) {
                    throw new Failure(40401, "No account uses this e-mail");
                }
                resetRequests.add(email);
                data.put("email", email);
                return data;
            }
            case "/user/deletion": {
                Account account = session(body);
                if (!account.userId.equals(body.get("userId"))) {
                    throw new Failure(40301, "The token does not belong to this user");
                }
                account.deleted = true;
                byEmail.remove(account.email);
                byThird.values().removeIf(owner -> owner == account);
                data.put("url", pageUrl("deletion", "userId", account.userId));
                return data;
            }
            case "/event/track": {
                required(body, "event");
                if (body.getOrDefault("token", "").isEmpty()) {
                    anonymousEvents.add(body);
                } else {
                    session(body).events.add(body);
                }
                return data;
            }
            case "/user/data":
                session(body).data.put(required(body, "key"), body);
                return data;
            case "/user/link": {
                Account account = session(body);
                data.put("url", pageUrl("pay", "userId", account.userId, "linkType", required(body, "linkType")));
                return data;
            }
            case "/yooland/ticket":
                data.put("url", pageUrl("ticket", "userId", session(body).userId));
                return data;
            case "/yooland/popup": {
                String type = required(body, "type");
                String name = popups.get(type);
                if (name == null) {
                    throw new Failure(40401, "No popup for type " + type);
                }
                data.put("type", type);
                data.put("name", name);
                data.put("url", pageUrl("popup", "type", type, "name", name));
                return data;
            }
            case "/standard-event/optional1": {
                Account account = session(body);
                account.events.add(body);
                data.put("userId", account.userId);
                return data;
            }
            case "/google-play/order": {
                Account account = session(body);
                required(body, "productId");
                String tradeNo = UUID.randomUUID().toString().replace("-", "");
                orders.put(tradeNo, new Order(tradeNo, account, body));
                data.put("tradeNo", tradeNo);
                return data;
            }
            case "/google-play/verify":
                return verify(body);
            default:
                throw new Failure(40401, "Unknown path " + path, 404);
        }
    }

    private Map<String, Object> verify(Map<String, String> body) throws Failure {
        Order order = orders.get(body.getOrDefault("tradeId", ""));
        if (order == null) {
            throw new Failure(40201, "This order was not issued by the server");
        }
        if (order.verified) {
            throw new Failure(40202, "This order has already been verified");
        }
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(body.getOrDefault("purchaseData", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(40202, "The purchase data cannot be read");
        }
        String receipt = body.getOrDefault("receipt", "");
        String productId = order.request.get("productId");
        if (receipt.isEmpty() || !receipt.equals(field(purchase, "purchaseToken"))
                || !order.tradeNo.equals(field(purchase, "obfuscatedAccountId"))
                || !productId.equals(field(purchase, "productId"))) {
            throw new Failure(40202, "The receipt does not match this order");
        }
        order.verified = true;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tradeId", order.tradeNo);
        data.put("productId", productId);
        return data;
    }

    private static String field(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    private Account newAccount(boolean guest) {
        return new Account(String.valueOf(nextUserId++), guest);
    }

    private String issueToken(Account account) {
        String token = UUID.randomUUID().toString();
        byToken.put(token, account);
        return token;
    }

    private Account session(Map<String, String> body) throws Failure {
        Account account = byToken.get(body.getOrDefault("token", ""));
        if (account == null) {
            throw new Failure(40102, "The login token is invalid or has expired, please sign in again");
        }
        if (account.deleted) {
            throw new Failure(40103, "This account has been deleted");
        }
        return account;
    }

    private static Map<String, Object> signedIn(Account account, String token) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", account.userId);
        data.put("token", token);
        data.put("email", account.email);
        return data;
    }

    private static String required(Map<String, String> body, String key) throws Failure {
        String value = body.get(key);
        if (value == null || value.isEmpty()) {
            throw new Failure(40001, "Missing parameter: " + key);
        }
        return value;
    }

    private static String validEmail(Map<String, String> body) throws Failure {
        String email = body.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Failure(40001, "Please enter a valid e-mail address");
        }
        return email;
    }

    private static String validPassword(Map<String, String> body) throws Failure {
        String password = body.getOrDefault("password", "");
        if (!password.matches("[0-9a-fA-F]{32}")) {
            throw new Failure(40001, "The password must be sent as an MD5 hex string");
        }
        return password;
    }

    private static String thirdKey(Map<String, String> body) throws Failure {
        return required(body, "thirdType") + ":" + required(body, "thirdId");
    }

    private String pageUrl(String name, String... keysAndValues) {
        StringBuilder url = new StringBuilder(url()).append("/page/").append(name);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            url.append(i == 0 ? '?' : '&').append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], StandardCharsets.UTF_8));
        }
        return url.toString();
    }

    private static String page(String name, Map<String, String> query) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(name)).append("</title></head><body><h1>").append(escape(name)).append("</h1><ul>");
        for (Map.Entry<String, String> entry : query.entrySet()) {
            html.append("<li>").append(escape(entry.getKey())).append(": ").append(escape(entry.getValue())).append("</li>");
        }
        return html.append("</ul></body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void record(String path, Map<String, String> fields) {
        Map<String, String> request = new LinkedHashMap<>(fields);
        request.put("path", path);
        requests.add(request);
    }

    private static Map<String, String> parseBody(String text) throws Failure {
        Map<String, String> body = new LinkedHashMap<>();
        if (text.isBlank()) {
            return body;
        }
        JsonObject object;
        try {
            object = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(40001, "The request body is not a JSON object");
        }
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (!value.isJsonNull()) {
                body.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return body;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
