package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the app's server: a small HTTP server on this machine (the server_url setting)
 * answering the app's calls (ServerRequest: a form POST to /call) from data.json beside it, with
 * its users, coupons and chats in memory, and serving the books under /revenuemanual/ from the
 * folder of that name. A number it does not know is a new user: unsubscribed, no name or mail.
 */
public final class AppServer {

    public static final int PORT = 8089;
    static final File HOME = new File("stubs/server");
    private static AppServer running;

    private final JSONObject data;
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, JSONArray> chats = new HashMap<>();
    private final Map<String, JSONObject> coupons = new HashMap<>();

    private AppServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(HOME, "data.json").toPath()), StandardCharsets.UTF_8));
        JSONArray list = data.getJSONArray("coupons");
        for (int i = 0; i < list.length(); i++) {
            coupons.put(list.getJSONObject(i).getString("code"), list.getJSONObject(i));
        }
    }

    /** Starts the server once, on PORT, and returns it. */
    public static synchronized AppServer start() throws IOException, JSONException {
        if (running == null) {
            final AppServer server = new AppServer();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            http.createContext("/", exchange -> server.handle(exchange));
            http.start();
            running = server;
        }
        return running;
    }

    /** Adds a coupon, as the server's owner would. */
    public synchronized void addCoupon(String code, int percentage) throws JSONException {
        coupons.put(code, new JSONObject().put("code", code)
                .put("discount_percentage", String.valueOf(percentage)).put("discount_flag", "0"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        int status = 200;
        try {
            if (path.startsWith("/revenuemanual/")) {
                answer = Files.readAllBytes(new File(HOME, path).toPath());
            } else {
                answer = answer(path.substring(1), form(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            status = 404;
            answer = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Map<String, String> form(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.transferTo(bytes);
        Map<String, String> fields = new HashMap<>();
        for (String pair : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    synchronized String answer(String call, Map<String, String> f) throws IOException, JSONException {
        String num = f.getOrDefault("num", "");
        switch (call) {
            case "details":
                return user(num).toString();
            case "values": {
                JSONObject values = new JSONObject()
                        .put("subscribe", user(num).getString("subscribe"))
                        .put("udid", user(num).getString("udid"));
                String[][] books = {{"contents", "cz"}, {"appendix", "az"}, {"glossary", "gz"}, {"measurements", "mz"}};
                for (String[] book : books) {
                    JSONObject entry = data.getJSONObject("books").getJSONObject(book[0]);
                    values.put(book[0], entry.getString("version"));
                    values.put(book[1], String.valueOf(bookFile(book[0]).length()));
                }
                return values.toString();
            }
            case "coupon": {
                JSONObject coupon = coupons.get(f.getOrDefault("code", ""));
                return coupon == null ? "failed" : coupon.toString();
            }
            case "directpay":
            case "payment":
                subscribe(num, f.getOrDefault("amount", ""));
                return "success";
            case "token":
                return new JSONObject().put("status", "OK").put("cftoken", UUID.randomUUID().toString()).toString();
            case "profile":
                user(num).put("name", f.getOrDefault("name", "")).put("mail", f.getOrDefault("mail", ""));
                return "success";
            case "device":
                user(num).put("udid", f.getOrDefault("udid", ""));
                return "success";
            case "topics":
                return data.getJSONArray("topics").toString();
            case "testimonials":
                return data.getJSONArray("testimonials").toString();
            case "chat":
                return chat(num).toString();
            case "sendchat": {
                String sender = user(num).getString("name").isEmpty() ? num : user(num).getString("name");
                return chat(num).put(new JSONObject().put("sender", sender).put("message", f.getOrDefault("message", ""))).toString();
            }
            case "search":
                return search(f.getOrDefault("text", "")).toString();
            default:
                throw new IllegalArgumentException("No call " + call);
        }
    }

    private JSONObject user(String num) throws JSONException {
        JSONObject user = users.get(num);
        if (user == null) {
            user = new JSONObject().put("num", num).put("name", "").put("mail", "").put("subscribe", "0")
                    .put("amount", data.getString("price")).put("sdate", "").put("ex_date", "").put("udid", "");
            users.put(num, user);
        }
        return user;
    }

    private void subscribe(String num, String amount) throws JSONException {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        String sdate = day.format(calendar.getTime());
        calendar.add(Calendar.YEAR, 1);
        user(num).put("subscribe", "1").put("amount", amount).put("sdate", sdate).put("ex_date", day.format(calendar.getTime()));
    }

    private JSONArray chat(String num) throws JSONException {
        JSONArray chat = chats.get(num);
        if (chat == null) {
            chat = new JSONArray().put(new JSONObject().put("sender", "admin").put("message", data.getString("greeting")));
            chats.put(num, chat);
        }
        return chat;
    }

    private File bookFile(String book) throws JSONException {
        return new File(HOME, "revenuemanual/" + data.getJSONObject("books").getJSONObject(book).getString("file"));
    }

    /** Each passage of the contents book's chapters that holds the text, with its chapter's title. */
    private JSONArray search(String text) throws IOException, JSONException {
        JSONArray matches = new JSONArray();
        if (text.trim().isEmpty()) {
            return matches;
        }
        Pattern passage = Pattern.compile("[^.]*" + Pattern.quote(text.trim()) + "[^.]*\\.?", Pattern.CASE_INSENSITIVE);
        try (ZipFile zip = new ZipFile(bookFile("contents"))) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.getName().endsWith(".xhtml")) {
                    continue;
                }
                String page = new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
                Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(page);
                String chapter = title.find() ? title.group(1) : entry.getName();
                Matcher found = passage.matcher(page.replaceAll("(?s).*<body>|<h1>.*?</h1>|<[^>]*>", " "));
                while (found.find()) {
                    matches.put(new JSONObject().put("title", chapter).put("passage", found.group().trim()));
                }
            }
        }
        return matches;
    }
}
